/*
 * Runs the config tools and builders against an in-process MongoServer backed by MongoStandIn,
 * started once for the class. Each test uses its own database name, so their collections stay
 * apart. One test runs the command-line entry points with the server URI, one writes configs
 * through the insert/update builder and reads them back through the retrieve builder, and one
 * checks the BLException codes of refused calls.
 */
package com.torvifen.commons.bl.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.torvifen.commons.bl.entity.Response;
import com.torvifen.commons.bl.util.BLException;
import com.torvifen.commons.bl.web.builder.InsertUpdateApplicationConfig;
import com.torvifen.commons.bl.web.builder.RetrieveApplicationConfig;
import com.torvifen.commons.bl.web.controller.AddApplicationConfig;
import com.torvifen.commons.bl.web.controller.MongoController;
import com.torvifen.commons.bl.web.entity.Config;
import com.torvifen.commons.bl.web.entity.impl.ConfigFilterImpl;
import com.torvifen.commons.bl.web.entity.impl.ConfigImpl;
import com.torvifen.commons.dal.web.dao.mongo.DAOMongoDBInsertUpdateConfig;
import com.torvifen.commons.dal.web.dao.mongo.DAOMongoDBRetrieveConfig;

import de.bwaldvogel.mongo.MongoServer;
import mongo.MongoStandIn;

/** The Mongo config tools and builders against the MongoDB stand-in, as their users run them. */
public class ApplicationConfigTest {
	private static MongoServer server;
	private static MongoClient client;
	private static String uri;

	@BeforeClass
	public static void startMongo() throws Exception {
		server = new MongoServer(new MongoStandIn());
		// bind() picks the port. That same port feeds both the URI given to the tools and the
		// client the test uses to inspect the data.
		int port = server.bind().getPort();
		uri = "mongodb://127.0.0.1:" + port;
		client = new MongoClient("127.0.0.1", port);
	}

	@AfterClass
	public static void stopMongo() {
		client.close();
		server.shutdownNow();
	}

	@Test
	public void toolsRebuildTheIndexesAndWriteTheEntry() throws Exception {
		DBCollection coll = client.getDB("price_list_c1").getCollection("application_config");
		// An extra index on the name field before the tools run. The later check shows the tools
		// leave only _id_ and IdUser_1.
		coll.createIndex(new BasicDBObject(Config.NAME, 1));

		MongoController.main(new String[] { uri });
		AddApplicationConfig.main(new String[] { uri });
		AddApplicationConfig.main(new String[] { uri }); // the same user and name: updated, not added

		List<String> indexes = new ArrayList<String>();
		for (DBObject index : coll.getIndexInfo()) indexes.add((String) index.get("name"));
		assertEquals(List.of("_id_", "IdUser_1"), indexes);
		List<DBObject> entries = coll.find().toArray();
		assertEquals(1, entries.size());
		assertEquals("account_info", entries.get(0).get(Config.NAME));
		assertEquals("o%3Aheight%3Dn%253A64", entries.get(0).get(Config.VALUE));
		// The entry the tool writes carries no user id.
		assertNull(entries.get(0).get(Config.ID_USER));
	}

	/** Every field goes through ObjectMapper (ConfigImpl to DAOConfigImpl and back) and MongoSerializer. */
	@Test
	public void configWrittenForAUserIsReadBackForThatUser() throws Exception {
		DB db = client.getDB("roundtrip");
		// User 7 writes the name units twice, so the later call with value g and this fixed date
		// must replace the first. User 8's entry must not appear in user 7's read.
		Date date = new Date(1700000000123L);
		InsertUpdateApplicationConfig.insertUpdateConfig(new ConfigImpl(7L, new Date(), "units", "kg"), new DAOMongoDBInsertUpdateConfig(db));
		InsertUpdateApplicationConfig.insertUpdateConfig(new ConfigImpl(8L, date, "units", "lb"), new DAOMongoDBInsertUpdateConfig(db));
		InsertUpdateApplicationConfig.insertUpdateConfig(new ConfigImpl(7L, date, "units", "g"), new DAOMongoDBInsertUpdateConfig(db));

		// Only the user filter is set; the leading nulls leave the other arguments unset.
		Response<Config> read = RetrieveApplicationConfig.retrieveConfig(null, null, null, null, new ConfigFilterImpl(7L), new DAOMongoDBRetrieveConfig(db));

		assertEquals(Integer.valueOf(1), read.getTotalCount());
		Config config = read.getRecords().iterator().next();
		assertEquals(ConfigImpl.class, config.getClass());
		assertEquals(Long.valueOf(7), config.getIdUser());
		assertEquals("units", config.getName());
		assertEquals("g", config.getValue());
		// The fixed date, with a millisecond part of 123, must come back exactly.
		assertEquals(date, config.getDataUltimaModifica());
	}

	@Test
	public void refusalsGiveTheirCodes() {
		DB db = client.getDB("refusals");
		// A null name, a filter without a user and a first argument of −1 are all refused. The
		// count check after them shows that none of the calls left a document behind.
		assertCode(BLException.ERROR_INVALID_VALUE, () -> InsertUpdateApplicationConfig.insertUpdateConfig(new ConfigImpl(7L, new Date(), null, "kg"), new DAOMongoDBInsertUpdateConfig(db)));
		assertCode(BLException.ERROR_INVALID_VALUE, () -> RetrieveApplicationConfig.retrieveConfig(null, null, null, null, new ConfigFilterImpl(), new DAOMongoDBRetrieveConfig(db)));
		assertCode(BLException.ERROR_UNKNOW, () -> RetrieveApplicationConfig.retrieveConfig(-1, null, null, null, new ConfigFilterImpl(7L), new DAOMongoDBRetrieveConfig(db)));
		assertEquals(0, db.getCollection("application_config").count());
	}

	/**
	 * Like Runnable, but allowed to throw the checked BLException, so the lambdas can call the
	 * builders directly.
	 */
	private interface Call {
		void run() throws BLException;
	}

	/**
	 * Passes only when the call throws BLException with the given code. A call that returns
	 * normally fails the test, and any unchecked exception propagates.
	 */
	private static void assertCode(int code, Call call) {
		try {
			call.run();
			fail("no BLException");
		} catch (BLException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
