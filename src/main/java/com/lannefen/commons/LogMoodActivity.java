/*
 * Records a mood entry: a level from an inverted slider, a date picked in DateTimeActivity and an
 * optional note. It stores the entry through StorageHandler and finishes with RESULT_OK. When the
 * launching intent carries a "logEntity" extra, the screen is filled from it and saving writes
 * back into that same object. Pressing the log button with a level under 5 first opens the mood
 * dialog, whose Save builds the mood list and then saves. A level of 5 or more saves at once. Both
 * save paths leave the screen open when saveFailed is set.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.listeners.LogLevelSliderInvertedOnTouchListener;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.mood.entity.enumeration.Mood;
import com.lannefen.commons.mood.entity.impl.MoodLogEntityImpl;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class LogMoodActivity extends LannefenBaseActivity implements View.OnClickListener{

	private static final String TAG = "LogMoodActivity";

	/**
	 * Ids passed to showDialog; onCreateDialog builds each dialog once per id, and onPrepareDialog
	 * runs before every showing.
	 */
	private static final int NOTE_DIALOG = 1;
	private static final int MOOD_DIALOG = 2;
	/**
	 * Holds the note text. It changes only when an edited entry is loaded or when Save is pressed
	 * in the note dialog.
	 */
	private String note = "";
	/**
	 * JSON array text of Mood constant names, set only by the mood dialog's Save. On the direct
	 * save path it keeps its last value, which starts as null.
	 */
	protected String mood;
	/**
	 * Free text for the Other mood. It is set only when Other is ticked and the field is not
	 * empty, and otherwise keeps its previous value.
	 */
	protected String otherMood;
	
	private View textEntryView;
	private View moodDialogView;
	
    // Sliders
	private LogLevelSliderInvertedOnTouchListener logLevelSliderListener;
    
	private Button btnSlider;
    private Button btnLogNow;
	private TextView textDate;
    private EditText edtNote;
    
    private MoodLogEntity logEntity;
    /**
     * Written by saveLogEntity and read right after it by both save paths to decide whether to
     * finish.
     */
    private boolean saveFailed;
    private SimpleDateFormat dateFormat;
    private Date date;
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.log_symptom_page);
		// A null extra means a new entry. Otherwise the entity is both the source of the initial
		// values and the object that gets saved.
		logEntity = (MoodLogEntity) this.getIntent().getParcelableExtra("logEntity");
		LayoutInflater factory = LayoutInflater.from(this);

		LinearLayout logLevelLayout = (LinearLayout) findViewById(R.id.log_level_container);
		// The inverted scale layout goes with the inverted slider listener created below.
		logLevelLayout.addView(factory.inflate(R.layout.log_level_scale_inverted, null));

		// Both dialog views are inflated once and reused. The note view is re-attached in
		// onPrepareDialog each time its dialog opens.
		textEntryView = factory.inflate(R.layout.note_dialog, null);
		moodDialogView = factory.inflate(R.layout.mood_dialog, null);
					
		textDate = (TextView) findViewById(R.id.edt_set_log_time);
		textDate.setOnClickListener(this);
		
		logLevelSliderListener = new LogLevelSliderInvertedOnTouchListener(this);
		btnSlider = (Button)findViewById(R.id.slider_btn);
		btnSlider.setOnTouchListener(logLevelSliderListener);	

		btnLogNow = (Button) findViewById(R.id.btn_log_now);
		btnLogNow.setOnClickListener(this);

		edtNote = (EditText)findViewById(R.id.edt_add_note);
		edtNote.setOnClickListener(this);

		dateFormat = DateManagement.getLogDateTimeFormatter();
		// Defaults to the current time. An edited entry replaces it with its stored date.
		date = new Date();
		  
		TextView txtLogType = (TextView) findViewById(R.id.txt_log_type);
		txtLogType.setText(this.getResources().getString(R.string.mood));
		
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
		CanOne.logState(this.getString(R.string.canone_state_log_mood_page));
	
		// Also covers new entries, whose date text is not set in onCreate. It redraws the date
		// each time the screen returns to the foreground.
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
			// The threshold is on the selected slider level. For example, level 3 opens the mood
			// dialog, while level 5 saves directly with whatever mood and otherMood hold.
			if(logLevelSliderListener.getSelectedLevel()<5){
				showDialog(MOOD_DIALOG);
			} else {
				saveLogEntity();
				if (saveFailed) return;
				oneButtonSharing();
				// Returns the launching intent itself as the result data.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		} else if(v.getId() == R.id.edt_set_log_time){
			Intent i = new Intent(LogMoodActivity.this,
					DateTimeActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("date", date);
			i.putExtras(b);
			// Request code 10 must match the case handled in onActivityResult.
			startActivityForResult(i, 10);
		}
		
	}
	
	/**
	 * Reuses the passed entity when editing. An entity with a uniqid is updated and one without is
	 * inserted. Storage errors are printed and set saveFailed, so the caller stays open without a
	 * result.
	 */
	private void saveLogEntity(){
		MoodLogEntity moodEntity;
		if(logEntity != null){
			//case: entity exists
			moodEntity= logEntity;
		} else {
			//case: new entity
			moodEntity =  new MoodLogEntityImpl();
		}

		moodEntity.setMood(mood);
		moodEntity.setOtherMood(otherMood);
		
		moodEntity.setDate(date);
		// The level is read from the slider at save time, not kept in a field.
		moodEntity.setLevel(logLevelSliderListener.getSelectedLevel());
		moodEntity.setNote(note);
		// lastUpdate is always the moment of saving, independent of the chosen log date.
		moodEntity.setLastUpdate(new Date());
		try {
			// The flag is cleared before each attempt so that a retry after a failed save can
			// succeed.
			saveFailed = false;
			if(moodEntity.getUniqid() != null)
				StorageHandler.updateMoodLogEntity(moodEntity.getUniqid(), moodEntity, null);
			else
				StorageHandler.insertMoodLogEntity(moodEntity);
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
  				// If no date comes back, the previous date is kept and simply redrawn.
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
			// The field is reloaded from note on every showing, so text typed and then cancelled
			// is discarded.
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
			result = new AlertDialog.Builder(LogMoodActivity.this)
            .setIcon(R.drawable.ic_menu_edit)
            .setTitle(R.string.note)
            .setView(textEntryView)
            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only Save copies the text into note and the form. Cancel leaves both
                    // unchanged.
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
		case MOOD_DIALOG:		
			final EditText edtOtherMood = (EditText)moodDialogView.findViewById(R.id.other_edt);
			final CheckBox cbxDepressed = (CheckBox)moodDialogView.findViewById(R.id.depressed_cbx);
			final CheckBox cbxAnxious = (CheckBox)moodDialogView.findViewById(R.id.anxious_cbx);
			final CheckBox cbxOther = (CheckBox)moodDialogView.findViewById(R.id.other_cbx);
			
			// This listener is registered before the preselection below, so ticking Other from a
			// stored mood also makes the text field visible.
			cbxOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(buttonView.getId()==R.id.other_cbx){
						if(isChecked){
							edtOtherMood.setVisibility(View.VISIBLE);
						} else {
							edtOtherMood.setVisibility(View.GONE);
							// Unticking Other clears the text so hidden input is not saved. The
							// otherMood field itself is not cleared here.
							edtOtherMood.setText("");
						}
	        		}
				}
			});
			// An edited entry opens with its own ticks.
			if (logEntity != null && logEntity.getMood() != null) {
				// The match is by substring on the stored JSON text. For example, ["ANXIOUS"]
				// ticks only Anxious.
				cbxDepressed.setChecked(logEntity.getMood().contains(Mood.DEPRESSED.name()));
				cbxAnxious.setChecked(logEntity.getMood().contains(Mood.ANXIOUS.name()));
				cbxOther.setChecked(logEntity.getMood().contains(Mood.OTHER.name()));
				// This comes after setChecked so the Other listener cannot clear the restored
				// text.
				edtOtherMood.setText(logEntity.getOtherMood());
			}
			
			result = new AlertDialog.Builder(LogMoodActivity.this)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(R.string.mood_dialog_title)
            .setView(moodDialogView)
            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                	JSONArray array = new JSONArray();
                	if(cbxDepressed.isChecked()){
                		array.put(Mood.DEPRESSED.name());
                	}
                	if(cbxAnxious.isChecked()){
                		array.put(Mood.ANXIOUS.name());
                	}
                	if(cbxOther.isChecked()){
                		array.put(Mood.OTHER.name());
                	}
                	
                	// For example, ticking Depressed and Other gives ["DEPRESSED","OTHER"].
                	// Ticking nothing gives [].
                	mood = array.toString();
                	if(cbxOther.isChecked() && edtOtherMood.getText().length()>0){
                		otherMood = edtOtherMood.getText().toString();
                	}
                    // Saves and finishes in the same way as the direct path in onClick.
                    saveLogEntity();
                    if (saveFailed) return;
                    oneButtonSharing();
            		setResult(RESULT_OK, getIntent());
            		finish();
        		}
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {		
                }
            })
            .setCancelable(false)
               .create();	
			break;
		}
		 // Any other id returns null.
		 return result;	
	}


 }
