/*
 * Tests the service classes that reach the server without going through any screen, by calling
 * them directly and checking the keys of the maps they return. Each test inherits from UserJobs,
 * so the backend runs once per class, static singletons are reset before each test, and the
 * install is wiped after it. A test usually logs in through the NetworkJobsTest helpers and then
 * changes shared state the services read. That state is the Factory's cookie store and the
 * "auth_pref" and "graph_pref" preferences. Clearing the cookie store drops the session and sends
 * a service down its log-in-again path.
 */
package com.lannefen.cmlmonitor;

import static com.lannefen.cmlmonitor.NetworkJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;


import com.lannefen.cmlmonitor.datamodel.DoctorEntity;
import com.lannefen.cmlmonitor.datamodel.graph.GraphManager;
import com.lannefen.cmlmonitor.server.AddressConstants;
import com.lannefen.cmlmonitor.server.DoctorVerificationService;
import com.lannefen.cmlmonitor.server.IDologyService;
import com.lannefen.cmlmonitor.server.PhotoTherapyService;
import com.lannefen.cmlmonitor.server.RestClientFacade;
import com.lannefen.cmlmonitor.server.SynchronizeAsyncTask;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.user.entity.UserInfoEntity;

/** The server calls that no screen of the tree makes, as their code makes them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest extends UserJobs {

	/**
	 * The password every account here is created and logged in with. The tests that write a
	 * different one into "auth_pref" are checked against it.
	 */
	private static final String PASSWORD = "secret1";

	/**
	 * Every service is built with this context, and the tests read and write preferences through
	 * it, so the code under test and the assertions share the same stores.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The identity check's six steps, on the profile that Settings saves and the syncs carry into the cmlmonitor store. */
	@Test
	public void identityCheckAnswersFromTheSyncedProfile() throws Exception {
		NetworkJobsTest.logIn(NetworkJobsTest.newAccount(), PASSWORD);
		UserInfoEntity profile = StorageHandler.retrieveUserInfoEntity();
		// The deprecated Date constructor counts years from 1900 and months from zero, so 80 gives
		// the birth year that the first answer set states and the second one contradicts.
		profile.setFirstname("Ann").setLastname("Lee").setStreet("1 Elm St").setState("CA").setZip("94110").setBirthdate(new Date(80, 2, 5));
		profile.setLastUpdate(null);
		StorageHandler.updateUserInfoEntity(null, profile, null);   // as Settings saves it
		// The profile upload is drained before the launch, and the launch's own syncs are drained
		// after it, so the service reads a store that both rounds of syncing have finished
		// writing.
		NetworkJobsTest.drainSyncs();
		new AppDriver(null).launch();                                // Home's resume syncs both stores
		NetworkJobsTest.drainSyncs();

		IDologyService idology = new IDologyService(app);
		// The "idNumber" of this reply is passed on to every later step that asks for one.
		HashMap<Object, Object> verified = idology.verifyIdentity("1234");
		assertEquals("match", verified.get("result"));
		String idNumber = (String) verified.get("idNumber");
		HashMap<String, String> answers = new HashMap<>();
		answers.put("zip.code", "94110");
		answers.put("birth.year", "1980");
		assertEquals("pass", idology.sendInitialAnswers(answers, idNumber).get("result"));
		// Only the birth year changes between the two calls, so the "fail" comes from checking the
		// answers rather than from accepting any answer set.
		answers.put("birth.year", "1981");
		assertEquals("fail", idology.sendInitialAnswers(answers, idNumber).get("result"));
		// The same number that passed verifyIdentity matches, and a shorter one does not.
		assertEquals("1", idology.checkMdrMatch("1234").get("match"));
		assertEquals("0", idology.checkMdrMatch("12").get("match"));
		// A number with an area code is accepted, and the same number without it is refused.
		assertEquals("OK", idology.sendPhoneNumber("415-555-0100").get("code"));
		assertEquals("KO", idology.sendPhoneNumber("555-0100").get("code"));
		// Each question is a map whose "type" is also the key its answer goes under. That is why
		// the answers are cleared and refilled with just "zip.code".
		Object[] challenge = (Object[]) idology.getChallengeQuestions(idNumber).get("questions");
		assertEquals("zip.code", ((HashMap<?, ?>) challenge[0]).get("type"));
		answers.clear();
		answers.put("zip.code", "94110");
		assertEquals("pass", idology.sendChallengeAnswers(answers, idNumber).get("result"));
	}

	@Test
	public void doctorCheckEnrolmentAndSubscriptionsAnswerFromTheirInput() throws Exception {
		DoctorVerificationService doctors = new DoctorVerificationService(app);
		HashMap<Object, Object> found = doctors.verifyDoctor(doctor("Marta", "Quillfeather", "CA"));
		assertEquals("OK", found.get("code"));
		assertEquals("1000000011", ((HashMap<?, ?>) ((Object[]) found.get("matches"))[0]).get("npi_number"));
		// The same name in another state is refused, so the state takes part in the lookup.
		assertEquals("KO", doctors.verifyDoctor(doctor("Marta", "Quillfeather", "NY")).get("code"));

		// The facade is built straight from the server address, with no log-in beforehand.
		RestClientFacade facade = new RestClientFacade(AddressConstants.SERVER_URL, app);
		HashMap<Object, Object> created = facade.enrolmentNew("sub@example.org", PASSWORD);
		assertEquals("OK", created.get("code"));
		// Enrolling the same e-mail a second time is refused.
		assertEquals("KO", facade.enrolmentNew("sub@example.org", PASSWORD).get("code"));
		// With no log-in of its own, the facade's subscription lookup answers for the account that
		// enrolmentNew just created.
		assertEquals(created.get("remote_uid"), facade.retrieveSubscriptions().get("uid"));
	}

	@Test
	public void chartFilesComeWithTheStoredPasswordAndAWrongOneGivesItsMessage() throws Exception {
		NetworkJobsTest.logIn(NetworkJobsTest.newAccount(), PASSWORD);
		Factory.getInstance().getCookieStore().clear();   // the provisioner goes by the e-mail and password it is sent

		// updateGraph(30) reports success by leaving "errcode" unset, and it writes the chart page
		// into the app's files directory.
		HashMap<String, Object> status = new GraphManager(app).updateGraph(30);
		assertNull(status.get("errcode"));
		assertTrue(new File(app.getFilesDir(), "charts/Details.html").exists());

		// The stored password is replaced by a wrong one. "graph_pref" is also cleared, so the
		// second update runs without anything the first one saved there.
		app.getSharedPreferences("auth_pref", 0).edit().putString("password", "wrong").commit();
		app.getSharedPreferences("graph_pref", 0).edit().clear().commit();
		status = new GraphManager(app).updateGraph(30);
		// A refused password comes back as error code 11, together with the app's "chart not
		// available" string.
		assertEquals(11, status.get("errcode"));
		assertEquals(app.getString(R.string.my_chart_not_available_msg), status.get("errstring"));
	}

	/** The background sync's 401: it logs in again with the stored password, or asks for it when the stored one is wrong. */
	@Test
	public void lostSessionIsRenewedOrThePasswordAskedFor() throws Exception {
		String email = NetworkJobsTest.newAccount();
		NetworkJobsTest.logIn(email, PASSWORD);
		// The wrong password is stored before the launch, and the cookies are cleared after it.
		// The launch's own syncs therefore still have a session, and only the sync started below
		// meets the lost session.
		app.getSharedPreferences("auth_pref", 0).edit().putString("password", "wrong").commit();
		AppDriver driver = new AppDriver(null);
		driver.launch();
		Factory.getInstance().getCookieStore().clear();

		// The sync is given the top activity, and that activity is what its log-in dialog is shown
		// over.
		new SynchronizeAsyncTask().execute(driver.top());
		// The check goes through message(), which returns "" when no dialog is showing, so
		// equals() is never called on null.
		await("the login dialog", () -> message(ShadowDialog.getLatestDialog()).equals(app.getString(R.string.login_dialog_message)));
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog comes with the logged-in account's e-mail already filled in.
		assertEquals(email, ((EditText) login.findViewById(R.id.email_edit)).getText().toString());
		((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// A progress dialog after the confirm click shows that the sync went on with the new
		// session.
		await("the sync with the new session", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(app.getString(R.string.synch_data_with_lannefen), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The password typed into the dialog has replaced the wrong one in "auth_pref".
		assertEquals(PASSWORD, app.getSharedPreferences("auth_pref", 0).getString("password", null));
	}

	@Test
	public void photoListAfterTheReloginReportsSuccess() throws Exception {
		NetworkJobsTest.logIn(NetworkJobsTest.newAccount(), PASSWORD);
		Factory.getInstance().getCookieStore().clear();   // the session is gone

		PhotoTherapyService photos = new PhotoTherapyService(app);
		// getImages(0) logs in again by itself after the cookies are cleared, and the 200 it then
		// reports shows that the retry succeeded.
		assertTrue(photos.getImages(0) != null);
		assertEquals(200, photos.getResponseCode());
	}

	/**
	 * Builds a doctor from only the three fields the lookup is given: first name, last name and
	 * state.
	 */
	private static DoctorEntity doctor(String first, String last, String state) {
		HashMap<String, Object> fields = new HashMap<>();
		fields.put("firstname", first);
		fields.put("lastname", last);
		fields.put("state", state);
		return new DoctorEntity(fields);
	}

	/**
	 * Gives "" for no dialog, a hidden dialog, or a dialog without a message view, so the
	 * predicates that call it can compare the result without checking for null.
	 */
	private static String message(Dialog dialog) {
		TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
		return text == null ? "" : text.getText().toString();
	}
}
