/*
 * Edits a free-text hospitalization note passed in as the "note" extra and hands it back as a
 * result. Done puts the edited text under the same key and finishes with RESULT_OK; leaving any
 * other way returns no OK result.
 */
package com.lannefen.commons;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvifen.canone.CanOne;

public class HospitalizationDetailsActivity extends LannefenBaseActivity implements View.OnClickListener {

	private static final String TAG = "HospitalizationDetailsActivity";
	private EditText edtNote;
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.hospitalization_details);

		edtNote = (EditText) findViewById(R.id.hospitalization_details_note_edt);
		// A missing extra yields null, which shows as empty text.
		edtNote.setText(getIntent().getStringExtra("note"));
		
		btnDone = (Button) findViewById(R.id.hospitalization_details_done_btn);
		btnDone.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {

		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		Log.d(TAG, "onRestart");
	}

	@Override
	protected void onResume() {

		super.onResume();
		Log.d(TAG, "onResume");
		CanOne.logState(getString(R.string.canone_state_hospitalization_reason_page));
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.hospitalization_details_done_btn) {
			// Reusing the incoming intent keeps any other extras the caller sent, and they come
			// back alongside the updated note.
			Intent result = getIntent();
			result.putExtra("note", edtNote.getText().toString());
			
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
