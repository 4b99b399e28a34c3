/*
 * Records a fatigue level with a date and an optional note, either as a new entry or by editing
 * the entry passed as the "logEntity" extra. onCreate sets the defaults (the current time and an
 * empty note), and in edit mode replaces them with the entry's values. The level comes from a
 * slider touch listener, the date from a date-time screen started for a result, and the note from
 * a managed dialog. Log now fills in the entity, inserts it when it has no unique id or updates it
 * otherwise, and closes with RESULT_OK only if the save did not fail.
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
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.listeners.LogLevelSliderOnTouchListener;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFatigueActivity extends LannefenBaseActivity implements View.OnClickListener {

	private static final int NOTE_DIALOG 						= 1;	
	private static final String TAG = "LogFatigueActivity";
	private LogLevelSliderOnTouchListener logLevelSliderListener;
	private Button btnSlider;	
	private Button btnLogNow;
	private EditText edtNote;
	/**
	 * Non-null means edit mode, in which this same object is changed and saved.
	 */
	private FatigueLogEntity logEntity;
	/**
	 * Written by saveLogEntity and read right afterwards by onClick to decide whether to stay on
	 * the screen.
	 */
	private boolean saveFailed;
	private TextView textDate;
	/**
	 * Inflated once and shared by onCreateDialog and onPrepareDialog, so the dialog always works
	 * with this one edit field.
	 */
	private View textEntryView;
	/**
	 * Starts empty, so a new entry saved without opening the dialog gets an empty note rather than
	 * null.
	 */
	private String note = "";
	private Date date;
	private SimpleDateFormat dateFormat;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.log_symptom_page);

		logEntity = getIntent().getParcelableExtra("logEntity");
		
		LayoutInflater factory = LayoutInflater.from(this);		
		LinearLayout logLevelLayout = (LinearLayout) findViewById(R.id.log_level_container);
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
		// Defaults to the current time; it is replaced by the entry's date in edit mode, or by the
		// picked date when the date screen returns.
		date = new Date();
		
		((TextView) findViewById(R.id.txt_log_type)).setText(getResources().getString(R.string.fatigue));		

		if (logEntity != null) {
			// Moves the slider to the stored level so an edit starts from it.
			logLevelSliderListener.setLevel(Integer.valueOf(logEntity.getLevel().intValue()));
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
		CanOne.logState(getString(R.string.canone_state_log_fatigue_page));
		// Redrawn on every resume so the text follows date; for a new entry this is the first
		// place the date text is set.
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
	public void onClick(View v) 
	{
		if (v.getId() == R.id.edt_add_note) {
			showDialog(NOTE_DIALOG);
		}
		else if (v.getId() == R.id.btn_log_now) {						
			saveLogEntity();
			// After a storage error the toast has already been shown, and the screen stays open
			// with the user's input intact.
			if (saveFailed)
				return;
			oneButtonSharing();
			// Hands the launching intent back as the result data.
			setResult(RESULT_OK, getIntent());
			finish();
		}
		else if (v.getId() == R.id.edt_set_log_time) {
			Intent i = new Intent(this, DateTimeActivity.class);
			Bundle b = new Bundle();					
			b.putSerializable("date", date);	
			i.putExtras(b);
			// Request code 10 is matched in onActivityResult; the current date is sent so the
			// picker can start from it.
			startActivityForResult(i, 10);
		}		
	}

	private void saveLogEntity() {		
		FatigueLogEntity fatigueEntity;
		//if in edit mode, logEntity will not be null, so just get it
		if (logEntity != null) 
			fatigueEntity = logEntity;
		//this means we are adding new fatigue
		else
			fatigueEntity = new FatigueLogEntityImpl();

		fatigueEntity.setDate(date);
		fatigueEntity.setLevel(logLevelSliderListener.getSelectedLevel());
		fatigueEntity.setNote(note);
		// Stamps the time of saving as the last update, on both insert and update.
		fatigueEntity.setLastUpdate(new Date());

		saveFailed = false;
		try {
			// An entity with a unique id is already stored and is updated in place, with null
			// passed as the field selection; one without an id is inserted.
			if (fatigueEntity.getUniqid() != null)
				StorageHandler.updateFatigueLogEntity(fatigueEntity.getUniqid(), fatigueEntity, null);
			else
				StorageHandler.insertFatigueLogEntity(fatigueEntity);
		} catch (DAOException e) {			
			// A storage error is shown and the caller keeps the screen open.
			e.printStackTrace();
			// Reset to false just before the try, so each press starts fresh.
			saveFailed = true;
			Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}		
	}

	private void oneButtonSharing() 
	{	
		SharedPreferences generalPrefs	= getSharedPreferences("general_pref", 0);
		boolean askToShare 				= generalPrefs.getBoolean("socialize_ask_to_share", true);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{  
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		case 10:
			if(resultCode == RESULT_OK){  
				// A missing date keeps the previous one, and the text is redrawn either way.
				Date date = (Date) data.getSerializableExtra("date");
				if (date != null)
					this.date = date;
				
				textDate.setText(dateFormat.format(this.date));
			}
			break;	
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{		
		switch(id) {
		case NOTE_DIALOG:
			CanOne.logState(getString(R.string.canone_state_add_note_page));
			EditText editText = (EditText) textEntryView.findViewById(R.id.note_edit);
			// Reloads the saved note each time the dialog opens, so text that was typed and then
			// cancelled is discarded.
			editText.setText(note);
			((AlertDialog) dialog).setView(textEntryView);
			break;			
		default:
			break;		
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{	
		Dialog dialog = null;
		switch(id) {
		case NOTE_DIALOG: {
			final EditText noteField = (EditText) textEntryView.findViewById(R.id.note_edit);
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_menu_edit) 
			.setTitle(R.string.note)
			.setView(textEntryView)
			.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{						
					// Only Save copies the field into note and into the visible note box; Cancel
					// leaves both as they were.
					note = noteField.getText().toString();
					edtNote.setText(note);
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					/* User clicked cancel so do nothing */
				}
			})
			.create();				
			break;
		}
		default:	
			break;
		}	
		return dialog;
	}
}
