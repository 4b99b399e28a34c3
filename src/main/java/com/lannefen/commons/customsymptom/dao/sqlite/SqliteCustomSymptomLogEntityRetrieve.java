/*
 * Reads custom symptom log rows from one SQLite table one page at a time. retrieve checks start
 * and limit, then builds the column list from the requested fields, the WHERE clause from the
 * filter and the ORDER BY from the sorts. It runs one query, moves to the start row and turns up
 * to limit rows into entities through fetchObject. The response carries the total number of
 * matching rows alongside the page. fetchObject reads only the columns initializeSelect added,
 * finding each by name, so the two must list the same fields.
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
import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.customsymptom.dao.CustomSymptomLogEntityRetrieve;
import com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity;
import com.lannefen.commons.customsymptom.entity.impl.CustomSymptomLogEntityImpl;
import com.lannefen.commons.customsymptom.filter.CustomSymptomLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**SQLite retrieve for custom symptom log entities*/
public class SqliteCustomSymptomLogEntityRetrieve implements CustomSymptomLogEntityRetrieve {

	/** The Constant TAG. */
	public static final String TAG = "SQLITE_RETRIEVE";

	/** The formatter. */
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	/** The db. */
	protected SQLiteDatabase mDB;

	/** The table. */
	protected String mTable;

	/** Instantiates a new sqlite custom symptom log retrieve.
	 * @param db the db
	 * @param table the table
	 */
	public SqliteCustomSymptomLogEntityRetrieve(SQLiteDatabase db, String table) {
		// The handle and table name are stored for every later query; nothing is checked here.
		this.mDB = db;
		this.mTable = table;
	}
	
