/*
 * Holds the SQLite schema as constants. Each table name is paired with a CREATE TABLE statement
 * that concatenates that same name, so the pair stays in step when a name changes. Most tables
 * keyed by a caller-supplied text uniqid also carry lastUpdate (default 0) and live (default 1).
 * The status tables and the level table use integer ids instead. SqliteDatabase refers to these
 * constants when creating tables, but its seed inserts spell the table names out literally, so a
 * rename here must be repeated there.
 */
package com.lannefen.cmlmonitor.database;

public class DatabaseConstants {

	public static final String HAE_STATUS_TABLE  = "hae_status";
	/**
	 * AUTOINCREMENT makes SQLite hand out ids that are never reused, even after deletes; DATE is
	 * not a distinct SQLite type, so day is stored by column affinity.
	 */
	public static final String HAE_STATUS_TABLE_DATABASE_CREATE	  = "CREATE TABLE "+HAE_STATUS_TABLE+" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
	                                                     "day DATE, "+
	                                                     "attacks_per_day DOUBLE, "+
	                                                     "mild_attacks DOUBLE, "+
	                                                     "moderate_attacks DOUBLE, "+
	                                                     "severe_attacks DOUBLE, "+
	                                                     "attacks_avg DOUBLE, "+
	                                                     "lastUpdate INTEGER default 0)";

	public static final String HAE_LOG_TABLE 	  =  "hae_log";
	/**
	 * uniqid is not an integer key, so SQLite generates nothing for it; every insert must supply a
	 * distinct value or fail the NOT NULL primary key.
	 */
	public static final String HAE_LOG_TABLE_DATABASE_CREATE	  =  "CREATE TABLE "+HAE_LOG_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL , " +
											"type VARCHAR(25), " +
											"created DATE, "+
											"lastUpdate INTEGER default 0," +
											"logGroup VARCHAR default \"\", " +
											"live INTEGER default 1)";

	public static final String	HAE_LEVEL_TABLE  = "hae_level";
	/**
	 * INTEGER PRIMARY KEY aliases the rowid, so id is filled in when omitted; the seed in
	 * SqliteDatabase relies on this and inserts only type, state and value.
	 */
	public static final String	HAE_LEVEL_TABLE_DATABASE_CREATE	  = "CREATE TABLE "+HAE_LEVEL_TABLE+" (id INTEGER PRIMARY KEY, "+
											"type VARCHAR(25), "+
											"state VARCHAR(25), "+
											"value DOUBLE)";

	public static final String	HAE_CURRENT_MED_TABLE  = "hae_current_med";
	/**
	 * The schedule fields are unconstrained columns; refMed, refillReminder and reminderRecurrence
	 * take their defaults when an insert leaves them out.
	 */
	public static final String	HAE_CURRENT_MED_TABLE_DATABASE_CREATE	  = "CREATE TABLE "+HAE_CURRENT_MED_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL ," +
											"amount DOUBLE, "+
											"unit TEXT, "+
											"times TEXT, "+
											"frequency TEXT, "+
											"start DATE, "+
											"end DATE, "+
											"refMed VARCHAR default \"\", "+
											"refillReminder INTEGER default 0,"+
											"reminderRecurrence INTEGER default 0, "+
											"lastUpdate INTEGER default 0, "+
											"live INTEGER default 1)";
	
	public static final String	HAE_APPLICATION_INFO_TABLE  = "hae_application_info";
	/**
	 * Declares no key column; SqliteDatabase seeds it with one row of client time 1, server time
	 * -1 and db_version_number 1.
	 */
	public static final String  HAE_APPLICATION_DATABASE_CREATE   = "CREATE TABLE "+HAE_APPLICATION_INFO_TABLE+" (client_time_at_last_sync INTEGER, "+
																						"server_time_at_last_sync INTEGER, "+
																						"db_version_number INTEGER)";
	
	public static final String	HAE_QUESTION_TABLE  = "hae_question";	
	public static final String  HAE_QUESTION_TABLE_DATABASE_CREATE  = "CREATE TABLE "+HAE_QUESTION_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL, "+
																						"question TEXT, "+
																						"answer TEXT, "+
																						"date DATE, "+
																						"state TEXT NOT NULL DEFAULT pending, "+
																						"lastUpdate INTEGER default 0, " +
																						"live INTEGER default 1)";
	
	public static final String	HAE_CUSTOM_SYMPTOM_TABLE  = "hae_custom_symptom";	
	/**
	 * Unlike the other uniqid tables, lastUpdate has no default here, so it stays NULL when an
	 * insert omits it.
	 */
	public static final String  HAE_CUSTOM_SYMPTOMS_DATABASE_CREATE  = "CREATE TABLE "+HAE_CUSTOM_SYMPTOM_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL ," +
																						"name TEXT, "+
																						"desc TEXT, " +
																						"lastUpdate INTEGER, " + 
																						"live INTEGER default 1)";

	public static final String	HAE_LOG_CUSTOM_SYMPTOM_TABLE = "hae_log_custom_symptom";
	/**
	 * refCustomSymptom is NOT NULL, so an insert must supply it; no foreign key is declared, so
	 * SQLite does not check it against any other table.
	 */
	public static final String	HAE_LOG_CUSTOM_SYMPTOMS_DATABASE_CREATE = "CREATE TABLE "+HAE_LOG_CUSTOM_SYMPTOM_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL , "+
																							"date DATE," +
																							"note TEXT, "+
																							"level INTEGER, "+
																							"refCustomSymptom VARCHAR NOT NULL, " +
																							"lastUpdate INTEGER default 0, " +
																							"live INTEGER default 1)";
	
