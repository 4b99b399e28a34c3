/*
 * Signs a user in from an e-mail and password form. The save button checks connectivity, shows a
 * blocking progress dialog and hands the entered credentials to a background task that calls the
 * enrolment service's login. On an OK response the uid and credentials are persisted through
 * saveLoggedInUser and the activity finishes with result -4. A service exception or no connection
 * finishes it with -3. Any other response code, or an exception while handling the response, keeps
 * the activity open and shows the login-failed dialog with the text held in errorMsg.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.core.entity.enumeration.ResponseCode;
import com.lannefen.commons.enrolment.entity.Enrolment;
import com.lannefen.commons.enrolment.entity.EnrolmentResponse;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentImpl;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;
import com.lannefen.commons.util.ConnectionUtil;

public class LoginActivity extends LannefenBaseActivity {
	
	/**
	 * Created once in onCreate and not cancelable, so it blocks the form while the login task runs
	 * until onPostExecute dismisses it or the activity finishes.
	 */
	private ProgressDialog progressDialog;
	private static final int DIALOG_LOGIN_FAILED = 2;
    /**
     * Last failure message, assigned before showDialog so that both onCreateDialog and
     * onPrepareDialog read the current text.
     */
    protected String errorMsg;
    
    @Override
    protected void onResume() {
    	super.onResume();
    	CanOne.logState(getString(R.string.canone_state_login_page));
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login);
		
		Button btnSave = (Button) findViewById(R.id.login_save_btn);
		btnSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				callLoginProcedure();
			}
		});
		
		Button btnCancel = (Button) findViewById(R.id.login_cancel_btn);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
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
	
	/**
	 * showDialog builds the login-failed dialog once and then reuses it, so its message is
	 * refreshed here before every display; without this a second failure would show the first
	 * failure's text.
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
    	switch(id)
    	{
			case DIALOG_LOGIN_FAILED:
				((AlertDialog) dialog).setMessage(errorMsg);
			break;
			default:
			break;
    	}
    }
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		
		switch(id)
		{
			case DIALOG_LOGIN_FAILED:
				// The single button only dismisses the dialog, leaving the form and its typed
				// values in place for another attempt.
				dialog = new AlertDialog.Builder(LoginActivity.this)
				.setTitle(R.string.attention)
				.setMessage(errorMsg)
				.setPositiveButton(R.string.login_return_to_login_btn, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
		            {									
		            	dismissDialog(DIALOG_LOGIN_FAILED);
		            }
				}).create();
			break;
			default:
				dialog = null;
			break;
		}
		
		return dialog;
	}
	
	public void callLoginProcedure()
	{
		// With no reachable server host, no task is started and the caller receives result code
		// -3, the same code used when the service throws.
		if(!ConnectionUtil.isConnectionAvailable(this, getString(R.string.server_host_name)))
		{
			setResult(-3);
			finish();
		}
		else
		{
			progressDialog.show();
			
			EditText txtEmail = (EditText) findViewById(R.id.login_email_edt);
			EditText txtPassword = (EditText) findViewById(R.id.login_password_edt);
			
			// A new task is created per click because an AsyncTask instance can be executed only
			// once; the fields are read here on the UI thread, not in doInBackground.
			new LoginAsyncTask().execute(new EnrolmentImpl(txtEmail.getText().toString(), txtPassword.getText().toString()));
		}
	}
	
	/**
	 * Stores a logged-in (or newly registered) user: uid and flags in general_pref, the
	 * credentials in auth_pref, uid and e-mail in the local user record.
	 */
	static void saveLoggedInUser(Context context, int uid, Enrolment enrolment) throws DAOException {
		// USER REGISTRATION
		SharedPreferences general_pref = context.getSharedPreferences("general_pref", Context.MODE_PRIVATE);
		// commit() writes synchronously, so uid and flags are stored before the auth preferences
		// and the local user record are written.
		SharedPreferences.Editor editor = general_pref.edit();
		editor.putInt("uid", uid);
		editor.putBoolean("user_registered", true);
		editor.putString("password", enrolment.getPassword());
		editor.commit();

		SharedPreferences authPrefs = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = authPrefs.edit();
		edt.putString("email", enrolment.getEmail());
		edt.putString("password", enrolment.getPassword());
		edt.commit();

		// USER INFO ENTRY SAVE
		UserInfoEntityImpl entity = new UserInfoEntityImpl();
		entity.setUid(uid);
		entity.setEmail(enrolment.getEmail());
		// Only uid and email are flagged, so the update call is given just those two attributes of
		// the entity.
		Fields fields = new Fields();
		fields.put("uid", true);
		fields.put("email", true);
		Factory.getInstance().getUserInfoEntityManage().update(null, entity, fields);
	}


	/**
	 * Runs login off the UI thread and returns either the service response or the caught
	 * LannefenServiceException as a plain Object, so onPostExecute tells the outcomes apart by
	 * type.
	 */
	private class LoginAsyncTask extends AsyncTask<Enrolment, Void, Object>
	{
		Enrolment enrolment;
		
		@Override
        protected Object doInBackground(Enrolment... params)
        {
			// Kept so onPostExecute can persist the same credentials that were sent to the
			// service.
			enrolment = params[0];
			
			Object result = null;
        	
        	try
        	{
        		result = Factory.getInstance().getEnrolmentService().login(params[0]);
        	}
        	catch(LannefenServiceException wse)
        	{
        		result = wse;
        	}
        	
        	return result;
        }
		
		@Override
        protected void onPostExecute(Object response)
        {
        	if(response instanceof LannefenServiceException)
        	{
        		setResult(-3);
        		finish();
        	}
        	else
        	{
        		try
        		{
	 	 	 	 	// A null result or a result of another type fails here or at getCode(), and
	 	 	 	 	// falls into the catch below to be reported through the failure dialog.
	 	 	 	 	EnrolmentResponse enrolmentResponse = (EnrolmentResponse) response;
	 	 	 	 	
		 	 	 	if(enrolmentResponse.getCode().equals(ResponseCode.OK))
		 	 	 	{
		 	 	 		saveLoggedInUser(LoginActivity.this, enrolmentResponse.getUid(), enrolment);
			 	 	 	progressDialog.dismiss();
			 	 	 	
			 	 	 	setResult(-4);
			 	 	 	finish();
		 	 	 	}
		 	 	 	else
		 	 	 	{
		 	 	 		progressDialog.dismiss();
		 	 	 		
		 	 	 		errorMsg = enrolmentResponse.getMsg();
		 	 	 		
		 	 	 		// The dialog is skipped when the activity is already finishing, since its
		 	 	 		// window is going away.
		 	 	 		if(!isFinishing())
		 	 	 			showDialog(DIALOG_LOGIN_FAILED);
		 	 	 	}
        		}
        		catch(Exception e)
 	 			{
 	 	 			e.printStackTrace();
 	 	 			
 	 	 			// A DAOException thrown by saveLoggedInUser after an OK response also lands
 	 	 			// here, so a login whose local save fails still shows the failure dialog.
 	 	 			errorMsg = e.getMessage();
 	 	 			
 	 	 			progressDialog.dismiss();
 	 	 			
 	 	 			if(!isFinishing())
 	 	 				showDialog(DIALOG_LOGIN_FAILED);
 	 	 		}
        	}
        }
	}
}
