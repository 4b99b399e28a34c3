/*
 * Runs database synchronization off the UI thread and recovers the session when the server answers
 * 401. doInBackground either syncs or sends an online unregistered user back to CMLMonitor. On a
 * 401, onPostExecute fills in missing credentials in auth_pref and calls callLoginProcedure. That
 * method logs in on a worker thread, then on the UI thread either stores the new session and syncs
 * again under a progress dialog, or prompts for email and password. All steps share the activity
 * field set in doInBackground.
 */
package com.lannefen.cmlmonitor.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lannefen.cmlmonitor.CMLMonitor;
import com.lannefen.cmlmonitor.EntityStorage;
import com.lannefen.cmlmonitor.HomeActivity;
import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.TabApplicationActivity;
import com.lannefen.commons.util.ConnectionUtil;

import java.util.HashMap;

public class SynchronizeAsyncTask extends AsyncTask<Activity , Void, Boolean>{
	private Activity activity;
	private Synchronizer  synchronizer;
	/**
	 * Kept so that dismissLoginDialog can close the re-login prompt from outside.
	 */
	private Dialog loginDialog;

	@Override
	protected Boolean doInBackground(Activity... activities) {
		this.activity = activities[0];
		Boolean success = null;

		if(!isCancelled() && activity != null) {

			//An unregistered user with a connection is sent back to the start screen
			//instead of running the synchronizer.
			boolean isRegistered = 
					activity.getSharedPreferences("general_pref", Context.MODE_PRIVATE).getBoolean("user_registered", false);
			// Registered users sync whether online or not. An unregistered user also syncs while
			// the host is unreachable.
			if(isRegistered || !ConnectionUtil.isConnectionAvailable(activity, AddressConstants.SERVER_HOST_NAME)){
				synchronizer = Synchronizer.getInstance(activity.getApplicationContext());
				try{
					success = synchronizer.synchronizeDatabaseWithServer();
				}catch(Exception e){
					e.printStackTrace();
					success = false;
				}
			} else {
				activity.startActivity(new Intent(activity, CMLMonitor.class));
				activity.finish();
				success = false;
			}
		}
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Skipped when the activity is gone or closing, because every step below touches its
		// windows or preferences.
		if(activity == null || activity.isFinishing()) return;

		activity.setProgressBarIndeterminateVisibility(false);
		// Only a 401 from the synchronizer leads to re-login. Other failures just clear the
		// progress indicator.
		if(!result && synchronizer.getErrorCode() == 401){
			SharedPreferences authPrefs = activity.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
			// Missing stored credentials are filled in, the email from the stored UserInfoEntity
			// and the password from general_pref, so the first login attempt needs no input.
			if(authPrefs.getString("email", null) == null){
				SharedPreferences.Editor authEditor = authPrefs.edit();
				authEditor.putString("email", EntityStorage.getInstance(activity.getApplicationContext()).getUserInfoEntity().getEmail());
				authEditor.commit();
			}
			if(authPrefs.getString("password", null) == null){
				SharedPreferences.Editor authEditor = authPrefs.edit();
				authEditor.putString("password", activity.getSharedPreferences("general_pref", Context.MODE_PRIVATE).getString("password", ""));
				authEditor.commit();
			}
			String email = authPrefs.getString("email", "");
			String password = authPrefs.getString("password", "");
			// Reuses the synchronizer's own facade, so the login goes through the same server
			// client that got the 401.
			callLoginProcedure(email, password, synchronizer.getRestClientFacade());
		}
	}

