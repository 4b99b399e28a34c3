/*
 * Gathers table and view names with the SQL statements that create them: one CREATE TABLE string
 * per table, plus a view for each of the thirteen log_* detail tables that joins it to the shared
 * log table. The log table carries the fields common to every entry (key, live flag, last update,
 * type, created time), while each detail table carries kind-specific columns under the same
 * uniqid, so one log entry is a pair of rows linked by that key. A view only returns rows once
 * both of its tables exist and hold matching uniqids; these constants do not run any statement
 * themselves.
 */
package com.lannefen.commons.database;

public class DatabaseConstants {
	/**
	 * The view name is written again inside the CREATE string below, so changing this value alone
	 * still creates the view under the old name; the same pairing holds for every view constant
	 * here.
	 */
	public static final String MOOD_LOG_VIEW = "mood_log_view";
	/**
	 * The comma join with the WHERE test works as an inner join: a log row with no log_mood row of
	 * the same uniqid, or the reverse, does not appear. A.*, B.* brings in both tables' uniqid
	 * columns, so the result has two columns of that name.
	 */
	public static final String MOOD_LOG_VIEW_CREATE = "CREATE VIEW mood_log_view AS SELECT A.*, B.* FROM log A, log_mood B WHERE A.uniqid=B.uniqid";
	
	public static final String FATIGUE_LOG_VIEW = "fatigue_log_view";
	public static final String FATIGUE_LOG_VIEW_CREATE = "CREATE VIEW fatigue_log_view AS SELECT A.*, B.* FROM log A, log_fatigue B WHERE A.uniqid=B.uniqid";

	public static final String HOSPITALIZATION_LOG_VIEW = "hospitalization_log_view";
	/**
	 * log_hospitalization has no date column, only start and end, so rows of this view carry those
	 * instead of the date that most detail tables have.
	 */
	public static final String HOSPITALIZATION_LOG_VIEW_CREATE = "CREATE VIEW hospitalization_log_view AS SELECT A.*, B.* FROM log A, log_hospitalization B WHERE A.uniqid=B.uniqid";

	public static final String JOINT_PAIN_LOG_VIEW = "joint_pain_log_view";
	public static final String JOINT_PAIN_LOG_VIEW_CREATE = "CREATE VIEW joint_pain_log_view AS SELECT A.*, B.* FROM log A, log_joint_pain B WHERE A.uniqid=B.uniqid";

	public static final String GI_STOMACH_ISSUE_LOG_VIEW = "gi_stomach_issue_log_view";
	public static final String GI_STOMACH_ISSUE_LOG_VIEW_CREATE = "CREATE VIEW gi_stomach_issue_log_view AS SELECT A.*, B.* FROM log A, log_gi_stomach_issue B WHERE A.uniqid=B.uniqid";

	public static final String WEIGHT_LOG_VIEW = "weight_log_view";
	public static final String WEIGHT_LOG_VIEW_CREATE = "CREATE VIEW weight_log_view AS SELECT A.*, B.* FROM log A, log_weight B WHERE A.uniqid=B.uniqid";

	public static final String LAB_RESULT_LOG_VIEW = "lab_result_log_view";
	public static final String LAB_RESULT_LOG_VIEW_CREATE = "CREATE VIEW lab_result_log_view AS SELECT A.*, B.* FROM log A, log_lab_result B WHERE A.uniqid=B.uniqid";

	public static final String CURRENT_MED_LOG_VIEW = "current_med_log_view";
	/**
	 * The joined table is log_current_medication, whose name constant is CURRENT_MED_TABLE rather
	 * than one with a LOG_ prefix.
	 */
	public static final String CURRENT_MED_LOG_VIEW_CREATE = "CREATE VIEW current_med_log_view AS SELECT A.*, B.* FROM log A, log_current_medication B WHERE A.uniqid=B.uniqid";

	public static final String NAUSEA_LOG_VIEW = "nausea_log_view";
	public static final String NAUSEA_LOG_VIEW_CREATE = "CREATE VIEW nausea_log_view AS SELECT A.*, B.* FROM log A, log_nausea B WHERE A.uniqid=B.uniqid";

	public static final String STRESS_LOG_VIEW = "stress_log_view";
	public static final String STRESS_LOG_VIEW_CREATE = "CREATE VIEW stress_log_view AS SELECT A.*, B.* FROM log A, log_stress B WHERE A.uniqid=B.uniqid";

