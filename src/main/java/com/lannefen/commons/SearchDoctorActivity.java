/*
 * Builds a DoctorEntity from the typed names and the chosen state, checks the connection, and
 * sends the entity for verification on a background task behind a non-cancelable progress dialog.
 * An OK response opens the results screen with the matches and the entity. Any other outcome,
 * including no connection at all, shows one retry-or-save dialog whose message comes from
 * errorMsg. The entity is kept in a field so that retry and save reuse the last search. RESULT_OK
 * from the results screen, or a save, closes this screen with RESULT_OK for its caller.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.enumeration.ResponseCode;
import com.lannefen.commons.doctor.entity.Doctor;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.entity.DoctorResponse;
import com.lannefen.commons.doctor.entity.impl.DoctorEntityImpl;
import com.lannefen.commons.util.ActivityConstants;
import com.lannefen.commons.util.ConnectionUtil;
import com.lannefen.commons.util.EncoderDecoder;

/** 
 * Used to add a doctor: name and state are verified on the server and the matches are shown
 * in {@link DoctorSearchResultsActivity}. When the server cannot be reached the user may retry
 * or save the doctor as typed.
 * Invoked from {@link MyDoctorsActivity} and {@link SettingsActivity}
 */
public class SearchDoctorActivity extends LannefenBaseActivity implements View.OnClickListener {

	/**
	 * Dialog ids for showDialog; the activity builds each dialog once in onCreateDialog and then
	 * reuses it.
	 */
	private static final int REQUIRED_FIELDS_DIALOG = 1;
	private static final int SEARCH_FAILED_DIALOG = 2;

	private EditText edtFirstName;
	private EditText edtLastName;
	private Spinner sprState;
	private ProgressDialog progressDialog;
	/**
	 * The doctor as typed, sent for verification and passed on to the results screen.
	 */
	private DoctorEntity doctorEntity;
	/**
	 * Message for SEARCH_FAILED_DIALOG. It is set before each showDialog so that onPrepareDialog
	 * can put it on the reused dialog.
	 */
	protected String errorMsg;

	@Override
	protected void onResume() 
	{
		super.onResume();
		CanOne.logState(getString(R.string.canone_state_search_doctor_page));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_doctor);

		edtFirstName = (EditText) findViewById(R.id.search_doctor_first_name_edt);
		edtLastName = (EditText) findViewById(R.id.search_doctor_last_name_edt);
		sprState = (Spinner) findViewById(R.id.search_doctor_state_spr);
		// State names as shown to the user; EncoderDecoder turns the chosen one into its code.
		ArrayAdapter<CharSequence> states = ArrayAdapter.createFromResource(this,
				R.array.us_states_doctor, android.R.layout.simple_spinner_item);
		states.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sprState.setAdapter(states);
		((Button) findViewById(R.id.search_doctor_search_btn)).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.loading));
		progressDialog.setMessage(getString(R.string.loading_dialog_msg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_doctor_search_btn) {
			String firstName = edtFirstName.getText().toString().trim();
			String lastName = edtLastName.getText().toString().trim();
			// The names are trimmed first, so input made only of spaces counts as missing.
			if (firstName.length() == 0 || lastName.length() == 0) {
				showDialog(REQUIRED_FIELDS_DIALOG);
				return;
			}
			// The state stays null when the spinner has no selection.
			String state = (sprState.getSelectedItem() != null)
					? EncoderDecoder.getOriginalString(sprState.getSelectedItem().toString(), getApplicationContext()) : null;

			// A new entity is made for each search, so a later retry or save uses these values and
			// not those of an earlier search.
			doctorEntity = new DoctorEntityImpl();
			doctorEntity.setFirstname(firstName);
			doctorEntity.setLastname(lastName);
			doctorEntity.setState(state);
			doctorEntity.setLive(true);
			callSearchProcedure();
		}
	}

	private void callSearchProcedure() {
		// When offline, the same failure dialog is used with its default message, so Retry comes
		// back here and checks again.
		if (!ConnectionUtil.isConnectionAvailable(this, getString(R.string.server_host_name))) {
			errorMsg = getString(R.string.search_doctor_delete_dialog_msg);
			showDialog(SEARCH_FAILED_DIALOG);
		} else {
			progressDialog.show();
			new SearchDoctorAsyncTask().execute(doctorEntity);
		}
	}

	/**
	 * Forwards the results screen's outcome: a saved doctor closes this screen as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome of the results screen, such as Back, leaves this screen open for
		// another search.
		if (requestCode == ActivityConstants.DOCTOR_SEARCH_RESULTS_ACTIVITY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Needed because the cached dialog would otherwise keep the message from its first
		// showing.
		case SEARCH_FAILED_DIALOG:
			((AlertDialog) dialog).setMessage(errorMsg);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case REQUIRED_FIELDS_DIALOG:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.attention)
			.setMessage(R.string.search_doctor_required_fields_dialog)
			.setPositiveButton(R.string.ok, null)
			.create();
			break;
		case SEARCH_FAILED_DIALOG:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.attention)
			.setMessage(errorMsg)
			.setPositiveButton(R.string.search_doctor_delete_dialog_retry_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					callSearchProcedure();
				}
			})
			.setNegativeButton(R.string.search_doctor_delete_dialog_save_btn, new DialogInterface.OnClickListener() {
				// Saves the doctor unverified, without an NPI number.
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						// A DAOException is only logged; the screen still reports RESULT_OK and
						// closes.
						StorageHandler.insertDoctorEntity(doctorEntity);
					} catch (DAOException e) {
						e.printStackTrace();
					}
					setResult(RESULT_OK);
					finish();
				}
			})
			.create();
			break;
		default:
			break;
		}
		// Null for an unknown id.
		return dialog;
	}

	private class SearchDoctorAsyncTask extends AsyncTask<DoctorEntity, Void, Object>
	{
		@Override
		protected Object doInBackground(DoctorEntity... params)
		{
			try {
				// The exception is returned instead of thrown, so onPostExecute on the UI thread
				// can treat it like any other non-OK outcome.
				return Factory.getInstance().getDoctorService().verify(params[0]);
			} catch (LannefenServiceException wse) {
				return wse;
			}
		}

		@Override
		protected void onPostExecute(Object response)
		{
			progressDialog.dismiss();
			// The screen may have been closed while the request ran, and then no dialog or
			// activity is started.
			if (isFinishing())
				return;

			if (response instanceof DoctorResponse
					&& ResponseCode.OK.equals(((DoctorResponse) response).getCode())) {
				// The results screen needs an array, even when nothing matched.
				Doctor[] matches = ((DoctorResponse) response).getMatches();
				Intent intent = new Intent(SearchDoctorActivity.this, DoctorSearchResultsActivity.class);
				intent.putExtra("DoctorSearchResults", (matches != null) ? matches : new Doctor[0]);
				// The typed entity goes along under "DoctorEntity", next to the matches.
				intent.putExtra("DoctorEntity", doctorEntity);
				startActivityForResult(intent, ActivityConstants.DOCTOR_SEARCH_RESULTS_ACTIVITY);
			} else {
				String msg = (response instanceof DoctorResponse) ? ((DoctorResponse) response).getMsg() : null;
				// Example: a DoctorResponse with a non-OK code and the message "No match" shows
				// that message. An exception, a null response or an empty message falls back to
				// the generic text.
				errorMsg = (msg != null && msg.length() > 0) ? msg : getString(R.string.search_doctor_delete_dialog_msg);
				showDialog(SEARCH_FAILED_DIALOG);
			}
		}
	}
}
