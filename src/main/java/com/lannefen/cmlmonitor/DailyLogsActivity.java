/*
 * Shows every log entry recorded for one chosen day in a list and lets the user step between days,
 * pick a date, and edit or delete an entry. The selected day lives in a static Date.
 * refreshDailyLogsList loads that day's entities from StorageHandler into the static dailyLogs
 * list and tells EfficientAdapter to redraw, and the adapter builds each row from whatever list
 * that field currently holds. A long press stores the pressed entity in selectedEntity and opens a
 * managed dialog. Its edit choice launches the matching log screen with the entity as an extra,
 * and its delete choice removes the entity by unique id and reloads the day. onResume reloads the
 * list, so edits made in those screens appear on return.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.datamodel.CustomLogLevel;
import com.lannefen.cmlmonitor.datamodel.FatigueLogLevel;
import com.lannefen.cmlmonitor.datamodel.LogLevel;
import com.lannefen.cmlmonitor.datamodel.MoodLogLevel;
import com.lannefen.cmlmonitor.datamodel.NauseaLogLevel;
import com.lannefen.cmlmonitor.datamodel.StressLogLevel;
import com.lannefen.cmlmonitor.util.StringUtil;
import com.lannefen.commons.LogFatigueActivity;
import com.lannefen.commons.LogGIStomachIssueActivity;
import com.lannefen.commons.LogHospitalizationActivity;
import com.lannefen.commons.LogJointPainActivity;
import com.lannefen.commons.LogLabResultActivity;
import com.lannefen.commons.LogMoodActivity;
import com.lannefen.commons.LogNauseaActivity;
import com.lannefen.commons.LogRashActivity;
import com.lannefen.commons.LogStressActivity;
import com.lannefen.commons.LogWeightActivity;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.Entity;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.stress.entity.StressLogEntity;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.util.EncoderDecoder;
import com.lannefen.commons.util.UnitConverter;
import com.lannefen.commons.weight.entity.WeightLogEntity;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for its own list clicks and for the three date-navigation buttons, so each
 * callback first checks which view fired.
 */