	public static final String RASH_LOG_VIEW = "rash_log_view";
	public static final String RASH_LOG_VIEW_CREATE = "CREATE VIEW rash_log_view AS SELECT A.*, B.* FROM log A, log_rash B WHERE A.uniqid=B.uniqid";

	public static final String CUSTOM_SYMPTOM_LOG_VIEW = "custom_symptom_log_view";
	/**
	 * Joins log_custom_symptom, not custom_symptom, so the name and desc held in custom_symptom
	 * are not part of this view's rows.
	 */
	public static final String CUSTOM_SYMPTOM_LOG_VIEW_CREATE = "CREATE VIEW custom_symptom_log_view AS SELECT A.*, B.* FROM log A, log_custom_symptom B WHERE A.uniqid=B.uniqid";

	public static final String QUESTION_LOG_VIEW = "question_log_view";
	public static final String QUESTION_LOG_VIEW_CREATE = "CREATE VIEW question_log_view AS SELECT A.*, B.* FROM log A, log_question B WHERE A.uniqid=B.uniqid";

	/**
	 * Parent table for every view above: its uniqid must equal the uniqid of the matching detail
	 * row, and live and lastUpdate are kept only here, never in the log_* detail tables.
	 */
	public static final String LOG_TABLE = "log";
	/**
	 * The trailing // notes sit outside the string literals, so they never reach the SQL. Every
	 * fragment except the last must end with a comma, so adding a column after created also means
	 * adding a comma to that fragment.
	 */
	public static final String LOG_TABLE_DATABASE_CREATE = "CREATE TABLE log " +
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 		// Key
				"live INTEGER default 1, " + 					// Live 1 - default, 0 - deleted
				"lastUpdate INTEGER default 0, " +				// last update time
				"type TEXT(25), " + 							// Log Type
				"created INTEGER " + 							// Created Time
			")";

	/**
	 * Unlike most tables it is keyed by an INTEGER id rather than a TEXT uniqid, and it has no
	 * live or lastUpdate column.
	 */
	public static final String LEVEL_TABLE = "level";
	public static final String LEVEL_TABLE_DATABASE_CREATE = "CREATE TABLE level " +
			"(" + 
				"id INTEGER PRIMARY KEY, " + 					// Key
				"type TEXT(25), " +								// Type
				"state TEXT(25), " +							// State
				"value REAL" +									// Level value
			")";

	public static final String USER_INFO_TABLE = "user_info";
	/**
	 * Only uniqid, live, lastUpdate, share_to_doctor and email_notification carry a constraint or
	 * default; every other column stays NULL unless an insert supplies it. The escaped quotes put
	 * the word enabled inside double quotes in the SQL.
	 */
	public static final String USER_INFO_DATABASE_CREATE = "CREATE TABLE user_info " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL, " + 			// Key
				"live INTEGER default 1, " + 					// Live 1 - default, 0 - deleted
				"lastUpdate INTEGER default 0, " + 				// Last Update 
				"uid INTEGER, " + 								// UID
				"username TEXT, " + 							// Username
				"firstname TEXT," + 							// First name
				"lastname TEXT, " + 							// Last name
				"birthdate TEXT, " + 							// Birthdate
				"gender TEXT, " + 								// Gender
				"weight REAL, " + 								// Weight
				"weight_unit TEXT, " + 							// Weight Unit
				"height REAL, " + 								// Height
				"height_unit TEXT, " + 							// Height Unit
				"email TEXT, " + 								// User Email
				"diagnosis TEXT, " + 							// Diagnosis
				"diagnosed_other TEXT, " + 						// Other Diagnosis
				"diagnoseddate TEXT, " + 						// Diagnosed Date
				"ethnicity TEXT, " + 							// Ethnicity
				"religious_affiliation TEXT, " + 				// Religious Affiliation
				"street TEXT, " + 								// Street
				"city TEXT, " + 								// City
				"zip TEXT, " + 									// Zip code
				"state TEXT, " + 								// State of Residence
				"country TEXT, " + 								// Country of Residence
				"phone TEXT, " +								// Phone
				"share_to_doctor INTEGER default 0, " + 		// What to share to doctor
				"meds_survey TEXT, " + 							// Meds survey
				"email_notification TEXT(10) DEFAULT \"enabled\", " +	// Is email notification enabled
				"features TEXT " +								// Enabled Features
			")";

