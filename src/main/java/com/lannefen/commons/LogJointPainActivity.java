/*
 * Lets the user create or edit one joint pain log entry with a date and time, a body location and
 * a note, then stores it. An entity passed in the launching intent under "logEntity" puts the
 * screen in edit mode and prefills the fields; without one, a new entity is built on save. The
 * date comes from a managed date-time dialog and the note from a reusable text dialog. The
 * location comes from a separate activity whose result arrives in onActivityResult. The done
 * button saves only when a location is set, and closes the screen only if the save succeeded.
 */
package com.lannefen.commons;

import android.app.Activity;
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
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.jointpain.entity.impl.JointPainLogEntityImpl;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.util.EncoderDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogJointPainActivity extends LannefenBaseActivity implements View.OnClickListener{
	
	private LayoutInflater factory;
	private TextView txtDate;
	private TextView txtLocation;
	private EditText edtNote;
	private Button btnLogNow;

	/**
	 * Holds the chosen date and time. It starts at the moment the screen is created and is
	 * replaced by the entity's date in edit mode.
	 */
	private Calendar dateCal;
	private SimpleDateFormat dateFormat;
	/**
	 * Stays null until an entity with a location is loaded or a location is picked. The done
	 * button refuses to save while it is null.
	 */
	private String location;
    /**
     * Starts empty so the note dialog opens blank for a new entry; in edit mode it takes the
     * entity's note.
     */
    private String note = "";
	/**
	 * Inflated once and shared by every showing of the note dialog, so its edit field keeps its
	 * text between openings until onPrepareDialog resets it.
	 */
	private View textEntryView;

	private static final int DATE_DIALOG = 1;
	private static final int GREATER_END_DATE_DIALOG = 3;
	private static final int SELECT_LOCATION_ALERT_DIALOG = 4;
	private static final int NOTE_DIALOG = 5;
	private static final int REQUIRED_LEVEL_DIALOG = 6;	

	/**
	 * Null means a new entry. After a successful insert it points to the saved entity, so a second
	 * save updates instead of inserting again.
	 */
	private JointPainLogEntity logEntity;
	private boolean saveFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_joint_pain);
		Log.d(getLocalClassName(),"onCreate");

		this.logEntity = (JointPainLogEntity)getIntent().getParcelableExtra("logEntity");

		factory = LayoutInflater.from(this);
		dateCal = Calendar.getInstance();
		dateFormat = DateManagement.getLogDateTimeFormatter();

        txtDate = (TextView)findViewById(R.id.log_date_txt);
        txtDate.setOnClickListener(this);

        txtLocation = (TextView)findViewById(R.id.log_location_txt);
        txtLocation.setOnClickListener(this);

        edtNote = (EditText)findViewById(R.id.edt_add_note);
        edtNote.setOnClickListener(this);
		textEntryView = factory.inflate(R.layout.note_dialog, null);

        btnLogNow = (Button)findViewById(R.id.log_done_btn);
		btnLogNow.setOnClickListener(this);

		// Shows the current time first; the edit branch below overwrites it when the entity
		// carries a date.
		txtDate.setText(dateFormat.format(dateCal.getTime()));

		if(this.logEntity != null){
			if(this.logEntity.getDate() != null){
				dateCal = Calendar.getInstance();
				dateCal.setTime(logEntity.getDate());
				txtDate.setText(dateFormat.format(dateCal.getTime()));
			}
			location = logEntity.getLocation();

			BodyLocation bl;
            try {
                // If the lookup throws, the label keeps its layout text while location is already
                // set, so saving stays possible. A null result blanks the label.
                bl = StorageHandler.retrieveBodyLocation(logEntity.getLocation());
                txtLocation.setText(bl != null ? EncoderDecoder.getLocalizedString(bl.getDesc(), this) : "");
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
        Log.d(getLocalClassName(),"onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(getLocalClassName(),"onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(getLocalClassName(),"onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(getLocalClassName(),"onResume");
        CanOne.logState(this.getString(R.string.canone_state_log_joint_pain_page));
    }

    public void onClick(View v) {
    	if (v.getId() == R.id.log_date_txt) {
    		showDialog(DATE_DIALOG);
    	} else if (v.getId() == R.id.log_location_txt) {
    		Intent bodyLocationPage = new Intent(this, BodyLocationActivity.class);
    		// Request code 31 must match the case in onActivityResult, which reads the picked
    		// location from the result.
    		startActivityForResult(bodyLocationPage, 31);
    	} else if (v.getId() == R.id.edt_add_note) {
                showDialog(NOTE_DIALOG);
        } else if (v.getId() == R.id.log_done_btn) {
            if(location == null){
                showDialog(SELECT_LOCATION_ALERT_DIALOG);
            }else{
                // saveLogEntity reports failure only through saveFailed, so it must run before the
                // check.
                saveLogEntity();
                if (!saveFailed)
                    finish();
            }
        }

	}	
	
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case DATE_DIALOG:
        	CanOne.logState(this.getString(R.string.canone_state_set_date_page));
            break;
        case NOTE_DIALOG:
        	CanOne.logState(this.getString(R.string.canone_state_add_note_page));
        	// Resets the shared edit field to the last saved note on each showing, so text typed
        	// before a cancel is dropped.
        	EditText noteField = (EditText) textEntryView.findViewById(R.id.note_edit);
            noteField.setText(note);
            ((AlertDialog)dialog).setView(textEntryView);
            break;
    	}
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DATE_DIALOG: {
        	// Managed dialogs are created once per id, so the picker starts from the date held at
        	// its first showing. Later picks still update dateCal through the listener.
        	Calendar c = (dateCal != null) ? dateCal : Calendar.getInstance();
	        dialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnDateTimeSetListener() {

                public void onDateTimeSet(DatePicker datePickerView,
                		TimePicker timePickerView, int year,
                        int monthOfYear, int dayOfMonth, int hourOfDay, int min) {
                	
                	if (dateCal == null)	dateCal = Calendar.getInstance();
                	// Calendar months are zero-based like the picker's monthOfYear, so passing it
                	// straight through keeps March as 2. Seconds and milliseconds keep whatever
                	// dateCal held before.
                	dateCal.set(year, monthOfYear, dayOfMonth, hourOfDay, min);
        			txtDate.setText(dateFormat.format(dateCal.getTime()));
                }
            }, c.getTime(), false);
	    	break;
        }
        case NOTE_DIALOG:
                final EditText noteField = (EditText) textEntryView.findViewById(R.id.note_edit); 

                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_menu_edit)
                        .setTitle(R.string.note)
                        .setView(textEntryView)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Only Save copies the field into note and into the visible note
                                // box; Cancel leaves both untouched.
                                note = noteField.getText().toString();
                                edtNote.setText(note);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
        	break;
        case GREATER_END_DATE_DIALOG:
        	dialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.attention)
            .setMessage(R.string.greater_end_date)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
            break;
        case SELECT_LOCATION_ALERT_DIALOG:
	    	 dialog = new AlertDialog.Builder(this)
             .setIcon(android.R.drawable.ic_dialog_alert)
             .setTitle(R.string.attention)
             .setMessage(R.string.log_you_must_select_location)
             .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                 }
             })
             .create();
             break;
        case REQUIRED_LEVEL_DIALOG:
        	dialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.attention)
            .setMessage(R.string.log_required_level_dialog)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
            break;
        }
        // Stays null for any id not handled above.
        return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode) {
	      case (31) :
		  	 if (resultCode == Activity.RESULT_OK) {
		  		String tmpLoc = data.getStringExtra("location_id");
		  		// A missing id keeps the previous location, but the label below is still replaced.
		  		if(tmpLoc != null)
		  			location = tmpLoc;
		  		// The name arrives as a string resource id and is read by setText(int). When the
		  		// extra is absent, the generic location label resource is shown.
		  		txtLocation.setText(data.getIntExtra("location_name", R.string.log_location_label));
		  	 }
		  	 break;
    	}
	}
	
	
	private void saveLogEntity() {
		JointPainLogEntity log;
        // Edit mode changes the passed-in entity in place; otherwise a fresh entity is filled.
        if (logEntity != null)	
        	log = logEntity;
		else
			log = new JointPainLogEntityImpl();
	
        log.setDate(dateCal!=null ? dateCal.getTime() : null);
        log.setLocation(location);
        log.setNote(note);
        log.setLastUpdate(new Date());   // an edit is a change the sync sends
        
		try {
            // A failed save shows an alert and the caller keeps the screen open.
            if(logEntity != null)
                StorageHandler.updateJointPainLogEntity(log.getUniqid(), log, null);
            else
                StorageHandler.insertJointPainLogEntity(log);
            // Cleared on success so an earlier failure does not keep the screen open after a later
            // good save.
            saveFailed = false;
		} catch (DAOException e) {
			e.printStackTrace();
			saveFailed = true;
			new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.attention)
            .setMessage(R.string.standard_error_message)
            .setPositiveButton(R.string.ok, null)
            .show();
			// Returning here leaves logEntity unchanged, so a failed insert is tried again as an
			// insert on the next press.
			return;
		}

		this.logEntity = log;
	}

}