public class DailyLogsActivity extends Activity implements AdapterView.OnItemLongClickListener,
															   AdapterView.OnItemClickListener,
															   View.OnClickListener {

	static final String TAG = "DailyLogsActivity";

	/**
	 * Static because EfficientAdapter is a static nested class and reads resources through this
	 * field; onCreate sets it to the current instance.
	 */
	private static Context ctx;

	private ListView dailyLogsList;

	private TextView txtSelectedDate;

	private ImageView imgBack;

	private ImageView imgForward;

	private ImageView imgCustomDate;

	/**
	 * Entities for the selected day, read directly by EfficientAdapter. refreshDailyLogsList swaps
	 * in a new list rather than editing this one, and onCreate starts it empty so the adapter
	 * reports zero rows before the first load.
	 */
	private static List<LogEntity> dailyLogs;

	/**
	 * The day being shown, reset to the current moment in onCreate. The back and forward buttons
	 * change this object in place with setTime, while the date picker replaces it with a new
	 * object.
	 */
	private static Date selectedDate;

	private EfficientAdapter efficientAdapter;

	/**
	 * Set by a long press and read later by the dialog callbacks, which run after onItemLongClick
	 * has returned.
	 */
	private Entity selectedEntity = null;

	/**
	 * Dialog ids passed to showDialog and switched on in both onCreateDialog and onPrepareDialog.
	 */
	private static final int LONG_CLICK_DIALOG = 1;

	private static final int CUSTOM_DATE_DIALOG = 2;

	@Override
	public void onStart() {
		super.onStart();
		// CanOne.open is paired with CanOne.close in onStop, so the two calls bracket the visible
		// part of the lifecycle.
		CanOne.open();
	}

	@Override
	public void onStop() {
		super.onStop();
		CanOne.close();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.dailylogs);
		ctx = this;

		selectedDate = new Date();

		txtSelectedDate = (TextView) findViewById(R.id.dailylogs_day_text_view);
		imgBack = (ImageView) findViewById(R.id.dailylogs_back);
		imgForward = (ImageView) findViewById(R.id.dailylogs_forward);
		imgCustomDate = (ImageView) findViewById(R.id.dailylogs_custom_date);

		imgBack.setOnClickListener(this);
		imgForward.setOnClickListener(this);
		imgCustomDate.setOnClickListener(this);

		dailyLogs = new ArrayList<LogEntity>();

		dailyLogsList = (ListView) findViewById(R.id.dailylogs_list_view);

		// The adapter is attached before any data is loaded. The first real load happens in
		// onResume, which always follows onCreate.
		efficientAdapter = new EfficientAdapter(this);
		dailyLogsList.setAdapter(efficientAdapter);
		dailyLogsList.setLongClickable(true);
		dailyLogsList.setOnItemLongClickListener(this);
		dailyLogsList.setOnItemClickListener(this);


	}

	@Override
	protected void onResume() {
		super.onResume();

		CanOne.logState("daily_logs_page");

		// Reloading here also picks up changes made in an edit screen launched from the long-press
		// dialog, since returning from that screen resumes this activity.
		refreshDailyLogsList(selectedDate);
	}

	/**
	 * Shows the date in the device's default date format, then replaces dailyLogs with the stored
	 * entities for that date. If storage throws, the new date label is shown over the old list,
	 * and the error is only printed.
	 */
	private void refreshDailyLogsList(Date date) {
		txtSelectedDate.setText(DateFormat.getDateInstance().format(date));
		try {
			dailyLogs = StorageHandler.retrieveDailyLogEntities(date);
			efficientAdapter.notifyDataSetChanged();
		} catch (DAOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onItemLongClick(
			AdapterView<?> parent, View view, int position, long id) {
		boolean result = false;
		// Only the log list is handled. Returning true consumes the long press, so no ordinary
		// item click follows it.
		if (parent.equals(dailyLogsList)) {			
			selectedEntity = (Entity) parent.getItemAtPosition(position);
			showDialog(LONG_CLICK_DIALOG);
			result = true;
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(dailyLogsList)) {
			Entity selectedEntity = (Entity) parent.getItemAtPosition(position);
			LogEntity aLogEntity = null;
			if (selectedEntity.getClass().equals(LogEntity.class)) {
				aLogEntity = (LogEntity) selectedEntity;
			}
		}
	}

	/**
	 * Maps a level color code to a dot drawable: 3 gives the green dot, 2 yellow and 1 red. Any
	 * other code returns -1, which getView treats as no icon because it only shows the image for
	 * ids above zero.
	 */
	public static int getLevelIconID(final int color) {
		int id = -1;
		// 1 = red, 2 = yellow, 3 = green
		switch (color) {
			case 3:
				id = R.drawable.green_dot;
				break;
			case 2:
				id = R.drawable.yellow_dot;
				break;
			case 1:
				id = R.drawable.red_dot;
				break;
		}
		return id;
	}

	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the three date buttons register this listener.
		switch (v.getId()) {
			case R.id.dailylogs_back:
				// Steps back exactly 86,400,000 ms (24 × 60 × 60 × 1000). That product is below
				// 2,147,483,647, so the int arithmetic does not overflow before it is widened to
				// long.
				selectedDate.setTime(selectedDate.getTime() - (24 * 60 * 60 * 1000));
				refreshDailyLogsList(selectedDate);
				break;

			case R.id.dailylogs_forward:
				// Steps forward by the same 86,400,000 ms, then reloads that day.
				selectedDate.setTime(selectedDate.getTime() + (24 * 60 * 60 * 1000));
				refreshDailyLogsList(selectedDate);
				break;

			case R.id.dailylogs_custom_date:
				// The first call builds the picker in onCreateDialog; later calls reuse that
				// managed dialog.
				showDialog(CUSTOM_DATE_DIALOG);
				break;

			default:
				break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogDetails = null;

		switch (id) {
			case LONG_CLICK_DIALOG:
				// The edit and delete branches below match these entries against R.string.edit and
				// R.string.delete by their text. The array must therefore contain those exact
				// strings, and any other entry does nothing.
				final String[] items = getResources().getStringArray(R.array.daily_logs_long_click_dialog_items);

				// The "Log" title text is replaced in onPrepareDialog before each show.
				dialogDetails = new AlertDialog.Builder(DailyLogsActivity.this)
									.setTitle("Log")
									.setNeutralButton(R.string.cancel,  new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// cancel
										}
									})
									.setItems(items, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// Each edit branch starts the log screen that
												// matches the entity's runtime class and passes the
												// entity under the "logEntity" extra. An entity of a
												// type not listed falls through, and nothing opens.
												if (items[which].equals(getResources().getString(R.string.edit))) {
													if (selectedEntity instanceof StressLogEntity) {

														Intent aIntent = new Intent(getApplicationContext(), LogStressActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof CustomSymptomLogEntity) {

														Intent aIntent = new Intent(getApplicationContext(), LogCustomSymptomActivity.class);

														// The screen edits the custom-symptom store's copy of this log.
														aIntent.putExtra("logEntity", (android.os.Parcelable) EntityStorage.getInstance(getApplicationContext()).getEntity("hae_log_custom_symptom", selectedEntity.getUniqid()));
														startActivity(aIntent);
													} else if (selectedEntity instanceof MoodLogEntity) {
														Intent aIntent = new Intent(getApplicationContext(), LogMoodActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof NauseaLogEntity) {
														Intent aIntent = new Intent(getApplicationContext(), LogNauseaActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof FatigueLogEntity) {
														Intent aIntent = new Intent(getApplicationContext(), LogFatigueActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof JointPainLogEntity) {
														Intent aIntent = new Intent(getApplicationContext(), LogJointPainActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof RashLogEntity) {
														Intent aIntent = new Intent(getApplicationContext(), LogRashActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof WeightLogEntity) {
														final Intent aIntent = new Intent(getApplicationContext(), LogWeightActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof LabResultLogEntity) {
														final Intent aIntent = new Intent(getApplicationContext(), LogLabResultActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof GIStomachIssueLogEntity) {
														final Intent aIntent = new Intent(getApplicationContext(), LogGIStomachIssueActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													} else if (selectedEntity instanceof HospitalizationLogEntity) {
														final Intent aIntent = new Intent(getApplicationContext(), LogHospitalizationActivity.class);

														aIntent.putExtra("logEntity", selectedEntity);
														startActivity(aIntent);
													}
												} else if (items[which].equals(getResources().getString(R.string.delete))) {
													try {
														// Deletes by unique id. The list is reloaded
														// afterwards whether or not the delete succeeded.
														StorageHandler.deleteLogEntity(selectedEntity.getUniqid());
													} catch (DAOException e) {
														e.printStackTrace();
													}
													refreshDailyLogsList(selectedDate);
												}
											}
										})
									.create();
				break;
			case CUSTOM_DATE_DIALOG:
				// This calendar is created once with the dialog and captured by the listener,
				// which writes the picked day into it. The result becomes a new selectedDate
				// object, so the back and forward buttons then step from the picked date.
				final Calendar selectedDateCalendar = Calendar.getInstance();
				selectedDateCalendar.setTime(selectedDate);
				dialogDetails = new DatePickerDialog(
										this,
										new DatePickerDialog.OnDateSetListener() {
											public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
												// Only year, month and day change, and the time of
												// day from the calendar is kept, so a date held at
												// 14:30 becomes 14:30 on the picked day.
												selectedDateCalendar.set(year, monthOfYear, dayOfMonth);
												selectedDate = selectedDateCalendar.getTime();
												refreshDailyLogsList(selectedDate);
											}
										},
										selectedDateCalendar.get(Calendar.YEAR),
										selectedDateCalendar.get(Calendar.MONTH),
										selectedDateCalendar.get(Calendar.DAY_OF_MONTH));
				break;
		}

		// An id not handled above returns null.
		return dialogDetails;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every show of a managed dialog, unlike onCreateDialog, which runs once per
		// id. Text that depends on the pressed entity must therefore be set here.
		super.onPrepareDialog(id, dialog);

		switch (id) {
			case LONG_CLICK_DIALOG:
				String dialogTitle = "";
				// Only stress and custom-symptom logs get a title here; for any other type the
				// dialog title is set to an empty string.
				if (selectedEntity instanceof StressLogEntity) {
					dialogTitle = getResources().getString(R.string.stress);
					// Appends the entry's short time, giving for example "Stress (9:05 AM)" in a
					// US locale.
					dialogTitle += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(((StressLogEntity) selectedEntity).getDate()) + ")";
				} else if (selectedEntity instanceof CustomSymptomLogEntity) {
					dialogTitle = getResources().getString(R.string.custom_symptoms);
					dialogTitle += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(((CustomSymptomLogEntity) selectedEntity).getDate()) + ")";
				}
				dialog.setTitle(dialogTitle);
				break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * A static nested class, so it reaches the list and the context only through the outer class's
	 * static fields dailyLogs and ctx.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is determined by the number of entities
		 * in our list.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// Reads the static field on each call, so a list swapped in by refreshDailyLogsList is
			// picked up after notifyDataSetChanged.
			return dailyLogs.size();
		}

		/**
		 * Returns the log entity shown at the given position.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return dailyLogs.get(position);
		}

		/**
		 * Use the array index as a unique id.
		 *
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// Ids are positions, so the same entity can get a different id when the day's list
			// changes.
			return position;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_dailylogs, null);

				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.imgLogTypeIcon = (ImageView) convertView.findViewById(R.id.log_type_image_view);
				holder.txtLogTitle = (TextView) convertView.findViewById(R.id.log_title_text_view);
				holder.txtLogNote = (TextView) convertView.findViewById(R.id.log_note_text_view);
				holder.txtLogLevel = (TextView) convertView.findViewById(R.id.log_level_text_view);
				holder.imgLogLevel = (ImageView) convertView.findViewById(R.id.log_level_image_view);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the Views.
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows keep settings from their previous entry: joint pain and rash shrink
			// the title to 16sp, and hospitalization hides the level views. Font sizes, note color
			// and visibility are therefore reset to defaults before binding.
			holder.txtLogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			holder.txtLogNote.setTextColor(android.graphics.Color.GRAY);
			holder.txtLogNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			holder.txtLogLevel.setVisibility(View.VISIBLE);
			holder.imgLogLevel.setVisibility(View.VISIBLE);

			// Bind the data efficiently with the holder.
			int iconID = 0;
			// These defaults apply when an entity matches no branch: empty texts, icon 0, and
			// level icon 0, which hides the level image further down.
			String title = "";
			String note = "";
			String level = "";
			int levelIconID = 0;
			Entity temp = dailyLogs.get(position);
			if (temp instanceof StressLogEntity) {
				StressLogEntity log = (StressLogEntity) temp;
				iconID = R.drawable.ico_stress;
				title = ctx.getResources().getString(R.string.stress);
				// Each level class is built from the level as a string. It supplies a string
				// resource id, a formatted number and a color code, and getLevelIconID turns that
				// code into a dot.
				final LogLevel aLogLevel = new StressLogLevel("" + log.getLevel());
				// The level text is the localized name followed by the number in parentheses.
				level = ctx.getResources().getString(aLogLevel.getLocalizedStringID()) + " (" + aLogLevel.getFormattedNumericValue() + ")";
				levelIconID = DailyLogsActivity.getLevelIconID(aLogLevel.getColor());
				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				note = log.getNote();
				// The title is the type name plus the short time, cut by StringUtil.truncateString
				// with a limit of 18.
				title = StringUtil.truncateString(title, 18);
			} else if (temp instanceof MoodLogEntity) {
				MoodLogEntity log = (MoodLogEntity) temp;
				iconID = R.drawable.ic_log_mood;
				title = ctx.getResources().getString(R.string.mood);

				final LogLevel aLogLevel = new MoodLogLevel("" + log.getLevel());
				level = ctx.getResources().getString(aLogLevel.getLocalizedStringID()) + " (" + aLogLevel.getFormattedNumericValue() + ")";
				levelIconID = DailyLogsActivity.getLevelIconID(aLogLevel.getColor());

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				note = log.getNote();
				title = StringUtil.truncateString(title, 18);
			} else if (temp instanceof NauseaLogEntity) {
				NauseaLogEntity log = (NauseaLogEntity) temp;
				iconID = R.drawable.ic_log_nausea;
				title = ctx.getResources().getString(R.string.nausea);

				final LogLevel aLogLevel = new NauseaLogLevel("" + log.getLevel());
				level = ctx.getResources().getString(aLogLevel.getLocalizedStringID()) + " (" + aLogLevel.getFormattedNumericValue() + ")";
				levelIconID = DailyLogsActivity.getLevelIconID(aLogLevel.getColor());

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				note = log.getNote();
				title = StringUtil.truncateString(title, 18);
			} else if (temp instanceof FatigueLogEntity) {
				FatigueLogEntity log = (FatigueLogEntity) temp;
				iconID = R.drawable.ic_log_fatigue;
				title = ctx.getResources().getString(R.string.fatigue);

				final LogLevel aLogLevel = new FatigueLogLevel("" + log.getLevel());
				level = ctx.getResources().getString(aLogLevel.getLocalizedStringID()) + " (" + aLogLevel.getFormattedNumericValue() + ")";
				levelIconID = DailyLogsActivity.getLevelIconID(aLogLevel.getColor());

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				note = log.getNote();
				title = StringUtil.truncateString(title, 18);
			} else if (temp instanceof JointPainLogEntity) {

				// Smaller title font for this item
				holder.txtLogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				JointPainLogEntity log = (JointPainLogEntity) temp;

				iconID = R.drawable.ic_log_joint_pain;
				title = ctx.getResources().getString(R.string.joint_pain);

				String location = "";

				try {
					// Looks the location code up in storage and localizes its description. On a
					// storage error the location stays empty, and the note holds only the user's
					// note.
					location = EncoderDecoder.getLocalizedString(StorageHandler.retrieveBodyLocation(log.getLocation()).getDesc(),ctx);
				} catch (DAOException e) {
					e.printStackTrace();
				}

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";

				note = location;

				// The user's note is appended in parentheses only when it is non-empty, giving
				// "location (note)"; otherwise the row shows the location alone.
				if (log.getNote() != null && log.getNote().length() > 0)
					note += " (" + log.getNote() +")";
				title = StringUtil.truncateString(title, 18);
			} else if (temp instanceof RashLogEntity) {
				// Smaller title font for this item
				holder.txtLogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				RashLogEntity log = (RashLogEntity) temp;

				iconID = R.drawable.ic_log_rash;
				title = ctx.getResources().getString(R.string.rash);

				String location = "";

				try {
					location = EncoderDecoder.getLocalizedString(StorageHandler.retrieveBodyLocation(log.getLocation()).getDesc(),ctx);
				} catch (DAOException e) {
					e.printStackTrace();
				}

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";

				note = location;

				if (log.getNote() != null && log.getNote().length() > 0)
					note += " (" + log.getNote() +")";
				title = StringUtil.truncateString(title, 18);
			} else if (temp instanceof WeightLogEntity) {
				WeightLogEntity log = (WeightLogEntity) temp;

				iconID = R.drawable.ic_log_weight;
				title = ctx.getResources().getString(R.string.weight);

				// The unit stays "kg" when the user-info lookup throws.
				String weightUnit = "kg";

				try {

					// Takes the first record returned by a retrieve with all-null arguments as the
					// user's settings.
					UserInfoEntity userInfo = ((UserInfoEntity) Factory.getInstance().getUserInfoEntityRetrieve().retrieve(null,null,null,null,null).getRecords().iterator().next());
					weightUnit = userInfo.getWeight_unit();
				} catch (DAOException e) {
					e.printStackTrace();
				}

				// Stored values are converted from grams: 70,000 becomes 70 when the unit ends in
				// "kg" and about 154.32 when it ends in "lbs". Any other unit leaves the raw
				// value, and a null value leaves the level text empty.
				if (log.getValue() != null) {
					double weight = log.getValue();
					if (weightUnit.endsWith("kg")) {
						weight = UnitConverter.convertGramsToKilograms(log.getValue());
					} else if (weightUnit.endsWith("lbs")) {
						weight = UnitConverter.convertGramsToPounds(log.getValue());
					}

					NumberFormat numberInstance = NumberFormat.getNumberInstance();
					// At most two decimals, with grouping by locale, so 154.3236 shows as 154.32.
					numberInstance.setMaximumFractionDigits(2);

					level = numberInstance.format(weight) + " " + weightUnit;
				}

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				note = log.getNote();
				title = StringUtil.truncateString(title, 18);
			} else if (temp instanceof LabResultLogEntity) {
				LabResultLogEntity log = (LabResultLogEntity) temp;
				
				iconID = R.drawable.ic_log_lab_result;
				title = ctx.getResources().getString(R.string.lab_results);
				level = "";

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				note = log.getNote();
				// The title is truncated before the three result lines are appended, so those
				// lines are never cut. The runs of spaces pad the labels so the values line up.
				title = StringUtil.truncateString(title, 18);
				// MAKE THIS MULTILINE
				title += "\n";
				// Values are held as percentages, so each is divided by 100 before percent
				// formatting: 0.5 becomes 0.005, shown as "0.500%" with three fixed decimals. A
				// null value leaves only the label on its line.
				NumberFormat percentInstance = NumberFormat.getPercentInstance();
				percentInstance.setMaximumFractionDigits(3);
				percentInstance.setMinimumFractionDigits(3);
				title += "B2a2%                      " +
						 (log.getB2a2() != null ? percentInstance.format(log.getB2a2() / 100) : "");
				title += "\n";
				title += "B3a2%                      " +
						 (log.getB3a2() != null ? percentInstance.format(log.getB3a2()/ 100) : "");
				title += "\n";
				title += "BCR-ABL     " +
						 (log.getBcrabl() != null ? percentInstance.format(log.getBcrabl() / 100) : "");
			} else if (temp instanceof GIStomachIssueLogEntity) {
				GIStomachIssueLogEntity log = (GIStomachIssueLogEntity) temp;

				iconID = R.drawable.ic_log_gi_stomach_issue;
				title = ctx.getResources().getString(R.string.gi_stomach_issue);
				level = "";

				title += " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				note = log.getNote();
				// This type gets a limit of 30 characters instead of 18.
				title = StringUtil.truncateString(title, 30);
			} else if (temp instanceof CustomSymptomLogEntity) {
				CustomSymptomLogEntity log = (CustomSymptomLogEntity) temp;

				iconID = R.drawable.ico_custom_symptom;

				CustomSymptomEntity customSymptom = null;
				try {
					customSymptom = StorageHandler.retrieveCustomSymptomEntity(log.getRefCustomSymptom());
				} catch (DAOException e) {
					e.printStackTrace();
				}

				// The time suffix is built first so the symptom name can be cut to 18 minus its
				// length. With a 10-character suffix such as " (9:05 AM)", the name gets 8
				// characters.
				title = " (" + DateFormat.getTimeInstance(DateFormat.SHORT).format(log.getDate()) + ")";
				title = StringUtil.truncateString(customSymptom.getName(), 18 - title.length()) + title;

				note = log.getNote();

				// Custom symptom levels go through the same name, number and color path as the
				// other level types.
				final LogLevel aLogLevel = new CustomLogLevel("" + log.getLevel());
				level = ctx.getResources().getString(aLogLevel.getLocalizedStringID()) + " (" + aLogLevel.getFormattedNumericValue() + ")";


				levelIconID = DailyLogsActivity.getLevelIconID(aLogLevel.getColor());

			} else if (temp instanceof HospitalizationLogEntity){
                HospitalizationLogEntity log = (HospitalizationLogEntity) temp;

                iconID = R.drawable.hospitalization_icon;
                title = ctx.getResources().getString(R.string.log_hospitalization_daily_logs_title);

                // The formatted start and end dates fill the placeholder in each label resource; a
                // missing date passes an empty string instead.
                String start = ctx.getResources().getString(R.string.log_hospitalization_start_label,
                        log.getStart() != null ?
                                DateFormat.getDateInstance(DateFormat.MEDIUM).format(log.getStart())
                                : "");

                String end = ctx.getResources().getString(R.string.log_hospitalization_end_label,
                        log.getEnd() != null ?
                                DateFormat.getDateInstance(DateFormat.MEDIUM).format(log.getEnd())
                                : "");

				// Start and end go on two lines of the note. The level views are hidden because
				// this type has no level, and levelIconID stays 0.
				note = start+'\n'+end;

				holder.txtLogLevel.setVisibility(View.GONE);

				holder.imgLogLevel.setVisibility(View.GONE);

            }

			

			holder.imgLogTypeIcon.setImageResource(iconID);
			holder.txtLogTitle.setText(title);
			holder.txtLogNote.setText(note);
			holder.txtLogLevel.setText(level);
			// Only positive ids count as icons, so both the 0 default and getLevelIconID's -1 hide
			// the level image.
			if (levelIconID > 0) {
				holder.imgLogLevel.setVisibility(View.VISIBLE);
				holder.imgLogLevel.setImageResource(levelIconID);
			} else {
				holder.imgLogLevel.setVisibility(View.GONE);
			}
			
			// A null or empty note hides the note view so the row does not show a blank line.
			if (note != null && note.length() > 0)
				holder.txtLogNote.setVisibility(View.VISIBLE);
			else
				holder.txtLogNote.setVisibility(View.GONE);

			return convertView;
		}

		/**
		 * Holds one row's child views, which are found once when the row is inflated and stored as
		 * the row's tag.
		 */
		static class ViewHolder {
			ImageView imgLogTypeIcon;
			TextView txtLogTitle;
			TextView txtLogNote;
			TextView txtLogLevel;
			ImageView imgLogLevel;
		}

	}

}
