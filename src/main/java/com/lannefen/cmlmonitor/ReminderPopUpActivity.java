/*
 * Opened from the reminder notification, the activity removes that notification and keeps itself
 * invisible. It shows only a dialog that cannot be cancelled, carrying the message passed in the
 * intent. The update button opens the tab screen. The remind button sets the alarm broadcast for
 * the same time tomorrow. CanOne is opened on start and closed on stop.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvifen.canone.CanOne;

import java.util.Calendar;
import java.util.Date;

/**
 * Reminder pop up activity
 * 
 */
public class ReminderPopUpActivity extends Activity {

	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int REMINDER_DIALOG	= 1;

	private String notificationMsg;

	protected Context ctx;

	public void onStart() {
		super.onStart();
		CanOne.open();
	}

	public void onStop() {
		super.onStop();
		CanOne.close();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;
		
		//remove the notification
		NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Id 1 is the id the reminder service posts its notification with.
		mNM.cancel(1);
		
		// Only the dialog is meant to be visible, not the activity's own window.
		this.setVisible(false);

		notificationMsg = getIntent().getStringExtra("com.lannefen.cmlmonitor.NotificationMsg");

		// onCreateDialog reads notificationMsg, so the extra must be read before this call.
		showDialog(REMINDER_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		switch(id) {
		case REMINDER_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder
			.setTitle(R.string.notification_title)
			.setMessage(notificationMsg)
			.setPositiveButton(R.string.notification_btn_update, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent myStatus = new Intent(ctx, TabApplicationActivity.class);
					startActivity(myStatus);
					finish();
				}
			})
			.setNegativeButton(R.string.notification_btn_remind, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//set up a notification for new day
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					// E.g. tapped at 18:30 gives an alarm at 18:30 the next day; the same action
					// and request code 0 replace any alarm the service already set.
					cal.add(Calendar.DAY_OF_MONTH, 1);
					
					Intent intentNetworkRequestAlarm = new Intent("com.lannefen.cmlmonitor.ACTION_HAE_MONITOR_ALARM");
					PendingIntent mAlarmSender = PendingIntent.getBroadcast(ctx, 0, intentNetworkRequestAlarm, 0);

					AlarmManager am = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
					am.set(android.app.AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), mAlarmSender);
					
					finish();
				}
			})
			.setOnKeyListener(new Dialog.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Swallows Back; together with setCancelable(false), the dialog can only be
					// left through its two buttons.
					if ( keyCode == KeyEvent.KEYCODE_BACK ) {
						return true;
					}
					return false;
				}
			})
			.setCancelable(false);
			dialog = builder.create();
			break;
			default:
				dialog = null;
		}

		return dialog;
	}
}