	/**
	 * The login runs on a new thread and its result is handled on the UI thread. A null result
	 * does nothing. Code OK with a matching uid saves the session and resyncs. Anything else shows
	 * a dialog whose save button calls this method again, so prompting repeats until a login
	 * succeeds or the user cancels.
	 */
	private void callLoginProcedure(final String email, final String password, final RestClientFacade restClientFacade){
		new Thread( new Runnable (){

			public void run(){

				final HashMap<Object,Object> loginReturnParams = restClientFacade.enrolmentLogin(email, password);
				activity.runOnUiThread(new Runnable(){
					@Override							
					public void run() {

						if(loginReturnParams != null){
							if(loginReturnParams.get("code").equals("OK")){
								SharedPreferences prefs = activity.getSharedPreferences("general_pref", Context.MODE_PRIVATE);
								// remote_uid arrives as a string and is compared with the uid in
								// general_pref, so a login as a different account never replaces
								// the session.
								int uid = Integer.valueOf((String) loginReturnParams.get("remote_uid"));
								
								if(uid == prefs.getInt("uid", -1)){
									//Updates the session name and session id
									SharedPreferences.Editor editor = prefs.edit();
									// These are the session_name and session_id that
									// FileProvisionerService sends with its getFiles request.
									editor.putString("session_name", (String) loginReturnParams.get("session_name"));
									editor.putString("session_id",  (String) loginReturnParams.get("session_id"));
									editor.commit();

									SharedPreferences authPrefs = activity.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
									SharedPreferences.Editor authEditor = authPrefs.edit();
									authEditor.putString("email", email);
									authEditor.putString("password", password);
									authEditor.commit();

									//Synchronize again with the new session
									if(activity.isFinishing()) return;


									dismissHomeReminder();

									// Not cancelable. The worker below dismisses it after the
									// second sync, whether or not that sync threw.
									final ProgressDialog progressDialog = new ProgressDialog(activity);

									progressDialog.setTitle(activity.getResources().getString(R.string.loading));
									progressDialog.setMessage(activity.getResources().getString(R.string.synch_data_with_lannefen));
									progressDialog.setIndeterminate(true);
									progressDialog.setCancelable(false);
									progressDialog.show();

									Thread t = new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												synchronizer.synchronizeDatabaseWithServer();
											} catch(Exception e) {
												e.printStackTrace();
											}
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													progressDialog.dismiss();
												}
											});
										}
									});
									t.start();
									// Returning here keeps the login dialog from showing after a
									// successful re-login.
									return;
								}
							} 

							if(!activity.isFinishing()){

								dismissHomeReminder();

								//Request the user for the login and password again
								LayoutInflater inflater = LayoutInflater.from(activity);
								View dialogView = inflater.inflate(R.layout.login_dialog, null);

								final EditText edtEmail  = (EditText) dialogView.findViewById(R.id.email_edit);
								edtEmail.setText(email);
								final EditText edtPassword = (EditText) dialogView.findViewById(R.id.password_edit);

								loginDialog = new AlertDialog.Builder(activity).setTitle(R.string.app_name).
										setView(dialogView).
										setMessage(R.string.login_dialog_message).
										setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												activity.finish();
											}
										}).
										setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,	int which) {
												callLoginProcedure(edtEmail.getText().toString(), edtPassword.getText().toString(), restClientFacade);
											}
										}).
										setOnKeyListener(new DialogInterface.OnKeyListener() {
											@Override
											public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
												// Consuming the back key, together with
												// setCancelable(false), leaves the two buttons as
												// the only way out.
												if(keyCode == KeyEvent.KEYCODE_BACK){
													return true;
												}
												return false;
											}
										}).
										setCancelable(false).
										create();
								loginDialog.show();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Acts only when the activity is exactly TabApplicationActivity showing the tab_home tab,
	 * whose activity is then cast to HomeActivity.
	 */
	private void dismissHomeReminder() {
		if(activity != null && activity.getClass().equals(TabApplicationActivity.class)){
			TabApplicationActivity tabApplicationActivity = (TabApplicationActivity) activity;

			String tabTag = tabApplicationActivity.getTabHost().getCurrentTabTag();
			if(tabTag.equals("tab_home")){
				HomeActivity home = (HomeActivity) tabApplicationActivity.getLocalActivityManager().getActivity(tabTag);
				home.dismissReminder();
			}
		}
	}

	public void dismissLoginDialog(){
		if(loginDialog != null){
			loginDialog.dismiss();
		}
	}

}
