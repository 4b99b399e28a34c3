/*
 * Holds shared constants for screens: integer codes 1 to 46, one per activity and each distinct,
 * intent extra keys prefixed with the package name, one request code and four custom result codes.
 * Nothing here runs. The values matter only where other code compares them when it starts
 * activities or reads their results.
 */
package com.lannefen.cmlmonitor;

public class ActivityConstants {
    /**
     * Codes run from 1 with no gaps, so a new screen would take 47. Reusing a number would make
     * two screens indistinguishable wherever codes are compared.
     */
    public static final int REGISTRATION_ACTIVITY=1;
    public static final int LOGIN_ACTIVITY=2;
    public static final int HOME_ACTIVITY=3;
    public static final int LOG_ATTACK_ACTIVITY=4;
    public static final int LOG_MEAL_ACTIVITY=5;
    public static final int LOG_STRESS_ACTIVITY=6;
    public static final int LOG_MISSEDMED_ACTIVITY=7;
    public static final int LOG_PAIN_ACTIVITY = 8;
    public static final int LOG_CUSTOM_SYMPTOM_ACTIVITY = 9;
    public static final int DATE_TIME_ACTIVITY=10;
    public static final int MEDICATIONS_LIST_ACTIVITY=11;
    public static final int ADD_MEDICATION_ACTIVITY=12;
    public static final int MEDICATIONS_HISTORY_ACTIVITY=13;
    public static final int CUSTOM_SYMPTOMS_LIST_ACTIVITY=14;
    public static final int MEAL_TIMES_ACTIVITY=15;
    public static final int RECENT_FOODS_ACTIVITY=16;
    public static final int FOOD_ACTIVITY=17;
    public static final int VIEW_REPORT_ACTIVITY=18;
    public static final int MY_CHART_ACTIVITY=19;
    public static final int SETTINGS_ACTIVITY=20;
    /**
     * These two are protected, so only classes in this package or subclasses can read them, unlike
     * the public codes around them.
     */
    protected static final int TERMS_OF_SERVICE_ACTIVITY=21;
    protected static final int PRIVACY_POLICY_ACTIVITY=22;
    public static final int COMMUNITY_POST_ACTIVITY=23;
    public static final int FOURSQUARE_CONNECT_ACTIVITY=24;
    public static final int QUESTIONS_FOR_DOC_ACTIVITY=25;
    public static final int PHOTOTHERAPY_ACTIVITY=26;
    public static final int LATEST_NEWS_ACTIVITY=27;
    public static final int DAILY_LOGS_ACTIVITY=28;
    public static final int NEWS_ACTIVITY=29;
    public static final int HELP_ACTIVITY=30;
    public static final int ATTACK_LOCATION_ACTIVITY=31;
    public static final int LOG_HOSPITALIZATION_ACTIVITY=32;
    public static final int HOSPITALIZATION_DETAILS_ACTIVITY=33;
    public static final int ATTACK_ENDED_ACTIVITY=34;
    public static final int MY_DOCTORS_ACTIVITY=35;
    public static final int IDOLOGY_ACTIVITY=36;
    public static final int EDIT_DOCTOR_ACTIVITY=37;
    public static final int LOG_FATIGUE_ACTIVITY=38;
    public static final int LOG_NAUSEA_ACTIVITY=39;
    public static final int LOG_MOOD_ACTIVITY=40;
    public static final int LOG_WEIGHT_ACTIVITY=41;
    public static final int LOG_LAB_RESULT_ACTIVITY=42;
    public static final int LOG_RASH_ACTIVITY=43;
    public static final int LOG_JOINT_PAIN_ACTIVITY=44;
    public static final int LOG_GI_STOMACH_ISSUE_ACTIVITY=45;
    public static final int MY_PROGRESS_ACTIVITY=46;
    
    /**
     * Each extra key carries the full package prefix, which keeps it apart from keys other code
     * puts into the same Intent. The key string, not the constant name, is what travels in the
     * Intent.
     */
    public static final String INTENT_EXTRA_KEY_MYSTATUS_START_UNIXTIME="com.lannefen.cmlmonitor.MyStatusStartUnixtime";
    public static final String INTENT_EXTRA_KEY_MYSTATUS_END_UNIXTIME="com.lannefen.cmlmonitor.MyStatusEndUnixtime";
    public static final String INTENT_EXTRA_KEY_NOTIFICATION_MSG="com.lannefen.cmlmonitor.NotificationMsg";
    protected static final String INTENT_EXTRA_KEY_SHOW_REMINDER_FREQUENCY_ADVICE="com.lannefen.cmlmonitor.ShowReminderFrequencyAdvice";
    public static final String INTENT_EXTRA_KEY_REQUIRED_SETTINGS="com.lannefen.cmlmonitor.RequiredSettings";
    public static final String INTENT_EXTRA_KEY_REQUIRED_DOB="com.lannefen.cmlmonitor.RequiredDOB";
    public static final String INTENT_EXTRA_KEY_DATA_GAP_DATE = "com.lannefen.cmlmonitor.DataGapEntities";
    
    public static final int REQUEST_DATA_GAP = 1;
    
    /**
     * Result codes run from -2 to -5, which keeps them clear of Android's RESULT_CANCELED (0),
     * RESULT_OK (-1) and RESULT_FIRST_USER (1) and the values above it. A new code would take -6.
     */
    public static final int RESULT_QUIT=-2;
    public static final int RESULT_NO_CONNECTION=-3;
    public static final int RESULT_SUCCESS=-4;
    public static final int RESULT_REFRESH=-5;
}
