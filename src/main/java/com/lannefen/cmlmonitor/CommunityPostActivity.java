/*
 * Shows one community post with its comments and lets the user add a comment or act on the post
 * through a menu: delete their own post, or exclude or flag another user's post. On each resume it
 * fetches the post by the "PostID" intent extra on a background task. The result fills the header,
 * a shared-content panel chosen by the post's value type, and the comments table. Profile pictures
 * come from the static cache on CommunityActivity, and missing ones are downloaded before the
 * table is redrawn. Each network action checks connectivity, shows the title-bar spinner and calls
 * CommunityService off the main thread; a successful comment re-fetches the post, while delete,
 * exclude and flag set a result and close the screen.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.CommunityPost;
import com.lannefen.cmlmonitor.datamodel.CommunityPostComment;
import com.lannefen.cmlmonitor.datamodel.CommunityPostCommentBuilder;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;

import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the author avatar, the more-options button and the post
 * button share one handler that switches on the view ID.
 */
public class CommunityPostActivity extends Activity implements View.OnClickListener{

	/**
	 * Last successfully fetched post. It stays null until the first fetch succeeds, which is why
	 * the avatar tap checks it and the more button starts disabled.
	 */
	CommunityPost post;
	private TextView txtUserName;
	private TextView txtTime;
	private TextView txtContent;
	private EditText edtComment;
	private ImageButton btnMore;
	private Button btnPost;
	private ImageView imgUser;
	/**
	 * Application context, used to read resources, to inflate the shared-content cells and to
	 * decode the placeholder bitmap inside the download task.
	 */
	private Context ctx;
	/**
	 * True when the post's author ID equals the "uid" stored in the "general_pref" preferences. It
	 * picks the own-post menu (delete) or the others' menu (exclude, flag).
	 */
	private boolean isMyPost;
	
	/**
	 * Holds the single cell inflated for the post's attached value. It is cleared and refilled on
	 * every fetch and hidden when the value type is not one the fetch task handles.
	 */
	public LinearLayout sharedStatusContainer;
	
	/**
	 * Latest comment list from the fetched post, kept so DownloadImagesTask can redraw the table
	 * with the same comments once pictures arrive.
	 */
	private List<CommunityPostComment> comments = new ArrayList<CommunityPostComment>();
	/**
	 * Read from the intent once in onCreate and reused for fetching, commenting, deleting and
	 * flagging.
	 */
	private Integer postID;
	
	/**
	 * Dialog IDs passed to showDialog and matched in onCreateDialog, so each value must be
	 * distinct.
	 */
	private static final int ERROR_DIALOG = 1;
	private static final int CONNECTION_ERROR_DIALOG = 2;
	private static final int DIALOG_MORE_OPTIONS = 3;
	private static final int DIALOG_CONFIRM_EXLUDE_USER = 4;
	private static final int DIALOG_CONFIRM_FLAG_POST = 5;
	
	/**
	 * Whether the post's flags contain "abuse_node". It relabels the second menu item and is
	 * inverted when flagAbuse sends it.
	 */
	private boolean abuse;

	private LinearLayout postLayout;
	private ScrollView scrollView;
	/**
	 * Set after a successful comment so the next fetch result scrolls down to the new comment; the
	 * fetch task clears it again.
	 */
	public boolean postingComment = false;
	
	/**
	 * Task references are kept only so onSaveInstanceState can cancel them.
	 */
	private GetCommunityPostAsyncTask getCommunityPostAsyncTask;
	private AsyncTask<CommunityPostComment, Void, Boolean> createCommunityCommentAsyncTask;
	private ExcludeUserAsyncTask excludeUserAsyncTask;
	private DeleteCommunityPostAsyncTask deleteCommunityPostAsyncTask;
	private FlagAbuseAsyncTask flagAbuseAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Window features must be requested before setContentView, otherwise Android throws when
		// the feature is added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.community_post);
		ctx = this.getApplicationContext();
		
		// The intent must carry extras; if "PostID" is absent, Bundle.getInt returns 0 and that ID
		// is fetched.
		postID = getIntent().getExtras().getInt("PostID");
		
		imgUser = (ImageView) findViewById(R.id.community_user_img);
		imgUser.setOnClickListener(this);
		
