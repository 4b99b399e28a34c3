/*
 * Lets the user record or edit a weight entry made of a value, a date and time and a note, showing
 * and accepting the value in the user's weight unit while storing it in grams. onCreate reads the
 * unit from the first stored user info record, defaulting to kg, and when an existing entity
 * arrives under the logEntity extra it converts the gram value to that unit for display. The time
 * label opens a separate date-time screen whose result replaces date, and the note box opens a
 * managed note dialog. Log now requires a non-empty value, and saveLogEntity converts it back to
 * grams and stores it. The screen closes with RESULT_OK only when saveFailed stays false.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.util.UnitConverter;
import com.lannefen.commons.weight.entity.WeightLogEntity;
import com.lannefen.commons.weight.entity.impl.WeightLogEntityImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWeightActivity extends LannefenBaseActivity implements
		View.OnClickListener {

	private static final String TAG = "LogWeightActivity";
	private static final int NOTE_DIALOG = 1;
	private static final int FILL_REQUIRED_FIELDS_DIALOG = 2;
	private String note = "";
	private Button btnLogNow;
	private EditText edtNote;
	private View textEntryView;

	private TextView textDate;
	private EditText edtWeightValue;
	private TextView txtWeightUnit;
	private Date date;
	private SimpleDateFormat dateFormat;
	private WeightLogEntity logEntity;
	/**
	 * Unit text, matched by suffix in both directions of conversion; it stays kg when the user
	 * info lookup throws.
	 */
	private String weightUnit;
	/**
	 * Set by saveLogEntity when storage throws; onClick closes the screen only while it stays
	 * false.
	 */
	private boolean saveFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
		setContentView(R.layout.log_symptom_page);

		logEntity = getIntent().getParcelableExtra("logEntity");

		LayoutInflater factory = LayoutInflater.from(LogWeightActivity.this);

		LinearLayout logLevelLayout = (LinearLayout) findViewById(R.id.log_level_container);
		// The shared log page's input container gets the weight field layout, which the value and
		// unit lookups below rely on.
		logLevelLayout.addView(factory.inflate(R.layout.log_weight, null));

		textEntryView = factory.inflate(R.layout.note_dialog, null);

		textDate = (TextView) findViewById(R.id.edt_set_log_time);
		textDate.setOnClickListener(this);

		edtWeightValue = (EditText) findViewById(R.id.log_weight_value_edt);
		edtWeightValue.setOnClickListener(this);

		txtWeightUnit = (TextView) findViewById(R.id.log_weight_unit_txt);
		weightUnit = "kg";
		try {
			// Takes the first record returned by an unfiltered retrieve of user info and uses its
			// weight unit.
			final UserInfoEntity userInfo = (UserInfoEntity) Factory
					.getInstance().getUserInfoEntityRetrieve()
					.retrieve(null, null, null, null, null).getRecords()
					.iterator().next();
			weightUnit = userInfo.getWeight_unit();

		} catch (DAOException e) {

			e.printStackTrace();

		}
		txtWeightUnit.setText(weightUnit);

		btnLogNow = (Button) findViewById(R.id.btn_log_now);
		btnLogNow.setOnClickListener(this);

		edtNote = (EditText) findViewById(R.id.edt_add_note);
		edtNote.setOnClickListener(this);

		dateFormat = DateManagement.getLogDateTimeFormatter();
		date = new Date();

		if (logEntity != null) {

			if (logEntity.getValue() != null) {
				double weight = logEntity.getValue();

				// Conversion picks by suffix: kg and lbs convert from grams, and any other unit
				// text shows the stored number unchanged; saveLogEntity applies the same rule in
				// reverse, so a value round-trips.
				if (weightUnit.endsWith("kg"))
					weight = UnitConverter
							.convertGramsToKilograms(logEntity.getValue());
				else if (weightUnit.endsWith("lbs"))
					weight = UnitConverter.convertGramsToPounds(logEntity
							.getValue());

				edtWeightValue.setText(String.valueOf(weight));
			}

			date = logEntity.getDate();
			textDate.setText(dateFormat.format(date));

			note = logEntity.getNote();
			edtNote.setText(note);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		CanOne.logState(getString(R.string.canone_state_log_weight_page));

		// Rewrites the date each time the screen comes to the front, which covers the first
		// display too.
		textDate.setText(dateFormat.format(date));

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.edt_add_note) {
			showDialog(NOTE_DIALOG);
		} else if (v.getId() == R.id.btn_log_now) {
			// Only emptiness is checked here; text that is not a number still reaches
			// saveLogEntity.
			if (edtWeightValue.getText().length() == 0)
				showDialog(FILL_REQUIRED_FIELDS_DIALOG);
			else {
				
				saveLogEntity();
				if (!saveFailed) {
					oneButtonSharing();
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		}

		else if (v.getId() == R.id.edt_set_log_time) {
			// Request code 10 links the result to onActivityResult; the current date travels as a
			// serializable extra.
			Intent i = new Intent(this, DateTimeActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("date", date);
			i.putExtras(b);
			startActivityForResult(i, 10);
		}
	}

	private void saveLogEntity() {

		WeightLogEntity entity;
		if (logEntity != null)
			entity = logEntity;
		else
			entity = new WeightLogEntityImpl();

		double weight = 0;
		try {
			// Text that passes the empty check but does not parse, such as a lone '.', throws here
			// and leaves weight at 0, which is then converted and stored.
			weight = Double.valueOf(edtWeightValue.getText().toString());
		} catch (NumberFormatException e) {
		}

		// Weights are stored in grams
		if (weightUnit.endsWith("kg"))
			weight = UnitConverter.convertKilogramsToGrams(weight);
		else if (weightUnit.endsWith("lbs"))
			weight = UnitConverter.convertPoundsToGrams(weight);

		// When editing, the same entity object is reused, so its uniqid decides between update and
		// insert below.
		entity.setDate(date);
		entity.setValue(weight);
		entity.setNote(note);
		entity.setLastUpdate(new Date());

		// Reset before each attempt so that an earlier failure does not linger.
		saveFailed = false;
		try {
			// A uniqid means an entry that is already stored and is updated under that id;
			// otherwise the entity is inserted.
			if (entity.getUniqid() != null)
				StorageHandler.updateWeightLogEntity(entity.getUniqid(), entity,
						null);
			else
				StorageHandler.insertWeightLogEntity(entity);
		} catch (DAOException e) {
			e.printStackTrace();
			saveFailed = true;
			Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}
	}

	private void oneButtonSharing() {
		// Reads the socialize_ask_to_share flag from the private general_pref preferences, which
		// is true when unset.
		SharedPreferences prefs = getSharedPreferences("general_pref",
				MODE_PRIVATE);
		boolean socialize_ask_to_share = prefs.getBoolean(
				"socialize_ask_to_share", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				Date newDate = (Date) data.getSerializableExtra("date");

				// A result without a date keeps the current one; the label is redrawn either way.
				if (newDate != null)
					date = newDate;

				textDate.setText(dateFormat.format(date));
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {

		switch (id) {
		case NOTE_DIALOG:

			CanOne.logState(getString(R.string.canone_state_add_note_page));

			final EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);

			// The dialog is cached after it is first created, but this runs on every showing, so
			// the field starts from the last saved note and text left by a cancel is discarded.
			note_field.setText(note);

			((AlertDialog) dialog).setView(textEntryView);

			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {

		case NOTE_DIALOG:
			final EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);
			dialog = new AlertDialog.Builder(LogWeightActivity.this)
					.setIcon(R.drawable.ic_menu_edit)
					.setTitle(R.string.note)
					.setView(textEntryView)
					.setPositiveButton(R.string.save,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// Only Save writes note; the page's note box mirrors it.
									note = note_field.getText().toString();
									edtNote.setText(note);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Cancel the alert.
								}
							}).create();
			break;

		case FILL_REQUIRED_FIELDS_DIALOG:
			// Shown when Log now is pressed with an empty value; OK only dismisses it.
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.attention)
					.setMessage(R.string.fill_required_fields_dialog_msg)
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
