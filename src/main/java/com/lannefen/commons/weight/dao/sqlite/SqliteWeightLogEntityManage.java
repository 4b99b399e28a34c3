/*
 * Writes weight-log rows into one SQLite table through Android's SQLiteDatabase: insert, filtered
 * update and filtered delete. Each public method builds ContentValues and a parameterised WHERE
 * clause with the protected helpers, then makes one database call. Any Throwable from that call is
 * wrapped in DAOException, and the elapsed time is logged in a finally block. Dates are written
 * and filtered as whole seconds since the epoch. The database handle and table name are fixed at
 * construction and shared by every call.
 */
package com.lannefen.commons.weight.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.weight.dao.WeightLogEntityManage;
import com.lannefen.commons.weight.entity.WeightEntity;
import com.lannefen.commons.weight.filter.WeightLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteWeightLogEntityManage implements WeightLogEntityManage {
	
	public static final String TAG = "SQLITE_MANAGE";
	
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	public SqliteWeightLogEntityManage(SQLiteDatabase db, String table){
		this.mDB = db;
		this.mTable = table;
	}
	
	/**
	 * Returns the SQLite row id from insertOrThrow. A constraint or other failure raises an
	 * exception rather than returning -1 as plain insert would, and that exception is rethrown as
	 * DAOException.
	 */
	public Long insert(WeightEntity object) throws DAOException {
		long startTime = System.currentTimeMillis();
		Long insertedObjectId = null;
		try{
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution insert.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			ContentValues values = this.initializeInsertQuery(object);
			try {
				insertedObjectId = this.mDB.insertOrThrow(this.mTable, null , values);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't initialize statement.", e);
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - startTime));
		}
		return insertedObjectId;
	}
	
	/**
	 * The fields argument picks which columns are written and the filter picks the rows; the
	 * result is the row count reported by SQLiteDatabase.update.
	 */
	public Integer update(WeightLogEntityFilter filter, WeightEntity object, Fields fields) throws DAOException {
		long startTime = System.currentTimeMillis();
		Integer affectedRecords = null;
		try{
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution update.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			ContentValues values = this.initializeUpdateQuery(object, fields);
			SqlQuery where = initializeWhere(filter);
			String whereClause = where.getQuery();
			// initializeWhere adds every param as a String, so copying them into a String[] cannot
			// fail with an array store error.
			String[] whereParams = where.getParams().toArray(new String[where.getParams().size()]);
			try {
				// A null or empty filter gives an empty whereClause, and SQLiteDatabase.update
				// then changes every row of the table.
				affectedRecords = this.mDB.update(this.mTable, values, whereClause, whereParams);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - startTime));
		}
		return affectedRecords;
	}
	
	public Integer remove(WeightLogEntityFilter filter) throws DAOException {
		long startTime = System.currentTimeMillis();
		Integer affectedRecords = null;
		try{
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution remove.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			SqlQuery where = initializeWhere(filter);
			String whereClause = where.getQuery();
			String[] whereParams = where.getParams().toArray(new String[where.getParams().size()]);
			try {
				// As with update, an empty whereClause from a null or empty filter deletes every
				// row.
				affectedRecords = this.mDB.delete(this.mTable, whereClause, whereParams);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - startTime));
		}
		return affectedRecords;
	}
	
	/**
	 * Only non-null properties are put, so an omitted column gets the table's default on insert.
	 * The date becomes epoch seconds with milliseconds dropped; for example, a Date of 1700 ms
	 * stores 1.
	 */
	protected ContentValues initializeInsertQuery(WeightEntity object) {
		ContentValues values = new ContentValues();
		if(object.getUniqid() != null){
			values.put("uniqid", object.getUniqid());
		}
		if(object.getDate() != null){
			values.put("date", object.getDate().getTime() / 1000);
		}
		if(object.getValue() != null){
			values.put("value", object.getValue());
		}
		if(object.getNote() != null){
			values.put("note", object.getNote());
		}
		return values;
	}
	
	/**
	 * Unlike insert, a selected field whose property is null is written as SQL NULL, so update can
	 * clear a column. Fields not selected by FieldsUtils.isFieldRequired are left untouched.
	 */
	protected ContentValues initializeUpdateQuery(WeightEntity object, Fields fields) {
		ContentValues values = new ContentValues();
		if (FieldsUtils.isFieldRequired("uniqid", fields)) 
			if(object.getUniqid() != null){
				values.put("uniqid", object.getUniqid());
			} else {
				values.putNull("uniqid");
			}
		if (FieldsUtils.isFieldRequired("date", fields)) 
			if(object.getDate() != null){
				values.put("date", object.getDate().getTime() / 1000);
			} else {
				values.putNull("date");
			}
		if (FieldsUtils.isFieldRequired("value", fields)) 
			if(object.getValue() != null){
				values.put("value", object.getValue());
			} else {
				values.putNull("value");
			}
		if (FieldsUtils.isFieldRequired("note", fields)) 
			if(object.getNote() != null){
				values.put("note", object.getNote());
			} else {
				values.putNull("note");
			}
		return values;
	}
	
	/**
	 * Adds one condition for each non-null filter property, joined with AND, in the fixed order
	 * uniqid, live, lastUpdate, lower date bound, upper date bound. Params are collected as
	 * Strings in the same order. Example: with uniqid and dateLessThen set, the result is "uniqid
	 * = ? AND date < ?" with two params.
	 */
	protected SqlQuery initializeWhere(WeightLogEntityFilter filter) {
		String query = "";
		List<Object> params = new LinkedList<Object>();
		if (filter == null || filter.isEmpty()){
			return new SqlQuery(query, params);
		}
		// True once a condition has been written; it decides whether the next condition needs a
		// leading AND.
		boolean isFirst = false;
		if(filter.getUniqid() != null){
			if(isFirst){
				query += " AND ";
			}
			isFirst= true;
			query += "uniqid = ?";
			params.add(String.valueOf(filter.getUniqid()));
		}
		if(filter.getLive() != null){
			if(isFirst){
				query += " AND ";
			}
			isFirst= true;
			query += "live = ?";
			// Booleans are bound as "1" or "0", matching the integer form that the retrieve side
			// reads back for live.
			params.add(String.valueOf(filter.getLive() ? 1 : 0));
		}
		if(filter.getLastUpdate() != null){
			if(isFirst){
				query += " AND ";
			}
			isFirst= true;
			query += "lastUpdate > ?";
			// Compared in epoch seconds, the unit of stored timestamps; the bound is exclusive.
			params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
		}
		
		if(filter.getDateGreaterThen() != null){
			if(isFirst){
				query += " AND ";
			}
			isFirst= true;
			query += "date > ?";
			params.add(String.valueOf(filter.getDateGreaterThen().getTime() / 1000));
		}
		if(filter.getDateLessThen() != null){
			if(isFirst){
				query += " AND ";
			}
			query += "date < ?";
			params.add(String.valueOf(filter.getDateLessThen().getTime() / 1000));
		}
		return new SqlQuery(query, params);
	}

}