	public static final String LOG_MOOD_TABLE = "log_mood";
	/**
	 * The fragments are joined with no separator, so "date INTEGER," runs straight into "note
	 * TEXT". A comma is required between columns, but a space is not.
	 */
	public static final String LOG_MOOD_DATABASE_CREATE = "CREATE TABLE log_mood " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"mood TEXT, " + 							// Mood
				"otherMood TEXT, " + 						// Other Mood
				"level INTEGER " + 							// Mood Level
			")";

	public static final String LOG_FATIGUE_TABLE = "log_fatigue";
	public static final String LOG_FATIGUE_DATABASE_CREATE = "CREATE TABLE log_fatigue " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"level INTEGER " + 							// Fatigue Level
			")";

	public static final String LOG_WEIGHT_TABLE = "log_weight";
	public static final String LOG_WEIGHT_DATABASE_CREATE = "CREATE TABLE log_weight " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"value REAL " + 							// Weight value
			")";

	public static final String LOG_CUSTOM_SYMPTOM_TABLE = "log_custom_symptom";
	/**
	 * refCustomSymptom is NOT NULL, so every insert must supply it. No foreign key is declared, so
	 * the database does not check that it matches any row.
	 */
	public static final String LOG_CUSTOM_SYMPTOMS_DATABASE_CREATE = "CREATE TABLE log_custom_symptom " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"level INTEGER, " + 						// Level
				"refCustomSymptom TEXT NOT NULL " +			// Ref on Custom Symptom
			")";

	public static final String LOG_LAB_RESULT_TABLE = "log_lab_result";
	public static final String LOG_LAB_RESULT_DATABASE_CREATE = "CREATE TABLE log_lab_result " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"b2a2 REAL, " + 							// b2a2 value
				"b3a2 REAL, " + 							// b3a2 value
				"bcrabl REAL " + 							// bcr/abl value
			")";

	public static final String LOG_HOSPITALIZATION_TABLE = "log_hospitalization";
	/**
	 * Its key is declared VARCHAR, unlike the TEXT keys elsewhere, and its start and end columns
	 * are DATE, while most other date columns here are INTEGER.
	 */
	public static final String LOG_HOSPITALIZATION_TABLE_DATABASE_CREATE = "CREATE TABLE log_hospitalization " + 
			"(" + 
				"uniqid VARCHAR PRIMARY KEY NOT NULL, " + 	// Key
				"icu INTEGER, " +							// ICU
				"note TEXT, " +								// Note
				"start DATE, " +							// Date start
				"end DATE " +								// Date end
			")";

	public static final String LOG_RASH_TABLE = "log_rash";
	public static final String LOG_RASH_DATABASE_CREATE = "CREATE TABLE log_rash " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"location TEXT " +							// Rash location
			")";

	public static final String LOG_STRESS_TABLE = "log_stress";
	public static final String LOG_STRESS_DATABASE_CREATE = "CREATE TABLE log_stress " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"level INTEGER " +							// Stress level
			")";

	public static final String LOG_NAUSEA_TABLE = "log_nausea";
	public static final String LOG_NAUSEA_DATABASE_CREATE = "CREATE TABLE log_nausea " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"level INTEGER " +							// Nausea level
			")";

	public static final String BODY_LOCATION_TABLE = "body_location";
	public static final String BODY_LOCATION_TABLE_DATABASE_CREATE = "CREATE TABLE body_location " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL, " +		// Key
				"desc TEXT " +								// Location desc
			")";

	public static final String LOG_JOINT_PAIN_TABLE = "log_joint_pain";
	/**
	 * The only detail table holding both a level and a location; log_rash has a location but no
	 * level.
	 */
	public static final String LOG_JOINT_PAIN_DATABASE_CREATE = "CREATE TABLE log_joint_pain " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"level INTEGER, " + 						// Joint Pain Level
				"location TEXT " +							// Joint Pain Location
			")";

	public static final String LOG_GI_STOMACH_ISSUE_TABLE = "log_gi_stomach_issue";
	public static final String LOG_GI_STOMACH_ISSUE_DATABASE_CREATE = "CREATE TABLE log_gi_stomach_issue " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL , " + 	// Key
				"date INTEGER," +							// Date
				"note TEXT, " + 							// Note
				"value TEXT, " + 							// GI Stomach Issue Value
				"otherValue TEXT " +						// GI Stomach Issue Other Value
			")";

