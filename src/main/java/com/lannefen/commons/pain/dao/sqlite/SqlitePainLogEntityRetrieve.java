/*
 * Reads pain log entries from one SQLite table. retrieve validates paging and builds the column
 * list, WHERE clause and ORDER BY from fields, filter and sort. It then runs one query over all
 * matching rows, skips to start, and maps up to limit rows into entities through fetchObject. The
 * response carries the total match count alongside the page, and stored seconds and integer flags
 * are turned back into Dates and Booleans.
 */
package com.lannefen.commons.pain.dao.sqlite;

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
import com.lannefen.commons.pain.dao.PainLogEntityRetrieve;
import com.lannefen.commons.pain.entity.PainLogEntity;
import com.lannefen.commons.pain.entity.impl.PainLogEntityImpl;
import com.lannefen.commons.pain.filter.PainLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqlitePainLogEntityRetrieve implements PainLogEntityRetrieve {

	public static final String TAG = "SQLITE_RETRIEVE";

	protected SQLiteDatabase  mDB;
    protected String mTable;
	
	public SqlitePainLogEntityRetrieve(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	/**
	 * A null start means 0, and a null limit means every row from start on; a negative start, or a
	 * limit of zero or less, raises DAOException before any query runs.
	 */
	public DAOResponse<PainLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, PainLogEntityFilter filter) throws DAOException {
		
		Cursor cursor = null;
		long startTime = System.currentTimeMillis();

		try {

			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution.");

			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: " + "TODO");

			if (start == null) {
				start = 0;
			} else if (start < 0) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "Invalid start parameter.");
                throw new DAOException("Invalid start parameter!");
            }

			if(limit == null){

			} else if (limit <= 0) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "Invalid limit parameter.");
                throw new DAOException("Invalid limit parameter!");
            }
			
			String[] columns = initializeSelect(fields);
			SqlQuery sqlQuery = initializeWhere(filter);
            String where = sqlQuery.getQuery();
            String[] selectionArgs = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);
			String orderBy = initializeSort(sort);
			
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, String.format("where: %s", where));
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			// Reading begins at row start of the matching rows.
			cursor = mDB.query(mTable, columns, where, selectionArgs, null, null, orderBy);
			// Total of all matching rows, not the page size; this is what the response reports as
			// the count.
			int count = cursor.getCount();
			// Paging happens on the cursor, not in SQL. If start is at or past the end, the cursor
			// lands after the last row and the page is empty: with 10 matches and start 12, the
			// list is empty while count stays 10.
			cursor.moveToPosition(start);

			if(limit == null){
				limit = count;
			}

			ArrayList<PainLogEntity> list = new ArrayList<PainLogEntity>(limit);
			try {

				// Stops at the end of the rows or at limit entities: with 25 matches, start 20 and
				// limit 10, five entities are read.
				while (!cursor.isAfterLast() && list.size() < limit){
					list.add(fetchObject(cursor, fields));
					cursor.moveToNext();
				}

				cursor.close();
			} catch (Throwable t) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "can't fetch cursor.", t);
				throw new DAOException(t);
			}

			return new DAOResponseImpl<PainLogEntity>(count, list);
		} finally {

			if (cursor != null){
				cursor.close();
			}

            if (Log.isLoggable(TAG, Log.INFO))
			    Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - startTime));
		}
	}

	/**
	 * Builds an entity from the current row, passing date, level, note, logType, created, uniqid,
	 * live and lastUpdate in constructor order. A field left out of fields, or a NULL column,
	 * becomes null. Seconds are multiplied by 1000 into Dates, live is true for any non-zero
	 * value, and logType goes through LogType.valueOf on its stored name. Columns are found by
	 * name, so each requested field must also be selected by initializeSelect.
	 */
	protected PainLogEntity fetchObject(Cursor cursor, Fields fields) {

        return new PainLogEntityImpl(FieldsUtils.isFieldRequired("date", fields) ? (cursor.isNull(cursor.getColumnIndex("date")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("date")) * 1000)) : null
	, FieldsUtils.isFieldRequired("level", fields) ? (cursor.isNull(cursor.getColumnIndex("level")) ? null : cursor.getInt(cursor.getColumnIndex("level"))) : null
	, FieldsUtils.isFieldRequired("note", fields) ? (cursor.isNull(cursor.getColumnIndex("note")) ? null : cursor.getString(cursor.getColumnIndex("note"))) : null
	, FieldsUtils.isFieldRequired("logType", fields) ? (cursor.isNull(cursor.getColumnIndex("logType")) ? null : LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType")))) : null
	, FieldsUtils.isFieldRequired("created", fields) ? (cursor.isNull(cursor.getColumnIndex("created")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("created")) * 1000)) : null
	, FieldsUtils.isFieldRequired("uniqid", fields) ? (cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid"))) : null
	, FieldsUtils.isFieldRequired("live", fields) ? (cursor.isNull(cursor.getColumnIndex("live")) ? null : (cursor.getInt(cursor.getColumnIndex("live")) != 0)) : null
	, FieldsUtils.isFieldRequired("lastUpdate", fields) ? (cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000)) : null); 
	}

	/**
	 * Lists the columns for the requested fields under the same names fetchObject reads, so every
	 * column it looks up is present.
	 */
	protected String[] initializeSelect(Fields fields) {
		
		List<String> list = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("date", fields)){
			list.add("date");
		}
		if (FieldsUtils.isFieldRequired("level", fields)){
			list.add("level");
		}
		if (FieldsUtils.isFieldRequired("note", fields)){
			list.add("note");
		}
		if (FieldsUtils.isFieldRequired("logType", fields)){
			// The table column is type; the alias gives it the name logType that fetchObject
			// reads.
			list.add("type AS logType");
		}
		if (FieldsUtils.isFieldRequired("created", fields)){
			list.add("created");
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)){
			list.add("uniqid");
		}
		if (FieldsUtils.isFieldRequired("live", fields)){
			list.add("live");
		}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)){
			list.add("lastUpdate");
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Builds the same WHERE clause as the manage class: AND-joined criteria in a fixed order,
	 * String params in placeholder order, and an empty query for a null or empty filter.
	 */
	protected SqlQuery initializeWhere(PainLogEntityFilter filter) {
		
		String query = "";
		List<Object> params = new LinkedList<Object>();
		if (filter == null || filter.isEmpty()) 
			return new SqlQuery(query, params);
		
		boolean not_first = false;
		
		if(filter.getUniqid() != null){
			if (not_first)
				query += " AND ";
			not_first = true;
			query += "uniqid = ?";
			params.add(String.valueOf(filter.getUniqid()));
		}

		if(filter.getLive() != null){
			if (not_first)
				query += " AND ";
			not_first = true;
			query += "live = ?";
			params.add(String.valueOf(filter.getLive()? 1 : 0));
		}

		if(filter.getLastUpdate() != null){
			if (not_first)
				query += " AND ";
			not_first = true;
			query += "lastUpdate > ?";
			params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
		}
		
	    if((filter.getDate1() != null)){
	    	if (not_first)
	    		query += " AND ";
	    	not_first = true;
	    	query += "date > ?";
	    	params.add(String.valueOf(filter.getDate1().getTime()/1000));
	    	
		}
		
	    if((filter.getDate2() != null)){
	    	if (not_first)
	    		query += " AND ";
	    	query += "date < ?";
	    	params.add(String.valueOf(filter.getDate2().getTime()/1000));
	    	
		}
		
		return new SqlQuery(query, params);
	}

	/**
	 * Joins the sort keys with commas in the Sorts key order. A value equal to the Integer -1 adds
	 * DESC, and any other value keeps ascending order; for example, date with -1 then level with 1
	 * gives "date DESC, level". A null or empty Sorts gives an empty string, which the query
	 * treats as no ordering.
	 */
	protected String initializeSort(Sorts sort) {
		
		String query = "";
		if (sort == null || sort.size() <= 0) 
			return query;
		
		boolean isFirst = true;
		for (String key : sort.keySet()){
			if (!isFirst)
				query += ", ";
			isFirst= false;
			query += key;
			if(sort.get(key) instanceof Integer  && sort.get(key).equals(-1)){
				query += " DESC";
			}
		}
		
		return query;
	}
	
	/**
	 * Parses with the shared formatter's pattern and returns null instead of throwing when the
	 * text doesn't match.
	 */
	private static Date parse(String date){
		try {
			return formatter.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
