/*
 * Drives the app's background work from where the app starts it. A logged-in launch schedules an
 * alarm, and firing that alarm's pending intent makes the receiver start LannefenReminderService.
 * The test builds that service and waits until it stops itself, then checks the store, the server,
 * notifications and the next alarm. Push messages arrive as broadcasts, and their notifications
 * are opened through their content intents, with AppDriver following the screen they start. Server
 * state is set by form POSTs and by a second RestClientFacade sync acting as the user's other
 * device, so each test keeps the order: account, login, launch, drained syncs, then alarms.
 */
package com.lannefen.cmlmonitor;

import static com.lannefen.cmlmonitor.NetworkJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import com.lannefen.cmlmonitor.datamodel.CustomSymptomEntity;
import com.lannefen.cmlmonitor.datamodel.EntityKey;
import com.lannefen.cmlmonitor.receivers.LannefenAlarmReceiver;
import com.lannefen.cmlmonitor.server.AddressConstants;
import com.lannefen.cmlmonitor.server.RestClientFacade;
import com.lannefen.commons.MedicationsActivity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.util.DateManagement;

/**
 * The jobs that run without the user opening a screen, each from where the app starts it: the
 * alarm's background sync and daily reminder, the server's kill switch, and push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends UserJobs {

	/**
	 * Milliseconds in 24 hours, used to back-date logs by whole days; later steps calendar days
	 * instead.
	 */
	private static final long DAY = 24 * 3600_000L;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so each test gets its own driver and the screens
	 * it tracks.
	 */
	private final AppDriver driver = new AppDriver(null);

	@Test
	public void alarmSetAtStartSyncsTheStoreBothWays() throws Exception {
		String email = startLoggedIn();
		// Peeks without removing, so the alarm is still there for fireAlarm below; it must be
		// scheduled at launch, before any alarm has run.
		ScheduledAlarm first = alarms().peekNextScheduledAlarm();
		assertEquals(LannefenAlarmReceiver.ACTION_LANNEFEN_ALARM, shadowOf(first.operation).getSavedIntent().getAction());
		// The first trigger is eight hours past the end of today, counted on the calendar by
		// later.
		assertEquals(later(DateManagement.getEndOfDay(new Date()).getTime(), 0, 8), first.triggerAtTime);

		CustomSymptomEntity mine = new CustomSymptomEntity(new EntityKey());
		mine.setName("cramps");
		EntityStorage.getInstance(app).save(mine);                  // a local change
		String theirs = "server-symptom-" + email;                   // a record the server has for this user
		// The other device pushes a live record with a lastUpdate in seconds, so the next alarm's
		// sync has to pull it down.
		otherDevice("{\"table_name\":\"gi_custom_symptom\",\"uniqid\":\"" + theirs + "\",\"name\":\"itch\",\"live\":1,\"lastUpdate\":\"1700000000\"}");

		fireAlarm();

		assertEquals("itch", EntityStorage.getInstance(app).getCustomSymptomEntity(theirs).getName());
		boolean left = false;
		// An empty sync from the other device returns the server's entities; the loop passes only
		// if one of them has this symptom's key, table name and name together.
		for (Object e : (Object[]) otherDevice("").get("entities"))
			left |= mine.getEntityKey().asString().equals(((HashMap<?, ?>) e).get("uniqid"))
				&& "gi_custom_symptom".equals(((HashMap<?, ?>) e).get("table_name")) && "cramps".equals(((HashMap<?, ?>) e).get("name"));
		assertTrue("the local symptom reached the server as gi_custom_symptom", left);
	}

	/** The next reminder is the frequency's days and the reminder hour after the last log's day; once that has passed, the notification shows; with reminders off the service still stops. */
	@Test
	public void nextReminderFollowsTheLastLogDayAndFrequency() throws Exception {
		// Frequency of three days; only the later of the two logs below, two days back, should set
		// the next reminder.
		app.getSharedPreferences("general_pref", 0).edit().putInt("reminder_frequency_days", 3).commit();
		Date twoDaysAgo = new Date(System.currentTimeMillis() - 2 * DAY);
		logFatigue(new Date(System.currentTimeMillis() - 4 * DAY));
		logFatigue(twoDaysAgo);

		runReminderService();
		assertTrue(notifications().isEmpty());
		// The last log's end of day plus three days and eight hours is still ahead, so no
		// notification is posted and that time is scheduled instead.
		assertEquals(later(DateManagement.getEndOfDay(twoDaysAgo).getTime(), 3, 8), alarms().getNextScheduledAlarm().triggerAtTime);

		// With frequency 1 and hour 0, the due time is the end of that log's day plus one day,
		// which is the end of yesterday; it has passed, so the notification shows and no alarm is
		// left.
		app.getSharedPreferences("general_pref", 0).edit().putInt("reminder_frequency_days", 1).putInt("reminder_hour", 0).commit();
		runReminderService();
		// Frequency 1 uses the 24-hours wording inside the notification text.
		assertEquals(app.getString(R.string.notification_msg, app.getString(R.string.reminder_freq_24_hours)), notifications().get(0).tickerText);
		assertNull(alarms().peekNextScheduledAlarm());

		app.getSharedPreferences("general_pref", 0).edit().putInt("reminder_frequency_days", 0).commit();
		runReminderService();                                       // reminders off: the service still stops
	}

	@Test
	public void userWithNoLogIsRemindedAndThePopUpsButtonsDoWhatTheySay() throws Exception {
		// The new account has no fatigue log, so the first alarm's service posts a reminder at
		// once.
		startLoggedIn();
		fireAlarm();
		openNotification(notifications().get(0));
		assertTrue(driver.top() instanceof ReminderPopUpActivity);

		long before = System.currentTimeMillis();
		dialogButton(AlertDialog.BUTTON_NEGATIVE);                  // remind me
		long next = alarms().peekNextScheduledAlarm().triggerAtTime;
		// The time of the click is not known exactly, so the new alarm is bounded between one
		// calendar day after the time just before the click and one day after now.
		assertTrue("a reminder a day later", next >= later(before, 1, 0) && next <= later(System.currentTimeMillis(), 1, 0));
		assertFalse(driver.top() instanceof ReminderPopUpActivity);

		// This fires the alarm that remind me just scheduled.
		fireAlarm();
		openNotification(notifications().get(0));
		dialogButton(AlertDialog.BUTTON_POSITIVE);                  // update
		assertTrue(driver.top() instanceof TabApplicationActivity);
	}

	@Test
	public void eachServerMessageShowsItsOwnTextAndExitForciblyClosesTheTabs() throws Exception {
		String email = startLoggedIn();
		// The server keeps this message for the e-mail; exit_forcibly=0 asks only for the text to
		// be shown.
		post("stub/message", "email=" + URLEncoder.encode(email, "UTF-8") + "&display_message=Please+update&exit_forcibly=0");
		// The alarm's sync brings the message down to the device.
		fireAlarm();
		((TabActivity) driver.top()).getTabHost().setCurrentTab(1);   // the tabs look again on every tab change
		assertEquals("Please update", ((TextView) driver.dialog().findViewById(android.R.id.message)).getText().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Without exit_forcibly, the positive button only dismisses the dialog and the tabs stay
		// open.
		assertFalse(driver.closed());

		post("stub/message", "email=" + URLEncoder.encode(email, "UTF-8") + "&display_message=Closed+for+maintenance&exit_forcibly=1");
		// Switches to tab 0 after tab 1 above, so the tab really changes and the tabs look for the
		// message again.
		runReminderService();                                       // the next alarm's sync
		((TabActivity) driver.top()).getTabHost().setCurrentTab(0);
		assertEquals("Closed for maintenance", ((TextView) driver.dialog().findViewById(android.R.id.message)).getText().toString());
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		// With exit_forcibly=1 the same button closes the tabs.
		assertTrue(driver.closed());
	}

	@Test
	public void eachPushOpensItsOwnLandingAlsoAfterAnotherAndTheRegistrationIsSent() throws Exception {
		startLoggedIn();
		// The registration broadcast stores the id in general_pref, and sending it waits for a
		// sync.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		push(message("GIMONITOR_MEDICATIONS"));
		// Each landing gets its own notification id, so the second push does not replace the
		// first.
		push(message("GIMONITOR_MY_STATUS"));

		// Opened in the reverse order of arrival, to show that each notification keeps its own
		// landing after the later one was posted.
		openNotification(notification(C2DM_MY_STATUS));
		assertEquals(MyStatusActivity.class, AppDriver.focused(driver.top()).getClass());
		openNotification(notification(C2DM_MEDICATIONS));
		assertEquals(MedicationsActivity.class, AppDriver.focused(driver.top()).getClass());

		assertEquals("reg-42", app.getSharedPreferences("general_pref", 0).getString("c2dm_registration_id", null));
		fireAlarm();                                                // the next sync sends it
		// The flag in general_pref is set by the sync that sent the id.
		assertTrue(app.getSharedPreferences("general_pref", 0).getBoolean("c2dm_registration_id_sended", false));
	}

	// ---- helpers ----------------------------------------------------------------------------

	private static final int C2DM_MY_STATUS = 7, C2DM_MEDICATIONS = 8;

	/** A new account, logged in, and the app started: it goes straight to its tabs. Returns the e-mail. */
	private String startLoggedIn() throws Exception {
		// The session exists before launch, so the app skips its login screen and goes to the
		// tabs.
		String email = NetworkJobsTest.newAccount();
		NetworkJobsTest.logIn(email, "secret1");
		driver.launch();
		assertTrue(driver.until(() -> driver.top() instanceof TabApplicationActivity));
		NetworkJobsTest.drainSyncs();                               // Home's own syncs
		return email;
	}

	/** Fires the next alarm as the system does at its time, and runs the service its receiver starts. */
	private void fireAlarm() throws Exception {
		// getNextScheduledAlarm removes the alarm from the shadow, so later checks see only alarms
		// that the service scheduled itself.
		alarms().getNextScheduledAlarm().operation.send();
		// The broadcast reaches the receiver only when the main looper runs.
		ShadowLooper.idleMainLooper();
		// Takes the started service off the shadow's queue, so a later call sees only newer
		// starts.
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver starts the service", started);
		runService(started);
	}

	private void runReminderService() throws Exception {
		runService(new Intent(app, LannefenReminderService.class));
	}

	private void runService(Intent intent) throws Exception {
		// create() runs only onCreate; the service's work has to finish by itself and call
		// stopSelf, which the await below waits for.
		LannefenReminderService service = Robolectric.buildService(LannefenReminderService.class, intent).create().get();
		await("the reminder service", () -> shadowOf(service).isStoppedBySelf());
		// Lets the screens react to what the service stored or posted.
		driver.settle();
	}

	/** That time, days and hours later on the calendar (as the app counts them, across clock changes). */
	private static long later(long time, int days, int hours) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Days are added before hours. For example, later(end of day, 3, 8) is the end of the day
		// three dates on plus 8 h, even when a daylight-saving change makes a day 23 or 25 hours
		// long.
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.HOUR, hours);
		return c.getTimeInMillis();
	}

	private void logFatigue(Date when) throws Exception {
		FatigueLogEntityImpl log = NetworkJobsTest.fatigueLog(5, null);
		// Date, created and lastUpdate are all set to the same moment, so whichever one the
		// reminder reads, the log falls on that day.
		log.setDate(when);
		log.setCreated(when);
		log.setLastUpdate(when);
		// Stored straight into local storage, with no sync involved.
		StorageHandler.insertFatigueLogEntity(log);
	}

	private org.robolectric.shadows.ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification notification(int id) {
		// Looked up by the tag C2DMReceiver and the given id.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("C2DMReceiver", id);
	}

	/** A tap on the notification: its intent starts the screen, which the driver follows. */
	private void openNotification(Notification notification) throws Exception {
		notification.contentIntent.send();
		// Follows the screen that the sent intent started.
		driver.follow();
	}

	private void dialogButton(int which) {
		((AlertDialog) driver.dialog()).getButton(which).performClick();
		// Settles first so the click's work is done, then follows any screen it opened.
		driver.settle();
		driver.follow();
	}

	private static Intent message(String landing) {
		// Title, message and landing all carry the landing name, so each push can be told apart.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", landing).putExtra("message", "Open " + landing).putExtra("landing", landing);
	}

	/** Delivers an intent to the app as Google's push service does. */
	private void push(Intent intent) {
		// The app's package is added as the category, as pushes addressed to this app carry;
		// idling the looper delivers the broadcast.
		app.sendBroadcast(intent.addCategory("com.lannefen.cmlmonitor"));
		ShadowLooper.idleMainLooper();
	}

	/** The same user's other device syncing this record (or none) in the facade format; returns the server's reply. */
	private HashMap<?, ?> otherDevice(String record) {
		// Sends -1 as the last sync time, and the reply carries the server's entities even when no
		// record is sent.
		return (HashMap<?, ?>) new RestClientFacade(AddressConstants.SERVER_URL, app)
			.performSync("{\"entities\":[" + record + "],\"server_time_at_last_sync\":-1}", null, null);
	}

	/** A form POST to the backend stand-in, as its README shows with curl. */
	private static void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://monitor-test.devstudio.example/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code makes the request go out; anything but 200 fails the test.
		assertEquals(200, c.getResponseCode());
	}
}
