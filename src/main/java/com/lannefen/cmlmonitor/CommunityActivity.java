/*
 * Shows a paged feed of community posts in a ListView, with buttons to switch between two views,
 * write a post, refresh, and open the notifications, search, profile and settings screens.
 * onCreate either builds fresh state and loads the first page, or after a rotation takes the
 * service, view name and post list from the retained previous instance. refreshPostList fetches
 * the next page on a background thread, using the current list size as the offset, and hands the
 * page to the UI thread, where a generation counter bumped by resetAll drops pages begun before a
 * reset. The adapter draws each post with its shared value, avatar and last two comments, and
 * starts image downloads whose bitmaps land in static maps and trigger a redraw. Static fields
 * hold the server total, the loading flag, the loader row and the image caches, so every instance
 * of the screen shares them.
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
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.task.AsyncTaskEx;
import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.CommunityPost;
import com.lannefen.cmlmonitor.datamodel.CommunityPostBuilder;
import com.lannefen.cmlmonitor.datamodel.CommunityPostComment;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;

import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every toolbar button and the item click listener for the post
 * list, so onClick and onItemClick route by view id and by list position.
 */
public class CommunityActivity extends Activity implements OnClickListener, OnItemClickListener {
	/**
	 * Created in onCreate on both paths and shown around every page load and post creation; it is
	 * not cancelable, so only code hides it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Static, so the background page loads and the download tasks reach the adapter built by the
	 * most recent onCreate.
	 */
	private static EfficientAdapter efficientAdapter;
	private ImageButton btnAddPost;
	private ImageButton btnCommunityPosts;
	private ImageButton btnMyPosts;
	private ImageButton btnMyProfile;
	private ImageButton btnProfileSettings;
	private ImageButton btnNotifications;
	private TextView txvNotificationNumber;
	private ImageButton btnSearch;
	private ImageButton btnRefresh;
	private ImageButton btnInfo;
	private ListView communityList;
	private ArrayList<CommunityPost> postList;
	private CommunityService communityService;
	/**
	 * Number of posts the server reports for the current view; -1 means no page has arrived since
	 * the last reset, which makes refreshPostList fetch regardless of list size.
	 */
	private static int totalPosts = -1;
	/**
	 * Set by the scroll listener before it starts a background load and cleared when that load
	 * returns; it blocks a second scroll load and decides whether the loader row has height.
	 */
	private static boolean isLoadingNewItems = false;
	/**
	 * Incremented by resetAll, so a page fetched before a reset is not added to the new list.
	 */
	private static volatile int listGeneration = 0;
	/**
	 * Footer row shown after the last post while more pages may exist; it is a plain TextView, so
	 * the adapter never reuses it as a post cell.
	 */
	private static TextView txvLoader;
	/**
	 * Application context after a rotation and the activity itself on a fresh start; the adapter
	 * and download tasks read resources through it.
	 */
	private static Context ctx;
	/**
	 * Ids for the managed dialogs built in onCreateDialog and shown through showDialog.
	 */
	private static final int DIALOG_COMMUNITY_INFO = 1;
	private static final int CONNECTION_ERROR_DIALOG = 2;
	private static final int ERROR_DIALOG = 3;
	private static final int ADD_POST_DIALOG = 4;

	/**
	 * Passed to the service as the view name; a toolbar button sets one of these two and reloads
	 * the list.
	 */
	private static final String VIEW_COMMUNITY_POSTS = "community_posts";
	private static final String VIEW_MY_COMMUNITY_POSTS = "my_community_posts";
	private String viewName = VIEW_COMMUNITY_POSTS;
	
	// Image from users 
	static HashMap<Integer, Bitmap> userImages;
	// Link images
	static HashMap<Integer, Bitmap> linkImages;
	/**
	 * Maps a post ID to the index of the link image picked for it; an entry is written before its
	 * download starts, so a post is fetched at most once.
	 */
	static HashMap<Integer, Integer> linkImagesIndex;
	
	/**
	 * Kept as a field only so onSaveInstanceState can cancel it.
	 */
	private AsyncTask<CommunityPost, Void, Boolean> createCommunityPostAsyncTask;
	private GetCommunityNotificationsCountAsyncTask getCommunityNotificationsCountAsyncTask;
	/**
	 * Each holds only the most recently started download task; earlier tasks keep running without
	 * a reference here.
	 */
	public static DownloadImageTask downloadImageTask;
	public static DownloadLinkImageTask downloadLinkImageTask;

	/**
	 * Auxiliary object that holds the important instances of this activity so there are no creations or loadings on screen rotations 
	 */
	@Override
	public Object onRetainNonConfigurationInstance(){
		// The whole instance is retained, and onCreate copies its communityService, viewName and
		// postList after a rotation; the static caches survive on their own.
		return this;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	    // Paired with CanOne.close in onStop, so each visible period opens and closes it once.
	    CanOne.open();
	}

	@Override
	public void onStop()
	{  
		super.onStop();
		CanOne.close();
	}

	@Override
	protected void onPause() {
		// To avoid the dialog leaked exception:
		progressDialog.dismiss();
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which follows.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.community);
		
		// Non-null only when the activity is recreated after a configuration change, since
		// onRetainNonConfigurationInstance returns the old instance.
		CommunityActivity old = (CommunityActivity) getLastNonConfigurationInstance();
		
