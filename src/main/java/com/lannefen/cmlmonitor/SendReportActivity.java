/*
 * Loads a server-built report for the current user and a time range into a WebView. onCreate reads
 * the stored user's email and the "uid" preference, takes start and end Unix times in seconds from
 * intent extras, and loads the resulting URL with JavaScript enabled. A progress dialog shows
 * while loading is below 100 and is hidden at 100. CanOne is opened in onStart and closed in
 * onStop.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.server.AddressConstants;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;

public class SendReportActivity extends Activity {


	private static final String TAG = "SendReportActivity";

	private WebView webView;

	private ProgressDialog progressDialog;

	public void onStart() {
		super.onStart();
		CanOne.open();
	}

	public void onStop() {
		super.onStop();
		CanOne.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CanOne.logState("send_report_page");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_report);

		//recupero common service per recuperare lo userid	    
		SharedPreferences prefs = getSharedPreferences("general_pref", 0);

		// This empty entity is kept when retrieval throws DAOException.
		UserInfoEntity user = new UserInfoEntityImpl();
		try {
			user = StorageHandler.retrieveUserInfoEntity();
		} catch (DAOException e) {
			e.printStackTrace();
		}

		String email = user.getEmail();
		// Falls back to -1 when no "uid" is stored, and that value goes into the URL as is.
		int userID = prefs.getInt("uid", -1);

		// Without the extra, the end is the current time in whole seconds, so 5500 ms gives 5; the
		// start defaults to 0.
		long endUnixtime = getIntent().getLongExtra("com.lannefen.cmlmonitor.MyStatusEndUnixtime", System.currentTimeMillis()/1000L);
		long startUnixtime = getIntent().getLongExtra("com.lannefen.cmlmonitor.MyStatusStartUnixtime", 0);

		progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(getResources().getString(R.string.loading_dialog_msg));
	    progressDialog.setIndeterminate(true);
	    progressDialog.setCancelable(true);
		
		//start webview to send the report with user info
		webView = (WebView) findViewById(R.id.send_report_web_view);
		//settings to support javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
	 
	 
	            public void onProgressChanged(WebView view, int progress) {
	 
	                   //Update the progress dialog with page loading progress
	            	if (progress == 100) {
						// hide rather than dismiss keeps the dialog for later progress events,
						// which call show again below 100.
						progressDialog.hide();
	            	} else {
						progressDialog.show();
	            	}
	            	Log.d(TAG, "progress: " + progress);
	            }
	       });
		// Passing true also drops disk-cached files, so the report is requested again from the
		// server.
		webView.clearCache(true);
		// With uid 7, end 200 and start 100 this gives SERVER_URL +
		// "mobile/report/7/200/100?m=<email>&d=android".
		String urlToCall = AddressConstants.SERVER_URL + "mobile/report/" + userID + "/" + endUnixtime + "/" + startUnixtime + "?m=" + email + "&d=android";
		Log.d(TAG, "loading the report");
		webView.loadUrl(urlToCall);

	}

	@Override
	protected void onPause() {
		progressDialog.dismiss();
		super.onPause();
	}
}
