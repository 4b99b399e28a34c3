/*
 * Shared string constants for C2DM push messaging. They cover the register and unregister intent
 * actions and extras sent to the platform service, and the keys read from registration replies and
 * incoming messages. They also hold the landing values naming which screen a message should open,
 * and the preference keys for the stored registration id, whether it has been sent, and whether
 * push is enabled.
 */
package com.lannefen.commons.c2dm;

public class C2DMConfig {

    /**
     * Sender account placed in the sender extra of a register request.
     */
    public static final String SENDER = "push-sender@mail.example";
    public static final String INTENT_REGISTER = "com.google.android.c2dm.intent.REGISTER";    
    public static final String INTENT_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";    
    public static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String INTENT_EXTRA_SENDER = "sender";
    public static final String INTENT_EXTRA_APP = "app";
    /**
     * Keys in the REGISTRATION reply intent: registration_id carries the new id, unregistered
     * marks an unregister reply, and error carries a failure code.
     */
    public static final String REGISTRATION_ID = "registration_id";
    public static final String UNREGISTERED = "unregistered";
    public static final String ERROR = "error";
    /**
     * Extra keys expected in a RECEIVE intent for a message's text, heading and target screen.
     */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LANDING = "landing";
    
    /**
     * Values of the landing extra, each naming a screen; LANDING_GIMONITOR_SETTING holds the
     * plural string GIMONITOR_SETTINGS, so compare against the constant rather than its name.
     */
    public static final String LANDING_GIMONITOR_MEDICATIONS = "GIMONITOR_MEDICATIONS";
    public static final String LANDING_GIMONITOR_HOME = "GIMONITOR_HOME";
    public static final String LANDING_GIMONITOR_BM = "GIMONITOR_BM";
    public static final String LANDING_GIMONITOR_MEAL = "GIMONITOR_MEAL";
    public static final String LANDING_GIMONITOR_MISSED_MEDS = "GIMONITOR_MISSED_MEDS";
    public static final String LANDING_GIMONITOR_PAIN_LEVEL = "GIMONITOR_PAIN_LEVEL";
    public static final String LANDING_GIMONITOR_STRESS_LEVEL= "GIMONITOR_STRESS_LEVEL";
    public static final String LANDING_GIMONITOR_CUSTOM_SYMPTOM = "GIMONITOR_CUSTOM_SYMPTOM";
    public static final String LANDING_GIMONITOR_SOCIALIZE = "GIMONITOR_SOCIALIZE";
    public static final String LANDING_GIMONITOR_SETTING = "GIMONITOR_SETTINGS";
    public static final String LANDING_GIMONITOR_PHOTO_THERAPY = "GIMONITOR_PHOTO_THERAPY";
    public static final String LANDING_GIMONITOR_MY_STATUS = "GIMONITOR_MY_STATUS";
    public static final String LANDING_GIMONITOR_MY_CHARTS = "GIMONITOR_MY_CHARTS";
    
    /**
     * Preference keys; the _sended key holds whether the current registration id has been
     * delivered.
     */
    public static final String PREF_REGISTRATION_ID = "c2dm_registration_id";
    public static final String PREF_REGISTRATION_ID_SENDED = "c2dm_registration_id_sended";
    public static final String PREF_PUSH_ENABLED = "c2dm_push_enabled";
}
