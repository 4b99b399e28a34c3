/*
 * A date picker dialog that keeps the chosen date between a lower and an upper bound and shows the
 * current choice as its title in MM/dd/yyyy form. The constructor resolves the bounds, which
 * default to 1 January 1970 and today, and caches their year, month and day as ints. It then
 * reuses maxCalendar as a scratch calendar that holds the shown date. Each onDateChanged call
 * compares the new date with the cached bounds, snaps the picker back to whichever bound was
 * crossed, and refreshes the title.
 */
package com.lannefen.commons.gui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDatePickerDialog extends DatePickerDialog {
	private Calendar maxCalendar;
	private Calendar minCalendar;
	private final int minYear;
	private final int minMonth;
	private final int minDay;
	private int maxYear;
	private int maxMonth;
	private int maxDay;
	private final SimpleDateFormat formatter;

	public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		this(context, callBack, year, monthOfYear, dayOfMonth, null, null);
	}

	public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth,
			Calendar maxCalendar, Calendar minCalendar) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// Cloned because this calendar is later overwritten with the displayed date, so the
		// caller's calendar keeps its value.
		this.maxCalendar = maxCalendar == null ? null : (Calendar) maxCalendar.clone();
		this.minCalendar = minCalendar;
		if (maxCalendar == null) {
			this.maxCalendar = Calendar.getInstance();
			this.maxCalendar.setTime(new Date());
		}
		if (minCalendar == null) {
			this.minCalendar = Calendar.getInstance();
			this.minCalendar.set(Calendar.YEAR, 1970);
			this.minCalendar.set(Calendar.MONTH, 0);
			this.minCalendar.set(Calendar.DAY_OF_MONTH, 1);

		}

		// The bounds are copied into ints before maxCalendar is reused, so later writes to that
		// calendar never move the limits.
		this.minYear = this.minCalendar.get(Calendar.YEAR);
		this.minMonth = this.minCalendar.get(Calendar.MONTH);
		this.minDay = this.minCalendar.get(Calendar.DAY_OF_MONTH);
		
		// The upper bound is taken from maxCalendar, which defaults to the current date when none
		// was passed in.
		this.maxYear = this.maxCalendar.get(Calendar.YEAR);
		this.maxMonth = this.maxCalendar.get(Calendar.MONTH);
		this.maxDay = this.maxCalendar.get(Calendar.DAY_OF_MONTH);
		
		// From here on maxCalendar holds the displayed date, not the upper bound; the bound lives
		// only in maxYear, maxMonth and maxDay.
		this.maxCalendar.set(Calendar.YEAR, year);
		this.maxCalendar.set(Calendar.MONTH, monthOfYear);
		this.maxCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		formatter = new SimpleDateFormat("MM/dd/yyyy");
		setTitle(formatter.format(this.maxCalendar.getTime()));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		boolean beforeMinDate = false;
		boolean afterMaxDate = false;

		// Compares year, then month, then day. With the default minimum, year 1969 is before the
		// bound, while year 1970, month 0, day 1 equals the bound and passes.
		if (year < this.minYear)
			beforeMinDate = true;
		else if (year == this.minYear) {
			if (month < this.minMonth)
				beforeMinDate = true;
			else if (month == this.minMonth && day < this.minDay)
				beforeMinDate = true;
		}
		
		// The upper check is skipped once the date is below the minimum, so at most one bound is
		// applied.
		if (!beforeMinDate) {
			if (year > this.maxYear)
				afterMaxDate = true;
			else if (year == this.maxYear) {
				if (month > this.maxMonth)
					afterMaxDate = true;
				else if (month == this.maxMonth && day > this.maxDay)
					afterMaxDate = true;
			}
		}

		if (beforeMinDate || afterMaxDate) {
			if (beforeMinDate) {
				year = this.minYear;
				month = this.minMonth;
				day = this.minDay;
			} else {
				year = this.maxYear;
				month = this.maxMonth;
				day = this.maxDay;
			}
			// Values use Calendar's 0-based months, the same convention the DatePicker callback
			// passes in.
			view.updateDate(year, month, day);
		}
		// The title is built from the date after any clamping, so it matches what the picker
		// shows.
		this.maxCalendar.set(Calendar.YEAR, year);
		this.maxCalendar.set(Calendar.MONTH, month);
		this.maxCalendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(formatter.format(this.maxCalendar.getTime()));
	}

}
