package com.lannefen.cmlmonitor;

import static com.lannefen.cmlmonitor.NetworkJobsTest.await;
import static com.lannefen.cmlmonitor.NetworkJobsTest.drainSyncs;
import static com.lannefen.cmlmonitor.NetworkJobsTest.logIn;
import static com.lannefen.cmlmonitor.NetworkJobsTest.newAccount;
import static com.lannefen.cmlmonitor.NetworkJobsTest.reinstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannefen.commons.AddMedicationActivity;
import com.lannefen.commons.MedicationsActivity;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.synchronize.service.SynchronizeAsyncTask;
import com.lannefen.commons.user.entity.UserInfoEntity;

import backend.BackendServer;

/** Medicines, doctors, Settings and the reminders resting on them, tried through the screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class MedicinesSettingsTest {

	private static final String PASSWORD = "secret1";
	private final AppDriver app = new AppDriver(null);

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(80);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@After
	public void uninstall() throws Exception {
		drainSyncs();
		Factory.destroyInstance();
	}

	/** A changed dosage ends the old entry and starts a new one; both reach another install of the account. */
	@Test
	public void dosageChangeEndsTheOldEntryAndStartsANewOne() throws Exception {
		String email = signedUpWithProfile();
		MedicationsActivity tab = medicationsTab();
		click(tab, R.id.med_txt_add_new);
		item(app.top(), android.R.id.list, 0);
		click(app.top(), R.id.btn_add_med_save);

		item(tab, R.id.current_med_list, 0);
		AddMedicationActivity edit = (AddMedicationActivity) app.top();
		click(edit, R.id.layout_add_med_dosage);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_add_med_dosage)).setText("400");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		click(edit, R.id.btn_add_med_save);
		assertEquals(1, ((ListView) tab.findViewById(R.id.current_med_list)).getCount());

		drainSyncs();
		reinstall();
		logIn(email, PASSWORD);
		new SynchronizeAsyncTask().execute();
		await("both entries on the other install", () -> StorageHandler.retrieveMedicationsHistoryEntities().size() == 2);
		List<CurrentMedLogEntity> history = new ArrayList<>(StorageHandler.retrieveMedicationsHistoryEntities());
		CurrentMedLogEntity old = history.get(0), now = history.get(1);
		assertTrue("the old entry ended", old.getEnd() != null && old.getAmount() == 0.0);
		assertNull("the new entry is current", now.getEnd());
		assertEquals(Double.valueOf(400), now.getAmount());
		assertEquals(old.getCreated(), now.getCreated());
		assertTrue("created is a date of now", now.getCreated().before(new Date()));
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** A new account logged in on this install with the profile's required fields filled in; returns its e-mail. */
	private static String signedUpWithProfile() throws Exception {
		String email = newAccount();
		logIn(email, PASSWORD);
		UserInfoEntity user = StorageHandler.retrieveUserInfoEntity();
		user.setFirstname("Ann");
		user.setLastname("Lee");
		user.setBirthdate(new Date(0));
		user.setDiagnosis("CML");
		Factory.getInstance().getUserInfoEntityManage().update(null, user, null);
		return email;
	}

	private MedicationsActivity medicationsTab() {
		app.launch();
		assertTrue(app.until(() -> app.top() instanceof TabApplicationActivity));
		((TabActivity) app.top()).getTabWidget().getChildTabViewAt(2).performClick();
		app.settle();
		return (MedicationsActivity) AppDriver.focused(app.top());
	}

	private void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		app.follow();
	}

	private void item(Activity screen, int listId, int n) {
		AdapterView<?> list = screen.findViewById(listId);
		list.performItemClick(list.getChildAt(n), n, n);
		app.follow();
	}
}
