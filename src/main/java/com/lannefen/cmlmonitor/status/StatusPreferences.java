/*
 * Stores the time zone and the last update time that StatusHandler uses to decide which days to
 * rescore, in a private shared-preferences file.
 */
package com.lannefen.cmlmonitor.status;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.TimeZone;

public class StatusPreferences
{
	private static final String LAST_TIMEZONE_KEY = "last_timezone";
	private static final String LAST_UPDATE_TIMESTAMP_KEY = "last_update_timestamp";
	private SharedPreferences statusPref;
	private SharedPreferences.Editor prefEditor;

	public StatusPreferences(Context ctx)
	{
		// Mode 0 is MODE_PRIVATE. One editor is kept, and each setter commits synchronously so the
		// value is written before the next read.
		statusPref = ctx.getSharedPreferences("status_pref", 0);
		prefEditor = statusPref.edit();
	}

	public TimeZone getLastTimeZone()
	{
		// The first read stores the current zone, so the first update() sees no change of zone and
		// does not reset the timestamp.
		if (!statusPref.contains(LAST_TIMEZONE_KEY))
			setLastTimeZone(TimeZone.getDefault());

		String timezoneID = statusPref.getString(LAST_TIMEZONE_KEY, "");
		return TimeZone.getTimeZone(timezoneID);
	}

	public void setLastTimeZone(TimeZone currentTimeZone)
	{
		prefEditor.putString(LAST_TIMEZONE_KEY, currentTimeZone.getID());
		prefEditor.commit();
	}

	public void setLastUpdateTimestamp(Date date)
	{
		prefEditor.putLong(LAST_UPDATE_TIMESTAMP_KEY, date.getTime());
		prefEditor.commit();
	}

	public Date getLastUpdateTimestamp()
	{
		// With no stored value this is the epoch, so the first update fetches every log.
		return new Date(statusPref.getLong(LAST_UPDATE_TIMESTAMP_KEY, 0));
	}
}
