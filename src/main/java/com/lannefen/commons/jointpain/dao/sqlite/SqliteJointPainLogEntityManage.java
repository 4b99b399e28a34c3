/*
 * Writes joint-pain log rows to one SQLite table through the Android SQLiteDatabase API: insert
 * adds a row, update changes the rows that match a filter, and remove deletes them. Each public
 * method turns the entity into ContentValues, or the filter into a parameterised WHERE clause via
 * initializeWhere, and makes one platform call. It wraps any failure in DAOException and logs the
 * elapsed time in a finally block. Dates are stored as whole seconds since the epoch. The database
 * handle and table name are set at construction and used by every call.
 */
package com.lannefen.commons.jointpain.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.jointpain.dao.JointPainLogEntityManage;
import com.lannefen.commons.jointpain.entity.JointPainEntity;
import com.lannefen.commons.jointpain.filter.JointPainLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * DAO manage public DTO (Android SQLite).
 */
public class SqliteJointPainLogEntityManage implements JointPainLogEntityManage {

	/**
	 * Every log call is guarded by Log.isLoggable on this tag, so messages are built only when
	 * that level is enabled.
	 */
	public static final String TAG = "SQLITE_MANAGE";

	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	/**
	 * Construct the sqlite manager for {@code table}.
	 * 
	 * @param db - database
	 * @param table - table name
	 */
	public SqliteJointPainLogEntityManage(SQLiteDatabase db, String table) {
		this.mDB    = db;
		this.mTable = table;
	}
	
	@Override
	public Long insert(final JointPainEntity jointpain) throws DAOException {
		// Start time for the elapsed-time message in the finally block, which runs on success and
		// on failure alike.
		long timerInit = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution insert.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}

