/*
 * Lets the user record one custom symptom entry with a level, a time and a note, either as a new
 * entry or by editing a passed-in log entity. onCreate resolves the symptom and, when editing,
 * copies level, date and note from the log entity into the slider, the date label and the note
 * field. The date picker and the note dialog update the date and note fields. The Log Now button
 * builds or reuses a CustomSymptomLogEntity from those fields plus the slider level, saves it
 * through EntityStorage and finishes with RESULT_OK. CanOne is opened in onStart and closed in
 * onStop, which brackets the logState calls made while the screen is visible.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomLogEntity;
import com.lannefen.cmlmonitor.datamodel.EntityKey;
import com.lannefen.cmlmonitor.listeners.LogLevelSliderOnTouchListener;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen for logging or editing one custom symptom entry. The symptom comes either from the
 * "com.lannefen.cmlmonitor.CustomSymptom" bundle or from the symptom referenced by an existing
 * "logEntity" extra; when both are present, the log entity's symptom wins because it is applied
 * last.
 */
public class LogCustomSymptomActivity extends Activity implements View.OnClickListener {

	private final static String TAG = "LogCustomSymptomActivity";
	private TextView textDate;

	/**
	 * Managed-dialog id passed to showDialog. onCreateDialog builds the dialog for it once, and
	 * onPrepareDialog refreshes it before each showing.
	 */
	private final static int NOTE_DIALOG = 1;
	private Button btnSlider;
	private Button btnLogNow;

	private LogLevelSliderOnTouchListener logLevelSliderListener;
	private EditText edtNote;
	private View textEntryView;
	/**
	 * Committed note text, and the text that gets saved. It changes only when the dialog's Save
	 * button is pressed or when an edited entry is loaded.
	 */
	private String note = "";
	/**
	 * Entry being edited, or null when logging a new one. When set, saving writes into this same
	 * object instead of creating one with a fresh key.
	 */
	private CustomSymptomLogEntity logEntity;
	private SimpleDateFormat dateFormat;
	/**
	 * Time stamp to save. It starts as the moment onCreate ran, and is replaced by the edited
	 * entry's date or by a value returned from the date picker.
	 */
	private Date date;

	private Bundle customSymptomBundle;
	/**
	 * Symptom the entry refers to. If it stays null, Log Now saves nothing but still finishes with
	 * RESULT_OK.
	 */
	private CustomSymptomEntity customSymptomEntity = null;