		txtUserName = (TextView) findViewById(R.id.community_txt_user_name);
		txtTime = (TextView) findViewById(R.id.community_txt_time);
		txtContent = (TextView) findViewById(R.id.community_txt_content);
		edtComment = (EditText) findViewById(R.id.community_edt_comment_content);
		btnMore = (ImageButton) findViewById(R.id.btn_community_post_more);
		btnMore.setOnClickListener(this);
		// Disabled until a fetch succeeds, because the menu actions read post, isMyPost and abuse,
		// which are set only in that result.
		btnMore.setEnabled(false);
		btnPost = (Button) findViewById(R.id.community_btn_comment_post);
		btnPost.setOnClickListener(this);
		
		postLayout = (LinearLayout) findViewById(R.id.community_post_layout);
		scrollView = (ScrollView) findViewById(R.id.community_post_scroll_view);
		
		sharedStatusContainer = (LinearLayout) findViewById(R.id.shared_status_container);
	}

	@Override
	public void onStart() {
		super.onStart();
		// open here and close in onStop keep the CanOne calls paired with the visible lifetime of
		// the screen.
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
		CanOne.logState("socialize_post_details_page");					
		
		// Runs on every resume, so coming back from the profile page or any other screen reloads
		// the post and its comments.
		refreshCommunityPost();
	}

	/**
	 * Starts a fetch only when the community host is reachable, otherwise shows the connection
	 * dialog. The spinner switched on here is switched off in
	 * GetCommunityPostAsyncTask.onPostExecute.
	 */
	private void refreshCommunityPost() {

		if(!ConnectionUtil.isConnectionAvailable(this, "www.health-community.example")){
    		this.showDialog(CONNECTION_ERROR_DIALOG);
    	}
		else{
			setProgressBarIndeterminateVisibility(true);	
			
			getCommunityPostAsyncTask = new GetCommunityPostAsyncTask();
	    	getCommunityPostAsyncTask.execute(postID);
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.community_user_img:
				// Taps before the first successful fetch are ignored because there is no author
				// yet.
				if(post!=null){
					Intent i = new Intent(this, ProfilePageActivity.class);
					Integer uid = post.getUserID();
					// -1 is sent when the post carries no author ID.
					i.putExtra("uid", uid!=null?uid:-1);
					startActivity(i);
				}

				break;
			case R.id.btn_community_post_more:
				showDialog(DIALOG_MORE_OPTIONS);
				
				break;
				
			case R.id.community_btn_comment_post:
				
				// Any non-empty text, whitespace included, is sent. The field is cleared and the
				// keyboard hidden before the network call starts.
				if(edtComment.getText().length()>0){
					String content = edtComment.getText().toString();
					edtComment.setText("");
					InputMethodManager imm = (InputMethodManager)getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtComment.getWindowToken(), 0);
					postComment(content, postID);
				}
				
			// The comment case has no break and falls into default, which only breaks.
			default:
				break;
		}
	}

	
	/**
	 * Builds a comment from the text, the current time and the post ID, then sends it in the
	 * background. On success it re-fetches the whole post rather than adding a row locally, so the
	 * table shows the server's copy of the new comment with its author name and picture.
	 */
	private void postComment(String content, Integer postID2) {
		if(!ConnectionUtil.isConnectionAvailable(this, "www.health-community.example")){
    		this.showDialog(CONNECTION_ERROR_DIALOG);
    	}
		else{

			setProgressBarIndeterminateVisibility(true);
			
			CommunityPostComment comment = new CommunityPostCommentBuilder().content(content)
																			.created(new Date())
																			.postID(postID2).buildCommunityPostComment();
	
			createCommunityCommentAsyncTask = new AsyncTask<CommunityPostComment, Void, Boolean>() {
				CommunityService communityService = new CommunityService(CommunityPostActivity.this);
	
				@Override
				protected Boolean doInBackground(CommunityPostComment... comment) {
					return communityService.createCommunityComment(comment[0]);
				}
	
				@Override
				protected void onPostExecute(Boolean result) {
					
					setProgressBarIndeterminateVisibility(false);
					
					// The flag is set before the refresh so that the fetch result, which reads it,
					// scrolls to the new comment.
					if(result){
						postingComment = true;
						refreshCommunityPost();
					}
					else if(!isFinishing()){
						showDialog(ERROR_DIALOG);
					}
				}
			};
			createCommunityCommentAsyncTask.execute(comment);
		}
	}

	/**
	 * Rebuilds the comments table from scratch on each call, first after a fetch and again after
	 * missing pictures have been downloaded. Pictures not yet in the shared cache are gathered and
	 * fetched in one batch.
	 */
	private void refreshComments(List<CommunityPostComment> comments) {
			LayoutInflater factory = LayoutInflater.from(this);
			TableLayout commentsTable;
			commentsTable = (TableLayout) findViewById(R.id.community_comments_table);
			commentsTable.removeAllViews();
			
			// Keyed by user ID, so several comments by the same user queue a single download.
			HashMap<Integer, URL> imagesToDownload = new HashMap<Integer, URL>();
			for(Iterator<CommunityPostComment> commentIterator = comments.iterator(); commentIterator.hasNext();){
				
				LinearLayout commentView = (LinearLayout) factory.inflate(R.layout.cell_community_comment, null);
				final CommunityPostComment comment = commentIterator.next();

				TableRow row = new TableRow(this);
				
				ImageView imgUser = (ImageView) commentView.findViewById(R.id.community_comment_user_img);
				imgUser.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent i = new Intent(CommunityPostActivity.this, ProfilePageActivity.class);
						Integer uid = comment.getUserID();
						i.putExtra("uid", uid!=null?uid:-1);
						startActivity(i);
					}
				});
				
				// A comment without a picture URL always gets the placeholder and is never queued.
				if(comment.getUserPicture()==null){
					imgUser.setBackgroundResource(R.drawable.no_profile_image);
					imgUser.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.no_profile_image));
				}
				else{
					// Downloads are queued only while the shared cache exists; without it the view
					// is left as inflated.
					if(CommunityActivity.userImages!=null) {
						// Clears any bitmap so the placeholder background shows until the real
						// picture arrives.
						imgUser.setImageBitmap(null);
						
						if(CommunityActivity.userImages.get(comment.getUserID())==null){
							imgUser.setBackgroundResource(R.drawable.no_profile_image);
							imagesToDownload.put(comment.getUserID(), comment.getUserPicture());
						}
						else{
							imgUser.setImageBitmap(CommunityActivity.userImages.get(comment.getUserID()));
							// Removes the placeholder background once a cached picture is shown on
							// top.
							imgUser.setBackgroundResource(0);
						}
					}
				}				
				
				TextView txtCommentUserName;
				TextView txtCommentTime;
				TextView txtCommentContent;				
				
				txtCommentUserName = (TextView) commentView.findViewById(R.id.community_txt_comment_user_name);
				txtCommentTime = (TextView) commentView.findViewById(R.id.community_txt_comment_time);
				txtCommentContent = (TextView) commentView.findViewById(R.id.community_txt_comment_content);
				
				txtCommentUserName.setText(comment.getUserName());
				// Shown relative to now, for example "5 minutes ago".
				txtCommentTime.setText(DateUtils.getRelativeTimeSpanString(comment.getCreated().getTime()));
				txtCommentContent.setText(comment.getContent());

				row.addView(commentView);
				commentsTable.addView(row);		
			}
			
			// A download starts only when at least one picture was missing from the cache.
			if (imagesToDownload.size()>0){
				new DownloadImagesTask().execute(imagesToDownload);
			}
		}

	@Override
	protected Dialog onCreateDialog(int id) {
	
		Dialog dialog;
		
		switch (id) {

			case ERROR_DIALOG:
	
				AlertDialog errorAlert = new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.attention)
				.setMessage(R.string.community_download_posts_error_message)
				.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}
				).create();
			
				dialog = errorAlert;
				
				break;
			
			case CONNECTION_ERROR_DIALOG:
				
				AlertDialog connectionErrorDialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.attention)
				.setMessage(R.string.community_connection_error_message)
				.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}
				).create();
			
				dialog = connectionErrorDialog;
				
				break;
			
			case DIALOG_MORE_OPTIONS:
				
				// The own-post and others'-post menus come from different string arrays; index 0
				// and index 1 are handled by position in the click handler below.
				String[] choices = getResources().getStringArray(isMyPost?R.array.community_my_post_more_choices:R.array.community_others_post_more_choices);					
				
				// When another user's post is already flagged, item 1 is relabeled as unflag,
				// matching the direct unflag taken below.
				if(!isMyPost && abuse){
					choices[1] = getResources().getString(R.string.community_choice_unflag_inappropriate);
				}
				
				AlertDialog moreOptionsDialog = new AlertDialog.Builder(this)
					.setItems(choices, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							
							// Index 0 deletes an own post or asks to confirm excluding the author;
							// index 1 flags or unflags another user's post. Index 1 on an own post
							// does nothing.
							switch (which) {
								case 0:
									
									if(isMyPost){
										deletePost();
									}
									else{
										showDialog(DIALOG_CONFIRM_EXLUDE_USER);										
									}
									
									break;

								case 1:
									if(!isMyPost){
										// An already flagged post is unflagged at once without the
										// confirmation dialog, because flagAbuse sends the inverse
										// of abuse.
										if(abuse){
											flagAbuse();
										}
										else{
											showDialog(DIALOG_CONFIRM_FLAG_POST);
										}
									}
									
									break;
		
								default:
									break;
							}
							dialog.dismiss();
						}
		
					}).create();
				dialog = moreOptionsDialog;
				
				break;
			
			case DIALOG_CONFIRM_EXLUDE_USER:
				
				AlertDialog confirmExcludeUserDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.attention)
				.setMessage(R.string.community_dialog_confirm_exlude_user)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							excludeUser();
						}
					}
				)
				.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}
				)
				.create();
			
				dialog = confirmExcludeUserDialog;
				
				break;
	              
			case DIALOG_CONFIRM_FLAG_POST:
				
				AlertDialog confirmFlagPostDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.attention)
				.setMessage(R.string.community_dialog_confirm_flag_post)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							flagAbuse();			            		  
						}
					}
				)
				.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}
				)
				.create();
			
				dialog = confirmFlagPostDialog;
				
				break;
			
			default:
				// IDs not listed here fall back to Activity's own handling.
				dialog = super.onCreateDialog(id);				
				break;				
		}
		return dialog;			
	}
	
	/**
	 * Reachable only from the menu, which is enabled after a fetch succeeds, so post is set when
	 * the author's ID is read. On success the task closes the screen.
	 */
	protected void excludeUser() {
		if(!ConnectionUtil.isConnectionAvailable(this, "www.health-community.example")){
    		this.showDialog(CONNECTION_ERROR_DIALOG);
    	}
		else{
			setProgressBarIndeterminateVisibility(true);
			
			excludeUserAsyncTask = new ExcludeUserAsyncTask();
			excludeUserAsyncTask.execute(post.getUserID());
		}					
	}

	/**
	 * Deletes the post by the intent's post ID; on success DeleteCommunityPostAsyncTask closes the
	 * screen.
	 */
	protected void deletePost() {
		if(!ConnectionUtil.isConnectionAvailable(this, "www.health-community.example")){
    		this.showDialog(CONNECTION_ERROR_DIALOG);
    	}
		else{
			setProgressBarIndeterminateVisibility(true);
			
			deleteCommunityPostAsyncTask = new DeleteCommunityPostAsyncTask();
			deleteCommunityPostAsyncTask.execute(postID);
		}					
	}

	protected void flagAbuse() {
		if(!ConnectionUtil.isConnectionAvailable(this, "www.health-community.example")){
    		this.showDialog(CONNECTION_ERROR_DIALOG);
    	}
		else{			
			setProgressBarIndeterminateVisibility(true);
			
			flagAbuseAsyncTask = new FlagAbuseAsyncTask();
			// Sends the inverse of the current state: an unflagged post goes out as true (flag), a
			// flagged one as false (unflag).
			flagAbuseAsyncTask.execute(postID, !abuse);
		}					
	}
	
	/**
	 * Excludes the given user in the background. It shares the result pattern of the delete and
	 * flag tasks: success returns code -5 and finishes, failure shows the error dialog.
	 */
	private class ExcludeUserAsyncTask extends AsyncTask<Integer, Void, Boolean> {
		CommunityService communityService = new CommunityService(CommunityPostActivity.this);

		@Override
		protected Boolean doInBackground(Integer... userID) {
			return communityService.excludeUser(userID[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			setProgressBarIndeterminateVisibility(false);
			
			if(result){
				// The same result code -5 is set by the exclude, delete and flag tasks before the
				// activity finishes.
				setResult(-5);
				finish();
			}
			else if(!isFinishing()){
				showDialog(ERROR_DIALOG);				
			}
		}
	}

	private class DeleteCommunityPostAsyncTask extends AsyncTask<Integer, Void, Boolean> {
		CommunityService communityService = new CommunityService(CommunityPostActivity.this);

		@Override
		protected Boolean doInBackground(Integer... postID) {
			return communityService.deleteCommunityPost(postID[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			setProgressBarIndeterminateVisibility(false);
			
			if(result){
				setResult(-5);
				finish();
			}
			else if(!isFinishing()){
				showDialog(ERROR_DIALOG);				
			}
		}
	}
	
	/**
	 * Parameters arrive as an untyped array: element 0 must be the Integer post ID and element 1
	 * the Boolean state, in the order flagAbuse passes them.
	 */
	private class FlagAbuseAsyncTask extends AsyncTask<Object, Void, Boolean> {
		CommunityService communityService = new CommunityService(CommunityPostActivity.this);

		@Override
		protected Boolean doInBackground(Object... params) {
			Integer postId = (Integer)params[0];
			Boolean abuse = (Boolean)params[1];
			return communityService.flagAbuse(postId, abuse);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			setProgressBarIndeterminateVisibility(false);
			
			if(result){
				setResult(-5);
				finish();
			}
			else if(!isFinishing()){
				showDialog(ERROR_DIALOG);				
			}
		}
	}
		
	/**
	 * Fetches the post in the background and renders everything from it: header, shared-content
	 * panel, comments and, after a new comment, the scroll to the bottom.
	 */
	private class GetCommunityPostAsyncTask extends AsyncTask<Integer, Void, CommunityPost> {
		CommunityService communityService = new CommunityService(CommunityPostActivity.this);

		@Override
		protected CommunityPost doInBackground(Integer... postID) {
			return communityService.getCommunityPost(postID[0]);
		}

		@Override
		protected void onPostExecute(final CommunityPost post) {
			setProgressBarIndeterminateVisibility(false);
			// Rendering needs both a non-null post and a 200 response code from the service;
			// anything else shows the error dialog.
			if (post!=null && communityService.getResponseCode()==200 && CommunityPostActivity.this!=null) {
				
				CommunityPostActivity.this.post = post;
				
				SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
				// The stored "uid" defaults to 0 when it was never saved.
				isMyPost = post.getUserID()==prefs.getInt("uid", 0);
				
				abuse = isAbuse(post.getFlags());
				
				btnMore.setEnabled(true);
				// Unlike comment avatars, a header picture missing from the cache is not
				// downloaded here; it keeps the placeholder background.
				if(post.getUserPicture()==null){
					imgUser.setBackgroundResource(R.drawable.no_profile_image);
					imgUser.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.no_profile_image));
				}
				else{
					if(CommunityActivity.userImages!=null) {
						imgUser.setImageBitmap(null);
						
						if(CommunityActivity.userImages.get(post.getUserID())==null){
							imgUser.setBackgroundResource(R.drawable.no_profile_image);
						}
						else{
							imgUser.setImageBitmap(CommunityActivity.userImages.get(post.getUserID()));
							imgUser.setBackgroundResource(0);
						}
					}
				}				
					
				txtUserName.setText(post.getUserName());
				txtTime.setText(DateUtils.getRelativeTimeSpanString(post.getCreated().getTime()));
				txtContent.setText(post.getContent());
				
				
				
				// Values are shown with at most one fraction digit, for example 6.666 becomes
				// "6.7" in an English locale.
				NumberFormat formatter = NumberFormat.getNumberInstance();
				formatter.setMaximumFractionDigits(1);
				Resources res = ctx.getResources();
				
				
				// The value type picks which cell is inflated. Each branch clears the container
				// first, so only one cell is ever shown.
				if(post.getValueType().equals("status")){
					LayoutInflater factory = LayoutInflater.from(ctx);
					
					sharedStatusContainer.removeAllViews();
					sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_status, null));
					sharedStatusContainer.setVisibility(View.VISIBLE);
					
					sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);					
					
					TextView txtStatusValue = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_status_value);
					
					JSONObject valueMap = post.getValue();
					
					// A missing or unparsable "range_id" leaves 0, which reaches the default case
					// and leaves the status text empty.
					Integer rangeID = 0;
					try {
						rangeID = Integer.parseInt(valueMap.getString("range_id"));
					} catch (Exception e2) {
					}
					
					// If "value" is missing, wellness stays 0.0 and the displayed value stays
					// empty.
					Double wellness = 0.0;
					String value = "";
					try {
						wellness = Double.parseDouble(valueMap.getString("value"));
						value = formatter.format(wellness);
					} catch (JSONException ex) {			
						
					}

					String statusValueText = "";
					// Codes 1 to 7 insert a preset period label into the community_myqol_post
					// format; code 8 inserts a custom date range built from "start" and "end".
					switch (rangeID) {
					case 1:
						statusValueText = String.format(res.getString(R.string.community_myqol_post), res.getString(R.string.community_myqol_post_last_7_days));
						break;
					case 2:
						statusValueText = String.format(res.getString(R.string.community_myqol_post), res.getString(R.string.community_myqol_post_last_14_days));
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
					case 8:
						Date start;
						try {
							// The stored value is in seconds and is multiplied by 1000 for Date,
							// so 86400 becomes 86,400,000 ms. A missing or non-Integer value falls
							// back to the epoch.
							long startLong = ((Integer)valueMap.get("start")).longValue();
							start = new Date(startLong*1000);
						} catch (Exception e) {
							start = new Date(0);
						}
						Date end;
						try {
							long endLong = ((Integer)valueMap.get("end")).longValue();
							end = new Date(endLong*1000);
						} catch (Exception e) {
							end = new Date(0);
						}
						// Each end is shown as the abbreviated month and day, and the two are
						// joined with " - ".
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");  
						String range = dateFormat.format(start) + " - " + dateFormat.format(end);						
						statusValueText = String.format(res.getString(R.string.community_myqol_post), range);
						break;
					default:
						break;
					}
					
					txtStatusValue.setText(statusValueText );
					
					// Converts dp sizes to pixels, with +0.5f for rounding: at density 1.5 the 240
					// dp bar is 360 px and the 30 dp symbol 45 px.
					float sc = ctx.getResources().getDisplayMetrics().density;
					int totalWidth = (int) (240 * sc + 0.5f);
					int symbolWidth = (int) (30 * sc + 0.5f);

					// left padding that places the pointer over the wellness value on the bar
					double dispW = 1.0*(totalWidth)*(((1.0*9.0/10.0)*wellness));
					// Before this step dispW/9 equals totalWidth × wellness / 10, since 0.9/9 =
					// 0.1. With totalWidth 240, wellness 5 gives 1080/9 = 120. At 3.33 or below,
					// an extra 0.9/wellness × totalWidth is taken off: wellness 2 gives 432 − 108
					// = 324, then /9 = 36.
					if(wellness<=3.33){
						dispW -=0.9/wellness*1.0*(totalWidth);
					}
					dispW/=9;
					// Shifting left by half the symbol width centres the symbol on the computed
					// point: 120 − 15 gives padding 105 at density 1.
					dispW -=1.0*symbolWidth/2.0;

					int padding = (int) dispW;
					int maxPadding = (int) (totalWidth - symbolWidth);
					
					// Keeps the symbol inside the bar. Wellness 10 gives 240 − 15 = 225, clamped
					// to 240 − 30 = 210; negative results are clamped to 0.
					if(padding>maxPadding){
						padding = maxPadding;
					}
					else if(padding<0){
						padding = 0;
					}
					
					LinearLayout layoutOverallStatus = (LinearLayout)sharedStatusContainer.findViewById(R.id.mystatus_overall_status_layout);
					layoutOverallStatus.setPadding(padding, 0, 0, 0);			
					TextView lblOverallStatus = (TextView)sharedStatusContainer.findViewById(R.id.mystatus_overall_status_text_view);	
					lblOverallStatus.setText(value);
				}
				else if(post.getValueType().equals("pain")){
					LayoutInflater factory = LayoutInflater.from(ctx);
					
					sharedStatusContainer.removeAllViews();
					sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_pain, null));
					sharedStatusContainer.setVisibility(View.VISIBLE);
					
					sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);					
					
					TextView txtStatusValue = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_status_value);
					TextView txtLogDate = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_log_date);
					
					JSONObject valueMap = post.getValue();

					String value = "";
					try {
						value = formatter.format(Double.parseDouble(valueMap.getString("value")));
					} catch (JSONException ex) {			
						
					}

					String statusValueText = String.format(res.getString(R.string.community_pain_post), value);
					txtStatusValue.setText(statusValueText );
					

					Date date;
					try {
						long endLong = ((Integer)valueMap.get("date")).longValue();
						date = new Date(endLong*1000);
					} catch (Exception e) {
						date = new Date(0);
					}
					
					String logDate = SimpleDateFormat.getDateInstance().format(date);
					txtLogDate.setText(logDate);
				}
				else if(post.getValueType().equals("stress")){
					LayoutInflater factory = LayoutInflater.from(ctx);
					
					sharedStatusContainer.removeAllViews();
					sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_stress, null));
					sharedStatusContainer.setVisibility(View.VISIBLE);
					
					sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);					
					
					TextView txtStatusValue = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_status_value);
					TextView txtLogDate = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_log_date);
					
					JSONObject valueMap = post.getValue();

					String value = "";
					try {
						value = formatter.format(Double.parseDouble(valueMap.getString("value")));
					} catch (JSONException ex) {			
						
					}

					String statusValueText = String.format(res.getString(R.string.community_stress_post), value);
					txtStatusValue.setText(statusValueText );
					

					Date date;
					try {
						long endLong = ((Integer)valueMap.get("date")).longValue();
						date = new Date(endLong*1000);
					} catch (Exception e) {
						date = new Date(0);
					}
					
					String logDate = SimpleDateFormat.getDateInstance().format(date);
					txtLogDate.setText(logDate);
				}
				else if(post.getValueType().equals("custom_symptom")){
					LayoutInflater factory = LayoutInflater.from(ctx);
					
					sharedStatusContainer.removeAllViews();
					sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_custom_symptom, null));
					sharedStatusContainer.setVisibility(View.VISIBLE);

					sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_status_gradient);					
					
					TextView txtStatusValue = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_status_value);
					
					JSONObject valueMap = post.getValue();

					String name = "";
					try {
						name = valueMap.getString("name");
					} catch (JSONException ex) {			
						
					}
					
					String statusValueText = String.format(res.getString(R.string.community_custom_symptom_post), name);
					txtStatusValue.setText(statusValueText);
				}
				else if(post.getValueType().equals("link")){
					LayoutInflater factory = LayoutInflater.from(ctx);
					
					sharedStatusContainer.removeAllViews();
					sharedStatusContainer.addView(factory.inflate(R.layout.cell_community_link, null));
					sharedStatusContainer.setVisibility(View.VISIBLE);
					
					sharedStatusContainer.setBackgroundResource(R.drawable.bck_shared_link);
					
					
					TextView txtLinkTitle = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_link_title);
					TextView txtLinkValue = (TextView)sharedStatusContainer.findViewById(R.id.community_txt_link_value);
					ImageView imgLink = (ImageView)sharedStatusContainer.findViewById(R.id.imageView1);
					
					JSONObject valueMap = post.getValue();
					
					JSONObject metas = null;
					try {  
						metas = valueMap.getJSONObject("metas");
					} catch (JSONException ex) {			
						
					}
					
					String linkTitle = "";
					String[] urlsImages = new String[]{};
					if(metas!=null){
						
						try {
							linkTitle = metas.getString("title");
						} catch (JSONException ex) {			
							
						}
						
						try {
							final String url = metas.getString("full_url");
							// The listener is set on the whole container, only when "full_url"
							// exists, and opens that URL with ACTION_VIEW.
							sharedStatusContainer.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) 
								{
								   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						           startActivity(intent);
								}});
						} catch (JSONException ex) {			
							
						}
						
						try {
							JSONArray urlsImageJson = metas.getJSONArray("images");
							
							urlsImages = new String[urlsImageJson.length()];
							
							for (int i=0; i < urlsImageJson.length(); i++)
							{
								urlsImages[i]= urlsImageJson.getString(i);
							}
						} catch (JSONException ex) {			
							// Any JSON error in the image list resets it to empty, so no image
							// download starts.
							urlsImages = new String[]{};
						}
					}
					
					String linkValue = "";
					try {
						linkValue = valueMap.getString("url");
					} catch (JSONException ex) {			
						
					}

					
					txtLinkTitle.setText(linkTitle);
					txtLinkValue.setText(linkValue);
					
					if(urlsImages.length>0){
						// One image URL is picked at random on each fetch; with 3 URLs the index
						// is 0, 1 or 2.
						Integer random = new Random().nextInt(urlsImages.length);
						DownloadLinkImageTask downloadLinkImageTask = new DownloadLinkImageTask(imgLink);
						downloadLinkImageTask.execute(urlsImages[random]);
					}
				}
				else{
					// Any other value type hides the panel entirely.
					sharedStatusContainer.setVisibility(View.GONE);
				}

				
				// Comments are rebuilt after the post content on every fetch, replacing the list
				// DownloadImagesTask will redraw from.
				comments = post.getComments();
				refreshComments(comments);
				
				if(postingComment){
					postingComment = false;
					
					// Posted to the view queue so it runs after layout, when postLayout.getBottom
					// includes the newly added comment rows.
					scrollView.post(new Runnable() {
						public void run() {
							scrollView.scrollTo(0, postLayout.getBottom());
						}
					});
				}
			}
			else if(!isFinishing()){
				showDialog(ERROR_DIALOG);
			}
		}
	}
	
	/**
	 * Downloads each queued picture on a background thread and returns the bitmaps keyed by user
	 * ID. A picture that cannot be decoded becomes the placeholder, and one that fails with an
	 * IOException is left out of the result.
	 */
	private class DownloadImagesTask extends AsyncTask<HashMap<Integer, URL>, Void, HashMap<Integer, Bitmap>> {
		
		@Override
		protected HashMap<Integer, Bitmap> doInBackground(HashMap<Integer, URL>... urls) {

			HashMap<Integer, Bitmap> downloadedBitmaps = new HashMap<Integer, Bitmap>();

			HashMap<Integer, URL> imagesToDownload = urls[0];
			
			Iterator<Map.Entry<Integer, URL>> iterator = imagesToDownload.entrySet().iterator();
			
			while(iterator.hasNext()){
				Map.Entry<Integer, URL> entry = iterator.next();
				
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(entry.getValue().openConnection().getInputStream());
					if(bitmap==null){
						// Storing the placeholder puts the user into the cache, so the next
						// refreshComments does not queue the same undecodable picture again.
						bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_profile_image);
					}
					downloadedBitmaps.put(entry.getKey(), bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return downloadedBitmaps;
		}
		
		
		@Override
		protected void onPostExecute(HashMap<Integer, Bitmap> downloadedBitmaps) {
			
			// Does nothing when there are no comments or nothing was downloaded. Otherwise it
			// merges the bitmaps into the static cache on CommunityActivity and redraws, and the
			// redraw finds them there.
			if(!comments.isEmpty() && downloadedBitmaps.size()>0){
				if(CommunityActivity.userImages!=null){
					CommunityActivity.userImages.putAll(downloadedBitmaps);
				}
				
				refreshComments(comments);
			}
		}
	}
		
	/**
	 * Loads the one preview image chosen for a link post into the view given at construction.
	 */
	private class DownloadLinkImageTask extends AsyncTask<String, Void, Bitmap> {
		
		private ImageView view;

		public DownloadLinkImageTask(ImageView view){
			this.view = view;
		}
		
		@Override
		protected Bitmap doInBackground(String... urls) {

			Bitmap bitmap = null;
			URL url;

			try {
				url = new URL(urls[0]);
				bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
				
			} catch (IOException e) {
				
			}
			
			// Returns null when the URL is malformed, since MalformedURLException is an
			// IOException, when the connection fails, or when the data cannot be decoded.
			return bitmap;
		}
		
		
		@Override
		protected void onPostExecute(Bitmap result) {
			
			// A null result leaves the view's inflated image unchanged.
			if(result !=null){
				this.view.setImageBitmap(result);
			}
		}
	}
	
	/**
	 * Returns false for a null array and stops at the first "abuse_node" entry.
	 */
	private boolean isAbuse(String[] flags) {

		boolean found = false;
		
		if(flags!=null){
			for(String flag:flags){
				if(flag.equals("abuse_node")){
					found = true;
					break;
				}
			}
		}
		
		return found;
	}

	/**
	 * Cancels the fetch, comment, exclude and delete tasks with interruption. A cancelled
	 * AsyncTask runs onCancelled instead of onPostExecute, so those tasks do no UI work after the
	 * state is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
    	
		if(getCommunityPostAsyncTask!=null){
			getCommunityPostAsyncTask.cancel(true);
		}
		if(createCommunityCommentAsyncTask!=null){
			createCommunityCommentAsyncTask.cancel(true);
		}
		if(excludeUserAsyncTask!=null){
			excludeUserAsyncTask.cancel(true);
		}
		if(deleteCommunityPostAsyncTask!=null){
			deleteCommunityPostAsyncTask.cancel(true);
		}
	}
}
