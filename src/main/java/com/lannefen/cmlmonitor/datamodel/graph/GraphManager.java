/*
 * Copies the chart HTML assets bundled under the app's "charts" asset folder into internal
 * storage, returns paths to those chart files, and refreshes the files from a server. The
 * constructor reads the stored static and downloaded versions from the "graph_pref" preferences
 * and then copies the assets on every construction. updateGraph stores the day range, runs a
 * FileProvisionerService download using credentials taken from "auth_pref", and returns the error
 * code and message that this run left in fields. A static flag set by resetStaticVersion makes the
 * next constructed instance zero the stored static version before reading it.
 */
package com.lannefen.cmlmonitor.datamodel.graph;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.server.FileProvisionerService;
import com.lannefen.commons.core.StorageHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphManager {

	private SharedPreferences pref;
	/**
	 * Preference keys under which the static and downloaded file versions persist in "graph_pref".
	 */
	private static final String STATIC_VERSION_KEY = "graphStaticFilesVersion";
	private static final String DOWNLOADED_VERSION_KEY = "graphDownloadFilesVersion";
	private static final String TAG = "GraphManager";

	private Integer staticVersion;
	private Integer downloadedVersion;

	private final Context ctx;

	private String absolutePath;

	private static final String MY_STATUS_CHART_FILE_NAME = "Details.html";
	private static final String MY_PROGRESS_CHART_FILE_NAME = "my_progress.html";
	private static final String MY_PROGRESS_CHART_LANDSCAPE_FILE_NAME = "my_progress_landscape.html";

	private int daysInRange;

	/**
	 * Written only through setUpdatingStatusWithError and read by getUpdatingStatus. When a run
	 * sets no error, they keep whatever an earlier run on this instance left, and stay null on a
	 * new instance.
	 */
	private Integer errCode;
	private String errString;

	/**
	 * Static, so one call to resetStaticVersion affects whichever instance is constructed next;
	 * that constructor clears it again.
	 */
	private static boolean resetStaticVersion = false;

	public GraphManager(Context ctx) {

		this.ctx = ctx;
		this.pref = this.ctx.getSharedPreferences("graph_pref", Context.MODE_PRIVATE);
		// The reset is written before the reads below, so staticVersion reads back as 0 in this
		// case.
		if (resetStaticVersion) {
			SharedPreferences.Editor editorPref = pref.edit();
			editorPref.putInt(STATIC_VERSION_KEY, 0);
			editorPref.commit();
			resetStaticVersion = false;
		}

		this.staticVersion = pref.getInt(GraphManager.STATIC_VERSION_KEY, 0);
		this.downloadedVersion = pref.getInt(GraphManager.DOWNLOADED_VERSION_KEY, 0);
		this.absolutePath = this.ctx.getFilesDir().getAbsolutePath();

		Log.d(TAG, "Current Graph Static File Version: " + this.staticVersion);
		Log.d(TAG, "Current Graph Downloaded Files Version: " + this.downloadedVersion);

		new File(this.absolutePath + "/charts").mkdir();

		// The copy overwrites the chart files on every construction. Version 1 is stored only when
		// every asset was copied; on failure the stored value is left unchanged.
		if (copyFiles("charts", this.absolutePath + "/charts")) {
			this.staticVersion = 1;
			SharedPreferences.Editor editorPref = pref.edit();
			editorPref.putInt(STATIC_VERSION_KEY, this.staticVersion);
			editorPref.commit();
		}
	}

	/**
	 * Recursively mirrors an asset folder into pathTo. Returns true only if every entry was
	 * copied. A failing subfolder returns false at once, and an IOException also yields false;
	 * files copied before the failure stay on disk.
	 */
	private boolean copyFiles(String pathFrom, String pathTo) {

		boolean retVal = false;

		try {
			AssetManager assets = this.ctx.getAssets();
			String[] list = assets.list(pathFrom);

			for (int i = 0; i < list.length; i++) {
				String file = list[i];
				Log.d(TAG, file);
				// entries without an extension are treated as directories
				if (file.indexOf(".") < 0) {
					String paht = pathTo + "/" + file;
					new File(paht).mkdir();
					if (!copyFiles(pathFrom + "/" + file, paht))
						return false;
				}
				else {
					InputStream is = assets.open(pathFrom + "/" + file);
					// The buffer is sized from available(), and the whole asset is read with a
					// single read call.
					byte[] b = new byte[is.available()];
					is.read(b);
					is.close();
					File of = new File(pathTo + "/" + file);
					of.createNewFile();
					FileOutputStream os = new FileOutputStream(of);
					os.write(b);
					os.close();
				}
			}
			retVal = true;
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return retVal;
	}

	public HashMap<String, Object> getMyStatusGraphPath() {

		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("path", this.absolutePath + "/charts/" + MY_STATUS_CHART_FILE_NAME);
		return result;
	}

	public String getMyProgressGraphPath() {

		int orientation = this.ctx.getResources().getConfiguration().orientation;
		// Landscape picks the landscape file; any other orientation value gets the portrait file.
		return (orientation == Configuration.ORIENTATION_LANDSCAPE) ? this.absolutePath + "/charts/" + MY_PROGRESS_CHART_LANDSCAPE_FILE_NAME : this.absolutePath + "/charts/" + MY_PROGRESS_CHART_FILE_NAME;

	}

	public HashMap<String, Object> updateGraph(int daysInRange) {

		this.daysInRange = daysInRange;

		updateFileSystem();
		// The returned map holds the fields as updateFileSystem left them, under the keys
		// "errstring" and "errcode".
		return getUpdatingStatus();
	}

	@SuppressWarnings("boxing")
	private void updateFileSystem() {

		// Get the email and password for the file provisioner request
		SharedPreferences authPref = this.ctx.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
		String email = authPref.getString("email", null);
		String password = null;
		// If StorageHandler throws, email stays null and null is what gets stored.
		if (email == null) {
			SharedPreferences.Editor editorPref = authPref.edit();
			try {
				email = StorageHandler.retrieveUserInfoEntity().getEmail();
			}
			catch (DAOException e) {
				e.printStackTrace();
			}
			editorPref.putString("email", email);
			editorPref.commit();
		}
		password = authPref.getString("password", null);
		// The password is copied from general_pref, falling back to "" when it is absent there
		// too.
		if (password == null) {
			// fall back to the password stored in general_pref
			SharedPreferences generalPref = this.ctx.getSharedPreferences("general_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editorPref = authPref.edit();
			editorPref.putString("password", generalPref.getString("password", ""));
			editorPref.commit();
		}

		final JSONObject filter = new JSONObject();

		try {
			// Values are read back from authPref, so the ones just written are the ones sent.
			filter.put("email", authPref.getString("email", ""));
			filter.put("password", authPref.getString("password", ""));
			filter.put("number_of_days", this.daysInRange);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		FileProvisionerService provisioner = new FileProvisionerService(this.ctx, this.downloadedVersion, this.absolutePath + "/charts/", "chart", filter);

		try {
			provisioner.updateFileSystem();
			HashMap<String, Object> error = provisioner.getError();
			Integer newVersion = provisioner.getNewVersion();
			if (error != null) setUpdatingStatusWithError((Integer) error.get("errtype"), (String) error.get("errmsg"));
			// A value of -1 means no version was provided. Error 11 then replaces any error set
			// just above.
			if (newVersion != -1) {
				SharedPreferences.Editor editorPref = pref.edit();
				editorPref.putInt(DOWNLOADED_VERSION_KEY, newVersion);
				editorPref.commit();
			}
			else {
				setUpdatingStatusWithError(11, this.ctx.getResources().getString(R.string.my_chart_not_available_msg));
			}
		}
		catch (Exception e) {
			Log.e(TAG, "Error method updateFileSystemWithServerData of GraphManager", e);
			// Any exception from the provisioner lands here instead of propagating to updateGraph.
			checkIfGraphDataIsPresentOnFileSystem();
		}
	}

	@SuppressWarnings("boxing")
	private void checkIfGraphDataIsPresentOnFileSystem() {

		// A nonzero downloaded version means an earlier download exists, so code 0 with an empty
		// message is reported; with version 0, code 10 is reported.
		if (this.downloadedVersion != 0) {
			// If you are having problems connecting to the server check the graph files on file
			// system
			setUpdatingStatusWithError(0, "");
		}
		else {
			setUpdatingStatusWithError(10, this.ctx.getResources().getString(R.string.my_chart_must_be_connected_msg));
		}
	}

	@SuppressWarnings("boxing")
	private void setUpdatingStatusWithError(Integer err, String str) {

		this.errCode = err;
		this.errString = str;
	}

	@SuppressWarnings("boxing")
	private HashMap<String, Object> getUpdatingStatus() {

		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("errstring", this.errString);
		result.put("errcode", this.errCode);
		return result;
	}

	public static void resetStaticVersion() {

		resetStaticVersion = true;

	}

}
