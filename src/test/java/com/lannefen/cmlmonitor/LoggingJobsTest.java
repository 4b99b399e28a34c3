/*
 * Drives the app's screens as a logged-in user does, through the driver that the UserJobs base
 * holds in app. Most tests log in a fresh account, fill in its profile and land on Home, tap a
 * Home button by its label, fill in fields and save. They then check the commons store or the day
 * list. Syncs to the backend are drained before any check that depends on them. The helpers always
 * act on the top screen and call app.follow() after each click, so the next lookup sees where the
 * click led.
 */
package com.lannefen.cmlmonitor;

import static com.lannefen.cmlmonitor.NetworkJobsTest.drainSyncs;
import static com.lannefen.cmlmonitor.NetworkJobsTest.logIn;
import static com.lannefen.cmlmonitor.NetworkJobsTest.newAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannefen.cmlmonitor.datamodel.CurrentMedLogEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomLogEntity;
import com.lannefen.cmlmonitor.datamodel.EntityKey;
import com.lannefen.commons.LogHospitalizationActivity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.customsymptom.entity.impl.CustomSymptomEntityImpl;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.jointpain.entity.impl.JointPainLogEntityImpl;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.medication.entity.impl.CurrentMedLogEntityImpl;
import com.lannefen.commons.mood.entity.impl.MoodLogEntityImpl;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.weight.entity.WeightLogEntity;


/** Logging from Home and the day list, custom symptoms and questions, as a logged-in user does them. */
@RunWith(RobolectricTestRunner.class)
public class LoggingJobsTest extends UserJobs {

	/** The two local stores meet through the backend: what one writes, Home's sync brings into the other. */
	@Test
	public void homesSyncCarriesRecordsBetweenTheTwoStores() throws Exception {
		logIn(newAccount(), "secret1");
		// The cmlmonitor store is written directly here, while the commons side goes through
		// StorageHandler.
		EntityStorage cml = EntityStorage.getInstance(RuntimeEnvironment.getApplication());
		CustomSymptomEntity symptom = new CustomSymptomEntity(new EntityKey(UUID.randomUUID().toString()));
		symptom.setName("itchy eyes");
		cml.save(symptom);
		CustomSymptomLogEntity log = new CustomSymptomLogEntity(new EntityKey(UUID.randomUUID().toString()));
		// The log points at the symptom by its key, so the sync must carry both for the name check
		// below to pass.
		log.setRefCustomSymptom(symptom.getEntityKey());
		log.setLevel(7);
		log.setDate(new Date(1700000000000L));
		cml.save(log);
		// A commons-side symptom named in lower case; the cml list is then searched for "Hiccups",
		// so it is expected there capitalized.
		StorageHandler.insertCustomSymptomEntity(new CustomSymptomEntityImpl("hiccups", null, null, true, null));
		CurrentMedLogEntityImpl med = new CurrentMedLogEntityImpl(400.0, "mg", "1", "daily", new Date(1700000000000L), null,
				"98E7898F-5EC7-40D8-92D1-E8F831D7A6BF", new Date(1700500000000L), 7, null, null, null, null, null);
		StorageHandler.insertCurrentMedLogEntity(med);
		UserInfoEntity profile = StorageHandler.retrieveUserInfoEntity();
		profile.setFirstname("Ann");
		profile.setBirthdate(new Date(80, 4, 1));
		profile.setLastUpdate(null);
		StorageHandler.updateUserInfoEntity(null, profile, null);
		// Syncs started by the login and these writes are finished before Home is launched.
		drainSyncs();

		app.launch();                                     // Home: its resume syncs both stores
		drainSyncs();

		// The cml log is looked up in the commons store by the same key string, so the sync must
		// keep ids unchanged.
		com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity arrived = StorageHandler.retrieveCustomSymptomLogEntity(log.getEntityKey().asString());
		assertNotNull("the custom-symptom log in the commons store", arrived);
		assertEquals(Integer.valueOf(7), arrived.getLevel());
		assertEquals(new Date(1700000000000L), arrived.getDate());
		assertEquals("itchy eyes", StorageHandler.retrieveCustomSymptomEntity(arrived.getRefCustomSymptom()).getName());
		assertTrue("the commons symptom in the custom-symptom list", cml.getAllCustomSymptomEntities().toString().contains("Hiccups"));
		// The medicine crossed the other way: it is read from the cml store under the commons
		// entity's uniqid.
		CurrentMedLogEntity refill = (CurrentMedLogEntity) cml.getEntity("hae_current_med", med.getUniqid());
		assertEquals(Double.valueOf(400.0), refill.getAmount());
		assertEquals(new Date(1700500000000L), refill.getRefillReminder());
		assertEquals("Ann", cml.getUserInfoEntity().getFirstname());
		// The birthdate uses the deprecated Date(year - 1900, zero-based month, day) form, so both
		// stores must agree on the same local midnight.
		assertEquals(new Date(80, 4, 1), cml.getUserInfoEntity().getBirthdate());
	}

