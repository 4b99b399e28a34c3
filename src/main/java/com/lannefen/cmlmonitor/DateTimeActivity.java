/*
 * Lets the user pick a date and time, starting from the Date passed in the "date" extra or from
 * now if none is given. When Save is pressed, it returns the choice as the "date" extra with
 * RESULT_OK. The time picker edits currentDateTimeSelected in place, while the date picker
 * rebuilds it through the shared Calendar c, copying the current hour and minute first so that a
 * date change keeps the chosen time. Both paths refresh the text view in the log date-time format.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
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

public class DateTimeActivity extends Activity {
	private Date currentDateTimeSelected;
	
	private TextView dateTimeDisplay;

	private SimpleDateFormat dateFormat;
	private Button btnSave;
	
	private static final String TAG = "DateTimeActivity";

	
	/**
	 * Shared by onCreate, which seeds both pickers from it, and by the date listener; it keeps the
	 * seconds from the starting date, and later date changes carry them over.
	 */
	final Calendar c = Calendar.getInstance();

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

		// capture our View elements
		setContentView(R.layout.date_time);

		Bundle extras = getIntent().getExtras();
		currentDateTimeSelected = (Date) extras.getSerializable("date");
		if(currentDateTimeSelected == null) {
			currentDateTimeSelected = new Date();
		}
		c.setTime(currentDateTimeSelected);
		dateFormat = DateManagement.getLogDateTimeFormatter();
		
		dateTimeDisplay = (TextView) findViewById(R.id.dateDisplay);
		
    	btnSave = (Button) findViewById(R.id.btn_save_time);
    	btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The starting intent is reused as the result, so any other extras the caller sent
				// come back with the updated date.
				Intent returnIntent = getIntent();
				returnIntent.putExtra("date", currentDateTimeSelected);
				setResult(RESULT_OK, returnIntent);
				finish();
				
			}
		});
    	
		TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// Mutates the Date in place without updating c; the date listener makes up for
				// this by reading the hour and minute back from the Date.
				currentDateTimeSelected.setHours(hourOfDay);
				currentDateTimeSelected.setMinutes(minute);
				updateDisplay(currentDateTimeSelected);		
			}
		});
        
        DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
        // Calendar months start at 0, as DatePicker expects, so the value passes straight through.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), mDateSetListener);
        
        updateDisplay(currentDateTimeSelected);
	}
	
	// updates the date in the TextView
	private void updateDisplay(Date date) {
		dateTimeDisplay.setText(dateFormat.format(date));
	}
	
	private DatePicker.OnDateChangedListener mDateSetListener = new DatePicker.OnDateChangedListener() {
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Example: starting at 10 March 14:30, moving the time to 16:05 and then picking 12
			// March gives 12 March 16:05, because the hour and minute are copied from the Date
			// before the new day is set.
			c.set(Calendar.HOUR_OF_DAY, currentDateTimeSelected.getHours());
			c.set(Calendar.MINUTE, currentDateTimeSelected.getMinutes());
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			currentDateTimeSelected = c.getTime();
			updateDisplay(currentDateTimeSelected);
		}
	};
	
	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		CanOne.logState("set_date_page");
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
