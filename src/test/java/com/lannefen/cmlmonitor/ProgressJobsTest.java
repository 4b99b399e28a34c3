/*
 * Tests My status, the report, help and My progress, each reached from Home the way a user reaches
 * it. Each test writes logs straight through `StorageHandler`, opens the screen through the shared
 * `app` driver, and compares the text the views show. The expected scores are worked out in the
 * comments from the day counts and deductions. Helpers from `NetworkJobsTest` are reused for
 * building logs, reading files and waiting for syncs.
 */
package com.lannefen.cmlmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lannefen.commons.LogLabResultActivity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.gistomachissue.entity.impl.GIStomachIssueLogEntityImpl;
import com.lannefen.commons.labresult.entity.impl.LabResultLogEntityImpl;
import com.lannefen.commons.mood.entity.impl.MoodLogEntityImpl;
import com.lannefen.commons.nausea.entity.impl.NauseaLogEntityImpl;
import com.lannefen.commons.rash.entity.impl.RashLogEntityImpl;
import com.lannefen.commons.weight.entity.impl.WeightLogEntityImpl;

/**
 * My status over its ranges and its rules, the report, My progress (the latest lab result, the next
 * test date, a new result, the chart's pages and series) and help, each from Home as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressJobsTest extends UserJobs {

	@Test
	public void myStatusFollowsTheLogsOverEachRange() throws Exception {
		onHome();
		RashLogEntityImpl rash = new RashLogEntityImpl();
		rash.setLocation(HEAD);
		rash.setDate(daysAgo(20));
		// Sets the created time to the same past day, so the rash counts as 20 days old in both
		// fields.
		rash.setCreated(rash.getDate());
		StorageHandler.insertRashLogEntity(rash);
		logFatigue(9, "");

		Activity status = myStatus();
		// a week is 8 days: 7 untouched days (10) and today's 7 (fatigue above 6.66 costs 3)
		assertEquals("9.6", text(status, R.id.mystatus_overall_status_text_view));
		// This matches the 9 being averaged over the same 8 days: 9 / 8 = 1.125.
		assertEquals("Low(1.1)", text(status, R.id.myqol_fatigue_level_txt));
		assertEquals("Good(10)", text(status, R.id.myqol_mood_level_txt));
		// The 20-day-old rash lies outside the week.
		assertEquals("NO", text(status, R.id.myqol_rash_count_txt));

		range(status, MyStatusActivity.SPINNER_ONE_MONTH_POS);
		// from the first log's day: 19 untouched days, the rash's 9 and today's 7
		assertEquals("9.8", text(status, R.id.mystatus_overall_status_text_view));
		// Each rash is listed as its location's label, the day in parentheses, and a newline.
		assertEquals(string(R.string.body_location_head) + " (" + DateFormat.getDateInstance().format(rash.getDate()) + ")\n",
				text(status, R.id.myqol_rash_count_txt));

		click(status, R.id.myqol_btn_info);
		// The info button opens a dialog with the MyQOL explanation.
		assertEquals(string(R.string.myqol_info_msg), dialogMessage());
	}

	/** One day's logs: the day's MyQOL deductions, each average's level, and the weight factor and average. */
	@Test
	public void statusAveragesAndLevels() throws Exception {
		onHome();
		logFatigue(3, "");   // the day's fatigue: 3.5
		logFatigue(4, "");
		MoodLogEntityImpl mood = new MoodLogEntityImpl();
		mood.setDate(new Date());
		mood.setLevel(7);
		StorageHandler.insertMoodLogEntity(mood);
		NauseaLogEntityImpl nausea = new NauseaLogEntityImpl();
		nausea.setDate(new Date());
		nausea.setLevel(4);
		StorageHandler.insertNauseaLogEntity(nausea);
		GIStomachIssueLogEntityImpl stomach = new GIStomachIssueLogEntityImpl();
		stomach.setDate(new Date(System.currentTimeMillis() - 2000));   // the range ends, to the second, when the screen opens
		stomach.setValue("[\"DIARRHEA\"]");
		StorageHandler.insertGIStomachIssueLogEntity(stomach);
		for (int days : new int[] { 3, 0 }) {   // 80 kg then 85 kg: more than 5 % of the first
			WeightLogEntityImpl weight = new WeightLogEntityImpl();
			weight.setDate(daysAgo(days));
			// The values are stored so that 80000 shows as 80 kg; 85 / 80 = 1.0625, above the 5 %
			// rise.
			weight.setValue(days == 0 ? 85000d : 80000d);
			StorageHandler.insertWeightLogEntity(weight);
		}

		Activity status = myStatus();
		// the range starts at the first log, today: 10 - 1 (stomach) - 2 (nausea above 3) - 2 (fatigue up to 6.66) - 1 (weight)
		assertEquals("4", text(status, R.id.mystatus_overall_status_text_view));
		// That is (3 + 4) / 2 = 3.5.
		assertEquals("Medium(3.5)", text(status, R.id.myqol_fatigue_level_txt));
		assertEquals("Good(7)", text(status, R.id.myqol_mood_level_txt));
		assertEquals("Medium(4)", text(status, R.id.myqol_nausea_level_txt));
		assertEquals(string(R.string.diarrhea) + " (" + DateFormat.getDateInstance().format(stomach.getDate()) + ")\n",
				text(status, R.id.myqol_gi_stomach_issue_count_txt));
		// The weight average is (80 + 85) / 2 = 82.5.
		assertEquals("82.5 kg", text(status, R.id.myqol_weight_txt));
	}

	@Test
	public void rangesEndNowAndStartTheirLengthBefore() throws Exception {
		onHome();
		Activity status = myStatus();
		DateFormat day = DateFormat.getDateInstance();
		int[] lengths = { 7, 30, 90, 180 };
		// Counts down from the longest range, so each `setSelection` moves to a new position; a
		// Spinner reports a selection only when it changes.
		for (int position = 3; position >= 0; position--) {
			range(status, position);
			assertEquals(day.format(daysAgo(lengths[position])) + " - " + day.format(new Date()), text(status, R.id.mystatus_lbl_date_range));
		}

		range(status, MyStatusActivity.SPINNER_RANGE_POS);   // a custom range whose end is picked in the future
		// Finds, among the shown dialogs, the one that holds the date-range picker.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.date_range_picker) != null).findFirst().get();
		((RadioButton) dialog.findViewById(R.id.date_range_radio_btn_from)).setChecked(true);
		DatePicker picker = dialog.findViewById(R.id.date_range_picker);
		picker.updateDate(2024, Calendar.JANUARY, 10);
		((RadioButton) dialog.findViewById(R.id.date_range_radio_btn_to)).setChecked(true);
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 40);
		picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// The start is the picked day, and the end shows as today instead of the future day that
		// was picked.
		assertEquals("Jan 10, 2024 - " + day.format(new Date()), text(status, R.id.mystatus_lbl_date_range));
	}

	@Test
	public void reportOfTheRangeComesFromTheServer() throws Exception {
		String email = onHome();
		logFatigue(6, "after the walk");
		// The report is built by the server, so the log must be synced before it is requested.
		NetworkJobsTest.drainSyncs();
		Activity status = myStatus();

		click(status, R.id.mystatus_btn_send_report);
		Activity report = app.top();
		assertTrue(report instanceof SendReportActivity);
		String url = shadowOf((WebView) report.findViewById(R.id.send_report_web_view)).getLastLoadedUrl();
		// The report URL is built from the user id stored in the general preferences, then the
		// e-mail and platform parameters.
		int uid = context().getSharedPreferences("general_pref", Context.MODE_PRIVATE).getInt("uid", -1);
		assertTrue(url, url.startsWith("http://monitor-test.devstudio.example/mobile/report/" + uid + "/"));
		assertTrue(url, url.endsWith("?m=" + email + "&d=android"));
		// Fetches the page over the network to check that the server's report includes the note
		// just logged.
		try (java.io.InputStream page = new java.net.URL(url).openStream()) {   // what the WebView shows
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("after the walk"));
		}
	}

	@Test
	public void helpMailsSupport() throws Exception {
		onHome();
		Activity help = openFromHome(R.string.help, HelpActivity.class);

		help.findViewById(R.id.btn_help_page).performClick();
		Intent chooser = shadowOf(help).getNextStartedActivity();
		// The help button starts a chooser, and the mail intent travels inside it as
		// `EXTRA_INTENT`.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("help@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void labResultsShowOnMyProgressAndAsTheChartsPoints() throws Exception {
		onHome();
		Date first = new Date(1709294400000L);   // 1 March 2024, 12:00 UTC
		LabResultLogEntityImpl older = new LabResultLogEntityImpl();
		older.setDate(first);
		older.setBcrabl(1.2);
		StorageHandler.insertLabResultLogEntity(older);

		Activity progress = openFromHome(R.string.my_progress_btn, MyProgressActivity.class);
		// The value is shown with three decimals and the IS suffix.
		assertEquals("1.200% IS", text(progress, R.id.my_progress_latest_bcrabl_value_txt));
		assertEquals("Mar 1, 2024", text(progress, R.id.my_progress_latest_bcrabl_date_txt));
		assertEquals("next test 90 days on", "May 30, 2024", text(progress, R.id.my_progress_next_bcrabl_txt));

		click(progress, R.id.my_progress_enter_new_btn);
		Activity log = app.top();
		assertTrue(log instanceof LogLabResultActivity);
		((EditText) log.findViewById(R.id.log_lab_results_bcrabl_edt)).setText("0.1");
		click(log, R.id.btn_log_now);
		// Logging the result returns to My progress, which shows the new value as the latest.
		assertEquals(progress, app.top());
		assertEquals("0.100% IS", text(progress, R.id.my_progress_latest_bcrabl_value_txt));

		for (String qualifiers : new String[] { "port", "land" }) {
			// Adds an orientation qualifier, so the chart screen picks its portrait or landscape
			// page.
			RuntimeEnvironment.setQualifiers("+" + qualifiers);
			click(progress, R.id.my_progress_view_progress_btn);
			Activity chart = app.top();
			assertTrue(chart instanceof MyProgressChartActivity);
			String page = "my_progress" + (qualifiers.equals("land") ? "_landscape" : "") + ".html";
			File file = new File(chart.getFilesDir(), "charts/" + page);
			assertTrue(page + " is in the app's files", file.isFile());
			WebView web = chart.findViewById(R.id.my_progress_chart_web_view);
			assertEquals("file:///" + file.getPath(), shadowOf(web).getLastLoadedUrl());

			Object bridge = shadowOf(web).getJavascriptInterface("Android");
			Set<String> called = calledBridgeMethods(new File(file.getParentFile(), "chart.js"));
			assertEquals("the page draws the series and says so", "[chartDrawn, getChartSeries]", called.toString());
			for (String method : called)
				assertNotNull("the page calls " + method, bridge.getClass().getMethod(method).getAnnotation(JavascriptInterface.class));
			// The regex captures the array after the last series' `data:`, which must end the
			// string just before `}]`. Each point is a [time, value] pair.
			Matcher data = Pattern.compile("data: (\\[.*\\])\\}\\]$").matcher(((MyProgressChartActivity.WebAppInterface) bridge).getChartSeries());
			assertTrue(data.find());
			JSONArray points = new JSONArray(data.group(1));
			assertEquals(2, points.length());
			// The first point's time is the older result's exact timestamp.
			assertEquals(first.getTime(), points.getJSONArray(0).getLong(0));
			assertEquals(1.2, points.getJSONArray(0).getDouble(1), 0);
			assertEquals(0.1, points.getJSONArray(1).getDouble(1), 0);
			chart.onBackPressed();
			// After going back, the driver follows to the screen now on top, so the next
			// orientation starts from My progress.
			app.follow();
		}
	}

	/** The methods of the "Android" bridge that the chart script calls. */
	private static Set<String> calledBridgeMethods(File script) throws Exception {
		// A `TreeSet` keeps the names sorted, so its `toString` can be compared as a fixed string.
		Set<String> names = new TreeSet<>();
		// Matches every `Android.name(` call in the script, so each method the page calls is found
		// once.
		Matcher m = Pattern.compile("Android\\.(\\w+)\\(").matcher(NetworkJobsTest.read(script.getPath()));
		while (m.find())
			names.add(m.group(1));
		return names;
	}

	// ---- helpers ------------------------------------------------------------------------------

	private static final String HEAD = "AE0D642B-72B5-4B9D-BE50-2DDA60571747";   // the body location "head"

	private static Date daysAgo(int days) {
		// The `L` makes the product a `long`: 180 days is 15,552,000,000 ms, beyond the `int`
		// range.
		return new Date(System.currentTimeMillis() - days * 86400000L);
	}

	/** The My status tab. */
	private Activity myStatus() {
		((TabActivity) app.top()).getTabWidget().getChildTabViewAt(1).performClick();
		// Lets the tab's screen finish starting before it is looked up.
		app.settle();
		Activity status = AppDriver.focused(app.top());
		assertTrue(status instanceof MyStatusActivity);
		return status;
	}

	/** Picks a range in My status. */
	private void range(Activity status, int position) {
		((Spinner) status.findViewById(R.id.mystatus_spinner)).setSelection(position);
		// Waits until the screen has redrawn for the new range.
		app.settle();
	}

	private static void logFatigue(int level, String note) throws Exception {
		FatigueLogEntityImpl fatigue = NetworkJobsTest.fatigueLog(level, note);
		// Dated now, so the log falls on today in every range.
		fatigue.setDate(new Date());
		StorageHandler.insertFatigueLogEntity(fatigue);
	}

	private void click(Activity a, int id) {
		// Looks the view up by id and clicks it as a view.
		click(a.findViewById(id));
	}
}