		if (old != null)
		{
			// Restore path: the service, view name and posts come from the old instance, and no
			// page is fetched, so the list shows exactly what was loaded before the rotation.
			ctx = getApplicationContext();

			communityService = old.communityService;
			viewName = old.viewName;

			// Views belong to the new window, so the dialog, buttons, loader row and adapter are
			// rebuilt here even though the data is reused.
			progressDialog = new ProgressDialog(CommunityActivity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.loading_dialog_msg));
			progressDialog.setIndeterminate(true);
			// To avoid the loading dialog to be dismissed if the user touches
			// outside:
			progressDialog.setCancelable(false);

			btnAddPost = (ImageButton) findViewById(R.id.community_btn_add_post);
			btnAddPost.setOnClickListener(this);

			btnCommunityPosts = (ImageButton) findViewById(R.id.community_btn_community_posts);
			btnCommunityPosts.setOnClickListener(this);

			btnMyPosts = (ImageButton) findViewById(R.id.community_btn_my_posts);
			btnMyPosts.setOnClickListener(this);
			
			btnNotifications = (ImageButton) findViewById(R.id.community_btn_notifications);
			btnNotifications.setOnClickListener(this);
			
			btnSearch = (ImageButton) findViewById(R.id.community_btn_search);
			btnSearch.setOnClickListener(this);
			
			btnRefresh = (ImageButton) findViewById(R.id.community_btn_refresh);
			btnRefresh.setOnClickListener(this);

			btnMyProfile = (ImageButton) findViewById(R.id.community_btn_my_profile);
			btnMyProfile.setOnClickListener(this);

			btnProfileSettings = (ImageButton) findViewById(R.id.community_btn_profile_settings);
			btnProfileSettings.setOnClickListener(this);

			btnInfo = (ImageButton) findViewById(R.id.community_btn_info);
			btnInfo.setOnClickListener(this);

			txvNotificationNumber = (TextView) findViewById(R.id.community_notifications_number);
			
			txvLoader = new TextView(this);
			txvLoader.setText(R.string.loading);
			txvLoader.setPadding(10, 10, 10, 10);
			txvLoader.setTextSize(20);
			txvLoader.setGravity(Gravity.CENTER);

			// The same list object is shared with the old instance, so the static caches keyed by
			// user and post IDs still match its posts.
			postList = old.postList;

