/*
 * Reads pages of BodyLocation rows from one SQLite table. retrieve checks start and limit, then
 * builds the projection from Fields, the WHERE clause from the filter and the ORDER BY from Sorts.
 * It runs the query and reads up to limit rows from position start through fetchObject. It returns
 * the total match count together with that page. The cursor is closed in a finally block whether
 * or not reading fails.
 */
package com.lannefen.commons.shared.dao.sqlite;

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
import com.lannefen.commons.shared.dao.BodyLocationRetrieve;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.shared.entity.impl.BodyLocationImpl;
import com.lannefen.commons.shared.filter.BodyLocationFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteBodyLocationRetrieve implements BodyLocationRetrieve {

	protected SQLiteDatabase mDB;
	
	protected String mTable;
	
	public static final String TAG = "SQLITE_RETRIEVE";
	
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	public SqliteBodyLocationRetrieve(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}
	
	@Override
	public DAOResponse<BodyLocation> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, BodyLocationFilter filter) throws DAOException {
		long time = System.currentTimeMillis();
		Cursor cursor = null;
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG,"params: TODO");
			}
			// A null start means the first row and a negative one is rejected; a null limit means
			// all remaining rows, while zero or negative is rejected.
			if (start == null) {
				start = 0;
			}else if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid start parameter.");
				}
				throw new DAOException("Invalid start parameter!");
			}
			if (limit != null && (limit <= 0)) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid limit parameter.");
				}
				throw new DAOException("Invalid limit parameter!");
			}
			// When Fields selects neither column, the array is empty and Android's query builder
			// then selects all columns.
			String[] columns = initializeSelect(fields);
			SqlQuery sqlQuery = initializeWhere(filter);
			String where = sqlQuery.getQuery();
			String[] params = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);
			String orderBy = initializeSort(sort);
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", where));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}
			cursor = mDB.query(mTable, columns, where, params, null, null, orderBy);
			// The total counts every matching row, not just the page, so callers can work out how
			// many pages there are.
			int total = cursor.getCount();
			// Reading starts at the row given by the start value.
			cursor.moveToPosition(start);
			// For example, with total 25, start 20 and limit 10, the loop reads rows 20 to 24,
			// stops after the last row and returns 5 items with total 25.
			limit = (limit == null) ? total : limit;
			List<BodyLocation> chunk = new ArrayList<BodyLocation>(limit);
			try {
				while (!cursor.isAfterLast() && (chunk.size() < limit)) {
					chunk.add(fetchObject(cursor, fields));
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Throwable t) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't fetch cursor.", t);
				}
				throw new DAOException(t);
			}
			
			return new DAOResponseImpl<BodyLocation>(total, chunk);
		} finally {
			// This also closes the cursor when the query or a fetch throws.
			if (cursor != null) {
				cursor.close();
			}
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
			}
		}
	}
	
	/**
	 * Columns are looked up by name, so the order from initializeSelect does not matter;
	 * unselected fields and SQL NULLs both become Java null.
	 */
	protected BodyLocation fetchObject(Cursor cursor, Fields fields) {
		return new BodyLocationImpl(
				FieldsUtils.isFieldRequired("uniqid", fields) ? (cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid"))) : null,
				FieldsUtils.isFieldRequired("desc", fields) ? (cursor.isNull(cursor.getColumnIndex("desc")) ? null : cursor.getString(cursor.getColumnIndex("desc"))) : null
				);
	}
	
	protected String[] initializeSelect(Fields fields) {
		List<String> select = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			select.add("uniqid");	
		}
		if (FieldsUtils.isFieldRequired("desc", fields)) {
			select.add("desc");	
		}
		return select.toArray(new String[select.size()]);
	}
	
	protected SqlQuery initializeWhere(BodyLocationFilter filter) {
		String where = "";
		List<Object> params = new LinkedList<Object>();
		if ((filter != null) && !filter.isEmpty()) {
			boolean notFirst = false;
			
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
	
	/**
	 * Keys are joined in the Sorts key order, and only an Integer -1 adds DESC; for example
	 * {"desc": -1, "uniqid": 1} gives "desc DESC, uniqid". An empty result adds no ORDER BY.
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort != null && sort.size() > 0) {
			boolean first = true;
			for (String key : sort.keySet()) {
				if (!first) {
					orderBy += ", ";
				}else {
					first = false;
				}
				orderBy += key;
				if (sort.get(key) instanceof Integer && sort.get(key).equals(-1)) {
					orderBy += " DESC";
				}
			}
		}
		return orderBy;
	}
	
	/**
	 * This returns null when the text does not match the shared formatter's pattern, because the
	 * ParseException is swallowed.
	 */
	private static Date parse(String param) {
		Date parsed = null;
        try {
        	parsed = formatter.parse(param);
        } catch (ParseException pe) { }
        return parsed;
	}
	
	
}
