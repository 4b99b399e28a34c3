/*
 * Records a gastrointestinal symptom log: the user ticks any of four symptom check boxes, may type
 * text for the other symptom, picks a date on a separate date-time screen and edits a note in a
 * dialog. When the intent carries a log entity, onCreate fills the form from it and decodes the
 * stored JSON array of symptom names into check box states. Pressing the log button requires at
 * least one ticked box. saveLogEntity then writes the ticked names back as a JSON array and
 * updates the stored row if it has a uniqid, or inserts a new one. The fields date and note carry
 * state between the dialogs, the date screen's reply and the save.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.gistomachissue.entity.enumeration.StomachIssue;
import com.lannefen.commons.gistomachissue.entity.impl.GIStomachIssueLogEntityImpl;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class LogGIStomachIssueActivity extends LannefenBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	
 
	private static final String TAG = "LogWeightActivity";
	
	private CheckBox cbxDiarrhea;
	private CheckBox cbxStomach;
	private CheckBox cbxConstipation;
	private CheckBox cbxOther;
	private EditText edtOther;
	private EditText edtNote;
	private Button btnLogNow ;
	
	private TextView textDate;
	/**
	 * Note dialog content, inflated once in onCreate and shared by onCreateDialog and
	 * onPrepareDialog, so the EditText that the save button reads is the one onPrepareDialog
	 * refills.
	 */
	private View textEntryView;
	
	private SimpleDateFormat dateFormat;
	/**
	 * Time of the log: now by default, replaced by the edited entity's date, then by any reply
	 * from the date-time screen.
	 */
	private Date date;
	
	 private static final int NOTE_DIALOG=1;
	 private static final int FILL_REQUIRED_FIELDS_DIALOG=2;
	 /**
	  * The note that gets saved; edtNote only displays it and changes when the note dialog's save
	  * button is pressed.
	  */
	 private String note = "";
	 
	 /**
	  * Entity passed in for editing; null means saving creates a new one.
	  */
	 private GIStomachIssueLogEntity logEntity;
	 /**
	  * Set by saveLogEntity so that onClick can keep the screen open after a storage error.
	  */
	 private boolean saveFailed;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "onCreate");
        
        setContentView(R.layout.log_symptom_page);
        
       
        // Without this extra, logEntity is null and the form starts blank apart from the current
        // date.
        logEntity = (GIStomachIssueLogEntity)getIntent().getParcelableExtra("logEntity");
        
        
        LayoutInflater factory = LayoutInflater.from(this);
        
        LinearLayout logLevelLayout = (LinearLayout) findViewById(R.id.log_level_container);
        // The check boxes and edtOther live in this inflated layout, so it must be added before
        // the findViewById calls below can find them.
        logLevelLayout.addView(factory.inflate(R.layout.log_gi_stomach_issue, null));
        
        
        
        // Never attached to the activity's layout, so its note field is reachable only through
        // textEntryView.
        textEntryView = factory.inflate(R.layout.note_dialog, null);
        
        
    	textDate = (TextView) findViewById(R.id.edt_set_log_time);
    	textDate.setOnClickListener(this);
    	cbxDiarrhea = (CheckBox)findViewById(R.id.diarrhea_cbx);
    	cbxDiarrhea.setOnCheckedChangeListener(this);
    	cbxStomach = (CheckBox)findViewById(R.id.stomach_aches_cramps_cbx);
    	cbxStomach.setOnCheckedChangeListener(this);
    	cbxConstipation = (CheckBox)findViewById(R.id.constipation_cbx);
    	cbxConstipation.setOnCheckedChangeListener(this);
    	cbxOther = (CheckBox)findViewById(R.id.other_cbx);
    	cbxOther.setOnCheckedChangeListener(this);
    	edtOther = (EditText)findViewById(R.id.other_edt);
    	
    	btnLogNow = (Button)findViewById(R.id.btn_log_now);
    	btnLogNow.setOnClickListener(this);
    	
    	edtNote = (EditText)findViewById(R.id.edt_add_note);
    	edtNote.setOnClickListener(this);
    	dateFormat = DateManagement.getLogDateTimeFormatter();
    	
    	date = new Date();
    		 
    		 // When editing, the stored date replaces now. onResume sets the date label again on
    		 // every show.
    		 if(logEntity!=null){
    			 if(logEntity.getOtherValue()!= null){
    				 // edtOther is filled before the boxes are ticked below, and ticking only
    				 // makes it visible, so this text survives.
    				 edtOther.setText(logEntity.getOtherValue().toString());
    			 }
    			 date = logEntity.getDate();
    			 
    			 textDate.setText(dateFormat.format(date));
    			
    			 note = logEntity.getNote();
    			 edtNote.setText(note);
    			 
    			 try {
					// The value is a JSON array of StomachIssue names. For example,
					// ["DIARRHEA","OTHER"] ticks the diarrhea and other boxes, and other names are
					// ignored. Ticking here fires onCheckedChanged, which shows edtOther for a
					// stored OTHER.
					JSONArray values = new JSONArray(logEntity.getValue());
    			  
    				 if(values.length()>0){
    					 for (int i = 0; i < values.length(); i++) {
    						 String value = values.getString(i);
    						 if(value.equals(StomachIssue.CONSTIPATION.name())){
    							 cbxConstipation.setChecked(true);
    						 }
    						 
    						 if(value.equals(StomachIssue.DIARRHEA.name())){
    							 cbxDiarrhea.setChecked(true);
    						 }
    						 
    						 if(value.equals(StomachIssue.STOMACH_ACHES_CRAMPS.name())){
    							 cbxStomach.setChecked(true);
    						 }
    						 
    						 if(value.equals(StomachIssue.OTHER.name())){
    							 cbxOther.setChecked(true);
    						 }
    						
    					}
    				 }
    				 
				} catch (JSONException e) {
					// A malformed value leaves every box unticked but keeps the date, note and
					// other text already set.
					e.printStackTrace();
				}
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
	        
	        CanOne.logState(getString(R.string.canone_state_log_stomach_issues_page));
	        
	        // Also covers new logs, whose date label onCreate never sets.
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
				
				// At least one symptom must be ticked; otherwise the warning dialog is shown and
				// nothing is saved.
				if(cbxDiarrhea.isChecked()||
						cbxStomach.isChecked()||
						cbxConstipation.isChecked()||
						cbxOther.isChecked()			
						){
					

					saveLogEntity();
					// On a storage error saveLogEntity has already shown a toast, and the screen
					// stays open with its input.
					if (saveFailed)
						return;
					oneButtonSharing();
					setResult(RESULT_OK, getIntent());
					finish();
				}
				else{
					showDialog(FILL_REQUIRED_FIELDS_DIALOG);
				}
						
			} else if (v.getId() == R.id.edt_set_log_time) {

				Intent i = new Intent(LogGIStomachIssueActivity.this,
						DateTimeActivity.class);
				Bundle b = new Bundle();
				// Hands the current date to the picker screen, whose reply arrives in
				// onActivityResult under request code 10.
				b.putSerializable("date", date);
				i.putExtras(b);
				startActivityForResult(i, 10);
			}

		}
	  
	  
	  private void saveLogEntity(){
		  // An entity being edited is changed in place; otherwise a fresh one is built.
		  GIStomachIssueLogEntity entity= null;
		  if(logEntity != null){
			  entity = logEntity;
		  }else{
			  entity = new GIStomachIssueLogEntityImpl();
			  
		  }
			 
		  
		entity.setDate(date);
		// Names are added in a fixed order: diarrhea, aches/cramps, constipation, other. Ticking
		// constipation and other gives ["CONSTIPATION","OTHER"] whatever order they were ticked
		// in.
		JSONArray array = new JSONArray();
		
		if(cbxDiarrhea.isChecked()){
			array.put(StomachIssue.DIARRHEA.name());
		}
		
		if(cbxStomach.isChecked()){
			array.put(StomachIssue.STOMACH_ACHES_CRAMPS.name());
		}
		
		if(cbxConstipation.isChecked()){
			array.put(StomachIssue.CONSTIPATION.name());
		}
		
		if(cbxOther.isChecked()){
			array.put(StomachIssue.OTHER.name());
		}
		
		entity.setValue(array.toString());
		// Other text is set only when its box is ticked and the field is not empty; otherwise the
		// entity keeps whatever other value it already had.
		if(cbxOther.isChecked()){
			if(edtOther.getText().length() > 0){
				entity.setOtherValue(edtOther.getText().toString());
			}
		}
		
		entity.setNote(note);
		entity.setLastUpdate(new Date());
		
				
		saveFailed = false;
		try {
					
			// A uniqid marks an entity already in storage, so it is updated; without one it is
			// inserted.
			if(entity.getUniqid() != null){
				StorageHandler.updateGIStomachIssueLogEntity(entity.getUniqid(), entity, null);
			}else{
				StorageHandler.insertGIStomachIssueLogEntity(entity);
			}
					
		} catch (DAOException e) {
			e.printStackTrace();
			saveFailed = true;
			Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}
	  }

 
		
		
		
		// Reads the share preference; the value is not used
		private void oneButtonSharing(){
			
			getSharedPreferences("general_pref", 0).getBoolean("socialize_ask_to_share", true);

		}
	  
		 @Override 
		 protected void onActivityResult (int requestCode, int resultCode, Intent data){
			 
				
				super.onActivityResult(requestCode, resultCode, data);
				switch(requestCode){
				
				// Reply from DateTimeActivity. A missing date keeps the previous one, and the
				// label is refreshed either way.
				case 10:
					if(resultCode == RESULT_OK){
						Date newDate = (Date) data.getSerializableExtra("date");
							if(newDate != null){
								date = newDate;
					      }
				     textDate.setText(dateFormat.format(date));
					}
					break;
				}
				
		 }
		 
		 @Override
		 protected void onPrepareDialog(int id, Dialog dialog) {
		 	switch (id) {
		 	case NOTE_DIALOG:
		 		CanOne.logState(getString(R.string.canone_state_add_note_page));
		 		
		 		// A dialog is created once per id and then reused. Refilling the field with the
		 		// saved note on each show drops edits left from a cancelled opening.
		 		EditText note_field = (EditText) textEntryView
		 				.findViewById(R.id.note_edit);
		 		note_field.setText(note);
		 		((AlertDialog) dialog).setView(textEntryView);
		 	
		 		break;
		 	}
		 }
		 
		 
		 @Override
		 protected Dialog onCreateDialog(int id) {
		 	Dialog dialog = null;
		 	
		 	
		 	switch (id) {
		 	case NOTE_DIALOG:
		 		EditText note_field = (EditText) textEntryView
		 				.findViewById(R.id.note_edit);
		 		dialog = new AlertDialog.Builder(LogGIStomachIssueActivity.this)
		 				.setIcon(R.drawable.ic_menu_edit)
		 				.setTitle(R.string.note).setView(textEntryView)
		 				.setPositiveButton(R.string.save,
		 						new DialogInterface.OnClickListener() {
		 							public void onClick(
		 									DialogInterface dialog,
		 									int whichButton) {

		 								// Save copies the field into note and its display; cancel
		 								// leaves both unchanged.
		 								note = note_field.getText().toString();
		 								edtNote.setText(note);

		 							}
		 						})
		 				.setNegativeButton(R.string.cancel,
		 						new DialogInterface.OnClickListener() {
		 							public void onClick(DialogInterface dialog,
		 									int whichButton) {

		 							}
		 						}).create();

		 		break;
		 	case FILL_REQUIRED_FIELDS_DIALOG:
		 		// Shown when log is pressed with no box ticked; OK only dismisses it.
		 		dialog = new AlertDialog.Builder(this)
		 				.setIcon(android.R.drawable.ic_dialog_alert)
		 				.setTitle(R.string.attention)
		 				.setMessage(R.string.fill_required_fields_dialog_msg)
		 				.setPositiveButton(R.string.ok,
		 						new DialogInterface.OnClickListener() {
		 							public void onClick(DialogInterface dialog,
		 									int whichButton) {
		 							}
		 						}).create();
		 	}
		 
		 	return dialog;
		 }

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Unticking other hides and empties its text field.
				if(buttonView.getId() == R.id.other_cbx){
					if(isChecked){
						edtOther.setVisibility(View.VISIBLE);
					}
					else{
						edtOther.setVisibility(View.GONE);
						edtOther.setText("");
					}
				}
			}

}
