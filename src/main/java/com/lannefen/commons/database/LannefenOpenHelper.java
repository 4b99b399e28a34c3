/*
 * Builds the app's local SQLite database the first time it is opened. It creates every table, then
 * the views that join the shared log table to each detail table, then seeds fixed reference rows.
 * SQLiteOpenHelper calls onCreate once, when no database file exists, and onCreate hands off to
 * operationsForVersion1, which keeps a set order because the views and seed inserts need their
 * tables. SQLiteOpenHelper runs onCreate inside a transaction, so an execSQL statement that throws
 * leaves no half-built schema behind. onUpgrade and onOpen have empty bodies, so later opens leave
 * the schema and rows as they are.
 */
package com.lannefen.commons.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LannefenOpenHelper extends SQLiteOpenHelper  {
	
	/**
	 * File name inside the app's databases directory, where SQLiteOpenHelper opens or creates it.
	 * Changing it starts a new, empty database, and nothing here deletes the old file.
	 */
	private static final String DATABASE_NAME = "lannefen.sqlite";
	/**
	 * SQLiteOpenHelper stores this number in the database file. A new file gets onCreate, and a
	 * stored number lower than this one triggers onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	
	//constructor
	public LannefenOpenHelper(Context ctx)
	{
		// The null factory makes the helper use the default cursor factory. Nothing is opened
		// here; the file is created or opened on the first getWritableDatabase or
		// getReadableDatabase call.
		super(ctx,DATABASE_NAME,null,DATABASE_VERSION);
	}
	/**
	 * Called by SQLiteOpenHelper only when the database file does not yet exist, inside a
	 * transaction that the helper commits after this returns.
	 */
	public void onCreate(SQLiteDatabase db) 
	{
		operationsForVersion1(db);		
	}
	
	
	/**
	 * Runs when the stored version is below DATABASE_VERSION. With the body empty, such an upgrade
	 * only records the new version number and changes no table.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}
	
	/**
	 * Tables come first because the views select from them and every fill step inserts into them.
	 * A fill step that ran before its table existed would throw and roll back the whole onCreate
	 * transaction.
	 */
	private void operationsForVersion1(SQLiteDatabase db)
	{
		createAllTable(db); 
		createAllViews(db);
		fill_level_table (db);
		fill_med_table (db);
		fill_user_info (db);
		fill_body_locations(db);

	}

	public void onOpen(SQLiteDatabase db) 
	{
	}	

	
	///////////////////////////////////////////////
	// create tables, one at a time
	private void createAllTable(SQLiteDatabase db)
	{
		// Holds per-day counts and averages. AUTOINCREMENT means SQLite tracks the highest id in
		// sqlite_sequence, so the id of a deleted row is never handed out again.
		db.execSQL("CREATE TABLE cml_status (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"day TEXT, " +
				"logsRashNumber INTEGER, " +
				"logsGIStomachIssueNumber INTEGER, " +
				"logsJointPainNumber INTEGER, " +
				"fatigueAverage REAL, " +
				"moodAverage REAL, " +
				"nauseaAverage REAL, " +
				"myqol REAL, " +
				"lastUpdate INTEGER default 0)") ;
		// Shared header for every log entry. A log entry is a row here plus a row in one log_*
		// detail table with the same uniqid. SQLite ignores the length in TEXT(25), so longer type
		// strings are stored whole.
		db.execSQL("CREATE TABLE log (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , " +
				"live INTEGER default 1, " +
				"lastUpdate INTEGER default 0, " +
				"type TEXT(25), " +
				"created INTEGER )") ;
		// id INTEGER PRIMARY KEY aliases the rowid. The inserts in fill_level_table give no id, so
		// on a fresh table they get 1, 2, 3 and so on in insert order.
		db.execSQL("CREATE TABLE level (" +
				"id INTEGER PRIMARY KEY, " +
				"type TEXT(25), " +
				"state TEXT(25), " +
				"value REAL)") ;
				
		// refMed, like refCustomSymptom below, is a plain TEXT column with no REFERENCES clause.
		// SQLite therefore checks nothing about the value it holds.
		db.execSQL("CREATE TABLE log_current_medication (" +
				"uniqid TEXT PRIMARY KEY NOT NULL ," +
				"amount REAL, " +
				"unit TEXT, " +
				"times TEXT, " +
				"frequency TEXT, " +
				"start INTEGER, " +
				"end INTEGER, " +
				"refMed TEXT default \"\", " +
				"refillReminder INTEGER default 0," +
				"reminderRecurrence INTEGER default 0 )") ;
		
		// state takes its default string when an insert omits the column. NOT NULL still rejects
		// an explicit null.
		db.execSQL("CREATE TABLE log_question (" +
				"uniqid TEXT PRIMARY KEY NOT NULL, " +
				"question TEXT, " +
				"answer TEXT, " +
				"date INTEGER, " +
				"state TEXT NOT NULL DEFAULT \"pending\" )") ;

		// Other tables with live and lastUpdate give lastUpdate a default of 0. This one has none,
		// so a row inserted without lastUpdate stores null.
		db.execSQL("CREATE TABLE custom_symptom (" +
				"uniqid TEXT PRIMARY KEY NOT NULL ," +
				"live INTEGER default 1, " +
				"lastUpdate INTEGER, " +
				"name TEXT, " +
				"desc TEXT )") ;
		
		// NOT NULL on refCustomSymptom forces each symptom entry to carry some value there;
		// nothing else constrains that value.
		db.execSQL("CREATE TABLE log_custom_symptom (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"level INTEGER, " +
				"refCustomSymptom TEXT NOT NULL )") ;


		// Seeded by fill_med_table. live defaults to 1 and lastUpdate to 0, the same values the
		// seed rows also set explicitly.
		db.execSQL("CREATE TABLE medication (" +
				"uniqid TEXT PRIMARY KEY NOT NULL, " +

				"live INTEGER default 1, " +
				"lastUpdate INTEGER default 0, " +

				"name TEXT )") ;

		// Profile table seeded with one row by fill_user_info. Columns the seed omits stay null,
		// except those with defaults: live is 1, share_to_doctor is 0 and email_notification holds
		// the default string.
		db.execSQL("CREATE TABLE user_info (" +
				"uniqid TEXT PRIMARY KEY NOT NULL, " +
				"live INTEGER default 1, " +
				"lastUpdate INTEGER default 0, " +

				"uid INTEGER, " +
				"username TEXT, " +
				"firstname TEXT," +
				"lastname TEXT, " +
				"birthdate TEXT, " +
				"gender TEXT, " +
				"weight REAL, " +
				"weight_unit TEXT, " +
				"height REAL, " +
				"height_unit TEXT, " +
				"email TEXT, "+
				"diagnosis TEXT, " +
				"diagnosed_other TEXT, " +
				"diagnoseddate TEXT, " +
				"ethnicity TEXT, " +
				"religious_affiliation TEXT, " +
				"street TEXT, " +
				"city TEXT, " +
				"zip TEXT, " +
				"state TEXT, " +
				"country TEXT, " +
				"phone TEXT, " +
				"share_to_doctor INTEGER default 0, " +
				"meds_survey TEXT, " +
				"email_notification TEXT(10) DEFAULT \"enabled\", " +
				"features TEXT )") ;
		
		// Like the other log_* tables, this keeps only type-specific fields. The date column has
		// no default, so it is null unless the insert sets it.
		db.execSQL("CREATE TABLE log_stress (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"level INTEGER )") ;

		// No view joins this table to log, so it is read on its own and has no matching log row.
		db.execSQL("CREATE TABLE doctor (" +
				"uniqid TEXT PRIMARY KEY NOT NULL, " +

				"live INTEGER default 1, " +
				"lastUpdate INTEGER default 0, " +

				"firstname TEXT, " +
				"lastname TEXT, " +
				"state TEXT, " +
				"npiNumber TEXT, " +
				"email TEXT, " +
				"phone TEXT )") ;

		db.execSQL("CREATE TABLE log_mood (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"mood TEXT, " +
				"otherMood TEXT, " +
				"level INTEGER )") ;

		db.execSQL("CREATE TABLE log_nausea (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"level INTEGER )") ;

		db.execSQL("CREATE TABLE log_fatigue (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"level INTEGER )") ;

		db.execSQL("CREATE TABLE log_gi_stomach_issue (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"value TEXT, " +
				"otherValue TEXT )") ;


		db.execSQL("CREATE TABLE log_lab_result (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"b2a2 REAL, " +
				"b3a2 REAL, " +
				"bcrabl REAL )") ;

		db.execSQL("CREATE TABLE log_weight (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"value REAL )") ;

		db.execSQL("CREATE TABLE log_joint_pain (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"level INTEGER, " +
				"location TEXT )") ;


		db.execSQL("CREATE TABLE log_rash (" +
				"uniqid TEXT PRIMARY KEY NOT NULL , "+
				"date INTEGER," +
				"note TEXT, " +
				"location TEXT )") ;

		// SQLite's affinity rules give VARCHAR TEXT affinity and DATE NUMERIC affinity. A start
		// value such as a date string that is not a number is kept as text, while a numeric value
		// is stored as a number.
		db.execSQL("CREATE TABLE log_hospitalization (" +
				"uniqid VARCHAR PRIMARY KEY NOT NULL, " +
				"icu INTEGER, " +
				"note TEXT, " +
				"start DATE, " +
				"end DATE )") ;
		
		db.execSQL("CREATE TABLE body_location (" +

				"uniqid TEXT PRIMARY KEY NOT NULL, "+
				"desc TEXT )") ;
		
	}

	private void createAllViews(SQLiteDatabase db)
	{

		// Each view is an inner join on uniqid, so it lists only entries that have both a log row
		// and a detail row. A log row whose detail insert never happened is missing from every
		// view. Both tables contribute uniqid, so each view row carries that column twice.
		db.execSQL("CREATE VIEW current_med_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_current_medication B " +
				"WHERE A.uniqid=B.uniqid") ;
		
		db.execSQL("CREATE VIEW question_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_question B " +
				"WHERE A.uniqid=B.uniqid") ;	
		
		db.execSQL("CREATE VIEW custom_symptom_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_custom_symptom B " +

				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW stress_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_stress B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW mood_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_mood B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW nausea_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_nausea B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW fatigue_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_fatigue B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW gi_stomach_issue_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_gi_stomach_issue B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW lab_result_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_lab_result B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW weight_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_weight B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW joint_pain_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_joint_pain B " +
				"WHERE A.uniqid=B.uniqid") ;

		db.execSQL("CREATE VIEW rash_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_rash B " +
				"WHERE A.uniqid=B.uniqid") ;

		// Joins the TEXT uniqid in log to the VARCHAR one here. Both columns have TEXT affinity,
		// so the equality compares the stored strings as text.
		db.execSQL("CREATE VIEW hospitalization_log_view " +
				"AS " +
				"SELECT A.*, B.* " +
				"FROM log A, log_hospitalization B " +
				"WHERE A.uniqid=B.uniqid") ;
	}

	/**
	 * Adds eleven stress rows with states "0" through "10". state is TEXT and value is REAL, so
	 * the last row holds state '10' and value 10.0. Compared as text, '10' sorts before '2';
	 * ordering by value sorts the rows numerically.
	 */
	private void fill_level_table(SQLiteDatabase db)
	{
		// SQLite reads these double-quoted values as string literals only because they match no
		// column name. A column with the same name would be read in place of the string.
		db.execSQL("INSERT INTO level " +
				"(" +
				"type, " +
				"state, " +
				"value" +
				") values " +
				"(\"stress\",\"0\",0.000000)") ;
		
		db.execSQL("INSERT INTO level " +
				"(" +
				"type, " +
				"state, " +
				"value" +
				") values " +
				"(\"stress\",\"1\",1.000000)") ;
		
		db.execSQL("INSERT INTO level " +
				"(" +
				"type, " +
				"state, " +
				"value" +
				") values " +
				"(\"stress\",\"2\",2.000000)") ;
		
			db.execSQL("INSERT INTO level " +
				"(" +
				"type, " +
				"state, " +
				"value" +
				") values " +
				"(\"stress\",\"3\",3.000000)") ;
			
			db.execSQL("INSERT INTO level " +
					"(" +
					"type, " +
					"state, " +
					"value" +
					") values " +
					"(\"stress\",\"4\",4.000000)") ;
			
			db.execSQL("INSERT INTO level " +
					"(" +
					"type, " +
					"state, " +
					"value" +
					") values " +
					"(\"stress\",\"5\",5.000000)") ;
			
			db.execSQL("INSERT INTO level " +
					"(" +
					"type, " +
					"state, " +
					"value" +
					") values " +
					"(\"stress\",\"6\",6.000000)") ;
			
			db.execSQL("INSERT INTO level " +
					"(" +
					"type, " +
					"state, " +
					"value" +
					") values " +
					"(\"stress\",\"7\",7.000000)") ;
			
			db.execSQL("INSERT INTO level " +
					"(" +
					"type, " +
					"state, " +
					"value" +
					") values " +
					"(\"stress\",\"8\",8.000000)") ;
			
			db.execSQL("INSERT INTO level " +
					"(" +
					"type, " +
					"state, " +
					"value" +
					") values " +
					"(\"stress\",\"9\",9.000000)") ;
			
			db.execSQL("INSERT INTO level " +
					"(" +
					"type, " +
					"state, " +
					"value" +
					") values " +
					"(\"stress\",\"10\",10.000000)") ;
		
	}

	/**
	 * Inserts nineteen medication rows, each with live 1, lastUpdate 0 and a fixed uniqid written
	 * into the code rather than generated. uniqid is the primary key, so running this twice on the
	 * same table would fail at the first repeated key. onCreate runs it once per new file.
	 */
	private void fill_med_table(SQLiteDatabase db)
	{
		
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Agrylin\",0,\"98E7898F-5EC7-40D8-92D1-E8F831D7A6BF\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Bosulif\",0,\"14D88EF2-89F9-4930-95D9-F6CFD957B406\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Busuflex\",0,\"15B7926B-0488-4FD6-A0FA-AAAF3F41B36D\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Cytosar-U\",0,\"69F4E98B-981F-4360-B1A8-585D721E1498\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Cytoxan\",0,\"9F6C342B-55AD-4E88-B4CB-5C01A280485A\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Cytoxan Lyophilized\",0,\"95024ABC-6119-45F4-816E-DAACEAD97C58\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Droxia\",0,\"54CE8E69-03C3-4F29-BF48-AC1962CACF6B\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Fludara\",0,\"16744773-69A2-42AD-987C-025EC55D3A18\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Gleevec\",0,\"08F60AB3-10C9-461F-B8B3-FED607878068\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Hydrea\",0,\"D3548158-4161-4AC5-B9A0-247D56FB24A8\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Iclusig\",0,\"EE1914D2-4E79-4E90-8791-6397506DAAED\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Myleran\",0,\"B0211730-5884-43B1-A0F3-E9DECE4BEB87\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Neosar\",0,\"775B87F0-A7B4-4C02-A7CC-33CBD66BE4AB\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"PegIntron\",0,\"B50E305C-C05C-4024-93BF-B6185181EE70\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Roferon-A\",0,\"8E20FFFE-124E-41D0-9345-0E374F73F03F\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Sprycel\",0,\"3BC013C4-4A11-4BB0-BA0B-1432E33D5603\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Synribo\",0,\"7C9DBB51-EF26-458A-991F-B02841F49FAC\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Tarabine PFS\",0,\"4639CBB6-03BF-418F-96DA-5B458BA2C448\",1)") ;
		db.execSQL("INSERT INTO medication (name, lastUpdate, uniqid, live) values (\"Tasigna\",0,\"958274DF-E304-4426-9EDD-765A46A98888\",1)") ;
	}
	/**
	 * Inserts twenty-six body locations with fixed uniqid keys, so every install pairs the same
	 * key with the same desc. The desc strings are upper case with hyphens. SQLite's default =
	 * comparison is case-sensitive, so any lookup by desc must use that exact form.
	 */
	private void fill_body_locations(SQLiteDatabase db)
	{
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"HEAD\",\"AE0D642B-72B5-4B9D-BE50-2DDA60571747\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LIPS\",\"C485AD6B-62A9-41C9-856B-F6998F89DC1D\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"TONGUE\",\"3D45AEFA-FA35-429C-9DBA-52BF05759C51\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"MOUTH\",\"9DE3AD39-E305-4B6B-AAC9-62267EA21CA5\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"THROAT\",\"90BFDF29-F561-4790-967E-826549EF3F8B\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"CHEST\",\"B34AD181-1977-4315-B9A0-4213C30E3312\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"ABDOMEN\",\"C951F932-0ED0-49A6-8D6C-26DF4CDA9354\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-ARM\",\"FC88B087-B683-4341-8301-8567DB7D61C4\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-HAND\",\"5827DB89-4262-41A2-AAFD-2A10233977D0\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-ARM\",\"835767BA-A18C-4853-95FE-94629CAB2E1E\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-HAND\",\"93D57843-54B2-4CF5-9B90-D0D4FF068452\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"PELVIC-AREA\",\"09A571D3-816F-4681-8185-B1C095A90D6B\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-LEG\",\"1EE31258-73C1-437A-A2DB-63937BF9A554\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-FOOT\",\"2C2128F1-F8F0-4693-BADD-BB3A801359AD\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-LEG\",\"8CF68EB4-0F69-4964-BD19-0F1DDB0DE72B\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-FOOT\",\"2222F5EC-1C6E-4CE0-BE41-7AB1002A627B\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-ANKLE\",\"00CD0238-88F9-4953-9244-3CBB6FDC75FD\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-ANKLE\",\"5ABDA45B-C386-4ABE-9609-15FD043469AF\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-KNEE\",\"C7B829C5-E5F2-4657-8F2A-173495C55FE7\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-KNEE\",\"CCF0FDB4-F217-48D6-8048-D6201E91BE4B\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-HIP\",\"1C92CEE1-CBBE-4685-8335-BEFDF5B55516\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-HIP\",\"C1D263C3-2183-443A-9000-82A516217766\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"LEFT-WRIST\",\"C91B6990-C69B-45D0-BA76-D0840B8A13A2\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"RIGHT-WRIST\",\"8610DEE9-CDF0-4AAD-8833-32D66F286B02\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"NECK\",\"07DD8A6D-830F-4B6D-8E0A-6449CB116E3C\")") ;
		db.execSQL("INSERT INTO body_location (desc, uniqid) values (\"BACK\",\"FB356B8C-C4E6-421C-A2F4-528B01537C3F\")") ;

	}

	/**
	 * Seeds the single profile row with uid 0, lastUpdate 0, a fixed diagnosis string and a uniqid
	 * literal written here. Every other column takes its default or null.
	 */
	private void fill_user_info(SQLiteDatabase db)
	{
		db.execSQL("INSERT INTO user_info " +
				"(" +
				"uniqid," +
				"uid," +
				"lastUpdate," +
				"diagnosis" +

				") values " +
				"(" +
				"\"\"," +
				"0," +
				"0," +
				"\"CML\"" +
				")") ;

	}


}
