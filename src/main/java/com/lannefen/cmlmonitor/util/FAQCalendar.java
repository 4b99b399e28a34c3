/*
 * Adds to GregorianCalendar a count of whole days between two instants, measured on local
 * wall-clock time.
 */
package com.lannefen.cmlmonitor.util;

import java.util.GregorianCalendar;

import com.lannefen.commons.util.DateManagement;

/**
 * A calendar that can count the whole days between itself and another calendar.
 */
public class FAQCalendar extends GregorianCalendar {

	private static final long serialVersionUID = 1L;

	public FAQCalendar(long millis) {
		super();
		setTimeInMillis(millis);
	}

	/**
	 * Number of whole day periods from this calendar to other (negative if other is earlier).
	 * The zone and DST offsets are added first, so a 23 or 25 hour day still counts as one day.
	 */
	public long diffDayPeriods(FAQCalendar other) {
		long start = getTimeInMillis() + getTimeZone().getOffset(getTimeInMillis());
		long end = other.getTimeInMillis() + other.getTimeZone().getOffset(other.getTimeInMillis());
		// The division truncates toward zero, so one and a half days later gives 1 and one and a
		// half days earlier gives -1.
		return (end - start) / DateManagement.ONE_DAY_MILLIS;
	}
}
