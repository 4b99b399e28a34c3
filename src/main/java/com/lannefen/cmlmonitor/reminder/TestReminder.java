/*
 * Builds a non-cancelable dialog for a due test reminder, with buttons that depend on whether a
 * doctor with a phone number is known. With such a doctor the buttons are no thanks, remind me
 * later and call now; without one they are close and remind me later. Every button writes
 * "reminder_pref": remind me later pushes testReminderTime forward, the others remove it, and all
 * set dontshow. Then, if the activity is a HomeActivity or a subclass, the reminder is dismissed
 * and deleted there.
 */
package com.lannefen.cmlmonitor.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lannefen.cmlmonitor.HomeActivity;
import com.lannefen.cmlmonitor.R;
import com.lannefen.commons.doctor.entity.DoctorEntity;

public class TestReminder extends Reminder {

	private Dialog dialog;
	
	public TestReminder(final Activity activity, String title, String message, final DoctorEntity doctor) {
		
		super(title, message);
		
		// create dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage(message)
		.setCancelable(false);		
		
		
		
		// This must match the check HomeReminderGenerator uses to choose the message naming the
		// doctor.
		if ((doctor != null) && (doctor.getPhone() != null)) {
			
			// there is a doctor associated
			builder.setNegativeButton(R.string.test_reminder_notification_no_thanks, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// user don't want a reminder for the test
							
							SharedPreferences reminderPref = activity.getSharedPreferences("reminder_pref", 0);
							SharedPreferences.Editor editor = reminderPref.edit();
							
							// With the key removed, the generator reads 0 and skips the test
							// reminder until a new time is stored.
							editor.remove("testReminderTime");
							editor.putBoolean("dontshow", true);;			
							editor.commit();
							
							
							// remove the reminder from the storage
							if (activity instanceof HomeActivity) {
								((HomeActivity)activity).dismissReminder();
								((HomeActivity)activity).deleteReminder();
							}

							
						}
					})
			.setNeutralButton(R.string.test_reminder_notification_remind_me_later, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// do remind me later

							SharedPreferences reminderPref = activity.getSharedPreferences("reminder_pref", 0);
							SharedPreferences.Editor editor = reminderPref.edit();
							// 90,000,000 ms is 25 × 3,600,000; until then the generator sees a
							// future time and returns early.
							editor.putLong("testReminderTime", System.currentTimeMillis() + 90000000);  // add 25H 
							editor.putBoolean("dontshow", true);;			
							editor.commit();	

							// remove the reminder from the storage
							if (activity instanceof HomeActivity) {
								((HomeActivity)activity).dismissReminder();
								((HomeActivity)activity).deleteReminder();
							}

									
						}
					})
		
			.setPositiveButton(activity.getString(R.string.test_reminder_notification_call_now), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
							// user call the doctor
							SharedPreferences reminderPref = activity.getSharedPreferences("reminder_pref", 0);
							SharedPreferences.Editor editor = reminderPref.edit();
							
							editor.remove("testReminderTime");
							editor.putBoolean("dontshow", true);;			
							editor.commit();	
							
							
							try {
								// ACTION_CALL places the call directly and needs the call
								// permission; a SecurityException is swallowed, so no call starts
								// but the reminder is still removed.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", doctor.getPhone())));
								activity.startActivity(intent);
							} catch (SecurityException se) {
								
							}		
							
							// remove the reminder from the storage
							if (activity instanceof HomeActivity) {
								((HomeActivity)activity).dismissReminder();
								((HomeActivity)activity).deleteReminder();
							}
						}
					});		
			
		} else {
			
			// there is no doctor associated
			
			builder.setPositiveButton(R.string.test_reminder_notification_close, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
							// Close behaves like no thanks: the time is removed rather than moved
							// forward.
							SharedPreferences reminderPref = activity.getSharedPreferences("reminder_pref", 0);
							SharedPreferences.Editor editor = reminderPref.edit();
							
							editor.remove("testReminderTime");
							editor.putBoolean("dontshow", true);;			
							editor.commit();	
							
							// remove the reminder from the storage
							if (activity instanceof HomeActivity) {
								((HomeActivity)activity).dismissReminder();
								((HomeActivity)activity).deleteReminder();
							}
						}
					})	
		
			.setNegativeButton(R.string.test_reminder_notification_remind_me_later, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						
							SharedPreferences reminderPref = activity.getSharedPreferences("reminder_pref", 0);
							SharedPreferences.Editor editor = reminderPref.edit();
							// The same 25-hour delay as the remind-me-later button in the doctor
							// branch.
							editor.putLong("testReminderTime", System.currentTimeMillis() + 90000000);  // add 25H 
							editor.putBoolean("dontshow", true);;			
							editor.commit();		
							
							// remove the reminder from the storage
							if (activity instanceof HomeActivity) {
								((HomeActivity)activity).dismissReminder();
								((HomeActivity)activity).deleteReminder();
							}

						}
					});		
			
		}

		// The dialog is built once here; show and dismiss reuse this same instance.
		dialog = builder.create();
		
		
		
				
	}
	
	@Override
	public void show() {
		dialog.show();
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}

}
