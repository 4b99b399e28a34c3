/*
 * Searches community posts for a typed keyword, lists the matches and opens the tapped post in
 * CommunityPostActivity. A search starts from the keyboard's search action or the search button.
 * On the UI thread it hides the keyboard, clears the list and shows a blocking progress dialog,
 * then starts a worker thread. The thread calls CommunityService, posts either the append or an
 * error dialog, and then posts the adapter refresh and the dialog hide. Each row shows the user
 * name, an HTML-rendered body and a relative time, and user pictures are loaded lazily by
 * DownloadImageTask into a static cache keyed by the element's uid.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.CommunitySearchElement;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunitySearchActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Results read by the adapter; resetAll clears it and the worker's posted runnable appends to
	 * it, both on the UI thread.
	 */
	public ArrayList<CommunitySearchElement> searchList;

	private EditText edtSearch;

	private ImageButton btnSearch;

	private ListView communitySearchList;

	private CommunityService communityService;

	private DownloadImageTask downloadImageTask;

	/**
	 * Static picture cache keyed by uid, so elements with the same uid share one bitmap. It
	 * persists across searches and activity instances, and a failed download is cached as the
	 * placeholder.
	 */
	private static HashMap<Integer, Bitmap> userImages = new HashMap<Integer, Bitmap>();

	/**
	 * Static so the worker thread and download tasks can reach it; replaced on each onCreate.
	 */
	private static EfficientAdapter efficientAdapter;

	/**
	 * Static resources used by the adapter and task to decode the placeholder; set in onCreate.
	 */
	public static Resources res;

	private ProgressDialog progressDialog;

	private final static int CONNECTION_ERROR_DIALOG = 2;

	private final static int ERROR_DIALOG = 3;

	@Override
	public void onStart() {
		super.onStart();

		// Start CanOne.
		CanOne.open();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop CanOne.
		CanOne.close();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.community_search);

		res = getResources();

		communityService = new CommunityService(this);

		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage(getResources().getString(
				R.string.loading_dialog_msg));

		progressDialog.setIndeterminate(true);
		// Not cancelable, so the list can't be used mid-search; the worker's last UI runnable
		// hides it.
		progressDialog.setCancelable(false);

		searchList = new ArrayList<CommunitySearchElement>();

		communitySearchList = (ListView) findViewById(R.id.community_search_list);

		communitySearchList.setOnItemClickListener(this);

		edtSearch = (EditText) findViewById(R.id.community_search_edt);

		edtSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						boolean returnValue = false;

						// Only the IME search action starts a search; other actions return false,
						// leaving their default handling in place.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							resetAndPerformSearch(v.getText().toString());
							returnValue = true;
						}

						return returnValue;
					}
				});

		btnSearch = (ImageButton) findViewById(R.id.community_search_btn);

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button and the keyboard action share one entry point, so both hide the
				// keyboard and reset before searching.
				resetAndPerformSearch(edtSearch.getText().toString());
			}
		});

		efficientAdapter = new EfficientAdapter(this);
		// No search runs at creation; the list stays empty until a keyword is submitted.
		communitySearchList.setAdapter(efficientAdapter);
	}

	@Override
	protected void onResume() {

		super.onResume();

		CanOne.logState("socialize_search_page");
	}

	@Override
	protected void onPause() {

		// Dismissed so the dialog's window does not outlive the paused activity.
		progressDialog.dismiss();

		super.onPause();
	}

	/**
	 * Called only on the worker thread: the service call runs synchronously here and each UI
	 * effect is posted.
	 */
	private void performSearch(String keyword) {

		if (!ConnectionUtil.isConnectionAvailable(
				CommunitySearchActivity.this, "www.monitor-host.example")) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					showDialog(CONNECTION_ERROR_DIALOG);
				}
			});

			return;
		}

		final List<CommunitySearchElement> searchResultsToAdd = communityService
				.performCommunitySearch(keyword);

		// Either a null result or a response code other than 200 queues the error dialog and
		// leaves the list empty.
		if (searchResultsToAdd == null
				|| communityService.getResponseCode() != HttpURLConnection.HTTP_OK) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					showDialog(ERROR_DIALOG);
				}
			});

			return;
		}

		// Posted so searchList changes only on the UI thread; it runs before the notify runnable
		// queued after performSearch returns.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				searchList.addAll(searchResultsToAdd);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, CommunityPostActivity.class);

		CommunitySearchElement searchElement = searchList.get(position);

		if (searchElement != null) {

			Integer postID = searchElement.getPostID();

			// A null post ID is sent as -1; a null element sends no extra.
			intent.putExtra("PostID",
					postID != null ? postID : -1);
		}

		startActivity(intent);
	}

	private void resetAndPerformSearch(final String keyword) {

		// getCurrentFocus is dereferenced directly, so some view must hold focus when a search
		// starts.
		InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Cleared directly, since this runs on the UI thread, and the adapter is notified at once
		// so old results vanish before the dialog shows.
		resetAll();
		efficientAdapter.notifyDataSetChanged();

		progressDialog.show();

		// Its final runnable is queued after any append or error runnable from performSearch, so
		// the refresh and hide always follow them.
		new Thread(new Runnable() {

			@Override
			public void run() {

				performSearch(keyword);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						efficientAdapter.notifyDataSetChanged();
						communitySearchList.setSelection(0);

						progressDialog.hide();
					}
				});
			}
		}).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {
		// showDialog creates each id once through here and reuses it; the empty OK listeners only
		// let the button close the dialog.
		case CONNECTION_ERROR_DIALOG:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.community_connection_error_message)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case ERROR_DIALOG:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(
							R.string.community_download_posts_error_message)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	/**
	 * Not posted to the UI thread, so callers must already be on it, as resetAndPerformSearch is.
	 */
	private void resetAll() {

		searchList.clear();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Only the latest started download is held, so only it is cancelled.
		if (downloadImageTask != null) {
			downloadImageTask.cancel(true);
		}
	}

	private class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return searchList.size();
		}

		@Override
		public Object getItem(int position) {

			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view = convertView;

			// A recycled row is reused only if its class is exactly LinearLayout; otherwise a
			// fresh cell and ViewHolder are made.
			if (view == null || !view.getClass().equals(LinearLayout.class)) {
				view = mInflater.inflate(R.layout.cell_community_search, null);

				// Creates a ViewHolder and stores references to the child
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.imgUser = (ImageView) view
						.findViewById(R.id.community_search_user_img);
				holder.txtUserName = (TextView) view
						.findViewById(R.id.community_txt_search_user_name);
				holder.txtBody = (TextView) view
						.findViewById(R.id.community_txt_search_body);
				holder.txtTime = (TextView) view
						.findViewById(R.id.community_txt_search_time);

				view.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the views
				holder = (ViewHolder) view.getTag();
			}

			CommunitySearchElement searchElement = searchList.get(position);

			String postUser = searchElement.getUserName();

			holder.txtUserName.setText(postUser);
			// The body is parsed as HTML, so markup shows as styled text rather than raw tags.
			holder.txtBody.setText(Html.fromHtml(searchElement.getBody()));
			holder.txtTime.setText(DateUtils.getRelativeTimeSpanString(
					searchElement.getCreated().getTime()));

			// Without a picture URL the placeholder is used as both background and image, and
			// nothing is downloaded.
			if (searchElement.getUserPicture() == null) {

				holder.imgUser
						.setBackgroundResource(R.drawable.no_profile_image);
				holder.imgUser.setImageBitmap(BitmapFactory.decodeResource(res,
						R.drawable.no_profile_image));

			} else {

				// Clears the image left by a recycled row before the cache is consulted.
				holder.imgUser.setImageBitmap(null);

				// A miss shows the placeholder and starts a download; a hit shows the cached
				// bitmap and clears the background with resource 0.
				if ((userImages.get(searchElement.getUid())) == null) {

					holder.imgUser
							.setBackgroundResource(R.drawable.no_profile_image);

					downloadImageTask = new DownloadImageTask(position);
					downloadImageTask.execute(searchElement.getUserPicture());

				} else {
					holder.imgUser.setImageBitmap(userImages.get(searchElement
							.getUid()));
					holder.imgUser.setBackgroundResource(0);
				}
			}

			return view;
		}

		class ViewHolder {
			ImageView imgUser;
			TextView txtUserName;
			TextView txtBody;
			TextView txtTime;
		}
	}

	private class DownloadImageTask extends AsyncTaskEx<URL, Void, Bitmap> {

		/**
		 * Row index captured when the task starts.
		 */
		private int position;

		/** Uid of the element at that row when the task starts; the bitmap is stored under it. */
		private Integer uid;

		public DownloadImageTask(int position) {
			this.position = position;
			// Read at construction so the bitmap is stored under the requester's uid even if
			// searchList changes meanwhile.
			this.uid = searchList.get(position).getUid();
		}

		@Override
		protected Bitmap doInBackground(URL... url) {

			Bitmap userBitmap;
			InputStream in;

			// Only the first URL is used; an IOException or undecodable data yields null, which
			// onPostExecute turns into the placeholder.
			try {

				in = url[0].openConnection().getInputStream();
				userBitmap = BitmapFactory.decodeStream(in);

			} catch (IOException e) {

				e.printStackTrace();
				userBitmap = null;
			}

			return userBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// An empty list, as right after a new search's reset, drops the result without caching
			// it.
			if (!searchList.isEmpty()) {

				Bitmap searchElementImage = result;

				if (result == null) {
					searchElementImage = BitmapFactory.decodeResource(res,
							R.drawable.no_profile_image);
				}

				userImages.put(uid,
						searchElementImage);

				// Redraws the visible rows so getView finds the cached bitmap.
				efficientAdapter.notifyDataSetChanged();
			}
		}

	}
}
