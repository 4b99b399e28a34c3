package com.lannefen.cmlmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.LoginActivity;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.enumeration.ResponseCode;
import com.lannefen.commons.enrolment.entity.EnrolmentResponse;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentImpl;
import com.lannefen.commons.enrolment.service.IEnrolmentService;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.synchronize.service.SynchronizeAsyncTask;
import com.lannefen.commons.util.TermsManager;
import com.torvifen.canone.CanOne;
import com.torvifen.canone.Constants;

import backend.BackendServer;

/**
 * The app's network jobs against the backend stand-in, each through the classes the app joins
 * them with: foreground sync between two installs, the terms files, log in and the 401 re-login
 * (Jobs), and the CanOne analytics push (CanOnePush).
 */
@RunWith(Enclosed.class)
public class NetworkJobsTest {

	private static final String PASSWORD = "secret1";

	@RunWith(RobolectricTestRunner.class)
	public static class Jobs {

		@BeforeClass
		public static void startBackend() throws Exception {
			BackendServer.start(80);
		}

		@AfterClass
		public static void stopBackend() {
			BackendServer.stop();
		}

		/** The next test is a fresh install; the syncs this one started finish first. */
		@After
		public void uninstall() throws Exception {
			drainSyncs();
			Factory.destroyInstance();
		}

		@Test
		public void logWrittenOnOneInstallIsSyncedToAnotherInstallOfTheSameAccount() throws Exception {
			String email = newAccount();
			logIn(email, PASSWORD);
			Date date = new Date(1700000000000L);
			FatigueLogEntityImpl log = fatigueLog(6, "tired after the walk");
			log.setDate(date);
			StorageHandler.insertFatigueLogEntity(log);   // starts a sync
			await("the first install's sync", () -> Factory.getInstance().getGeneralPrefs().contains("serverTimeAtLastSync"));

			reinstall();
			logIn(email, PASSWORD);
			assertNull(StorageHandler.retrieveFatigueLogEntity(log.getUniqid()));
			new SynchronizeAsyncTask().execute();        // as HomeActivity.onResume does
			await("the log on the second install", () -> StorageHandler.retrieveFatigueLogEntity(log.getUniqid()) != null);

			FatigueLogEntity read = StorageHandler.retrieveFatigueLogEntity(log.getUniqid());
			assertEquals(Integer.valueOf(6), read.getLevel());
			assertEquals("tired after the walk", read.getNote());
			assertEquals(date, read.getDate());
			assertTrue(read.getLive());
		}

		/** The sync mark is a whole second: a log written after a sync read its rows, in that same second, is still sent. */
		@Test
		public void logWrittenInTheSecondOfTheLastSyncIsSyncedToo() throws Exception {
			String email = newAccount();
			logIn(email, PASSWORD);
			Thread.sleep(1000 - System.currentTimeMillis() % 1000);   // the start of a second
			FatigueLogEntityImpl first = fatigueLog(2, "first"), second = fatigueLog(3, "second");
			StorageHandler.insertFatigueLogEntity(first);
			await("the first log's sync", () -> Factory.getInstance().getGeneralPrefs().contains("clientTimeAtLastSync"));
			StorageHandler.insertFatigueLogEntity(second);
			assertEquals("the second log comes in the second of the sync mark", second.getLastUpdate().getTime() / 1000,
					Factory.getInstance().getGeneralPrefs().getInt("clientTimeAtLastSync", 0));

			reinstall();
			logIn(email, PASSWORD);
			new SynchronizeAsyncTask().execute();
			await("the first log on the second install", () -> StorageHandler.retrieveFatigueLogEntity(first.getUniqid()) != null);
			assertNotNull("the log written in the sync's second", StorageHandler.retrieveFatigueLogEntity(second.getUniqid()));
		}

		@Test
		public void termsFilesAreDownloadedAndAcceptanceFollowsTheServerPerUser() throws Exception {
			String email = newAccount();
			logIn(email, PASSWORD);
			Application app = RuntimeEnvironment.getApplication();

			new TermsManager(app).updateTermsFiles();    // as HomeActivity.onStart does
			File terms = new File(app.getFilesDir(), "terms/terms.html");
			assertEquals(terms.getPath(), TermsManager.getTermsOfServicePath());
			assertEquals(read("stubs/backend/files/terms/terms.html"), read(terms.getPath()));
			assertTrue(new File(app.getFilesDir(), "terms/privacy.html").isFile());
			assertFalse("a new user has not accepted the terms", TermsManager.isAccepted());

			TermsManager.setAccepted();                  // the accept button
			new TermsManager(app).updateTermsFiles();
			assertTrue(TermsManager.isAccepted());

			reinstall();                                 // the same user on another device
			logIn(email, PASSWORD);
			new TermsManager(app).updateTermsFiles();
			assertTrue("the server keeps the user's acceptance", TermsManager.isAccepted());
		}

		@Test
		public void wrongPasswordGivesTheServersRefusalOnBothEnrolmentServices() throws Exception {
			String email = newAccount();
			for (IEnrolmentService service : new IEnrolmentService[] {
					Factory.getInstance().getEnrolmentService(), Factory.getInstance().getEnrolmentCommonsService() }) {
				EnrolmentResponse response = service.login(new EnrolmentImpl(email, "not-" + PASSWORD));
				assertEquals(ResponseCode.KO, response.getCode());
				assertEquals("Wrong e-mail or password.", response.getMsg());
			}
		}

