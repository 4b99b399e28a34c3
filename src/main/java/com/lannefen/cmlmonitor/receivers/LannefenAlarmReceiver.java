/*
 * Starts LannefenReminderService for every broadcast delivered here, whatever the intent's action
 * or extras; ACTION_LANNEFEN_ALARM is declared but not checked in onReceive.
 */
package com.lannefen.cmlmonitor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannefen.cmlmonitor.LannefenReminderService;

public class LannefenAlarmReceiver extends BroadcastReceiver {
    
	private static final String TAG = "LannefenAlarmReceiver";
	public static final String ACTION_LANNEFEN_ALARM = "com.lannefen.cmlmonitor.ACTION_HAE_MONITOR_ALARM";
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		Intent serviceIntent = new Intent(context, LannefenReminderService.class);
		context.startService(serviceIntent);
		
	}

}
