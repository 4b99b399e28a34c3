/*
 * Lets the user add a current-medication entry for one medication, or edit one, and then stores
 * it. onCreate reads the intent bundles into the amount, unit, times, frequency, date and reminder
 * fields and shows them in tappable summary rows. Each row opens a managed dialog built in
 * onCreateDialog; its save handler writes back to those fields and refreshes the row text. Save
 * runs saveMedEntity, which inserts or updates through StorageHandler. The saveFailed flag is
 * reset before each save and set by either storage method, and it decides whether the activity
 * finishes with RESULT_OK.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.gui.CustomDatePickerDialog;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.entity.impl.CurrentMedLogEntityImpl;
import com.lannefen.commons.util.EncoderDecoder;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddMedicationActivity extends LannefenBaseActivity implements View.OnClickListener {
	
	static final String TAG = "AddMedicationActivity";
	private TextView txtDosage;
	private TextView txtFrequency;
	private TextView txtStartDate;
	private TextView txtEndDate;
	private TextView txtReminder;
	/**
	 * Never null after onCreate. The start-date picker changes it in place, and saveMedEntity
	 * resets it to now when a new entry replaces a changed one.
	 */
	private Calendar startedDateCal;
	/**
	 * Null means no end date. Only the end-date picker sets it, or saveMedEntity when the
	 * frequency is "one time".
	 */
	private Calendar endedDateCal;
	/**
	 * Null means no refill reminder.
	 */
	protected Date refillReminder;
	/**
	 * Repeat interval in days, as 7 or 30 from getReminderRecurrenceInteger, or null for no
	 * repeat.
	 */
	protected Integer reminderRecurrence;
	
	/**
	 * Non-null only in edit mode. It holds the stored values, which saveMedEntity compares against
	 * the current ones.
	 */
	private Bundle existingMedBundle;
	/**
	 * Set to true by saveMedEntity or endMedication when a DAOException is caught, and read by
	 * onClick after saving.
	 */
	private boolean saveFailed;
	
	/**
	 * Uniqid of the entry being edited. When it is null, saveMedEntity inserts rather than
	 * updates, and it is cleared when a changed dosage or frequency starts a new entry.
	 */
	private String key = null;
	
	/**
	 * Unit and frequency hold localized display strings so the spinners can find them;
	 * saveMedEntity converts them back with EncoderDecoder.getOriginalString before comparing or
	 * storing. Times is kept as it is.
	 */
	protected Double amount;
	protected String unit;
	protected String times;
	protected String frequency;
	
	private Bundle medBundle;
	
	private LinearLayout llDosage;
	private LinearLayout llFrequency;
	private TableLayout tblStartEndDate;
	private LinearLayout llRefillReminder;
	private Button btnSave;
	private Button btnCancel;
	private Resources resources;
	/**
	 * Date picker for a custom refill date, opened from the refill dialog's spinner rather than
	 * from a row.
	 */
	private static final int CUSTOM_REFILL_DIALOG = 8;

	/**
	 * Dialog ids for showDialog, dispatched in onPrepareDialog and onCreateDialog; each id must be
	 * distinct.
	 */
	private static final int DOSAGE_DIALOG = 1;
    private static final int FREQUENCY_DIALOG = 2;
    private static final int DATE_DIALOG=3;
    private static final int REFILL_REMINDER_DIALOG = 4;
    private static final int START_DATE_DIALOG = 5;
    private static final int END_DATE_DIALOG = 6;
    private static final int GREATER_END_DATE_DIALOG = 7;

    @Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the page state is logged each time the screen
		// is shown.
		CanOne.logState(getString(R.string.canone_state_add_current_medication_page));
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.add_medication);
        
        resources = getResources();
              
        // getExtras() must not be null. The activity expects at least the
        // "com.lannefen.commons.Medication" bundle. The existing-medication bundle is optional,
        // and its presence selects edit mode.
        existingMedBundle = getIntent().getExtras().getBundle("com.lannefen.commons.ExistingMed");
        medBundle = getIntent().getExtras().getBundle("com.lannefen.commons.Medication");
        
        TextView title = (TextView) findViewById(R.id.txt_add_med_name);
        // medBundle must carry "name" for the title and "key", which saveMedEntity stores as
        // refMed.
        title.setText(medBundle.getString("name"));
        
        btnSave = (Button) findViewById(R.id.btn_add_med_save);
		btnSave.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_add_med_cancel);
		btnCancel.setOnClickListener(this);
		
		llDosage = (LinearLayout)findViewById(R.id.layout_add_med_dosage);
		llDosage.setOnClickListener(this);
		
		llFrequency = (LinearLayout)findViewById(R.id.layout_add_med_frequency);
		llFrequency.setOnClickListener(this);
		
		tblStartEndDate = (TableLayout)findViewById(R.id.layout_add_med_date);
		tblStartEndDate.setOnClickListener(this);
		
		llRefillReminder = (LinearLayout)findViewById(R.id.layout_add_med_refill);
		llRefillReminder.setOnClickListener(this);
		
		// New entries default to the first element of each resource array, a zero amount and a
		// start date of today.
		if (existingMedBundle == null) {
			amount = 0.0;
			unit = resources.getStringArray(R.array.dosage_unit)[0];
			frequency = resources.getStringArray(R.array.med_frequency)[0];
			times = resources.getStringArray(R.array.med_times)[0];
			startedDateCal = Calendar.getInstance();
			endedDateCal = null;
			refillReminder = null;
			reminderRecurrence = null;
		}
		else {
			// Bundle values are in stored (original) form, so unit and frequency are localized
			// here to match the spinner entries the dialogs look up with getPosition.
			key = existingMedBundle.getString("key");
			amount = existingMedBundle.getDouble("amount");
			unit = EncoderDecoder.getLocalizedString(existingMedBundle.getString("unit"), this);
			frequency = EncoderDecoder.getLocalizedString(existingMedBundle.getString("frequency"), this);
			times = existingMedBundle.getString("times");
			startedDateCal = Calendar.getInstance();
            startedDateCal.setTimeInMillis(existingMedBundle.getLong("startdate"));
			// The bundle is not read for an end date, so an edited entry starts with none.
			endedDateCal = null;
			// A stored value of 0 or lower means there is no reminder (the column's default is 0). A
			// recurrence of 0 or lower means it does not repeat.
			refillReminder = (existingMedBundle.getLong("refillReminder") > 0) ? new Date(existingMedBundle.getLong("refillReminder")) : null;
			reminderRecurrence = (existingMedBundle.getInt("reminderRecurrence") > 0) ? existingMedBundle.getInt("reminderRecurrence") : null;
		}

		txtDosage = (TextView) llDosage.findViewById(R.id.txt_add_med_dosage);
		txtFrequency = (TextView) llFrequency.findViewById(R.id.txt_add_med_frequency);
		txtReminder = (TextView) llRefillReminder.findViewById(R.id.txt_add_med_refill_reminder);
		txtStartDate = (TextView) tblStartEndDate.findViewById(R.id.txt_add_med_startdate);
		txtEndDate = (TextView) tblStartEndDate.findViewById(R.id.txt_add_med_enddate);

		// A zero amount shows as "0" rather than "0.0"; for example 2.5 shows as "2.5".
		txtDosage.setText(resources.getString(R.string.dosage) + "   " + ((amount.doubleValue()>0) ? amount : "0") + " " + unit);
		txtFrequency.setText(resources.getString(R.string.frequency) + "   " + times + " " + frequency);
		txtReminder.setText(resources.getString(R.string.refill_reminder) + "     " + ((refillReminder != null) ? DateFormat.getDateInstance().format(refillReminder) : resources.getString(R.string.none)));
		// The end-date label is left as the layout sets it, because no end date is known yet.
		txtStartDate.setText(DateFormat.getDateInstance().format(startedDateCal.getTime()));

	}
    
	@Override
	public void onClick (View view) {
		// Each summary row maps to one dialog id, and the two buttons save or close.
		if (view.getId()==R.id.layout_add_med_dosage) {
			showDialog(DOSAGE_DIALOG);
		} else if (view.getId()==R.id.layout_add_med_frequency) {
			showDialog(FREQUENCY_DIALOG);				
		} else if (view.getId()==R.id.layout_add_med_date) {
			showDialog(DATE_DIALOG);				
		} else if (view.getId()==R.id.layout_add_med_refill) {
			showDialog(REFILL_REMINDER_DIALOG);				
		} else if (view.getId()==R.id.btn_add_med_save) {
			// The result is sent back with the original intent. No new data is added to it.
			// A failed save is shown and keeps the screen open.
			saveFailed = false;
			saveMedEntity();
			if (saveFailed) {
				Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
				return;
			}
			setResult(RESULT_OK, getIntent());
			finish();
		} else if (view.getId()==R.id.btn_add_med_cancel) {
			finish();
		}
	}
	
	/**
	 * Builds a full entity from the fields and stores it. For example, in edit mode changing the
	 * amount from 1.0 to 2.0 first ends the stored entry at now, then clears key, so a new entry
	 * starting today is inserted. If nothing changed and no end date was chosen, the code falls
	 * through and updates the same entry with every field.
	 */
	private void saveMedEntity() {
		Date created = new Date();
		if ((key != null) && (existingMedBundle != null)) {
			// An unchanged dosage/frequency only updates the end date; a changed one closes the old entry and starts a new one
			if (existingMedBundle.get("amount").equals(amount) &&
					existingMedBundle.get("unit").equals(EncoderDecoder.getOriginalString(unit, this)) &&
					existingMedBundle.get("times").equals(times) &&
					existingMedBundle.get("frequency").equals(EncoderDecoder.getOriginalString(frequency, this))){				
				// With nothing changed and an end date set, only the end date is written, and the
				// full update below is skipped.
				if (endedDateCal != null) {
					endMedication(key,endedDateCal.getTime());
					return;
				}
			}
			else {
				endMedication(key,new Date());	
				if (saveFailed)
					return;   // the old entry stays as it was, and no second one starts
				// The replacement entry starts today, overriding any start date chosen in the
				// picker.
				startedDateCal.setTime(new Date());
				key = null;				
			}
			
			// The stored creation time is in seconds, so it is multiplied by 1000 for Date. For
			// example, 1,000,000 becomes 1,000,000,000 ms. A value of 0 or lower leaves created
			// null, and outside edit mode created stays at the current time.
			long createdUnixTime = existingMedBundle.getLong("created");
			if (createdUnixTime>0)
				created = new Date(((long)(1000))*createdUnixTime);
			else 
				created = null;
			
		}
		
		// A one-time dose ends on its start day, replacing any end date that was picked.
		if(EncoderDecoder.getOriginalString(frequency, this).equals("one time")){
			endedDateCal = Calendar.getInstance();
			endedDateCal.setTime(startedDateCal.getTime());
		}
		
		CurrentMedLogEntity currentMedLogEntity = new CurrentMedLogEntityImpl();
		// Null here for inserts, and for the replacement entry in edit mode.
		currentMedLogEntity.setUniqid(key);
		currentMedLogEntity.setLive(true);
		currentMedLogEntity.setLogType(LogType.CURRENT_MED);
		currentMedLogEntity.setAmount(amount);
		currentMedLogEntity.setUnit(EncoderDecoder.getOriginalString(unit, this));
		currentMedLogEntity.setTimes(times);
		currentMedLogEntity.setFrequency(EncoderDecoder.getOriginalString(frequency, this));
		currentMedLogEntity.setStart(startedDateCal.getTime());
		currentMedLogEntity.setEnd((endedDateCal!=null)? endedDateCal.getTime(): null);
		currentMedLogEntity.setRefMed(medBundle.getString("key"));
		currentMedLogEntity.setRefillReminder(refillReminder);
		currentMedLogEntity.setReminderRecurrence(reminderRecurrence);
		currentMedLogEntity.setCreated(created);
		
		// A storage failure is printed and marked, so the caller keeps the screen open.
		try {
			// Unlike endMedication, the update passes no Fields set.
			if (key != null)
				StorageHandler.updateCurrentMedLogEntity(key, currentMedLogEntity, null);
			else
				StorageHandler.insertCurrentMedLogEntity(currentMedLogEntity);
		} catch (DAOException e) {
			e.printStackTrace();
			saveFailed = true;
		}
	}

	/**
	 * Only the "end" field is marked in the Fields set, so this update writes just the end date
	 * onto the entry under the given key; its log row is written again as stored, with a new
	 * lastUpdate so that the change is synced.
	 */
	private void endMedication(String key, Date enddate){
		try {
			// A DAOException from retrieval is caught by the same handler, so nothing is written
			// and saveFailed is set.
			CurrentMedLogEntity curMed = StorageHandler.retrieveCurrentMedLogEntity(key);
			curMed.setEnd(enddate);
			curMed.setLastUpdate(new Date());
			Fields fields = new Fields();
			fields.put("end", Boolean.TRUE);
			StorageHandler.updateCurrentMedLogEntity(key, curMed, fields);
		} catch (DAOException e) {
			e.printStackTrace();
			saveFailed = true;
		}
	}
	
    /**
     * Maps the repeat spinner label to a day count. "no" gives null, every_week gives 7,
     * every_month gives 30, and any other label also gives null.
     */
    private Integer getReminderRecurrenceInteger(String reminderRecurrence) {
	    Integer days = null;
	                   	   	    
	    if(!reminderRecurrence.equals(resources.getString(R.string.no))) {
	    	if(reminderRecurrence.equals(resources.getString(R.string.every_week)))
		    	days = 7;
		    else if(reminderRecurrence.equals(resources.getString(R.string.every_month)))
		    	days = 30;
	    }
	    
	    return days;
    }
    
    /**
     * Inverse of getReminderRecurrenceInteger, used to preselect the repeat spinner. Null maps to
     * "no", 7 to every_week, 30 to every_month, and any other count to null.
     */
    private String getReminderRecurrenceString(Integer reminderRecurrence) {
	    return (reminderRecurrence == null) ? resources.getString(R.string.no) :
	    	(reminderRecurrence.intValue() == 7) ? resources.getString(R.string.every_week) :
	    		(reminderRecurrence.intValue() == 30) ? resources.getString(R.string.every_month) : null;
	}

    /**
     * Turns a refill label into a date offset from the current time. The offsets are 7, 14, 30, 60
     * or 365 days; for example in_two_month adds 2*30*86,400,000 = 5,184,000,000 ms. The none
     * label, or any label not matched, gives null.
     */
    private Date getRefillReminderDate(String refillReminder) {
	    Date date = null;
	    // The product fits in an int, but the variable is a long, so the multiplications below are
	    // done in long arithmetic.
	    long oneDayMillis = 24*60*60*1000;
	    // Shadows the field with the same Resources object.
	    Resources resources = this.getResources();
	    
	    if(!refillReminder.equals(resources.getString(R.string.none))) {
		    if(refillReminder.equals(resources.getString(R.string.in_a_week)))
		    	date = new Date(System.currentTimeMillis() + (7*oneDayMillis));
		    else if(refillReminder.equals(resources.getString(R.string.in_two_week)))
		    	date = new Date(System.currentTimeMillis() + (2*7*oneDayMillis));
		    else if(refillReminder.equals(resources.getString(R.string.in_a_month)))
		    	date = new Date(System.currentTimeMillis() + (30*oneDayMillis));
		    else if(refillReminder.equals(resources.getString(R.string.in_two_month)))
		    	date = new Date(System.currentTimeMillis() + (2*30*oneDayMillis));
		    else if(refillReminder.equals(resources.getString(R.string.in_a_year)))
		    	date = new Date(System.currentTimeMillis() + (365*oneDayMillis));
	    }
	    
	    return date;
    }
    
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case DOSAGE_DIALOG:
			CanOne.logState(getString(R.string.canone_state_set_medication_dosage_page));
			break;
		case FREQUENCY_DIALOG:			
			CanOne.logState(getString(R.string.canone_state_set_medication_frequency_page));
			break;
		case DATE_DIALOG:
			CanOne.logState(getString(R.string.canone_state_set_medication_start_end_page));
			break;
		case REFILL_REMINDER_DIALOG:
			CanOne.logState(getString(R.string.canone_state_refill_reminder_page));
			break;
		}
	}
	
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog customDialog;

		switch(id) {
		case DOSAGE_DIALOG:
			LayoutInflater factory = LayoutInflater.from(this);
            final View dosageDialogView = factory.inflate(R.layout.med_dosage_dialog, null);
            final EditText dosage_amount_field = (EditText) dosageDialogView.findViewById(R.id.edt_add_med_dosage);
            // A zero amount leaves the field empty instead of showing 0.0.
            dosage_amount_field.setText((amount.doubleValue() > 0) ? amount.toString() : "");
            final Spinner spinner_add_med_dosage_unit = (Spinner) dosageDialogView.findViewById(R.id.spinner_add_med_dosage_unit);
            // The spinner is selected by matching the localized unit string. Managed dialogs are
            // created once, so this preselection happens only the first time.
            spinner_add_med_dosage_unit.setSelection(((ArrayAdapter<String>)spinner_add_med_dosage_unit.getAdapter()).getPosition(unit));
            customDialog = new AlertDialog.Builder(AddMedicationActivity.this)
                .setTitle(R.string.dosage)
                .setView(dosageDialogView)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	String amountString = dosage_amount_field.getText().toString();
    	                	// An empty amount field saves 0.0. Text that does not parse as a
    	                	// number, such as a lone ".", keeps the previous amount.
    	                	try {
    	                		// Only an unparseable string throws here; an empty one is handled
    	                		// by the length check.
    	                		AddMedicationActivity.this.amount = (amountString.length() > 0) ? Double.parseDouble(amountString) : 0.0d;
    	                	} catch (NumberFormatException e) {
    	                		Log.w(TAG, "Dosage is not a number: " + amountString);
    	                	}
    	                	// The unit is always taken from the spinner, even when the amount
    	                	// failed to parse.
    	                	AddMedicationActivity.this.unit = (String)spinner_add_med_dosage_unit.getSelectedItem();
    	                	// Unlike onCreate, this uses amount.toString(), so zero shows as 0.0.
    	                	AddMedicationActivity.this.txtDosage.setText(resources.getString(R.string.dosage) + "   " + amount.toString() + " " + unit);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                .create();
            
            return customDialog;
            
		case FREQUENCY_DIALOG:
			factory = LayoutInflater.from(this);
            final View frequencyDialogView = factory.inflate(R.layout.med_frequency_dialog, null);
            final Spinner spinner_add_med_frequency_period = (Spinner) frequencyDialogView.findViewById(R.id.spinner_add_med_frequency_period);
            // As with the dosage dialog, these selections are applied only when the dialog is
            // first built; later openings show the spinners' last state.
            spinner_add_med_frequency_period.setSelection(((ArrayAdapter<String>)spinner_add_med_frequency_period.getAdapter()).getPosition(frequency));
            final Spinner spinner_add_med_frequency_times = (Spinner) frequencyDialogView.findViewById(R.id.spinner_add_med_frequency_times);
            spinner_add_med_frequency_times.setSelection(((ArrayAdapter<String>)spinner_add_med_frequency_times.getAdapter()).getPosition(times));
            customDialog = new AlertDialog.Builder(AddMedicationActivity.this)
                .setTitle(R.string.frequency)
                .setView(frequencyDialogView)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
	                	AddMedicationActivity.this.frequency = (String)spinner_add_med_frequency_period.getSelectedItem();
	                	AddMedicationActivity.this.times = (String)spinner_add_med_frequency_times.getSelectedItem();
	                	AddMedicationActivity.this.txtFrequency.setText(resources.getString(R.string.frequency) + "   " + times + " " + frequency);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                .create();
            
            return customDialog;
            
		case DATE_DIALOG:	

			factory = LayoutInflater.from(this);
            final View dateDialogView = factory.inflate(R.layout.med_date_dialog, null);
            final Button btn_med_start_date = (Button) dateDialogView.findViewById(R.id.btn_med_start_date);
            btn_med_start_date.setText(resources.getString(R.string.started) + ": " + DateFormat.getDateInstance().format(startedDateCal.getTime()));
            final Button btn_med_end_date = (Button)dateDialogView.findViewById(R.id.btn_med_end_date);
            btn_med_end_date.setText(resources.getString(R.string.ended) + ((endedDateCal!=null)? ": " + DateFormat.getDateInstance().format(endedDateCal.getTime()) : ""));
            final AlertDialog dateDialog = new AlertDialog.Builder(AddMedicationActivity.this)
                                            .setTitle(R.string.setdate)
                                            .setView(dateDialogView)
                                            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                      // Both buttons only close the dialog, because the
                                                      // dates are committed by the start and end pickers
                                                      // themselves.
                                                      dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                        
                        // Each date button closes this dialog and opens the matching picker, so
                        // only one dialog is on screen.
                        btn_med_start_date.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                        dateDialog.dismiss();                                           
                                        showDialog(START_DATE_DIALOG);                                                  
                                }                       
                        });
                        
                        btn_med_end_date.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                        dateDialog.dismiss();                                           
                                        showDialog(END_DATE_DIALOG);                                                    
                                }                       
                        });
                        
                        return dateDialog;
                       
		case REFILL_REMINDER_DIALOG:
			factory = LayoutInflater.from(this);
            final View refillReminderDialogView = factory.inflate(R.layout.med_refill_reminder, null);
            final Spinner spinner_refill_reminder = (Spinner) refillReminderDialogView.findViewById(R.id.spinner_refill_reminder);
            final Spinner spinner_refill_reminder_repeat = (Spinner) refillReminderDialogView.findViewById(R.id.spinner_refill_reminder_repeat);
            // The repeat spinner starts at the label for the current reminderRecurrence.
            spinner_refill_reminder_repeat.setSelection(((ArrayAdapter<String>)spinner_refill_reminder_repeat
            		.getAdapter()).getPosition(getReminderRecurrenceString(reminderRecurrence)));
            // Choosing the custom entry switches to a date picker
            spinner_refill_reminder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            	  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						// The selected view is cast to TextView, and its text is compared with the
						// custom-entry label.
						if (((TextView)selectedItemView).getText().toString()
								.equals(resources.getString(R.string.custom_refill_time))){
							dismissDialog(REFILL_REMINDER_DIALOG);
							showDialog(CUSTOM_REFILL_DIALOG);
						}
				  }

				  public void onNothingSelected(AdapterView<?> parentView) {}

			});
            customDialog = new AlertDialog.Builder(AddMedicationActivity.this)
		                .setTitle(R.string.refill_reminder)
		                .setView(refillReminderDialogView)
		                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int whichButton) {
			                	// The reminder date is computed from the current time at save, not
			                	// from when the dialog opened.
			                	AddMedicationActivity.this.refillReminder = 
			                		getRefillReminderDate((String)spinner_refill_reminder.getSelectedItem());
			                	AddMedicationActivity.this.reminderRecurrence = 
			                		getReminderRecurrenceInteger((String)spinner_refill_reminder_repeat.getSelectedItem());
			                	AddMedicationActivity.this.txtReminder.setText(resources.getString(R.string.refill_reminder) 
			                			+ ((refillReminder != null) ? ("     " + DateFormat.getDateInstance().format(refillReminder)) : ""));
		                        }
		                    })
	                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        }
	                    })
	                .create();
            return customDialog;
            
		case START_DATE_DIALOG:
			customDialog = new CustomDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// DatePicker months are 0-based, the same as Calendar.set, and the time of day
					// already in startedDateCal is kept.
					startedDateCal.set(year, monthOfYear, dayOfMonth);
					 
					// A start date after the end date clears the end date and shows a warning. The
					// start label shows the new start date in both cases.
					if ((endedDateCal != null) && (startedDateCal.compareTo(endedDateCal) > 0)) {	
						showDialog(GREATER_END_DATE_DIALOG);
						endedDateCal = null;
						txtEndDate.setText("");
					}
					txtStartDate.setText(DateFormat.getDateInstance().format(startedDateCal.getTime()));

				}
			}, startedDateCal.get(Calendar.YEAR), startedDateCal.get(Calendar.MONTH), startedDateCal.get(Calendar.DAY_OF_MONTH));
			return customDialog;

		case CUSTOM_REFILL_DIALOG:
			final Calendar refillCal = Calendar.getInstance();
			// The picker opens at the current reminder date, or at today when there is none.
			refillCal.setTime((refillReminder != null) ? refillReminder : new Date());
			customDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                        int monthOfYear, int dayOfMonth) {
                	// Only the date changes here; reminderRecurrence keeps its previous value.
                	refillCal.set(year, monthOfYear, dayOfMonth);
                	refillReminder = refillCal.getTime();
                   	txtReminder.setText(resources.getString(R.string.refill_reminder) 
                			+ ("     " + DateFormat.getDateInstance().format(refillReminder)));
                }
            }, refillCal.get(Calendar.YEAR), refillCal.get(Calendar.MONTH), refillCal.get(Calendar.DAY_OF_MONTH));
			return customDialog;
			
		case END_DATE_DIALOG:
			// When an end date exists, cal is the same object as endedDateCal and only supplies
			// the picker's initial date.
			final Calendar cal;
			if (endedDateCal != null)
				cal = endedDateCal;
			else
				cal = Calendar.getInstance();
			customDialog = new CustomDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
                    // A copy of the old end date is kept so it can be restored if the new one is
                    // rejected.
                    Calendar previousEnd = (endedDateCal != null) ? (Calendar) endedDateCal.clone() : null;
                    if (endedDateCal == null)
                        endedDateCal = Calendar.getInstance();

					endedDateCal.set(year, monthOfYear, dayOfMonth);

					// On conflict the previous end date is kept, which the label still shows.
					if (startedDateCal.compareTo(endedDateCal) > 0) {	
						showDialog(GREATER_END_DATE_DIALOG);
						endedDateCal = previousEnd;
					}
					else
						txtEndDate.setText(DateFormat.getDateInstance().format(endedDateCal.getTime()));
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			return customDialog;
			
		case GREATER_END_DATE_DIALOG:
			// A warning with only an OK button, shown when an end date would fall before the start
			// date.
			customDialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.attention)
            .setMessage(R.string.greater_end_date)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
            .create();
			return customDialog;
			
		default:
			// Ids not handled here go to the base activity.
			return super.onCreateDialog(id);
		}
	}
}