	public static final String CURRENT_MED_TABLE = "log_current_medication";
	/**
	 * refillReminder and reminderRecurrence become 0 when an insert leaves them out. Here start
	 * and end are INTEGER, while log_hospitalization declares its start and end as DATE.
	 */
	public static final String CURRENT_MED_TABLE_DATABASE_CREATE = "CREATE TABLE log_current_medication " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL ," +		// Key
				"amount REAL, " +							// Amount
				"unit TEXT, " +								// Unit
				"times TEXT, " +							// Times
				"frequency TEXT, " +						// Frequency
				"start INTEGER, " +							// Start Date
				"end INTEGER, " +							// End Date
				"refMed TEXT default \"\", " +				// Reference to Medication
				"refillReminder INTEGER default 0," +		// Refill reminder
				"reminderRecurrence INTEGER default 0 " +	// Reminder Recurrence
			")";

	public static final String QUESTION_TABLE = "log_question";
	/**
	 * state is NOT NULL with a default of pending: leaving it out of an insert stores pending,
	 * while an explicit NULL makes the insert fail.
	 */
	public static final String QUESTION_TABLE_DATABASE_CREATE = "CREATE TABLE log_question " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL, " + 				// Key
				"question TEXT, " +									// Question
				"answer TEXT, " +									// Answer
				"date INTEGER, " +									// Date
				"state TEXT NOT NULL DEFAULT \"pending\" " +		// State
			")";

	public static final String CUSTOM_SYMPTOM_TABLE = "custom_symptom";
	/**
	 * live defaults to 1, but lastUpdate has no default here, unlike in log, user_info,
	 * medication, doctor and cml_status, so a row inserted without it holds NULL.
	 */
	public static final String CUSTOM_SYMPTOMS_DATABASE_CREATE = "CREATE TABLE custom_symptom " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL ," +				// Key
				"live INTEGER default 1, " + 						// Live 1 - default, 0 - deleted
				"lastUpdate INTEGER, " +							// Last Update 
				"name TEXT, " +										// Name
				"desc TEXT " +										// Description
			")";

	public static final String MED_TABLE = "medication";
	public static final String MED_TABLE_DATABASE_CREATE = "CREATE TABLE medication " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL, " +			// Key
				"live INTEGER default 1, " + 					// Live 1 - default, 0 - deleted
				"lastUpdate INTEGER default 0, " +				// Last Update
				"name TEXT " +									// Name of the Medication
			")";

	public static final String CML_STATUS_TABLE = "cml_status";
	/**
	 * The database picks each id when an insert omits it. day is TEXT, so any ordering on it
	 * follows string order rather than date order.
	 */
	public static final String CML_STATUS_TABLE_DATABASE_CREATE = "CREATE TABLE cml_status " + 
			"(" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + 	// Key
				"day TEXT, " + 											// Day
				"logsRashNumber INTEGER, " + 							// Logs Rash Number
				"logsGIStomachIssueNumber INTEGER, " + 					// Logs GI Stomach Issue Number
				"logsJointPainNumber INTEGER, " + 						// Logs Joint Pain Number
				"fatigueAverage REAL, " + 								// Fatigue Average
				"moodAverage REAL, " + 									// Mood Average
				"nauseaAverage REAL, " + 								// Nausea Average
				"myqol REAL, " + 										// MYQOL
				"lastUpdate INTEGER default 0" +						// Last Update
			")";

	public static final String DOCTOR_TABLE = "doctor";
	/**
	 * Like medication and custom_symptom, it carries live and lastUpdate, so its rows follow the
	 * same live 1/0 convention as the log table.
	 */
	public static final String DOCTOR_TABLE_DATABASE_CREATE = "CREATE TABLE doctor " + 
			"(" + 
				"uniqid TEXT PRIMARY KEY NOT NULL, " + 			// Key
				"live INTEGER default 1, " + 					// Live 1 - default, 0 - deleted
				"lastUpdate INTEGER default 0, " +				// Last Update
				"firstname TEXT, " + 							// First name
				"lastname TEXT, " + 							// Last name
				"state TEXT, " + 								// State
				"npiNumber TEXT, " + 							// NPI Number
				"email TEXT, " + 								// Email
				"phone TEXT " +									// Phone
			")";

}
