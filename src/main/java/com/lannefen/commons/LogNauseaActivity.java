/*
 * Records a nausea entry: a level from a slider, a date picked in DateTimeActivity and an optional
 * note. On the log button it stores the entry through StorageHandler, either inserting a new
 * entity or updating the one passed in the "logEntity" extra. It then finishes with RESULT_OK. The
 * note is edited in a managed dialog whose Save copies the text into the note field and the form.
 * A failed save sets saveFailed, shows a toast and keeps the screen open.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.nausea.entity.impl.NauseaLogEntityImpl;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogNauseaActivity extends LannefenBaseActivity implements View.OnClickListener {

	private static final String TAG = "LogNauseaActivity";

	/**
	 * The only dialog id. onCreateDialog builds it once, and onPrepareDialog refreshes it before
	 * every showing.
	 */
	private static final int NOTE_DIALOG = 1;
	/**
	 * Holds the note text. It changes only when an edited entry is loaded or when the note
	 * dialog's Save is pressed.
	 */
	private String note = "";

	private View textEntryView;
	
    // Sliders
	private LogLevelSliderOnTouchListener logLevelSliderListener;
    
	private Button btnSlider;
    private Button btnLogNow;
	private TextView textDate;
    private EditText edtNote;
    
    private NauseaLogEntity logEntity;
    private SimpleDateFormat dateFormat;
    private Date date;
    private boolean saveFailed;
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.log_symptom_page);
		// A null extra means a new entry. Otherwise this entity fills the form and is the object
		// later saved.
		logEntity = (NauseaLogEntity) this.getIntent().getParcelableExtra("logEntity");
		LayoutInflater factory = LayoutInflater.from(this);

		LinearLayout logLevelLayout = (LinearLayout) findViewById(R.id.log_level_container);
		// The plain, non-inverted scale layout goes with the LogLevelSliderOnTouchListener created
		// below.
		logLevelLayout.addView(factory.inflate(R.layout.log_level_scale, null));

		textEntryView = factory.inflate(R.layout.note_dialog, null);
					
		textDate = (TextView) findViewById(R.id.edt_set_log_time);
		textDate.setOnClickListener(this);
		
		logLevelSliderListener = new LogLevelSliderOnTouchListener(this);
		btnSlider = (Button)findViewById(R.id.slider_btn);
		btnSlider.setOnTouchListener(logLevelSliderListener);	

		btnLogNow = (Button) findViewById(R.id.btn_log_now);
		btnLogNow.setOnClickListener(this);

		edtNote = (EditText)findViewById(R.id.edt_add_note);
		edtNote.setOnClickListener(this);

		dateFormat = DateManagement.getLogDateTimeFormatter();
		// Defaults to the current time. Editing replaces it with the entity's stored date.
		date = new Date();
		  
		TextView txtLogType = (TextView) findViewById(R.id.txt_log_type);
		txtLogType.setText(this.getResources().getString(R.string.nausea));
		
		if(logEntity!=null){
			//modifying level
			int level = logEntity.getLevel();
			logLevelSliderListener.setLevel(Integer.valueOf(level));
			
			//modify date
			date = logEntity.getDate();
			
			//modify time
			textDate.setText(dateFormat.format(date));
																			
			String note = logEntity.getNote();
			this.note = note;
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
		CanOne.logState(this.getString(R.string.canone_state_log_nausea_page));
	
		// Redraws the date on each resume, which also sets the text for new entries.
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
		} else if (v.getId() == R.id.btn_log_now) {
				// Unlike the mood screen, every level saves directly, with no extra dialog.
				saveLogEntity();
				if (saveFailed)
					return;
				oneButtonSharing();
				// Hands the unchanged launching intent back as the result.
				setResult(RESULT_OK, getIntent());
				finish();
		} else if(v.getId() == R.id.edt_set_log_time){
			Intent i = new Intent(LogNauseaActivity.this,
					DateTimeActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("date", date);
			i.putExtras(b);
			// The request code 10 is matched in onActivityResult.
			startActivityForResult(i, 10);
		}
		
	}
	
	/**
	 * Reuses the passed entity when editing. An entity with a uniqid is updated and one without is
	 * inserted. Storage errors are logged and flagged, and the caller then stays on the screen
	 * instead of returning RESULT_OK.
	 */
	private void saveLogEntity(){
		NauseaLogEntity nauseaEntity;
		if(logEntity != null){
			//case: entity exists
			nauseaEntity= logEntity;
		} else {
			//case: new entity
			nauseaEntity =  new NauseaLogEntityImpl();
		}

		nauseaEntity.setDate(date);
		// The level is taken from the slider at the moment of saving.
		nauseaEntity.setLevel(logLevelSliderListener.getSelectedLevel());
		nauseaEntity.setNote(note);
		// lastUpdate records the save time, not the chosen log date.
		nauseaEntity.setLastUpdate(new Date());
		// The flag is cleared before each attempt so that a retry after a failure can succeed.
		saveFailed = false;
		try {
			// A non-null uniqid means the entity is already stored, so it is updated. Otherwise it
			// is inserted.
			if(nauseaEntity.getUniqid() != null)
				StorageHandler.updateNauseaLogEntity(nauseaEntity.getUniqid(), nauseaEntity, null);
			else
				StorageHandler.insertNauseaLogEntity(nauseaEntity);
		} catch (DAOException e) {
			e.printStackTrace();
			saveFailed = true;
			Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}
		
	}

		  
    private void oneButtonSharing(){
        SharedPreferences pref = getSharedPreferences("general_pref", Context.MODE_PRIVATE);
        // the share preference is read but no sharing is performed
        pref.getBoolean("socialize_ask_to_share", true);
    }
    
	

    @Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		super.onActivityResult(requestCode, resultCode, data);
  		switch (requestCode) {
  		case 10:
  			if (resultCode == RESULT_OK) {

  				// retrieve data from DateTimeActivity
  				Date newDate = (Date) data.getSerializableExtra("date");
  				// A missing date in the result keeps the current one.
  				if(newDate!=null)
  					date = newDate;

  				textDate.setText(dateFormat.format(date));
  			}
  			break;
  		default:
  			break;
  		}
  	}

      
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case NOTE_DIALOG:
			CanOne.logState(getString(R.string.canone_state_add_note_page));
			
			EditText note_field = (EditText)textEntryView.findViewById(R.id.note_edit);
			// The field is refilled from note each time the dialog opens, so text typed and then
			// cancelled is dropped.
			note_field.setText(note);
			((AlertDialog)dialog).setView(textEntryView);
			break;
		default:
			break;
		}
	}
    
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog result = null;
		
		
		switch (id){
		case NOTE_DIALOG:	
			final EditText note_field = (EditText)textEntryView.findViewById(R.id.note_edit);
			result = new AlertDialog.Builder(LogNauseaActivity.this)
            .setIcon(R.drawable.ic_menu_edit)
            .setTitle(R.string.note)
            .setView(textEntryView)
            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only Save changes note and the form. Cancel leaves them as they were.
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
		 // Returns null for any id other than NOTE_DIALOG.
		 return result;	
	}


 }
