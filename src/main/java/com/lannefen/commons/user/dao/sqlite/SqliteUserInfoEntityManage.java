/*
 * Writes UserInfoEntity rows to one SQLite table. Insert, update and remove each turn the entity
 * or filter into ContentValues or a WHERE clause through the protected helpers, run one
 * SQLiteDatabase call, wrap any Throwable in DAOException, and log elapsed time in a finally
 * block. Insert writes only non-null properties, while update writes just the fields that the
 * Fields selection requires, storing SQL NULL for null properties. Dates become text through a
 * shared formatter, except lastUpdate, which is stored as whole seconds since the epoch. The
 * caller supplies the database and the table name, and they are used as given.
 */
package com.lannefen.commons.user.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.user.dao.UserInfoEntityManage;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.filter.UserInfoEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class SqliteUserInfoEntityManage implements UserInfoEntityManage {

	/**
	 * Log tag; the Log.isLoggable checks on it decide whether timing and warning messages are
	 * written.
	 */
	public static final String TAG = "SQLITE_MANAGE";

	/**
	 * The database is opened elsewhere; this class neither opens nor closes it.
	 */
	protected SQLiteDatabase mDB;
	protected String mTable;

	/**
	 * Stores the given database and table name, which insert, update and remove use on every call.
	 */
	public SqliteUserInfoEntityManage(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}

	/**
	 * Formats dates as year-month-day, a literal T, then hours, minutes, seconds and milliseconds,
	 * in the default time zone since none is set.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	/** Insert an instance of UserInfoEntity */
	@Override
	public Long insert(final UserInfoEntity userinfoentity) throws DAOException {
		// Start time for the elapsed-time message logged in finally, which runs on success and on
		// failure alike.
		final long t = System.currentTimeMillis();
		try {
			// Logging is gated per level by Log.isLoggable on TAG, which on Android enables INFO
			// and above by default.
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution insert.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO" );

			// Only non-null properties become columns, so omitted columns take their table
			// defaults.
			ContentValues values = initializeInsertQuery(userinfoentity);
			try {
				// insertOrThrow returns the new row ID and throws on a constraint or other SQL
				// error instead of returning -1, so every failure reaches the catch below.
				return mDB.insertOrThrow(mTable, null, values);
			} catch (Throwable tr) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't initialize statement.", tr);
				// Any Throwable, errors included, is rethrown wrapped in DAOException.
				throw new DAOException(tr);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - t));
		}
	}

	/** Update an instance of UserInfoEntity */
	@Override
	public Integer update(final UserInfoEntityFilter userinfoentityfilter, final UserInfoEntity userinfoentity, final Fields fields)
			throws DAOException {
		final long t = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution update.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO" );

			// Only columns selected by fields are set; a selected column whose property is null is
			// written as SQL NULL, unlike insert, which skips it.
			ContentValues values = initializeUpdateQuery(userinfoentity, fields);

			// An empty filter gives an empty selection, and SQLiteDatabase.update treats an empty
			// where clause as matching every row in the table.
			SqlQuery sqlSelection = initializeWhere(userinfoentityfilter);
			String selection = sqlSelection.getQuery();
			// The filter parameters are already strings, so they fit the String[] that
			// SQLiteDatabase expects, and their order matches the ? marks in the selection.
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);

			try {
				// Returns the number of rows changed, which is 0 when no row matches.
				return mDB.update(mTable, values, selection, selectionArgs);
			} catch (Throwable tr) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", tr);
				throw new DAOException(tr);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - t));
		}
	}

	/** Remove an instance of UserInfoEntity */
	@Override
	public Integer remove(final UserInfoEntityFilter userinfoentityfilter) throws DAOException {
		final long t = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution remove.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO" );

			// As in update, a null or empty filter yields no WHERE clause, and delete then removes
			// every row in the table.
			SqlQuery sqlSelection = initializeWhere(userinfoentityfilter);
			String selection = sqlSelection.getQuery();
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);

			try {
				return mDB.delete(mTable, selection, selectionArgs);
			} catch (Throwable tr) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", tr);
				throw new DAOException(tr);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - t));
		}
	}

	/**
	 * Copies each non-null property into a column of the same name, so a null property leaves that
	 * column out of the insert entirely rather than writing NULL.
	 */
	protected ContentValues initializeInsertQuery(UserInfoEntity userinfoentity) {
		ContentValues values = new ContentValues();
		if (userinfoentity.getUid() != null)
			values.put("uid", userinfoentity.getUid());
		if (userinfoentity.getUsername() != null)
			values.put("username", userinfoentity.getUsername());
		if (userinfoentity.getFirstname() != null)
			values.put("firstname", userinfoentity.getFirstname());
		if (userinfoentity.getLastname() != null)
			values.put("lastname", userinfoentity.getLastname());
		if (userinfoentity.getBirthdate() != null)
			values.put("birthdate", formatter.format(userinfoentity.getBirthdate()));
		if (userinfoentity.getGender() != null)
			values.put("gender", userinfoentity.getGender());
		if (userinfoentity.getWeight() != null)
			values.put("weight", userinfoentity.getWeight());
		if (userinfoentity.getWeight_unit() != null)
			values.put("weight_unit", userinfoentity.getWeight_unit());
		if (userinfoentity.getHeight() != null)
			values.put("height", userinfoentity.getHeight());
		if (userinfoentity.getHeight_unit() != null)
			values.put("height_unit", userinfoentity.getHeight_unit());
		if (userinfoentity.getEmail() != null)
			values.put("email", userinfoentity.getEmail());
		if (userinfoentity.getDiagnosis() != null)
			values.put("diagnosis", userinfoentity.getDiagnosis());
		if (userinfoentity.getDiagnosed_other() != null)
			values.put("diagnosed_other", userinfoentity.getDiagnosed_other());
		if (userinfoentity.getDiagnoseddate() != null)
			values.put("diagnoseddate", formatter.format(userinfoentity.getDiagnoseddate()));
		if (userinfoentity.getEthnicity() != null)
			values.put("ethnicity", userinfoentity.getEthnicity());
		if (userinfoentity.getReligious_affiliation() != null)
			values.put("religious_affiliation", userinfoentity.getReligious_affiliation());
		if (userinfoentity.getStreet() != null)
			values.put("street", userinfoentity.getStreet());
		if (userinfoentity.getCity() != null)
			values.put("city", userinfoentity.getCity());
		if (userinfoentity.getZip() != null)
			values.put("zip", userinfoentity.getZip());
		if (userinfoentity.getState() != null)
			values.put("state", userinfoentity.getState());
		if (userinfoentity.getCountry() != null)
			values.put("country", userinfoentity.getCountry());
		if (userinfoentity.getPhone() != null)
			values.put("phone", userinfoentity.getPhone());
		if (userinfoentity.getShare_to_doctor() != null)
			values.put("share_to_doctor", userinfoentity.getShare_to_doctor());
		if (userinfoentity.getMeds_survey() != null)
			values.put("meds_survey", userinfoentity.getMeds_survey());
		if (userinfoentity.getEmail_notification() != null)
			values.put("email_notification", userinfoentity.getEmail_notification());
		if (userinfoentity.getFeatures() != null)
			values.put("features", userinfoentity.getFeatures());
		if (userinfoentity.getUniqid() != null)
			values.put("uniqid", userinfoentity.getUniqid());
		if (userinfoentity.getLive() != null)
			values.put("live", userinfoentity.getLive());
		// lastUpdate is stored as epoch seconds: a getTime of 1500123 ms becomes 1500 after
		// integer division, dropping the milliseconds.
		if (userinfoentity.getLastUpdate() != null)
			values.put("lastUpdate", (userinfoentity.getLastUpdate().getTime() / 1000L));
		return values;
	}

	/**
	 * For each column, FieldsUtils.isFieldRequired decides whether it belongs in the update. A
	 * chosen column gets the property value or an explicit NULL, so update can clear a column,
	 * which insert never does.
	 */
	protected ContentValues initializeUpdateQuery(UserInfoEntity userinfoentity, Fields fields) {
		ContentValues values = new ContentValues();
		// Each outer if has no braces; the inner if-else is its whole body, so putNull runs only
		// for required fields.
		if (FieldsUtils.isFieldRequired("uid", fields))
			if (userinfoentity.getUid() != null) {
				values.put("uid", userinfoentity.getUid());
			} else {
				values.putNull("uid");
			}
		if (FieldsUtils.isFieldRequired("username", fields))
			if (userinfoentity.getUsername() != null) {
				values.put("username", userinfoentity.getUsername());
			} else {
				values.putNull("username");
			}
		if (FieldsUtils.isFieldRequired("firstname", fields))
			if (userinfoentity.getFirstname() != null) {
				values.put("firstname", userinfoentity.getFirstname());
			} else {
				values.putNull("firstname");
			}
		if (FieldsUtils.isFieldRequired("lastname", fields))
			if (userinfoentity.getLastname() != null) {
				values.put("lastname", userinfoentity.getLastname());
			} else {
				values.putNull("lastname");
			}
		if (FieldsUtils.isFieldRequired("birthdate", fields))
			if (userinfoentity.getBirthdate() != null) {
				// Formatted the same way as in initializeInsertQuery, so the column's text layout
				// is identical whichever method wrote it.
				values.put("birthdate", formatter.format(userinfoentity.getBirthdate()));
			} else {
				values.putNull("birthdate");
			}
		if (FieldsUtils.isFieldRequired("gender", fields))
			if (userinfoentity.getGender() != null) {
				values.put("gender", userinfoentity.getGender());
			} else {
				values.putNull("gender");
			}
		if (FieldsUtils.isFieldRequired("weight", fields))
			if (userinfoentity.getWeight() != null) {
				values.put("weight", userinfoentity.getWeight());
			} else {
				values.putNull("weight");
			}
		if (FieldsUtils.isFieldRequired("weight_unit", fields))
			if (userinfoentity.getWeight_unit() != null) {
				values.put("weight_unit", userinfoentity.getWeight_unit());
			} else {
				values.putNull("weight_unit");
			}
		if (FieldsUtils.isFieldRequired("height", fields))
			if (userinfoentity.getHeight() != null) {
				values.put("height", userinfoentity.getHeight());
			} else {
				values.putNull("height");
			}
		if (FieldsUtils.isFieldRequired("height_unit", fields))
			if (userinfoentity.getHeight_unit() != null) {
				values.put("height_unit", userinfoentity.getHeight_unit());
			} else {
				values.putNull("height_unit");
			}
		if (FieldsUtils.isFieldRequired("email", fields))
			if (userinfoentity.getEmail() != null) {
				values.put("email", userinfoentity.getEmail());
			} else {
				values.putNull("email");
			}
		if (FieldsUtils.isFieldRequired("diagnosis", fields))
			if (userinfoentity.getDiagnosis() != null) {
				values.put("diagnosis", userinfoentity.getDiagnosis());
			} else {
				values.putNull("diagnosis");
			}
		if (FieldsUtils.isFieldRequired("diagnosed_other", fields))
			if (userinfoentity.getDiagnosed_other() != null) {
				values.put("diagnosed_other", userinfoentity.getDiagnosed_other());
			} else {
				values.putNull("diagnosed_other");
			}
		if (FieldsUtils.isFieldRequired("diagnoseddate", fields))
			if (userinfoentity.getDiagnoseddate() != null) {
				values.put("diagnoseddate", formatter.format(userinfoentity.getDiagnoseddate()));
			} else {
				values.putNull("diagnoseddate");
			}
		if (FieldsUtils.isFieldRequired("ethnicity", fields))
			if (userinfoentity.getEthnicity() != null) {
				values.put("ethnicity", userinfoentity.getEthnicity());
			} else {
				values.putNull("ethnicity");
			}
		if (FieldsUtils.isFieldRequired("religious_affiliation", fields))
			if (userinfoentity.getReligious_affiliation() != null) {
				values.put("religious_affiliation", userinfoentity.getReligious_affiliation());
			} else {
				values.putNull("religious_affiliation");
			}
		if (FieldsUtils.isFieldRequired("street", fields))
			if (userinfoentity.getStreet() != null) {
				values.put("street", userinfoentity.getStreet());
			} else {
				values.putNull("street");
			}
		if (FieldsUtils.isFieldRequired("city", fields))
			if (userinfoentity.getCity() != null) {
				values.put("city", userinfoentity.getCity());
			} else {
				values.putNull("city");
			}
		if (FieldsUtils.isFieldRequired("zip", fields))
			if (userinfoentity.getZip() != null) {
				values.put("zip", userinfoentity.getZip());
			} else {
				values.putNull("zip");
			}
		if (FieldsUtils.isFieldRequired("state", fields))
			if (userinfoentity.getState() != null) {
				values.put("state", userinfoentity.getState());
			} else {
				values.putNull("state");
			}
		if (FieldsUtils.isFieldRequired("country", fields))
			if (userinfoentity.getCountry() != null) {
				values.put("country", userinfoentity.getCountry());
			} else {
				values.putNull("country");
			}
		if (FieldsUtils.isFieldRequired("phone", fields))
			if (userinfoentity.getPhone() != null) {
				values.put("phone", userinfoentity.getPhone());
			} else {
				values.putNull("phone");
			}
		if (FieldsUtils.isFieldRequired("share_to_doctor", fields))
			if (userinfoentity.getShare_to_doctor() != null) {
				values.put("share_to_doctor", userinfoentity.getShare_to_doctor());
			} else {
				values.putNull("share_to_doctor");
			}
		if (FieldsUtils.isFieldRequired("meds_survey", fields))
			if (userinfoentity.getMeds_survey() != null) {
				values.put("meds_survey", userinfoentity.getMeds_survey());
			} else {
				values.putNull("meds_survey");
			}
		if (FieldsUtils.isFieldRequired("email_notification", fields))
			if (userinfoentity.getEmail_notification() != null) {
				values.put("email_notification", userinfoentity.getEmail_notification());
			} else {
				values.putNull("email_notification");
			}
		if (FieldsUtils.isFieldRequired("features", fields))
			if (userinfoentity.getFeatures() != null) {
				values.put("features", userinfoentity.getFeatures());
			} else {
				values.putNull("features");
			}
		if (FieldsUtils.isFieldRequired("uniqid", fields))
			if (userinfoentity.getUniqid() != null) {
				values.put("uniqid", userinfoentity.getUniqid());
			} else {
				values.putNull("uniqid");
			}
		if (FieldsUtils.isFieldRequired("live", fields))
			if (userinfoentity.getLive() != null) {
				values.put("live", userinfoentity.getLive());
			} else {
				values.putNull("live");
			}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields))
			if (userinfoentity.getLastUpdate() != null) {
				// Same epoch-seconds conversion as insert, matching the seconds value that
				// initializeWhere compares against.
				values.put("lastUpdate", (userinfoentity.getLastUpdate().getTime() / 1000L));
			} else {
				values.putNull("lastUpdate");
			}
		return values;
	}

	/**
	 * Builds a WHERE clause from the filter's uniqid, live and lastUpdate only, joined with AND,
	 * with one string parameter per ? in the same order.
	 */
	protected SqlQuery initializeWhere(UserInfoEntityFilter userinfoentityfilter) {
		String query = "";
		List<Object> params = new LinkedList<Object>();

		// A null or empty filter returns an empty query and no parameters, which update and remove
		// pass on as a selection matching all rows.
		if ((userinfoentityfilter == null) || userinfoentityfilter.isEmpty())
			return new SqlQuery(query, params);

		// Set once a condition is written, so the next condition is prefixed with AND.
		boolean not_first = false;

		if (userinfoentityfilter.getUniqid() != null) {
			if (not_first)
				query += " AND ";
			not_first = true;
			// With uniqid 7 and live false, the query becomes "uniqid = ? AND live = ?" with
			// params "7" then "0".
			query += "uniqid = ?";
			params.add(String.valueOf(userinfoentityfilter.getUniqid()));
		}
		if (userinfoentityfilter.getLive() != null) {
			if (not_first)
				query += " AND ";
			not_first = true;
			query += "live = ?";
			// Booleans are stored as 1 or 0, so a filter of live=true produces the parameter "1".
			params.add(String.valueOf(userinfoentityfilter.getLive() ? 1 : 0));
		}
		if (userinfoentityfilter.getLastUpdate() != null) {
			if (not_first)
				query += " AND ";
			// The comparison is strictly greater: a filter time of 1500999 ms becomes 1500, so
			// rows stored with lastUpdate 1500 are excluded and rows with 1501 are included.
			query += "lastUpdate > ?";
			params.add(String.valueOf((userinfoentityfilter.getLastUpdate().getTime() / 1000L)));
		}
		return new SqlQuery(query, params);
	}
}
