/*
 * Lets the user record or edit a rash entry made of a date and time, a body location and a
 * free-text note. onCreate fills the fields from an entity passed under the logEntity extra, or
 * starts with the current time. Taps on the fields open a date-time picker dialog, the body
 * location screen or a note dialog, and each one writes back into dateCal, location or note. The
 * done button requires a location. saveLogEntity then copies those three values into the entity,
 * updates it when one was passed in or inserts a new one, and closes the screen only when storage
 * succeeds.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.gui.DateTimePickerDialog;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.rash.entity.impl.RashLogEntityImpl;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.util.EncoderDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogRashActivity extends LannefenBaseActivity implements View.OnClickListener { 
	/**
	 * Ids for the managed dialogs that onCreateDialog builds and showDialog displays; each id
	 * matches one case there.
	 */
	private static final int DATE_DIALOG = 1;
	private static final int GREATER_END_DATE_DIALOG = 3;
	private static final int SELECT_LOCATION_ALERT_DIALOG = 4;
	private static final int NOTE_DIALOG = 5;
	private static final int REQUIRED_LEVEL_DIALOG = 6;

	private TextView txtLocation;
	private TextView txtDate;
	private EditText edtNote;
	private Button btnLogNow;
	private View textEntryView;

	/**
	 * Date and time of the entry; it starts at the moment the screen opens, and the picker changes
	 * it in place.
	 */
	private Calendar dateCal;
	private String note = "";
	/**
	 * Id of the chosen body location; it stays null until it is loaded from the entity or returned
	 * by the location screen, and a null value blocks saving.
	 */
	private String location;

	/**
	 * The entry being edited, or null when creating a new one; after a successful save it holds
	 * the stored entity.
	 */
	private RashLogEntity logEntity;

	private SimpleDateFormat dateFormat;
	private LayoutInflater factory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.log_rash);
		Log.d(getLocalClassName(), "onCreate");

		// An edit request passes the existing entry under the logEntity extra; a missing extra
		// yields null and the screen starts empty.
		logEntity = getIntent().getParcelableExtra("logEntity");

		factory = LayoutInflater.from(this);
		dateCal = Calendar.getInstance();

		dateFormat = DateManagement.getLogDateTimeFormatter();

		txtDate = (TextView) findViewById(R.id.log_date_txt);
		txtDate.setOnClickListener(this);

		txtLocation = (TextView) findViewById(R.id.log_location_txt);
		txtLocation.setOnClickListener(this);
		edtNote = (EditText) findViewById(R.id.edt_add_note);
		edtNote.setOnClickListener(this);
		// The note dialog view is inflated once and reused by every showing of the note dialog, so
		// its text field keeps its contents between showings.
		textEntryView = factory.inflate(R.layout.note_dialog, null);
		btnLogNow = (Button) findViewById(R.id.log_done_btn);
		btnLogNow.setOnClickListener(this);
		
		// Shows the current time first; an entity with a date overwrites it below.
		txtDate.setText(dateFormat.format(dateCal.getTime()));
		
		if (logEntity != null) {
			if (logEntity.getDate() != null){
				dateCal = Calendar.getInstance();
				dateCal.setTime(logEntity.getDate());
				txtDate.setText(dateFormat.format(dateCal.getTime()));
			}
			location = logEntity.getLocation();
			
			try {
				// Only the location id is stored on the entity, so the visible label is looked up;
				// a missing location leaves the label empty, and a storage error leaves the
				// layout's default text.
				BodyLocation bodyLocation = (BodyLocation) StorageHandler.retrieveBodyLocation(logEntity.getLocation());
				txtLocation.setText(bodyLocation != null ? EncoderDecoder.getLocalizedString(bodyLocation.getDesc(), this) :"");
			} catch (DAOException e) {
				e.printStackTrace();
			}
			
			
			note = logEntity.getNote();
			edtNote.setText(note);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(getLocalClassName(), "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(getLocalClassName(), "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(getLocalClassName(), "onRestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(getLocalClassName(), "onResume");
		CanOne.logState(getString(R.string.canone_state_log_rash_page));
	}

	/**
	 * Dispatches on view id; the location screen is started with request code 31, which
	 * onActivityResult matches.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.log_date_txt)
			showDialog(DATE_DIALOG);
		else if (v.getId() == R.id.log_location_txt) {
			Intent bodyLocationPage = new Intent(this,BodyLocationActivity.class);
			startActivityForResult(bodyLocationPage, 31);
		} else if (v.getId() == R.id.edt_add_note) {
			showDialog(NOTE_DIALOG);
		} else if (v.getId() == R.id.log_done_btn) {
			// Location is the one required field: the date always has a value and the note may be
			// empty.
			if (location == null)
				showDialog(SELECT_LOCATION_ALERT_DIALOG);
			else {
				saveLogEntity();
			}
		}
	}
	
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {

		// Managed dialogs are created once and cached, but this runs before every showing, so the
		// note field is refilled from the saved note on each open and text left by a cancel is
		// discarded.
		switch (id) {
		case DATE_DIALOG:
			CanOne.logState(getString(R.string.canone_state_set_date_page));
			break;
		case NOTE_DIALOG:
			CanOne.logState(getString(R.string.canone_state_add_note_page));
			EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);
			note_field.setText(note);
			((AlertDialog) dialog).setView(textEntryView);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar cal;
		final Dialog dialog;
		switch (id) {

		case NOTE_DIALOG:
			final EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);
			// Save copies the dialog text into note and the page's note box; Cancel leaves note
			// unchanged, and onPrepareDialog restores the text the next time the dialog opens.
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_menu_edit)
					.setTitle(R.string.note)
					.setView(textEntryView)
					.setPositiveButton(R.string.save,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									note = note_field.getText().toString();
									edtNote.setText(note);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancel the alert.
								}
							}).create();
			break;

		case SELECT_LOCATION_ALERT_DIALOG:

			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.log_you_must_select_location)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();

			break;
		case DATE_DIALOG:

			// The picker opens at the stored entry time, or at the current time if none exists.
			cal = (dateCal != null) ? dateCal : Calendar.getInstance();
			dialog = new DateTimePickerDialog(this,
					new DateTimePickerDialog.OnDateTimeSetListener() {

						@Override
						public void onDateTimeSet(DatePicker datePickerView,
								TimePicker timePickerView, int year,
								int monthOfYear, int dayOfMonth, int hourOfDay,
								int minute) {
							if (dateCal == null)
								dateCal = Calendar.getInstance();

							// Calendar.set with five fields leaves seconds and milliseconds as
							// they were, so an entry created at 10:15:42 and moved to 11:00 keeps
							// its 42 seconds.
							dateCal.set(year, monthOfYear, dayOfMonth,
									hourOfDay, minute);

							txtDate.setText(dateFormat.format(dateCal
									.getTime()));
						}
					}, cal.getTime(), false);
			break;
		case GREATER_END_DATE_DIALOG:

			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.greater_end_date)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		case REQUIRED_LEVEL_DIALOG:
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.log_required_level_dialog)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		default:
			// An unknown id produces no dialog.
			dialog = null;
			break;
		}

		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 31:
			// A cancelled pick changes nothing.
			if (resultCode == RESULT_OK) {
				// A result without location_id keeps the previous location, but the label is still
				// replaced, falling back to the default label resource when location_name is
				// absent.
				String _location = data.getStringExtra("location_id");
				if (_location != null)
					location = _location;

				// "location_name" carries a string resource id
				txtLocation.setText(data.getIntExtra("location_name",+ R.string.log_location_label));
			}

			break;
		default:
			break;
		}
	}
	
	private void saveLogEntity(){

		RashLogEntity log;
		// Editing reuses the passed-in entity so that its uniqid identifies the row to update;
		// otherwise a fresh entity is built and inserted.
		if (logEntity != null)
			log = logEntity;
		else
			log = new RashLogEntityImpl();

		log.setDate((dateCal != null)? dateCal.getTime() : null);
		log.setLocation(location);
		log.setNote(note);
		log.setLastUpdate(new Date());   // an edit is a change the sync sends

		try {
			if (logEntity != null)
				StorageHandler.updateRashLogEntity(log.getUniqid(), log, null);
			else
				StorageHandler.insertRashLogEntity(log);

		} catch (DAOException e) {
			// A failed write is shown to the user and the screen stays open.
			e.printStackTrace();
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.standard_error_message)
					.setPositiveButton(R.string.ok, null).show();
			return;
		}

		// Keeps the stored entity before closing; this runs only on the success path because the
		// catch block returns first.
		logEntity = log;
		finish();
		
	}
}
