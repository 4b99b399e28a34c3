/*
 * Shows the community notifications as a list, fetched from CommunityService on a worker thread,
 * and opens the tapped post in CommunityPostActivity. The first load in onCreate and the refresh
 * menu item follow the same steps. Each shows a blocking progress dialog and starts a thread that
 * queues a list clear on the UI thread, fetches the unread count and the notifications, and queues
 * the append or an error dialog. The thread then queues the adapter refresh and the dialog hide.
 * Because each list change is posted through runOnUiThread, the UI thread runs them in the order
 * clear, append, notify. Rows whose index is below the fetched count are drawn as unread, and user
 * pictures are loaded lazily by DownloadImageTask into a static cache keyed by notification ID.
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
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.CommunityNotification;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityNotificationsActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rows read by the adapter; within this class it is changed only by runnables posted to the UI
	 * thread.
	 */
	public ArrayList<CommunityNotification> notificationsList;

	private ListView communityNotifList;

	private CommunityService communityService;

	private DownloadImageTask downloadImageTask;

	/**
	 * Decoded user pictures keyed by notification ID. Being static, the cache outlives the
	 * activity and is shared by every instance, and nothing here removes entries. A failed
	 * download stores the placeholder, so that row is not fetched again.
	 */
	private static HashMap<Integer, Bitmap> userImages = new HashMap<Integer, Bitmap>();

	/**
	 * Static so the worker threads and download tasks can reach it; each onCreate replaces it with
	 * an adapter bound to the new activity.
	 */
	private static EfficientAdapter efficientAdapter;

	/**
	 * Unread count from the last fetch; getView draws rows whose index is below it as unread, so a
	 * count of 3 marks rows 0, 1 and 2.
	 */
	private static Integer notificationsCount = 0;

	/**
	 * Static copy of the resources so the adapter and download task can decode the placeholder
	 * image; set in onCreate.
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

		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.community_notifications);

		res = getResources();

		communityService = new CommunityService(this);

		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage(getResources().getString(
				R.string.loading_dialog_msg));

		progressDialog.setIndeterminate(true);
		// Not cancelable, so the list can't be used while a fetch thread runs; the thread's last
		// UI runnable hides it.
		progressDialog.setCancelable(false);

		notificationsList = new ArrayList<CommunityNotification>();

		communityNotifList = (ListView) findViewById(R.id.community_notifications_list);

		communityNotifList.setOnItemClickListener(this);

		// The adapter reads notificationsList directly, so the list has to exist before this
		// point.
		efficientAdapter = new EfficientAdapter(this);
		communityNotifList.setAdapter(efficientAdapter);

		// Returns at once; the fetch runs on a new thread.
		resetAndRefreshList();
	}

	@Override
	protected void onResume() {

		super.onResume();

		CanOne.logState("socialize_notifications_page");
	}

	@Override
	protected void onPause() {

		// Dismissed so the dialog's window does not outlive the paused activity; a fetch still in
		// flight will later call hide on it.
		progressDialog.dismiss();

		super.onPause();
	}

	/**
	 * Called only from worker threads: the service calls run synchronously here, and every UI
	 * effect is posted through runOnUiThread.
	 */
	private void refreshNotificationList() {

		// With the host unreachable it shows the connection dialog and leaves the list as resetAll
		// emptied it.
		if (!ConnectionUtil.isConnectionAvailable(
				CommunityNotificationsActivity.this, "www.monitor-host.example")) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					showDialog(CONNECTION_ERROR_DIALOG);
				}
			});

			return;
		}

		notificationsCount = communityService.getCommunityNotificationsCount();

		final List<CommunityNotification> notificationsToAdd = communityService
				.getCommunityNotificatons();

		// The count, the list and the response code must all be good; otherwise the error dialog
		// is queued and nothing is appended.
		if (notificationsToAdd == null
				|| notificationsCount == null
				|| communityService.getResponseCode() != HttpURLConnection.HTTP_OK) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					showDialog(ERROR_DIALOG);
				}
			});

			return;
		}

		// Posted rather than done here so the adapter's list changes only on the UI thread; it
		// lands after the clear queued by resetAll and before the notify queued by the caller.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				notificationsList.addAll(notificationsToAdd);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Restyles the tapped row as read at once; the next refresh redraws it as unread if its
		// index is still below notificationsCount.
		view.setBackgroundResource(R.drawable.bck_community_notification_clickable);

		Intent intent = new Intent(CommunityNotificationsActivity.this,
				CommunityPostActivity.class);

		// The ListView position indexes notificationsList directly, matching getItem in the
		// adapter.
		CommunityNotification communityNotification = notificationsList
				.get(position);

		if (communityNotification != null) {

			Integer postID = communityNotification.getPostID();

			// A null post ID is sent as -1; a null notification sends no extra at all.
			intent.putExtra("PostID",
					postID != null ? postID : -1);
		}

		startActivityForResult(intent, 23);
	}

	/**
	 * Queues three runnables on the UI thread in order: clear and notify, then append or an error
	 * dialog, then notify, scroll to top and hide. The last one is queued on every path, so the
	 * progress dialog is hidden after errors too.
	 */
	private void resetAndRefreshList() {

		progressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {

				resetAll();
				refreshNotificationList();

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						efficientAdapter.notifyDataSetChanged();
						communityNotifList.setSelection(0);

						progressDialog.hide();
					}
				});
			}
		}).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		// showDialog builds each id once through here and reuses the instance; the empty OK
		// listeners only let the button close the dialog.
		switch (id) {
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.community_menu_refresh_only, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean returnValue;

		switch (item.getItemId()) {
		case R.id.refresh_menu:

			// Same steps as resetAndRefreshList, written inline; keep the two alike when changing
			// either.
			progressDialog.show();

			new Thread(new Runnable() {

				@Override
				public void run() {

					resetAll();
					refreshNotificationList();

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							efficientAdapter.notifyDataSetChanged();
							communityNotifList.setSelection(0);

							progressDialog.hide();
						}
					});
				}
			}).start();

			returnValue = true;
			break;

		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	/**
	 * The clear is posted because callers run on a worker thread; notifying straight after keeps
	 * the ListView from reading a stale count while the fetch runs.
	 */
	private void resetAll() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				notificationsList.clear();
				efficientAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Only the most recently started download is held, so only that one is cancelled; earlier
		// tasks keep running and still write to the cache.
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

			return notificationsList.size();
		}

		@Override
		public Object getItem(int position) {

			return notificationsList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View view = convertView;

			// A recycled row is reused only if its class is exactly LinearLayout, since a subclass
			// does not match; otherwise a fresh cell is inflated with a new ViewHolder.
			if (view == null || !view.getClass().equals(LinearLayout.class)) {
				view = mInflater.inflate(R.layout.cell_community_notification,
						null);

				// Creates a ViewHolder and stores references to the child
				// views we want to bind data to.
				holder = new ViewHolder();
				holder.imgUser = (ImageView) view
						.findViewById(R.id.community_notification_user_img);
				holder.txtSubject = (TextView) view
						.findViewById(R.id.community_txt_notification_subject);
				holder.txtBody = (TextView) view
						.findViewById(R.id.community_txt_notification_body);
				holder.txtTime = (TextView) view
						.findViewById(R.id.community_txt_notification_time);

				view.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the views
				holder = (ViewHolder) view.getTag();
			}

			// Set in both branches on every bind, because a recycled row keeps the previous row's
			// background.
			if (position < notificationsCount) {
				view.setBackgroundResource(R.drawable.bck_community_notification_unread_clickable);
			} else {
				view.setBackgroundResource(R.drawable.bck_community_notification_clickable);
			}

			CommunityNotification notification = notificationsList
					.get(position);

			holder.txtSubject.setText(notification.getSubject());
			holder.txtBody.setText(notification.getBody());
			// Shown relative to now, such as "5 minutes ago", from the sent time in milliseconds.
			holder.txtTime.setText(DateUtils.getRelativeTimeSpanString(
					notification.getSent().getTime()));

			// Without a picture URL the placeholder is used as both background and image, and
			// nothing is downloaded.
			if (notification.getUserPicture() == null) {

				holder.imgUser
						.setBackgroundResource(R.drawable.no_profile_image);
				holder.imgUser.setImageBitmap(BitmapFactory.decodeResource(
						res, R.drawable.no_profile_image));

			} else {

				// Clears the image left by a recycled row before the cache is consulted.
				holder.imgUser.setImageBitmap(null);

				// On a cache miss the placeholder shows as background and a download starts; each
				// bind of an uncached row starts another task until the first one stores its
				// bitmap.
				if ((userImages.get(notification.getNotificationID())) == null) {

					holder.imgUser
							.setBackgroundResource(R.drawable.no_profile_image);

					downloadImageTask = new DownloadImageTask(position);
					downloadImageTask.execute(notification.getUserPicture());

				} else {
					holder.imgUser.setImageBitmap(userImages.get(notification
							.getNotificationID()));
					// Resource 0 removes the placeholder background so only the downloaded picture
					// shows.
					holder.imgUser.setBackgroundResource(0);
				}
			}

			return view;
		}

		class ViewHolder {
			ImageView imgUser;
			TextView txtSubject;
			TextView txtBody;
			TextView txtTime;
		}
	}

	private class DownloadImageTask extends AsyncTaskEx<URL, Void, Bitmap> {

		/**
		 * Row index captured when the task starts. The ID the bitmap belongs to is looked up from
		 * it at that time.
		 */
		private int position;

		/**
		 * Read at construction so the bitmap is filed under the row that asked for it, even if the
		 * list changes before the download ends.
		 */
		private Integer notificationID;

		public DownloadImageTask(int position) {
			this.position = position;
			this.notificationID = notificationsList.get(position)
					.getNotificationID();
		}

		@Override
		protected Bitmap doInBackground(URL... url) {

			Bitmap userBitmap;
			InputStream in;

			// Only the first URL is used; an IOException yields null, which onPostExecute turns
			// into the placeholder.
			try {

				in = url[0].openConnection().getInputStream();
				// decodeStream returns null for data it can't decode, which is handled the same
				// way as a failed download.
				userBitmap = BitmapFactory.decodeStream(in);

			} catch (IOException e) {

				e.printStackTrace();
				userBitmap = null;
			}

			return userBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// An empty list, as right after resetAll, drops the result without caching it.
			if (!notificationsList.isEmpty()) {

				Bitmap notificationImage = result;

				if (result == null) {
					notificationImage = BitmapFactory.decodeResource(res,
							R.drawable.no_profile_image);
				}

				userImages.put(notificationID, notificationImage);

				// Redraws the visible rows so getView now finds the cached bitmap.
				efficientAdapter.notifyDataSetChanged();
			}
		}

	}
}
