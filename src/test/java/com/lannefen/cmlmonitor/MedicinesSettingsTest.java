package com.lannefen.cmlmonitor;

import static com.lannefen.cmlmonitor.NetworkJobsTest.await;
import static com.lannefen.cmlmonitor.NetworkJobsTest.drainSyncs;
import static com.lannefen.cmlmonitor.NetworkJobsTest.logIn;
import static com.lannefen.cmlmonitor.NetworkJobsTest.newAccount;
import static com.lannefen.cmlmonitor.NetworkJobsTest.reinstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannefen.cmlmonitor.datamodel.CurrentMedLogEntity;
import com.lannefen.cmlmonitor.reminder.HomeReminderGenerator;
import com.lannefen.cmlmonitor.reminder.IReminder;
import com.lannefen.cmlmonitor.reminder.RefillReminder;
import com.lannefen.cmlmonitor.reminder.TestReminder;
import com.lannefen.commons.AddMedicationActivity;
import com.lannefen.commons.MedicationsActivity;
import com.lannefen.commons.SettingsActivity;
import com.lannefen.commons.core.NotificationHandler;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.doctor.entity.impl.DoctorEntityImpl;
import com.lannefen.commons.labresult.entity.impl.LabResultLogEntityImpl;
import com.lannefen.commons.medication.entity.impl.CurrentMedLogEntityImpl;
import com.lannefen.commons.synchronize.service.SynchronizeAsyncTask;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.util.TermsManager;


