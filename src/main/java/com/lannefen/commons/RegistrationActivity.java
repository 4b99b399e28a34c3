/*
 * Collects and checks the registration form on the UI thread, then sends an Enrolment through an
 * AsyncTask while a non-cancelable progress dialog blocks the screen. The task returns either the
 * service response or the thrown LannefenServiceException as one Object. onPostExecute uses it to
 * tell success, service failure and a refusal by the server apart. Form errors and refusals go
 * through errorMsg and one reusable message dialog. Success and service failure end the screen
 * with a result for the caller.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvifen.canone.CanOne;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.core.entity.enumeration.ResponseCode;
import com.lannefen.commons.enrolment.entity.Enrolment;
import com.lannefen.commons.enrolment.entity.EnrolmentResponse;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentImpl;
import com.lannefen.commons.util.ActivityConstants;

/**
 * A new account: e-mail (typed twice), password and the terms, registered through
 * EnrolmentService; on success the user is stored as LoginActivity does and the result is
 * RESULT_SUCCESS (-4), or RESULT_NO_CONNECTION (-3) when the service fails.
 */
public class RegistrationActivity extends LannefenBaseActivity {

	private static final int DIALOG_MESSAGE = 1;

	private static final String PRIVACY_POLICY_LINK = "cmlmonitor://com.lannefen.cmlmonitor/Privacy Policy";

	private ProgressDialog progressDialog;
	/**
	 * Message for the next DIALOG_MESSAGE. It is set before showDialog and copied into the dialog
	 * by onPrepareDialog.
	 */
	private String errorMsg;

	@Override
	protected void onResume() {
		super.onResume();
		CanOne.logState(getString(R.string.canone_state_registration_page));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registration);

		CheckBox cbxTerms = (CheckBox) findViewById(R.id.registration_terms_of_use_cbx);
		// The link sits inside the checkbox label, and LinkMovementMethod makes it tappable.
		cbxTerms.setText(Html.fromHtml(getString(R.string.registration_i_agree_chk) + " <a href=\"" + PRIVACY_POLICY_LINK + "\">"
			+ getString(R.string.registration_i_agree_chk_privacy) + "</a>"));
		cbxTerms.setMovementMethod(LinkMovementMethod.getInstance());

		((Button) findViewById(R.id.btn_terms)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The terms screen's result is not read here; only the checkbox gates
				// registration.
				startActivityForResult(new Intent(RegistrationActivity.this, TermsOfServiceActivity.class), ActivityConstants.TERMS_OF_SERVICE_ACTIVITY);
			}
		});

		((Button) findViewById(R.id.registration_save_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});

		((Button) findViewById(R.id.registration_cancel_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.loading));
		progressDialog.setMessage(getString(R.string.loading_dialog_msg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	private void register() {
		// Both e-mail fields are trimmed but the password is not, so leading or trailing spaces
		// become part of it.
		String email = ((EditText) findViewById(R.id.registration_email_edt)).getText().toString().trim();
		String confirmEmail = ((EditText) findViewById(R.id.registration_confirm_email_edt)).getText().toString().trim();
		String password = ((EditText) findViewById(R.id.registration_password_edt)).getText().toString();

		if (email.length() == 0 || confirmEmail.length() == 0 || password.length() == 0)
			showMessage(getString(R.string.registration_complete_fields_dialog_msg));
		else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
			showMessage(getString(R.string.registration_correct_email_dialog_msg));
		else if (!email.equals(confirmEmail))
			showMessage(getString(R.string.registration_email_mismatch_dialog_msg));
		else if (!((CheckBox) findViewById(R.id.registration_terms_of_use_cbx)).isChecked())
			showMessage(getString(R.string.registration_check_terms_dialog_msg));
		else {
			progressDialog.show();
			new RegistrationAsyncTask().execute(new EnrolmentImpl(email, password));
		}
	}

	private void showMessage(String message) {
		errorMsg = message;
		// Skipped once the screen is finishing, because the task may report after the screen has
		// started closing.
		if (!isFinishing())
			showDialog(DIALOG_MESSAGE);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Needed because the activity reuses the dialog built on its first showing, which would
		// otherwise keep its first message.
		if (id == DIALOG_MESSAGE)
			((AlertDialog) dialog).setMessage(errorMsg);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_MESSAGE)
			return new AlertDialog.Builder(this)
				.setTitle(R.string.attention)
				.setMessage(errorMsg)
				.setPositiveButton(R.string.ok, null).create();
		return super.onCreateDialog(id);
	}

	private class RegistrationAsyncTask extends AsyncTask<Enrolment, Void, Object> {
		/**
		 * Kept from doInBackground so that onPostExecute can pass it, with the returned uid, to
		 * saveLoggedInUser.
		 */
		Enrolment enrolment;

		@Override
		protected Object doInBackground(Enrolment... params) {
			enrolment = params[0];
			try {
				return Factory.getInstance().getEnrolmentService().register(enrolment);
			} catch (LannefenServiceException wse) {
				return wse;
			}
		}

		@Override
		protected void onPostExecute(Object response) {
			progressDialog.dismiss();
			if (response instanceof LannefenServiceException) {
				// Any service exception, not only a lost connection, ends the screen with
				// RESULT_NO_CONNECTION, which RegisterLoginActivity answers with its no-connection
				// notice.
				setResult(ActivityConstants.RESULT_NO_CONNECTION);
				finish();
				return;
			}
			try {
				EnrolmentResponse enrolmentResponse = (EnrolmentResponse) response;
				// A non-OK code keeps the screen open and shows the server's message, so the form
				// can be corrected.
				if (enrolmentResponse.getCode().equals(ResponseCode.OK)) {
					LoginActivity.saveLoggedInUser(RegistrationActivity.this, enrolmentResponse.getUid(), enrolment);
					setResult(ActivityConstants.RESULT_SUCCESS);
					finish();
				} else {
					showMessage(enrolmentResponse.getMsg());
				}
			} catch (Exception e) {
				// Reached when the response is not an EnrolmentResponse or its code is null; the
				// exception's message is shown as it is.
				e.printStackTrace();
				showMessage(e.getMessage());
			}
		}
	}
}
