/*
 * Shows and edits the stored user profile and several app preferences on one screen. onCreate
 * looks up the widgets and attaches listeners once. onResume reloads the profile through
 * updateView, and onPause writes it back through save and then starts a sync, so edits sit in the
 * userInfo field and the widgets between those two calls. The toggles, the reminder radio buttons
 * and the ask-to-share switch write to the general_pref shared preferences as soon as they change.
 * Date, diagnosis and password choices go through numbered managed dialogs built in
 * onCreateDialog, and static helpers let other screens detect missing required fields and open
 * this screen with markers for them.
 */
package com.lannefen.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.NotificationHandler;
import com.lannefen.commons.doctor.filter.impl.DoctorEntityFilterImpl;
import com.lannefen.commons.synchronize.service.SynchronizeAsyncTask;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.util.EncoderDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the click, focus and checked-change listener for many widgets at once, so each shared
 * callback dispatches on the id of the view that fired.
 */
public class SettingsActivity extends LannefenBaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener
{
	
	private static final String TAG = "SettingsActivity";
	
	/**
	 * Ids for the managed dialogs passed to showDialog; the activity builds and caches one dialog
	 * per id, so each value must be distinct from the others.
	 */
	protected static final int DIAGNOSIS_OTHER_REQUIRED = 13;
	private static final int PASSWORD_DIALOG = 9;
	private static final int PASSWORD_DIALOG2 = 10;
	private static final int DIAGNOSED_OTHER_DIALOG = 11;
	protected static final int AGE_LIMIT_DIALOG = 12;
	private static final int IDOLOGY_VERIFICATION_DIALOG = 15;
	private static final int DATE_OF_BIRTH_DIALOG = 0;
	private static final int DIAGNOSIS_DIALOG = 3;
	private static final int DIAGNOSIS_DATE_DIALOG = 4;
	
	private EditText edtFirstName;
	private EditText edtLastName;
	private EditText edtHeight;
	private EditText edtPassword;
	private RadioGroup gender;
	private CheckBox cbxMedsSurveyGleevec;
	private CheckBox cbxMedsSurveyTasigna;
	private CheckBox cbxMedsSurveySprycel;
	private CheckBox cbxMedsSurveyBosulif;
	private CheckBox cbxMedsSurveyNone;
	LinearLayout date_of_birth;
	private TextView date_of_birth_value;
	private Spinner spinnerWeightUnit;
	private Spinner spinnerHeightUnit;
	private String weight_array[];
	private String height_array[];
	private String diagnosis_array[];
	private ToggleButton togglePushNotification;
	private ToggleButton toggleAskToShare;
	private ToggleButton togglePasswordProtection;
	private RadioButton rdbTestReminderFrequency30;
	private RadioButton rdbTestReminderFrequency60;
	private RadioButton rdbTestReminderFrequency90;
	private RadioButton rdbTestReminderFrequency120;
	private Button doctorBtn;
	private TextView txtDiagnosisValue;
	LinearLayout layDiagnosis;
	private TextView txtDiagnosisDateValue;
	LinearLayout layDiagnosisDate;
	private Context ctx;
	private SimpleDateFormat sdf;
	/**
	 * Profile being edited: a fresh copy is loaded from storage on each resume, widgets and dialog
	 * callbacks write into it, and save persists it.
	 */
	private UserInfoEntity userInfo;
	/**
	 * Free-text diagnosis used when the last entry of the diagnosis list is chosen; loaded once in
	 * onCreate and, when non-empty, shown in place of the stored diagnosis label.
	 */
	private String diagnosedOther;
	/**
	 * Start date for the birthdate picker, with a zero-based month as both Calendar and DatePicker
	 * use it.
	 */
	private int user_dob_Year;
	private int user_dob_Month;
	private int user_dob_Day;
	/**
	 * Start date for the diagnosis-date picker, kept in the same zero-based form.
	 */
	private int user_diagnosis_Year;
	private int user_diagnosis_Month;
	private int user_diagnosis_Day;
	
	/**
	 * Message resource id read by getRequiredSettingsDialog; only needRequiredSettings sets it, so
	 * that call must come first.
	 */
	private static int requiredSettingsMsg;

	/**
	 * Label last picked in the diagnosis list; cleared each time any dialog is built.
	 */
	private String dialogItemSelected = null;
	
