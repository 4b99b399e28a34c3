/*
 * Inserts, updates and deletes BodyLocation rows in one SQLite table through Android's
 * SQLiteDatabase, using the database and table name fixed at construction. Insert builds its
 * values from the entity's non-null properties. Update writes only the columns chosen by Fields.
 * Update and remove share initializeWhere, which turns the filter into a bound "uniqid = ?"
 * clause. Each public method logs its elapsed time in a finally block and rethrows any database
 * failure as DAOException.
 */
package com.lannefen.commons.shared.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.shared.dao.BodyLocationManage;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.shared.filter.BodyLocationFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteBodyLocationManage implements BodyLocationManage {

	protected SQLiteDatabase mDB;
	
	protected String mTable;
	
	public static final String TAG = "SQLITE_MANAGE";
	
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	public SqliteBodyLocationManage(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}
	
	@Override
	public Long insert(BodyLocation entity) throws DAOException {
		// The start time is taken before the try so that the finally block can log the elapsed
		// milliseconds even when a DAOException leaves the method.
		long time = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution insert.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG,"params: TODO");
			}
			// Null properties are left out of the values, so those columns get their table default
			// instead of an explicit NULL.
			ContentValues values = initializeInsertQuery(entity);
			long id = 0;
			try {
			 	// SQLiteDatabase.insertOrThrow returns the new row id and throws SQLException when
			 	// the insert fails, which is rethrown as DAOException below.
			 	id = mDB.insertOrThrow(mTable, null, values);
			}catch (Throwable t) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't initialize statement.", t);
				}
				throw new DAOException(t);
			}
			return id;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
			}
		}
	}
	
	@Override
	public Integer update(BodyLocationFilter filter, BodyLocation entity, Fields fields) throws DAOException {
		long time = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution update.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG,"params: TODO");
			}
			// Only columns selected by Fields are written, and a selected property that is null is
			// set to SQL NULL rather than skipped, unlike insert.
			ContentValues values = initializeUpdateQuery(entity, fields);
			// A null or empty filter gives an empty where string, and SQLiteDatabase then adds no
			// WHERE clause, so every row in the table is updated.
			SqlQuery sqlQuery = initializeWhere(filter);
			String where = sqlQuery.getQuery();
			// This String[] conversion needs every parameter to be a String, which initializeWhere
			// ensures through String.valueOf.
			String[] params = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);
			int total = 0;
			try {
				// SQLiteDatabase.update returns the number of rows changed, which is passed back
				// to the caller.
				total = mDB.update(mTable, values, where, params);
			} catch (Throwable t) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", t);
				}
				throw new DAOException(t);
			}
			return total;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
			}
		}
	}
	
	@Override
	public Integer remove(BodyLocationFilter filter) throws DAOException {
		long time = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution remove.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG,"params: TODO");
			}
			// As in update, an empty filter means no WHERE clause, so delete removes every row and
			// returns that count.
			SqlQuery sqlQuery = initializeWhere(filter);
			String where = sqlQuery.getQuery();
			String[] params = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);
			int total = 0;
			try {
				total = mDB.delete(mTable, where, params);
			} catch (Throwable t) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", t);
				}
				throw new DAOException(t);
			}
			return total;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
			}
		}
	}
	
	protected ContentValues initializeInsertQuery(BodyLocation entity) {
		ContentValues values = new ContentValues();
		if (entity.getUniqid() != null) {
			values.put("uniqid", entity.getUniqid());
		}
		if (entity.getDesc() != null) {
			values.put("desc", entity.getDesc());
		}
		return values;
	}
	
	protected ContentValues initializeUpdateQuery(BodyLocation entity, Fields fields) {
		ContentValues values = new ContentValues();
		// A column appears in the update only when Fields asks for it, so unselected columns keep
		// their stored values.
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			if (entity.getUniqid() != null) {
				values.put("uniqid", entity.getUniqid());
			}else {
				values.putNull("uniqid");
			}
		}
		if (FieldsUtils.isFieldRequired("desc", fields)) {
			if (entity.getDesc() != null) {
				values.put("desc", entity.getDesc());
			}else {
				values.putNull("desc");
			}
		}
		return values;
	}
	
	protected SqlQuery initializeWhere(BodyLocationFilter filter) {
		String where = "";
		List<Object> params = new LinkedList<Object>();
		// When the filter is null or empty, the result is an empty clause with no parameters.
		if ((filter != null) && !filter.isEmpty()) {
			boolean notFirst = false;
			
			// The notFirst flag puts " AND " before each condition after the first; uniqid is the
			// first and only condition, so a filter with uniqid "a1" yields "uniqid = ?" with
			// params ["a1"].
			if (filter.getUniqid() != null) {
				if (notFirst) {
					where += " AND ";
				}else {
					notFirst = true;
				}
				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
		}
		return new SqlQuery(where, params);
	}
	
}
