/*
 * Writes custom symptom rows to one SQLite table, and the database and table name are both given
 * at construction. Insert copies only the entity's non-null values, while update copies only the
 * requested fields and writes NULL for any that are unset. Update and remove pick their rows
 * through the same where builder, which turns filter criteria into a parameterised clause. Each
 * public method logs its start and, in a finally block, its elapsed time, and wraps any database
 * failure in DAOException.
 */
package com.lannefen.commons.customsymptom.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.customsymptom.dao.CustomSymptomEntityManage;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.filter.CustomSymptomEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteCustomSymptomEntityManage implements CustomSymptomEntityManage {

	public static final String TAG = "SQLITE_MANAGE";
	
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	protected SQLiteDatabase mDB;
	
	protected String mTable;
	
    public SqliteCustomSymptomEntityManage(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	@Override
	public Long insert(CustomSymptomEntity params) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution insert.");
			} 
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			ContentValues initialValues = this.initializeInsertQuery(params);
			Long newRowId;
			try {
				// SQLiteDatabase.insertOrThrow throws on failure, so -1 never comes back as the id.
				newRowId = mDB.insertOrThrow(this.mTable, null, initialValues);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't initialize statement.", e);
				}
				// Any failure, including the SQLException from insertOrThrow, reaches the caller
				// as a DAOException with the cause attached.
				throw new DAOException(e);
			}
			return newRowId;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
			}
		}
	}

	@Override
	public Integer update(CustomSymptomEntityFilter filter, CustomSymptomEntity params, Fields fields) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution update.");
			} 
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			// Only the columns named in fields are set; a requested field that is null on params
			// is written as NULL rather than skipped.
			ContentValues update = this.initializeUpdateQuery(params, fields);
			
			SqlQuery whereQuery = this.initializeWhere(filter);
			String where = whereQuery.getQuery();
			// Each parameter is added as a String, so the list converts to the String[] that
			// SQLiteDatabase binds by position.
			String[] queryParams = whereQuery.getParams().toArray(new String[whereQuery.getParams().size()]);
			Integer resultQuery;
			try {
				// With a null or empty filter the where clause is the empty string, which
				// SQLiteDatabase treats as no WHERE, so every row in the table is updated; the
				// result is the number of rows changed.
				resultQuery = mDB.update(this.mTable, update, where, queryParams);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}
			return resultQuery;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
			}
		}
	}

	@Override
	public Integer remove(CustomSymptomEntityFilter filter) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution remove.");
			} 
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			SqlQuery whereQuery = this.initializeWhere(filter);
			String where = whereQuery.getQuery();
			String[] queryParams = whereQuery.getParams().toArray(new String[whereQuery.getParams().size()]);
			Integer resultQuery;
			try {
				// Returns the number of rows deleted; as with update, a null or empty filter
				// matches every row.
				resultQuery = mDB.delete(this.mTable, where, queryParams);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}
			return resultQuery;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
			}
		}
	}
	
	/**
	 * Copies only non-null properties, unlike the update builder, which writes NULL for fields
	 * that are requested but unset.
	 */
	protected ContentValues initializeInsertQuery(CustomSymptomEntity record) { 
		ContentValues initialValues = new ContentValues();
		if (record.getName() != null) {
		    initialValues.put("name", record.getName());
		}
		if (record.getDesc() != null) {
		    initialValues.put("desc", record.getDesc());
		}
		if (record.getUniqid() != null) {
		    initialValues.put("uniqid", record.getUniqid());
		}
		if (record.getLive() != null) {
		    // The Boolean is bound as 1 or 0, which matches the "1"/"0" strings the where builder
		    // binds for live.
		    initialValues.put("live", record.getLive());
		}
		// Milliseconds are cut to whole seconds: 1700000000999 ms is stored as 1700000000, so
		// sub-second precision is lost.
		if (record.getLastUpdate() != null) {
		    // stored as seconds since epoch
		    initialValues.put("lastUpdate", record.getLastUpdate().getTime() / 1000);
		}
		return initialValues;
	}
	
	/**
	 * A column is included only if FieldsUtils reports it required for fields, so the update
	 * leaves every other column untouched.
	 */
	protected ContentValues initializeUpdateQuery(CustomSymptomEntity record, Fields fields) { 
		ContentValues initialValues = new ContentValues();
		if (FieldsUtils.isFieldRequired("name", fields)) {
			if (record.getName() != null) {
		        initialValues.put("name", record.getName());
			} else {
				initialValues.putNull("name");
			}
		}
		if (FieldsUtils.isFieldRequired("desc", fields)) {
			if (record.getDesc() != null) {
		        initialValues.put("desc", record.getDesc());
			} else {
				initialValues.putNull("desc");
			}
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			if (record.getUniqid() != null) {
		        initialValues.put("uniqid", record.getUniqid());
			} else {
				initialValues.putNull("uniqid");
			}
		}
		if (FieldsUtils.isFieldRequired("live", fields)) {
			if (record.getLive() != null) {
		        initialValues.put("live", record.getLive());
			} else {
				initialValues.putNull("live");
			}
		}
		// Uses the same seconds conversion as insert, so it matches the retrieve class, which
		// multiplies the stored value by 1000 when reading it back.
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			if (record.getLastUpdate() != null) {
		        initialValues.put("lastUpdate", record.getLastUpdate().getTime() / 1000);
			} else {
				initialValues.putNull("lastUpdate");
			}
		}
		return initialValues;
	}	
	
	/**
	 * Joins one condition per non-null criterion with AND, in the order uniqid, live, lastUpdate,
	 * and keeps the placeholders and params in step. Example: uniqid "a" and live true give
	 * "uniqid = ? AND live = ?" with params ["a", "1"]. A null or empty filter yields an empty
	 * query and no params.
	 */
	protected SqlQuery initializeWhere(CustomSymptomEntityFilter filter) { 
		boolean queryAdded = false;
		String query = "";
		List<Object> params = new LinkedList<Object>();
		if(filter != null && !filter.isEmpty()) {
			if(filter.getUniqid() != null) {
				if (queryAdded) {
					query += " AND ";
				}
				queryAdded = true;
				query += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if(filter.getLive() != null) {
				if (queryAdded) {
					query += " AND ";
				}
				queryAdded = true;
				query += "live = ?";
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			// Strict greater-than in seconds: a row matches only if its stored lastUpdate is later
			// than the filter time cut to whole seconds.
			if(filter.getLastUpdate() != null) {
				if (queryAdded) {
					query += " AND ";
				}
				query += "lastUpdate > ?";
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
		}
		return new SqlQuery(query, params);
	}	
	
}