	@Test
	public void giLogFromHomeShowsOnHomesLastLogLineAndTheDayList() throws Exception {
		Activity home = home();
		// Page 0 of Home's pager holds this button; tap finds it by its label text.
		tap(home, 0, R.string.log_gi_stomach_issue_btn);
		click(R.id.diarrhea_cbx);
		click(R.id.btn_log_now);

		// Home's last-log line reads the logged word, a space, then the log's kind.
		assertEquals(string(R.string.logged) + " " + string(R.string.gi_stomach_issue), ((TextView) home.findViewById(R.id.txt_last_log)).getText().toString());
		tap(home, 0, R.string.str_tab_dailylogs);
		// Row 0 is checked by prefix only, because the row title may carry more after the kind.
		assertTrue(rowText(0).startsWith(string(R.string.gi_stomach_issue)));
	}

	/**
	 * The BCR-ABL field follows b2a2 + b3a2 (capped at 100), and a save from the two keeps both;
	 * edited into a typed total, the old b2a2 and b3a2 are dropped.
	 * Screens are laid out as on a device (the edit screen's first field takes the focus).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void labResultFromB2a2AndB3a2KeepsBothAndTheirSum() throws Exception {
		Activity home = home();
		tap(home, 0, R.string.log_lab_results_btn);
		// Example: 60 and then 70 would make 130, so the b3a2 field is cut back to 40.0 and the
		// total shows 100, the cap.
		type(R.id.log_lab_result_b2a2_edt, "60");
		type(R.id.log_lab_result_b3a2_edt, "70");
		assertEquals("40.0", text(R.id.log_lab_result_b3a2_edt));
		assertEquals("100", text(R.id.log_lab_results_bcrabl_edt));
		// Typing over both fields sets what is saved: 0.012 + 0.03 = 0.042.
		type(R.id.log_lab_result_b2a2_edt, "0.012");
		type(R.id.log_lab_result_b3a2_edt, "0.03");
		click(R.id.btn_log_now);

		LabResultLogEntity saved = StorageHandler.retrieveLatestLabResultLogEntity();
		assertEquals(0.012, saved.getB2a2(), 1e-9);
		assertEquals(0.03, saved.getB3a2(), 1e-9);
		// Compared with a tolerance, because the sum of the two doubles need not be exactly 0.042.
		assertEquals(0.042, saved.getBcrabl(), 1e-9);
		tap(home, 0, R.string.str_tab_dailylogs);
		// Row 0 of today's list is the lab result just saved; item 0 of its dialog opens it for
		// editing.
		longPress(0, 0);                                  // edit
		assertEquals("0.012", text(R.id.log_lab_result_b2a2_edt));
		assertEquals("0.03", text(R.id.log_lab_result_b3a2_edt));

		// Both parts are emptied before the total is typed, so the saved log has a total and no
		// parts.
		type(R.id.log_lab_result_b2a2_edt, "");               // edited into a typed total
		type(R.id.log_lab_result_b3a2_edt, "");
		type(R.id.log_lab_results_bcrabl_edt, "0.5");
		click(R.id.btn_log_now);
		saved = StorageHandler.retrieveLatestLabResultLogEntity();
		assertEquals(0.5, saved.getBcrabl(), 1e-9);
		assertNull(saved.getB2a2());
		assertNull(saved.getB3a2());
	}

	@Test
	public void hospitalizationWithNoEndIsListedEditedInItsScreenAndDeleted() throws Exception {
		Activity home = home();
		// Page 1 of Home's pager holds the hospitalization button.
		tap(home, 1, R.string.hospitalization_btn);
		click(R.id.log_hospitalization_done_btn);        // started now, no end
		tap(home, 0, R.string.str_tab_dailylogs);
		// The forward arrow moves the list to the next day, where a stay with no end is still
		// listed.
		click(R.id.dailylogs_forward);                   // still in hospital tomorrow
		assertEquals(string(R.string.log_hospitalization_daily_logs_title), rowText(0));

		longPress(0, 0);
		assertTrue(top() instanceof LogHospitalizationActivity);
		// Going back from the hospitalization screen returns to the day list for the delete.
		top().onBackPressed();
		app.follow();
		longPress(0, 1);                                  // delete
		// After the delete, the day shows no rows.
		assertEquals(0, dayList().getCount());
	}

	/** A log on the first and on the last second of a day is on that day's list only. */
	@Test
	public void dayListHoldsTheLogsOfItsCalendarDay() throws Exception {
		logIn(newAccount(), "secret1");
		Date midnight = new Date(124, 2, 10);
		// Offsets in ms from local midnight: one second before it (the day before), midnight
		// itself, the day's last second, and the next midnight (the day after).
		for (long t : new long[] { -1000, 0, 86399000, 86400000 }) {
			FatigueLogEntityImpl log = NetworkJobsTest.fatigueLog(5, "at " + t);
			log.setDate(new Date(midnight.getTime() + t));
			StorageHandler.insertFatigueLogEntity(log);
		}
		List<String> notes = new ArrayList<>();
		// The list is asked for at noon (midnight + 43200000 ms); any time in the day must select
		// the same list.
		for (LogEntity log : StorageHandler.retrieveDailyLogEntities(new Date(midnight.getTime() + 43200000)))
			notes.add(((FatigueLogEntity) log).getNote());
		// Sorted so the check does not depend on the store's order; as strings, "at 0" sorts
		// before "at 86399000".
		Collections.sort(notes);
		assertEquals(Arrays.asList("at 0", "at 86399000"), notes);
	}

