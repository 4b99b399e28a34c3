/*
 * The base class for tests that run jobs against the backend. It starts the backend once per test
 * class. Before each test, it clears by reflection the static singletons that would otherwise keep
 * the first test's context. After each test, it drains running syncs and then destroys the
 * Factory. onHome prepares a logged-in account with its required settings and brings the app to
 * Home, and openFromHome and click then drive Home's buttons.
 */
package com.lannefen.cmlmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.lannefen.cmlmonitor.database.DatabaseConnection;
import com.lannefen.cmlmonitor.database.SqliteDatabase;
import com.lannefen.cmlmonitor.server.Synchronizer;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.user.entity.UserInfoEntity;

/** Jobs against the backend stand-in, each test on a fresh install; onHome starts the app on Home for a new account. */
abstract class UserJobs {

	/**
	 * A new driver for each test instance, which the subclasses share through this field.
	 */
	final AppDriver app = new AppDriver(null);

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(80);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** A fresh process: the cml store, its database and its synchronizer keep the first context in statics. */
	@Before
	public void freshProcess() throws Exception {
		// Each of these classes must have a static field named "instance"; if one does not, the
		// setup fails with NoSuchFieldException. Setting the field to null makes the next use
		// create the object again with this test's context.
		for (Class<?> c : new Class<?>[] { EntityStorage.class, SqliteDatabase.class, DatabaseConnection.class, Synchronizer.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** The next test is a fresh install; the syncs this one started finish first. */
	@After
	public void uninstall() throws Exception {
		// Syncs are drained before the Factory is destroyed, so none of this test's syncs run into
		// the next test's fresh install.
		NetworkJobsTest.drainSyncs();
		Factory.destroyInstance();
	}

	/** A new account logged in with its required settings saved, the app started on Home. */
	String onHome() throws Exception {
		String email = NetworkJobsTest.newAccount();
		// Uses the same password that ServiceCallsTest checks the stored one against.
		NetworkJobsTest.logIn(email, "secret1");
		UserInfoEntity user = StorageHandler.retrieveUserInfoEntity();
		Calendar born = Calendar.getInstance();
		// Calendar.set changes only the date, and the time of day stays as it was when the test
		// ran.
		born.set(1970, Calendar.MAY, 4);
		user.setFirstname("Ann");
		user.setLastname("Lee");
		user.setBirthdate(born.getTime());
		user.setDiagnosis("CML");
		user.setWeight_unit("kg");
		user.setLastUpdate(new Date());   // as the settings screen saves them
		StorageHandler.updateUserInfoEntity(user.getUniqid(), user, null);
		app.launch();
		// Waits for the tab host and for Home to be its current tab.
		assertTrue("Home reached", app.until(() -> app.top() instanceof TabActivity && AppDriver.focused(app.top()) instanceof HomeActivity));
		return email;
	}

	/** Taps the Home button with this label, on whichever page of Home's pager it is; returns the screen it opened. */
	Activity openFromHome(int label, Class<? extends Activity> screen) {
		Activity home = AppDriver.focused(app.top());
		ViewPager pager = home.findViewById(R.id.awesomepager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			// Switches pages without a smooth scroll, so the page is already in place when its
			// cells are read.
			pager.setCurrentItem(page, false);
			for (int c = 0; c < pager.getChildCount(); c++) {
				View cell = pager.getChildAt(c);
				// Only the cell whose left edge equals the pager's scroll position, the page now
				// shown, is searched, through caption slots 1 to 9. For example, after
				// setCurrentItem(1) the scroll position is the second page's left edge.
				for (int n = 1; cell.getLeft() == pager.getScrollX() && n <= 9; n++) {
					TextView caption = cell.findViewById(home.getResources().getIdentifier("txv_feature_" + n, "id", home.getPackageName()));
					// A slot that the layout does not have gives no caption and is passed over.
					// contentEquals compares with the caption's CharSequence without converting
					// it.
					if (caption != null && home.getString(label).contentEquals(caption.getText())) {
						click(cell.findViewById(home.getResources().getIdentifier("btn_feature_" + n, "id", home.getPackageName())));
						// The button must have opened exactly the screen the caller expects.
						assertEquals(screen, app.top().getClass());
						return app.top();
					}
				}
			}
		}
		throw new AssertionError("no Home button " + home.getString(label));
	}

	/** Taps a view and lets what it started run. */
	void click(View v) {
		// Settling before following lets posted work run before the driver looks for a new top
		// activity.
		v.performClick();
		app.settle();
		app.follow();
	}

	static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Expects a showing dialog to have a message view.
		return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches from the decor view, so views anywhere in the window are found.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
