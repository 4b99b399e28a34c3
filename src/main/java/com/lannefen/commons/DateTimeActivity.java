/*
 * Lets the user pick a date and time, starting from the Date in the "date" extra or the current
 * time, shows the value formatted as it changes, and returns it under the same key.
 * currentDateTimeSelected and the Calendar c are shared state. The time picker edits the Date in
 * place, the date listener rebuilds the Date through c while carrying the hour and minute over,
 * and Save sends back whichever Date is current.
 */
package com.lannefen.commons;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torvifen.canone.CanOne;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeActivity extends LannefenBaseActivity {
	
	private static final String TAG = "DateTimeActivity";
	
	private Date currentDateTimeSelected;
	private SimpleDateFormat dateFormat;
	
	private TextView dateTimeDisplay;
	private Button btnSave;
	
	// date and time
	final Calendar c = Calendar.getInstance();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(TAG, "onCreate");
        
        setContentView(R.layout.date_time);
        
        // get the calling activity parameter
		Date date = (Date) getIntent().getExtras().getSerializable("date");
		currentDateTimeSelected = (date == null) ? new Date() : date;
		c.setTime(currentDateTimeSelected);
		
		dateFormat = DateManagement.getLogDateTimeFormatter();
	    
	    dateTimeDisplay = (TextView) findViewById(R.id.dateDisplay);
	    
	    btnSave = (Button) findViewById(R.id.btn_save_time);
	    btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Return choice to the calling activity
				Intent result = getIntent();
				result.putExtra("date", currentDateTimeSelected);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	    
	    // time
	    TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);
	    timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
	    timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
	    // The listener is attached after the hour and minute are seeded, so the seeding does not
	    // trigger it.
	    timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// These deprecated Date setters change the shared object in place, so Save returns
				// the change without a new Date.
				currentDateTimeSelected.setHours(hourOfDay);
				currentDateTimeSelected.setMinutes(minute);
				
				updateDisplay(currentDateTimeSelected);
			}
		});
	    
	    // date
	    DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
	    // init seeds the picker and registers the listener; months are 0-based, the same as in
	    // Calendar.
	    datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), mDateSetListener);
	    
	    updateDisplay(currentDateTimeSelected);
    }
    
    private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {
    	@Override
    	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {    		
    		// The hour and minute are copied from the Date first because the time picker updates
    		// only the Date; e.g. starting at 09:15 and setting 14:30, skipping this would put
    		// 09:15 back on the new day.
    		c.set(Calendar.HOUR_OF_DAY, currentDateTimeSelected.getHours());
    		c.set(Calendar.MINUTE, currentDateTimeSelected.getMinutes());
    		c.set(Calendar.YEAR, year);
    		c.set(Calendar.MONTH, monthOfYear);
    		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
    		// Replaces the shared Date with a new object; later time changes modify this one.
    		currentDateTimeSelected = c.getTime();
    		
    		updateDisplay(currentDateTimeSelected);
    	}
    };
    
    /**
     * The parameter shadows the field; callers pass the field itself.
     */
    private void updateDisplay(Date currentDateTimeSelected) {     	
        dateTimeDisplay.setText(dateFormat.format(currentDateTimeSelected));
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
		
		CanOne.logState(getString(R.string.canone_state_set_date_page));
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
}
