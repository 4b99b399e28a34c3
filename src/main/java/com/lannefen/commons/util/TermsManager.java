/*
 * Keeps the terms-of-service and privacy-policy files in a terms folder under the app's files
 * directory, checks them against the stored version and records whether the user accepted them.
 * State lives in static fields that the constructor fills, so a TermsManager must be built before
 * the path getters are called, or they return a path starting with "null". Preferences come from
 * Factory's general prefs on each call.
 */
package com.lannefen.commons.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannefen.commons.core.Factory;
import com.lannefen.commons.fileprovisioner.FileProvisionerHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsManager {
	
	private static final String TERMS_OF_SERVICE_FILE_NAME = "terms.html";
	private static final String PRIVACY_POLICY_FILE_NAME = "privacy.html";
	
	private static final String TERMS_FILES_VERSION_KEY = "TermsFilesVersion";
	private static final String TERMS_ACCEPTED_KEY = "TermsAccepted";
	
	private static int localVersion;
	private static boolean accepted;	
	
	private static String absolutePath;

	public TermsManager(Context ctx) {
		
		// 0 is the default when nothing is stored.
		localVersion = Factory.getInstance().getGeneralPrefs().getInt(TERMS_FILES_VERSION_KEY, 0);
		
		absolutePath = ctx.getFilesDir().getAbsolutePath();
		
		File termsDir= new File(absolutePath + "/terms");
		if (!termsDir.exists()){
			// mkdir creates only this last folder; the files directory above it already exists.
			termsDir.mkdir();
		}
	}
	
	/** 
	 * Download Terms files if it is necessary.
	 */
	public void updateTermsFiles() {	
		SharedPreferences generalPrefs = Factory.getInstance().getGeneralPrefs();
		accepted = generalPrefs.getBoolean(TERMS_ACCEPTED_KEY, false);
		
		JSONObject options = new JSONObject();
		try {
			// The current accepted flag is sent along in the options.
			options.put("accepted", accepted);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		FileProvisionerHandler fileProvisioner = new FileProvisionerHandler(localVersion, absolutePath + "/terms/", "terms", options);
		try {
			fileProvisioner.updateFileSystem();
			
			// Get server response options and new terms version
			JSONObject responseOptions = fileProvisioner.getResponseOptions();
			Integer newVersion = fileProvisioner.getNewVersion();
			
			// Update terms accepted value
			accepted = responseOptions.getBoolean("accepted");
			
			// Update version and accepted
			SharedPreferences.Editor editor = generalPrefs.edit();
			// The version only grows: with 3 stored and 2 returned, 3 stays; the static
			// localVersion is not changed here, but isAccepted re-reads it.
			if (newVersion > localVersion) {
				editor.putInt(TERMS_FILES_VERSION_KEY, newVersion);			
			}
			editor.putBoolean(TERMS_ACCEPTED_KEY, accepted);
			editor.commit();				
		} catch (Exception e) {
			// Any failure, including a missing "accepted" entry or a null version, leaves both
			// stored preferences as they were.
			e.printStackTrace();
		}				
	}
	
	/** 
	 * Check if if the user has accepted the Terms of Service.
	 */
	public static boolean isAccepted() {
		SharedPreferences generalPrefs = Factory.getInstance().getGeneralPrefs();
		accepted = (generalPrefs != null ? generalPrefs.getBoolean(TERMS_ACCEPTED_KEY, false) : false);
		localVersion = (generalPrefs != null ? generalPrefs.getInt(TERMS_FILES_VERSION_KEY, 0) : 0);
		// True when accepted, or when the stored version is still 0; missing prefs count as
		// version 0 and so also give true.
		return (accepted || localVersion == 0 ? true : false);
	}
	
	/** 
	 * @return Absolute path of Terms of Service file 
	 */
	public static String getTermsOfServicePath() {
		return absolutePath + "/terms/" + TERMS_OF_SERVICE_FILE_NAME;
	}
	
	/** 
	 * @return Absolute path of Privacy Policy file 
	 */
	public static String getPrivacyPolicyPath() {
		return absolutePath + "/terms/" + PRIVACY_POLICY_FILE_NAME;
	}
	
	/** 
	 * Stores that the user has accepted the terms.
	 */
	public static void setAccepted() {
		SharedPreferences generalPrefs = Factory.getInstance().getGeneralPrefs();
		SharedPreferences.Editor editor = generalPrefs.edit();
		// Only the stored flag changes; isAccepted re-reads it, so the static field catches up on
		// its next call.
		editor.putBoolean(TERMS_ACCEPTED_KEY, true);
		editor.commit();
	}
}