	@Override
	public void onStart() {
		super.onStart();
		CanOne.open();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		CanOne.close();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		setContentView(R.layout.log_symptom_page);

		LayoutInflater factory = LayoutInflater.from(this);
		LinearLayout logLevelLayout = (LinearLayout) findViewById(R.id.log_level_container);
		logLevelLayout.addView(factory.inflate(R.layout.log_level_scale, null));

		// Inflated once and reused by the note dialog at every showing, so the note_edit field
		// inside it is the same view each time.
		textEntryView = factory.inflate(R.layout.note_dialog, null);

		// Custom Symptom
		customSymptomBundle = getIntent().getExtras().getBundle("com.lannefen.cmlmonitor.CustomSymptom");
		// Without this bundle, the symptom name label keeps its layout text and
		// customSymptomEntity stays null unless logEntity supplies a symptom.
		if (customSymptomBundle != null) {
			String customSymptomSelectedUniqID = customSymptomBundle.getString("key");
			customSymptomEntity = EntityStorage.getInstance(getApplicationContext())
					.getCustomSymptomEntity(customSymptomSelectedUniqID);
			((TextView) findViewById(R.id.txt_log_type)).setText(customSymptomEntity.getName());
		}

		logEntity = (CustomSymptomLogEntity) getIntent().getParcelableExtra(
				"logEntity");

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

		// hardcoded symptom levels to good, medium, and bad
		((TextView) findViewById(R.id.lbl_level_high)).setText(R.string.bad);
		((TextView) findViewById(R.id.lbl_level_medium)).setText(R.string.medium);
		((TextView) findViewById(R.id.lbl_level_low)).setText(R.string.good);

		// Editing case: these values override the defaults set above. The symptom is looked up
		// again from the entry's reference key, which replaces any symptom taken from the bundle.
		if (logEntity != null) {
			this.logLevelSliderListener.setLevel(logEntity.getLevel().intValue());
			date = logEntity.getDate();
			this.textDate.setText(dateFormat.format(date));
			this.note = logEntity.getNote();
			this.edtNote.setText(this.note);
			String customSymptomSelectedUniqID = logEntity.getRefCustomSymptom().asString();
			customSymptomEntity = EntityStorage.getInstance(getApplicationContext())
					.getCustomSymptomEntity(customSymptomSelectedUniqID);
			((TextView) findViewById(R.id.txt_log_type)).setText(customSymptomEntity.getName());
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
		CanOne.logState("log_custom_symptoms_page");

		// Redrawn on every resume so the label matches date. This includes the return from the
		// date picker, because onActivityResult runs before onResume.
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

	/**
	 * Dispatches by view id for the three views given this listener in onCreate.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edt_add_note:
				showDialog(NOTE_DIALOG);
				break;

			case R.id.edt_set_log_time:
				Intent i = new Intent(LogCustomSymptomActivity.this, DateTimeActivity.class);
				Bundle b = new Bundle();
				// The current date goes to DateTimeActivity under "date", and onActivityResult
				// reads the same key back from the result.
				b.putSerializable("date", date); 
				i.putExtras(b);
				// Request code 10 is matched by the case in onActivityResult.
				startActivityForResult(i, 10);
				break;

			case R.id.btn_log_now:
				saveLogCustomSymptomEntity();
				// The incoming intent is returned unchanged as the result data.
				setResult(RESULT_OK, getIntent());
				finish();
				break;
		}
	}

	private void saveLogCustomSymptomEntity() {

		// An edited entry is updated in place and keeps its existing key, while a new entry gets a
		// fresh EntityKey. Every field is rewritten from the screen's state, so the slider level
		// and note at the moment of the tap are what get stored.
		if (customSymptomEntity != null) {
			CustomSymptomLogEntity customSymptomLogEntity;
			if (logEntity != null){
				customSymptomLogEntity = logEntity;
			}
			else {
				customSymptomLogEntity = new CustomSymptomLogEntity(new EntityKey());
			}
			customSymptomLogEntity.setDate(date);
			customSymptomLogEntity.setRefCustomSymptom(customSymptomEntity.getEntityKey());
			customSymptomLogEntity.setLevel(this.logLevelSliderListener.getSelectedLevel());
			customSymptomLogEntity.setNote(this.note);;
			EntityStorage.getInstance(getApplicationContext()).save(customSymptomLogEntity);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 10:
				if (resultCode == RESULT_OK) {
					Date newDate = (Date) data.getSerializableExtra("date");
					// A missing date extra keeps the previous value, but the label is still
					// refreshed.
					if (newDate != null) {
						date = newDate;
					}
					textDate.setText(dateFormat.format(date));
				}
				break;
		}
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		switch(id) {
			case NOTE_DIALOG:
				CanOne.logState("add_note_page");
				// Runs before every showing. It resets the edit field to the committed note, so
				// text that was typed and then cancelled is gone the next time the dialog opens.
				EditText note_field = (EditText)textEntryView.findViewById(R.id.note_edit);
		        note_field.setText(note);
		        ((AlertDialog)dialog).setView(textEntryView);
				break;
		}
	}
	
	/**
	 * Builds the note dialog once per id. Save copies the field into note and into the on-screen
	 * note field, and Cancel leaves both unchanged.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch(id) {
			case NOTE_DIALOG:
				final EditText note_field = (EditText)textEntryView.findViewById(R.id.note_edit);
		        dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_menu_edit)
                .setTitle(R.string.note)
                .setView(textEntryView)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	note = note_field.getText().toString();
                    	edtNote.setText(note);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
				break;
		}
		
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.log_custom_symptom_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		
		switch (item.getItemId()) {
		// Opens the same note dialog as tapping the note field. Any other item falls through to
		// the default handling.
		case R.id.log_custom_symptom_menu_add_note:
			Log.d(TAG, "add note");
			showDialog(NOTE_DIALOG);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}
	
	
}
