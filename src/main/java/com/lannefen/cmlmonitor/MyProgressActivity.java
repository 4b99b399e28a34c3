/*
 * Shows the latest lab result: its BCR-ABL value as a percentage, its date, and a next-test date
 * 90 days later. The result is reloaded from StorageHandler on every resume. onCreate wires three
 * buttons: one edits the latest result, one opens the chart screen, and one enters a new result.
 * The edit button does nothing until a result has been loaded. A non-cancelable alert, keyed by
 * DIALOG_VERIFICATION_FAILED, shows errorMessage and closes the screen when OK is pressed.
 */
package com.lannefen.cmlmonitor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.LogLabResultActivity;
import com.lannefen.commons.LannefenBaseActivity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyProgressActivity extends LannefenBaseActivity {

    private ProgressDialog progressDialog;
    /**
     * Dialog id handled by onCreateDialog.
     */
    private static final int DIALOG_VERIFICATION_FAILED = 2;
    private String errorMessage;
    /**
     * Latest result shown on screen. It stays null until a load in onResume returns one, and the
     * edit button checks it.
     */
    private LabResultLogEntity labResultLogEntity;

    @Override
    protected void onResume() {
        super.onResume();

        CanOne.logState(getString(R.string.canone_state_my_progress_page));

        // On a DAOException the stack trace is printed and the field keeps its previous value.
        // When that value is null, none of the views below are filled in.
        try {
            labResultLogEntity = StorageHandler.retrieveLatestLabResultLogEntity();
        } catch (DAOException e) {
            e.printStackTrace();
        }

        if (labResultLogEntity != null) {
            // A stored total BCR-ABL value wins. Otherwise the B2A2 and B3A2 parts are summed,
            // each missing part counting as zero, so if both are missing the result is 0.
            double bcrAbl = 0d;

            if (labResultLogEntity.getBcrabl() != null) {
                bcrAbl = labResultLogEntity.getBcrabl();
            } else {
                if (labResultLogEntity.getB2a2() != null) {
                    bcrAbl += labResultLogEntity.getB2a2();
                }
                if (labResultLogEntity.getB3a2() != null) {
                    bcrAbl += labResultLogEntity.getB3a2();
                }
            }

            TextView txtBcrablValue = (TextView)findViewById(R.id.my_progress_latest_bcrabl_value_txt);
            NumberFormat percentInstance = NumberFormat.getPercentInstance();
            percentInstance.setMaximumFractionDigits(3);
            percentInstance.setMinimumFractionDigits(3);
            // The percent formatter multiplies by 100, so dividing first makes the shown number
            // equal the stored one. For example, 0.1 becomes 0.001 and prints as 0.100% IS in a US
            // locale. Exactly three decimals are printed.
            txtBcrablValue.setText(percentInstance.format(bcrAbl/100) + " IS");

            TextView txtBcrablDate = (TextView)findViewById(R.id.my_progress_latest_bcrabl_date_txt);
            DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
            txtBcrablDate.setText(dateFormat.format(labResultLogEntity.getDate()));

            TextView txtBcrablNext = (TextView)findViewById(R.id.my_progress_next_bcrabl_txt);
            Calendar cal = Calendar.getInstance();
            cal.setTime(labResultLogEntity.getDate());
            // The next test date is always 90 calendar days after the latest result, in the same
            // medium date style.
            cal.add(Calendar.DATE, 90);
            txtBcrablNext.setText(dateFormat.format(cal.getTime()));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_progress);

        // Cleared so the edit button stays inert until onResume loads a result.
        labResultLogEntity = null;

        Button btnEdit = (Button)findViewById(R.id.my_progress_edit_btn);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The loaded entity is passed under "logEntity". The enter-new button below starts
                // the same activity without it.
                if (labResultLogEntity != null) {
                    Intent intent = new Intent(getApplicationContext(), LogLabResultActivity.class);
                    intent.putExtra("logEntity", labResultLogEntity);
                    startActivity(intent);
                }
            }
        });

        Button btnViewProgress = (Button)findViewById(R.id.my_progress_view_progress_btn);
        btnViewProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(getApplicationContext(), MyProgressChartActivity.class);
                startActivity(intent);
            }
        });

        Button btnEnterNew = (Button)findViewById(R.id.my_progress_enter_new_btn);
        btnEnterNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CanOne.logAction(getString(R.string.canone_action_enter_new_results_button));
                Intent intent = new Intent(getApplicationContext(), LogLabResultActivity.class);
                startActivity(intent);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.loading));
        progressDialog.setMessage(getResources().getString(R.string.loading_dialog_msg));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Message shown by the verification-failed dialog. It is set here, before any dialog can
        // be built.
        errorMessage = "Verification failed";
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch(id) {
            case DIALOG_VERIFICATION_FAILED:
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.attention)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // OK both closes the dialog and finishes the activity. With
                            // setCancelable(false), this is the only way out of the dialog.
                            dismissDialog(DIALOG_VERIFICATION_FAILED);
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .create();
                break;
        }

        return dialog;
    }

}
