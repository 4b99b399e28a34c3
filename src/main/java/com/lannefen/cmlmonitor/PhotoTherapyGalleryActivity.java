/*
 * Shows one photo at a time from the shared static list in PhotoTherapyActivity, with a Gallery of
 * thumbnails whose selection drives everything else. Each selection (onItemSelected) records the
 * photo's id, ownership and flag state, shows the cached full bitmap or else the thumbnail, and
 * starts a DownloadImageTask for the full image. getView starts a DownloadThumbImageTask for each
 * missing thumbnail. Both tasks write their bitmap back into the shared PhotoObject and repaint
 * the switcher only if their position is still selected. The love button and the more-options menu
 * call PhotoTherapyService off the main thread after a connectivity check, and a successful flag
 * change ends the activity with result -5.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.PhotoObject;
import com.lannefen.cmlmonitor.server.PhotoTherapyService;
import com.lannefen.commons.util.ConnectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PhotoTherapyGalleryActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory, View.OnClickListener {
	public static final String TAG = "PhotoTherapyGalleryActivity";
	
	private ImageSwitcher mSwitcher;
	private Gallery g;
	private TextView photoCaption;
	private TextView photoAuthor;
	private Button btnLove;
	private TextView txtLoved;
	private ImageButton btnMore;
	/**
	 * Flag state of the selected photo, set in onItemSelected; the more-options menu reads it to
	 * pick its label, and flagAbuse sends its negation.
	 */
	private boolean abuse;
	/**
	 * Id of the selected photo, the one flagAbuse sends to the service.
	 */
	private Integer nid;
	/**
	 * True when the selected photo's user id equals the "uid" in general_pref; such photos get the
	 * more button disabled and the own-picture choices.
	 */
	private boolean isMyPic;

	// dialogs 
	private final static int ERROR_DIALOG = 1;
    /**
     * Ids passed to showDialog and switched on in onCreateDialog; together with ERROR_DIALOG and
     * PROGRESS_DIALOG they run 1 to 5 and must stay distinct.
     */
    private final static int CONNECTION_ERROR_DIALOG = 2;
	private final static int DIALOG_MORE_OPTIONS = 4;
	private final static int DIALOG_CONFIRM_FLAG_ABUSE = 5;

	/**
	 * Only the most recently started task of each kind is kept, and onSaveInstanceState cancels
	 * just those two.
	 */
	private DownloadImageTask downloadImageTask;
	public DownloadThumbImageTask downloadThumbImageTask;

	private final static int PROGRESS_DIALOG = 3;
	/**
	 * The activity itself, used by the download tasks to load the placeholder drawable and the
	 * animations.
	 */
	public Context ctx;
	private FlagAbuseAsyncTask flagAbuseAsyncTask;
	
	@Override
	public void onStart() {
		super.onStart();
		// Opened here and closed in onStop, so each visible span of the activity gets one open and
		// one close.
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
		
		CanOne.logState("photo_therapy_gallery_page");
	}



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_therapy_gallery);
		
		ctx = this;
		
		// getExtras() must be non-null, so the starting intent has to carry the PhotoPosition
		// extra.
		int photoPosition = getIntent().getExtras().getInt("PhotoPosition");
		
		photoCaption = (TextView) findViewById(R.id.pt_txt_caption);
		// Stays hidden until onItemSelected finds a non-empty caption.
		photoCaption.setVisibility(View.INVISIBLE);
		
		photoAuthor = (TextView) findViewById(R.id.pt_txt_author);
		
		btnLove = (Button) findViewById(R.id.pt_btn_love);
		btnLove.setOnClickListener(this);
			
		txtLoved = (TextView) findViewById(R.id.pt_txt_loved);
		
		btnMore = (ImageButton) findViewById(R.id.pt_more_btn);
		btnMore.setOnClickListener(this);
		
		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		// The factory must be set before any setImageDrawable call so the switcher can build its
		// ImageViews from makeView.
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right));

		g = (Gallery) findViewById(R.id.gallery);
		g.setAdapter(new ImageAdapter(this));

		// refresh view
		g.setOnItemSelectedListener(this);
	
		// set selection
		g.setSelection(photoPosition);
	}

	/**
	 * The Gallery calls this for each new selection, including the setSelection made in onCreate.
	 * The per-photo fields nid, isMyPic and abuse are updated first, so any later button press
	 * acts on the photo now on screen.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		PhotoObject photoObject = PhotoTherapyActivity.photoList.get(position);
		nid = photoObject.getId();

		SharedPreferences pref = getSharedPreferences(
				"general_pref", 0);
		// A null user id counts as not mine, and a missing stored uid reads as 0; for example, a
		// photo with user id 0 matches when no uid was saved.
		isMyPic = photoObject.getUserID() != null ? photoObject.getUserID().intValue() == pref.getInt("uid", 0) : false;
		
		if (isMyPic) {
			btnMore.setEnabled(false);
		} else {
			btnMore.setEnabled(true);
		}
		
		abuse = isAbuse(photoObject.getFlags());

		
		// Without a cached full bitmap the thumbnail is shown at once, and DownloadImageTask swaps
		// in the full image when it completes.
		if (photoObject.getBitmap() == null) {
			mSwitcher.setImageDrawable(new BitmapDrawable(photoObject.getBitmapThumb()));

			downloadImageTask = new DownloadImageTask(position);
			downloadImageTask.execute(photoObject.getUrl());
		} else {
			mSwitcher.setImageDrawable(new BitmapDrawable(photoObject.getBitmap()));
		}

		// An empty caption hides the text view rather than showing a blank line.
		if (photoObject.getCaption().length() > 0) {
			photoCaption.setVisibility(View.VISIBLE);
			photoCaption.setText(photoObject.getCaption());
		} else {
			photoCaption.setVisibility(View.INVISIBLE);
		}

		photoAuthor.setText(String.format(getString(R.string.pt_posted_by), photoObject.getAuthor()));
			
		refreshLovedView(photoObject);
	}

	
	/**
	 * Returns true as soon as one entry equals "abuse_node"; a null array or one without that
	 * entry gives false.
	 */
	private boolean isAbuse(String[] flags) {
		boolean abuse = false;
		
		if (flags != null) {
			for (String flag : flags) {
				if (flag.equals("abuse_node")) {
					abuse = true;
					break;
				}
			}
		}
		
		return abuse;
	}

	/**
	 * For a voted photo the count includes the user, so the text shows votes - 1 others; for
	 * example, votes 3 shows the you-and text with 2, while votes 0 or 1 shows the first-love
	 * text. The love button is hidden once voted.
	 */
	private void refreshLovedView(PhotoObject photoObject) {
		if (photoObject.isVoted()) {
			Resources r = getResources();
			int votes = photoObject.getVotes();
			if (votes > 1) {
				String text = String.format(r.getString(R.string.pt_lbl_you_and_love_this), votes - 1);
				txtLoved.setText(text);
			} else {
				txtLoved.setText(r.getString(R.string.pt_lbl_first_love_this));
			}
			btnLove.setVisibility(View.INVISIBLE);
			txtLoved.setVisibility(View.VISIBLE);
		} else {
			btnLove.setVisibility(View.VISIBLE);
			txtLoved.setVisibility(View.INVISIBLE);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The ImageSwitcher calls this for each child view it needs; the black background and
	 * FIT_CENTER show the whole photo inside the screen area.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		return i;
	}

	/**
	 * Item and id are both just the position, and every call reads the shared static list again
	 * rather than holding a copy.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return PhotoTherapyActivity.photoList != null ? PhotoTherapyActivity.photoList.size() : 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new ImageView is made on every call. A missing thumbnail starts a download and leaves
		 * the view empty; the task's notifyDataSetChanged makes the Gallery call getView again,
		 * and that call finds the thumbnail set. A position past the list end yields an empty
		 * view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			if (position < PhotoTherapyActivity.photoList.size()) {
				PhotoObject photoObject = PhotoTherapyActivity.photoList.get(position);
				
				if (photoObject.getBitmapThumb() == null) {
					downloadThumbImageTask = new DownloadThumbImageTask(position);
					downloadThumbImageTask.execute(photoObject.getUrlThumb());
				} else {
					i.setImageDrawable(new BitmapDrawable(photoObject.getBitmapThumb()));
				}
			}
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return i;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pt_btn_love:
			// The service host must be reachable before a progress dialog or task is started.
			if (!ConnectionUtil.isConnectionAvailable(this, "www.vendor-site.example")) {
				showDialog(CONNECTION_ERROR_DIALOG);
				return;
			}
			
			final PhotoTherapyService service = new PhotoTherapyService(this);
			// The photo at the Gallery's selection at click time is captured for the task, so the
			// result updates that object even if the selection moves on.
			final PhotoObject photoObject = PhotoTherapyActivity.photoList.get(g.getSelectedItemPosition());
			
			if (!ConnectionUtil.isConnectionAvailable(this, "www.vendor-site.example")) {
				showDialog(CONNECTION_ERROR_DIALOG);
				return;
			}
			
			// Not cancelable, so it blocks the screen until onPostExecute removes it.
			showDialog(PROGRESS_DIALOG);
			
			AsyncTask<Void, Void, Boolean> ratePhotoTask = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return service.ratePhoto(photoObject.getId());	
				}
				@Override
				protected void onPostExecute(Boolean result) {
					// The progress dialog is removed before either branch, so every outcome
					// clears it; an activity destroyed meanwhile (turned or closed) has none left.
					removeDialog(PROGRESS_DIALOG);
					
					if (result) {
						// The vote is counted locally instead of reloaded: votes rises by one, and
						// refreshLovedView hides the button and shows the new text.
						photoObject.setVoted(true);
						photoObject.setVotes(photoObject.getVotes() + 1);
						refreshLovedView(photoObject);
					} else {
						// Nothing is shown on a finishing activity. A message from the service
						// gets a one-off AlertDialog, otherwise the generic ERROR_DIALOG is used.
						if (!PhotoTherapyGalleryActivity.this.isFinishing()) {
							String errorMessage = service.getErrorMessage();
							if (errorMessage != null) {
								new AlertDialog.Builder(PhotoTherapyGalleryActivity.this)
								.setIcon(R.drawable.ic_dialog_alert)
								.setTitle(R.string.attention)
								.setMessage(errorMessage)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {	
									public void onClick(DialogInterface dialog, int whichButton) {
										//do nothing
									}
								}).create().show();
							} else {
								showDialog(ERROR_DIALOG);
							}
						}// end if
					}// end else
				}
			};
			
			ratePhotoTask.execute();

			break;
		case R.id.pt_more_btn:
			removeDialog(DIALOG_MORE_OPTIONS);
			showDialog(DIALOG_MORE_OPTIONS);
			break;
		}
	}

	/**
	 * Fetches the full-size image for one list position. Any exception leaves the bitmap null, and
	 * onPostExecute then uses the photo_bck placeholder instead.
	 */
	private class DownloadImageTask extends AsyncTaskEx<URL, Void, Bitmap> {
		private int position;

		public DownloadImageTask(int position) {
			this.position = position;
		}

		@Override
		protected Bitmap doInBackground(URL... urls) {
			Bitmap bitmap = null;
			try {
				URL url = urls[0];
				Log.d(TAG, "URL: " + url);
				URLConnection urlConnection = url.openConnection();
				InputStream is = urlConnection.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				Log.d(TAG, "Exception: " + e.toString());
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// release memory
			if (position + 10 < PhotoTherapyActivity.photoList.size()) {
				PhotoTherapyActivity.photoList.get(position + 10).setBitmap(null);
			}
			if (position - 10 >= 0 && position - 10 < PhotoTherapyActivity.photoList.size()) {
				PhotoTherapyActivity.photoList.get(position - 10).setBitmap(null);
			}

			if (result == null) {
				result = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.photo_bck);
			}

			// The result is stored only while the position is within the list.
			if (position < PhotoTherapyActivity.photoList.size()) {
				PhotoTherapyActivity.photoList.get(position).setBitmap(result);
			}

			// Only a photo that is still selected is repainted. The animations are removed for
			// this swap so that replacing the thumbnail does not slide, and then restored for
			// later selections.
			if (g.getSelectedItemPosition() == position) {

				mSwitcher.setInAnimation(null);
				mSwitcher.setOutAnimation(null);

				mSwitcher.setImageDrawable(new BitmapDrawable(result));

				mSwitcher.setInAnimation(AnimationUtils.loadAnimation(ctx,
						android.R.anim.slide_in_left));
				mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ctx,
						android.R.anim.slide_out_right));
			}
		}
	}

	/**
	 * Same fetch as DownloadImageTask but for the thumbnail; here only IOException is caught, and
	 * a null result also falls back to photo_bck.
	 */
	private class DownloadThumbImageTask extends AsyncTaskEx<URL, Void, Bitmap> {
		private int position;

		public DownloadThumbImageTask(int position) {
			this.position = position;
		}

		@Override
		protected Bitmap doInBackground(URL... urls) {
			Bitmap bitmap = null;
			try {
				URL url = urls[0];
				URLConnection urlConnection = url.openConnection();
				InputStream is = urlConnection.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null) {
				result = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.photo_bck);
			}

			// notifyDataSetChanged makes the Gallery rebuild its views, and getView now finds the
			// thumbnail. If this position is selected, the switcher also shows the thumbnail
			// without animation.
			PhotoTherapyActivity.photoList.get(position).setBitmapThumb(result);
			((BaseAdapter) g.getAdapter()).notifyDataSetChanged();

			if (g.getSelectedItemPosition() == position) {

				mSwitcher.setInAnimation(null);
				mSwitcher.setOutAnimation(null);
				mSwitcher.setImageDrawable(new BitmapDrawable(result));
				mSwitcher.setInAnimation(AnimationUtils.loadAnimation(ctx,
						android.R.anim.slide_in_left));
				mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(ctx,
						android.R.anim.slide_out_right));
			}
		}
	}

	/**
	 * Dialogs are created once per id and then reused by showDialog, except DIALOG_MORE_OPTIONS,
	 * which onClick removes first so that its choices follow the photo on screen.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case ERROR_DIALOG:
			dialog = new AlertDialog.Builder(PhotoTherapyGalleryActivity.this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.pt_rate_photo_error_message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {	
						public void onClick(DialogInterface dialog, int whichButton) {
							//do nothing
						}
					}).create();
			break;
		case CONNECTION_ERROR_DIALOG:
			dialog = new AlertDialog.Builder(PhotoTherapyGalleryActivity.this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.pt_connection_error_message)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {	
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
		// choices[0] is the flag action. For another user's photo that is already flagged, its
		// label is changed to unflag in the array returned by getStringArray.
		case DIALOG_MORE_OPTIONS:
			String[] choices;
			if (isMyPic) {
				choices = getResources().getStringArray(R.array.pt_my_pics_more_choices);
			} else {
				choices = getResources().getStringArray(R.array.pt_others_pics_more_choices);
			}
			
			if (!isMyPic && abuse) {
				choices[0] = getResources().getString(R.string.pt_choice_unflag_inappropriate);
			}
			
			dialog = new AlertDialog.Builder(PhotoTherapyGalleryActivity.this)
			.setItems(choices, new DialogInterface.OnClickListener() {					
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
					// Only choice 0 acts, and only for other users' photos: a flagged photo is
					// unflagged at once, while an unflagged one asks for confirmation first.
					case 0:
						if (!isMyPic) {
							if (abuse) {
								flagAbuse();
							} else  {
								showDialog(DIALOG_CONFIRM_FLAG_ABUSE);
							}
						}
						break;
					default:
						break;
					}
                    dialog.dismiss();	
                }
			}).create();	
			break;
		case DIALOG_CONFIRM_FLAG_ABUSE:
			dialog = new AlertDialog.Builder(PhotoTherapyGalleryActivity.this)
			.setTitle(R.string.attention)
			.setMessage(R.string.pt_dialog_confirm_flag_abuse)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton(R.string.ok, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Confirming runs the same flagAbuse path as the direct unflag.
							flagAbuse();
						}             	
					})
					.setNegativeButton(R.string.cancel, 
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// cancel
						}
					})
					.create();
			break;
		default:
			break;

		}
		return dialog;
	}

    /**
     * Sends nid with the inverse of the current abuse state: an unflagged photo sends true and a
     * flagged one sends false. With no connection only the connection dialog appears.
     */
    protected void flagAbuse() {
    	if (!ConnectionUtil.isConnectionAvailable(this, "www.vendor-site.example")) {
    		showDialog(CONNECTION_ERROR_DIALOG);
    	} else {
        	setProgressBarIndeterminateVisibility(true);
        	flagAbuseAsyncTask = new FlagAbuseAsyncTask();	
        	flagAbuseAsyncTask.execute(nid, !abuse);       		
    	}

	}


	/**
	 * The params are positional: [0] is the Integer photo id and [1] is the Boolean flag value, so
	 * other types would fail the casts.
	 */
	private class FlagAbuseAsyncTask extends AsyncTask<Object, Void, Boolean> {
    	PhotoTherapyService ptService = new PhotoTherapyService(PhotoTherapyGalleryActivity.this);
    	
		@Override
		protected Boolean doInBackground(Object... params) {
			Integer nid = (Integer)params[0];
			Boolean abuse = (Boolean)params[1];
			return ptService.flagAbuse(nid, abuse);
		}
		
		protected void onPostExecute(Boolean result) {
			setProgressBarIndeterminateVisibility(false);
			if (result) {
				// On success the caller receives result code -5 and the screen closes; on failure
				// ERROR_DIALOG is shown unless the activity is already closing.
				setResult(-5);
				finish();
			} else {
				if (!isFinishing()) {
					showDialog(ERROR_DIALOG);
				}// end if
			}// end else			
		};
	};
	
    /**
     * Each time state is saved, the last full-image and last thumbnail downloads are cancelled if
     * they were ever started.
     */
    @Override 
    protected void onSaveInstanceState(Bundle outState) { 
            super.onSaveInstanceState(outState);
            
            if (downloadImageTask != null) {
        		downloadImageTask.cancel(true);
        	}
            if (downloadThumbImageTask != null) {
        		downloadThumbImageTask.cancel(true);
        	}
    } 
	
    @Override
    public void onLowMemory()
    {
            // Only logs the event; no cached bitmaps are released here.
            super.onLowMemory();

            Log.d("PhotoTherapy", "onLowMemory");
    }

}
