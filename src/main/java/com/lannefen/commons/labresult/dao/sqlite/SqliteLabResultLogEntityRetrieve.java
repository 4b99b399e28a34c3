/*
 * Reads lab result log rows from one SQLite table a page at a time. retrieve checks start and
 * limit, builds the column list, where clause and order-by text with the protected helpers, runs
 * one query, moves to the start row and copies at most limit rows into entities through
 * fetchObject. The response holds the total number of matching rows along with the page. One
 * fields selection decides both which columns are selected and which entity properties fetchObject
 * reads, so those two methods must stay in step. Dates stored as seconds become Date objects again
 * after multiplying by 1000.
 */
package com.lannefen.commons.labresult.dao.sqlite;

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
import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.labresult.dao.LabResultLogEntityRetrieve;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.labresult.entity.impl.LabResultLogEntityImpl;
import com.lannefen.commons.labresult.filter.LabResultLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteLabResultLogEntityRetrieve implements
		LabResultLogEntityRetrieve {

	/** The Constant TAG. */
	public static final String TAG = "SQLITE_RETRIEVE";
	
	/** The Constant formatter. */
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	/** The database. */
	protected SQLiteDatabase mDB;
	
	/** The table name. */
	protected String mTable;

	/**
	 * The handle and table are kept as given; every query runs against this table.
	 */
	public SqliteLabResultLogEntityRetrieve(SQLiteDatabase db, String table) {
		super();
		mDB = db;
		mTable = table;
	}

	@Override
	public DAOResponse<LabResultLogEntity> retrieve(Integer start,
			Integer limit, Fields fields, Sorts sort, LabResultLogEntityFilter labResultFilter)
			throws DAOException {
	
		DAOResponse<LabResultLogEntity> result;
		
		Cursor cursor = null;
		long s = System.currentTimeMillis();
		
		try{
			if (Log.isLoggable(TAG, Log.INFO)) 
				Log.i(TAG, "start execution.");
			
			if (Log.isLoggable(TAG, Log.DEBUG)) 
				Log.d(TAG, "params: TODO");
			
			// A null start means the first row; a negative start is rejected before any query
			// runs.
			if (start == null)
				start = 0;
			else if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid start parameter.");
				}
				throw new DAOException("Invalid start parameter!");
			}
			
			// A null limit means no cap; zero or a negative limit is rejected.
			if (limit != null) {
				if (limit <= 0) {
					if (Log.isLoggable(TAG, Log.WARN)) {
						Log.w(TAG, "Invalid limit parameter.");
					}
					throw new DAOException("Invalid limit parameter!");
				}
			}
			
			String[] columns = initializeSelect(fields);
			
			SqlQuery sels = initializeWhere(labResultFilter);
			String selection = sels.getQuery();
			// toArray into String[] works because initializeWhere adds only String values.
			String[] selectionArgs = sels.getParams().toArray(new String[sels.getParams().size()]);
					
			// An empty string adds no ORDER BY, so row order is whatever SQLite returns.
			String orderBy = initializeSort(sort);
			
			if (Log.isLoggable(TAG, Log.DEBUG)){
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", selection));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}
						
			// The cursor covers every matching row, so count is the total before paging and is
			// reported in the response.
			cursor = mDB.query(mTable, columns, selection, selectionArgs, null, null, orderBy);

			int count = cursor.getCount();
			
			// A start past the last row leaves the cursor after the end and the loop adds nothing,
			// e.g. count 5 and start 7 give an empty list with count 5.
			cursor.moveToPosition(start);
			
			List<LabResultLogEntity> labResults;
			
			// With no limit the list is sized to the full match count, so all matching rows from
			// start are fetched.
			if (limit == null)
				limit = count;
			
			// The limit is used as the list's initial capacity.
			labResults = new ArrayList<LabResultLogEntity>(limit);
			
			try{
				// The loop stops at the end of the cursor or when limit rows are collected, e.g.
				// count 10, start 4, limit 3 gives rows 4, 5 and 6.
				while (!cursor.isAfterLast() && labResults.size() < limit) {
					labResults.add(fetchObject(cursor, fields));
					cursor.moveToNext();
				}
								
				cursor.close();
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't fetch cursor.", e);
				}
				throw new DAOException(e);
			}
								
			result = new DAOResponseImpl<LabResultLogEntity>(count, labResults);
						
		} finally{
			// Reached on every path, so the cursor is closed even when validation or fetching
			// throws.
			if (cursor != null)
				cursor.close();
			
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: "+(System.currentTimeMillis() - s));
		}
		
		return result;
	}

	/**
	 * Each property is read only when the fields selection asks for it and is null otherwise.
	 * Columns are found by name, so selection order does not matter. Stored seconds become Dates
	 * by multiplying by 1000, a non-zero live becomes true, and logType text is turned into the
	 * enum by name, which throws IllegalArgumentException for an unknown name.
	 */
	protected LabResultLogEntity fetchObject(Cursor cursor, Fields fields) {
		
		return new LabResultLogEntityImpl(
				FieldsUtils.isFieldRequired("date", fields) ? (cursor.isNull(cursor.getColumnIndex("date")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("date"))*1000)) : null, 
				FieldsUtils.isFieldRequired("note", fields) ? (cursor.isNull(cursor.getColumnIndex("note")) ? null : cursor.getString(cursor.getColumnIndex("note"))) : null, 
				FieldsUtils.isFieldRequired("b2a2", fields) ? (cursor.isNull(cursor.getColumnIndex("b2a2")) ? null : cursor.getDouble(cursor.getColumnIndex("b2a2"))) : null, 
				FieldsUtils.isFieldRequired("b3a2", fields) ? (cursor.isNull(cursor.getColumnIndex("b3a2")) ? null : cursor.getDouble(cursor.getColumnIndex("b3a2"))) : null, 
				FieldsUtils.isFieldRequired("bcrabl", fields) ? (cursor.isNull(cursor.getColumnIndex("bcrabl")) ? null : cursor.getDouble(cursor.getColumnIndex("bcrabl"))) : null, 
				FieldsUtils.isFieldRequired("logType", fields) ? (cursor.isNull(cursor.getColumnIndex("logType")) ? null : LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType")))) : null, 
				FieldsUtils.isFieldRequired("created", fields) ? (cursor.isNull(cursor.getColumnIndex("created")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("created"))*1000 )) : null, 
				FieldsUtils.isFieldRequired("uniqid", fields) ? (cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid"))) : null, 
				FieldsUtils.isFieldRequired("live", fields) ? (cursor.isNull(cursor.getColumnIndex("live")) ? null : (cursor.getInt(cursor.getColumnIndex("live"))!=0)) : null, 
				FieldsUtils.isFieldRequired("lastUpdate", fields) ? (cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate"))*1000)) : null);
	}

	/**
	 * Uses the same isFieldRequired checks as fetchObject, so every column that fetchObject reads
	 * is in the result set.
	 */
	protected String[] initializeSelect(Fields fields) {
		
		List<String> columns = new LinkedList<String>();

		if (FieldsUtils.isFieldRequired("date", fields))
			columns.add("date");

		if (FieldsUtils.isFieldRequired("note", fields))
			columns.add("note");

		if (FieldsUtils.isFieldRequired("b2a2", fields))
			columns.add("b2a2");

		if (FieldsUtils.isFieldRequired("b3a2", fields))
			columns.add("b3a2");
		
		if (FieldsUtils.isFieldRequired("bcrabl", fields))
			columns.add("bcrabl");

		// the "type" column is exposed as "logType"
		if (FieldsUtils.isFieldRequired("logType", fields))
			columns.add("type AS logType");
		
		if (FieldsUtils.isFieldRequired("created", fields))
			columns.add("created");
		

		if (FieldsUtils.isFieldRequired("uniqid", fields))
			columns.add("uniqid");

		if (FieldsUtils.isFieldRequired("live", fields)) 
			columns.add("live");

		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) 
			columns.add("lastUpdate");

		return columns.toArray(new String[columns.size()]);
	}

	/**
	 * Initialize where conditions.
	 * 
	 * @param filter the lab result log entity filter
	 * @return the query
	 */
	protected SqlQuery initializeWhere(LabResultLogEntityFilter filter) {
		// Builds the same clause as the write side: conditions joined by AND, with one String
		// argument per ?, dates given in seconds and live given as 1 or 0.
		String where = "";
		List<Object> whereArgs = new LinkedList<Object>();
		boolean imposta = false;
		if (filter != null && !filter.isEmpty()) {
			if (filter.getUniqid() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += "uniqid = ?";
				whereArgs.add(String.valueOf(filter.getUniqid()));
			}

			if (filter.getLive() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += "live = ?"; //NOI18N
				whereArgs.add(String.valueOf(filter.getLive() ? 1 : 0));

			}

			if (filter.getLastUpdate() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += ("lastUpdate > ?");
				whereArgs.add(String.valueOf(filter.getLastUpdate().getTime()/1000));

			}
			

			if (filter.getDateGreaterThen() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += ("date > ?");
				whereArgs.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000));
			}
			

			if (filter.getDateLessThen() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += ("date < ?");
				whereArgs.add(String.valueOf(filter.getDateLessThen().getTime()/1000));
			}

		}

		SqlQuery q = new SqlQuery(where, whereArgs);

		return q;
	}

	/**
	 * Keys are joined with ", " in the Sorts key order and go into the SQL text unchanged. Only an
	 * Integer value of -1 adds DESC; any other value sorts ascending. E.g. {date: -1, note: 1}
	 * gives "date DESC, note".
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort != null && sort.size() > 0) {
			boolean first = true;
			for (String s : sort.keySet()) {
				if (!first)
					orderBy += ", ";
				first = false;
				orderBy += s;
				if ((sort.get(s) instanceof Integer)&&(sort.get(s).equals(-1)))
					orderBy += " DESC";
			}
		}
		
		return orderBy;
	}
	

	/**
	 * Returns null instead of throwing when the text does not match the formatter's pattern.
	 */
	private static Date parse(String strDate) {
		Date date = null;
		try {
			date = formatter.parse(strDate);
		} catch (ParseException e) {
		}
		return date;
	}


}