		@Test
		public void lostSessionIsRenewedWithTheStoredCredentials() throws Exception {
			logIn(newAccount(), PASSWORD);
			Factory.getInstance().getCookieStore().clear();   // the session is gone

			CommunityService community = new CommunityService(RuntimeEnvironment.getApplication());
			assertEquals(Integer.valueOf(0), community.getCommunityNotificationsCount());
			assertEquals(200, community.getResponseCode());
		}
	}

	/**
	 * CanOne keeps its state in statics for the life of the process and ignores a second setup, so
	 * a test after others in the same Robolectric sandbox would find it bound to an earlier test's
	 * application. An instrumented-package list that no other test uses gives this class a sandbox
	 * (class loader) of its own: CanOne starts as in a new process, set up by this test's application.
	 */
	@RunWith(RobolectricTestRunner.class)
	@Config(instrumentedPackages = "com.lannefen.cmlmonitor.fresh.canone")
	public static class CanOnePush {

		@BeforeClass
		public static void startBackend() throws Exception {
			BackendServer.start(80);
		}

		@AfterClass
		public static void stopBackend() {
			BackendServer.stop();
		}

		@After
		public void uninstall() {
			Factory.destroyInstance();
		}

		@Test
		public void stepsOfASessionReachTheCollectorAndLeaveTheLocalTable() throws Exception {
			Application app = RuntimeEnvironment.getApplication();   // it has set CanOne up with canone_dev
			CanOne.open();                               // a screen starts
			CanOne.logState("probe_state");
			CanOne.logAction("probe_action");
			CanOne.close();                              // the app goes away
			Thread.sleep(Constants.SESSION_EXPIRATION + 1000);   // CanOne ends the session 5 s after the last close
			CanOne.open();                               // back: the new session files the last one's steps as a log row and pushes
			SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(
					String.format(Constants.DATA_BASE_FILE_NAME, "cmlmonitor-dev")).getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try {
				await("the steps at the collector and no row left", () -> {
					long rows = DatabaseUtils.queryNumEntries(db, "log_table");
					if (rows > 0)
						CanOne.push();
					return rows == 0 && steps().contains("[StateNavigationStepType probe_state, ActionNavigationStepType probe_action]");
				});
			} finally {
				db.close();
				CanOne.close();
			}
		}

		/** The navigation steps of each log the collector received, e.g. "[StateNavigationStepType home_page]". */
		private static List<String> steps() throws Exception {
			List<String> out = new ArrayList<>();
			for (String text : BackendServer.current().pushedLogs()) {
				JSONObject navigation = new JSONObject(text).optJSONObject("Navigation");
				if (navigation == null)
					continue;
				List<String> steps = new ArrayList<>();
				JSONArray list = navigation.getJSONArray("Steps");
				for (int i = 0; i < list.length(); i++)
					steps.add(list.getJSONObject(i).getString("Type") + " " + list.getJSONObject(i).getString("Label"));
				out.add(steps.toString());
			}
			return out;
		}
	}

	// ---- helpers ----------------------------------------------------------------------------

	static FatigueLogEntityImpl fatigueLog(int level, String note) {
		FatigueLogEntityImpl log = new FatigueLogEntityImpl();
		log.setLevel(level);
		log.setNote(note);
		return log;
	}

	/** Registers a new account through the app's enrolment service; returns its e-mail. */
	static String newAccount() throws Exception {
		String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
		EnrolmentResponse response = Factory.getInstance().getEnrolmentService().register(new EnrolmentImpl(email, PASSWORD));
		assertEquals(response.getMsg(), ResponseCode.OK, response.getCode());
		return email;
	}

	/** Logs in on the login screen, as the user does, and waits for it to close with success. */
	static void logIn(String email, String password) throws Exception {
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = screen.get();
		((EditText) login.findViewById(R.id.login_email_edt)).setText(email);
		((EditText) login.findViewById(R.id.login_password_edt)).setText(password);
		login.findViewById(R.id.login_save_btn).performClick();
		await("the login", login::isFinishing);
		assertEquals(-4, shadowOf(login).getResultCode());   // logged in and stored
		screen.pause().stop().destroy();
	}

	/** The app on another device: its data is gone and its application starts again. */
	static void reinstall() throws Exception {
		drainSyncs();
		Factory.destroyInstance();
		Application app = RuntimeEnvironment.getApplication();
		for (String db : app.databaseList())
			app.deleteDatabase(db);
		File[] prefs = new File(app.getDataDir(), "shared_prefs").listFiles();
		for (File f : prefs == null ? new File[0] : prefs)
			app.getSharedPreferences(f.getName().replaceFirst("\\.xml$", ""), 0).edit().clear().commit();
		deleteTree(app.getFilesDir());
		app.onCreate();
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	/** Waits for the sync tasks started so far (AsyncTask runs them one at a time) and their merges. */
	static void drainSyncs() throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (System.nanoTime() < end) {
			CountDownLatch queued = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
			assertTrue("sync tasks still running", queued.await(10, TimeUnit.SECONDS));
			if (shadowOf(Looper.getMainLooper()).isIdle())
				return;
			shadowOf(Looper.getMainLooper()).idle();   // merges, which may start more syncs
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper while background work goes on, until the condition holds (at most 10 s). */
	static void await(String what, Condition condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!condition.holds()) {
			if (System.nanoTime() > end)
				fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
