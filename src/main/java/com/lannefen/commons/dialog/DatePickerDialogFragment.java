/*
 * Builds a CustomDatePickerDialog from a date kept in the fragment's arguments. newInstance stores
 * the date, and onCreateDialog reads it back each time the dialog is created, so a rebuilt dialog
 * starts on the same date.
 */
package com.lannefen.commons.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lannefen.commons.gui.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker shown as a fragment, so it survives rotation. The picked date goes to the host
 * activity, which must implement DatePickerDialog.OnDateSetListener. Dates after today are
 * clamped back by CustomDatePickerDialog.
 */
public class DatePickerDialogFragment extends DialogFragment {

	private static final String ARG_DATE = "date";

	/**
	 * The picker opens on date, or on today when it is null.
	 */
	public static DatePickerDialogFragment newInstance(Date date) {
		DatePickerDialogFragment fragment = new DatePickerDialogFragment();
		Bundle args = new Bundle();
		// A null date is stored as is, and onCreateDialog then falls back to the current date.
		args.putSerializable(ARG_DATE, date);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Starts at the current date and time in the default time zone; only the year, month and
		// day are passed on.
		Calendar c = Calendar.getInstance();
		Date date = (getArguments() != null) ? (Date) getArguments().getSerializable(ARG_DATE) : null;
		if (date != null)
			c.setTime(date);

		// The activity is looked up on every creation, so after a rotation the new instance gets
		// the callback.
		DatePickerDialog.OnDateSetListener listener = (getActivity() instanceof DatePickerDialog.OnDateSetListener)
				? (DatePickerDialog.OnDateSetListener) getActivity() : null;
		// Calendar.MONTH is zero-based, as the picker expects, so March is passed as 2. With a
		// null listener the date can still be picked but is reported to no one.
		return new CustomDatePickerDialog(getActivity(), listener,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
}