	@Override
	public DAOResponse<CustomSymptomLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, CustomSymptomLogEntityFilter filter) throws DAOException {
		Cursor cursor = null;
		long time = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			
			// A null start reads from the first row; a negative start is rejected before any query
			// runs.
			if (start == null)
				start = 0;
			else if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid start parameter.");
				throw new DAOException("Invalid start parameter!");
			}
			// A null limit means all remaining rows, while zero or a negative limit is rejected.
			if (limit != null && limit <= 0) {				
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid limit parameter.");
				throw new DAOException("Invalid limit parameter!");
			}
			
			/*Initialize select clause*/
			final String[] selection = initializeSelect(fields);
			SqlQuery where = initializeWhere(filter);
			final String whereSelection = where.getQuery();
			final String[] whereParam =  where.getParams().toArray(new String[where.getParams().size()]);
			// An empty sort string adds no ORDER BY, leaving the row order to SQLite.
			final String orderBySelection = initializeSort(sorts);
			
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("columns: %s", Arrays.toString(selection)));
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("where: %s", whereSelection));
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("orderBy: %s", orderBySelection));

			/*Execute query*/
			cursor = mDB.query(mTable, selection, whereSelection, whereParam, null, null, orderBySelection);
			// cnt counts every matching row, not just the page, and becomes the response's total.
			final int cnt = cursor.getCount();
			// If start is at or past cnt the cursor lands after the last row, the loop below adds
			// nothing and the page is empty.
			cursor.moveToPosition(start);
			
			/*Allocate array result*/
			if (limit == null)
				limit = cnt;
			// The list is presized to limit, so a large limit allocates that capacity even when
			// fewer rows remain.
			final List<CustomSymptomLogEntity> result = new ArrayList<CustomSymptomLogEntity>(limit);
			try {
				// Rows are read from the start row onward and stop at limit.
				while (!cursor.isAfterLast() && result.size() < limit) {
					result.add(fetchObject(cursor, fields));
					cursor.moveToNext();
				}
				cursor.close();
				
				return new DAOResponseImpl<CustomSymptomLogEntity>(cnt, result);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't fetch cursor.", e);
				// Failures while reading rows, including a bad logType name, are rethrown as
				// DAOException.
				throw new DAOException(e);
			}
		} finally {			
			// This close also covers the paths where an exception skipped the close inside the
			// try.
			if (cursor != null)
				cursor.close();
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
		}
	}

	/**
	 * Fetch object.
	 * 
	 * @param cursor the cursor
	 * @param fields the fields
	 * 
	 * @return the CustomSymptomLogEntity row
	 */
	protected CustomSymptomLogEntity fetchObject(Cursor cursor, Fields fields) {
		// The constructor arguments are positional: date, level, note, refCustomSymptom, logType,
		// created, uniqid, live, lastUpdate. An unrequested field or a NULL column gives null.
		// Stored seconds are multiplied back, so 12 becomes 12000 ms, live is true for any nonzero
		// value, and logType is read under its alias and passed to LogType.valueOf, which throws
		// for a name that is not a constant.
		return new CustomSymptomLogEntityImpl(
					FieldsUtils.isFieldRequired("date", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("date")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("date"))*1000L)) : null,
					FieldsUtils.isFieldRequired("level", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("level")) ? null : cursor.getInt(cursor.getColumnIndex("level"))) : null,
					FieldsUtils.isFieldRequired("note", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("note")) ? null : cursor.getString(cursor.getColumnIndex("note"))) : null,
					FieldsUtils.isFieldRequired("refCustomSymptom", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("refCustomSymptom")) ? null : cursor.getString(cursor.getColumnIndex("refCustomSymptom"))) : null,
					FieldsUtils.isFieldRequired("logType", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("logType")) ? null : LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType")))) : null,
					FieldsUtils.isFieldRequired("created", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("created")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("created"))*1000L)) : null,
					FieldsUtils.isFieldRequired("uniqid", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid"))) : null,
					FieldsUtils.isFieldRequired("live", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("live")) ? null : cursor.getInt(cursor.getColumnIndex("live")) != 0) : null,
					FieldsUtils.isFieldRequired("lastUpdate", fields) ? 
							(cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate"))*1000L)) : null);
	}
	
	/**
	 * Initialize select.
	 * 
	 * @param fields the fields
	 * 
	 * @return the string[]
	 */
	protected String[] initializeSelect(Fields fields) {
		// Column order does not matter, because fetchObject looks each column up by name.
		final List<String> result = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("date", fields))
			result.add("date");
		if (FieldsUtils.isFieldRequired("level", fields))
			result.add("level");
		if (FieldsUtils.isFieldRequired("note", fields))
			result.add("note");
		if (FieldsUtils.isFieldRequired("refCustomSymptom", fields))
			result.add("refCustomSymptom");
		// The column is named type in the table and aliased so fetchObject can read it as logType.
		if (FieldsUtils.isFieldRequired("logType", fields))
			result.add("type AS logType");
		if (FieldsUtils.isFieldRequired("created", fields))
			result.add("created");
		if (FieldsUtils.isFieldRequired("uniqid", fields))
			result.add("uniqid");
		if (FieldsUtils.isFieldRequired("live", fields))
			result.add("live");
		if (FieldsUtils.isFieldRequired("lastUpdate", fields))
			result.add("lastUpdate");
		return result.toArray(new String[result.size()]);
	}
		
	/**
	 * Initialize where.
	 * 
	 * @param filter the filter
	 * 
	 * @return the sql stmt
	 */
	protected SqlQuery initializeWhere(CustomSymptomLogEntityFilter filter) {
	    // Builds the same AND-joined clause as the manage class, so a filter selects the same rows
	    // for reading, updating and removing.
	    boolean first = true;
	    String stmt = "";	    
	    List<Object> params = new LinkedList<Object>();	    

	    if (filter != null && !filter.isEmpty()) {			 
	    	if (filter.getUniqid() != null) {
	    		if (!first) stmt += " AND ";
	    		first = false;
	    		stmt += "uniqid = ?";
	    		params.add(String.valueOf(filter.getUniqid()));
	    	}
	    	if (filter.getLive() != null) {
	    		if (!first) stmt += " AND ";
	    		first = false;
	    		stmt += "live = ?";
	    		params.add(String.valueOf(filter.getLive() ? 1 : 0));
	    	}
	    	if (filter.getLastUpdate() != null) {
	    		if (!first) stmt += " AND ";
	    		first = false;
	    		stmt += "lastUpdate > ?";	    		
	    		params.add(String.valueOf(filter.getLastUpdate().getTime()/1000L));
	    	}
	    	if (filter.getDate1()!= null) {
                if (!first) stmt += " AND ";
                first = false;
                stmt += "date > ?";
                params.add(String.valueOf(filter.getDate1().getTime()/1000L));
            }
            if (filter.getDate2()!= null) {
                if (!first) stmt += " AND ";
                first = false;
                stmt += "date < ?";
                params.add(String.valueOf(filter.getDate2().getTime()/1000L));
            }
	    }		
		return new SqlQuery(stmt,params);
	}	

	/**
	 * Initialize sort.
	 * 
	 * @param sort the sort
	 * 
	 * @return the string
	 */
	protected String initializeSort(Sorts sort) {
		// Keys are joined with ", " in keySet order and go into the SQL text as given; for example
		// date with -1 and level with 1 gives "date DESC, level".
		String result = "";
		if (sort != null && sort.size() > 0) {
			boolean first = true;

			for (String key : sort.keySet()) {
				if (!first)
					result += ", ";
				first = false;
				result += key;
				// an Integer value of -1 means descending order
				if (sort.get(key) instanceof Integer) {
					// Only an Integer equal to -1 gives descending order; any other value, or a
					// value of another type, sorts ascending.
					if (sort.get(key).equals(-1))
						result += " DESC";
				}
			}
		}
		return result;
	}	
	
	/** Parses a date string with the formatter.
	 * @param dt the date string
	 * @return the date, or null if it can't be parsed
	 */
	private static Date parse(String dt) {
		// A string that does not match the formatter's pattern returns null rather than throwing.
		Date date = null;
		try {
			date = formatter.parse(dt);
		} catch (ParseException e) {
			/*no log*/
		}
		return date;
	}
}
