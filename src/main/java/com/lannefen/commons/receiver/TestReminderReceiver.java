/*
 * Reacts to the test-reminder alarm broadcast by showing a notification that opens the splash
 * screen. It then stores the reminder time carried by the intent in the reminder preferences.
 * Intents with any other action are ignored.
 */
package com.lannefen.commons.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.lannefen.commons.R;
import com.lannefen.commons.SplashScreenActivity;

public class TestReminderReceiver extends BroadcastReceiver {

	public static final String ACTION_TEST_REMINDER_ALARM = 
			"com.lannefen.cmlmonitor.ACTION_TEST_REMINDER_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(ACTION_TEST_REMINDER_ALARM)) {
			
			// Falls back to 0 when the intent carries no testReminderTime extra, and that 0 is
			// then stored as well.
			long reminderDateNormalized = intent.getLongExtra("testReminderTime", 0);
			
      // Creates an explicit intent for an Activity in your app
      Intent resultIntent = new Intent(context, SplashScreenActivity.class);

			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

			NotificationManager nMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(context.getApplicationContext())
			        .setContentTitle(context.getString(R.string.app_name))
			    		.setContentText(context.getString(R.string.test_reminder_notification_text))
			        .setSmallIcon(R.drawable.ic_launcher)
			        .setDefaults(Notification.DEFAULT_ALL)
			        .setAutoCancel(true)
			        .setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			
			// Because the id is fixed at 0, each new reminder replaces the previous notification
			// instead of adding another one.
			nMgr.notify(0, mBuilder.getNotification());
					
			// Saved under the same key it arrived with, in private-mode preferences. commit writes
			// synchronously, so the value is stored before onReceive returns.
			SharedPreferences pref = context.getSharedPreferences("reminder_pref", 0);
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("testReminderTime", reminderDateNormalized);
			editor.commit();		
			
		} 

	}

}
