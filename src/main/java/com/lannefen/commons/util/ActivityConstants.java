/*
 * Groups shared constants that have no behavior: integer screen ids, a request code, Intent extra
 * keys, custom result codes and preference keys. As static final primitives and strings they are
 * inlined into compiled callers, so changing a value means recompiling every class that uses it.
 */
package com.lannefen.commons.util;

public class ActivityConstants {
	
	/* Activity Constants */
	public static final int REGISTRATION_ACTIVITY = 1;
	/**
	 * Screen ids are distinct positive ints running up to 39, so a new screen needs a value not
	 * already taken here.
	 */
	public static final int LOGIN_ACTIVITY = 2;
	public static final int HOME_ACTIVITY = 3;
	
	public static final int LOG_ATTACK_ACTIVITY = 4;
	public static final int LOG_MEAL_ACTIVITY = 5;
	public static final int LOG_STRESS_ACTIVITY = 6;
	
	public static final int LOG_MISSEDMED_ACTIVITY = 7;
	public static final int LOG_PAIN_ACTIVITY = 8;
	public static final int LOG_CUSTOM_SYMPTOM_ACTIVITY = 9;
	
	public static final int DATE_TIME_ACTIVITY = 10;
	public static final int MEDICATIONS_LIST_ACTIVITY = 11;
	public static final int ADD_MEDICATION_ACTIVITY = 12;
	public static final int MEDICATIONS_HISTORY_ACTIVITY = 13;
	
	public static final int CUSTOM_SYMPTOMS_LIST_ACTIVITY = 14;
	public static final int MEAL_TIMES_ACTIVITY = 15;
	public static final int RECENT_FOODS_ACTIVITY = 16;
	public static final int FOOD_ACTIVITY = 17;
	public static final int VIEW_REPORT_ACTIVITY = 18;
	public static final int MY_CHART_ACTIVITY = 19;
	
	public static final int SETTINGS_ACTIVITY = 20;
	public static final int TERMS_OF_SERVICE_ACTIVITY = 21;
	public static final int PRIVACY_POLICY_ACTIVITY = 22;
	public static final int COMMUNITY_POST_ACTIVITY = 23;
	public static final int FOURSQUARE_CONNECT_ACTIVITY = 24;
	public static final int QUESTIONS_FOR_DOC_ACTIVITY = 25;
	public static final int PHOTOTHERAPY_ACTIVITY = 26;
	public static final int LATEST_NEWS_ACTIVITY = 27;
	public static final int DAILY_LOGS_ACTIVITY = 28;
	
	public static final int NEWS_ACTIVITY = 29;
	public static final int HELP_ACTIVITY = 30;
	public static final int BODY_LOCATION_ACTIVITY = 31;
	public static final int LOG_HOSPITALIZATION_ACTIVITY = 32;
	
	public static final int HOSPITALIZATION_DETAILS_ACTIVITY = 33;
	public static final int ATTACK_ENDED_ACTIVITY = 34;
	public static final int MY_DOCTORS_ACTIVITY = 35;
	public static final int IDOLOGY_ACTIVITY = 36;
	
	public static final int EDIT_DOCTOR_ACTIVITY = 37;
	public static final int DOCTOR_SEARCH_RESULTS_ACTIVITY = 39;
	
	/**
	 * Shares the value 1 with REGISTRATION_ACTIVITY, so a bare 1 does not tell which group it came
	 * from; compare it only against request codes.
	 */
	public static final int REQUEST_DATA_GAP = 1;
	
	/**
	 * Extra keys carry a package-style prefix, the Android convention that keeps them from
	 * clashing with extras other components put in the same Intent; sender and receiver must use
	 * the same constant.
	 */
	public static final String INTENT_EXTRA_KEY_DATA_GAP_DATE = "com.lannefen.commons.DataGapEntities";	
	public static final String INTENT_EXTRA_KEY_REQUIRED_DOB = "com.lannefen.commons.RequiredDOB";
	public static final String INTENT_EXTRA_KEY_NOTIFICATION_MSG = "com.lannefen.commons.NotificationMsg";
	public static final String INTENT_EXTRA_KEY_REQUIRED_SETTINGS = "com.lannefen.commons.RequiredSettings";
	public static final String INTENT_EXTRA_KEY_SHOW_REMINDER_FREQUENCY_ADVICE = "com.lannefen.commons.ShowReminderFrequencyAdvice";
	public static final String INTENT_EXTRA_KEY_MYSTATUS_START_UNIXTIME = "com.lannefen.commons.MyStatusStartUnixtime";
	public static final String INTENT_EXTRA_KEY_MYSTATUS_END_UNIXTIME = "com.lannefen.commons.MyStatusEndUnixtime";

	/* Activity result codes*/
	public static final int RESULT_QUIT = -2;
	/**
	 * All result codes sit below -1, so none equals Android's own RESULT_OK (-1) or
	 * RESULT_CANCELED (0).
	 */
	public static final int RESULT_NO_CONNECTION = -3;
	public static final int RESULT_SUCCESS = -4;
	public static final int RESULT_REFRESH = -5;
	
	/* Accepted Terms of Service */
	public static final String PREFS_KEY_NEW_TERMS_ACCEPTED = "NewTermsAccepted";
	/**
	 * These are SharedPreferences key names; renaming one leaves values stored under the old name
	 * unread.
	 */
	public static final String PREFS_KEY_WHEN_SHOW_NEW_TERMS = "WhenShowNewTerms";
}
