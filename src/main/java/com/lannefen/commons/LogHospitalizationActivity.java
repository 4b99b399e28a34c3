/*
 * Records a hospital stay: a start and an optional end date-time, an ICU toggle, and a reason note
 * edited on a separate details screen. Start and end are kept in two Calendar fields. The
 * date-time picker dialogs edit them, and their callbacks reject a start later than the end. When
 * opened with a log entity, onCreate copies its dates, note and ICU flag into these fields. Saving
 * writes them back to that entity or to a new one, then updates it through StorageHandler if it
 * has a uniqid and inserts it otherwise.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.gui.DateTimePickerDialog;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;
import com.lannefen.commons.hospitalization.entity.impl.HospitalizationLogEntityImpl;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogHospitalizationActivity extends LannefenBaseActivity implements View.OnClickListener {

    private final static String TAG = "LogHospitalizationActivity";

    /**
     * Entity passed in for editing; null means saving creates a new one.
     */
    private HospitalizationLogEntity logEntity;
    /**
     * Set by saveLogEntity so that onClick can keep the screen open after a storage error.
     */
    private boolean saveFailed;

    private final static int START_DATE_DIALOG = 1;
    private final static int END_DATE_DIALOG = 2;
    /**
     * Dialog ids for showDialog; the third is the warning about an end before the start.
     */
    private final static int GREATER_END_DATE_DIALOG = 3;

    private SimpleDateFormat dateFormat;

    private TextView txtStart;
    private TextView txtEnd;
    private TextView txtWhy;

    private ToggleButton btnIcu;

    private Button btnLogNow;

    /**
     * Reason text returned by the details screen; it is saved as the entity's note.
     */
    private String note = "";

    /**
     * Non-null after onCreate and defaults to now.
     */
    private Calendar startedDateCal;
    /**
     * Stays null until an end is loaded or picked; null means no end and shows an empty end label.
     */
    private Calendar endedDateCal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        setContentView(R.layout.log_hospitalization);

        logEntity = (HospitalizationLogEntity) getIntent().getParcelableExtra("logEntity");

        startedDateCal = Calendar.getInstance();
        endedDateCal = null;

        dateFormat = DateManagement.getLogDateTimeFormatter();

        txtStart = (TextView) findViewById(R.id.log_hospitalization_started_txv);
        txtStart.setOnClickListener(this);

        txtEnd = (TextView) findViewById(R.id.log_hospitalization_ended_txv);
        txtEnd.setOnClickListener(this);

        txtWhy = (TextView) findViewById(R.id.log_hospitalization_why_txv);
        txtWhy.setOnClickListener(this);

        btnIcu = (ToggleButton) findViewById(R.id.log_hospitalization_icu_btn);

        btnLogNow = (Button) findViewById(R.id.log_hospitalization_done_btn);
        btnLogNow.setOnClickListener(this);

        // Both labels are format strings; the end label starts with an empty argument because
        // there is no end yet.
        txtStart.setText(getResources().getString(R.string.log_hospitalization_start_label, dateFormat.format(startedDateCal.getTime())));
        txtEnd.setText(getResources().getString(R.string.log_hospitalization_end_label, ""));

        if (logEntity != null) {

            if (logEntity.getStart() != null) {
                // An entity without a start keeps the default of now.
                startedDateCal = Calendar.getInstance();
                startedDateCal.setTime(logEntity.getStart());
                txtStart.setText(getResources().getString(R.string.log_hospitalization_start_label, dateFormat.format(startedDateCal.getTime())));
            }

            if (logEntity.getEnd() != null) {
                endedDateCal = Calendar.getInstance();
                endedDateCal.setTime(logEntity.getEnd());
                txtEnd.setText(getResources().getString(R.string.log_hospitalization_end_label, dateFormat.format(endedDateCal.getTime())));
            }

            note = logEntity.getNote();

            // ICU is stored as an int. Only 1 turns the toggle on, and any other value leaves it
            // off.
            if (logEntity.getIcu() == 1) {
                btnIcu.setChecked(true);
            } else {
                btnIcu.setChecked(false);
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");

        CanOne.logState(getString(R.string.canone_state_log_hospitalization_page));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.log_hospitalization_started_txv) {
            showDialog(START_DATE_DIALOG);
        } else if (v.getId() == R.id.log_hospitalization_ended_txv) {
            showDialog(END_DATE_DIALOG);
        } else if (v.getId() == R.id.log_hospitalization_why_txv) {
            // Opens the details screen with the current note; its reply arrives under request code
            // 33.
            Intent attackLocationPage = new Intent(this, HospitalizationDetailsActivity.class);
            attackLocationPage.putExtra("note", note);
            startActivityForResult(attackLocationPage, 33);
        } else if (v.getId() == R.id.log_hospitalization_done_btn) {
            // On success saveLogEntity has already set the result and finished; a failed save
            // returns here and keeps the screen open.
            saveLogEntity();
            if (saveFailed)
                return;
            setResult(RESULT_OK, getIntent());
            finish();
        }

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case START_DATE_DIALOG:
            case END_DATE_DIALOG:
                // Logs the date page state on every show of either picker, not only the first
                // creation.
                CanOne.logState(getString(R.string.canone_state_set_date_page));
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Calendar mDate = null;

        switch (id) {
            case START_DATE_DIALOG:
                // The picker opens at the current start, or at now if there is none.
                mDate = (startedDateCal != null) ? startedDateCal : Calendar.getInstance();
                dialog = new DateTimePickerDialog(LogHospitalizationActivity.this, new DateTimePickerDialog.OnDateTimeSetListener() {
                    public void onDateTimeSet(DatePicker v, TimePicker t, int year, int month, int day, int hour, int minute) {
                        if (startedDateCal == null) {
                            startedDateCal = Calendar.getInstance();
                        }
                        // Calendar.set changes only these fields, so the seconds and milliseconds
                        // from the earlier value stay.
                        startedDateCal.set(year, month, day, hour, minute);

                        // A start after the set end clears the end and shows the warning. The
                        // start label shows the new value of startedDateCal in both cases.
                        if ((endedDateCal != null) && (startedDateCal.compareTo(endedDateCal) > 0)) {
                            showDialog(GREATER_END_DATE_DIALOG);
                            endedDateCal = null;
                            txtEnd.setText(getResources().getString(R.string.log_hospitalization_end_label, ""));
                        }
                        txtStart.setText(getResources().getString(R.string.log_hospitalization_start_label, dateFormat.format(startedDateCal.getTime())));
                    }
                }, mDate.getTime(), false);
                break;
            case END_DATE_DIALOG:
                mDate = (endedDateCal != null) ? endedDateCal : Calendar.getInstance();
                dialog = new DateTimePickerDialog(LogHospitalizationActivity.this, new DateTimePickerDialog.OnDateTimeSetListener() {
                    public void onDateTimeSet(DatePicker v, TimePicker t, int year, int month, int day, int hour, int minute) {
                        // The old end is copied before editing so that a rejected pick can be
                        // restored. It is null when there was no end.
                        Calendar previousEnd = (endedDateCal != null) ? (Calendar) endedDateCal.clone() : null;
                        if (endedDateCal == null) {
                            endedDateCal = Calendar.getInstance();
                        }
                        endedDateCal.set(year, month, day, hour, minute);

                        // startedDateCal is never null here. For example, with a start of 10:00
                        // and an end of 12:00, picking 09:00 shows the warning and the end goes
                        // back to 12:00 with its label unchanged.
                        if (startedDateCal.compareTo(endedDateCal) > 0) {
                            showDialog(GREATER_END_DATE_DIALOG);
                            // With no previous end, this puts the end back to null.
                            endedDateCal = previousEnd;
                        } else {
                            txtEnd.setText(getResources().getString(R.string.log_hospitalization_end_label, dateFormat.format(endedDateCal.getTime())));
                        }
                    }
                }, mDate.getTime(), false);
                break;
            case GREATER_END_DATE_DIALOG:
                // Shared by both picker callbacks; OK only dismisses it.
                dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.attention)
                        .setMessage(R.string.greater_end_date)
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String newNote;

        switch (requestCode) {
            case 33:
                if (resultCode == RESULT_OK) {
                    // A reply without a note keeps the current one.
                    newNote = data.getStringExtra("note");
                    if ((newNote) != null) {
                        note = newNote;
                    }
                }
                break;
        }

    }

    private void saveLogEntity() {

        HospitalizationLogEntity hospitalizationLog = null;

        if (logEntity != null) {
            hospitalizationLog = logEntity;
        } else {
            hospitalizationLog = new HospitalizationLogEntityImpl();
        }

        // Null calendars are stored as null dates, so a log without an end saves a null end.
        hospitalizationLog.setStart((startedDateCal != null) ? startedDateCal.getTime() : null);
        hospitalizationLog.setEnd((endedDateCal != null) ? endedDateCal.getTime() : null);
        hospitalizationLog.setNote(note);
        // The toggle is saved as 1 when on and 0 when off, matching the check in onCreate.
        hospitalizationLog.setIcu((btnIcu.isChecked() ? 1 : 0));

        saveFailed = false;
        try {
            // lastUpdate is refreshed only on update; an insert leaves it as the entity already
            // has it.
            if (hospitalizationLog.getUniqid() != null) {
                hospitalizationLog.setLastUpdate(new Date());
                StorageHandler.updateHospitalizationLogEntity(hospitalizationLog.getUniqid(), hospitalizationLog, null);
            } else
                StorageHandler.insertHospitalizationLogEntity(hospitalizationLog);
        } catch (DAOException e) {
            e.printStackTrace();
            saveFailed = true;
            Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
            // Returning skips setResult and finish, so the user can retry.
            return;
        }

        // Success returns the starting intent as the result and closes the screen.
        setResult(RESULT_OK, getIntent());
        finish();

    }

}
