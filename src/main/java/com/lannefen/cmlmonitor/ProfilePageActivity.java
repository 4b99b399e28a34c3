/*
 * Shows one community member's profile, picked by the "uid" intent extra, and lets the member
 * whose uid is stored in preferences edit their own about-me text and picture. Each resume fetches
 * the profile on a background task. Its result fills the text views and, when a thumbnail URL is
 * present, starts a second task that downloads the thumbnail into the shared profileThumb cache.
 * Tapping the thumbnail shows the large picture from profilePicture, or downloads it first. Edits
 * go out either through a save task or through the photo-picking and ProfileAddPictureActivity
 * chain, after which the cached bitmaps are cleared and the profile is fetched again.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.EncoderDecoder;
import com.lannefen.cmlmonitor.datamodel.UserProfile;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;
import com.lannefen.cmlmonitor.util.TakePictureUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ProfilePageActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Dialog ids passed to showDialog and handled in onCreateDialog and onPrepareDialog.
	 */
	private static final int ERROR_DIALOG = 1;
	private static final int CONNECTION_ERROR_DIALOG = 2;
	private static final int EDIT_ABOUT_ME_DIALOG = 3;
	private static final int EDIT_PIC_DIALOG = 4;
	private static final int SHOW_PICTURE_DIALOG = 5;
	
	private Context ctx;
	private Activity mActivity;
	
	/**
	 * Set in onCreate from the "uid" extra before any fetch reads it.
	 */
	private int uid = -1;
	
	private TextView txvUsername;
	private TextView txvGender;
	private TextView txvDiagnosis;
	private TextView txvAboutMe;
	
	private Button btnEditPic;
	private Button btnAboutMe;
	
	private ImageView imvPicture;
	private ImageView imvThumb;
	
	/**
	 * Inflated once in onCreate and reused each time its dialog is shown, so the edit field and
	 * picture view are the same objects across showings.
	 */
	private View aboutMeDialogView;
	private View showPictureDialogView;
	
	private EditText edtAboutMe;
	
	/**
	 * Cached bitmaps, where null means not downloaded yet, so the next display starts a download.
	 * resetBitmaps clears both after a new photo is added.
	 */
	public Bitmap profilePicture;
	public Bitmap profileThumb;
	
	private ProgressDialog progressDialog;
	/**
	 * Last profile loaded with code 200. It stays null until the first such fetch, and the
	 * about-me dialog and the thumbnail click both check for that.
	 */
	public UserProfile userProfile;
	private GetUserProfileAsyncTask getUserProfileAsyncTask;
	private AsyncTask<UserProfile, Void, Boolean> saveUserProfileAsyncTask;
	/**
	 * Request codes for onActivityResult. They are separate from the dialog ids above even though
	 * the values overlap.
	 */
	protected static final int REQ_CODE_PICK_IMAGE = 1;
	protected static final int REQ_CODE_TAKE_PHOTO = 2;
	protected static final int REQ_CODE_ADD_PHOTO = 3;
	public DownloadProfileThumbTask downloadProfileThumbTask;
	
	/**
	 * True only when the shown uid equals the stored one; it gates the settings menu as well as
	 * the edit buttons.
	 */
	private boolean isMyProfile = false;
	
	@Override
	public void onStart() {
		super.onStart();
		// Opened here and closed in onStop, so the calls pair up over each visible period.
		CanOne.open();
	}

	@Override
	public void onStop() {
		super.onStop();
		CanOne.close();
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_page);
        setTitle(R.string.community_profile_page_title);
        // getExtras() is dereferenced directly, so starting this activity without extras throws
        // here.
        uid = getIntent().getExtras().getInt("uid");
        
        ctx = getApplicationContext();
        
        mActivity = this;
        
        // Non-cancelable spinner shared by the fetch, save and large-picture tasks, each of which
        // hides it in onPostExecute.
        progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading_dialog_msg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
        
        imvThumb = (ImageView) findViewById(R.id.profile_thumb_imv); 
        imvThumb.setOnClickListener(this);
        
        txvUsername = (TextView) findViewById(R.id.profile_username_txv);
        txvGender = (TextView) findViewById(R.id.profile_gender_txv);
        txvDiagnosis = (TextView) findViewById(R.id.profile_diagnosis_txv);
        txvAboutMe = (TextView) findViewById(R.id.profile_about_me_txv);
        
        btnAboutMe = (Button) findViewById(R.id.profile_about_me_btn);
        btnAboutMe.setOnClickListener(this);
        btnEditPic = (Button) findViewById(R.id.profile_edt_pic_btn);
        btnEditPic.setOnClickListener(this);
        
        LayoutInflater factory = LayoutInflater.from(this);
        aboutMeDialogView = factory.inflate(R.layout.community_profile_edit_about_me_dialog, null);
        edtAboutMe = (EditText) aboutMeDialogView.findViewById(R.id.profile_about_me_edt);
        
        showPictureDialogView = factory.inflate(R.layout.community_profile_show_picture_dialog, null);
        imvPicture = (ImageView) showPictureDialogView.findViewById(R.id.profile_show_picture_imv);
        
        // The stored uid, defaulting to 0, decides own-profile mode, and only in that case are the
        // edit buttons enabled and made visible here.
        SharedPreferences prefs = getSharedPreferences("general_pref", Activity.MODE_PRIVATE);
		if (uid == prefs.getInt("uid", 0)) {
			isMyProfile = true;
			btnEditPic.setEnabled(true);
			btnEditPic.setVisibility(View.VISIBLE);
			btnAboutMe.setEnabled(true);
			btnAboutMe.setVisibility(View.VISIBLE);
		}
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		CanOne.logState("socialize_user_profile_page");
		
		// Refetching on every resume also reloads the profile after returning from the settings or
		// add-picture screens.
		refreshUserProfile();
	}
    
    /**
     * Offline, only the connection dialog is shown. Otherwise a new fetch task is started for uid,
     * and its onPostExecute updates the views.
     */
    private void refreshUserProfile() {
    	if (!ConnectionUtil.isConnectionAvailable(this, "www.community-host.example")) {
			showDialog(CONNECTION_ERROR_DIALOG);
		} else { 
			progressDialog.show();
			getUserProfileAsyncTask = new GetUserProfileAsyncTask();
		    getUserProfileAsyncTask.execute(uid);
		}
    }
    
    /**
     * Runs before each showing, so the about-me field is reloaded from the latest profile and text
     * left over from a cancelled edit is replaced.
     */
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case EDIT_ABOUT_ME_DIALOG:
				if (userProfile != null) {
					edtAboutMe.setText(userProfile.getAboutMe());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Dialogs are built once per id and then reused by the framework, with onPrepareDialog
	 * handling the per-show refresh. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case ERROR_DIALOG: {
				AlertDialog alertDialog = new AlertDialog.Builder(this)   
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention) 
					.setMessage(R.string.standard_error_message)
					.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
			            	public void onClick(DialogInterface dialog, int whichButton) {}
			            })
					.create();
				dialog = alertDialog;
				break; 
			} 
			case CONNECTION_ERROR_DIALOG: {
				AlertDialog alertDialog = new AlertDialog.Builder(this)   
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention) 
					.setMessage(R.string.standard_connection_error_message)
					.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() { 
			            	public void onClick(DialogInterface dialog, int whichButton) {}
			            })
					.create();
				dialog = alertDialog;
				break; 
			}
			case EDIT_ABOUT_ME_DIALOG: {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.community_profile_about_me_dialog_title)
					.setView(aboutMeDialogView)
					.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() { 
					    	public void onClick(DialogInterface dialog, int whichButton) {}
					    })
					.setPositiveButton(R.string.save, 
						new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog, int whichButton) {
					    		// Empty text is ignored: the dialog closes and nothing is saved.
					    		if (edtAboutMe.getText().length() > 0) {
					    			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
									// Hides the keyboard opened for the edit field before the save
									// starts.
									imm.hideSoftInputFromWindow(edtAboutMe.getWindowToken(),0);
									saveAboutMe(edtAboutMe.getText().toString());
				    			}
					    	}
					    })
					.create();
				dialog = alertDialog;
				break;
			}
			case EDIT_PIC_DIALOG: {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.community_profile_edit_pic_title) 
					.setItems(getResources().getStringArray(R.array.community_profile_edit_pic_dialog_choices),
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										// Choice 0 takes a photo, but only on devices with a
										// camera; otherwise the dialog just closes.
										if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
											TakePictureUtils.dispatchTakePictureIntent(mActivity, REQ_CODE_TAKE_PHOTO);
										}
										break;
									case 1:
										// Choice 1 picks an existing image from external media.
										// Both choices come back through onActivityResult.
										android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_PICK,
			               					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(i, REQ_CODE_PICK_IMAGE);
										break;
									default:
										break;
								}
								dialog.dismiss();
							}
						})
					.create();
				dialog = alertDialog;
				break;
			}
			case SHOW_PICTURE_DIALOG: {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setView(showPictureDialogView) 
					.create();
				dialog = alertDialog;
				break;
			}
		} 
		return dialog;
	}

    /**
     * Requires a loaded userProfile. The new text is set on the cached profile before the upload,
     * so the local copy changes even if the save fails. On success the profile is refetched; on
     * failure the error dialog is shown unless the activity is finishing.
     */
    private void saveAboutMe(String aboutMe) {
    	if (!ConnectionUtil.isConnectionAvailable(this, "www.community-host.example")) {
			showDialog(CONNECTION_ERROR_DIALOG);
		} else { 
			progressDialog.show();
			userProfile.setAboutMe(aboutMe);
			saveUserProfileAsyncTask = new AsyncTask<UserProfile, Void, Boolean>() {
	    		CommunityService communityService = new CommunityService(ProfilePageActivity.this); 
	    		@Override
	            protected Boolean doInBackground(UserProfile... userProfile) {
	            	return communityService.saveAboutMe(userProfile[0]);
	            }
	
	            @Override
	            protected void onPostExecute(Boolean result) {
	            	if (progressDialog != null) {
	            		progressDialog.hide(); 
	            	}
	            	if (result) {
	            		refreshUserProfile();
	            	} else {
	            		if (!isFinishing()) {
	            			showDialog(ERROR_DIALOG);
	            		}
	            	}
	            }
	        };
	        saveUserProfileAsyncTask.execute(userProfile);
		}
    }
    
	public void onClick(View v) {
		switch (v.getId()) {
	    	case R.id.profile_about_me_btn: {
	    		showDialog(EDIT_ABOUT_ME_DIALOG);
	    		break;
	    	}
	    	case R.id.profile_edt_pic_btn: {
	    		showDialog(EDIT_PIC_DIALOG);
	    		break;
	    	}
	    	case R.id.profile_thumb_imv: {
	    		// Nothing happens until a profile with a large image URL has loaded. With no
	    		// cached picture, the image is cleared, the placeholder is set as background and a
	    		// download starts, and that download opens the dialog when done. Otherwise the
	    		// cached bitmap is shown at once.
	    		if (userProfile != null && userProfile.getProfileImageLarge() != null) {
	    			imvPicture.setImageBitmap(null);
	    			if (profilePicture == null) {
	    				imvPicture.setBackgroundResource(R.drawable.no_profile_image);
	    				progressDialog.show();
		    			DownloadProfilePictureTask downloadProfilePictureTask = new DownloadProfilePictureTask();
		    			downloadProfilePictureTask.execute(userProfile.getProfileImageLarge());
	    			} else {
	    				imvPicture.setImageBitmap(profilePicture);
	    				// Resource 0 removes the placeholder background so it does not show around
	    				// the real picture.
	    				imvPicture.setBackgroundResource(0);
	    				showDialog(SHOW_PICTURE_DIALOG);
	    			}
	    		}
	    		break;
	    	}
    	}
	}
	
	private File getTempFile() {
		return new File(Environment.getExternalStorageDirectory().getPath() + "cmlmonitor.image.tmp");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_CODE_PICK_IMAGE:
			case REQ_CODE_TAKE_PHOTO:
				if (resultCode == RESULT_OK) {    
		            String selectedImage;
		            // A result without a data URI falls back to the path TakePictureUtils recorded
		            // for the photo. Otherwise the content URI is passed on as a string.
		            if (data == null || data.getData() == null) {
		            	selectedImage = TakePictureUtils.getCurrentPhotoPath();
		            } else {
		            	selectedImage = data.getData().toString();
		            }
            		// Picked and photographed images both go through ProfileAddPictureActivity,
            		// whose return arrives as REQ_CODE_ADD_PHOTO.
            		Intent intent = new Intent(ProfilePageActivity.this, ProfileAddPictureActivity.class);
					intent.putExtra("ImagePath", selectedImage); 
					startActivityForResult(intent, REQ_CODE_ADD_PHOTO);
		        }
				break;
			case REQ_CODE_ADD_PHOTO:
				// Runs whatever the result code is, clearing the cached bitmaps so the refetch
				// downloads the thumbnail again instead of reusing the old one.
				resetBitmaps();
				refreshUserProfile();
				break;
		}
	}
	
	private void resetBitmaps() {
		profileThumb = null;
		profilePicture = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Only the member's own profile gets the settings menu.
		if (isMyProfile) {
			getMenuInflater().inflate(R.menu.community_profile_menu, menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		switch (item.getItemId()) {
			case R.id.profile_settings_menu:
				startActivity(new Intent(this, ProfileSettingsActivity.class));
				retValue = true;
				break;
		}
		// Items not handled above fall back to the default handling.
		if (!retValue) {
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue; 
	}
	
	/**
	 * Success needs both a non-null profile and response code 200 from the same service instance,
	 * which is why the service is a field that both methods share.
	 */
	private class GetUserProfileAsyncTask extends AsyncTask<Integer, Void, UserProfile> {
		CommunityService communityService = new CommunityService(ProfilePageActivity.this);
		
        @Override
        protected UserProfile doInBackground(Integer... uid) {
        	UserProfile up = communityService.getUserProfile(uid[0]);
        	return up;
        }

        @Override
        protected void onPostExecute(UserProfile userProfile) {
        	progressDialog.hide();
        	if (userProfile != null && communityService.getResponseCode() == 200 &&
        			ProfilePageActivity.this != null) {
        		ProfilePageActivity.this.userProfile = userProfile;
        		// With no thumbnail URL the placeholder is shown directly. With a URL, the cached
        		// thumbnail is reused, or a download is started with the placeholder as
        		// background.
        		if (userProfile.getProfileImage() == null) {
        			imvThumb.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.no_profile_image));
        		} else {
        			imvThumb.setImageBitmap(null);
        			if (profileThumb == null) {
        				imvThumb.setBackgroundResource(R.drawable.no_profile_image);
        				downloadProfileThumbTask = new DownloadProfileThumbTask();
	        			downloadProfileThumbTask.execute(userProfile.getProfileImage());
        			} else {
        				imvThumb.setImageBitmap(profileThumb);
        				imvThumb.setBackgroundResource(0);
        			}
        		}
        		txvUsername.setText(userProfile.getNameDisplayed());
        		txvGender.setText(EncoderDecoder.getLocalizedString(userProfile.getGender(), ctx));
        		// A non-empty free-text diagnosis takes precedence over the coded one;
        		// getOtherDiagnosis is dereferenced without a null check.
        		txvDiagnosis.setText(userProfile.getOtherDiagnosis().length() > 0 ? userProfile.getOtherDiagnosis()
        				: EncoderDecoder.getLocalizedString(userProfile.getDiagnosis(), ctx));
        		txvAboutMe.setText(userProfile.getAboutMe());
        	} else {
        		// isFinishing keeps a dialog from being shown on an activity that is closing when
        		// the task ends.
        		if (!isFinishing()) {
        			showDialog(ERROR_DIALOG);
        		}
        	}
        }
	}
	
	/**
	 * An IOException or undecodable data yields null, which onPostExecute replaces with the
	 * placeholder, so profileThumb is non-null once this task finishes.
	 */
	private class DownloadProfileThumbTask extends AsyncTask<URL, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(URL... urls) {
			InputStream in;
			Bitmap bmp = null;
			try {
				in = (InputStream) urls[0].openConnection().getInputStream();
				bmp = BitmapFactory.decodeStream(in);

			} catch (IOException e) {
				e.printStackTrace();
			}
            return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Bitmap bmp;
			if (result == null) {
				bmp = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.no_profile_image);
			} else {
				 bmp = result;
			}
			
			profileThumb = bmp;
			imvThumb.setImageBitmap(profileThumb);
			imvThumb.setBackgroundResource(0);
		}

	}
	
	/**
	 * Same download as the thumbnail task but for the large picture. It also hides the spinner
	 * started by the click and opens the picture dialog.
	 */
	private class DownloadProfilePictureTask extends AsyncTask<URL, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(URL... urls) {
			InputStream in;
			Bitmap bmp = null;
			try {
				in = (InputStream) urls[0].openConnection().getInputStream();
				bmp = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
            return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Bitmap bmp;
			if (result == null) {
				bmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_profile_image);
			} else {
				bmp = result;
			}
			progressDialog.hide();
			// The result is cached, placeholder included, so later taps show it without
			// downloading until resetBitmaps runs.
			profilePicture = bmp;
			imvPicture.setImageBitmap(profilePicture);
			imvPicture.setBackgroundResource(0);
			if (!isFinishing()) {
				showDialog(SHOW_PICTURE_DIALOG);
			}
		}
	}
	
}