			communityList = (ListView) findViewById(R.id.community_post_list);
			communityList.setOnItemClickListener(this);
			// Infinite scroll: the list count includes the loader row, so with 20 posts loaded and
			// a total of 50 the count is 21, and a load starts once first plus visible reaches 21;
			// after all 50 arrive the count is 51, which exceeds the total and stops further
			// loads.
			communityList.setOnScrollListener(new OnScrollListener() {

				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					
				}

				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (totalItemCount > 0 && totalItemCount <= totalPosts
							&& (firstVisibleItem + visibleItemCount == totalItemCount)
							&& !isLoadingNewItems) {
						isLoadingNewItems = true;
						// The fetch is a blocking network call, so it runs on a plain thread; the
						// flag is cleared when refreshPostList returns, before the page is added
						// on the UI thread.
						new Thread(new Runnable() {
							
							public void run() {
								refreshPostList();
								isLoadingNewItems = false;
							}
						}).start();
					}
				}
			});

			// A new adapter is needed because the old one was bound to the destroyed window's
			// inflater.
			efficientAdapter = new EfficientAdapter(this);
			communityList.setAdapter(efficientAdapter);
		}
		else
		{
			// Fresh start: a new service and empty caches are created and the first page is
			// requested at the end.
			ctx = this;

			communityService = new CommunityService(this);

			progressDialog = new ProgressDialog(CommunityActivity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.loading_dialog_msg));
			progressDialog.setIndeterminate(true);
			// To avoid the loading dialog to be dismissed if the user touches
			// outside:
			progressDialog.setCancelable(false);

			btnAddPost = (ImageButton) findViewById(R.id.community_btn_add_post);
			btnAddPost.setOnClickListener(this);

			btnCommunityPosts = (ImageButton) findViewById(R.id.community_btn_community_posts);
			btnCommunityPosts.setOnClickListener(this);

			btnMyPosts = (ImageButton) findViewById(R.id.community_btn_my_posts);
			btnMyPosts.setOnClickListener(this);
			
			btnNotifications = (ImageButton) findViewById(R.id.community_btn_notifications);
			btnNotifications.setOnClickListener(this);
			
			btnSearch = (ImageButton) findViewById(R.id.community_btn_search);
			btnSearch.setOnClickListener(this);
			
			btnRefresh = (ImageButton) findViewById(R.id.community_btn_refresh);
			btnRefresh.setOnClickListener(this);
			
			btnMyProfile = (ImageButton) findViewById(R.id.community_btn_my_profile);
			btnMyProfile.setOnClickListener(this);
			
			btnProfileSettings = (ImageButton) findViewById(R.id.community_btn_profile_settings);
			btnProfileSettings.setOnClickListener(this);
			
			btnInfo = (ImageButton)  findViewById(R.id.community_btn_info);
			btnInfo.setOnClickListener(this);
			
			txvNotificationNumber = (TextView) findViewById(R.id.community_notifications_number);

			txvLoader = new TextView(this);
			txvLoader.setText(R.string.loading);
			txvLoader.setPadding(10, 10, 10, 10);
			txvLoader.setTextSize(20);
			txvLoader.setGravity(Gravity.CENTER);

			// The image maps are static and are only created here, so after a rotation the cached
			// bitmaps keep serving the restored list.
			postList = new ArrayList<CommunityPost>();
			userImages = new HashMap<Integer, Bitmap>();
			linkImages = new HashMap<Integer, Bitmap>();
			linkImagesIndex = new HashMap<Integer, Integer>();
			
			communityList = (ListView) findViewById(R.id.community_post_list);
			communityList.setOnItemClickListener(this);
			communityList.setOnScrollListener(new OnScrollListener() {

				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (totalItemCount > 0 && totalItemCount <= totalPosts
							&& (firstVisibleItem + visibleItemCount == totalItemCount)
							&& !isLoadingNewItems) {
						isLoadingNewItems = true;
						new Thread(new Runnable() {

							public void run() {
								refreshPostList();
								isLoadingNewItems = false;
							}
						}).start();
					}
				}
			});

			efficientAdapter = new EfficientAdapter(this);
			communityList.setAdapter(efficientAdapter);

			// Marks the active view button, clears all state and loads the first page behind the
			// progress dialog.
			resetAndRefreshList();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Passes a page-name string to CanOne each time the screen comes to the front.
		CanOne.logState("socialize_post_list_page");
		
		// Re-queried on every resume, so returning from the notifications screen updates the
		// badge.
		checkCommunityNotifications();
	}

	private void refreshPostList() {
		// Runs on a background thread, so every dialog is shown through runOnUiThread and only
		// while the activity is not finishing.
		if (!ConnectionUtil.isConnectionAvailable(CommunityActivity.this, "www.backoffice.example")) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (!CommunityActivity.this.isFinishing()) {
						showDialog(CONNECTION_ERROR_DIALOG);
					}
				}
			});
		} else {
			// Fetches only while fewer posts are loaded than the server total, or while the total
			// is still unknown (-1) after a reset.
			if (postList.size() < totalPosts || totalPosts < 0) {
				ArrayList<String> terms = new ArrayList<String>();
				// The app name string is sent as the only search term, the same value
				// createCommunityPost uses as the post's section.
				terms.add(ctx.getResources().getString(R.string.app_name));
				
				// Captured before the network call so the UI-thread step can tell whether resetAll
				// ran while this page was in flight.
				final int generation = listGeneration;
				// The current list size is the offset, so a page with 20 posts already loaded asks
				// for posts from index 20 onward.
				List<CommunityPost> posts = communityService.getCommunityPosts(postList.size(), terms, viewName);
				// A null page or any response code other than 200 shows the download error dialog
				// instead of changing the list.
				if (posts != null && communityService.getResponseCode() == 200) {
					// A page is dropped when a scroll load is still marked as running and the
					// list has been emptied, or when resetAll ran after this fetch began.
					if (!isLoadingNewItems || !postList.isEmpty()) {
						final List<CommunityPost> postsToAdd = posts;
						// Read here on the background thread but stored into totalPosts only on
						// the UI thread, together with the posts, so the scroll check never sees a
						// total ahead of the list.
						final int total = communityService.getTotalPosts();
						runOnUiThread(new Runnable() {
							public void run() {
								// resetAll increments listGeneration, so a page fetched for the
								// old list or the other view is discarded rather than appended
								// after the reset.
								if (generation != listGeneration)
									return;
								totalPosts = total;
								postList.addAll(postsToAdd);
								efficientAdapter.notifyDataSetChanged();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							if (!CommunityActivity.this.isFinishing())
								showDialog(ERROR_DIALOG);
						}
					});
				}
			}
		}
	}

	public void onClick(View v) {
		// Switches on the clicked view's id; ids not listed fall to the default and do nothing.
		switch (v.getId()) {
		case R.id.community_btn_community_posts:
			// Changing viewName before resetAndRefreshList makes the next fetch use the new view
			// and repaints the two view buttons.
			viewName = VIEW_COMMUNITY_POSTS;
			resetAndRefreshList();
			break;
		case R.id.community_btn_my_posts:
			viewName = VIEW_MY_COMMUNITY_POSTS;
			resetAndRefreshList();
			break;
		case R.id.community_btn_notifications:
			// Hides the badge at once; onResume queries the count again when this screen returns.
			txvNotificationNumber.setVisibility(View.INVISIBLE);
			startActivity(new Intent(this, CommunityNotificationsActivity.class));
			break;
		case R.id.community_btn_add_post:
			showDialog(ADD_POST_DIALOG);
			break;
		case R.id.community_btn_search:
			startActivity(new Intent(this, CommunitySearchActivity.class));
			break;
		case R.id.community_btn_refresh:
			// Same reload as resetAndRefreshList, except the view button backgrounds are left
			// unchanged.
			progressDialog.show();
			resetAll();
			new Thread(new Runnable() {
				public void run() {
					refreshPostList();
					runOnUiThread(new Runnable() {
						public void run() {
							communityList.setSelection(0);
							progressDialog.hide();
						}
					});
				}
			}).start();
			break;
		case R.id.community_btn_my_profile:
			Intent i = new Intent(this, ProfilePageActivity.class);
			SharedPreferences sp = getSharedPreferences("general_pref",
					MODE_PRIVATE);
			// Reads the stored user ID from the private preferences; -1 is sent when no ID has
			// been saved.
			int uid = sp.getInt("uid", -1);
			i.putExtra("uid", uid);
			startActivity(i);
			break;
		case R.id.community_btn_profile_settings:
			startActivity(new Intent(this, ProfileSettingsActivity.class));
			break;
		case R.id.community_btn_info:
			showDialog(DIALOG_COMMUNITY_INFO);
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the list size are the loader row, which opens nothing.
		if (position < postList.size()) {
			CommunityPost post = postList.get(position);
			if (post != null) {
				Intent i = new Intent(this, CommunityPostActivity.class);
				Integer postID = post.getPostID();
				// A post without an ID still opens the post screen, with -1 as its ID.
				i.putExtra("PostID", postID != null ? postID.intValue() : -1);
				// onActivityResult reacts to the result code alone, so the request code 23 is not
				// checked there.
				startActivityForResult(i, 23);
			}
		}
	}

	private void resetAndRefreshList() {
		// The pressed background marks which of the two views is active.
		if (viewName.equals(VIEW_COMMUNITY_POSTS)) {
			btnCommunityPosts
					.setBackgroundResource(R.drawable.default_button_bck_pressed);
			btnMyPosts.setBackgroundResource(R.drawable.default_button_bck);
		} else {
			btnCommunityPosts.setBackgroundResource(R.drawable.default_button_bck);
			btnMyPosts.setBackgroundResource(R.drawable.default_button_bck_pressed);
		}

		// Showing a dialog on a finishing activity would attach it to a window that is going away,
		// so the dialog is skipped then, while the reload still runs.
		if (!isFinishing())
			progressDialog.show();

		// Clears the list and bumps the generation before the new fetch starts, so the fetch reads
		// offset 0 and an unknown total.
		resetAll();

		// After the first page is requested, the list scrolls back to the top and the progress
		// dialog is hidden on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				refreshPostList();
				runOnUiThread(new Runnable() {
					public void run() {
						communityList.setSelection(0);
						progressDialog.hide();
					}
				});
			}
		}).start();
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Runs on every showing of a managed dialog, unlike onCreateDialog, so the write-post page
		// is logged each time it opens.
		switch (id) {
		case ADD_POST_DIALOG:
			CanOne.logState("socialize_write_post_page");
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Managed dialogs are built once per id and then reused; the informational dialogs' OK
		// buttons do nothing beyond the default dismissal.
		switch (id) {
		case DIALOG_COMMUNITY_INFO:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.community_info_msg)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(
										DialogInterface dialog, int whichButton) {
								}
							});
			dialog = builder.create();
			break;
		case CONNECTION_ERROR_DIALOG:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(
							R.string.community_connection_error_message)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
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
								public void onClick(
										DialogInterface dialog, int whichButton) {
								}
							}).create();
			break;
		case ADD_POST_DIALOG:
			LayoutInflater factory = LayoutInflater.from(this);
			// The inflated view is captured by the Share listener, which reads the text field from
			// it when the button is pressed.
			final View dialogView = factory.inflate(
					R.layout.community_add_post_dialog, null);

			dialog = new AlertDialog.Builder(this).setTitle(R.string.community)
					.setView(dialogView).setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).setPositiveButton(R.string.community_btn_share,
							new DialogInterface.OnClickListener() {
								// Empty text is ignored; the dialog still closes because
								// AlertDialog buttons dismiss it.
								public void onClick(DialogInterface dialog,
										int whichButton) {
									EditText edtPost = (EditText) dialogView
											.findViewById(R.id.community_edt_post);
									// If it has content:
									if (edtPost.getText().length() > 0) {
										// Hide keyboard:
										InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(
												edtPost.getWindowToken(), 0);
										// The keyboard is hidden first so it does not stay over
										// the list while the post is sent.
										createCommunityPost(edtPost.getText()
												.toString());
									}
								}
							}).create();
			break;
		default:
			// Unknown ids fall back to the platform, which returns null.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void resetAll() {
		// Back to the unknown-total state, so the next refreshPostList fetches from offset 0.
		totalPosts = -1;
		// Any page already in flight now carries an older generation and is dropped when it
		// reaches the UI thread.
		listGeneration++;
		// Cleared so the scroll listener may start loads for the new list.
		isLoadingNewItems = false;
		postList.clear();
		// Only user avatars are dropped; link bitmaps and their chosen indexes stay cached by post
		// ID across resets.
		userImages.clear();
		efficientAdapter.notifyDataSetChanged();
	}

	private void createCommunityPost(String content) {
		// Checked on the UI thread; without a connection the error dialog opens and nothing is
		// sent.
		if (!ConnectionUtil.isConnectionAvailable(CommunityActivity.this,
				"www.backoffice.example")) {
			showDialog(CONNECTION_ERROR_DIALOG);
		} else {
			progressDialog.show();
			// The post carries the app name as its only section, matching the term used when
			// fetching posts.
			ArrayList<String> sections = new ArrayList<String>();
			sections.add(getResources().getString(R.string.app_name));
			CommunityPost post = new CommunityPostBuilder().content(content)
					.sections(sections).buildCommunityPost();

			createCommunityPostAsyncTask = new AsyncTask<CommunityPost, Void, Boolean>() {
				// The task uses its own service instance, so its response state does not mix with
				// the service used for page loads.
				CommunityService communityService = new CommunityService(
						CommunityActivity.this);

				protected Boolean doInBackground(CommunityPost... post) {
					return communityService.createCommunityPost(post[0]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// On success the whole list is reloaded from the first page so the new post
					// appears; a false result shows the error dialog unless the activity is
					// finishing.
					progressDialog.hide();
					if (result)
						resetAndRefreshList();
					else if (!isFinishing())
						showDialog(ERROR_DIALOG);
				}
			};

			createCommunityPostAsyncTask.execute(post);
		}
	}
	
	private void checkCommunityNotifications() {
		// A new task is needed on each call because an AsyncTask can execute only once.
		getCommunityNotificationsCountAsyncTask = new GetCommunityNotificationsCountAsyncTask();
		getCommunityNotificationsCountAsyncTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// A result code of -5 from any started activity reloads the list from the first page;
		// other codes leave it as it is.
		case -5:
			resetAndRefreshList();
			break;
		default:
			break;
		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Cancels the running async tasks when the instance state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the tasks currently referenced are cancelled; the link image task is not part of
		// this list.
		if (downloadImageTask != null)
			downloadImageTask.cancel(true);
		if (createCommunityPostAsyncTask != null)
			createCommunityPostAsyncTask.cancel(true);
		if (getCommunityNotificationsCountAsyncTask != null)
			getCommunityNotificationsCountAsyncTask.cancel(true);
	}

	/**
	 * Downloads the link image asynchronously.
	 */
	private class DownloadLinkImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Post whose bitmap this task fetches; onPostExecute uses it as the key in linkImages.
		 */
		private Integer postId;
		public DownloadLinkImageTask(Integer postId) {
			this.postId = postId;
		}
		@Override
		protected Bitmap doInBackground(String... urls) {
			// An unreadable URL or failed connection yields null; a malformed URL is an
			// IOException and lands in the same catch.
			Bitmap bitmap = null;
			try {
				URL url = new URL(urls[0]);
				bitmap = BitmapFactory
						.decodeStream(url.openConnection()
								.getInputStream());
			} catch (IOException e) {
				
			}
			return bitmap;
		}

		/**
		 * 
		 * @param result
		 *            bitmap from url
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			// Results that arrive while the list is empty, as after a reset, are not stored.
			if (!postList.isEmpty()) {
				
				if (result != null) {
					// A failed download stores nothing, and because the post's index was recorded
					// before the download began, getView neither shows an image nor starts it
					// again.
					linkImages.put(postId, result);
					efficientAdapter.notifyDataSetChanged();
				}
					
			}
		}
	}
	
	/**
	 * Downloads the image asynchronously.
	 */
	private class DownloadImageTask extends AsyncTaskEx<URL, Void, Bitmap> {
		/**
		 * The user ID is taken from the list when the task is built, so the constructor must run
		 * on the UI thread while position is still a valid post index.
		 */
		private int position;
		private Integer userID;

		public DownloadImageTask(int position) {
			this.position = position;
			this.userID = postList.get(position).getUserID();
		}

		@Override
		protected Bitmap doInBackground(URL... urls) {
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(urls[0]
						.openConnection().getInputStream());
			} catch (IOException e) {
				// Null here makes onPostExecute store the default avatar instead.
				bitmap = null;
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * 
		 * @param result
		 *            bitmap from url
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			// Ignored while the list is empty, so a download finishing just after a reset does not
			// refill the cleared map.
			if (!postList.isEmpty()) {
				
				// A failed download caches the default picture for the user, so getView does not
				// start another download for that user.
				if (result == null)
					result = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_profile_image);
				// The user ID is read from the list when the download starts, so a later change
				// to the list does not affect where the bitmap is stored.
				userImages.put(userID, result);
				
				efficientAdapter.notifyDataSetChanged();
			}
		}
	}

	private class GetCommunityNotificationsCountAsyncTask extends AsyncTask<Void, Void, Integer> {
		CommunityService communityService = new CommunityService(CommunityActivity.this);
		
		/**
		 * Runs off the UI thread; the count may be null, and the service's response code is read
		 * afterwards in onPostExecute.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			return communityService.getCommunityNotificationsCount();
		}

		@Override
		protected void onPostExecute(Integer count) {
			// The badge shows only for a successful response with a positive count; null, zero or
			// any failure hides it.
			if (count != null && communityService.getResponseCode() == 200 && count > 0) {
				txvNotificationNumber.setVisibility(View.VISIBLE);
				// Counts up to 9 are shown as digits and larger ones are capped, so 3 shows "3"
				// and 12 shows "9+".
				if (count < 10)
					txvNotificationNumber.setText(count.toString());
				else
					txvNotificationNumber.setText("9+");
			} else {
				txvNotificationNumber.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Adapter which has the communities that will be displayed in the listview.
	 */
	private class EfficientAdapter extends BaseAdapter {
		/**
		 * Built from the context passed in onCreate; ctx is used instead for cell sub-layouts and
		 * resources.
		 */
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Keeps one extra row for the loader, so an empty list still has a count of 1.
		 */
		public int getCount() {
			// Plus one to include the loader:
			return postList.size() + 1;
		}

		public Object getItem(int position) {
			// The loader position returns an empty string instead of a post.
			return position < postList.size() && !postList.isEmpty() ? postList
					.get(position) : "";
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Three kinds of row come back: a blank view while the list is empty, the loader row,
			// or a post cell.
			View v;
			if (!postList.isEmpty()) {
				ViewHolder holder;
				// Recycled views are reused only if they are LinearLayouts, which the cell
				// layout's root is taken to be here; the loader TextView and the blank view always
				// lead to a new inflation.
				if (convertView == null || !convertView.getClass().equals(LinearLayout.class)) {
					convertView = mInflater.inflate(R.layout.cell_community,
							null);
					holder = new ViewHolder();
					holder.imgUser = (ImageView) convertView
							.findViewById(R.id.community_user_img);
					holder.txtUserName = (TextView) convertView
							.findViewById(R.id.community_txt_user_name);
					holder.txtTime = (TextView) convertView
							.findViewById(R.id.community_txt_time);
					holder.txtContent = (TextView) convertView
							.findViewById(R.id.community_txt_content);
					holder.sharedStatusContainer = (LinearLayout) convertView
							.findViewById(R.id.shared_status_container);
					holder.txtCommentsNum = (TextView) convertView
							.findViewById(R.id.community_txt_comments_num);

					holder.layComment1 = (LinearLayout) convertView
							.findViewById(R.id.community_layout_comment1);
					holder.txtComment1UserName = (TextView) convertView
							.findViewById(R.id.community_txt_comment1_user_name);
					holder.txtComment1Time = (TextView) convertView
							.findViewById(R.id.community_txt_comment1_time);
					holder.txtComment1Content = (TextView) convertView
							.findViewById(R.id.community_txt_comment1_content);

					holder.layComment2 = (LinearLayout) convertView
							.findViewById(R.id.community_layout_comment2);
					holder.txtComment2UserName = (TextView) convertView
							.findViewById(R.id.community_txt_comment2_user_name);
					holder.txtComment2Time = (TextView) convertView
							.findViewById(R.id.community_txt_comment2_time);
					holder.txtComment2Content = (TextView) convertView
							.findViewById(R.id.community_txt_comment2_content);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				// A recycled container may still hold a link post's click listener, so it is
				// cleared before the new post's type is handled.
				holder.sharedStatusContainer.setOnClickListener(null);
				
				// Density-based conversion from dp to px: at density 1.5, 75 dp becomes
				// (int)(112.5 + 0.5) = 113 px.
				final Resources res = ctx.getResources();
				final float scale = res.getDisplayMetrics().density;
				// Convert the dps to pixels, based on density scale
				int loaderHeight = (int) (75 * scale + 0.5f);
				
				// The loader sits at the index equal to the list size once a total is known; its
				// height is 0 unless a scroll load is running, so it takes no space when idle.
				if (totalPosts > -1 && position >= postList.size()) {
					txvLoader.setHeight(isLoadingNewItems ? loaderHeight : 0);
					v = txvLoader;
				} else {
					// From here on position is below the list size, so get does not go out of
					// range.
					final CommunityPost post = postList.get(position);
					// Values are shown with at most one decimal, so 6.47 shows as 6.5.
					NumberFormat formatter = NumberFormat.getNumberInstance();
					formatter.setMaximumFractionDigits(1);
					
					// The value type picks the sub-layout placed in the shared container; every
					// branch clears the container first, because a recycled cell may hold another
					// type's layout.
					if (post.getValueType().equals("status")) {
						LayoutInflater factory = LayoutInflater.from(ctx);
						holder.sharedStatusContainer.removeAllViews();
						holder.sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_status, null));
						holder.sharedStatusContainer.setVisibility(View.VISIBLE);
						holder.sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);
						TextView txtStatusValue = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_status_value);
						JSONObject valueMap = post.getValue();
						Integer rangeID;
						double wellness = 0d;
						String value = "";
						try {
							// A missing or non-numeric range_id becomes 0, which hits the default
							// case and leaves the status text empty.
							rangeID = Integer.parseInt(valueMap.getString("range_id"));
						} catch (Exception e) {
							rangeID = 0;
						}
						try {
							// On a missing value the wellness stays 0 and the text stays empty.
							wellness = Double.parseDouble(valueMap.getString("value"));
							value = formatter.format(wellness);
						} catch (JSONException e) {
						}
						String statusValueText = "";
						// Ranges 1 to 7 insert a fixed period label into the same format string; 8
						// inserts a custom span built from the post's own dates.
						switch (rangeID) {
						case 1:
							statusValueText = String.format(res.getString(R.string.community_myqol_post),  res.getString(R.string.community_myqol_post_last_7_days));
							break;
						case 2:
							statusValueText = String.format(res.getString(R.string.community_myqol_post),  res.getString(R.string.community_myqol_post_last_14_days));
							break;
						case 3:
							statusValueText = String.format(res.getString(R.string.community_myqol_post), res.getString(R.string.community_myqol_post_last_30_days));
							break;
						case 4:
							statusValueText = String.format(res.getString(R.string.community_myqol_post), res.getString(R.string.community_myqol_post_last_3_months));
							break;
						case 5:
							statusValueText = String.format(res.getString(R.string.community_myqol_post), res.getString(R.string.community_myqol_post_last_6_months));
							break;
						case 6:
							statusValueText = String.format(res.getString(R.string.community_myqol_post), res.getString(R.string.community_myqol_post_last_year));
							break;
						case 7:
							statusValueText = String.format(res.getString(R.string.community_myqol_post), res.getString(R.string.community_myqol_post_all));
							break;
						// start and end are seconds, multiplied by 1000 for Date; a missing value,
						// or one not stored as an Integer, falls back to Date(0).
						case 8:
							Date start, end;
							try {
								long startLong = ((Integer) valueMap.get("start")).longValue();
								start = new Date(startLong*1000);
							} catch (Exception e) {
								start = new Date(0);
							}
							try {
								long endLong = ((Integer) valueMap.get("end")).longValue();
								end = new Date(endLong*1000);
								
							} catch (Exception e) {
								end = new Date(0);
							}
							// Month abbreviation and day, joined with a dash to form the custom
							// range.
							SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
							String range = dateFormat.format(start) + " - " + dateFormat.format(end);
							statusValueText = String.format(res.getString(R.string.community_myqol_post), range);
							break;
						default:
							break;
						}
						txtStatusValue.setText(statusValueText);
						
						// The scale is 240 dp wide with a 30 dp marker, so at density 1 the
						// padding may run from 0 to 210 px.
						int width = (int) (240 * scale + 0.5f);
						int statusWidth = (int) (30 * scale + 0.5f);
						int maxPadding = width - statusWidth;
						
						/* Calculates the correct position to adjust the "equalizer" 
						of OverallStatus */
						
						double wellnessR = wellness * 9.0 / 10;
						// Low values are pulled further left by 0.9 divided by the value: a
						// wellness of 2 gives 1.8 minus 0.45, which is 1.35.
						if (wellness <= 3.33) {
							wellnessR -= 0.9 / wellness;
						}
						// The marker is centred on the scaled point: wellness 5 gives 4.5 × 240 /
						// 9 − 15 = 105 px at density 1, and wellness 2 gives 36 − 15 = 21 px.
						double w = (wellnessR * width / 9) - (statusWidth / 2.0);
						int w2 = (int) w;
						
						// Values beyond the scale are clamped: wellness 10 gives 225 px, reduced
						// to 210; a wellness of 0 gives negative infinity, which the int cast
						// turns into the minimum int and the clamp raises to 0.
						if (w2 > maxPadding) {
							w2 = maxPadding;
						} else if (w2 < 0) {
							w2 = 0;
						}
						
						LinearLayout layoutOverallStatus = (LinearLayout) holder.sharedStatusContainer.findViewById(R.id.mystatus_overall_status_layout);
						// Left padding moves the overall-status marker along the scale.
						layoutOverallStatus.setPadding(w2, 0, 0, 0);

						TextView lblOverallStatus = (TextView) holder.sharedStatusContainer.findViewById(R.id.mystatus_overall_status_text_view);
						lblOverallStatus.setText(value);
						
					} else if (post.getValueType().equals("pain")) {
						LayoutInflater factory = LayoutInflater.from(ctx);
						holder.sharedStatusContainer.removeAllViews();
						holder.sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_pain, null));
						holder.sharedStatusContainer.setVisibility(View.VISIBLE);
						holder.sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);
						TextView txtStatusValue = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_status_value);
						TextView txtLogDate = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_log_date);
						JSONObject valueMap = post.getValue();
						String value = "";
						try {
							// The value is formatted before insertion; a missing key leaves an
							// empty number in the pain text.
							value = formatter.format(Double.parseDouble(valueMap.getString("value")));
						} catch (JSONException e) {
						}
						String statusValueText = String.format(res.getString(R.string.community_pain_post), value);
						txtStatusValue.setText(statusValueText);
						
						Date date;
						try {
							// The log date is in seconds and must be stored as an Integer;
							// anything else falls back to Date(0).
							long endLong = ((Integer) valueMap.get("date")).longValue();
							date = new Date(endLong*1000);
						} catch (Exception e) {
							date = new Date(0);
						}
						// Uses the default locale's date format, unlike the fixed pattern of the
						// custom status range.
						String logDate = SimpleDateFormat.getDateInstance().format(date);
						txtLogDate.setText(logDate);
						
					} else if (post.getValueType().equals("stress")) {
						LayoutInflater factory = LayoutInflater.from(ctx);
						holder.sharedStatusContainer.removeAllViews();
						holder.sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_stress, null));
						holder.sharedStatusContainer.setVisibility(View.VISIBLE);
						holder.sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);
						TextView txtStatusValue = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_status_value);
						TextView txtLogDate = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_log_date);
						JSONObject valueMap = post.getValue();
						String value = "";
						try {
							value = formatter.format(Double.parseDouble(valueMap.getString("value")));
						} catch (JSONException e) {
						}
						String statusValueText = String.format(res.getString(R.string.community_stress_post), value);
						txtStatusValue.setText(statusValueText);
						
						Date date;
						try {
							long endLong = ((Integer) valueMap.get("date")).longValue();
							date = new Date(endLong*1000);
						} catch (Exception e) {
							date = new Date(0);
						}
						String logDate = SimpleDateFormat.getDateInstance().format(date);
						txtLogDate.setText(logDate);
						
					} else if (post.getValueType().equals("custom_symptom")) {
						LayoutInflater factory = LayoutInflater.from(ctx);
						holder.sharedStatusContainer.removeAllViews();
						holder.sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_custom_symptom, null));
						holder.sharedStatusContainer.setVisibility(View.VISIBLE);
						holder.sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);
						TextView txtStatusValue = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_status_value);
						JSONObject valueMap = post.getValue();
						String name = "";
						try {
							name = valueMap.getString("name");
						} catch (JSONException e) {
						}
						String statusValueText = String.format(res.getString(R.string.community_custom_symptom_post), name);
						txtStatusValue.setText(statusValueText);
					}  else if (post.getValueType().equals("link")) {
						LayoutInflater factory = LayoutInflater.from(ctx);
						holder.sharedStatusContainer.removeAllViews();
						holder.sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_link, null));
						holder.sharedStatusContainer.setVisibility(View.VISIBLE);
						holder.sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_link);
						TextView txtLinkTitle = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_link_title);
						TextView txtLinkValue = (TextView) holder.sharedStatusContainer.findViewById(R.id.community_txt_link_value);
						ImageView imgLink = (ImageView) holder.sharedStatusContainer.findViewById(R.id.imageView1);
						JSONObject valueMap = post.getValue();
						String linkTitle = "";
						String linkValue = "";
						JSONObject metas = null;
						// Starts empty, so a link without metas or images starts no download.
						String[] urlsImages = new String[0];
						try {
							// Each metas field is read separately, so a missing title, image list
							// or full URL leaves only that part blank.
							metas = valueMap.getJSONObject("metas");
						} catch (JSONException e) {	
						}
						if (metas != null) {
							try {
								linkTitle = metas.getString("title");
							} catch (JSONException e) {	
							}
							try {
								// A failure partway through the array resets it to empty, so no
								// image is picked from a partial list.
								JSONArray urlsImageJson = metas.getJSONArray("images");
								urlsImages = new String[urlsImageJson.length()];
								for (int i = 0; i < urlsImageJson.length(); i++)
									urlsImages[i] = urlsImageJson.getString(i);
							} catch (JSONException e) {	
								urlsImages = new String[0];
							}
							try {
								final String url = metas.getString("full_url");
								// The container opens the full URL in a browser only when metas
								// has one; otherwise it stays unclickable after the earlier reset.
								holder.sharedStatusContainer.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
										startActivity(intent);
									}
								});
							} catch (JSONException e) {	
							}
						}
						try {
							// Shown as the visible link text, read from the post value itself
							// rather than from metas.
							linkValue = valueMap.getString("url");
						} catch (JSONException e) {	
						}

						txtLinkTitle.setText(linkTitle);
						txtLinkValue.setText(linkValue);
						
						if (urlsImages.length > 0) {
							// The first bind of a link post picks a random image index, records it
							// and starts the download; later binds only show the bitmap once it is
							// cached.
							if (linkImagesIndex.get(post.getPostID()) == null) {
								// A list of 3 URLs gives an index from 0 to 2, and that choice is
								// kept for the post as long as the static map lives.
								Integer random = new Random().nextInt(urlsImages.length);
								linkImagesIndex.put(post.getPostID(), random);
								downloadLinkImageTask = new DownloadLinkImageTask(post.getPostID());
								downloadLinkImageTask.execute(urlsImages[random]);							
							} else {
								if (linkImages.get(post.getPostID()) != null)
									imgLink.setImageBitmap(linkImages.get(post.getPostID()));
							}
						}
						
					} else {
						// Posts of any other value type hide the shared container entirely.
						holder.sharedStatusContainer.setVisibility(View.GONE);
					}

					// Without a picture URL the default image is set both as background and as
					// content.
					if (post.getUserPicture() == null) {
						holder.imgUser
								.setBackgroundResource(R.drawable.no_profile_image);
						holder.imgUser.setImageBitmap(BitmapFactory
								.decodeResource(res,
										R.drawable.no_profile_image));
					} else {
						// Clears a bitmap left by a recycled cell before deciding what this user
						// shows.
						holder.imgUser.setImageBitmap(null);

						// Cached bitmaps are keyed by user ID, so a user's several posts share one
						// download; until it finishes, the default image shows as background.
						if (userImages.get(post.getUserID()) == null) {
							holder.imgUser.setBackgroundResource(R.drawable.no_profile_image);
							
							// The task reads the user ID from this position when it is built, and
							// its result lands in userImages and redraws the list.
							downloadImageTask = new DownloadImageTask(position);
							downloadImageTask.execute(post.getUserPicture());
							
						} else {
							holder.imgUser.setImageBitmap(userImages.get(post.getUserID()));
							holder.imgUser.setBackgroundResource(0);
						}
					}

					// A new listener per bind keeps the tap tied to this post's user rather than
					// to a recycled cell's earlier post.
					holder.imgUser.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent i = new Intent(CommunityActivity.this,
									ProfilePageActivity.class);
							// A post without a user ID opens the profile screen with -1.
							Integer uid = post.getUserID();
							i
									.putExtra("uid",
											uid != null ? uid.intValue() : -1);
							startActivity(i);
						}
					});

					holder.txtUserName.setText(post.getUserName());
					// Posting time is shown relative to now, so the text changes on each redraw.
					holder.txtTime.setText(DateUtils
							.getRelativeTimeSpanString(post.getCreated()
									.getTime()));
					holder.txtContent.setText(post.getContent());

					List<CommunityPostComment> comments = post.getComments();
					// The count shown comes from the post's comment count, which can exceed the
					// comments carried in the list.
					holder.txtCommentsNum.setText(String.format(res.getString(R.string.community_lbl_comments), post.getCommentsCount()));
					if (comments.size() > 0) {
						// The newest comment goes in the second slot and the one before it in the
						// first, so the older of the two appears above.
						CommunityPostComment comment = comments.get(comments
								.size() - 1);
						holder.layComment2.setVisibility(View.VISIBLE);
						holder.txtComment2UserName.setText(comment
								.getUserName());
						holder.txtComment2Time
								.setText(DateUtils
										.getRelativeTimeSpanString(comment
												.getCreated().getTime()));
						holder.txtComment2Content.setText(comment
								.getContent());

						if (comments.size() > 1) {
							comment = comments.get(comments.size() - 2);
							holder.layComment1.setVisibility(View.VISIBLE);
							holder.txtComment1UserName.setText(comment
									.getUserName());
							holder.txtComment1Time
									.setText(DateUtils
											.getRelativeTimeSpanString(comment
													.getCreated().getTime()));
							holder.txtComment1Content.setText(comment
									.getContent());
						} else {
							holder.layComment1.setVisibility(View.GONE);
						}
					} else {
						// With no comments both slots are hidden, so recycled cells do not show
						// another post's comments.
						holder.layComment1.setVisibility(View.GONE);
						holder.layComment2.setVisibility(View.GONE);
					}

					v = convertView;
				}
			} else {
				// While the list is empty the single row is a blank view with no content.
				v = new View(ctx);
			}
			return v;
		}

		/**
		 * Caches the cell's child views in the view's tag, so a recycled cell skips the
		 * findViewById lookups.
		 */
		class ViewHolder {
			ImageView imgUser;
			TextView txtUserName;
			TextView txtTime;
			TextView txtContent;
			TextView txtCommentsNum;
			LinearLayout sharedStatusContainer;

			LinearLayout layComment1;
			TextView txtComment1UserName;

			TextView txtComment1Time;
			TextView txtComment1Content;

			LinearLayout layComment2;
			TextView txtComment2UserName;

			TextView txtComment2Time;
			TextView txtComment2Content;

		}
	}
}