/** Medicines, doctors, Settings and the reminders resting on them, tried through the screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class MedicinesSettingsTest extends UserJobs {

	private static final String PASSWORD = "secret1";

	/**
	 * The new-entry-on-change rule: a changed dosage ends the old entry and starts a new one, a
	 * changed refill date alone updates the entry in place; all reach another install of the account.
	 */
	@Test
	public void dosageChangeStartsANewEntryAndARefillChangeKeepsTheEntry() throws Exception {
		String email = signedUpWithProfile();
		medicationsTab();
		MedicationsActivity tab = (MedicationsActivity) AppDriver.focused(app.top());
		addFromCatalogue(tab, 0);                         // Agrylin
		addFromCatalogue(tab, 1);                         // Bosulif

		item(tab, R.id.current_med_list, 1);
		click(app.top(), R.id.layout_add_med_refill);
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_refill_reminder)).setSelection(1, false);   // in a week, as a touch picks it
		pressOk();
		click(app.top(), R.id.btn_add_med_save);
		item(tab, R.id.current_med_list, 0);
		click(app.top(), R.id.layout_add_med_dosage);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_add_med_dosage)).setText("400");
		pressOk();
		click(app.top(), R.id.btn_add_med_save);
		assertEquals(2, ((ListView) tab.findViewById(R.id.current_med_list)).getCount());

		onAnotherInstall(email);
		await("the three entries on the other install", () -> StorageHandler.retrieveMedicationsHistoryEntities().size() == 3);
		List<com.lannefen.commons.medication.entity.CurrentMedLogEntity> history = new ArrayList<>(StorageHandler.retrieveMedicationsHistoryEntities());
		com.lannefen.commons.medication.entity.CurrentMedLogEntity old = history.get(0), refilled = history.get(1), now = history.get(2);
		assertTrue("the old entry ended", old.getEnd() != null && old.getAmount() == 0.0);
		assertNull("the new entry is current", now.getEnd());
		assertEquals(Double.valueOf(400), now.getAmount());
		assertEquals(old.getCreated(), now.getCreated());
		assertTrue("created is a date of now", now.getCreated().before(new Date()));
		assertNull(refilled.getEnd());
		assertTrue("refill in a week", refilled.getRefillReminder().getTime() > System.currentTimeMillis() + 6 * 86400_000L);
	}

	/** A medicine of the tab whose refill date has come is reminded on Home; showing it moves the date on by its recurrence. */
	@Test
	public void dueRefillIsRemindedOnHomeAndMovedOnByItsRecurrence() throws Exception {
		signedUpWithProfile();
		Date due = new Date(System.currentTimeMillis() / 1000 * 1000 - 3600_000);
		CurrentMedLogEntityImpl med = new CurrentMedLogEntityImpl(400.0, "Mg", "once", "day", new Date(), null,
				"08F60AB3-10C9-461F-B8B3-FED607878068", due, 7, null, null, null, null, null);   // Gleevec, weekly
		StorageHandler.insertCurrentMedLogEntity(med);
		drainSyncs();

		TabActivity tabs = medicationsTab();              // Home's first resume syncs both stores
		drainSyncs();
		tabs.getTabWidget().getChildTabViewAt(0).performClick();
		app.settle();
		AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(reminder.isShowing());
		assertEquals(string(R.string.refill_reminder_msg) + " Gleevec", ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
		await("the next refill date in the tab's store", () ->
				StorageHandler.retrieveCurrentMedLogEntity(med.getUniqid()).getRefillReminder().getTime() == due.getTime() + 7 * 86400_000L);

		reminder.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // edit
		ShadowLooper.idleMainLooper();
		app.follow();
		assertEquals("Gleevec", ((TextView) app.top().findViewById(R.id.txt_add_med_name)).getText().toString());
	}

	/** Stopping a medicine and editing a doctor's e-mail change loaded records: both get a new lastUpdate, so sync carries them. */
	@Test
	public void stoppedMedicineAndEditedDoctorReachAnotherInstall() throws Exception {
		String email = signedUpWithProfile();
		StorageHandler.insertDoctorEntity(new DoctorEntityImpl("Jo", "Hart", "NY", null, "jo@old.example", "555", null, true, null));
		medicationsTab();
		MedicationsActivity tab = (MedicationsActivity) AppDriver.focused(app.top());
		addFromCatalogue(tab, 0);
		drainSyncs();
		Thread.sleep(1000);                               // lastUpdate is kept in whole seconds

		ListView meds = tab.findViewById(R.id.current_med_list);
		meds.getOnItemLongClickListener().onItemLongClick(meds, meds.getChildAt(0), 0, 0);
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(menu.getChildAt(1), 1, 1);  // delete: ends it today
		((TabActivity) app.top()).getTabWidget().getChildTabViewAt(4).performClick();
		app.settle();
		click(AppDriver.focused(app.top()), R.id.settings_doctor_btn);
		item(app.top(), R.id.my_doctors_lst, 0);
		click(app.top(), R.id.doctor_page_edit_btn);
		((EditText) app.top().findViewById(R.id.edit_doctor_email_edt)).setText("jo@new.example");
		click(app.top(), R.id.edit_doctor_save_btn);

		onAnotherInstall(email);
		await("the doctor's new e-mail", () -> StorageHandler.retrieveDoctorEntities().size() == 1
				&& "jo@new.example".equals(StorageHandler.retrieveDoctorEntities().iterator().next().getEmail()));
		await("the medicine ended", () -> StorageHandler.retrieveMedicationsHistoryEntities().size() == 1
				&& StorageHandler.retrieveCurrentMedLogEntities().isEmpty());
	}

	/**
	 * The long-press menus of the current and past medicines are titled with the entry pressed, the
	 * past one's also after a turn; a lone "." as dosage keeps the amount; an entry whose medicine
	 * is not stored (yet) still lists.
	 */
	@Test
	public void medicineListsTitleTheEntryPressedAndBearWhatTheyCannotRead() throws Exception {
		signedUpWithProfile();
		medicationsTab();
		MedicationsActivity tab = (MedicationsActivity) AppDriver.focused(app.top());
		addFromCatalogue(tab, 0);                         // Agrylin
		addFromCatalogue(tab, 1);                         // Bosulif
		assertEquals("Agrylin", longPressTitle(tab, R.id.current_med_list, 0));
		assertEquals("Bosulif", longPressTitle(tab, R.id.current_med_list, 1));
		click(tab, R.id.btn_view_history);
		longPressTitle(app.top(), R.id.history_med_list, 0);
		assertEquals("Bosulif", longPressTitle(app.top(), R.id.history_med_list, 1));
		app.turn("land");
		assertEquals("Bosulif", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		app.turn("port");
		app.top().onBackPressed();
		app.follow();

		item(tab, R.id.current_med_list, 0);
		click(app.top(), R.id.layout_add_med_dosage);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_add_med_dosage)).setText(".");
		pressOk();
		assertEquals(string(R.string.dosage) + "   0.0 mg", text(app.top(), R.id.txt_add_med_dosage));

		StorageHandler.insertCurrentMedLogEntity(new CurrentMedLogEntityImpl(1.0, "Mg", "1", "day", new Date(), null,
				"not-stored-yet", null, null, null, null, null, null, null));
		app.top().onBackPressed();
		app.follow();
		assertEquals(3, ((ListView) tab.findViewById(R.id.current_med_list)).getCount());
		click(tab, R.id.btn_view_history);
		assertEquals(3, ((ListView) app.top().findViewById(R.id.history_med_list)).getCount());
	}

	/** A doctor searched in Georgia and saved though not found keeps the state's code, GA, not the country's. */
	@Test
	public void doctorNotFoundIsSavedWithItsStatesCode() throws Exception {
		signedUpWithProfile();
		TabActivity tabs = medicationsTab();
		tabs.getTabWidget().getChildTabViewAt(4).performClick();   // Settings
		app.settle();
		click(AppDriver.focused(tabs), R.id.settings_doctor_btn);
		Activity search = app.top();
		((EditText) search.findViewById(R.id.search_doctor_first_name_edt)).setText("Jo");
		((EditText) search.findViewById(R.id.search_doctor_last_name_edt)).setText("Hart");
		((Spinner) search.findViewById(R.id.search_doctor_state_spr)).setSelection(11);   // Georgia
		click(search, R.id.search_doctor_search_btn);
		app.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // save anyway
		ShadowLooper.idleMainLooper();
		assertEquals("GA", StorageHandler.retrieveDoctorEntities().iterator().next().getState());
	}

	/** Push on in Settings registers with Google's push service and stores the id; push off unregisters and clears it. */
	@Test
	public void pushOnRegistersAndPushOffClearsTheId() throws Exception {
		signedUpWithProfile();
		medicationsTab();
		((TabActivity) app.top()).getTabWidget().getChildTabViewAt(4).performClick();   // Settings: push is on unless turned off
		SharedPreferences prefs = Factory.getInstance().getGeneralPrefs();
		assertTrue("registered", app.until(() -> prefs.getString("c2dm_registration_id", "").startsWith("APA91b")));

		click(AppDriver.focused(app.top()), R.id.setting_toggle_push_not);
		assertTrue("unregistered", app.until(() -> !prefs.contains("c2dm_registration_id")));
		assertFalse(prefs.getBoolean("c2dm_push_enabled", true));
	}

	/** A lone "." in the (decimal) height field does not keep leaving Settings from saving the other fields. */
	@Test
	public void loneDotAsHeightStillSavesTheSettingsOnLeaving() throws Exception {
		signedUpWithProfile();
		TabActivity tabs = medicationsTab();
		tabs.getTabWidget().getChildTabViewAt(4).performClick();   // Settings
		app.settle();
		Activity settings = AppDriver.focused(tabs);
		((EditText) settings.findViewById(R.id.setting_edit_height_value)).setText(".");
		((EditText) settings.findViewById(R.id.setting_edit_firstname)).setText("Anna");
		tabs.getTabWidget().getChildTabViewAt(2).performClick();   // leaving Settings saves it
		app.settle();
		assertEquals("Anna", StorageHandler.retrieveUserInfoEntity().getFirstname());
	}

	/** Home reminds of a refill whose date has passed (not of one to come, nor of none), and of a lab test only once it is due. */
	@Test
	public void homeRemindsOnlyOfWhatIsDue() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		long now = System.currentTimeMillis() / 1000;
		for (long refill : new long[] { now - 60, now + 3600, 0 })
			cmlMedicine(refill, 7);
		assertEquals("no lab result yet", "[RefillReminder]", reminders(home));

		SharedPreferences test = home.getSharedPreferences("reminder_pref", 0);
		test.edit().putLong("testReminderTime", System.currentTimeMillis() + 3600_000).commit();
		assertEquals("[RefillReminder]", reminders(home));
		test.edit().putLong("testReminderTime", System.currentTimeMillis() - 1000).commit();
		assertEquals("[RefillReminder, TestReminder]", reminders(home));
		StorageHandler.insertLabResultLogEntity(new LabResultLogEntityImpl(new Date(), null, null, null, 0.1, null, null, null, null, null));
		NotificationHandler.createTestReminderNotification(home);   // as saving a lab result does: next test in 90 days
		assertEquals("[RefillReminder]", reminders(home));
	}

	/** "Remind me later" on a long-overdue lab test keeps it away from Home for a day from now. */
	@Test
	public void remindMeLaterOnAnOverdueLabTestCountsFromNow() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		home.getSharedPreferences("reminder_pref", 0).edit().putLong("testReminderTime", System.currentTimeMillis() - 200 * 86400_000L).commit();
		assertEquals("[TestReminder]", reminders(home));
		new TestReminder(home, "", "", null).show();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // remind me later
		ShadowLooper.idleMainLooper();
		assertEquals("[]", reminders(home));
	}

	/** A due refill with no recurrence is cleared once shown, and its "edit" opens the medicine with the entry's creation time. */
	@Test
	public void refillWithoutRecurrenceIsClearedAndStillOpensTheMedicine() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		CurrentMedLogEntity med = cmlMedicine(System.currentTimeMillis() / 1000 - 60, null);
		new RefillReminder(home, "", "", med).show();
		CurrentMedLogEntity stored = (CurrentMedLogEntity) EntityStorage.getInstance(home).getEntity("hae_current_med", med.getEntityKey().asString());
		assertNull(stored.getRefillReminder());
		assertEquals("none, as its sync sends it", "0", stored.getMapRepresentation().get("refillReminder"));

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals(AddMedicationActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(med.getCreated().getTime() / 1000, edit.getBundleExtra("com.lannefen.commons.ExistingMed").getLong("created"));
	}

	/** The profile takes a date of birth 13 years ago or earlier; a later one is refused with the age-limit message. */
	@Test
	public void dateOfBirthMustBeThirteenYearsAgo() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		TextView dob = settings.findViewById(R.id.setting_txt_dob_value);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -13);
		day.add(Calendar.DATE, 1);
		pickBirthDate(settings, day);
		assertEquals(string(R.string.age_limit_reminder_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals("", dob.getText().toString());

		day.add(Calendar.DATE, -1);
		pickBirthDate(settings, day);
		assertEquals(DateManagement.getSettingsDateFormatter().format(day.getTime()), dob.getText().toString());
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** A new account logged in on this install, with the profile's required fields filled in and the terms accepted; returns its e-mail. */
	private static String signedUpWithProfile() throws Exception {
		String email = newAccount();
		logIn(email, PASSWORD);
		UserInfoEntity user = StorageHandler.retrieveUserInfoEntity();
		user.setFirstname("Ann");
		user.setLastname("Lee");
		user.setBirthdate(new Date(0));
		user.setDiagnosis("CML");
		Factory.getInstance().getUserInfoEntityManage().update(null, user, null);
		new TermsManager(RuntimeEnvironment.getApplication()).updateTermsFiles();
		TermsManager.setAccepted();
		return email;
	}

	/** Starts the app (Home first) and opens the Medications tab; returns the tab host. */
	private TabActivity medicationsTab() {
		app.launch();
		assertTrue(app.until(() -> app.top() instanceof TabApplicationActivity));
		((TabActivity) app.top()).getTabWidget().getChildTabViewAt(2).performClick();
		app.settle();
		return (TabActivity) app.top();
	}

	private void addFromCatalogue(MedicationsActivity tab, int n) {
		click(tab, R.id.med_txt_add_new);
		item(app.top(), android.R.id.list, n);
		click(app.top(), R.id.btn_add_med_save);
	}

	private static void pickBirthDate(SettingsActivity settings, Calendar day) {
		settings.findViewById(R.id.setting_dob).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		pressOk();
	}

	/** A medicine in the cmlmonitor store, as its sync writes it: Gleevec with this refill date (seconds, 0 for none) and recurrence. */
	private static CurrentMedLogEntity cmlMedicine(long refill, Integer recurrence) {
		long now = System.currentTimeMillis() / 1000;
		HashMap<String, Object> row = new HashMap<>();
		row.put("uniqid", UUID.randomUUID().toString());
		row.put("type", "CURRENT_MED");
		row.put("created", now);
		row.put("amount", 400.0);
		row.put("start", now);
		row.put("refMed", "08F60AB3-10C9-461F-B8B3-FED607878068");
		row.put("refillReminder", refill);
		row.put("reminderRecurrence", recurrence);
		CurrentMedLogEntity med = new CurrentMedLogEntity(row);
		EntityStorage.getInstance(RuntimeEnvironment.getApplication()).save(med);
		return med;
	}

	/** The kinds of reminder Home queues, in their order. */
	private static String reminders(Activity home) {
		HomeReminderGenerator generator = new HomeReminderGenerator(home);
		generator.createReminders();
		List<String> kinds = new ArrayList<>();
		for (Enumeration<IReminder> e = generator.getReminders().getReminders(); e.hasMoreElements(); )
			kinds.add(e.nextElement().getClass().getSimpleName());
		return kinds.toString();
	}

	/** Presses OK on the dialog on screen; its click is posted to the main looper. */
	private static void pressOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The same account on a fresh install, after what this one started has been synced; its first sync is started. */
	private static void onAnotherInstall(String email) throws Exception {
		drainSyncs();
		reinstall();
		logIn(email, PASSWORD);
		new SynchronizeAsyncTask().execute();
	}

	private void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		app.follow();
	}

	/** Long-presses row n of the list and gives the title of the menu it opened. */
	private static String longPressTitle(Activity screen, int listId, int n) {
		ListView list = screen.findViewById(listId);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(n), n, n);
		return shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString();
	}

	private void item(Activity screen, int listId, int n) {
		AdapterView<?> list = screen.findViewById(listId);
		list.performItemClick(list.getChildAt(n), n, n);
		app.follow();
	}
}