			ContentValues values = this.initializeInsertQuery(jointpain);
			Long created = null;
			try {
				// insertOrThrow returns the new row ID and throws on an SQL or constraint error
				// instead of returning -1; any throwable here is rethrown as DAOException.
				created = this.mDB.insertOrThrow(this.mTable, null, values);
			} catch (Throwable exc) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't initialize statement.", exc);
				}
				throw new DAOException(exc);
			}
			return created;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - timerInit));
			}
		}
	}

	@Override
	public Integer update(final JointPainLogEntityFilter filter, final JointPainEntity jointpain, final Fields fields) throws DAOException {
		long timerInit = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution update.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}

			ContentValues values = this.initializeUpdateQuery(jointpain, fields);
			// The WHERE clause uses ? placeholders and params holds the values in the same order;
			// an empty clause, from a null or empty filter, makes the update apply to every row of
			// the table.
			SqlQuery sqlQuery = this.initializeWhere(filter);
			String where = sqlQuery.getQuery();
			String[] params = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);

			Integer result = null;
			try {
				// Returns the number of rows changed; if values is empty the platform call fails,
				// and that surfaces as DAOException.
				result = this.mDB.update(this.mTable, values, where, params);
			} catch (Throwable exc) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", exc);
				}
				throw new DAOException(exc);
			}
			return result;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - timerInit));
			}
		}
	}

	@Override
	public Integer remove(final JointPainLogEntityFilter filter) throws DAOException {
		long timerInit = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution remove.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}

			// Same filter translation as update; a null or empty filter yields an empty clause, so
			// every row of the table is deleted.
			SqlQuery sqlQuery = this.initializeWhere(filter);
			String where = sqlQuery.getQuery();
			String[] params = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);

			Integer result = null;
			try {
				// Returns the number of rows deleted.
				result = this.mDB.delete(this.mTable, where, params);
			} catch (Throwable exc) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", exc);
				}
				throw new DAOException(exc);
			}
			return result;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - timerInit));
			}
		}
	}

	/**
	 * Prepare the insert statement and return it.
	 * 
	 * @param jointpain - public DTO
	 * @return the insert statement
	 */
	protected ContentValues initializeInsertQuery(JointPainEntity jointpain) {
		// Only non-null properties are put, so a null property is left out of the insert and its
		// column takes the table default.
		ContentValues values = new ContentValues();

		if (jointpain.getUniqid() != null) {
			values.put("uniqid", jointpain.getUniqid());
		}

		if (jointpain.getDate() != null) {
			// Stored as whole seconds: getTime() milliseconds are divided by 1000 with truncation,
			// so 5999 ms becomes 5.
			values.put("date", jointpain.getDate().getTime()/1000);
		}
		
		if (jointpain.getLevel() != null) {
			values.put("level", jointpain.getLevel());
		}
		
		if (jointpain.getNote() != null) {
			values.put("note", jointpain.getNote());
		}
		
		if (jointpain.getLocation() != null) {
			values.put("location", jointpain.getLocation());
		}
		

		return values;
	}
	
	/**
	 * Prepare the update statement and return it.
	 * 
	 * @param jointpain - public DTO
	 * @return the update statement
	 */
	protected ContentValues initializeUpdateQuery(JointPainEntity jointpain, final Fields fields) {
		// Unlike the insert, a property selected by fields is always written, and a null value
		// becomes an explicit SQL NULL; properties not selected keep their current value in the
		// row.
		ContentValues values = new ContentValues();

		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			if (jointpain.getUniqid() != null) {
				values.put("uniqid", jointpain.getUniqid());
			} else {
				values.putNull("uniqid");
			}
		}
		
		if (FieldsUtils.isFieldRequired("date", fields)) {
			if (jointpain.getDate() != null) {
				// Same milliseconds-to-seconds truncation as the insert.
				values.put("date", jointpain.getDate().getTime()/1000);
			} else {
				values.putNull("date");
			}
		}
		
		if (FieldsUtils.isFieldRequired("level", fields)) {
			if (jointpain.getLevel() != null) {
				values.put("level", jointpain.getLevel());
			} else {
				values.putNull("level");
			}
		}
		
		if (FieldsUtils.isFieldRequired("note", fields)) {
			if (jointpain.getNote() != null) {
				values.put("note", jointpain.getNote());
			} else {
				values.putNull("note");
			}
		}
		
		if (FieldsUtils.isFieldRequired("location", fields)) {
			if (jointpain.getLocation() != null) {
				values.put("location", jointpain.getLocation());
			} else {
				values.putNull("location");
			}
		}		

		return values;
	}

	/**
	 * Prepare the where statement and parameters and return it.
	 * 
	 * @param filter - filter
	 * @return the where statement and parameters
	 */
	protected SqlQuery initializeWhere(final JointPainLogEntityFilter filter) {
		String where = "";
		// flag records whether a condition has already been appended, so " AND " goes only between
		// conditions.
		boolean flag = false;
		List<Object> params = new LinkedList<Object>();
		// A null or empty filter skips every condition and returns an empty clause with no
		// parameters.
		if (filter != null && !filter.isEmpty()) {
			
			if (filter.getUniqid() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "uniqid = ?";
				// Parameters are added as Strings because the callers copy the list into the
				// String[] selection arguments.
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "live = ?";
				// live is stored as an integer, so true binds as "1" and false as "0".
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "lastUpdate > ?";
				// Bounds are compared in seconds, matching how dates are stored; the comparison is
				// strict, so a row with lastUpdate in exactly that second is excluded.
				params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
			}
			if (filter.getDateGreaterThen() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "date > ?";
				params.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000));
			}
			// Last condition, so flag is not set afterwards. With both date bounds at 100 s and
			// 200 s, the clause ends "date > ? AND date < ?" and the params end "100", "200".
			if (filter.getDateLessThen() != null) {
				if (flag) {
					where += " AND ";
				}

				where += "date < ?";
				params.add(String.valueOf(filter.getDateLessThen().getTime()/1000));
			}
		}
		return new SqlQuery(where, params);
	}
}
