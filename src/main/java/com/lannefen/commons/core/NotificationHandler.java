/*
 * Schedules a one-shot reminder alarm for the next lab test, due a set number of days (90 by
 * default) after the latest stored lab result. The preferences file "reminder_pref" holds the
 * state between calls: the last result ID, a dontshow flag and a stored due time. When the due day
 * has not yet come, an alarm is set for 11:00 on that day. Otherwise the due day is saved to the
 * preferences and no alarm is set.
 */
package com.lannefen.commons.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.receiver.TestReminderReceiver;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class NotificationHandler {

    /**
     * The context is used for both preference files, the broadcast intent and the alarm service.
     */
    public static void createTestReminderNotification(Context context) {

        LabResultLogEntity lastLabResult;

        try {
            // A null result means nothing is stored, and then nothing is scheduled.
            lastLabResult = StorageHandler.retrieveLatestLabResultLogEntity();

            if (lastLabResult != null){

                SharedPreferences generalSharedPreference = context.getSharedPreferences("general_pref", Context.MODE_PRIVATE);
                Integer testReminderFrequency = generalSharedPreference.getInt("test_reminder_frequency", 90);
                SharedPreferences reminderPreference = context.getSharedPreferences("reminder_pref", Context.MODE_PRIVATE);

                // This reduces to skipping only when the stored labResultId equals the latest
                // result's ID and dontshow is true. A new result always proceeds, even if dontshow
                // was set for an older one.
                if((!lastLabResult.getUniqid().equals(reminderPreference.getString("labResultId", "")) )
                        || (lastLabResult.getUniqid().equals(reminderPreference.getString("labResultId", ""))
                        && !reminderPreference.getBoolean("dontshow", false))) {

                    // scheduo il prossimo test
                    Calendar reminderDate = Calendar.getInstance();
                    reminderDate.setTime(lastLabResult.getDate());
                    // Calendar.add rolls across month ends: a result dated 10 January plus 90 days
                    // is 10 April in a non-leap year.
                    reminderDate.add(Calendar.DATE, testReminderFrequency);

                    // confronto la data di fine con la data odierna
                    Date today = DateUtils.truncate(new Date(), Calendar.DATE);
                    // Both dates are truncated to midnight, so the comparison is by calendar day;
                    // a due day of today counts as not after today and takes the else branch.
                    Date finishDate = DateUtils.truncate(reminderDate.getTime(), Calendar.DATE);

                    // scegliere un'ora plausibile ed invocare l'alarm
                    if (finishDate.after(today)) {
                        // Setting the hour to 11 and then truncating to the hour clears minutes,
                        // seconds and milliseconds, giving 11:00:00.000 local time on the due day.
                        reminderDate.set(Calendar.HOUR_OF_DAY, 11);
                        Date reminderTime = DateUtils.truncate(reminderDate.getTime(), Calendar.HOUR_OF_DAY);

                        Intent localIntent = new Intent(context, TestReminderReceiver.class);
                        // imposto l'action
                        localIntent.setAction("com.lannefen.cmlmonitor.ACTION_TEST_REMINDER_ALARM");
                        // passo il tempo di attivazione
                        localIntent.putExtra("testReminderTime", reminderTime.getTime());
                        // creo il pending
                        PendingIntent sender = PendingIntent.getBroadcast(context, 0, localIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        // invoco l'alarm con il tempo di scadenza
                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier matching
                        // pending intent, so each call replaces the previous reminder rather than
                        // adding another. RTC fires at wall-clock time without waking the device.
                        am.set(AlarmManager.RTC, reminderTime.getTime(), sender);
                        // With a future alarm set, any due time stored by the else branch is
                        // cleared.
                        reminderPreference.edit().remove("testReminderTime").commit();
                    }
                    else {
                        // The due day is today or already past, so no alarm is set; the day's
                        // midnight, the result ID and a cleared dontshow flag are saved instead.
                        SharedPreferences.Editor editor = reminderPreference.edit();
                        editor.putLong("testReminderTime", finishDate.getTime());
                        editor.putString("labResultId", lastLabResult.getUniqid());
                        editor.putBoolean("dontshow", false);
                        editor.commit();
                    }
                }
            }
        } catch (DAOException e) {
            // A storage failure only prints the stack trace, and no reminder is scheduled.
            e.printStackTrace();
        }
    }
}