	/** Weights are stored in grams, from the profile's unit, and shown back in it. */
	@Test
	public void weightIsStoredInGramsAndShownInTheProfilesUnit() throws Exception {
		Activity home = home();                          // the profile's unit is lbs
		tap(home, 0, R.string.log_weight_btn);
		type(R.id.log_weight_value_edt, "154");
		click(R.id.btn_log_now);
		tap(home, 0, R.string.str_tab_dailylogs);

		// The weight is the only log written today, so it is taken as today's first daily entry.
		WeightLogEntity saved = (WeightLogEntity) StorageHandler.retrieveDailyLogEntities(new Date()).get(0);
		// Example: 154 lbs / 0.0022046 gives about 69,854 grams stored.
		assertEquals(154 / 0.0022046, saved.getValue(), 1e-6);
		longPress(0, 0);
		// The field is read as a number, since its text may be "154" or "154.0".
		assertEquals(154.0, Double.parseDouble(text(R.id.log_weight_value_edt)), 1e-9);
	}

	@Test
	public void questionAddedAndAnsweredMovesFromPendingToAnswered() throws Exception {
		Activity home = home();
		// The question screen is reached from page 1 of Home.
		tap(home, 1, R.string.question_for_doctor);
		click(R.id.question_txt_Add);
		((EditText) dialog().findViewById(R.id.edt_question_value)).setText("Can I travel?");
		press(AlertDialog.BUTTON_POSITIVE);
		// The same list object is read again after the answer, so its count reflects the adapter's
		// update.
		ListView pending = top().findViewById(R.id.question_list);
		assertEquals(1, pending.getCount());

		// Clicking a pending question opens the dialog for its answer.
		pending.performItemClick(null, 0, 0);
		((EditText) dialog().findViewById(R.id.edt_question_answer)).setText("Yes, in a month.");
		press(AlertDialog.BUTTON_POSITIVE);
		// An answer moves the question off the pending list and onto the answered one.
		assertEquals(0, pending.getCount());
		click(R.id.answered_question);
		assertEquals(1, ((ListView) top().findViewById(R.id.answered_question_list)).getCount());
	}

