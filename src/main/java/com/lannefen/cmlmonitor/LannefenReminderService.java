/*
 * Runs a database sync with the server on a background thread, then decides whether the user needs
 * a reminder to log. It takes the date of the latest log entry and passes it through
 * DateManagement.getEndOfDay. It then adds the configured number of days and hours. If that moment
 * is still ahead, it sets a wake-up alarm that broadcasts the alarm action. Otherwise it posts
 * notification id 1, which opens ReminderPopUpActivity. The service stops itself after either
 * path, so each start performs a single check.
 */
package com.lannefen.cmlmonitor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.server.Synchronizer;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.LogEntity;

import java.util.Calendar;
import java.util.Date;

public class LannefenReminderService extends Service {

	protected static final String TAG = "LannefenReminderService";

	/**
	 * Returns null, so the service cannot be bound and only works through being started.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		final Service service = this;

		// Start lengthy operation in a background thread
		Thread t = new Thread(new Runnable() {
			// Sync failures are caught and logged, so the reminder check below runs whether or not
			// the sync succeeded.
			public void run() {
				// Do the synchronization
				Synchronizer synchronizer = Synchronizer.getInstance( getApplicationContext());
				try {
					synchronizer.synchronizeDatabaseWithServer();

					Log.i(TAG, "SINCRONIZZAZIONE ANDATA A BUON FINE");

				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "ERRORE DI SINCRONIZZAZIONE");
				}

				// Called on the background thread, so the whole check, including stopSelf, runs
				// off the main thread.
				checkLatestLogAndLaunchNotification(service);

			}
		});
		t.start();
	}

	private void checkLatestLogAndLaunchNotification(Context context) {

		// Starts at now, so if retrieval throws a DAOException the reminder is computed from
		// today's date.
		Date newestLogDate = new Date();
		try {
			LogEntity lastLog = StorageHandler.retrieveLastLogEntity();
			// a user with no log yet has not logged for longer than any frequency
			newestLogDate = (lastLog == null) ? new Date(0) : lastLog.getLastUpdate();
		} catch (DAOException e1) {
			e1.printStackTrace();
		}

		newestLogDate = DateManagement.getEndOfDay(newestLogDate);

		//get preference about reminder
		SharedPreferences pref = getSharedPreferences("general_pref", 0); 
		// Defaults to 1 day when never set; a stored 0 skips both the alarm and the notification.
		int reminderFrequencyDays = pref.getInt("reminder_frequency_days", 1);

		//if 0 then reminder is disabled 
		if (reminderFrequencyDays != 0) {

			Calendar cal = Calendar.getInstance();
			// Falls back to now if getLastUpdate returned null.
			cal.setTime((newestLogDate == null)?new Date():newestLogDate);
			cal.add(Calendar.DAY_OF_MONTH, reminderFrequencyDays);

			int reminderHour = pref.getInt("reminder_hour", 8);

			// Days are added before hours, e.g. a base of day D at 00:00 with frequency 3 and hour
			// 8 gives day D+3 at 08:00.
			cal.add(Calendar.HOUR, reminderHour);

			Date nextReminderDate = cal.getTime();
			// Strictly later than now schedules an alarm; equal or earlier means the reminder is
			// already due and the notification is shown instead.
			if (nextReminderDate.compareTo(new Date()) > 0) {
				//schedule an alarm for the next reminder (alarm to call the sync service and launch notification)
				Intent intentNetworkRequestAlarm = new Intent("com.lannefen.cmlmonitor.ACTION_HAE_MONITOR_ALARM");
				// Request code 0, flags 0 and the same action string as ReminderPopUpActivity
				// yield an equal PendingIntent, so a later set replaces any pending alarm instead
				// of adding one.
				PendingIntent	mAlarmSender = PendingIntent.getBroadcast(context, 0, intentNetworkRequestAlarm, 0);

				AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
				am.set(android.app.AlarmManager.RTC_WAKEUP,
						cal.getTimeInMillis(),
						mAlarmSender);
			}
			else {
				NotificationManager mNM = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

				// Frequencies other than 1, 3 or 7 leave this empty, and the message is formatted
				// with an empty string.
				String frequencyString = "";
				switch (reminderFrequencyDays) {
				case 1:
					frequencyString = context.getResources().getString(R.string.reminder_freq_24_hours);
					break;
				case 3:
					frequencyString = context.getResources().getString(R.string.reminder_freq_3_days);
					break;
				case 7:
					frequencyString = context.getResources().getString(R.string.reminder_freq_week);
					break;
				}

				String notificationMessage = String.format(context.getResources().getString(R.string.notification_msg), frequencyString);

				Notification notification = new Notification(R.drawable.status_bar_icon, notificationMessage, System.currentTimeMillis());

				// Use the default sound, vibration and lights for this notification
				notification.defaults = Notification.DEFAULT_ALL;

				// Show the notification lights
				notification.flags = Notification.FLAG_SHOW_LIGHTS;

				// The PendingIntent to launch our activity if the user selects this notification
				Intent popUpIntent = new Intent(context, ReminderPopUpActivity.class);
				// The popup reads this extra, so its dialog shows the same text as the
				// notification.
				popUpIntent.putExtra("com.lannefen.cmlmonitor.NotificationMsg", notificationMessage);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,	popUpIntent, 0);

				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(context, context.getResources().getString(R.string.notification_title),
						notificationMessage, contentIntent);

				// Send the notification.
				// The id is used later to cancel it.
				mNM.notify(1, notification);
			}

		}

		// Reached on every path, including a disabled reminder, so the service never stays running
		// after a check.
		stopSelf();
	}
}