	/**
	 * Handles the birthdate picker and enforces the minimum age before storing the date.
	 */
	private DatePickerDialog.OnDateSetListener dobSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			user_dob_Year = year;
			user_dob_Month = monthOfYear;
			user_dob_Day = dayOfMonth;
			// Calendar.getInstance starts at the current moment, so only the date fields change
			// and the time of day stays as it is now.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, user_dob_Year);
			c.set(Calendar.MONTH, user_dob_Month);
			c.set(Calendar.DAY_OF_MONTH, user_dob_Day);
			Date dob = c.getTime();
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			cal.add(Calendar.YEAR, -13);
			// The cutoff is the end of the day exactly 13 years back; a birthdate later than that,
			// even by one day, means the user is under 13, so the age dialog opens and userInfo
			// and the label stay unchanged.
			if (dob.compareTo(DateManagement.getEndOfDay(cal.getTime())) > 0)
			{
				// User age less than 13 yo.
				showDialog(AGE_LIMIT_DIALOG);
			}
			else
			{
				userInfo.setBirthdate(dob);
				date_of_birth_value.setText(sdf.format(dob));
			}
		}
	};
	
	/**
	 * Stores the picked diagnosis date with no range check, so any date the picker allows, future
	 * ones included, is accepted.
	 */
	private DatePickerDialog.OnDateSetListener diagnosisSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			user_diagnosis_Year = year;
			user_diagnosis_Month = monthOfYear;
			user_diagnosis_Day = dayOfMonth;
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, user_diagnosis_Year);
			c.set(Calendar.MONTH, user_diagnosis_Month);
			c.set(Calendar.DAY_OF_MONTH, user_diagnosis_Day);
			Date diagnoseddate = c.getTime();
			userInfo.setDiagnoseddate(diagnoseddate);
			txtDiagnosisDateValue.setText(sdf.format(diagnoseddate));
		}
	};
	
	/**
	 * Builds the screen once. It looks up every widget, attaches listeners, restores the
	 * preference toggles and seeds the picker start dates; field values themselves are filled
	 * later by updateView in onResume.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		userInfo = getUserInfoEntity();
		// The extra is set by getRequiredSettingsDialog; when present, a marker is shown next to
		// each required field that is still empty or null.
		if (getIntent().getBooleanExtra("com.lannefen.commons.RequiredSettings", false))
		{
			findViewById(R.id.required_info_txv).setVisibility(View.VISIBLE);
			String firstname = userInfo.getFirstname();
			String lastname = userInfo.getLastname();
			Date birthdate = userInfo.getBirthdate();
			String diagnosed = userInfo.getDiagnosis();
			if (firstname == null || firstname.length() == 0)
			{
				findViewById(R.id.firstname_required_txv).setVisibility(View.VISIBLE);
			}
			if (lastname == null || lastname.length() == 0)
			{
				findViewById(R.id.lastname_required_txv).setVisibility(View.VISIBLE);
			}
			if (birthdate == null)
			{
				findViewById(R.id.birthdate_required_txv).setVisibility(View.VISIBLE);
			}
			if (diagnosed == null || diagnosed.length() == 0)
			{
				findViewById(R.id.diagnosis_required_txv).setVisibility(View.VISIBLE);
			}
		}
		// Kept for use in anonymous listeners and for the localization helpers that need a
		// Context.
		ctx = this;
		TextView txvUsername = (TextView) findViewById(R.id.setting_username_txv);
		txvUsername.setText(userInfo.getUsername());
		TextView txvEmail = (TextView) findViewById(R.id.setting_email_txv);
		txvEmail.setText(userInfo.getEmail());
		edtFirstName = (EditText) findViewById(R.id.setting_edit_firstname);
		edtFirstName.setOnFocusChangeListener(this);
		edtLastName = (EditText) findViewById(R.id.setting_edit_lastname);
		edtLastName.setOnFocusChangeListener(this);
		gender = (RadioGroup) findViewById(R.id.setting_radiogroup_m_f);
		gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.setting_radio_male)
				{
					// Male button selected
					Log.d(TAG, "Checked: M");
					userInfo.setGender("male");
				}
				else if (checkedId == R.id.setting_radio_female)
				{
					// Female button selected
					Log.d(TAG, "Checked: F");
					userInfo.setGender("female");
				}
			}
		});
		date_of_birth = (LinearLayout) findViewById(R.id.setting_dob);
		date_of_birth.setOnClickListener(this);
		date_of_birth_value = (TextView) findViewById(R.id.setting_txt_dob_value);
		spinnerWeightUnit = (Spinner) findViewById(R.id.setting_edit_weight_unit);
		weight_array = getResources().getStringArray(R.array.weight_unit);
		ArrayAdapter<String> weightUnitAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, weight_array);
		weightUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerWeightUnit.setAdapter(weightUnitAdapter);
		spinnerWeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
					long id)
			{
				Log.d(TAG, "Weight Unit: " + weight_array[position]);
				userInfo.setWeight_unit(weight_array[position]);
			}
			
			public void onNothingSelected(AdapterView<?> parentView)
			{
				Log.d(TAG, "Weight Unit: NOTHING SELECTED");
			}
		});
		edtHeight = (EditText) findViewById(R.id.setting_edit_height_value);
		edtHeight.setOnFocusChangeListener(this);
		spinnerHeightUnit = (Spinner) findViewById(R.id.setting_edit_height_unit);
		height_array = getResources().getStringArray(R.array.height_unit);
		ArrayAdapter<String> heightUnitAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, height_array);
		heightUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerHeightUnit.setAdapter(heightUnitAdapter);
		spinnerHeightUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
					long id)
			{
				Log.d(TAG, "Height Unit: " + height_array[position]);
				userInfo.setHeight_unit(height_array[position]);
			}
			
			public void onNothingSelected(AdapterView<?> parentView)
			{
				Log.d(TAG, "Height Unit: NOTHING SELECTED");
			}
		});
		layDiagnosis = (LinearLayout) findViewById(R.id.setting_diagnosis);
		layDiagnosis.setOnClickListener(this);
		txtDiagnosisValue = (TextView) findViewById(R.id.setting_txt_diagnosis_value);
		diagnosis_array = getResources().getStringArray(R.array.diagnosis);
		layDiagnosisDate = (LinearLayout) findViewById(R.id.setting_diagnosis_date);
		layDiagnosisDate.setOnClickListener(this);
		txtDiagnosisDateValue = (TextView) findViewById(R.id.setting_txt_diagnosis_date_value);
		doctorBtn = (Button) findViewById(R.id.settings_doctor_btn);
		
		togglePushNotification = (ToggleButton) findViewById(R.id.setting_toggle_push_not);
		// Push notifications work only from API level 8. Below that the toggle is disabled, its
		// listener is never attached, and a version notice is shown instead.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion >= 8)
		{
			togglePushNotification.setEnabled(true);
			togglePushNotification.setOnCheckedChangeListener(this);
		}
		else
		{
			TextView txtPusgMsgVersion = (TextView) findViewById(R.id.setting_txt_push_notification_msg_version);
			txtPusgMsgVersion.setVisibility(View.VISIBLE);
			togglePushNotification.setEnabled(false);
		}
		
		SharedPreferences pref = getSharedPreferences("general_pref", MODE_PRIVATE);
		boolean socialize_ask_to_share = pref.getBoolean("socialize_ask_to_share", true);
		toggleAskToShare = (ToggleButton) findViewById(R.id.settings_socialize_ask_to_share_tgl);
		// The stored value is applied before the listener is attached, so restoring it does not
		// trigger a write back to preferences.
		toggleAskToShare.setChecked(socialize_ask_to_share);
		toggleAskToShare.setOnCheckedChangeListener(this);
		
		rdbTestReminderFrequency30 = (RadioButton) findViewById(R.id.rdbTestReminderFrequency30);
		rdbTestReminderFrequency60 = (RadioButton) findViewById(R.id.rdbTestReminderFrequency60);
		rdbTestReminderFrequency90 = (RadioButton) findViewById(R.id.rdbTestReminderFrequency90);
		rdbTestReminderFrequency120 = (RadioButton) findViewById(R.id.rdbTestReminderFrequency120);
		rdbTestReminderFrequency30.setOnCheckedChangeListener(this);
		rdbTestReminderFrequency60.setOnCheckedChangeListener(this);
		rdbTestReminderFrequency90.setOnCheckedChangeListener(this);
		rdbTestReminderFrequency120.setOnCheckedChangeListener(this);
		// The listeners are already attached here, so checking the stored button runs
		// onCheckedChanged, which rewrites the same value and reschedules the reminder. With
		// nothing stored the default is 90; any value other than 30, 60, 90 or 120 leaves every
		// button unchecked.
		int test_reminde_frequency = pref.getInt("test_reminder_frequency", 90);
		switch (test_reminde_frequency)
		{
			case 30:
				rdbTestReminderFrequency30.setChecked(true);
				break;
			case 60:
				rdbTestReminderFrequency60.setChecked(true);
				break;
			case 90:
				rdbTestReminderFrequency90.setChecked(true);
				break;
			case 120:
				rdbTestReminderFrequency120.setChecked(true);
				break;
			default:
				break;
		}
		
		
		boolean pass_enabled = pref.getBoolean("password_enabled", false);
		togglePasswordProtection = (ToggleButton) findViewById(R.id.setting_toggle_password_prot);
		// Set before the listener is attached, so opening the screen does not start the password
		// dialogs.
		togglePasswordProtection.setChecked(pass_enabled);
		togglePasswordProtection.setOnCheckedChangeListener(this);
		edtPassword = (EditText) findViewById(R.id.setting_edit_password);
		edtPassword.setOnFocusChangeListener(this);
		
		// With no stored birthdate, the picker opens exactly 13 years back, which is the latest
		// date the age check accepts.
		Calendar c = Calendar.getInstance();
		Date birthdate = userInfo.getBirthdate();
		if (birthdate != null)
			c.setTime(birthdate);
		else
		{
			c.setTime(new Date());
			c.add(Calendar.YEAR, -13);
		}
		user_dob_Year = c.get(Calendar.YEAR);
		user_dob_Month = c.get(Calendar.MONTH);
		user_dob_Day = c.get(Calendar.DAY_OF_MONTH);
		
		Date diagnoseddate = userInfo.getDiagnoseddate();
		// With no stored diagnosis date, the picker opens at today.
		if (diagnoseddate != null)
			c.setTime(diagnoseddate);
		else
			c.setTime(new Date());
		user_diagnosis_Year = c.get(Calendar.YEAR);
		user_diagnosis_Month = c.get(Calendar.MONTH);
		user_diagnosis_Day = c.get(Calendar.DAY_OF_MONTH);
		diagnosedOther = userInfo.getDiagnosed_other();
		
		// Must be set before updateView and the date listeners format any date.
		sdf = DateManagement.getSettingsDateFormatter();
		
		cbxMedsSurveyGleevec = (CheckBox) findViewById(R.id.meds_survey_gleevec_cbx);
		cbxMedsSurveyGleevec.setOnCheckedChangeListener(this);
		
		cbxMedsSurveyTasigna = (CheckBox) findViewById(R.id.meds_survey_tasigna_cbx);
		cbxMedsSurveyTasigna.setOnCheckedChangeListener(this);
		
		cbxMedsSurveySprycel = (CheckBox) findViewById(R.id.meds_survey_sprycel_cbx);
		cbxMedsSurveySprycel.setOnCheckedChangeListener(this);
		
		cbxMedsSurveyBosulif = (CheckBox) findViewById(R.id.meds_survey_bosulif_cbx);
		cbxMedsSurveyBosulif.setOnCheckedChangeListener(this);
		
		cbxMedsSurveyNone = (CheckBox) findViewById(R.id.meds_survey_none_cbx);
		cbxMedsSurveyNone.setOnCheckedChangeListener(this);		
		
	}

	/**
	 * Loads the first profile record with no filter. On DAOException it logs the error and returns
	 * a new empty entity, so callers still get an object to read and write.
	 */
	private static UserInfoEntity getUserInfoEntity()
	{
		UserInfoEntity entity;
		try
		{
			entity = Factory.getInstance().getUserInfoEntityRetrieve().retrieve(null, null, null, null, null).getRecords().iterator().next();
		}
		catch (DAOException e)
		{
			e.printStackTrace();
			entity = new UserInfoEntityImpl();
		}
		return entity;
	}
	
	/**
	 * Reloads the profile on every resume, which picks up changes made by other screens since the
	 * last save.
	 */
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume");
		// Log the state of the activity for the admin console
		CanOne.logState(getString(R.string.canone_state_settings_page));	
		updateView();
	}
	
	/**
	 * Saves on every pause, including when the doctor button opens another activity, so edits are
	 * stored before the next screen can read them.
	 */
	public void onPause()
	{
		super.onPause();
		Log.d(TAG, "onPause: Saving UserInfo entity");
		save();
	}
	
	/**
	 * Copies the freshly loaded profile and preferences into the widgets. Several setChecked calls
	 * here fire listeners that were already attached in onCreate.
	 */
	private void updateView()
	{
		userInfo = getUserInfoEntity();
		SharedPreferences pref = getSharedPreferences("general_pref", MODE_PRIVATE);
		edtFirstName.setText(userInfo.getFirstname());
		edtLastName.setText(userInfo.getLastname());
		String gender = userInfo.getGender();
		RadioButton male = (RadioButton) findViewById(R.id.setting_radio_male);
		RadioButton female = (RadioButton) findViewById(R.id.setting_radio_female);
		
		// An empty or missing gender clears both radio buttons; any stored value other than
		// "female" selects male.
		if (gender == null || gender.length() == 0)
			this.gender.clearCheck();
		else if (gender.equals("female"))
		{
			male.setChecked(false);
			female.setChecked(true);
		} // else if
		else
		{
			male.setChecked(true);
			female.setChecked(false);
		} // else
		Date dob = userInfo.getBirthdate();
		if (dob != null)
			date_of_birth_value.setText(sdf.format(dob));
		String weight_unit = userInfo.getWeight_unit();
		if (weight_unit != null)
		{
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerWeightUnit.getAdapter();
			// The stored unit is matched by its text against the weight_unit resource array.
			spinnerWeightUnit.setSelection(adapter.getPosition(weight_unit));
		}
		// A missing height shows an empty field, which save then leaves unchanged.
		edtHeight.setText(userInfo.getHeight() != null ? userInfo.getHeight().toString() : "");
		String height_unit = userInfo.getHeight_unit();
		if (height_unit != null)
		{
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerHeightUnit.getAdapter();
			spinnerHeightUnit.setSelection(adapter.getPosition(height_unit));
		}
		txtDiagnosisValue.setText(EncoderDecoder.getLocalizedString(userInfo.getDiagnosis(), ctx));
		Date diagnosis_date = userInfo.getDiagnoseddate();
		if (diagnosis_date != null)
		{
			txtDiagnosisDateValue.setText(sdf.format(diagnosis_date));
		}
		// The listener is attached again on each resume. The doctor button opens the list of
		// doctors when at least one exists and the doctor search otherwise.
		doctorBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (getDoctorsCount() > 0)
					startActivity(new Intent(ctx, MyDoctorsActivity.class));
				else
					startActivity(new Intent(ctx, SearchDoctorActivity.class));
			}
		});
		
		// Defaults email notifications to enabled in memory; the value is stored at the next save.
		if (userInfo.getEmail_notification() == null)
		{
			userInfo.setEmail_notification("enabled");
		}
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Push shows as on only when the platform supports it and the stored flag, which defaults
		// to true, is set. If this changes the toggle's state, the attached listener runs and
		// stores the flag.
		if (sdkVersion >= 8 && pref.getBoolean("c2dm_push_enabled", true))
		{
			togglePushNotification.setChecked(true);
		}
		else
		{
			togglePushNotification.setChecked(false);
		}
		
		boolean pass_enabled = pref.getBoolean("password_enabled", false);
		togglePasswordProtection.setChecked(pass_enabled);
		String password = pref.getString("password", "");
		edtPassword.setText(password);
		// A free-text diagnosis overrides the localized label set above.
		if (diagnosedOther != null && diagnosedOther.length() > 0)
		{
			txtDiagnosisValue.setText(diagnosedOther);
		}
		
		// Stored medication names are the app's own string resources, so they match only when the
		// current resource strings are the same ones that were saved. A malformed JSON value is
		// logged and the boxes stay as they are.
		try
		{
			if (userInfo.getMeds_survey() != null)
			{
				JSONArray medsSurvey = new JSONArray(userInfo.getMeds_survey());
				if (medsSurvey.length() > 0)
				{
					for (int i = 0; i < medsSurvey.length(); i++)
					{
						String med = medsSurvey.getString(i);
						if (med.equals(getString(R.string.meds_survey_gleevec)))
							cbxMedsSurveyGleevec.setChecked(true);
						if (med.equals(getString(R.string.meds_survey_tasigna)))
							cbxMedsSurveyTasigna.setChecked(true);
						if (med.equals(getString(R.string.meds_survey_sprycel)))
							cbxMedsSurveySprycel.setChecked(true);
						if (med.equals(getString(R.string.meds_survey_bosulif)))
							cbxMedsSurveyBosulif.setChecked(true);
						if (med.equals(getString(R.string.meds_survey_none)))
							cbxMedsSurveyNone.setChecked(true);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Counts the stored doctors that match the given filter, using the total count from the DAO;
	 * on DAOException it logs the error and returns 0, which sends the user to the doctor search.
	 */
	public static Integer getDoctorsCount()
	{
		Integer totaleCount;
		try
		{
			totaleCount = Factory.getInstance().getDoctorEntityRetrieve().retrieve(null, null, null, null, new DoctorEntityFilterImpl(null, true, null, null)).getTotaleCount();
		}
		catch (DAOException e)
		{
			e.printStackTrace();
			totaleCount = 0;
		}
		return totaleCount;
	}
	
	/**
	 * Writes the widget values into userInfo, stores the password field in preferences, persists
	 * the profile with a fresh update time and then starts a background synchronization.
	 */
	public void save()
	{
		userInfo.setFirstname(edtFirstName.getText().toString());
		userInfo.setLastname(edtLastName.getText().toString());
		String height = edtHeight.getText().toString();
		// An empty height field keeps the previous value. Text that is not a number, such as
		// "abc", is logged and also keeps the previous value, while "1.75" is stored as 1.75.
		if (height != null && height.length() > 0)
		{
			try
			{
				userInfo.setHeight(Double.parseDouble(height));
			}
			catch (NumberFormatException e)
			{
				Log.w(TAG, "Height is not a number: " + height);
			}
		}
		// Rebuilt from scratch on each save, so unchecked medications disappear; storing no boxes
		// checked gives "[]".
		JSONArray medsSurvey = new JSONArray();
		if (cbxMedsSurveyGleevec.isChecked())
			medsSurvey.put(getResources().getString(R.string.meds_survey_gleevec));
		if (cbxMedsSurveyTasigna.isChecked())
			medsSurvey.put(getResources().getString(R.string.meds_survey_tasigna));
		if (cbxMedsSurveySprycel.isChecked())
			medsSurvey.put(getResources().getString(R.string.meds_survey_sprycel));
		if (cbxMedsSurveyBosulif.isChecked())
			medsSurvey.put(getResources().getString(R.string.meds_survey_bosulif));
		if (cbxMedsSurveyNone.isChecked())
			medsSurvey.put(getResources().getString(R.string.meds_survey_none));
		userInfo.setMeds_survey(medsSurvey.toString());
		SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The field text is stored as it is, even when empty, and updateView reads it back into
		// the same field.
		editor.putString("password", edtPassword.getText().toString());
		editor.commit();
		// The update time is set before the DAO call, so the stored record carries it when the
		// update succeeds.
		userInfo.setLastUpdate(new Date());
		try
		{
			// A DAOException is only logged; the sync below starts whether or not the update
			// succeeded.
			Factory.getInstance().getUserInfoEntityManage().update(null, userInfo, null);
		}
		catch (DAOException e)
		{
			e.printStackTrace();
		}
		// Launched on every save, so each pause starts a new synchronization task.
		new SynchronizeAsyncTask().execute();
		
	}
	
	/**
	 * Opens the date or diagnosis dialog for the layout row that was tapped; clicks on other views
	 * are ignored.
	 */
	public void onClick(View v)
	{
		if (v.getId() == R.id.setting_dob)
		{
			showDialog(DATE_OF_BIRTH_DIALOG);
		}
		else if (v.getId() == R.id.setting_diagnosis)
		{
			showDialog(DIAGNOSIS_DIALOG);
		}
		else if (v.getId() == R.id.setting_diagnosis_date)
		{
			showDialog(DIAGNOSIS_DATE_DIALOG);
		}
	}
	
	
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Nothing to do here: field values are stored in save()
	}
	
	/**
	 * Handles every toggle, checkbox and reminder radio button registered in onCreate.
	 * Preference-backed switches commit at once rather than waiting for save.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if (button.getId() == R.id.setting_toggle_push_not)
		{
			Log.d(TAG, "Toggle Push Notification" + isChecked);
			
			SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("c2dm_push_enabled", isChecked);
			editor.commit();
			
			if (isChecked)
			{
				// Registration is requested only when no registration id is stored yet; the result
				// arrives outside this class.
				String c2mdRegistrationId = prefs.getString("c2dm_registration_id", null);
				if (c2mdRegistrationId == null)
				{
					Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
					registrationIntent.setPackage("com.google.android.gsf");
					registrationIntent.putExtra("app",
							PendingIntent.getBroadcast(this, 0, new Intent(), 0));
					registrationIntent.putExtra("sender", "push-sender@example.com");
					startService(registrationIntent);
				}
			}
			else
			{
				// Unregistration is requested only when a registration id exists. The stored flag
				// was already set to false above.
				String c2mdRegistrationId = prefs.getString("c2dm_registration_id", null);
				if (c2mdRegistrationId != null)
				{
					Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
					unregIntent.setPackage("com.google.android.gsf");
					unregIntent.putExtra("app",
							PendingIntent.getBroadcast(this, 0, new Intent(), 0));
					startService(unregIntent);
				}
			}
			
		}
		else if (button.getId() == R.id.setting_toggle_password_prot)
		{
			Log.d(TAG, "Toggle Password Protection" + isChecked);
			SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// With an empty password field, the set-a-password dialog opens and nothing is stored.
			// Otherwise protection is stored as on right away and the confirm dialog opens; its
			// cancel button unchecks the toggle, which comes back here and stores it as off.
			if (isChecked)
			{
				if (edtPassword.getText().toString().equals(""))
					showDialog(PASSWORD_DIALOG2);
				else
				{
					showDialog(PASSWORD_DIALOG);
					editor.putBoolean("password_enabled", true);
					editor.commit();
				}
			}
			else
			{
				editor.putBoolean("password_enabled", false);
				editor.commit();
			}
		}
		else if (button.getId() == R.id.settings_socialize_ask_to_share_tgl)
		{
			SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("socialize_ask_to_share", isChecked);
			editor.commit();
		}
		
		else if ((button.getId() == R.id.meds_survey_gleevec_cbx)
				|| (button.getId() == R.id.meds_survey_tasigna_cbx)
				|| (button.getId() == R.id.meds_survey_sprycel_cbx)
				|| (button.getId() == R.id.meds_survey_bosulif_cbx))
		{
			// Picking any medication unchecks "none". Unchecking fires this handler with false,
			// which does nothing, so the calls do not cascade.
			if (isChecked)
			{
				cbxMedsSurveyNone.setChecked(false);
			}
		}
		else if (button.getId() == R.id.meds_survey_none_cbx)
		{
			// Picking "none" clears every medication; each cleared box calls back with false and
			// has no further effect.
			if (isChecked)
			{
				cbxMedsSurveyGleevec.setChecked(false);
				cbxMedsSurveyTasigna.setChecked(false);
				cbxMedsSurveySprycel.setChecked(false);
				cbxMedsSurveyBosulif.setChecked(false);
			}
		}
		else if (button.getId() == R.id.rdbTestReminderFrequency30)
		{
			// These radio buttons are kept exclusive by hand: the checked one stores its interval,
			// unchecks the other three and reschedules the reminder, while the callbacks fired by
			// unchecking carry false and are ignored.
			if (isChecked) {
				// save the preference
				SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("test_reminder_frequency", 30);
				editor.commit();
				
				rdbTestReminderFrequency60.setChecked(false);
				rdbTestReminderFrequency90.setChecked(false);
				rdbTestReminderFrequency120.setChecked(false);
				NotificationHandler.createTestReminderNotification(getApplicationContext());
			}
		}
		else if (button.getId() == R.id.rdbTestReminderFrequency60)
		{
			if (isChecked) {
				// save the preference
				SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("test_reminder_frequency", 60);
				editor.commit();
				
				rdbTestReminderFrequency30.setChecked(false);
				rdbTestReminderFrequency90.setChecked(false);
				rdbTestReminderFrequency120.setChecked(false);
				NotificationHandler.createTestReminderNotification(getApplicationContext());
			}
		}
		else if (button.getId() == R.id.rdbTestReminderFrequency90)
		{
			if (isChecked) {
				// save the preference
				SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("test_reminder_frequency", 90);
				editor.commit();
				
				rdbTestReminderFrequency30.setChecked(false);
				rdbTestReminderFrequency60.setChecked(false);
				rdbTestReminderFrequency120.setChecked(false);
				NotificationHandler.createTestReminderNotification(getApplicationContext());
			}
		}
		else if (button.getId() == R.id.rdbTestReminderFrequency120)
		{
			if (isChecked) {
				// save the preference
				SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("test_reminder_frequency", 120);
				editor.commit();
				
				rdbTestReminderFrequency30.setChecked(false);
				rdbTestReminderFrequency60.setChecked(false);
				rdbTestReminderFrequency90.setChecked(false);
				
				NotificationHandler.createTestReminderNotification(getApplicationContext());
			}
		}
	}
	
	/**
	 * Runs before every showing of a cached dialog, so the password confirmation text is rebuilt
	 * with the current field value rather than the one it was created with.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog d)
	{
		switch (id)
		{
			case PASSWORD_DIALOG:
				Resources res = getResources();
				AlertDialog adialog = (AlertDialog) d;
				String message = String.format(
						res.getString(R.string.are_you_sure_to_set_password), edtPassword.getText()
								.toString());
				adialog.setMessage(message);
				break;
			
			case DIAGNOSED_OTHER_DIALOG:
				LayoutInflater factory3 = LayoutInflater.from(this);
				final View view3 = factory3.inflate(R.layout.diagnosed_other, null);
				EditText diagnosed_other = (EditText) view3.findViewById(R.id.diagnosed_other);
				diagnosed_other.setText(diagnosedOther != null ? diagnosedOther : "");
				break;
			
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Returns null for an id with no case below.
		AlertDialog alertDialog = null;
		dialogItemSelected = null;
		switch (id)
		{
			case DATE_OF_BIRTH_DIALOG:
				alertDialog = new DatePickerDialog(this, dobSetListener, user_dob_Year, user_dob_Month,
						user_dob_Day);
				break;
			case DIAGNOSIS_DIALOG:
				// ArrayUtils.indexOf gives -1 when the current diagnosis is missing or not in the
				// list, and the list then opens with nothing preselected.
				int selectedIndex = ArrayUtils.indexOf(diagnosis_array, EncoderDecoder.getLocalizedString(userInfo.getDiagnosis(), ctx));
				alertDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setTitle(R.string.diagnosis)
						.setSingleChoiceItems(R.array.diagnosis, selectedIndex,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										/* User clicked on a radio button do some stuff */
										Log.d(
												TAG,
												"Cliccato: "
														+ diagnosis_array[whichButton]);
										dialogItemSelected = diagnosis_array[whichButton];
										Toast.makeText(getApplicationContext(),
												diagnosis_array[whichButton],
												Toast.LENGTH_SHORT).show();
										dismissDialog(DIAGNOSIS_DIALOG);
										// The last entry of the diagnosis array stands for a
										// free-text diagnosis: the stored diagnosis is cleared and
										// the text-entry dialog opens.
										if (whichButton == diagnosis_array.length - 1)
										{
											// user diagnosis other specified
											userInfo.setDiagnosis(null);
											txtDiagnosisValue.setText("");
											showDialog(DIAGNOSED_OTHER_DIALOG);
										}
										else
										{
											diagnosedOther = null;
											userInfo.setDiagnosed_other(diagnosedOther);
											// The stored value is converted back from the
											// localized label, while the screen keeps showing the
											// localized text.
											userInfo.setDiagnosis(EncoderDecoder.getOriginalString(
													dialogItemSelected, ctx));
											txtDiagnosisValue.setText(dialogItemSelected);
										} // else
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										
									}
								}).create();
				
				break;
			case DIAGNOSIS_DATE_DIALOG:
				alertDialog = new DatePickerDialog(this, diagnosisSetListener, user_diagnosis_Year,
						user_diagnosis_Month, user_diagnosis_Day);
				break;
			// The message is also set in onPrepareDialog, because this builder runs only for the
			// first showing.
			case PASSWORD_DIALOG:
				Resources res = getResources();
				String message = String.format(
						res.getString(R.string.are_you_sure_to_set_password), edtPassword.getText()
								.toString());
				alertDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(message)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							// Repeats the flag write already made in onCheckedChanged, so
							// confirming leaves protection on.
							public void onClick(DialogInterface dialog, int whichButton)
							{
								SharedPreferences prefs = getSharedPreferences("general_pref", MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("password_enabled", true);
								editor.commit();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// Unchecking runs onCheckedChanged, which stores password
								// protection as off.
								togglePasswordProtection.setChecked(false);
							}
						}).create();
				break;
			// Appears when protection is switched on with an empty password; OK unchecks the
			// toggle, which stores protection as off through onCheckedChanged.
			case PASSWORD_DIALOG2:
				alertDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.set_a_password)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								togglePasswordProtection.setChecked(false);
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								
							}
						}).create();
				break;
			// The text field lives in the inflated view, which the save button reads when it is
			// pressed.
			case DIAGNOSED_OTHER_DIALOG:
				LayoutInflater factory = LayoutInflater.from(this);
				final View view = factory.inflate(R.layout.diagnosed_other, null);
				alertDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setTitle(R.string.other_diagnosis)
						.setView(view)
						.setPositiveButton(R.string.save, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								diagnosedOther = ((EditText) view.findViewById(R.id.diagnosed_other))
										.getText().toString();
								// Empty text opens the required-field notice, whose OK button
								// reopens this dialog; diagnosedOther is now the empty string.
								if (diagnosedOther == null || diagnosedOther.length() == 0)
								{
									showDialog(DIAGNOSIS_OTHER_REQUIRED);
								}
								else
								{
									userInfo.setDiagnosed_other(diagnosedOther);
									txtDiagnosisValue.setText(diagnosedOther);
									userInfo.setDiagnosis("Other");
								} // else
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								// Cancel keeps an earlier free-text diagnosis if one exists;
								// otherwise it clears both the text and the label.
								if (diagnosedOther != null && diagnosedOther.length() > 0)
								{
									txtDiagnosisValue.setText(diagnosedOther);
									userInfo.setDiagnosis("Other");
								} // if
								else
								{
									diagnosedOther = null;
									userInfo.setDiagnosed_other(diagnosedOther);
									txtDiagnosisValue.setText("");
								} // else
							}
						}).create();
				break;
			// Opened by the birthdate listener when the picked date is under the age limit; OK
			// only closes it.
			case AGE_LIMIT_DIALOG:
				alertDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setTitle(R.string.app_name)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.age_limit_reminder_msg)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
							}
						}).create();
				break;
			case DIAGNOSIS_OTHER_REQUIRED:
				alertDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setTitle(R.string.other_diagnosis)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(R.string.diagnosis_other_required_msg)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								showDialog(DIAGNOSED_OTHER_DIALOG);
							}
						}).create();
				break;

			case IDOLOGY_VERIFICATION_DIALOG:
				alertDialog = new AlertDialog.Builder(SettingsActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.attention)
						.setMessage(R.string.idology_share_to_doctor_dialog_msg)
						.setPositiveButton(R.string.idology_first_dialog_btn, new DialogInterface.OnClickListener()
						{

							public void onClick(DialogInterface dialog, int which)
							{

							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								
							}
						}).create();
				break;
		}
		
		return alertDialog;
	}

	
	/**
	 * Reports whether the stored profile lacks a first name, last name, birthdate or diagnosis,
	 * counting empty strings as missing, and sets the message id used by
	 * getRequiredSettingsDialog.
	 */
	public static boolean needRequiredSettings(Context ctx)
	{
		boolean needed = false;
		UserInfoEntity userInfo = getUserInfoEntity();
		if(userInfo != null)
		{
			String firstname = userInfo.getFirstname();
			String lastname = userInfo.getLastname();
			Date birthdate = userInfo.getBirthdate();
			String diagnosed = userInfo.getDiagnosis();
			if (firstname == null || firstname.length() == 0 
					|| diagnosed == null || diagnosed.length() == 0
					|| lastname == null || lastname.length() == 0 
					|| birthdate == null 
					|| diagnosed == null
					|| diagnosed.length() == 0)
			{
				requiredSettingsMsg = R.string.required_settings_dialog_msg;
				needed = true;
			}
		}
		return needed;
	}
	
	/**
	 * Builds a dialog on the given activity whose button opens this screen with the
	 * required-settings extra, so onCreate marks the missing fields. Call needRequiredSettings
	 * first so the message id is set.
	 */
	public static Dialog getRequiredSettingsDialog(final Activity activity)
	{
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(
				R.string.app_name).setMessage(requiredSettingsMsg).setPositiveButton(
				R.string.set_now, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// User clicked Yes: open the settings screen
						Intent i = new Intent(activity, SettingsActivity.class);
						i.putExtra("com.lannefen.commons.RequiredSettings", true);
						activity.startActivity(i);
					}
				}).create();
		return dialog;
	}
}
