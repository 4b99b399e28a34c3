/*
 * Collects the string keys for Android C2DM push messaging: the sender account, registration
 * result extras, message extras with their landing targets, preference keys for the stored
 * registration, and the system intent actions.
 */
package com.lannefen.cmlmonitor;

public class C2DMConfig {
	
	public static final String SENDER = "push-sender@example.com";
	/**
	 * These three match the extras that a C2DM REGISTRATION result carries: unregistered, a
	 * registration id, or an error.
	 */
	public static final String UNREGISTERED = "unregistered";
    public static final String REGISTRATION_ID = "registration_id";
    public static final String ERROR = "error";
    // Intent extras
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_LANDING = "landing";

    /**
     * Landing values are plain strings compared against the landing extra, so each must match
     * exactly, case included, what arrives in that extra.
     */
    public static final String LANDING_GIMONITOR_HOME = "GIMONITOR_HOME";
	public static final String LANDING_GIMONITOR_MEDICATIONS = "GIMONITOR_MEDICATIONS";
	public static final String LANDING_GIMONITOR_CUSTOM_SYMPTOM = "GIMONITOR_CUSTOM_SYMPTOM";
	public static final String LANDING_GIMONITOR_MY_STATUS = "GIMONITOR_MY_STATUS";
	public static final String LANDING_GIMONITOR_SETTING = "GIMONITOR_SETTINGS";
	public static final String LANDING_GIMONITOR_SOCIALIZE = "GIMONITOR_SOCIALIZE";
	public static final String LANDING_GIMONITOR_PHOTO_THERAPY = "GIMONITOR_PHOTO_THERAPY";
	
	public static final String PREF_REGISTRATION_ID = "c2dm_registration_id";
	public static final String PREF_REGISTRATION_ID_SENDED = "c2dm_registration_id_sended";
	public static final String PREF_PUSH_ENABLED = "c2dm_push_enabled";
	
    /**
     * Sending REGISTER with the sender and app extras asks the platform for a registration id, and
     * the answer arrives as a REGISTRATION broadcast.
     */
    public static final String INTENT_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    public static final String INTENT_EXTRA_SENDER = "sender";
    public static final String INTENT_EXTRA_APP = "app";
    
    public static final String INTENT_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
    
    public static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	
}
