/*
 * Shows a form for entering or editing one lab result made of b2a2, b3a2 and bcrabl values plus a
 * date and a note, and stores it through StorageHandler. onCreate wires text watchers that keep
 * bcrabl equal to b2a2 + b3a2, capped at 100, and a focus listener that clears and disables the
 * split fields once bcrabl holds text. An entity passed in the launching intent under "logEntity"
 * prefills the form and is updated in place; otherwise a new entity is built and inserted.
 * Pressing log now saves, then returns RESULT_OK and finishes only if the save succeeded.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.NotificationHandler;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.dialog.DatePickerDialogFragment;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.labresult.entity.impl.LabResultLogEntityImpl;
import com.lannefen.commons.util.DateManagement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogLabResultActivity extends LannefenBaseActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener {

	private static final String TAG = "LogWeightActivity";

	/**
	 * Ids passed to showDialog; onCreateDialog and onPrepareDialog switch on them to build and
	 * refresh each dialog.
	 */
	private final static int NOTE_DIALOG = 1;
	private final static int FILL_REQUIRED_FIELDS_DIALOG = 2;
	private final static int BCRABL_INFO_DIALOG = 3;

	private EditText edtB2a2Value;
	private EditText edtB3a2Value;
	private EditText edtBcrablValue;
	private Button btnLogNow;
	private EditText edtNote;
	private Button btnWhatIs;
	private TextView btnWhereFind;
	private TextView btnReadMore;
	/**
	 * Current note text; only the note dialog's save button changes it, and saveLogEntity stores
	 * this value rather than reading edtNote.
	 */
	private String note = "";

	private View textEntryView;

	private LabResultLogEntity logEntity;

	private TextView textDate;

	private SimpleDateFormat dateFormat;

	/**
	 * Chosen log date; starts as now, is replaced by an edited entity's date or by onDateSet, and
	 * is written to the entity on save.
	 */
	private Date date;

	/**
	 * Set by saveLogEntity and read right after it in onClick to decide whether to finish.
	 */
	private boolean saveFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.log_lab_results);

		// Restore entity set for editing;
		logEntity = (LabResultLogEntity) getIntent().getParcelableExtra(
				"logEntity");

		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated once and reused by the note dialog every time it is shown, so onPrepareDialog
		// must refill its field.
		textEntryView = factory.inflate(R.layout.note_dialog, null);

		textDate = (TextView) findViewById(R.id.edt_set_log_time);
		textDate.setOnClickListener(this);

		edtB2a2Value = (EditText) findViewById(R.id.log_lab_result_b2a2_edt);
		edtB2a2Value.setOnClickListener(this);
		// With (3, 3) the filter allows at most two digits before and two after the point, as
		// traced in DecimalDigitsInputFilter.
		edtB2a2Value
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3,
						3) });
		edtB2a2Value.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					// setText re-enters this watcher with "0."; the outer call then carries on and
					// parses "0." as 0.0, so a lone "." never reaches Double.valueOf.
					if (s.toString().equals(".")) {
						edtB2a2Value.setText("0.");
						edtB2a2Value.setSelection(edtB2a2Value.getText()
								.length());
					}

					double b3a2 = 0;
					if (edtB3a2Value.getText().length() > 0) {
						b3a2 = Double.valueOf(edtB3a2Value.getText().toString())
								.doubleValue();
					}
					double b2a2 = Double.valueOf(edtB2a2Value.getText()
							.toString());
					// Example: b3a2 holds 30 and b2a2 becomes 80, so 110 > 100; b2a2 is reset to
					// "70.0" and bcrabl to "100", keeping the sum at most 100.
					if ((b2a2 + b3a2) > 100) {
						edtB2a2Value.setText(String.valueOf(100 - b3a2));
						edtB2a2Value.setSelection(edtB2a2Value.getText()
								.length());
						// Setting bcrabl fires bcrabl's own watcher, which caps it at 100 again.
						edtBcrablValue.setText(String.valueOf(100));
					} else {
						edtBcrablValue.setText(String.valueOf(b2a2 + b3a2));
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

		edtB3a2Value = (EditText) findViewById(R.id.log_lab_result_b3a2_edt);
		edtB3a2Value.setOnClickListener(this);
		edtB3a2Value
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3,
						3) });
		edtB3a2Value.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Mirrors the b2a2 watcher with the two split fields swapped, so whichever field
				// is being typed is the one trimmed to keep the sum at or below 100.
				if (s.length() > 0) {
					if (s.toString().equals(".")) {
						edtB3a2Value.setText("0.");
						edtB3a2Value.setSelection(edtB3a2Value.getText()
								.length());
					}

					double b2a2 = 0;
					if (edtB2a2Value.getText().length() > 0) {
						b2a2 = Double.valueOf(edtB2a2Value.getText().toString())
								.doubleValue();
					}
					double b3a2 = Double.valueOf(edtB3a2Value.getText()
							.toString());
					if ((b2a2 + b3a2) > 100) {
						edtB3a2Value.setText(String.valueOf(100 - b2a2));
						edtB3a2Value.setSelection(edtB3a2Value.getText()
								.length());
						edtBcrablValue.setText(String.valueOf(100));
					} else {
						edtBcrablValue.setText(String.valueOf(b2a2 + b3a2));
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

		edtBcrablValue = (EditText) findViewById(R.id.log_lab_results_bcrabl_edt);
		edtBcrablValue.setOnClickListener(this);
		edtBcrablValue
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3,
						3) });
		// Runs on both gaining and losing focus; whenever bcrabl holds text, the split fields are
		// emptied and locked so bcrabl is stored as typed.
		edtBcrablValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (edtBcrablValue.getText().length() > 0) {
					edtB2a2Value.setEnabled(false);
					edtB2a2Value.setText("");
					edtB3a2Value.setEnabled(false);
					edtB3a2Value.setText("");
				} else {
					edtB3a2Value.setEnabled(true);
					edtB2a2Value.setEnabled(true);
				}
			}
		});
		edtBcrablValue.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					if (s.toString().equals(".")) {
						edtBcrablValue.setText("0.");
						edtBcrablValue.setSelection(edtBcrablValue.getText()
								.length());
					}
					double bcrabl = Double.valueOf(edtBcrablValue.getText()
							.toString());
					// Example: typing "150" leaves "100"; the nested setText re-runs this watcher,
					// where 100 is no longer above the cap.
					if (bcrabl > 100) {
						edtBcrablValue.setText("100");
						edtBcrablValue.setSelection(edtBcrablValue.getText()
								.length());
					}
				} else {
					// Emptying bcrabl unlocks the split fields again without waiting for a focus
					// change.
					edtB2a2Value.setEnabled(true);
					edtB3a2Value.setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

		btnWhatIs = (Button) findViewById(R.id.log_lab_results_what_is_btn);
		btnWhatIs.setOnClickListener(this);
		btnWhatIs.setPaintFlags(btnWhatIs.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		btnWhereFind = (TextView) findViewById(R.id.log_lab_results_where_find_btn);
		btnWhereFind.setOnClickListener(this);
		btnWhereFind.setPaintFlags(btnWhereFind.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		btnReadMore = (TextView) findViewById(R.id.log_lab_results_read_more_btn);
		btnReadMore.setOnClickListener(this);
		btnReadMore.setPaintFlags(btnReadMore.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		btnLogNow = (Button) findViewById(R.id.btn_log_now);
		btnLogNow.setOnClickListener(this);

		edtNote = (EditText) findViewById(R.id.edt_add_note);
		edtNote.setOnClickListener(this);

		dateFormat = DateManagement.getSettingsDateFormatter();
		date = new Date();

		// Fields are filled in order bcrabl, b2a2, b3a2; each split setText recomputes bcrabl,
		// e.g. stored 1.5 and 2.0 give bcrabl 1.5 after b2a2, then 3.5 after b3a2.
		if (logEntity != null) {

			date = logEntity.getDate();
			textDate.setText(dateFormat.format(date));

			note = logEntity.getNote();
			edtNote.setText(note);

			if (logEntity.getBcrabl() != null) {
				edtBcrablValue.setText(String.valueOf(logEntity.getBcrabl()
						.doubleValue()));
			}
			if (logEntity.getB2a2() != null) {
				edtB2a2Value.setText(String.valueOf(logEntity.getB2a2()
						.doubleValue()));
				edtB2a2Value.requestFocus();   // bcrabl's focus would clear the split fields
			}
			if (logEntity.getB3a2() != null) {
				edtB3a2Value.setText(String.valueOf(logEntity.getB3a2()
						.doubleValue()));
				edtB3a2Value.requestFocus();
			}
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
		CanOne.logState(getString(R.string.canone_state_my_results_page));
		// Redraws the date on every resume from the date field, so the label matches the value
		// that will be saved.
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

	public void onClick(View v) {

		if (v.getId() == R.id.edt_add_note) {
			showDialog(NOTE_DIALOG);

		} else if (v.getId() == R.id.btn_log_now) {

			// Any one filled field is enough; the empty-bcrabl-and-empty-splits case never reaches
			// saveLogEntity, so its Double.valueOf calls always get text.
			if (edtB2a2Value.getText().length() != 0
					|| edtB3a2Value.getText().length() != 0
					|| edtBcrablValue.getText().length() != 0) {
				saveLogEntity();

				if (!saveFailed) {
					oneButtonSharing();

					// Returns the launching intent as the result data; skipped when saveFailed is
					// set so the user can retry.
					setResult(RESULT_OK, getIntent());
					finish();
				}
			} else {
				showDialog(FILL_REQUIRED_FIELDS_DIALOG);
			}

		} else if (v.getId() == R.id.edt_set_log_time) {
			// The picker opens on the current date and reports back through onDateSet.
			DatePickerDialogFragment dialog = DatePickerDialogFragment
					.newInstance(this.date);

			dialog.show(getSupportFragmentManager(), "date_picker_dialog");

		} else if (v.getId() == R.id.log_lab_results_what_is_btn) {
			CanOne.logAction(getString(R.string.canone_action_my_results_bcrabl_info_button));
			CanOne.logState(getString(R.string.canone_state_my_results_bcr_abl_info_popup));
			showDialog(BCRABL_INFO_DIALOG);

		} else if (v.getId() == R.id.log_lab_results_where_find_btn) {
			Intent i = new Intent(this, PdfViewerActivity.class);
			i.putExtra("url", "http://www.labsite.example/pdf/CLIAResults.pdf");
			startActivity(i);

		} else if (v.getId() == R.id.log_lab_results_read_more_btn) {
			CanOne.logAction(getString(R.string.canone_action_my_results_read_more_link));
			CanOne.logState(getString(R.string.canone_state_web_view_page));
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.labsite.example/read-more-cml-bcr-abl/")));
		}
	}

	/**
	 * If logEntity is null then saves a new LabResultLogEntity
	 * object with the data inserted; otherwise update the existing object
	 */
	private void saveLogEntity() {
		LabResultLogEntity entity;
		saveFailed = false;

		if (logEntity != null) {
			entity = logEntity;
		} else {
			entity = new LabResultLogEntityImpl();
		}
		entity.setDate(date);
		// A typed bcrabl (both split fields empty) is stored as given and b2a2/b3a2 are cleared.
		// Otherwise bcrabl is stored as b2a2 + b3a2, with an empty field counting as 0 and cleared.
		if (edtB2a2Value.getText().length() == 0 && edtB3a2Value.getText().length() == 0) {
			entity.setBcrabl(Double.valueOf(edtBcrablValue.getText()
					.toString()));
			entity.setB2a2(null);
			entity.setB3a2(null);
		} else {
			Double b2a2 = 0D;
			if (edtB2a2Value.getText().length() > 0) {
				b2a2 = Double.valueOf(edtB2a2Value.getText().toString());
				entity.setB2a2(b2a2);
			} else {
				entity.setB2a2(null);
			}

			Double b3a2 = 0D;
			if (edtB3a2Value.getText().length() > 0) {
				b3a2 = Double.valueOf(edtB3a2Value.getText().toString());
				entity.setB3a2(b3a2);
			} else {
				entity.setB3a2(null);
			}

			// Example: b2a2 "1.5" and b3a2 empty store b2a2 1.5, b3a2 null and bcrabl 1.5.
			entity.setBcrabl(b2a2 + b3a2);
		}

		entity.setNote(note);
		entity.setLastUpdate(new Date());

		try {
			// An entity with a uniqid is updated under that id; otherwise it is inserted as new.
			if (entity.getUniqid() != null) {
				StorageHandler.updateLabResultLogEntity(entity.getUniqid(),
						entity, null);
			} else {
				StorageHandler.insertLabResultLogEntity(entity);
			}
			// Runs only after a successful insert or update, since a DAOException jumps straight
			// to the catch.
			NotificationHandler
					.createTestReminderNotification(getApplicationContext());
		} catch (DAOException e) {
			// A storage failure is printed and flagged, so the activity stays open instead of
			// finishing with RESULT_OK.
			saveFailed = true;
			Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	private void oneButtonSharing() {
		// ask_to_share
		SharedPreferences settings = getSharedPreferences(
				"general_pref", Context.MODE_PRIVATE);

		settings.getBoolean("socialize_ask_to_share", true);
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Starts from the current moment, so only year, month and day change and the time of day
		// stays; month is zero-based in both DatePicker and Calendar.
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		date = cal.getTime();
		textDate.setText(dateFormat.format(date));
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every show of a managed dialog, unlike onCreateDialog which runs once per
		// id, so the shared note field is reset to the saved note each time.
		switch (id) {
		case NOTE_DIALOG:
			CanOne.logState(getString(R.string.canone_state_add_note_page));
			EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);
			note_field.setText(note);
			((AlertDialog) dialog).setView(textEntryView);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case NOTE_DIALOG:

			final EditText note_field = (EditText) textEntryView
					.findViewById(R.id.note_edit);

			// The save button copies the dialog text into note and edtNote; cancel leaves both
			// unchanged.
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_menu_edit)
					.setTitle(R.string.note)
					.setView(textEntryView)
					.setPositiveButton(R.string.save,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									note = note_field.getText().toString();
									edtNote.setText(note);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case FILL_REQUIRED_FIELDS_DIALOG:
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

		// Canceling, for example with the back key, logs the results page state again.
		case BCRABL_INFO_DIALOG:
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.log_lab_results_bcrabl_txt)
					.setMessage(R.string.log_lab_results_bcrabl_info_dialog_msg)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							CanOne.logState(getString(R.string.canone_state_my_results_page));
						}
					}).create();
			break;
		}
		return dialog;
	}

	/**
	 * Accepts or rejects each edit by checking the text already in the field against a digit
	 * pattern built from the two limits.
	 */
	public class DecimalDigitsInputFilter implements InputFilter {
		Pattern mPattern;

		public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
			// Each limit is reduced by one; with (3, 3) the pattern is up to two digits,
			// optionally a point and up to two digits, or an empty alternative, or a lone point.
			mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1)
					+ "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Matches dest, the field text before this edit: "12.34" matches so the edit is kept,
			// while "123" fails because the possessive quantifier takes "12" and the final "3"
			// matches no alternative.
			Matcher matcher = mPattern.matcher(dest);
			// Returning "" drops the typed characters; returning null keeps the edit unchanged.
			if (!matcher.matches())
				return "";

			return null;
		}

	}

}
