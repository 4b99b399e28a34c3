/*
 * Shows a summary of the user's logged health status over a chosen date range, and lets the user
 * re-pick the range, expand symptom lists, share the overall score or open a report screen.
 * onResume, the range spinner and the date-range dialog's OK button all set fromDate/toDate and
 * then call refreshStatusView. refreshStatusView fetches a MyStatus on a background thread and
 * then fills every label on the UI thread. fromDate, toDate, rangeStatus and wellness are shared
 * between these paths: the click handlers read what the last refresh stored, so they reflect the
 * most recent completed load.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.status.StatusField;
import com.lannefen.cmlmonitor.status.StatusHandler;
import com.lannefen.cmlmonitor.status.WellnessStatusField;
import com.lannefen.commons.util.ConnectionUtil;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.gistomachissue.entity.enumeration.StomachIssue;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.status.entity.MyStatus;
import com.lannefen.commons.status.entity.impl.MyStatusImpl;
import com.lannefen.commons.util.EncoderDecoder;
import com.lannefen.commons.util.UnitConverter;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyStatusActivity extends Activity implements View.OnClickListener {
	static final String		TAG	= "MyStatusActivity";

	/**
	 * Positions must match the order of the entries in the spinner's adapter; the same constants
	 * drive both the day-count switch in the selection listener and the share range-id switch in
	 * onClick.
	 */
	protected static final int	SPINNER_ONE_WEEK_POS		= 0;
	protected static final int	SPINNER_ONE_MONTH_POS		= 1;
	protected static final int	SPINNER_THREE_MONTHS_POS	= 2;
	protected static final int	SPINNER_SIX_MONTHS_POS		= 3;
	protected static final int	SPINNER_RANGE_POS			= 4;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they only need to be distinct from
	 * each other.
	 */
	private static final int	CONNECTION_REQUIRED_DIALOG	= 3;
	private static final int	DATE_RANGE_DIALOG			= 1;
	private static final int	MYQOL_INFO_DIALOG			= 5;

	private Button				lblOverallStatus;
	private LinearLayout		layoutOverallStatus;
	private TextView			lblWeight;
	private TextView			lblMoodLevel;
	private TextView			lblFatigueLevel;
	private TextView			lblNauseaLevel;
	private TextView			lblJointPain;
	private TextView			lblJointPainCount;
	private TextView			lblRash;
	private TextView			lblRashCount;
	private TextView			lblGIStomachIssue;
	private TextView			lblGIStomachIssueCount;
	private ImageView			imgMoodLevel;
	private ImageView			imgFatigueLevel;
	private ImageView			imgNauseaLevel;
	private ImageView			imgJointPainExpand;
	private ImageView			imgRashExpand;
	private ImageView			imgStomachIssueExpand;
	private TextView			lblDateRange;
	private Spinner				mystatusSpinner;
	private Button				btnMyQOL;
	private Button				btn_send_report;

	/**
	 * Current range bounds. They are written by the spinner listener, by the date dialog's OK
	 * button and by the refresh thread (which clamps toDate), and read when sharing or sending a
	 * report.
	 */
	private Date				fromDate;
	private Date				toDate;

	/**
	 * True until the spinner's first onItemSelected call, which Android fires for the initial
	 * selection during layout; onResume already loads the default range, so that first call is
	 * swallowed.
	 */
	private boolean				firstActivityCall;

	private SimpleDateFormat	formatter;
	private NumberFormat		numberFormatter;

	private Resources			res;
	private StatusHandler		statusHandler;
	/**
	 * Replaced on every refresh by the background thread; the expand/collapse handlers read its
	 * log counts, so they act on the last loaded range.
	 */
	private MyStatus			rangeStatus;
	private LinearLayout		layoutJointPain;
	private LinearLayout		layoutRash;
	private LinearLayout		layoutStomachIssue;
	/**
	 * Per-section expanded flags toggled in onClick. A refresh does not touch them, while it
	 * always collapses the sections visually.
	 */
	private boolean				stomachIssueExpanded;
	private boolean				rashExpanded;
	private boolean				jointPainExpanded;
	/**
	 * Day count of the last preset range; defaults to 7 to match the one-week range set in
	 * onCreate.
	 */
	private int					daysInRange	= 7;
	private ProgressDialog		progressDialog;
	protected Activity			activity;
	/**
	 * Last overall score computed by updateStatusBar, sent as the share value when the overall
	 * status button is tapped.
	 */
	private double				wellness;

	// ===============================================
	// Activity Life Cycle
	// ===============================================

	@Override
	protected void onPause() {
		// Dismissing here keeps the non-cancelable loading dialog from staying on screen while the
		// activity is paused.
		progressDialog.dismiss();
		super.onPause();
	}

	@Override
	public void onStart() {
		// CanOne.open here is paired with CanOne.close in onStop, so the two calls bracket the
		// visible lifetime of the activity.
		super.onStart();
		CanOne.open();
	}

	@Override
	public void onStop() {
		super.onStop();
		CanOne.close();
	}

	/**
	 * Activity First call
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystatus);
		activity = this;
		firstActivityCall = true;
		stomachIssueExpanded = false;
		rashExpanded = false;
		jointPainExpanded = false;
		// Created once and reused by every refresh; it is non-cancelable, so the screen is blocked
		// until the UI-thread part of refreshStatusView hides it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_dialog_msg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		res = getResources();
		statusHandler = new StatusHandler(this);
		rangeStatus = new MyStatusImpl();

		// Initial range is the last seven days: 7*24*60*60*1000 = 604,800,000 ms, which still fits
		// in an int.
		fromDate = new Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
		toDate = new Date();

		mystatusSpinner = (Spinner) findViewById(R.id.mystatus_spinner);
		mystatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Each preset resets the range to end now and start daysInRange days back, then
				// reloads.
				if (!firstActivityCall) {

					switch (position) {
						case SPINNER_ONE_WEEK_POS:
							daysInRange = 7;
						break;
						case SPINNER_ONE_MONTH_POS:
							daysInRange = 30;
						break;
						case SPINNER_THREE_MONTHS_POS:
							daysInRange = 90;
						break;
						case SPINNER_SIX_MONTHS_POS:
							daysInRange = 180;
						break;
						// The custom option opens the date-range dialog; that dialog's OK button
						// later sets both bounds itself and refreshes again.
						case SPINNER_RANGE_POS:
							showDialog(MyStatusActivity.DATE_RANGE_DIALOG);
						break;
						default:
						break;
					}

					// The 1000L literal makes the product a long; 180 days is 15,552,000,000 ms,
					// which would overflow int arithmetic.
					fromDate = new Date(System.currentTimeMillis() - 1000L * 24 * 60 * 60 * daysInRange);
					toDate = new Date();

					refreshStatusView();
				} else {
					firstActivityCall = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		btnMyQOL = (Button) findViewById(R.id.myqol_btn_info);
		btnMyQOL.setOnClickListener(this);

		btn_send_report = (Button) findViewById(R.id.mystatus_btn_send_report);
		btn_send_report.setOnClickListener(this);

		lblDateRange = (TextView) findViewById(R.id.mystatus_lbl_date_range);
		lblFatigueLevel = (TextView) findViewById(R.id.myqol_fatigue_level_txt);
		lblMoodLevel = (TextView) findViewById(R.id.myqol_mood_level_txt);
		lblNauseaLevel = (TextView) findViewById(R.id.myqol_nausea_level_txt);
		lblJointPain = (TextView) findViewById(R.id.myqol_joint_pain_level_txt);
		lblJointPainCount = (TextView) findViewById(R.id.myqol_joint_pain_level_count_txt);
		lblGIStomachIssue = (TextView) findViewById(R.id.myqol_gi_stomach_issue_txt);
		lblGIStomachIssueCount = (TextView) findViewById(R.id.myqol_gi_stomach_issue_count_txt);
		lblRash = (TextView) findViewById(R.id.myqol_rash_txt);
		lblRashCount = (TextView) findViewById(R.id.myqol_rash_count_txt);
		lblWeight = (TextView) findViewById(R.id.myqol_weight_txt);
		lblOverallStatus = (Button) findViewById(R.id.mystatus_overall_status_text_view);
		lblOverallStatus.setOnClickListener(this);
		imgFatigueLevel = (ImageView) findViewById(R.id.myqol_fatigue_level_img);
		imgMoodLevel = (ImageView) findViewById(R.id.myqol_mood_level_img);
		imgNauseaLevel = (ImageView) findViewById(R.id.myqol_nausea_level_img);
		imgStomachIssueExpand = (ImageView) findViewById(R.id.myqol_gi_stomach_issue_expand_img);
		imgRashExpand = (ImageView) findViewById(R.id.myqol_rash_expand_img);
		imgJointPainExpand = (ImageView) findViewById(R.id.myqol_joint_pain_expand_img);
		layoutStomachIssue = (LinearLayout) findViewById(R.id.myqol_stomach_issue_layout);
		layoutStomachIssue.setOnClickListener(this);
		layoutRash = (LinearLayout) findViewById(R.id.myqol_rash_layout);
		layoutRash.setOnClickListener(this);
		layoutJointPain = (LinearLayout) findViewById(R.id.myqol_joint_pain_layout);
		layoutJointPain.setOnClickListener(this);
		layoutOverallStatus = (LinearLayout) findViewById(R.id.mystatus_overall_status_layout);

		// Default-locale date format used for the per-log dates in the joint pain, stomach and
		// rash lists.
		formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		numberFormatter = NumberFormat.getNumberInstance();
		// At most one fraction digit, so an average of 4.56 is shown as 4.6.
		numberFormatter.setMaximumFractionDigits(1);
	}

	/**
	 * Any time the activity runs
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CanOne.logState("mystatus_page");
		// Reloads on every resume so data logged on other screens is reflected with the current
		// range.
		refreshStatusView();
	}

	/**
	 * Shows the loading dialog, queries the range status on a worker thread, then posts all view
	 * updates to the UI thread, where the dialog is hidden at the end. The storage lookups for the
	 * list details also run inside the UI-thread block.
	 */
	private void refreshStatusView() {
		progressDialog.show();
		Thread t = new Thread(new Runnable() {
			public void run() {
				// A range picked in the dialog can end in the future; the end is pulled back to
				// the current moment before querying.
				if (toDate.getTime() > System.currentTimeMillis()) {
					toDate = new Date();
				}
				// Blocking storage query, kept off the UI thread; its result is stored in the
				// field so the click handlers can read the counts later.
				rangeStatus = statusHandler.getStatusInRange(fromDate, toDate);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						lblDateRange.setText(SimpleDateFormat.getDateInstance().format(fromDate) + " - "
								+ SimpleDateFormat.getDateInstance().format(toDate));
						// The overall score comes from getMyqol; updateStatusBar positions the
						// pointer, sets the button text and records the value for sharing.
						WellnessStatusField wellness = new WellnessStatusField();
						wellness.setValue(rangeStatus.getMyqol(), rangeStatus.getMyqol());
						MyStatusActivity.this.updateStatusBar(wellness);

						// Missing fatigue data counts as 0. Bands: below 3.33 low/green, 3.33 to
						// 6.66 medium/yellow, above 6.66 high/red; e.g. 5.0 shows "medium(5)".
						double fatigueLevel = 0;
						if (rangeStatus.getFatigueLevel() != null) {
							fatigueLevel = rangeStatus.getFatigueLevel();
						}
						String fatigueLevelStr = getString(R.string.low);
						if (fatigueLevel < 3.33) {
							fatigueLevelStr = getString(R.string.low);
							imgFatigueLevel.setImageResource(R.drawable.green_dot);
						} else if (fatigueLevel >= 3.33 && fatigueLevel <= 6.66) {
							fatigueLevelStr = getString(R.string.medium);
							imgFatigueLevel.setImageResource(R.drawable.yellow_dot);
						} else if (fatigueLevel > 6.66) {
							fatigueLevelStr = getString(R.string.high);
							imgFatigueLevel.setImageResource(R.drawable.red_dot);
						}
						lblFatigueLevel.setText(fatigueLevelStr + "(" + numberFormatter.format(fatigueLevel) + ")");

						// Mood is read the other way round: missing data counts as 10 (good), and
						// a low value is bad/red, e.g. 2.0 shows "bad(2)" with a red dot.
						double moodLevel = 10;
						if (rangeStatus.getMoodLevel() != null) {
							moodLevel = rangeStatus.getMoodLevel();
						}
						String moodLevelStr = getString(R.string.good);
						if (moodLevel < 3.33) {
							moodLevelStr = getString(R.string.bad);
							imgMoodLevel.setImageResource(R.drawable.red_dot);
						} else if (moodLevel >= 3.33 && moodLevel <= 6.66) {
							moodLevelStr = getString(R.string.medium);
							imgMoodLevel.setImageResource(R.drawable.yellow_dot);
						} else if (moodLevel > 6.66) {
							moodLevelStr = getString(R.string.good);
							imgMoodLevel.setImageResource(R.drawable.green_dot);
						}
						lblMoodLevel.setText(moodLevelStr + "(" + numberFormatter.format(moodLevel) + ")");

						// Same bands and colours as fatigue; missing data counts as 0, giving
						// "low(0)".
						double nauseaLevel = 0;
						if (rangeStatus.getNauseaLevel() != null) {
							nauseaLevel = rangeStatus.getNauseaLevel();
						}
						String nauseaLevelStr = getString(R.string.low);
						if (nauseaLevel < 3.33) {
							nauseaLevelStr = getString(R.string.low);
							imgNauseaLevel.setImageResource(R.drawable.green_dot);
						} else if (nauseaLevel >= 3.33 && nauseaLevel <= 6.66) {
							nauseaLevelStr = getString(R.string.medium);
							imgNauseaLevel.setImageResource(R.drawable.yellow_dot);
						} else if (nauseaLevel > 6.66) {
							nauseaLevelStr = getString(R.string.high);
							imgNauseaLevel.setImageResource(R.drawable.red_dot);
						}

						lblNauseaLevel.setText(nauseaLevelStr + "(" + numberFormatter.format(nauseaLevel) + ")");

						String jointPainStr = "";
						// The count from MyStatus only decides whether to list entries; the
						// entries themselves are reloaded from storage for the same range.
						int jointPainCount = rangeStatus.getLogsJointPainCount();
						if (jointPainCount > 0) {

							lblJointPainCount.setText("");
							List<JointPainLogEntity> jointPainLogEntities = new ArrayList<JointPainLogEntity>();
							// If loading fails, the list stays empty and the section still shows
							// the expand icon with empty text.
							try {
								jointPainLogEntities = StorageHandler.retrieveJointPainLogEntitiesInRange(fromDate,
										toDate);
							} catch (DAOException e) {
								e.printStackTrace();
							}
							for (JointPainLogEntity jointPainLogEntity : jointPainLogEntities) {
								try {
									String location = jointPainLogEntity.getLocation();

									// Each entry becomes "localized location (date)" plus a
									// newline; an entry whose location lookup throws is skipped
									// and the rest are kept.
									BodyLocation retrieveBodyLocation = StorageHandler.retrieveBodyLocation(location);
									String desc = retrieveBodyLocation.getDesc();
									jointPainStr += EncoderDecoder.getLocalizedString(desc, getApplicationContext());
									jointPainStr += " (" + formatter.format(jointPainLogEntity.getDate()) + ")" + "\n";
								} catch (DAOException e) {
									e.printStackTrace();
								}

							}
							// Resets to the collapsed layout: the detail label is hidden and the
							// same text is shown in the count label.
							lblJointPain.setVisibility(View.GONE);
							lblJointPain.setText(jointPainStr);
							lblJointPainCount.setText(jointPainStr);
							imgJointPainExpand.setVisibility(View.VISIBLE);
						} else {
							// With no logs in range, the section shows "NO" and cannot be
							// expanded, because onClick checks the same count.
							lblJointPainCount.setText("NO");
							lblJointPain.setVisibility(View.GONE);
							imgJointPainExpand.setVisibility(View.GONE);
						}

						String stomachIssueStr = "";
						int stomachIssueCount = rangeStatus.getLogsGIStomachIssueCount();
						if (stomachIssueCount > 0) {

							lblGIStomachIssueCount.setText("");
							List<GIStomachIssueLogEntity> stomachIssueLogEntities = new ArrayList<GIStomachIssueLogEntity>();
							try {
								stomachIssueLogEntities = StorageHandler.retrieveGIStomachIssueLogEntitiesInRange(
										fromDate, toDate);
							} catch (DAOException e) {
								e.printStackTrace();
							}
							for (GIStomachIssueLogEntity stomachIssueLogEntity : stomachIssueLogEntities) {
								// Each log's value is a JSON array of issue names, and one log can
								// add several lines; a log that fails to parse is skipped.
								JSONArray jsonArray;
								try {
									jsonArray = new JSONArray(stomachIssueLogEntity.getValue());

									if (jsonArray.length() > 0) {
										for (int x = 0; x < jsonArray.length(); x++) {
											String stomachIssue = jsonArray.getString(x);
											// Known enum names are replaced by localized strings,
											// OTHER by the user's free-text value; any other name
											// is shown as stored.
											if (stomachIssue.equals(StomachIssue.OTHER.name())) {
												stomachIssue = stomachIssueLogEntity.getOtherValue();
											} else if (stomachIssue.equals(StomachIssue.CONSTIPATION.name())) {
												stomachIssue = getString(R.string.constipation);
											} else if (stomachIssue.equals(StomachIssue.STOMACH_ACHES_CRAMPS.name())) {
												stomachIssue = getString(R.string.stomach_aches_cramps);
											} else if (stomachIssue.equals(StomachIssue.DIARRHEA.name())) {
												stomachIssue = getString(R.string.diarrhea);
											}
											stomachIssueStr += stomachIssue;
											stomachIssueStr += " ("
													+ formatter.format(stomachIssueLogEntity.getDate()) + ")" + "\n";
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Same collapsed layout as the joint pain section.
							lblGIStomachIssue.setVisibility(View.GONE);
							lblGIStomachIssue.setText(stomachIssueStr);
							lblGIStomachIssueCount.setText(stomachIssueStr);
							imgStomachIssueExpand.setVisibility(View.VISIBLE);
						} else {
							lblGIStomachIssueCount.setText("NO");
							lblGIStomachIssue.setVisibility(View.GONE);
							imgStomachIssueExpand.setVisibility(View.GONE);
						}

						String rashStr = "";
						int rashCount = rangeStatus.getLogsRashCount();
						if (rashCount > 0) {

							lblRashCount.setText("");
							List<RashLogEntity> rashLogEntities = new ArrayList<RashLogEntity>();
							try {
								rashLogEntities = StorageHandler.retrieveRashLogEntitiesInRange(fromDate, toDate);
							} catch (DAOException e) {
								e.printStackTrace();
							}
							// Built the same way as the joint pain list: one "location (date)"
							// line per rash log.
							for (RashLogEntity rashLogEntity : rashLogEntities) {
								try {
									String location = rashLogEntity.getLocation();

									BodyLocation retrieveBodyLocation = StorageHandler.retrieveBodyLocation(location);
									String desc = retrieveBodyLocation.getDesc();
									rashStr += EncoderDecoder.getLocalizedString(desc, getApplicationContext());
									rashStr += " (" + formatter.format(rashLogEntity.getDate()) + ")" + "\n";
								} catch (DAOException e) {
									e.printStackTrace();
								}

							}
							lblRash.setVisibility(View.GONE);
							lblRash.setText(rashStr);
							lblRashCount.setText(rashStr);
							imgRashExpand.setVisibility(View.VISIBLE);
						} else {
							lblRashCount.setText("NO");
							lblRash.setVisibility(View.GONE);
							imgRashExpand.setVisibility(View.GONE);
						}

						// The weight label is only updated when an average exists; otherwise it
						// keeps whatever text it had before.
						if (rangeStatus.getAverageWeight() != null) {
							double weight = rangeStatus.getAverageWeight();
							String weightUnit = "kg";
							// Falls back to kilograms if the user info cannot be read.
							try {
								weightUnit = StorageHandler.retrieveUserInfoEntity().getWeight_unit();
							} catch (DAOException e) {
								e.printStackTrace();
							}
							// The stored average is converted with the grams-to-kg or grams-to-lbs
							// converter. Any other unit string shows the unconverted number with
							// that unit.
							if (weightUnit.equals("kg")) {
								weight = UnitConverter.convertGramsToKilograms(weight);
							} else if (weightUnit.equals("lbs")) {
								weight = UnitConverter.convertGramsToPounds(weight);
							}
							lblWeight.setText(numberFormatter.format(weight) + " " + weightUnit);
						}
						// Runs last on the UI thread, so the loading dialog stays up until every
						// label has been filled.
						progressDialog.hide();
					}
				});

			}
		});
		t.start();
	}

	/**
	 * Handles the info button, the share button, expanding/collapsing of the
	 * joint pain, rash and stomach issue sections and the send report button.
	 */
	public void onClick(View v) {
		// The expand handlers do nothing when the last loaded range has no logs for that section,
		// matching the hidden expand icon.
		switch (v.getId()) {
			case R.id.myqol_btn_info:
				showDialog(MyStatusActivity.MYQOL_INFO_DIALOG);
			break;
			case R.id.mystatus_overall_status_text_view:
				CanOne.logAction("share_myqol_button");
				Intent i1 = new Intent(this, OneButtonShareActivity.class);
				i1.putExtra("share_type", "status");
				// Maps the spinner position to the numeric range id sent to the share screen; week
				// 1, month 3, three months 4, six months 5, custom 8, anything else 0.
				int rangeID = 0;
				switch (mystatusSpinner.getSelectedItemPosition()) {
					case SPINNER_ONE_WEEK_POS:
						rangeID = 1;
					break;
					case SPINNER_ONE_MONTH_POS:
						rangeID = 3;
					break;
					case SPINNER_THREE_MONTHS_POS:
						rangeID = 4;
					break;
					case SPINNER_SIX_MONTHS_POS:
						rangeID = 5;
					break;
					case SPINNER_RANGE_POS:
						rangeID = 8;
					break;

					default:
					break;
				}
				// Dates are sent in milliseconds here, unlike the send-report extras, which use
				// seconds.
				i1.putExtra("share_value", wellness);
				i1.putExtra("share_range_id", rangeID);
				i1.putExtra("share_start_date", fromDate.getTime());
				i1.putExtra("share_end_date", toDate.getTime());
				startActivity(i1);
			break;

			case R.id.myqol_stomach_issue_layout:
				if (rangeStatus.getLogsGIStomachIssueCount() > 0) {
					// Collapsed means the text sits in the count label and the detail label is
					// gone; expanded clears the count label and shows the detail label. The icon
					// swaps between the two drawables.
					if (stomachIssueExpanded) {
						imgStomachIssueExpand.setImageResource(R.drawable.expand_open);
						lblGIStomachIssueCount.setText(lblGIStomachIssue.getText());
						lblGIStomachIssue.setVisibility(View.GONE);
						stomachIssueExpanded = false;
					} else {
						imgStomachIssueExpand.setImageResource(R.drawable.expand_close);
						lblGIStomachIssueCount.setText("");
						lblGIStomachIssue.setVisibility(View.VISIBLE);
						stomachIssueExpanded = true;
					}
				}

			break;

			case R.id.myqol_rash_layout:
				if (rangeStatus.getLogsRashCount() > 0) {
					if (rashExpanded) {
						imgRashExpand.setImageResource(R.drawable.expand_open);
						lblRashCount.setText(lblRash.getText());
						lblRash.setVisibility(View.GONE);
						rashExpanded = false;
					} else {
						imgRashExpand.setImageResource(R.drawable.expand_close);
						lblRashCount.setText("");
						lblRash.setVisibility(View.VISIBLE);
						rashExpanded = true;
					}
				}
			break;

			case R.id.myqol_joint_pain_layout:
				if (rangeStatus.getLogsJointPainCount() > 0) {
					if (jointPainExpanded) {
						imgJointPainExpand.setImageResource(R.drawable.expand_open);
						lblJointPainCount.setText(lblJointPain.getText());
						lblJointPain.setVisibility(View.GONE);
						jointPainExpanded = false;
					} else {
						imgJointPainExpand.setImageResource(R.drawable.expand_close);
						lblJointPainCount.setText("");
						lblJointPain.setVisibility(View.VISIBLE);
						jointPainExpanded = true;
					}
				}
			break;

			case R.id.mystatus_btn_send_report:

				// The report screen opens only when the connection check passes; otherwise the tap
				// has no visible effect.
				if (ConnectionUtil.isConnectionAvailable(this, "www.health-tracker.example")) {
					Intent intent = new Intent(this, SendReportActivity.class);
					// Bounds are passed as Unix seconds, e.g. 1,700,000,000,123 ms becomes
					// 1,700,000,000.
					intent.putExtra("com.lannefen.cmlmonitor.MyStatusStartUnixtime", fromDate.getTime() / 1000);
					intent.putExtra("com.lannefen.cmlmonitor.MyStatusEndUnixtime", toDate.getTime() / 1000);
					startActivity(intent);
				}
			break;
		}
	}

	/**
	 * Creates the date range, connection required and MyQOL info dialogs
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Android caches dialogs created through showDialog, so each case here is built once per
		// activity instance and later calls reuse it, along with the dialog's captured calendars
		// and their last picked dates.
		Dialog dialog = null;
		switch (id) {
			case DATE_RANGE_DIALOG:

				LayoutInflater factory = LayoutInflater.from(this);
				final SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat
						.getDateInstance(SimpleDateFormat.MEDIUM);
				// Both ends start at the moment the dialog is first built. Only the year, month
				// and day are changed later, so that time of day is carried into fromDate and
				// toDate.
				final Calendar fromDateCal = Calendar.getInstance();
				final Calendar toDateCal = Calendar.getInstance();
				View dateRangeDialog = factory.inflate(R.layout.date_range_dialog, null);
				final RadioButton radioBtnFrom = (RadioButton) dateRangeDialog.findViewById(R.id.date_range_radio_btn_from);
				radioBtnFrom.setText(res.getString(R.string.date_range_from_label) + ": "
						+ formatter.format(fromDateCal.getTime()));
				final RadioButton radioBtnTo = (RadioButton) dateRangeDialog.findViewById(R.id.date_range_radio_btn_to);
				radioBtnTo.setText(res.getString(R.string.date_range_to_label) + ": "
						+ formatter.format(toDateCal.getTime()));

				final DatePicker datePicker = (DatePicker) dateRangeDialog.findViewById(R.id.date_range_picker);
				// The single picker edits whichever end has its radio button checked; the
				// unchecked case covers the To end.
				datePicker.init(fromDateCal.get(Calendar.YEAR), fromDateCal.get(Calendar.MONTH),
						fromDateCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
							public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								if (radioBtnFrom.isChecked()) {
									fromDateCal.set(Calendar.YEAR, year);
									fromDateCal.set(Calendar.MONTH, monthOfYear);
									fromDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
									radioBtnFrom.setText(res.getString(R.string.date_range_from_label) + ": "
											+ formatter.format(fromDateCal.getTime()));
								} else {
									toDateCal.set(Calendar.YEAR, year);
									toDateCal.set(Calendar.MONTH, monthOfYear);
									toDateCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
									radioBtnTo.setText(res.getString(R.string.date_range_to_label) + ": "
											+ formatter.format(toDateCal.getTime()));
								}
							}
						});
				
				// Switching radio buttons reloads the picker with the selected end's stored date,
				// so the user sees and edits that end.
				radioBtnFrom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							datePicker.updateDate(fromDateCal.get(Calendar.YEAR), fromDateCal.get(Calendar.MONTH), fromDateCal.get(Calendar.DAY_OF_MONTH));
						}else{
							datePicker.updateDate(toDateCal.get(Calendar.YEAR), toDateCal.get(Calendar.MONTH), toDateCal.get(Calendar.DAY_OF_MONTH));
						}
					}					
				});
				dialog = new AlertDialog.Builder(this).setTitle(R.string.date_range_title).setView(dateRangeDialog)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// OK copies both calendars into the range fields and reloads. The
								// dates are not checked against each other, and a future end is
								// clamped in refreshStatusView.
								fromDate = fromDateCal.getTime();
								toDate = toDateCal.getTime();
								MyStatusActivity.this.refreshStatusView();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).create();
			break;
			case CONNECTION_REQUIRED_DIALOG:
				dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.attention).setMessage(R.string.my_chart_no_connection_dialog_msg)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).create();
			break;

			case MYQOL_INFO_DIALOG:
				dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(R.string.myqol).setMessage(R.string.myqol_info_msg)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}).setNeutralButton(R.string.myqol_learn_more_btn, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The neutral button opens the info page in a browser through an
								// ACTION_VIEW intent.
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.health-tracker.example/myqol"));
								startActivity(i);
							}
						}).create();
			break;
		}
		return dialog;
	}

	private void updateStatusBar(StatusField someStatus) {
		// Moves the pointer along a 300 dp bar by setting the left padding of the layout, then
		// shows the formatted score. Example at density 2.0: bar 600 px, pointer 80 px, max
		// padding 520 px; a score of 5 gives 4.5, and 600*4.5/9 - 40 = 260 px.
		float SCALE = getResources().getDisplayMetrics().density;
		int statusBarPixels = (int) (300 * SCALE + 0.5f); // status bar width in dip, converted to pixels

		int pointerPixels = (int) (40 * SCALE + 0.5f); // pointer width in dip, converted to pixels
		int maxPaddingPixels = statusBarPixels - pointerPixels;

		wellness = someStatus.getValue();
		// Maps a 0 to 10 score onto a 0 to 9 scale; a score of 10 gives 9, i.e. 600 - 40 = 560 px,
		// which the clamp below cuts to 520.
		double percentageInWidth = 9.0 * wellness / 10.0;
		if (wellness < 3.33) {
			// Low scores are pulled further left by 0.9/score; e.g. a score of 2 gives 1.8 - 0.45
			// = 1.35, i.e. 90 - 40 = 50 px. A score of 0 yields negative infinity, which the int
			// cast turns into Integer.MIN_VALUE and the clamp raises to 0.
			percentageInWidth -= 0.9 / wellness;
		}
		int padding = (int) (statusBarPixels * percentageInWidth / 9.0 - pointerPixels / 2.0);
		// Keeps the pointer inside the bar: padding never goes below 0 or beyond the bar width
		// minus the pointer width.
		if (padding > maxPaddingPixels) {
			padding = maxPaddingPixels;
		} else if (padding < 0) {
			padding = 0;
		}
		layoutOverallStatus.setPadding(padding, 0, 0, 0);
		lblOverallStatus.setText(someStatus.getFormattedValue());
	}
}
