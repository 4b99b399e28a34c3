/*
 * Lets the user publish one tracked reading to the community feed with a single confirmation.
 * onCreate reads the reading from intent extras, builds both a JSON payload and a localized
 * preview sentence according to the share type, and shows the preview; the payload stays in
 * jsonValue until the share button is pressed. createCommunityPost then checks connectivity, sends
 * the post on a background task behind a non-cancelable progress dialog, and either closes the
 * screen on success or shows an error dialog built by onCreateDialog. Lifecycle methods pass open,
 * close and page-state calls to CanOne.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.CommunityPost;
import com.lannefen.cmlmonitor.datamodel.CommunityPostBuilder;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.util.ConnectionUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both buttons route clicks to this activity's onClick.
 */
public class OneButtonShareActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate; the type extra should be "status", "pain", "stress" or
	 * "custom_symptom", and any other type leaves both the preview and the payload empty.
	 */
	public static final String EXTRA_SHARE_TYPE = "share_type";
	public static final String EXTRA_SHARE_VALUE = "share_value";
	public static final String EXTRA_SHARE_NAME = "share_name";
	public static final String EXTRA_SHARE_DATE = "share_date";
	public static final String EXTRA_SHARE_RANGE_ID = "share_range_id";
	public static final String EXTRA_SHARE_START_DATE = "share_start_date";
	public static final String EXTRA_SHARE_END_DATE = "share_end_date";

	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int ERROR_DIALOG = 1;
	private static final int CONNECTION_ERROR_DIALOG = 2;

	private Button btnShare;
	private Button btnNotNow;
	private TextView txvTextToShare;
	private ProgressDialog progressDialog;
	private Resources res;
	private EditText edtPost;

	private String shareType = "";
	private Double shareValue;
	private String shareName = "";
	private Long shareDate;
	private Integer shareRangeID;
	private Long shareStartDate;
	private Long shareEndDate;

	/**
	 * Payload built in onCreate and sent as the post's value; which keys it holds depends on
	 * shareType.
	 */
	private JSONObject jsonValue;

	/**
	 * CanOne is opened here and closed in onStop, bracketing each visible session; onResume logs
	 * the page state within it.
	 */
	@Override
	public void onStart() {
		super.onStart();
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
		CanOne.logState("share_log_page");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_button_share);
		res = getResources();

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.loading_dialog_msg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		shareType = getIntent().getStringExtra(EXTRA_SHARE_TYPE);
		// Missing numeric extras default to zero, so a pain reading sent without a date goes out
		// with date 0.
		shareValue = getIntent().getDoubleExtra(EXTRA_SHARE_VALUE, 0);
		shareName = getIntent().getStringExtra(EXTRA_SHARE_NAME);
		shareDate = getIntent().getLongExtra(EXTRA_SHARE_DATE, 0);

		shareRangeID = getIntent().getIntExtra(EXTRA_SHARE_RANGE_ID, 0);
		shareStartDate = getIntent().getLongExtra(EXTRA_SHARE_START_DATE, 0);
		shareEndDate = getIntent().getLongExtra(EXTRA_SHARE_END_DATE, 0);

		txvTextToShare = (TextView) findViewById(R.id.text_to_share_txv);
		edtPost = (EditText) findViewById(R.id.post_edt);
		btnNotNow = (Button) findViewById(R.id.not_now_btn);
		btnNotNow.setOnClickListener(this);
		btnShare = (Button) findViewById(R.id.share_btn);
		btnShare.setOnClickListener(this);

		// At most one fraction digit, so 7.26 is shown as 7.3 in an English locale.
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(1);

		jsonValue = new JSONObject();

		String statusValueText = "";
		// A status share carries the value plus the range id; ids 1 to 7 pick a fixed period
		// phrase and 8 a custom range, while any other id leaves the preview empty.
		if (this.shareType.equals("status")) {
			try {
				jsonValue.put("value", this.shareValue);
				jsonValue.put("range_id", this.shareRangeID);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			String value = formatter.format(this.shareValue);
			switch (this.shareRangeID) {
			case 1:
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), res
						.getString(R.string.community_myqol_post_last_7_days),
						value);
				break;
			case 2:
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), res
						.getString(R.string.community_myqol_post_last_14_days),
						value);
				break;
			case 3:
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), res
						.getString(R.string.community_myqol_post_last_30_days),
						value);
				break;
			case 4:
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), res
						.getString(R.string.community_myqol_post_last_3_months),
						value);
				break;
			case 5:
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), res
						.getString(R.string.community_myqol_post_last_6_months),
						value);
				break;
			case 6:
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), res
						.getString(R.string.community_myqol_post_last_year),
						value);
				break;
			case 7:
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), res
						.getString(R.string.community_myqol_post_all), value);
				break;
			case 8:
				// custom date range; the server expects seconds
				try {
					// Long division truncates, so a start of 90,500 ms is sent as 90 seconds.
					jsonValue.put("start", this.shareStartDate / 1000);
					jsonValue.put("end", this.shareEndDate / 1000);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				Date start;
				Date end;
				try {
					start = new Date(this.shareStartDate);
				} catch (Exception e) {
					start = new Date(0);
				}
				try {
					end = new Date(this.shareEndDate);
				} catch (Exception e) {
					end = new Date(0);
				}
				// Only month and day are shown, so a range spanning years shows no year; month
				// names follow the default locale.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
				String range = dateFormat.format(start) + " - "
						+ dateFormat.format(end);
				statusValueText = String.format(res
						.getString(R.string.community_myqol_post), range, value);

				break;

			default:
				break;
			}

		} else if (this.shareType.equals("pain")) {
			try {
				jsonValue.put("value", this.shareValue);
				// Pain and stress send the value with the reading's time in seconds, while custom
				// symptoms send the name in place of a value.
				jsonValue.put("date", this.shareDate / 1000);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String value = formatter.format(this.shareValue);
			statusValueText = String.format(res
					.getString(R.string.community_pain_post), value);
		} else if (this.shareType.equals("stress")) {
			try {
				jsonValue.put("value", this.shareValue);
				jsonValue.put("date", this.shareDate / 1000);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String value = formatter.format(this.shareValue);
			statusValueText = String.format(res
					.getString(R.string.community_stress_post), value);
		} else if (this.shareType.equals("custom_symptom")) {
			try {
				jsonValue.put("name", this.shareName);
				jsonValue.put("date", this.shareDate / 1000);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			statusValueText = String
					.format(res
							.getString(R.string.community_custom_symptom_post),
							this.shareName);
		}

		txvTextToShare.setText(statusValueText);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, and each click is logged to CanOne before acting.
		switch (v.getId()) {
		case R.id.not_now_btn:
			CanOne.logAction("cancel_share_log_button");
			finish();
			break;
		case R.id.share_btn:
			CanOne.logAction("confirm_share_log_button");
			createCommunityPost();
			break;
		}

	}

	@Override
	protected void onPause() {
		// Dismissed here so the non-cancelable progress dialog does not outlive the visible
		// activity.
		progressDialog.dismiss();
		super.onPause();
	}

	private void createCommunityPost() {
		// Without a reachable connection nothing is sent and only the connection error dialog
		// appears.
		if (!ConnectionUtil.isConnectionAvailable(this,
				"www.app-server.example")) {
			showDialog(CONNECTION_ERROR_DIALOG);
		} else {
			progressDialog.show();

			ArrayList<String> sections = new ArrayList<String>();
			// The post is filed under a single section named by the app's name string.
			sections.add(getResources().getString(R.string.app_name));

			// The typed text becomes the post body, while the type and JSON payload prepared in
			// onCreate travel alongside it.
			CommunityPost post = new CommunityPostBuilder().content(
					edtPost.getText().toString()).valueType(shareType).value(
					jsonValue).sections(sections).buildCommunityPost();

			AsyncTask<CommunityPost, Void, Boolean> createCommunityPostAsyncTask = new AsyncTask<CommunityPost, Void, Boolean>() {

				private CommunityService communityService = new CommunityService(
						OneButtonShareActivity.this);

				@Override
				protected Boolean doInBackground(CommunityPost... post) {
					// Runs off the main thread; the returned flag decides in onPostExecute whether
					// the screen closes or the error dialog appears.
					return communityService.createCommunityPost(post[0]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					progressDialog.hide();
					if (result) {
						finish();
					} else if (!isFinishing()) {
						showDialog(ERROR_DIALOG);
					}
				}

			};
			createCommunityPostAsyncTask.execute(post);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		// Builds the dialogs requested through showDialog; each has only an OK button whose empty
		// listener just lets the dialog close, and an unknown id yields null.
		switch (id) {
		case ERROR_DIALOG:
			dialog = new AlertDialog.Builder(OneButtonShareActivity.this)
					.setIcon(R.drawable.ic_dialog_alert).setTitle(
							R.string.attention).setMessage(
							R.string.community_download_posts_error_message)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		case CONNECTION_ERROR_DIALOG:
			dialog = new AlertDialog.Builder(OneButtonShareActivity.this)
					.setIcon(R.drawable.ic_dialog_alert).setTitle(
							R.string.attention).setMessage(
							R.string.community_connection_error_message)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		default:
			dialog = null;
			break;
		}

		return dialog;
	}
}
