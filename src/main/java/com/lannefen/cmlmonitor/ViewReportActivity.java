/*
 * Displays a report passed as HTML in an intent extra, rendering it into a TextView through
 * Html.fromHtml. CanOne is opened on start and closed on stop, and the page state is logged on
 * resume.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.torvifen.canone.CanOne;

public class ViewReportActivity extends Activity {

	private TextView txtReport;

	private static final String TAG = "ViewReportActivity";

	public void onStart() {
		super.onStart();
		CanOne.open();
	}

	public void onStop() {
		super.onStop();
		CanOne.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CanOne.logState("view_report_page");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");

		setContentView(R.layout.view_report);

		txtReport = (TextView) findViewById(R.id.report_text_view);

		Bundle extras = getIntent().getExtras(); 

		// The launching intent must carry extras containing this key, because getExtras and
		// getString are used without a check.
		txtReport.setText(Html.fromHtml(extras.getString("com.lannefen.cmlmonitor.ReportText")));


	}
}
