/*
 * Keeps one Calendar in step with both pickers. The constructor seeds it from the initial date,
 * and each picker change writes its fields into it and refreshes the title. OK reads the values
 * straight from the pickers, so the calendar serves only the title while the listener gets what
 * the pickers show.
 */
package com.lannefen.commons.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lannefen.commons.R;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog with a date picker above a time picker (layout date_time_picker). The title shows the
 * picked date and time; OK hands them to the listener, Cancel only closes the dialog.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	/**
	 * Receives the picked date and time when OK is pressed. The month is zero-based, as in
	 * Calendar.
	 */
	public interface OnDateTimeSetListener {
		void onDateTimeSet(DatePicker datePickerView, TimePicker timePickerView, int year,
				int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}

	private final OnDateTimeSetListener callBack;
	private final DatePicker datePicker;
	private final TimePicker timePicker;
	/**
	 * Shared by the title updates; seconds and milliseconds keep whatever value they had when the
	 * calendar was seeded.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private final SimpleDateFormat titleFormat = DateManagement.getLogDateTimeFormatter();

	/**
	 * Both pickers start on initial, or on now when it is null.
	 */
	public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack, Date initial,
			boolean is24HourView) {
		super(context);
		this.callBack = callBack;

		if (initial != null)
			calendar.setTime(initial);

		// Inflated with no parent, since the AlertDialog supplies the container through setView.
		View view = LayoutInflater.from(context).inflate(R.layout.date_time_picker, null);
		datePicker = (DatePicker) view.findViewById(R.id.DatePicker);
		// init sets the first date and registers onDateChanged in one call; the time picker needs
		// its listener set separately below.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker = (TimePicker) view.findViewById(R.id.TimePicker);
		timePicker.setIs24HourView(is24HourView);
		// HOUR_OF_DAY is 0 to 23 whatever the view mode, so in a 12-hour view 15 shows as 3 PM.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		setView(view);

		setTitle(titleFormat.format(calendar.getTime()));
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
		// A null listener still closes the dialog, because AlertDialog dismisses after any button.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Only year, month and day change; the hour and minute already set by onTimeChanged are
		// kept.
		calendar.set(year, monthOfYear, dayOfMonth);
		setTitle(titleFormat.format(calendar.getTime()));
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		setTitle(titleFormat.format(calendar.getTime()));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON_NEGATIVE never gets here because it has no listener; without a callBack, OK just
		// closes the dialog.
		if (which == BUTTON_POSITIVE && callBack != null) {
			// Clearing the focus commits a value still being typed into a picker field.
			datePicker.clearFocus();
			timePicker.clearFocus();
			callBack.onDateTimeSet(datePicker, timePicker, datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		}
	}
}