	/** A turn keeps the question being edited, and a turn after the picked question or custom symptom is gone is harmless. */
	@Test
	public void pickedQuestionAndCustomSymptomSurviveATurn() throws Exception {
		Activity home = home();
		tap(home, 1, R.string.question_for_doctor);
		click(R.id.question_txt_Add);
		((EditText) dialog().findViewById(R.id.edt_question_value)).setText("Can I travel?");
		press(AlertDialog.BUTTON_POSITIVE);
		((ListView) top().findViewById(R.id.question_list)).performItemClick(null, 0, 0);
		// The turn comes while the edit dialog is open; dialog() then reads the one shown after
		// the screen is rebuilt.
		app.turn("land");                                 // the edit dialog open
		assertEquals("Can I travel?", ((EditText) dialog().findViewById(R.id.edt_question_value)).getText().toString());
		((EditText) dialog().findViewById(R.id.edt_question_answer)).setText("Yes, in a month.");
		press(AlertDialog.BUTTON_POSITIVE);               // answered: off the pending list
		// The second turn comes with no question picked any more; the pending list must stay
		// empty.
		app.turn("port");
		assertEquals(0, ((ListView) top().findViewById(R.id.question_list)).getCount());
		top().onBackPressed();
		app.follow();

		tap(home, 1, R.string.custom_symptom_btn);
		click(R.id.custom_symptom_add);
		((EditText) dialog().findViewById(R.id.custom_symptom_name)).setText("itchy eyes");
		press(AlertDialog.BUTTON_POSITIVE);
		top().onBackPressed();                            // the share screen
		app.follow();
		ListView symptoms = ((ListActivity) top()).getListView();
		// The symptom list's long-press opens a menu whose item 1 deletes.
		symptoms.getOnItemLongClickListener().onItemLongClick(symptoms, null, 0, 0);
		shadowOf(dialog()).clickOnItem(1);                // delete
		// Turning after the delete rebuilds the list screen without the deleted symptom.
		app.turn("land");
		assertEquals(0, ((ListActivity) top()).getListView().getCount());
	}

