/*
 * Decides at creation from the "general_pref" preferences where to go: straight to the main
 * screen, through a password dialog, or to this screen's login and register buttons. The login and
 * registration screens are started for a result. RESULT_SUCCESS from either one opens the main
 * screen, while RESULT_NO_CONNECTION shows a notice. All dialogs go through showDialog and
 * onCreateDialog, so each is built once and reused.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannefen.commons.util.ActivityConstants;
import com.lannefen.commons.util.ConnectionUtil;

/**
 * First screen of the app: a registered user goes on to the main tabs (behind the app password
 * when Settings enabled one); anyone else logs in or registers here.
 */
public class RegisterLoginActivity extends LannefenBaseActivity {

	/** True: the app talks to the test hosts (read as CMLMonitor.TEST by the server classes). */
	public static final boolean TEST = true;

	/** The main screen of the app, in the app's own package. */
	private static final String MAIN_ACTIVITY = ".TabApplicationActivity";

	/**
	 * Each id maps to one case in onCreateDialog; the ids only need to be distinct within this
	 * activity.
	 */
	private static final int DIALOG_NO_CONNECTION = 1;
	private static final int DIALOG_CONNECTION_REQUIRED = 2;
	private static final int DIALOG_PASSWORD = 3;
	private static final int DIALOG_WRONG_PASSWORD = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences general_pref = getSharedPreferences("general_pref", MODE_PRIVATE);
		// A registered user never sees the layout. The password dialog is shown over the empty
		// window, and the early return skips setting up the buttons.
		if (general_pref.getBoolean("user_registered", false)) {
			if (general_pref.getBoolean("password_enabled", false))
				showDialog(DIALOG_PASSWORD);
			else
				openMainActivity();
			return;
		}

		setContentView(R.layout.register_login);

		Button btnLogIn = (Button) findViewById(R.id.register_login_log_in_btn);
		btnLogIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (connectionAvailable())
					startActivityForResult(new Intent(RegisterLoginActivity.this, LoginActivity.class), ActivityConstants.LOGIN_ACTIVITY);
			}
		});

		Button btnRegister = (Button) findViewById(R.id.register_login_register_now_btn);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (connectionAvailable())
					startActivityForResult(new Intent(RegisterLoginActivity.this, RegistrationActivity.class), ActivityConstants.REGISTRATION_ACTIVITY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every request code is handled the same way. Other result codes, such as a cancel, leave
		// this screen as it is. The isFinishing check avoids showing a dialog while the activity
		// is closing.
		if (resultCode == ActivityConstants.RESULT_SUCCESS)
			openMainActivity();
		else if (resultCode == ActivityConstants.RESULT_NO_CONNECTION && !isFinishing())
			showDialog(DIALOG_NO_CONNECTION);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_NO_CONNECTION:
				return messageDialog(R.string.register_login_no_connection_dialog_msg, false);
			case DIALOG_CONNECTION_REQUIRED:
				return messageDialog(R.string.register_login_connection_required_dialog_msg, false);
			case DIALOG_WRONG_PASSWORD:
				return messageDialog(R.string.register_login_wrong_password_dialog_msg, true);
			case DIALOG_PASSWORD:
				// Inflated once with the dialog, so the same field keeps its text between showings
				// until a wrong entry clears it.
				final View view = LayoutInflater.from(this).inflate(R.layout.password_protection_dialog, null);
				return new AlertDialog.Builder(this)
					.setTitle(R.string.register_login_password_protection_dialog_title)
					.setView(view)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							EditText edtPassword = (EditText) view.findViewById(R.id.edt_password_protection);
							String password = getSharedPreferences("general_pref", MODE_PRIVATE).getString("password", "");
							// A wrong entry clears the field and shows a notice whose OK button
							// brings this dialog back.
							if (password.equals(edtPassword.getText().toString())) {
								openMainActivity();
							} else {
								edtPassword.setText("");
								showDialog(DIALOG_WRONG_PASSWORD);
							}
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Cancelling the password prompt closes this screen without opening
							// the main one.
							finish();
						}
					}).create();
			default:
				return super.onCreateDialog(id);
		}
	}

	private Dialog messageDialog(int message, final boolean askPasswordAgain) {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.attention)
			.setMessage(message)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					// Only the wrong-password notice loops back to the password prompt; the
					// connection notices just close.
					if (askPasswordAgain)
						showDialog(DIALOG_PASSWORD);
				}
			}).create();
	}

	/**
	 * Shows the connection-required notice itself on failure, so callers only need to check the
	 * returned flag.
	 */
	private boolean connectionAvailable() {
		if (ConnectionUtil.isConnectionAvailable(this, getString(R.string.server_host_name)))
			return true;
		showDialog(DIALOG_CONNECTION_REQUIRED);
		return false;
	}

	private void openMainActivity() {
		// The class name is built from the package, so in package com.example the target is
		// com.example.TabApplicationActivity. Calling finish keeps Back from returning here.
		startActivity(new Intent().setClassName(this, getPackageName() + MAIN_ACTIVITY));
		finish();
	}
}
