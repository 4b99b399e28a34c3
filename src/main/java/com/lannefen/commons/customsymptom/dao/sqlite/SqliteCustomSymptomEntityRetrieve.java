/*
 * Reads a page of custom symptom rows from one SQLite table. retrieve checks start and limit, then
 * builds the column list, the parameterised where clause and the ORDER BY text from fields, filter
 * and sort. It runs one query and walks the cursor from start, turning rows into entities until
 * limit items are collected or the rows run out. The response pairs the page with the total count
 * of matching rows.
 */
package com.lannefen.commons.customsymptom.dao.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.entity.impl.DAOResponseImpl;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.customsymptom.dao.CustomSymptomEntityRetrieve;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.entity.impl.CustomSymptomEntityImpl;
import com.lannefen.commons.customsymptom.filter.CustomSymptomEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteCustomSymptomEntityRetrieve implements CustomSymptomEntityRetrieve {
	
	public static final String TAG = "SQLITE_RETRIEVE";
	
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	protected SQLiteDatabase mDB;
	
	protected String mTable;
	
    public SqliteCustomSymptomEntityRetrieve(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	@Override
	public DAOResponse<CustomSymptomEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, CustomSymptomEntityFilter filter) throws DAOException {
		Cursor cursor = null;
		long initialTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution.");
			} 
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			// A null start means 0; the cursor is moved to start before rows are read.
			if (start == null) {
				start = 0;
			} else if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid start parameter.");
				}
				throw new DAOException("Invalid start parameter!");
			}
			// A null limit means no cap; a limit of zero or less is rejected.
			if (limit != null && limit <= 0) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid limit parameter.");
				}
				throw new DAOException("Invalid limit parameter!");
			}
			String[] columns = this.initializeSelect(fields);
			SqlQuery whereQuery = this.initializeWhere(filter);
			String where = whereQuery.getQuery();
			String[] queryParams = whereQuery.getParams().toArray(new String[whereQuery.getParams().size()]);
			String orderBy = this.initializeSort(sort);
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", where));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}
			cursor = mDB.query(this.mTable, columns, where, queryParams, null, null, orderBy);
			
			// Counts every row that matches the filter, not just the rows of the page returned.
			int totalCount = cursor.getCount();
			DAOResponseImpl<CustomSymptomEntity> response;
			
			// Example: with 12 matching rows, start 10 and limit 5, the loop reads rows 10 and 11,
			// then stops at the end and returns 2 items with a total of 12. If start is at or
			// beyond the row count, the cursor lands after the last row and the page is empty.
			cursor.moveToPosition(start);
			// Without a limit the page may hold every row, so totalCount also sets the list's
			// initial capacity.
			limit = limit != null ? limit : totalCount;
			List<CustomSymptomEntity> items = new ArrayList<CustomSymptomEntity>(limit);
			try {
				while(!cursor.isAfterLast() && items.size() < limit){
					CustomSymptomEntity record = fetchObject(cursor, fields);
					items.add(record);
					cursor.moveToNext();
				}
				cursor.close();
				response = new DAOResponseImpl<CustomSymptomEntity>(totalCount, items);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't fetch cursor.", e);
				}
				throw new DAOException(e);
			}
			return response;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - initialTime));
			}
		}
	}

	/**
	 * Must be given the same fields that were used for initializeSelect, because columns that were
	 * not selected are absent from the cursor. A field that was not requested, or is NULL in the
	 * row, comes back as null. live becomes true for any non-zero integer, and lastUpdate seconds
	 * are multiplied by 1000, so 1700000000 becomes a Date at 1700000000000 ms.
	 */
	protected CustomSymptomEntity fetchObject(Cursor cursor, Fields fields) {
		CustomSymptomEntity record = new CustomSymptomEntityImpl(
			FieldsUtils.isFieldRequired("name", fields) ? cursor.isNull(cursor.getColumnIndex("name")) ? null : cursor.getString(cursor.getColumnIndex("name")) : null,
			FieldsUtils.isFieldRequired("desc", fields) ? cursor.isNull(cursor.getColumnIndex("desc")) ? null : cursor.getString(cursor.getColumnIndex("desc")) : null,
			FieldsUtils.isFieldRequired("uniqid", fields) ? cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid")) : null,
			FieldsUtils.isFieldRequired("live", fields) ? cursor.isNull(cursor.getColumnIndex("live")) ? null : cursor.getInt(cursor.getColumnIndex("live")) != 0 : null,
			FieldsUtils.isFieldRequired("lastUpdate", fields) && !cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000) : null
		);
		return record;
	}		
	
	protected String[] initializeSelect(Fields fields) { 
		List<String> select = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("name", fields)) {
			select.add("name");
		}
		if (FieldsUtils.isFieldRequired("desc", fields)) {
			select.add("desc");
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			select.add("uniqid");
		}
		if (FieldsUtils.isFieldRequired("live", fields)) {
			select.add("live");
		}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			select.add("lastUpdate");
		}
		return select.toArray(new String[select.size()]);
	}
	
	/**
	 * Mirrors the manage class's where builder, so retrieve, update and remove select rows the
	 * same way. Each non-null criterion adds an AND-joined condition with its String parameter,
	 * and a null or empty filter gives an empty clause that matches every row.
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

	/**
	 * Builds a comma-separated ORDER BY from the sort keys, in the order the map yields them. A
	 * key whose value is the Integer -1 sorts DESC, and any other value sorts ascending. Example:
	 * name -> -1, then live -> 1, gives "name DESC, live". Keys go into the SQL unchanged.
	 */
	protected String initializeSort(Sorts sort) { 
		String orderBy = "";
		if (sort == null || sort.size() <= 0) {
			return orderBy;
		}
		boolean notFirst = false;
		for(String key : sort.keySet()) {
			if (notFirst) {
				orderBy += ", ";
			}
			notFirst = true;
			
			orderBy += key;
			if (sort.get(key) instanceof Integer && sort.get(key).equals(-1)) {
				orderBy += " DESC";
			}
		}
		return orderBy;
	}	
	
	/**
	 * Returns null instead of throwing when the string does not match the formatter's pattern.
	 */
	private static Date parse(String s){
		Date d = null;
		try {
			d = formatter.parse(s);
		} catch (ParseException e) {
			// ignore invalid date
		}
		return d;
	} 
}
