package com.lannefen.cmlmonitor.gui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date picker that snaps the selection back inside a min–max range and shows the chosen date as
 * MM/dd/yyyy in the title.
 */
public class CustomDatePickerDialog extends DatePickerDialog {

	private final int minYear;
	private final int minMonth;
	private final int minDay;
	private int maxYear;
	private int maxMonth;
	private int maxDay;
	private Calendar maxCalendar;
	private Calendar minCalendar;

	private final SimpleDateFormat formatter;

	/**
	 * 
	 * Constructor of CustomDatePickerDialog
	 * 
	 * @param context
	 * @param callBack
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 */
	public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {

		this(context, callBack, year, monthOfYear, dayOfMonth, null, null);
	}

	/**
	 * 
	 * Constructor of CustomDatePickerDialog
	 * 
	 * @param context
	 * @param callBack
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @param maxCalendarParam
	 * @param minCalendarParam
	 */
	@SuppressWarnings("boxing")
	public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, Calendar maxCalendarParam, Calendar minCalendarParam) {
		super(context, callBack, year, monthOfYear, dayOfMonth);

		this.maxCalendar = maxCalendarParam;
		this.minCalendar = minCalendarParam;

		if (maxCalendarParam == null) {
			// create a max Calendar containing the current date
			this.maxCalendar = Calendar.getInstance();
			this.maxCalendar.setTime(new Date());
		}
		if (minCalendarParam == null) {
			// create a min Calendar containing 01/01/1970 date
			this.minCalendar = Calendar.getInstance();
			this.minCalendar.set(Calendar.YEAR, 1970);
			this.minCalendar.set(Calendar.MONTH, Calendar.JANUARY);
			this.minCalendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		// The limits are copied into plain fields so onDateChanged compares year, then month
		// (0-based), then day.
		this.minYear = this.minCalendar.get(Calendar.YEAR);
		this.minMonth = this.minCalendar.get(Calendar.MONTH);
		this.minDay = this.minCalendar.get(Calendar.DAY_OF_MONTH);

		// maxCalendar is copied, so the caller's calendar is not changed when the copy later holds
		// the shown date for the title.
		this.maxCalendar = (Calendar) this.maxCalendar.clone();
		this.maxYear = this.maxCalendar.get(Calendar.YEAR);
		this.maxMonth = this.maxCalendar.get(Calendar.MONTH);
		this.maxDay = this.maxCalendar.get(Calendar.DAY_OF_MONTH);

		// The initial date is written into maxCalendar so the first title matches the picker.
		this.maxCalendar.set(Calendar.YEAR, year);
		this.maxCalendar.set(Calendar.MONTH, monthOfYear);
		this.maxCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// creare SimpleDateFormat use for print date into title
		this.formatter = new SimpleDateFormat("MM/dd/yyyy");

		// set the new title
		setTitle(this.formatter.format(this.maxCalendar.getTime()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.DatePickerDialog#onDateChanged(android.widget.DatePicker, int, int, int)
	 */
	@SuppressWarnings("boxing")
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// if true means that is selected a date minore than the min date permitted
		boolean isMinDate = false;
		// if true means that is selected a date greater than the max date permitted
		boolean isMaxDate = false;

		// check that is not selected a date minore than the min date
		if (year < this.minYear) {

			isMinDate = true;
		}
		else {
			if (year == this.minYear) {

				if (month < this.minMonth) {

					isMinDate = true;
				}
				else {
					if (month == this.minMonth && day < this.minDay) {

						isMinDate = true;
					}
				}
			}
		}

		if (!isMinDate) {
			// if the date is not minore than min date chacks if is greater than the max date
			if (year > this.maxYear) {

				isMaxDate = true;
			}
			else {
				if (year == this.maxYear) {

					if (month > this.maxMonth) {
						isMaxDate = true;
					}
					else {
						if (month == this.maxMonth && day > this.maxDay) {

							isMaxDate = true;
						}
					}
				}
			}
		}

		// The picker is moved back to the nearest limit. The title then uses that corrected date,
		// not the one the user chose.
		if (isMinDate || isMaxDate) {
			// if isMinDate is true means that is selected a date minore than the min date so put
			// the min date, else means that is selected a date greater than the max date so put the
			// max date
			year = isMinDate ? this.minYear : this.maxYear;
			month = isMinDate ? this.minMonth : this.maxMonth;
			day = isMinDate ? this.minDay : this.maxDay;
			view.updateDate(year, month, day);
		}
		// update the max date with the current date selected
		this.maxCalendar.set(Calendar.YEAR, year);
		this.maxCalendar.set(Calendar.MONTH, month);
		this.maxCalendar.set(Calendar.DAY_OF_MONTH, day);

		// set the new title
		setTitle(this.formatter.format(this.maxCalendar.getTime()));
	}

}
