/*
 * Writes log rows to a single SQLite table through Android's SQLiteDatabase: insert adds a row,
 * update changes chosen columns of the rows a filter matches, and remove deletes those rows. All
 * three share the database handle and table name given to the constructor. Each maps the entity or
 * filter with the protected helpers, wraps any failure of the database call in DAOException, and
 * logs elapsed time in a finally block, so timing is logged on failure too. Dates are stored as
 * whole seconds since the epoch.
 */
package com.lannefen.commons.core.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.core.dao.LogEntityManage;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.core.filter.LogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of {@link LogEntityManage} for the sqlite database engine.
 * 
 */
public class SqliteLogEntityManage implements LogEntityManage {

	public static final String TAG = "SQLITE_MANAGE";

	/**
	 * Handle supplied by the caller; this class never opens or closes it.
	 */
	protected SQLiteDatabase mDB;
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	protected String mTable;

	/**
	 * Public constructor.
	 * 
	 * @param db
	 *            SQLiteDatabase starndar android database object {@link SQLiteDatabase}
	 */
	public SqliteLogEntityManage(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	@Override
	public Long insert(LogEntity payload) throws DAOException {
		long executionTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution insert.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO");
			// Null entity values are left out, so those columns get whatever the table assigns
			// when no value is supplied.
			ContentValues insertQuery = initializeInsertQuery(payload);
			Long key = null;
			try {
				// insertOrThrow returns the rowid of the new row and throws on SQL or constraint
				// errors instead of returning -1.
				key = Long.valueOf(mDB.insertOrThrow(mTable, null, insertQuery));
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't initialize statement.", e);
				throw new DAOException(e);
			}
			return key;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - executionTime));
		}
	}

	@Override
	public Integer update(LogEntityFilter filter, LogEntity payload, Fields fields) throws DAOException {
		long executionTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution update.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO");
			// Only fields chosen through fields are written; a chosen field that is null on the
			// payload is set to NULL, whereas insert skips it.
			ContentValues updateStatement = initializeUpdateQuery(payload, fields);
			SqlQuery whereStatement = initializeWhere(filter);
			String where = whereStatement.getQuery();
			// The copy into String[] relies on initializeWhere adding only String parameters, in
			// the same order as their ? marks.
			String[] params = whereStatement.getParams().toArray(new String[whereStatement.getParams().size()]);
			try {
				// An empty where string from a null or empty filter makes SQLiteDatabase.update
				// change every row of the table.
				return Integer.valueOf(mDB.update(mTable, updateStatement, where, params));
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - executionTime));
		}
	}

	@Override
	public Integer remove(LogEntityFilter filter) throws DAOException {
		long executionTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution remove.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO");
			SqlQuery whereStatement = initializeWhere(filter);
			String where = whereStatement.getQuery();
			String[] params = whereStatement.getParams().toArray(new String[whereStatement.getParams().size()]);
			try {
				// As with update, a null or empty filter gives an empty where, so every row is
				// deleted; the result is the number of deleted rows.
				return mDB.delete(mTable, where, params);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - executionTime));
		}
	}

	/**
	 * Maps entity properties to columns: the logType property goes to column type as its toString
	 * text, and dates become whole seconds, e.g. 90500 ms is stored as 90.
	 */
	protected ContentValues initializeInsertQuery(LogEntity bean) {
		ContentValues contentValues = new ContentValues();
		if (bean.getLogType() != null)
			contentValues.put("type", bean.getLogType().toString());
		if (bean.getCreated() != null)
			contentValues.put("created", bean.getCreated().getTime() / 1000);
		if (bean.getUniqid() != null)
			contentValues.put("uniqid", bean.getUniqid());
		if (bean.getLive() != null)
			contentValues.put("live", bean.getLive());
		if (bean.getLastUpdate() != null)
			contentValues.put("lastUpdate", bean.getLastUpdate().getTime() / 1000);
		return contentValues;
	}

	/**
	 * Same mapping as initializeInsertQuery, but each property is guarded by
	 * FieldsUtils.isFieldRequired on its property name, so fields must name logType even though
	 * the column is type.
	 */
	protected ContentValues initializeUpdateQuery(LogEntity bean, Fields fields) {
		ContentValues contentValues = new ContentValues();
		if (FieldsUtils.isFieldRequired("logType", fields))
			if (bean.getLogType() != null)
				contentValues.put("type", bean.getLogType().toString());
			else
				contentValues.putNull("type");
		if (FieldsUtils.isFieldRequired("created", fields))
			if (bean.getCreated() != null)
				contentValues.put("created", bean.getCreated().getTime() / 1000);
			else
				contentValues.putNull("created");
		if (FieldsUtils.isFieldRequired("uniqid", fields))
			if (bean.getUniqid() != null)
				contentValues.put("uniqid", bean.getUniqid());
			else
				contentValues.putNull("uniqid");
		if (FieldsUtils.isFieldRequired("live", fields))
			if (bean.getLive() != null)
				contentValues.put("live", bean.getLive());
			else
				contentValues.putNull("live");
		if (FieldsUtils.isFieldRequired("lastUpdate", fields))
			if (bean.getLastUpdate() != null)
				contentValues.put("lastUpdate", bean.getLastUpdate().getTime() / 1000);
			else
				contentValues.putNull("lastUpdate");
		return contentValues;
	}

	protected SqlQuery initializeWhere(LogEntityFilter filter) {
		// andString works as a flag: once any clause is written it is non-empty, and each later
		// clause is prefixed with AND.
		String andString = "";
		String where = "";
		List<Object> params = new LinkedList<Object>();
		// A null or empty filter yields an empty clause and no parameters. For uniqid "a", live
		// true and two log types, the clause is "uniqid = ? AND live = ? AND type IN (?,?)" with
		// parameters a, 1 and the two types' string forms.
		if (filter != null && !filter.isEmpty()) {
			if (filter.getUniqid() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "live = ?";
				// Booleans are bound as the text "1" or "0".
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "lastUpdate > ?";
				// Strict comparison on whole seconds: a filter date of 90500 ms becomes 90, so a
				// row stored with 90 is excluded.
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
			if (filter.getLogType() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				// An empty type array adds 0=1, which matches no row, so the whole query matches
				// nothing rather than ignoring the condition.
				if (filter.getLogType().length != 0) {
					where += "type IN (";
					for (int i = 0; i < filter.getLogType().length; i++) {
						if (i > 0)
							where += ",";
						where += "?";
						params.add(String.valueOf(filter.getLogType()[i]));
					}
					where += ")";
				} else {
					where += "0=1";
				}
			}
			if (filter.getCreatedGreaterThen() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "created > ?";
				params.add(String.valueOf(filter.getCreatedGreaterThen().getTime() / 1000));
			}
			// Last clause, so andString is not updated; both created bounds are exclusive.
			if (filter.getCreatedLessThen() != null) {
				if (andString.length() > 0)
					where += " AND ";
				where += "created < ?";
				params.add(String.valueOf(filter.getCreatedLessThen().getTime() / 1000));
			}
		}
		return new SqlQuery(where, params);
	}

}
