/*
 * Reads pages of question log entries from one SQLite table and returns them with the full match
 * count. retrieve checks the paging arguments, then builds the column list, WHERE clause and ORDER
 * BY from fields, filter and sorts. It runs one query and turns rows from the start offset into
 * entities through fetchObject until limit is reached. initializeSelect and fetchObject must agree
 * on column names, which is why the type column is aliased. Any failure while reading rows becomes
 * a DAOException, and the cursor is closed in finally.
 */
package com.lannefen.commons.question.dao.sqlite;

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
import com.lannefen.commons.question.dao.QuestionLogEntityRetrieve;
import com.lannefen.commons.question.entity.QuestionLogEntity;
import com.lannefen.commons.question.entity.impl.QuestionLogEntityImpl;
import com.lannefen.commons.question.filter.QuestionLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteQuestionLogEntityRetrieve implements QuestionLogEntityRetrieve {

	protected SQLiteDatabase mDB;
	protected String mTable;
	
	public static final String TAG = "SQLITE_RETRIEVE";
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
		
	public SqliteQuestionLogEntityRetrieve(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}
	
	@Override
	public DAOResponse<QuestionLogEntity> retrieve(Integer start, Integer limit, Fields fields,
			Sorts sort, QuestionLogEntityFilter filter) throws DAOException {
		long started = System.currentTimeMillis();
		Cursor cursor = null;
		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");

			// validation.
			if (start == null) start = 0;
			else if (start < 0) {
				// Reached only for a negative start; a null start has already become 0, the first
				// row.
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid start parameter.");
				throw new DAOException("Invalid start parameter!");
			}
			// A null limit means all remaining rows, while zero or a negative limit is refused
			// before any query runs.
			if (limit != null && limit <= 0) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid limit parameter.");
				throw new DAOException("Invalid limit parameter!");
			}
			
			// initializing query.
			String[] columns = initializeSelect(fields);
			// A null or empty filter gives an empty clause, so the query matches every row.
			SqlQuery sql = initializeWhere(filter);
			String where = sql.getQuery();
			String[] params = sql.getParams().toArray(new String[sql.getParams().size()]);
			// An empty orderBy leaves the row order to SQLite.
			String orderBy = initializeSort(sort);
			
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("where: %s", where));
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("orderBy: %s", orderBy));
			
			// do query.
			cursor = mDB.query(mTable, columns, where, params, null, null, orderBy);
			
			// prepare result.
			int allSize = cursor.getCount();
			// The reported total is the full match count; rows are read from the start offset.
			cursor.moveToPosition(start);
			// With no limit the page may hold every match. Example: with 25 matches, start 20 and
			// limit 10, the result has 5 entities and a total of 25. With start 30 the cursor
			// moves past the end, so the list is empty but the total is still 25.
			if (limit == null) limit = allSize;
			List<QuestionLogEntity> list = new ArrayList<QuestionLogEntity>(limit);
			
			// fetching objects.
			try {
				// Stops at the limit, so only the requested page of the ordered cursor is turned into
				// objects.
				while (!cursor.isAfterLast() && list.size() < limit) {
					// fetchObject runs inside this try, so a conversion error, such as a stored
					// logType that names no LogType constant, also surfaces as a DAOException.
					list.add(fetchObject(cursor, fields));
					cursor.moveToNext();
				}
				cursor.close();
				
			}catch(Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't fetch cursor.", e);
				throw new DAOException(e);
			}
			
			// return result.
			return new DAOResponseImpl<QuestionLogEntity>(allSize, list);
		}finally {
			// The null check covers failures raised before the query assigned the cursor, such as
			// a rejected start or limit.
			if (cursor != null) cursor.close();
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-started));
		}
	}
	
	/**
	 * Builds one entity from the current row. It reads only the columns that fields requested and
	 * passes null for the others and for SQL NULL. Dates are stored in seconds and multiplied by
	 * 1000, so 1700000000 becomes 1700000000000 ms. live is false only for 0 and true for any
	 * other number. logType must hold the exact name of a LogType constant.
	 */
	protected QuestionLogEntity fetchObject(Cursor cursor, Fields fields) {
		return new QuestionLogEntityImpl(FieldsUtils.isFieldRequired("question", fields) ? (cursor.isNull(cursor.getColumnIndex("question")) ? null : cursor.getString(cursor.getColumnIndex("question"))) : null
										,FieldsUtils.isFieldRequired("answer", fields) ? (cursor.isNull(cursor.getColumnIndex("answer")) ? null : cursor.getString(cursor.getColumnIndex("answer"))) : null
										,FieldsUtils.isFieldRequired("date", fields) ? (cursor.isNull(cursor.getColumnIndex("date")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("date"))*1000)) : null
										,FieldsUtils.isFieldRequired("state", fields) ? (cursor.isNull(cursor.getColumnIndex("state")) ? null : cursor.getString(cursor.getColumnIndex("state"))) : null
										,FieldsUtils.isFieldRequired("logType", fields) ? (cursor.isNull(cursor.getColumnIndex("logType")) ? null : LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType")))) : null
										,FieldsUtils.isFieldRequired("created", fields) ? (cursor.isNull(cursor.getColumnIndex("created")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("created"))*1000)) : null
										,FieldsUtils.isFieldRequired("uniqid", fields) ? (cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid"))) : null
										,FieldsUtils.isFieldRequired("live", fields) ? (cursor.isNull(cursor.getColumnIndex("live")) ? null : cursor.getInt(cursor.getColumnIndex("live")) == 0 ? false : true) : null
										,FieldsUtils.isFieldRequired("lastUpdate", fields) ? (cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate"))*1000)) : null);
	}

	/**
	 * Columns are chosen with the same field names fetchObject checks, and fetchObject looks each
	 * one up by name, so their order does not matter. The type column is selected AS logType
	 * because fetchObject reads it under that name.
	 */
	protected String[] initializeSelect(Fields fields) {
		List<String> listColumn = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("question", fields)) listColumn.add("question");
		if (FieldsUtils.isFieldRequired("answer", fields)) listColumn.add("answer");
		if (FieldsUtils.isFieldRequired("date", fields)) listColumn.add("date");
		if (FieldsUtils.isFieldRequired("state", fields)) listColumn.add("state");
		if (FieldsUtils.isFieldRequired("logType", fields)) listColumn.add("type AS logType");
		if (FieldsUtils.isFieldRequired("created", fields)) listColumn.add("created");
		if (FieldsUtils.isFieldRequired("uniqid", fields)) listColumn.add("uniqid");
		if (FieldsUtils.isFieldRequired("live", fields)) listColumn.add("live");
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) listColumn.add("lastUpdate");
		return listColumn.toArray(new String[listColumn.size()]);
	}
	
	/**
	 * Builds the same clause as the manager's version except for answer. Here a non-null answer
	 * filters on state, with true meaning answered and false meaning pending, rather than testing
	 * answer for NULL.
	 */
	protected SqlQuery initializeWhere(QuestionLogEntityFilter filter) {
		String where = "";
		List<Object> params = new LinkedList<Object>();
		if (filter != null && !filter.isEmpty()) {
			boolean first = false;
			if (filter.getUniqid() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "live = ?";
				// Booleans are bound as 1 or 0, the values fetchObject maps back to false only for
				// 0.
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "lastUpdate > ?";
				// Compared in seconds, the unit dates are stored in; the bound is strict, so rows
				// updated in exactly that second are left out.
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
			if (filter.getDate1() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "date > ?";
				params.add(String.valueOf(filter.getDate1().getTime() / 1000));
			}
			if (filter.getDate2() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "date < ?";
				params.add(String.valueOf(filter.getDate2().getTime() / 1000));
			}
			if (filter.getAnswer() != null) {
				if (first) where = where + " AND ";
				where = where + "state = ?";
				// This term binds a value, so params keeps one entry per ? mark.
				params.add(filter.getAnswer() ? "answered" : "pending");
			}
		}
		return new SqlQuery(where, params);
	}

	/**
	 * Joins the Sorts keys with commas in the map's iteration order. A key mapped to Integer -1
	 * sorts descending, and any other value leaves SQLite's default ascending. For date -1 then
	 * uniqid 1 the result is date DESC, uniqid. Keys are written into the SQL text as given, so
	 * they must be real column names or aliases in the query.
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort != null && sort.size()>0) {
			boolean first = true;
			Iterator<String> i = sort.keySet().iterator();
			while (i.hasNext()) {
				if (!first) orderBy = orderBy + ", ";
				first = false;
				String field = i.next();
				orderBy = orderBy + field;
				if (sort.get(field) instanceof Integer &&  ((Integer) sort.get(field)).equals(-1)) {
						orderBy = orderBy + " DESC";
				}
			}
		}
		return orderBy;
	}
	
	private static Date parse(String input) {
		Date parsed = null;
		try {
			parsed = formatter.parse(input);
		} catch (ParseException e) {}
		return parsed;
	}
}
