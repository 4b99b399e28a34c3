/*
 * Drives the app's start through its real activities with AppDriver, from the launcher through
 * registration or log-in, the app password and Home's tabs. The class starts its own backend once
 * and does not extend UserJobs, so it never resets the static singletons; it only destroys the
 * Factory after each test. The helpers type into views and click them by id, then call
 * app.follow() so that the driver moves on to whatever activity was started. Dialogs are checked
 * by reading the message view of Robolectric's latest dialog.
 */
package com.lannefen.cmlmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.lannefen.commons.LoginActivity;
import com.lannefen.commons.MedicationsActivity;
import com.lannefen.commons.RegisterLoginActivity;
import com.lannefen.commons.RegistrationActivity;
import com.lannefen.commons.SettingsActivity;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentImpl;

/** The app's start as the manifest names it: the launcher, registration, log in, the app password, Home and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a driver of its own.
	 */
	private final AppDriver app = new AppDriver(null);

	@BeforeClass
	public static void startBackend() throws IOException {
		BackendServer.start(80);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** The next test is a fresh install. */
	@After
	public void uninstall() {
		Factory.destroyInstance();
	}

	@Test
	public void launcherShowsRegisterAndLogIn() {
		app.launch();

		// The launcher activity shows both entry buttons before any account exists.
		assertTrue(app.top() instanceof CMLMonitor);
		assertTrue(app.top().findViewById(R.id.register_login_log_in_btn).isShown());
		assertTrue(app.top().findViewById(R.id.register_login_register_now_btn).isShown());
	}

	@Test
	public void registeringReachesHome() {
		app.launch();
		register("new@example.com", "secret2");

		assertOnHome(app);
	}

	@Test
	public void secondStartGoesStraightHome() {
		app.launch();
		register("again@example.com", "secret3");
		assertOnHome(app);

		// A second driver starts over the same Factory state, so the registration just saved sends
		// it straight to Home.
		AppDriver again = new AppDriver(null);
		again.launch();
		assertOnHome(again);
	}

	@Test
	public void existingAccountLogsInOnAFreshInstall() throws Exception {
		// The account is made on the server only, so this install has no local record of it when
		// the log-in screen is used.
		Factory.getInstance().getEnrolmentService().register(new EnrolmentImpl("old@example.com", "secret4"));

		app.launch();
		logIn("old@example.com", "secret4");

		assertOnHome(app);
	}

	@Test
	public void serverRefusalsShowTheServersMessage() throws Exception {
		Factory.getInstance().getEnrolmentService().register(new EnrolmentImpl("taken@example.com", "secret5"));
		app.launch();

		logIn("taken@example.com", "wrong");
		assertDialogSays("Wrong e-mail or password.");
		// A refused log-in keeps the log-in screen open, with the server's message shown over it.
		assertTrue(app.top() instanceof LoginActivity);

		// Cancel goes back to the launcher, which is where the register button below is found.
		click(R.id.login_cancel_btn);
		register("taken@example.com", "other");
		assertDialogSays("This e-mail address is already registered.");
		assertTrue(app.top() instanceof RegistrationActivity);
	}

	@Test
	public void withoutConnectionTheLauncherSaysSo() {
		app.launch();
		// The connection is dropped after the launch, so the launcher's own check refuses the
		// log-in button.
		setConnected(false);
		click(R.id.register_login_log_in_btn);
		assertDialogSays(string(R.string.register_login_connection_required_dialog_msg));
		assertTrue(app.top() instanceof RegisterLoginActivity);

		// the connection drops while the log-in screen is open: LoginActivity gives up with -3
		pressOk(ShadowDialog.getLatestDialog());
		setConnected(true);
		click(R.id.register_login_log_in_btn);
		setConnected(false);
		click(R.id.login_save_btn);
		assertDialogSays(string(R.string.register_login_no_connection_dialog_msg));
		assertTrue(app.top() instanceof RegisterLoginActivity);
	}

	@Test
	public void homeAsksForRequiredSettingsAndEveryTabStarts() {
		app.launch();
		register("home@example.com", "secret7");
		assertOnHome(app);
		// Home is a TabActivity, and focused() gives the activity of its current tab.
		TabActivity tabs = (TabActivity) app.top();
		Activity home = AppDriver.focused(tabs);

		// No settings have been saved for the new account, so the lab results button asks for them
		// instead of opening its screen.
		labResultsButton(home).performClick();
		assertDialogSays(string(R.string.required_settings_dialog_msg));
		assertSame(home, AppDriver.focused(app.top()));   // no log screen opened

		Class<?>[] tabClasses = { HomeActivity.class, MyStatusActivity.class, MedicationsActivity.class, CommunityActivity.class, SettingsActivity.class };
		// The loop walks the tabs from last to first, so every click changes the tab, including
		// the final one back to Home at index 0.
		for (int i = tabClasses.length - 1; i >= 0; i--) {
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
			app.settle();
			assertEquals(tabClasses[i], AppDriver.focused(tabs).getClass());
		}
	}

	@Test
	public void appPasswordGuardsTheLaunch() {
		// A registered user with the app password turned on is stored before the launch, so the
		// launcher asks for that password first.
		RuntimeEnvironment.getApplication().getSharedPreferences("general_pref", Context.MODE_PRIVATE).edit()
			.putBoolean("user_registered", true).putBoolean("password_enabled", true).putString("password", "1234").commit();
		app.launch();

		enterAppPassword("4321");
		assertDialogSays(string(R.string.register_login_wrong_password_dialog_msg));
		// The error dialog must be dismissed before the next password dialog becomes the latest
		// one.
		pressOk(ShadowDialog.getLatestDialog());
		enterAppPassword("1234");

		assertOnHome(app);
	}

	/**
	 * Fills both e-mail fields with the same value and ticks the terms box, then saves.
	 */
	private void register(String email, String password) {
		click(R.id.register_login_register_now_btn);
		assertTrue(app.top() instanceof RegistrationActivity);
		type(R.id.registration_email_edt, email);
		type(R.id.registration_confirm_email_edt, email);
		type(R.id.registration_password_edt, password);
		((CheckBox) app.top().findViewById(R.id.registration_terms_of_use_cbx)).setChecked(true);
		click(R.id.registration_save_btn);
	}

	private void logIn(String email, String password) {
		click(R.id.register_login_log_in_btn);
		assertTrue(app.top() instanceof LoginActivity);
		type(R.id.login_email_edt, email);
		type(R.id.login_password_edt, password);
		click(R.id.login_save_btn);
	}

	/**
	 * The password dialog must already be showing; the helper fails otherwise.
	 */
	private void enterAppPassword(String password) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edt_password_protection)).setText(password);
		pressOk(dialog);
	}

	/** The dialog's button posts its work to the main looper. */
	private void pressOk(Dialog dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the posted click work finish before follow() looks for a
		// new activity.
		ShadowLooper.idleMainLooper();
		app.follow();
	}

	private void click(int id) {
		app.top().findViewById(id).performClick();
		app.follow();
	}

	private void type(int id, String text) {
		((EditText) app.top().findViewById(id)).setText(text);
	}

	/**
	 * Waits for the tab host, then requires that its current tab is Home.
	 */
	private static void assertOnHome(AppDriver driver) {
		assertTrue("Home not reached", driver.until(() -> driver.top() instanceof TabApplicationActivity));
		assertTrue(AppDriver.focused(driver.top()) instanceof HomeActivity);
	}

	/** Waits for a dialog with this message, and fails if another one stays. */
	private void assertDialogSays(String message) {
		// The result of until() is not checked here; the assertEquals after it fails with whatever
		// message is actually showing.
		app.until(() -> message.equals(dialogMessage()));
		assertEquals(message, dialogMessage());
	}

	/**
	 * Gives null when no dialog is showing or the dialog has no message view.
	 */
	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) return null;
		TextView text = dialog.findViewById(android.R.id.message);
		return text == null ? null : text.getText().toString();
	}

	/** Page 0's first button (lab results); both pages of Home's pager use the same button ids. */
	private static View labResultsButton(Activity home) {
		ViewGroup pager = home.findViewById(R.id.awesomepager);
		String label = home.getString(R.string.log_lab_results_btn);
		// Searches each page of the pager and returns the button next to the first "lab results"
		// caption it finds.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (label.equals(((TextView) page.findViewById(R.id.txv_feature_1)).getText().toString()))
				return page.findViewById(R.id.btn_feature_1);
		}
		throw new AssertionError("no lab results button");
	}

	/**
	 * Replaces the active network that the shadowed ConnectivityManager reports with a Wi-Fi
	 * network, either connected or disconnected.
	 */
	private static void setConnected(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
			connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
			connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
