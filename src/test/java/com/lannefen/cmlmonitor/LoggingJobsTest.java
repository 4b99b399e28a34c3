package com.lannefen.cmlmonitor;

import static com.lannefen.cmlmonitor.NetworkJobsTest.drainSyncs;
import static com.lannefen.cmlmonitor.NetworkJobsTest.logIn;
import static com.lannefen.cmlmonitor.NetworkJobsTest.newAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lannefen.cmlmonitor.database.DatabaseConnection;
import com.lannefen.cmlmonitor.database.SqliteDatabase;
import com.lannefen.cmlmonitor.datamodel.CurrentMedLogEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomLogEntity;
import com.lannefen.cmlmonitor.datamodel.EntityKey;
import com.lannefen.cmlmonitor.server.Synchronizer;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.customsymptom.entity.impl.CustomSymptomEntityImpl;
import com.lannefen.commons.medication.entity.impl.CurrentMedLogEntityImpl;
import com.lannefen.commons.user.entity.UserInfoEntity;

import backend.BackendServer;

/** Logging from Home and the day list, custom symptoms and questions, as a logged-in user does them. */
@RunWith(RobolectricTestRunner.class)
public class LoggingJobsTest {

	private final AppDriver app = new AppDriver(null);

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
		for (Class<?> c : new Class<?>[] { EntityStorage.class, SqliteDatabase.class, DatabaseConnection.class, Synchronizer.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** The next test is a fresh install; the syncs this one started finish first. */
	@After
	public void uninstall() throws Exception {
		drainSyncs();
		Factory.destroyInstance();
	}

	/** The two local stores meet through the backend: what one writes, Home's sync brings into the other. */
	@Test
	public void homesSyncCarriesRecordsBetweenTheTwoStores() throws Exception {
		logIn(newAccount(), "secret1");
		EntityStorage cml = EntityStorage.getInstance(RuntimeEnvironment.getApplication());
		CustomSymptomEntity symptom = new CustomSymptomEntity(new EntityKey(UUID.randomUUID().toString()));
		symptom.setName("itchy eyes");
		cml.save(symptom);
		CustomSymptomLogEntity log = new CustomSymptomLogEntity(new EntityKey(UUID.randomUUID().toString()));
		log.setRefCustomSymptom(symptom.getEntityKey());
		log.setLevel(7);
		log.setDate(new Date(1700000000000L));
		cml.save(log);
		StorageHandler.insertCustomSymptomEntity(new CustomSymptomEntityImpl("hiccups", null, null, true, null));
		CurrentMedLogEntityImpl med = new CurrentMedLogEntityImpl(400.0, "mg", "1", "daily", new Date(1700000000000L), null,
				"98E7898F-5EC7-40D8-92D1-E8F831D7A6BF", new Date(1700500000000L), 7, null, null, null, null, null);
		StorageHandler.insertCurrentMedLogEntity(med);
		UserInfoEntity profile = StorageHandler.retrieveUserInfoEntity();
		profile.setFirstname("Ann");
		profile.setBirthdate(new Date(80, 4, 1));
		profile.setLastUpdate(null);
		StorageHandler.updateUserInfoEntity(null, profile, null);
		drainSyncs();

		app.launch();                                     // Home: its resume syncs both stores
		drainSyncs();

		com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity arrived = StorageHandler.retrieveCustomSymptomLogEntity(log.getEntityKey().asString());
		assertNotNull("the custom-symptom log in the commons store", arrived);
		assertEquals(Integer.valueOf(7), arrived.getLevel());
		assertEquals(new Date(1700000000000L), arrived.getDate());
		assertEquals("itchy eyes", StorageHandler.retrieveCustomSymptomEntity(arrived.getRefCustomSymptom()).getName());
		assertTrue("the commons symptom in the custom-symptom list", cml.getAllCustomSymptomEntities().toString().contains("Hiccups"));
		CurrentMedLogEntity refill = (CurrentMedLogEntity) cml.getEntity("hae_current_med", med.getUniqid());
		assertEquals(Double.valueOf(400.0), refill.getAmount());
		assertEquals(new Date(1700500000000L), refill.getRefillReminder());
		assertEquals("Ann", cml.getUserInfoEntity().getFirstname());
		assertEquals(new Date(80, 4, 1), cml.getUserInfoEntity().getBirthdate());
	}
}
