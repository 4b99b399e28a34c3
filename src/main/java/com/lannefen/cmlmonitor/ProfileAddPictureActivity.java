/*
 * Previews an image whose URI string arrives in the "ImagePath" extra and uploads it as the user's
 * profile picture when Save is pressed. The image is decoded by TakePictureUtils with the value
 * 640. The upload goes through CommunityService in an AsyncTask after a connectivity check, behind
 * a progress dialog. Success closes the screen; failure shows an error dialog whose OK also closes
 * it. The bitmap is held for the activity's whole life and recycled in onDestroy.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;
import com.lannefen.cmlmonitor.util.TakePictureUtils;

public class ProfileAddPictureActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = "ProfileAddPictureActivity";
	
	private Button btnCancel;
	private Button btnSave;
	private ImageView imgPreview;
	/**
	 * Decoded in onCreate, shown in the preview, uploaded on save and recycled in onDestroy; it
	 * stays null if decoding fails.
	 */
	private Bitmap bitmap;
	
	// dialogs 
	private final static int ERROR_DIALOG = 1;
    private final static int CONNECTION_ERROR_DIALOG = 2;
	private final static int PROGRESS_DIALOG = 3;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		CanOne.logState("socialize_add_profile_pic_page");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_profile_add_picture);
				
		// Any failure to read the path, parse it or decode it is caught here. ERROR_DIALOG is then
		// shown, and its OK finishes the activity, while the layout below is still built with a
		// null preview.
		try {
			String path = getIntent().getStringExtra("ImagePath");
			Uri imageUri = Uri.parse(path);
			bitmap = TakePictureUtils.decodeUri(ProfileAddPictureActivity.this, imageUri,
	                640);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			showDialog(ERROR_DIALOG);
		}
		
		imgPreview = (ImageView)findViewById(R.id.profile_add_picture_preview_imv);
		imgPreview.setImageBitmap(bitmap);
		
		btnCancel = (Button)findViewById(R.id.profile_add_picture_cancel_btn);
		btnCancel.setOnClickListener(this);
		
		btnSave = (Button)findViewById(R.id.profile_add_picture_save_btn);
		btnSave.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_add_picture_cancel_btn:
			finish();
			break;
		case R.id.profile_add_picture_save_btn:
			// Offline, a dialog appears that only closes itself, and nothing is uploaded.
			if (!ConnectionUtil.isConnectionAvailable(ProfileAddPictureActivity.this, "www.vendor-site.example")) {
				showDialog(CONNECTION_ERROR_DIALOG);
			} else {
			
				showDialog(PROGRESS_DIALOG);
				// The progress dialog above is not cancelable, so the user waits on this upload
				// until onPostExecute finishes the activity or shows the error.
				AsyncTask<Void, Void, Boolean> uploadProfilePictureTask = new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						// The service is built and called on the background thread, using the
						// bitmap decoded in onCreate.
						CommunityService service = new CommunityService(getApplicationContext());
						return service.uploadProfilePicture(bitmap);
					}
					
					@Override
					protected void onPostExecute(Boolean result) {
						// Success closes the screen. On failure ERROR_DIALOG appears unless the
						// activity is already finishing, and its OK closes the screen as well.
						if (result) {
							finish();
						} else {
							if (!ProfileAddPictureActivity.this.isFinishing()) {
								showDialog(ERROR_DIALOG);
							}
						}
					}	
				};
				
				uploadProfilePictureTask.execute();	
			}

		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ERROR_DIALOG:
			dialog = new AlertDialog.Builder(ProfileAddPictureActivity.this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.standard_error_message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {	
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	// This error dialog serves both a failed decode and a failed upload,
                        	// and either way OK leaves the screen.
                        	ProfileAddPictureActivity.this.finish();
                        }
                    }).create();
			break;
		case CONNECTION_ERROR_DIALOG:
			dialog = new AlertDialog.Builder(ProfileAddPictureActivity.this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.standard_connection_error_message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {	
                        // A connection error keeps the user here, so Save can be pressed again
                        // once the connection is back.
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	//do nothing
                        }
                    }).create();
			break;
		case PROGRESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			
			progressDialog.setTitle(getResources().getString(R.string.loading));
			progressDialog.setMessage(getResources().getString(R.string.loading_dialog_msg));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closed here to pair with the open in onStart, so each visible span gets one open and one
		// close.
		CanOne.close();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        // The decoded bitmap is recycled when the screen is destroyed. Setting it to null prevents
        // recycling it twice.
        if (bitmap != null) {
        	bitmap.recycle();
        	bitmap = null;
        }
	}
	
	@Override
	public void onStart() {
		super.onStart();
		CanOne.open();
	}

}
