/*
 * Checks the commons data layer as this app's application sets it up: a fatigue log written
 * through StorageHandler reads back with every field, and JSONSerializer turns entities into JSON
 * and back under the app's wire rules for timestamps, datetimes, booleans, enums and nulls. Each
 * test reaches the application first, because the Factory and the serializer rules come from it.
 * After each test the Factory is destroyed, so the next test starts on a new store.
 */
package com.lannefen.cmlmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.daltelin.framework.serialization.JSONSerializer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;

/** The data layer as the app joins it: the application starts Factory and CanOne, StorageHandler writes and reads. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	/** The next test is a fresh install: its application makes a new Factory on its own database. */
	@After
	public void uninstall() {
		// Without this the next test would reuse this Factory and see the rows written here.
		Factory.destroyInstance();
	}

	@Test
	public void fatigueLogWrittenThroughStorageHandlerIsReadBack() throws Exception {
		// Reading the application makes Robolectric create it, which starts the Factory that
		// StorageHandler writes through.
		assertTrue(RuntimeEnvironment.getApplication() instanceof CMLMonitorApplication);
		Date date = new Date(1700000000000L);
		FatigueLogEntityImpl log = new FatigueLogEntityImpl();
		log.setDate(date);
		log.setLevel(7);
		log.setNote("tired after work");

		StorageHandler.insertFatigueLogEntity(log);

		// No uniqid was set above, so the id is read from the entity after the insert has given it
		// one.
		FatigueLogEntity read = StorageHandler.retrieveFatigueLogEntity(log.getUniqid());
		assertNotNull(read);
		assertEquals(Integer.valueOf(7), read.getLevel());
		assertEquals("tired after work", read.getNote());
		assertEquals(date, read.getDate());
		// Neither type nor live was set on the log, so these check what the entity or the insert
		// fills in.
		assertEquals(LogType.FATIGUE, read.getLogType());
		assertTrue(read.getLive());
	}

	@Test
	public void entityGoesToJsonAndBackWithTheWireRules() throws Exception {
		RuntimeEnvironment.getApplication(); // Factory registers the app's Date and Boolean serializers
		FatigueLogEntityImpl log = new FatigueLogEntityImpl();
		log.setUniqid("u-1");
		log.setLevel(3);
		log.setLive(false);
		log.setLogType(LogType.FATIGUE);
		log.setCreated(new Date(1700000000999L));

		JSONObject json = JSONSerializer.getInstance().getJSON(log);
		// Example: created is 1700000000999 ms, which in whole seconds is 1700000000; the 999 ms
		// are lost, so the round trip below expects 1700000000000.
		assertEquals(1700000000L, json.getLong("created"));   // TIMESTAMP: whole seconds
		assertEquals(0, json.get("live"));                    // booleans as 1/0
		assertEquals("FATIGUE", json.get("type"));            // bind names the key
		assertFalse(json.has("note"));                        // null fields are left out
		assertFalse(json.has("date"));

		// Going through the text form makes the read side work from parsed JSON, as it would from
		// the wire.
		FatigueLogEntityImpl back = JSONSerializer.getInstance().fromJSON(new JSONObject(json.toString()), FatigueLogEntityImpl.class);
		assertEquals("u-1", back.getUniqid());
		assertEquals(Integer.valueOf(3), back.getLevel());
		assertFalse(back.getLive());
		assertEquals(LogType.FATIGUE, back.getLogType());
		assertEquals(new Date(1700000000000L), back.getCreated());
	}

	@Test
	public void datetimeDatesUseTheFormattedString() throws Exception {
		RuntimeEnvironment.getApplication();
		UserInfoEntityImpl user = new UserInfoEntityImpl();
		// Parsed with no zone, so it is local time; the serializer must write it back in the same
		// pattern for the string check to pass.
		Date birth = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("1980-05-17T00:00:00");
		user.setBirthdate(birth);
		user.setShare_to_doctor(true);

		JSONObject json = JSONSerializer.getInstance().getJSON(user);
		assertEquals("1980-05-17T00:00:00", json.get("birthdate"));
		// A true boolean goes out as the number 1.
		assertEquals(1, json.get("share_to_doctor"));

		UserInfoEntityImpl back = JSONSerializer.getInstance().fromJSON(new JSONObject(json.toString()), UserInfoEntityImpl.class);
		assertEquals(birth, back.getBirthdate());
		assertTrue(back.getShare_to_doctor());
	}
}
