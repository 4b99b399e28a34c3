/*
 * Writes doctor records to one SQLite table through Android's SQLiteDatabase. insert, update and
 * remove turn a DoctorEntity and a DoctorEntityFilter into ContentValues and a parameterised WHERE
 * clause, run the matching database call, and wrap any Throwable in a DAOException. Each call logs
 * its start and, in a finally block, its elapsed time, so the timing is logged on failure too.
 * Date columns are stored as whole seconds since the epoch, and the filter-to-WHERE rules are the
 * same as on the read side.
 */
package com.lannefen.commons.doctor.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.doctor.dao.DoctorEntityManage;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.filter.DoctorEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteDoctorEntityManage implements DoctorEntityManage {

	/**
	 * Tag passed to every Log.isLoggable check, so this class's logging can be switched on per
	 * level.
	 */
	public final static String TAG = "SQLITE_MANAGE";

	/** the sqlite db. */
	protected SQLiteDatabase mDB;
	/** the sqlite db table to use. */
	protected String mTable;

	/**
	 * Keeps the database handle and table name for every later call; the handle is never opened or
	 * closed here, so the caller owns its lifetime.
	 */
	public SqliteDoctorEntityManage(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}

	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	@Override
	public Long insert(DoctorEntity el) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			// log general informations
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution insert.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: " + "TODO");

			// initialize the insert query
			ContentValues values = initializeInsertQuery(el);

			// insertOrThrow returns the new row ID, which is boxed into the Long result; any
			// failure, including a SQLException, is rethrown as a DAOException.
			try {
				// try to execute the query
				return mDB.insertOrThrow(mTable, null, values);

			} catch (Throwable e) {
				// log exception informations
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't initialize statement.", e);
				throw new DAOException(e);
			}
		} finally {
			// log the execution time
			long end = System.currentTimeMillis();
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (end - start));
		}
	}

	@Override
	public Integer update(DoctorEntityFilter filter, DoctorEntity el, Fields field) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			// log general informations
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution update.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: " + "TODO");

			// initialize the update query
			ContentValues values = initializeUpdateQuery(el, field);
			// initialize the WHERE conditions of the query
			SqlQuery sqlSelection = initializeWhere(filter);
			// extract the query and the parameters
			String selection = sqlSelection.getQuery();
			// Every parameter added by initializeWhere is a String, which is what allows the list
			// to be copied into a String[]; an empty list gives an empty array.
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);

			// Returns the number of changed rows. An empty selection adds no WHERE clause, so a
			// null or empty filter updates every row in the table. Empty values (no field
			// selected) make the call throw, which is rethrown as a DAOException.
			try {
				// try to execute the query
				return mDB.update(mTable, values, selection, selectionArgs);

			} catch (Throwable e) {
				// log exception informations
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			// log the execution time
			long end = System.currentTimeMillis();
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (end - start));
		}
	}

	@Override
	public Integer remove(DoctorEntityFilter filter) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			// log general informations
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution remove.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: " + "TODO");

			// initialize the WHERE conditions of the query
			SqlQuery sqlSelection = initializeWhere(filter);
			// extract the query and the parameters
			String selection = sqlSelection.getQuery();
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);

			// Returns the number of deleted rows; as with update, an empty selection means every
			// row in the table is removed.
			try {
				// try to execute the query
				return mDB.delete(mTable, selection, selectionArgs);

			} catch (Throwable e) {
				// log exception informations
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			// log the execution time
			long end = System.currentTimeMillis();
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (end - start));
		}
	}

	/**
	 * Only non-null fields are put, so a null field is left to the column default instead of being
	 * written as NULL. Because nullColumnHack is passed as null, an entity whose fields are all
	 * null produces an empty insert that SQLite rejects.
	 */
	protected ContentValues initializeInsertQuery(DoctorEntity el) {
		ContentValues values = new ContentValues();
		if (el.getFirstname() != null) {
			values.put("firstname", el.getFirstname());
		}
		if (el.getLastname() != null) {
			values.put("lastname", el.getLastname());
		}
		if (el.getState() != null) {
			values.put("state", el.getState());
		}
		if (el.getNpiNumber() != null) {
			values.put("npiNumber", el.getNpiNumber());
		}
		if (el.getEmail() != null) {
			values.put("email", el.getEmail());
		}
		if (el.getPhone() != null) {
			values.put("phone", el.getPhone());
		}
		if (el.getUniqid() != null) {
			values.put("uniqid", el.getUniqid());
		}
		if (el.getLive() != null) {
			values.put("live", el.getLive());
		}
		if (el.getLastUpdate() != null) {
			// Stored as whole seconds, so a time of 1,700,500 ms becomes 1700 and the milliseconds
			// are dropped.
			values.put("lastUpdate", el.getLastUpdate().getTime() / 1000);
		}
		return values;
	}

	/**
	 * Unlike insert, Fields decides which columns are written. A selected field that is null is
	 * set to NULL explicitly, which lets callers clear a column, and unselected columns keep their
	 * stored values.
	 */
	protected ContentValues initializeUpdateQuery(DoctorEntity el, Fields fields) {
		ContentValues values = new ContentValues();
		if (FieldsUtils.isFieldRequired("firstname", fields)) {
			if (el.getFirstname() != null) {
				values.put("firstname", el.getFirstname());
			} else {
				values.putNull("firstname");
			}
		}
		if (FieldsUtils.isFieldRequired("lastname", fields)) {
			if (el.getLastname() != null) {
				values.put("lastname", el.getLastname());
			} else {
				values.putNull("lastname");
			}
		}
		if (FieldsUtils.isFieldRequired("state", fields)) {
			if (el.getState() != null) {
				values.put("state", el.getState());
			} else {
				values.putNull("state");
			}
		}
		if (FieldsUtils.isFieldRequired("npiNumber", fields)) {
			if (el.getNpiNumber() != null) {
				values.put("npiNumber", el.getNpiNumber());
			} else {
				values.putNull("npiNumber");
			}
		}
		if (FieldsUtils.isFieldRequired("email", fields)) {
			if (el.getEmail() != null) {
				values.put("email", el.getEmail());
			} else {
				values.putNull("email");
			}
		}
		if (FieldsUtils.isFieldRequired("phone", fields)) {
			if (el.getPhone() != null) {
				values.put("phone", el.getPhone());
			} else {
				values.putNull("phone");
			}
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			if (el.getUniqid() != null) {
				values.put("uniqid", el.getUniqid());
			} else {
				values.putNull("uniqid");
			}
		}
		if (FieldsUtils.isFieldRequired("live", fields)) {
			if (el.getLive() != null) {
				values.put("live", el.getLive());
			} else {
				values.putNull("live");
			}
		}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			if (el.getLastUpdate() != null) {
				values.put("lastUpdate", el.getLastUpdate().getTime() / 1000);
			} else {
				values.putNull("lastUpdate");
			}
		}
		return values;
	}

	/**
	 * Builds a WHERE clause from up to four conditions in a fixed order (uniqid, live, lastUpdate,
	 * npiNumber), joined by AND, with one String parameter per placeholder. A null or empty filter
	 * yields "" and no parameters. Example: uniqid "a" with live true gives "uniqid = ? AND live =
	 * ?" and the parameters ["a", "1"].
	 */
	protected SqlQuery initializeWhere(DoctorEntityFilter filter) {
		String where = "";
		List<Object> params = new LinkedList<Object>();
		if (filter != null && !filter.isEmpty()) {
			// Set once a condition has been appended, so every later condition is prefixed with
			// AND.
			boolean first = false;
			if (filter.getUniqid() != null) {
				if (first)
					where += " AND ";
				first = true;
				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (first)
					where += " AND ";
				first = true;
				where += "live = ?";
				// Bound as "1" or "0"; the read side treats any nonzero stored value as true.
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (first)
					where += " AND ";
				first = true;
				where += "lastUpdate > ?";
				// Matches only rows strictly newer than the filter time, compared in whole seconds
				// like the stored column.
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
			// npiNumber acts as a flag: only true adds a condition, and that condition takes no
			// parameter, while false or null adds nothing. Because this is the last condition, it
			// does not need to set first.
			if (filter.getNpiNumber() != null && filter.getNpiNumber()) {
				if (first)
					where += " AND ";
				where += "npiNumber IS NOT NULL";
			}
		}
		return new SqlQuery(where, params);
	}

}
