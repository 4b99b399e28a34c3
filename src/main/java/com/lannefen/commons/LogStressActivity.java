/*
 * Lets the user record or edit a stress entry made of a level, a date and time and a note.
 * onCreate adds the level scale to the shared log page and, when an existing entity arrives under
 * the logEntity extra, presets the slider, date and note from it. Tapping the time opens a
 * separate date-time screen whose result replaces date, and the note box opens a managed note
 * dialog. Log now stores the entity through saveLogEntity, which reports failure through
 * saveFailed so that onClick stays on the screen instead of returning RESULT_OK and closing.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.listeners.LogLevelSliderOnTouchListener;
import com.lannefen.commons.stress.entity.StressLogEntity;
import com.lannefen.commons.stress.entity.impl.StressLogEntityImpl;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogStressActivity extends LannefenBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "LogStressActivity";
	private static final int NOTE_DIALOG = 1;
	private String note = "";
	private Button btnSlider;
	private Button btnLogNow;
	private EditText edtNote;
	/**
	 * Holds the selected level: onCreate presets it and saveLogEntity reads it back.
	 */
	private LogLevelSliderOnTouchListener logLevelSliderListener;
	private View textEntryView;

	private TextView textDate;
	/**
	 * Entry date shown in textDate; it defaults to the moment the screen opens.
	 */
	private Date date;
	private SimpleDateFormat dateFormat;
	private StressLogEntity logEntity;
	/**
	 * Set by saveLogEntity when storage throws; onClick clears it before each save and checks it
	 * afterwards.
	 */
	private boolean saveFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		setContentView(R.layout.log_symptom_page);

		logEntity = getIntent().getParcelableExtra("logEntity");

		LayoutInflater factory = LayoutInflater.from(LogStressActivity.this);

		LinearLayout logLevelLayout = (LinearLayout) findViewById(R.id.log_level_container);
		// The shared log page holds a container that each log type fills with its own input; here
		// that input is the level scale.
		logLevelLayout.addView(factory.inflate(R.layout.log_level_scale, null));

		textEntryView = factory.inflate(R.layout.note_dialog, null);

		textDate = (TextView) findViewById(R.id.edt_set_log_time);
		textDate.setOnClickListener(this);

		logLevelSliderListener = new LogLevelSliderOnTouchListener(this);

		btnSlider = (Button) findViewById(R.id.slider_btn);
		btnSlider.setOnTouchListener(logLevelSliderListener);

		btnLogNow = (Button) findViewById(R.id.btn_log_now);
		btnLogNow.setOnClickListener(this);

		edtNote = (EditText) findViewById(R.id.edt_add_note);
		edtNote.setOnClickListener(this);

		dateFormat = DateManagement.getLogDateTimeFormatter();
		date = new Date();

		TextView label = (TextView) findViewById(R.id.txt_log_type);
		label.setText(getResources().getString(R.string.stress_level));

		if (logEntity != null) {
			// The stored level is narrowed to int for the slider.
			logLevelSliderListener.setLevel((int) logEntity.getLevel());
			date = logEntity.getDate();
			textDate.setText(dateFormat.format(date));

			note = logEntity.getNote();
			edtNote.setText(note);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		CanOne.logState(getString(R.string.canone_state_log_stress_page));

		// Rewrites the date each time the screen comes to the front, which also covers the first
		// display after onCreate.
		textDate.setText(dateFormat.format(date));

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.edt_add_note) {
			showDialog(NOTE_DIALOG);
		} 
		
		else if (v.getId() == R.id.btn_log_now) {
			// Cleared first so that a failure from an earlier tap does not block this one.
			saveFailed = false;
			saveLogEntity();
			if (saveFailed)
				return;
			oneButtonSharing();
			setResult(RESULT_OK, getIntent());
			finish();
		} 
		
		else if (v.getId() == R.id.edt_set_log_time) {
			Intent i = new Intent(this, DateTimeActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("date", date);
			i.putExtras(b);
			// Request code 10 ties the DateTimeActivity result to its case in onActivityResult;
			// the current date travels as a serializable extra.
			startActivityForResult(i, 10);
		}
	}

	private void saveLogEntity(){

		StressLogEntity stressEntity;
		if (logEntity != null)
			stressEntity = logEntity;
		else
			stressEntity = new StressLogEntityImpl();
		
		stressEntity.setDate(date);
		stressEntity.setLevel(logLevelSliderListener.getSelectedLevel());
		stressEntity.setNote(note);
		stressEntity.setLastUpdate(new Date());
		
		try {
			// A uniqid means the entity is already stored, so it is updated under that id;
			// otherwise it is inserted.
			if (stressEntity.getUniqid() != null)
				StorageHandler.updateStressLogEntity(stressEntity.getUniqid(),
						stressEntity, null);
			else
				StorageHandler.insertStressLogEntity(stressEntity);
		} catch (DAOException e) {
			e.printStackTrace();
			saveFailed = true;
			Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}
	}

	private void oneButtonSharing() {
		// Reads the socialize_ask_to_share flag from the private general_pref preferences, which
		// is true when unset.
		SharedPreferences prefs = getSharedPreferences("general_pref",
				MODE_PRIVATE);
		boolean socialize_ask_to_share = prefs.getBoolean(
				"socialize_ask_to_share", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				Date newDate = (Date) data.getSerializableExtra("date");

				// A result without a date keeps the current one, but the label is refreshed either
				// way.
				if (newDate != null)
					date = newDate;
				textDate.setText(dateFormat.format(date));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {

		switch (id) {
		case NOTE_DIALOG:

			CanOne.logState(getString(R.string.canone_state_add_note_page));

			final EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);

			// This runs before every showing of the cached dialog, so the field always starts from
			// the last saved note and text left by a cancel is dropped.
			note_field.setText(note);

			((AlertDialog) dialog).setView(textEntryView);

			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {

		case NOTE_DIALOG:
			final EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);
			dialog = new AlertDialog.Builder(LogStressActivity.this)
					.setIcon(R.drawable.ic_menu_edit)
					.setTitle(R.string.note)
					.setView(textEntryView)
					.setPositiveButton(R.string.save,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Save is the only path that updates note; the box on the page
									// mirrors it.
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

		default:
			dialog = null;
			break;
		}

		return dialog;
	}
	
	}