	@Test
	public void customSymptomDefinedAndLoggedReachesTheDayListThroughHomesSyncAndItsEditOpensFilledIn() throws Exception {
		Activity home = home();
		tap(home, 1, R.string.custom_symptom_btn);
		click(R.id.custom_symptom_add);
		press(AlertDialog.BUTTON_POSITIVE);               // no name: refused, nothing to share
		assertTrue(top() instanceof CustomSymptomListActivity);
		// The second OK closes the refusal and leaves the list screen ready for another add.
		press(AlertDialog.BUTTON_POSITIVE);
		click(R.id.custom_symptom_add);
		((EditText) dialog().findViewById(R.id.custom_symptom_name)).setText("itchy eyes");
		press(AlertDialog.BUTTON_POSITIVE);
		// A named symptom leads to the share screen; back returns to the list.
		assertTrue(top() instanceof OneButtonShareActivity);
		top().onBackPressed();
		app.follow();
		click(R.id.custom_symptom_add);
		assertEquals("the add dialog starts empty", "", ((EditText) dialog().findViewById(R.id.custom_symptom_name)).getText().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		ListView symptoms = ((ListActivity) top()).getListView();
		// Picking the symptom opens its log screen, and logging it returns to Home.
		symptoms.performItemClick(null, 0, 0);
		app.follow();
		click(R.id.btn_log_now);                          // back on Home, which syncs
		drainSyncs();

		tap(home, 0, R.string.str_tab_dailylogs);
		// The row may show the name with its first letter raised or not, so both forms are
		// allowed.
		assertTrue(rowText(0).startsWith("Itchy") || rowText(0).startsWith("itchy"));
		dayList().getOnItemLongClickListener().onItemLongClick(dayList(), null, 0, 0);
		// The long-press dialog is titled with the custom-symptoms label, which confirms the row's
		// kind.
		assertTrue(shadowOf(dialog()).getTitle().toString().startsWith(string(R.string.custom_symptoms)));
		shadowOf(dialog()).clickOnItem(0);
		app.follow();
		assertTrue(top() instanceof LogCustomSymptomActivity);
		// txt_log_type shows the name of the symptom the log points at.
		assertEquals("itchy eyes", text(R.id.txt_log_type));
	}

	/** Edits from the day list open with what was saved: a mood's ticks, a joint pain's place by name. */
	@Test
	public void dayListEditsOpenWithTheSavedValues() throws Exception {
		Activity home = home();
		// Level 2 with ANXIOUS ticked, stored as the mood keeps its ticks: a JSON array of names
		// inside a string.
		MoodLogEntityImpl mood = new MoodLogEntityImpl(new Date(), 2, null, "[\"ANXIOUS\"]", null, null, null, null, null, null);
		StorageHandler.insertMoodLogEntity(mood);
		JointPainLogEntityImpl pain = new JointPainLogEntityImpl();
		// Dated a minute before the mood, so the two rows keep a set order with the mood first.
		pain.setDate(new Date(System.currentTimeMillis() - 60000));
		pain.setLocation("C7B829C5-E5F2-4657-8F2A-173495C55FE7");   // LEFT-KNEE
		StorageHandler.insertJointPainLogEntity(pain);
		tap(home, 0, R.string.str_tab_dailylogs);

		longPress(0, 0);                                  // the mood (listed first)
		click(R.id.btn_log_now);                          // a low mood asks which
		// The dialog opens with the saved ticks: anxious on, depressed off.
		assertTrue(((CheckBox) dialog().findViewById(R.id.anxious_cbx)).isChecked());
		assertFalse(((CheckBox) dialog().findViewById(R.id.depressed_cbx)).isChecked());
		// Cancelling leaves the mood as saved; back then returns to the day list for the second
		// row.
		press(AlertDialog.BUTTON_NEGATIVE);
		top().onBackPressed();
		app.follow();
		longPress(1, 0);
		// The place is shown by its localized name, not by the stored id.
		assertEquals(string(R.string.body_location_left_knee), text(R.id.log_location_txt));
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** A logged-in user whose profile is filled in (weights in lbs), on Home. */
	private Activity home() throws Exception {
		logIn(newAccount(), "secret1");
		UserInfoEntity profile = StorageHandler.retrieveUserInfoEntity();
		// The profile setters chain; the lbs weight unit is what the weight test reads back in.
		profile.setFirstname("Ann").setLastname("Lee").setBirthdate(new Date(80, 4, 1)).setDiagnosis("CML").setWeight_unit("lbs");
		profile.setLastUpdate(null);
		StorageHandler.updateUserInfoEntity(null, profile, null);
		app.launch();
		// Home runs inside TabApplicationActivity; this waits until the driver reports it on top.
		assertTrue(app.until(() -> app.top() instanceof TabApplicationActivity));
		return top();
	}

	/** Taps the Home button with this label on the pager's page (0 or 1). */
	private void tap(Activity home, int page, int label) {
		ViewPager pager = home.findViewById(R.id.awesomepager);
		pager.setCurrentItem(page);
		// Every child of the pager is searched, not only the current page, for labels
		// txv_feature_1 to txv_feature_9.
		for (int i = 0; i < pager.getChildCount(); i++)
			for (int b = 1; b <= 9; b++) {
				// Ids are looked up by name: label txv_feature_<b> pairs with button
				// btn_feature_<b> under the same parent.
				TextView text = pager.getChildAt(i).findViewById(home.getResources().getIdentifier("txv_feature_" + b, "id", home.getPackageName()));
				if (text.getText().toString().equals(string(label))) {
					((View) text.getParent()).findViewById(home.getResources().getIdentifier("btn_feature_" + b, "id", home.getPackageName())).performClick();
					app.follow();
					return;
				}
			}
		// If no label matches on any page, the test fails and names the label.
		throw new AssertionError("no Home button " + string(label));
	}

	private Activity top() {
		// Goes through AppDriver.focused, as the medicine tests do, to reach the screen inside a
		// tab host.
		return AppDriver.focused(app.top());
	}

	private void click(int id) {
		top().findViewById(id).performClick();
		app.follow();
	}

	/**
	 * Only sets the text, with no looper idling or following; text watchers run at once on
	 * setText.
	 */
	private void type(int id, String text) {
		((EditText) top().findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	private static AlertDialog dialog() {
		// The most recently shown dialog, which is the one the helpers press.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(int button) {
		dialog().getButton(button).performClick();
		// The button's click is posted to the main looper, so the looper is idled before
		// following.
		ShadowLooper.idleMainLooper();
		app.follow();
	}

	private ListView dayList() {
		return top().findViewById(R.id.dailylogs_list_view);
	}

	/** The title of a row of the day list. */
	private String rowText(int row) {
		// Builds a fresh row view from the adapter, so the title is read without the list being
		// laid out.
		View view = dayList().getAdapter().getView(row, null, dayList());
		return ((TextView) view.findViewById(R.id.log_title_text_view)).getText().toString();
	}

	/** Long-presses a row of the day list and picks an item of its dialog (0 edit, 1 delete). */
	private void longPress(int row, int item) {
		// The long-press listener is called directly with no view, so only the row position
		// matters.
		dayList().getOnItemLongClickListener().onItemLongClick(dayList(), null, row, 0);
		shadowOf(dialog()).clickOnItem(item);
		app.follow();
	}
}
