/*
 * Lets the member choose whether the community shows their username or their full name. onCreate
 * fills two labels from locally stored user info, then a background task reads the current
 * display_name setting from the server and checks the matching radio button. The change listener
 * is attached only after that check, so the check made in code does not trigger a save. Each later
 * user change sends "username" or "fullname" through a save task.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;

import java.util.HashMap;

public class ProfileSettingsActivity extends Activity {
	
	private static final int ERROR_DIALOG = 1;
	private static final int CONNECTION_ERROR_DIALOG = 2;
	
	private TextView txvUsername;
	private TextView txvFullname;
	private RadioGroup rgpDisplayName;
	
	private ProgressDialog progressDialog;
	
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
	protected void onResume() {
		super.onResume();
		CanOne.logState("socialize_setting_page");
	}
	
	/**
	 * Unknown ids fall through to the default implementation, which returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case CONNECTION_ERROR_DIALOG:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.standard_connection_error_message)
					.setPositiveButton(R.string.ok, null)
					.create();
		case ERROR_DIALOG:
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.standard_error_message)
					.setPositiveButton(R.string.ok, null)
					.create();
		default:
			return super.onCreateDialog(id);
		}
	}
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_settings);
        setTitle(R.string.community_profile_settings_title);
        
        progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading_dialog_msg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		txvUsername = (TextView) findViewById(R.id.profile_settings_username); 
		txvFullname = (TextView) findViewById(R.id.profile_settings_fullname); 
		
		rgpDisplayName = (RadioGroup) findViewById(R.id.profile_settings_display_name_rgp); 
		// Nothing is selected until the server setting arrives.
		rgpDisplayName.clearCheck();
		
		// If retrieval throws, this freshly built entity is what the labels below read from.
		UserInfoEntity userInfo = new UserInfoEntityImpl();
		try {
			userInfo = StorageHandler.retrieveUserInfoEntity();
		} catch (DAOException e) {
			e.printStackTrace();
		}
		txvUsername.setText("(" + userInfo.getUsername() + ")");
		txvFullname.setText("(" + userInfo.getFirstname() + " " + userInfo.getLastname() + ")");
		
		retrieveProfileSettings();
	}
	
	/**
	 * Called only from onCreate. When offline, only the connection dialog is shown and the
	 * listener that saves changes is never attached.
	 */
	private void retrieveProfileSettings() {
		if (!ConnectionUtil.isConnectionAvailable(this, "www.community-host.example")) {
			showDialog(CONNECTION_ERROR_DIALOG);
		} else { 
			progressDialog.show();
			GetProfileSettingsAsyncTask getCommunityPostAsyncTask = new GetProfileSettingsAsyncTask();
	    	getCommunityPostAsyncTask.execute();
		}
	}
	
	/**
	 * The server call runs in the background. Success changes nothing on screen because the radio
	 * group already shows the choice; failure only shows the error dialog.
	 */
	private void saveProfileSettings(String displayName) {
		if (!ConnectionUtil.isConnectionAvailable(this, "www.community-host.example")) {
			showDialog(CONNECTION_ERROR_DIALOG);
		} else { 
			progressDialog.show();
			AsyncTask<String, Void, Boolean> saveProfileSettingsAsyncTask = new AsyncTask<String, Void, Boolean>() {
	    		CommunityService communityService = new CommunityService(ProfileSettingsActivity.this); 
	    		@Override
	            protected Boolean doInBackground(String... displayName) {
	            	return communityService.saveProfileSettings(displayName[0]);
	            }
	
	            @Override
	            protected void onPostExecute(Boolean result) {
	            	progressDialog.hide();
	            	if (!result) {
	            		if (!isFinishing()) {
	            			showDialog(ERROR_DIALOG);
	            		}
	            	}
	            }
	        };
	        saveProfileSettingsAsyncTask.execute(displayName);
		}
	}
	
	/**
	 * The result counts only if the map is non-null and the same service instance reports code
	 * 200.
	 */
	private class GetProfileSettingsAsyncTask extends AsyncTask<Void, Void, HashMap<Object, Object>> {
		CommunityService communityService = new CommunityService(ProfileSettingsActivity.this);
		
        @Override
        protected HashMap<Object, Object> doInBackground(Void... params) {
        	HashMap<Object, Object> response = communityService.getProfileSettings();
        	return response;
        }

        @Override
        protected void onPostExecute(HashMap<Object, Object> profileSettings) {
        	progressDialog.hide();
        	if (profileSettings != null && communityService.getResponseCode() == 200 &&
        			ProfileSettingsActivity.this != null) {
        		Object dislpayName = profileSettings.get("display_name");
        		// Any value other than "fullname", including a missing key, selects the username
        		// option.
        		if (dislpayName != null && dislpayName.equals("fullname")) {
        			// The check is skipped when that button is already selected, and no listener
        			// is attached yet at this point.
        			if (rgpDisplayName.getCheckedRadioButtonId() != R.id.profile_display_name_fullname_rdo) {
        				rgpDisplayName.check(R.id.profile_display_name_fullname_rdo);
        			}
				} else {
					if (rgpDisplayName.getCheckedRadioButtonId() != R.id.profile_display_name_username_rdo) {
						rgpDisplayName.check(R.id.profile_display_name_username_rdo);
        			}
				}
        		// Attached only after the initial selection, so loading the setting does not save
        		// it straight back; later changes trigger saveProfileSettings.
        		rgpDisplayName.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.profile_display_name_username_rdo:
							saveProfileSettings("username");
							break;
						case R.id.profile_display_name_fullname_rdo:
							saveProfileSettings("fullname");
							break;
						default:
							break;
						}
					}
				});
        	} else {
        		if (!isFinishing()) {
        			showDialog(ERROR_DIALOG);
        		}
        	}
        }
	}

}
