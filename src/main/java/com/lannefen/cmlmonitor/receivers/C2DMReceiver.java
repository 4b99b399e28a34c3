/*
 * Receives C2DM push broadcasts. Registration results are stored in the "general_pref" shared
 * preferences, and incoming messages become status-bar notifications. onReceive routes on the
 * intent action to handleRegistration or handleMessage. handleMessage reads the message, title and
 * landing extras, then picks a target activity and notification id from the landing value. It
 * posts one auto-cancelling notification whose tap opens that activity, always under the class's
 * simple name as the notification tag.
 */
package com.lannefen.cmlmonitor.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.lannefen.cmlmonitor.CommunityActivity;
import com.lannefen.cmlmonitor.CustomSymptomListActivity;
import com.lannefen.cmlmonitor.MyStatusActivity;
import com.lannefen.cmlmonitor.PhotoTherapyActivity;
import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.TabApplicationActivity;
import com.lannefen.commons.MedicationsActivity;
import com.lannefen.commons.SettingsActivity;

public class C2DMReceiver extends BroadcastReceiver {
    /**
     * Serves both as the log tag and as the notification tag, so the ids below need only be unique
     * within this tag.
     */
    private static final String TAG = C2DMReceiver.class.getSimpleName();
    
    /**
     * Shared by the GIMONITOR_HOME landing and the fallback for a missing or unknown landing, so a
     * notification from either replaces one from the other.
     */
    private static final int NOTIFICATION_ID_HOME = 0;
    public static final int NOTIFICATION_ID_CUSTOM_SYMPTOM = 6;
    public static final int NOTIFICATION_ID_MY_STATUS = 7;
    public static final int NOTIFICATION_ID_MEDICATIONS = 8;
    public static final int NOTIFICATION_ID_SOCIALIZE = 9;	
    public static final int NOTIFICATION_ID_PHOTO_THERAPY = 10;
    public static final int NOTIFICATION_ID_SETTING = 12;
	
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only these two actions are handled and any other is ignored; getAction() is dereferenced
		// directly, so an intent with no action throws NullPointerException here.
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			handleMessage(context, intent);
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		// The first extra present wins, checked as error, then unregistered, then registration_id,
		// so a failed registration leaves the stored preferences untouched.
		if (intent.getStringExtra("error") != null) {
			// registration failed
			Log.d(TAG, "Registration failed: " + intent.getStringExtra("error"));	

		} else if (intent.getStringExtra("unregistered") != null){
			Log.d(TAG, "unregistration done");
			
	        // Mode 0 is Context.MODE_PRIVATE, and this is the same file the registration branch
	        // writes.
	        SharedPreferences pref = context.getSharedPreferences("general_pref", 0);
	        SharedPreferences.Editor editor = pref.edit();
	        
	        // Removing both keys leaves neither a stale id nor a stale sent flag behind for the
	        // next registration.
	        editor.remove("c2dm_registration_id");
	        editor.remove("c2dm_registration_id_sended");
	        
	        // commit writes synchronously, so the change is on disk before onReceive returns.
	        editor.commit();	
			
		} else if (intent.getStringExtra("registration_id") != null){
			Log.d(TAG, "registration id received");
			
	        SharedPreferences pref = context.getSharedPreferences("general_pref", 0);
	        SharedPreferences.Editor editor = pref.edit();
	        
	        editor.putString("c2dm_registration_id", intent.getStringExtra("registration_id"));
	        
	        // set "false" because the registration ID is new
	        editor.putBoolean("c2dm_registration_id_sended", false);
	        
	        editor.commit();
			
		}	
	}

    private void handleMessage(Context context, Intent intent) {
        Log.d(TAG, "message received");

        // Missing keys come back null, and a null title or message is passed straight into the
        // notification.
        String message = intent.getExtras().getString("message");
        String title = intent.getExtras().getString("title");
        String landing = intent.getExtras().getString("landing");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent;
        Notification not;
        int notificationId;

        
        // The comparison is exact and case-sensitive; a null or unrecognised landing reaches the
        // final else, which opens TabApplicationActivity under id 0.
        if (landing != null && landing.equals("GIMONITOR_HOME")) {
	        Intent startAppIntent = new Intent(context, TabApplicationActivity.class);
	        startAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	        // An equal PendingIntent that already exists is reused with its old extras, so each
	        // landing that opens the tabs with its own selected_activity has its own request code.
	        pendingIntent = PendingIntent.getActivity(context, 0, startAppIntent, 0);        	
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			// AUTO_CANCEL removes the notification once it is tapped, and DEFAULT_ALL asks for the
			// default sound, vibration and lights.
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);
			notificationId=NOTIFICATION_ID_HOME;
	        		
        } else if (landing != null && landing.equals("GIMONITOR_CUSTOM_SYMPTOM")) {
        	
	        Intent startAppIntent = new Intent(context, CustomSymptomListActivity.class);
	        // Request code 0 is reused here, but the target component differs from the other
	        // PendingIntents, so they are not equal and never share extras.
	        pendingIntent = PendingIntent.getActivity(context, 0, startAppIntent, 0);        	
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);
			notificationId=NOTIFICATION_ID_CUSTOM_SYMPTOM;
	        
        } else if (landing != null && landing.equals("GIMONITOR_MEDICATIONS")) {
        	
        	Intent startAppIntent = new Intent(context, TabApplicationActivity.class);
        	// The fully qualified class name tells TabApplicationActivity which tab to select.
        	startAppIntent.putExtra("selected_activity", MedicationsActivity.class.getName());
	        // Example: medications uses request code 8 and socialize uses 9, so each tap opens its
	        // own tab even though both intents target TabApplicationActivity.
	        pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_MEDICATIONS, startAppIntent, 0);        	
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);
			notificationId=NOTIFICATION_ID_MEDICATIONS;
        		
        } else if (landing != null && landing.equals("GIMONITOR_MY_STATUS")) {
        	Intent startAppIntent = new Intent(context, TabApplicationActivity.class);
        	startAppIntent.putExtra("selected_activity", MyStatusActivity.class.getName());
	        pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_MY_STATUS, startAppIntent, 0);        	
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);
			notificationId=NOTIFICATION_ID_MY_STATUS;        
			
        } else if (landing != null && landing.equals("GIMONITOR_PHOTO_THERAPY")) {
        	Intent startAppIntent = new Intent(context, PhotoTherapyActivity.class);
	        pendingIntent = PendingIntent.getActivity(context, 0, startAppIntent, 0);        	
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);	
		    notificationId=NOTIFICATION_ID_PHOTO_THERAPY;
			
        } else if (landing != null && landing.equals("GIMONITOR_SETTINGS")) {
        	Intent startAppIntent = new Intent(context, SettingsActivity.class);
	        pendingIntent = PendingIntent.getActivity(context, 0, startAppIntent, 0);
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);
			notificationId=NOTIFICATION_ID_SETTING;
        	
        } else if (landing != null && landing.equals("GIMONITOR_SOCIALIZE")) {
        	Intent startAppIntent = new Intent(context, TabApplicationActivity.class);
        	startAppIntent.putExtra("selected_activity", CommunityActivity.class.getName());
	        pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID_SOCIALIZE, startAppIntent, 0);
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);
			notificationId=NOTIFICATION_ID_SOCIALIZE;
        
        } else {
	        Intent startAppIntent = new Intent(context, TabApplicationActivity.class);
	        // Intent equality ignores flags, so this PendingIntent matches the home one, and
	        // whichever is created first is the one reused.
	        pendingIntent = PendingIntent.getActivity(context, 0, startAppIntent, 0);
	        not = new Notification(R.drawable.status_bar_icon, title, System.currentTimeMillis());
	        not.defaults = Notification.DEFAULT_ALL;
			not.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			not.setLatestEventInfo(context, title, message, pendingIntent);
			notificationId=NOTIFICATION_ID_HOME;
        }
        // The same tag and id replace any notification still showing; for example, a second
        // GIMONITOR_MY_STATUS message overwrites the first under id 7 instead of stacking beside
        // it.
        notificationManager.notify(TAG,notificationId, not);
    }	
	
	
}