	public static final String 	CML_STATUS_TABLE = "cml_status";
	/**
	 * Differs from hae_status: day is TEXT, the per-day counts are INTEGER and the averages REAL,
	 * still keyed by an AUTOINCREMENT id.
	 */
	public static final String	CML_STATUS_TABLE_DATABASE_CREATE = "CREATE TABLE "+CML_STATUS_TABLE+" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
																		"day TEXT, "+
																		"logsRashNumber INTEGER, " +
																		"logsStomachIssueNumber INTEGER, " +
																		"logsJointPainNumber INTEGER, " +
																		"fatigueAverage REAL, " +
																		"moodAverage REAL, " +
																		"lastUpdate INTEGER default 0)";
	
	public static final String	HAE_MED_TABLE = "hae_med"; 
	public static final String	HAE_MED_TABLE_DATABASE_CREATE = "CREATE TABLE "+HAE_MED_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL ,"+
																	"name TEXT, "+
																	"lastUpdate INTEGER default 0, "+
																	"live INTEGER default 1)";
	
	public static final String	HAE_USER_INFO_TABLE = "hae_user_info";
	/**
	 * Every column except uniqid and uid has a default, so the seed row in SqliteDatabase, which
	 * sets only uniqid, uid and lastUpdate, gets the rest filled in; share_to_doctor is missing
	 * here because the version 3 step adds it with ALTER TABLE.
	 */
	public static final String	HAE_USER_INFO_DATABASE_CREATE = "CREATE TABLE "+HAE_USER_INFO_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL,"+
																			"firstname text DEFAULT \"\","+
																			"lastname text DEFAULT \"\", "+
																			"username text DEFAULT \"\", "+
																			"birthdate DATE DEFAULT \"\", "+
																			"gender TEXT DEFAULT \"\", "+
																			"weight TEXT DEFAULT \"\", "+
																			"weight_unit TEXT DEFAULT \"\", "+
																			"email TEXT DEFAULT \"\", "+
																			"diagnosis TEXT DEFAULT \"\", "+
																			"diagnosed_other TEXT DEFAULT \"\", "+
																			"diagnoseddate DATE DEFAULT \"\", "+
																			"street TEXT DEFAULT \"\", "+
																			"city TEXT DEFAULT \"\", "+
																			"state TEXT DEFAULT \"\", "+
																			"zip TEXT DEFAULT \"\", "+
																			"meds_survey TEXT DEFAULT \"\", "+
																			"uid INTEGER, "+
																			"features text DEFAULT \"\", "+
																			"phone text DEFAULT \"\", "+
																			"email_notification VARCHAR(10) DEFAULT \"enabled\", "+
																			"height REAL default 0.0, "+
																			"height_unit TEXT DEFAULT \"\", "+
																			"lastUpdate INTEGER default 0, "+
																			"live INTEGER default 1)";
	
	public static final String	HAE_LOG_STRESS_TABLE = "hae_log_stress";
	/**
	 * Same layout as hae_log_custom_symptom without the reference column.
	 */
	public static final String	HAE_LOG_STRESS_DATABASE_CREATE = "CREATE TABLE "+HAE_LOG_STRESS_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL , "+
																			"date DATE,"+
																			"note TEXT, "+
																			"level INTEGER, "+
																			"lastUpdate INTEGER default 0, " +
																			"live INTEGER default 1)";
	
	public static final String	HAE_ATTACK_LOCATION_TABLE = "hae_attack_location";
	public static final String	HAE_ATTACK_LOCATION_TABLE_DATABASE_CREATE = "CREATE TABLE "+HAE_ATTACK_LOCATION_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL ,"+
																			"desc TEXT, "+
																			"lastUpdate INTEGER default 0, "+
																			"live INTEGER default 1)";	
	
	public static final String	HAE_LOG_ATTACK_TABLE = "hae_log_attack";
	/**
	 * location is a plain text column with a default; no constraint ties it to
	 * hae_attack_location.
	 */
	public static final String	HAE_LOG_ATTACK_TABLE_DATABASE_CREATE = "CREATE TABLE "+HAE_LOG_ATTACK_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL ," +
																			"level INTEGER, "+
																			"note TEXT, "+
																			"start DATE, "+
																			"end DATE, "+
																			"location VARCHAR default \"\"," +
																			"lastUpdate INTEGER default 0, " +
																			"live INTEGER default 1)";
	
	public static final String	HAE_LOG_HOSPITALIZATION_TABLE = "hae_log_hospitalization";
	/**
	 * Shares the start, end and note layout of hae_log_attack; icu has no default and stays NULL
	 * when omitted.
	 */
	public static final String	HAE_LOG_HOSPITALIZATION_TABLE_DATABASE_CREATE = "CREATE TABLE "+HAE_LOG_HOSPITALIZATION_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL ," +
																			"icu INTEGER, "+
																			"note TEXT, "+
																			"start DATE, "+
																			"end DATE,"+
																			"lastUpdate INTEGER default 0, " +
																			"live INTEGER default 1)";	
	
	public static final String	HAE_DOCTOR_TABLE = "hae_doctor";
	/**
	 * firstname, lastname and state are NOT NULL with no default, so an insert missing any of them
	 * fails; SqliteDatabase creates this table in its version 3 step, for new and upgraded
	 * databases alike.
	 */
	public static final String	HAE_DOCTOR_TABLE_DATABASE_CREATE = "CREATE TABLE "+HAE_DOCTOR_TABLE+" (uniqid VARCHAR PRIMARY KEY NOT NULL ," +
																			"firstname TEXT NOT NULL, "+
																			"lastname TEXT NOT NULL, "+
																			"state TEXT NOT NULL, "+
																			"npi_number TEXT, "+
																			"email TEXT, "+
																			"phone TEXT, "+
																			"lastUpdate INTEGER default 0, " +
																			"live INTEGER default 1)";																			

}
