/*
 * Reads medication log rows from one SQLite table as a paged list. retrieve checks start and
 * limit, then gets the column list, selection and ORDER BY text from initializeSelect,
 * initializeWhere and initializeSort. It runs the query, moves to row start and maps up to limit
 * rows through fetchObject. The same fields value drives both the selected columns and the
 * properties fetchObject reads, so the two must stay in step. The response carries the total
 * matching row count along with the page.
 */
package com.lannefen.commons.medication.dao.sqlite;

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
import com.lannefen.commons.medication.dao.CurrentMedLogEntityRetrieve;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.entity.impl.CurrentMedLogEntityImpl;
import com.lannefen.commons.medication.filter.CurrentMedLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteCurrentMedLogEntityRetrieve implements CurrentMedLogEntityRetrieve {
		
	// SQLITE utils
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	// Logging
	public static final String TAG = "SQLITE_RETRIEVE";
			
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	public SqliteCurrentMedLogEntityRetrieve(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}
	
	/**
	 * start is a zero-based row offset and limit a page size; a null start means 0 and a null
	 * limit means all remaining rows. The returned count is the total of matching rows, not the
	 * page size: with 25 matches, start 20 and limit 10, five entities come back with count 25.
	 */
	@Override
	public DAOResponse<CurrentMedLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, CurrentMedLogEntityFilter filter) throws DAOException {
		Cursor cursor = null;
		long executionStart = System.currentTimeMillis();
		try {
			if(Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG , "start execution.");
			if(Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG , "params: TODO");
			
			// start is validated here, and the cursor is moved to row start before the loop
			// below.
			if(start == null)
				start = 0;
			else if(start < 0) {
				if(Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid start parameter.");
				
				throw new DAOException("Invalid start parameter!");
			}
			// Zero is rejected as well as negatives, so a caller wanting every row must pass null.
			if(limit != null && limit <= 0) {
				if(Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid limit parameter.");
				
				throw new DAOException("Invalid limit parameter!");
			}
			
			String[] columns = this.initializeSelect(fields);

			SqlQuery sqlSelection = this.initializeWhere(filter);
			String selection = sqlSelection.getQuery();
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			
			String orderBy = this.initializeSort(sort);
			
			if(Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", selection));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}
			
			// The two nulls are GROUP BY and HAVING, which this query never uses.
			cursor = mDB.query(mTable, columns, selection, selectionArgs, null, null, orderBy);
			
			int count = cursor.getCount();
			
			// If start is at or past count, the cursor lands after the last row and the loop adds
			// nothing, giving an empty page with the full count.
			cursor.moveToPosition(start);

			// A null limit becomes count, which also sets the list's initial capacity; the loop
			// still stops at the cursor's end.
			if(limit == null)
				limit = count;
			
			List<CurrentMedLogEntity> ObjectList = new ArrayList<CurrentMedLogEntity>(limit);
			
			try {

				// Stops at whichever comes first, the cursor's end or limit entities.
				while(!cursor.isAfterLast() && ObjectList.size() < limit ){
					CurrentMedLogEntity object = fetchObject(cursor,fields);
					ObjectList.add(object);
					cursor.moveToNext();
				}
				
				cursor.close();
				return new DAOResponseImpl<CurrentMedLogEntity>(count, ObjectList);
			} catch (Throwable e) {
				if(Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't fetch cursor.", e);
				throw new DAOException(e);
			}
		}
		finally {
			// Closing here covers the paths that throw before or during the loop.
			if(cursor != null)
				cursor.close();
			if(Log.isLoggable(TAG, Log.INFO)) {
				long executionTime = System.currentTimeMillis() - executionStart;
				Log.i(TAG, "execution time [ms]: " + executionTime);
			}
		}
	}
	
	/**
	 * Arguments go to the CurrentMedLogEntityImpl constructor by position, so their order must
	 * follow its parameters. A field not required by fields is passed as null without touching the
	 * cursor; a required one reads its column by name and yields null for SQL NULL. Stored seconds
	 * are multiplied by 1000, so 5 becomes 5000 ms, and live is true for any nonzero integer.
	 */
	protected CurrentMedLogEntity fetchObject(Cursor cursor, Fields fields){
		CurrentMedLogEntity object = new CurrentMedLogEntityImpl(				
			FieldsUtils.isFieldRequired("amount", fields)?cursor.isNull(cursor.getColumnIndex("amount"))?null:(double)cursor.getDouble(cursor.getColumnIndex("amount")):null,
			FieldsUtils.isFieldRequired("unit", fields)?cursor.isNull(cursor.getColumnIndex("unit"))?null:(String)cursor.getString(cursor.getColumnIndex("unit")):null,
			FieldsUtils.isFieldRequired("times", fields)?cursor.isNull(cursor.getColumnIndex("times"))?null:(String)cursor.getString(cursor.getColumnIndex("times")):null,
			FieldsUtils.isFieldRequired("frequency", fields)?cursor.isNull(cursor.getColumnIndex("frequency"))?null:(String)cursor.getString(cursor.getColumnIndex("frequency")):null,
			FieldsUtils.isFieldRequired("start", fields)?cursor.isNull(cursor.getColumnIndex("start"))?null:(Date)new Date((Long)cursor.getLong(cursor.getColumnIndex("start"))*1000):null,
			FieldsUtils.isFieldRequired("end", fields)?cursor.isNull(cursor.getColumnIndex("end"))?null:(Date)new Date((Long)cursor.getLong(cursor.getColumnIndex("end"))*1000):null,
			FieldsUtils.isFieldRequired("refMed", fields)?cursor.isNull(cursor.getColumnIndex("refMed"))?null:(String)cursor.getString(cursor.getColumnIndex("refMed")):null,
			FieldsUtils.isFieldRequired("refillReminder", fields)?cursor.isNull(cursor.getColumnIndex("refillReminder"))?null:(Date)new Date((Long)cursor.getLong(cursor.getColumnIndex("refillReminder"))*1000):null,
			FieldsUtils.isFieldRequired("reminderRecurrence", fields)?cursor.isNull(cursor.getColumnIndex("reminderRecurrence"))?null:(Integer)cursor.getInt(cursor.getColumnIndex("reminderRecurrence")):null,
			FieldsUtils.isFieldRequired("logType", fields)?cursor.isNull(cursor.getColumnIndex("logType"))?null:(LogType)LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType"))):null,
			FieldsUtils.isFieldRequired("created", fields)?cursor.isNull(cursor.getColumnIndex("created"))?null:(Date)new Date((Long)cursor.getLong(cursor.getColumnIndex("created"))*1000):null,
			FieldsUtils.isFieldRequired("uniqid", fields)?cursor.isNull(cursor.getColumnIndex("uniqid"))?null:(String)cursor.getString(cursor.getColumnIndex("uniqid")):null,
			FieldsUtils.isFieldRequired("live", fields)?cursor.isNull(cursor.getColumnIndex("live"))?null:(Boolean)(cursor.getInt(cursor.getColumnIndex("live"))!=0):null,
			FieldsUtils.isFieldRequired("lastUpdate", fields)?cursor.isNull(cursor.getColumnIndex("lastUpdate"))?null:(Date)new Date((Long)cursor.getLong(cursor.getColumnIndex("lastUpdate"))*1000):null
		);
		
		return object;
	}
		
	/**
	 * fetchObject looks columns up by name, so order here does not matter, but every field
	 * fetchObject reads must be added here under the same name.
	 */
	protected String[] initializeSelect(Fields fields){
		List<String> COLUMNS = new LinkedList<String>();
				if(FieldsUtils.isFieldRequired("amount", fields))
					COLUMNS.add("amount");
						
				if(FieldsUtils.isFieldRequired("unit", fields))
					COLUMNS.add("unit");
						
				if(FieldsUtils.isFieldRequired("times", fields))
					COLUMNS.add("times");
						
				if(FieldsUtils.isFieldRequired("frequency", fields))
					COLUMNS.add("frequency");
						
				if(FieldsUtils.isFieldRequired("start", fields))
					COLUMNS.add("start");
						
				if(FieldsUtils.isFieldRequired("end", fields))
					COLUMNS.add("end");
						
				if(FieldsUtils.isFieldRequired("refMed", fields))
					COLUMNS.add("refMed");
						
				if(FieldsUtils.isFieldRequired("refillReminder", fields))
					COLUMNS.add("refillReminder");
						
				if(FieldsUtils.isFieldRequired("reminderRecurrence", fields))
					COLUMNS.add("reminderRecurrence");
						
			// The stored column is type; the alias gives it the name logType that fetchObject
			// looks up.
			if(FieldsUtils.isFieldRequired("logType", fields))
				COLUMNS.add("type AS logType");
						
			if(FieldsUtils.isFieldRequired("created", fields))
				COLUMNS.add("created");
						
			if(FieldsUtils.isFieldRequired("uniqid", fields))
				COLUMNS.add("uniqid");
						
			if(FieldsUtils.isFieldRequired("live", fields))
				COLUMNS.add("live");
						
			if(FieldsUtils.isFieldRequired("lastUpdate", fields))
				COLUMNS.add("lastUpdate");
						
		String[] columns = COLUMNS.toArray(new String[COLUMNS.size()]);
		return columns;
	}
	
	/**
	 * Builds the selection the same way as SqliteCurrentMedLogEntityManage.initializeWhere. Each
	 * non-null filter property adds one AND-joined condition, with its String argument in
	 * placeholder order. Booleans become "1" or "0", lastUpdate becomes epoch seconds compared
	 * with >, and end true means end IS NULL. A null or empty filter gives an empty selection that
	 * matches every row.
	 */
	protected SqlQuery initializeWhere(CurrentMedLogEntityFilter filter){
		String where_clause = "";
		List<Object> params = new LinkedList<Object>();
		if(filter != null && !filter.isEmpty()) {
			boolean and = false;
					if(filter.getUniqid() != null) {
						if(and)
							where_clause += " AND ";
						where_clause += "uniqid = ?";
						params.add(String.valueOf(filter.getUniqid()));
						and = true;
					}
					
					if(filter.getLive() != null) {
						if(and)
							where_clause += " AND ";
						where_clause += "live = ?";
						params.add(String.valueOf(filter.getLive()?1:0));
						and = true;
					}
					
					if(filter.getLastUpdate() != null) {
						if(and)
							where_clause += " AND ";
						where_clause += "lastUpdate > ?";
						params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
						and = true;
					}
					
					if(filter.getEnd() != null && filter.getEnd()) {
						if(and)
							where_clause += " AND ";
						where_clause += "end IS NULL";
						and = true;
					}
					
					if(filter.getRefMed() != null) {
						if(and)
							where_clause += " AND ";
						where_clause += "refMed = ?";
						params.add(String.valueOf(filter.getRefMed()));
						and = true;
					}
			}
		
		SqlQuery sqlQuery = new SqlQuery(where_clause, params);
		return sqlQuery;
	}
	
	/**
	 * Emits keys in the iteration order of sort.keySet(). A value equal to Integer -1 adds DESC,
	 * and any other value leaves SQLite's ascending default. For instance created mapped to -1
	 * followed by amount mapped to 1 gives "created DESC, amount". A null or empty sort returns
	 * "", which adds no ORDER BY.
	 */
	protected String initializeSort(Sorts sort){
		String order = "";
		
		if(sort != null && sort.size() > 0) {
			boolean first = true;
			
			for(String field : sort.keySet()) {
				if(!first)
					order += ", "; 
				order += field;
				// The instanceof test means a -1 held as a Long or a String is not an Integer, so
				// that key sorts ascending.
				if(sort.get(field) instanceof Integer && sort.get(field).equals(-1))
					order += " DESC";
				
				first = false;
			}
		}
		
		return order;
	}
	
	private static Date parse(String value) {
		Date date = null;
		try {
			date = formatter.parse(value);
		} catch (ParseException e) {}
		return date;
	}
}
