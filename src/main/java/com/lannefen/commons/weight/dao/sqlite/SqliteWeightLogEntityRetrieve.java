/*
 * Reads weight-log rows from one SQLite table into WeightLogEntityImpl objects. retrieve checks
 * start and limit, then builds the column list, WHERE clause and ORDER BY from fields, filter and
 * sort through the protected helpers. It runs one query, moves the cursor to start and copies at
 * most limit rows through fetchObject. initializeSelect and fetchObject must agree on which fields
 * are selected and on their column names, because fetchObject reads columns by name. Stored
 * epoch-second timestamps become Dates by multiplying by 1000.
 */
package com.lannefen.commons.weight.dao.sqlite;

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
import com.lannefen.commons.weight.dao.WeightLogEntityRetrieve;
import com.lannefen.commons.weight.entity.WeightLogEntity;
import com.lannefen.commons.weight.entity.impl.WeightLogEntityImpl;
import com.lannefen.commons.weight.filter.WeightLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteWeightLogEntityRetrieve implements WeightLogEntityRetrieve {

	public static final String TAG = "SQLITE_RETRIEVE";

	protected SQLiteDatabase mDB;
	protected String mTable;

	public static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	public SqliteWeightLogEntityRetrieve(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	/**
	 * A null start means 0, and a null limit means all remaining rows. A negative start, or a
	 * limit of zero or less, throws DAOException before any query runs.
	 */
	public DAOResponse<WeightLogEntity> retrieve(Integer start, Integer limit,
			Fields fields, Sorts sort, WeightLogEntityFilter filter)
			throws DAOException {

		Cursor cursor = null;
		long startTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO");
			if (start == null) {
				start = 0;
			} else if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid start parameter.");
				throw new DAOException("Invalid start parameter!");
			}
			if (limit != null && limit <= 0) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid limit parameter.");
				throw new DAOException("Invalid limit parameter!");
			}
			String[] columns = initializeSelect(fields);
			SqlQuery where = initializeWhere(filter);
			String whereClause = where.getQuery();
			String[] whereParams = where.getParams().toArray(
					new String[where.getParams().size()]);
			String orderBy = initializeSort(sort);
			
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", whereClause));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}
			
			// The query is not given start, so rows before start are skipped on the cursor;
			// totalCount counts every matching row, not only the returned page.
			cursor = mDB.query(mTable, columns, whereClause, whereParams,
					null, null, orderBy);

			int totalCount = cursor.getCount();
			// If start is at or beyond the row count, the cursor lands after the last row and the
			// loop adds nothing, giving an empty page that still reports the full totalCount.
			cursor.moveToPosition(start);
			// Example: with 25 matching rows and start 10, limit 10 returns rows 10 to 19, and a
			// null limit returns rows 10 to 24; totalCount is 25 in both cases.
			if (limit == null) {
				limit = totalCount;
			}
			List<WeightLogEntity> instances = new ArrayList<WeightLogEntity>(
					limit);

			try {
				while (!cursor.isAfterLast() && instances.size() < limit) {
					WeightLogEntity instance = fetchObject(cursor, fields);
					instances.add(instance);
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't fetch cursor.", e);
				throw new DAOException(e);
			}

			return new DAOResponseImpl<WeightLogEntity>(totalCount, instances);
		} finally {
			// Closes the cursor when the query or the fetch loop threw before reaching the close
			// above.
			if (cursor != null) {
				cursor.close();
			}
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: "
						+ (System.currentTimeMillis() - startTime));
		}
	}

	/**
	 * Builds one entity from the cursor's current row, passing date, value, note, logType,
	 * created, uniqid, live and lastUpdate to the constructor in that order. A field that was not
	 * requested, or whose column is NULL, becomes null. Dates are seconds times 1000, live is true
	 * for any non-zero integer, and logType is parsed by enum name. The isFieldRequired checks
	 * must mirror initializeSelect, since a column that was not selected cannot be found by name.
	 */
	protected WeightLogEntity fetchObject(Cursor cursor, Fields fields) {
		return new WeightLogEntityImpl(FieldsUtils.isFieldRequired("date",
				fields) ? (cursor.isNull(cursor.getColumnIndex("date")) ? null
				: new Date(cursor.getLong(cursor.getColumnIndex("date")) * 1000)
				)
				: null,
				FieldsUtils.isFieldRequired("value",fields) ? (cursor
						.isNull(cursor.getColumnIndex("value")) ? null
						: cursor.getDouble(cursor.getColumnIndex("value")))
						: null,
				FieldsUtils.isFieldRequired("note", fields) ? (cursor
						.isNull(cursor.getColumnIndex("note")) ? null
						: cursor.getString(cursor.getColumnIndex("note")))
						: null,
				FieldsUtils.isFieldRequired("logType", fields) ? (cursor
						.isNull(cursor.getColumnIndex("logType")) ? null
						: LogType.valueOf(cursor.getString(cursor
								.getColumnIndex("logType"))))
						: null,
				FieldsUtils.isFieldRequired("created", fields) ? (cursor
						.isNull(cursor.getColumnIndex("created")) ? null
						: new Date(cursor.getLong(cursor
								.getColumnIndex("created")) * 1000)) : null,
				FieldsUtils.isFieldRequired("uniqid", fields) ? (cursor
						.isNull(cursor.getColumnIndex("uniqid")) ? null
						: cursor.getString(cursor.getColumnIndex("uniqid")))
						: null,
				FieldsUtils.isFieldRequired("live", fields) ? (cursor
						.isNull(cursor.getColumnIndex("live")) ? null
						: cursor.getInt(cursor.getColumnIndex("live")) != 0)
						: null,
				FieldsUtils.isFieldRequired("lastUpdate", fields) ? (cursor
						.isNull(cursor.getColumnIndex("lastUpdate")) ? null
						: new Date(cursor.getLong(cursor
								.getColumnIndex("lastUpdate")) * 1000)) : null
				);
	}

	/**
	 * Lists only the requested columns. logType is read from the type column under the alias
	 * logType, which is the name fetchObject looks up.
	 */
	protected String[] initializeSelect(Fields fields) {
		List<String> items = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("date", fields)) {
			items.add("date");
		}
		if (FieldsUtils.isFieldRequired("value", fields)) {
			items.add("value");
		}
		if (FieldsUtils.isFieldRequired("note", fields)) {
			items.add("note");
		}
		if (FieldsUtils.isFieldRequired("logType", fields)) {
			items.add("type AS logType");
		}
		// append technical fields
		if (FieldsUtils.isFieldRequired("created", fields)) {
			items.add("created");
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			items.add("uniqid");
		}
		if (FieldsUtils.isFieldRequired("live", fields)) {
			items.add("live");
		}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			items.add("lastUpdate");
		}
		return items.toArray(new String[items.size()]);
	}

	/**
	 * Builds conditions the same way as the manage class: each non-null filter property adds one
	 * AND-joined condition with a String param, timestamps are in epoch seconds, and a null or
	 * empty filter gives an empty clause, so the query has no WHERE.
	 */
	protected SqlQuery initializeWhere(WeightLogEntityFilter filter) {
		String query = "";
		List<Object> params = new LinkedList<Object>();
		if (filter == null || filter.isEmpty()) {
			return new SqlQuery(query, params);
		}
		boolean isFirst = false;
		if (filter.getUniqid() != null) {
			if (isFirst) {
				query += " AND ";
			}
			isFirst = true;
			query += "uniqid = ?";
			params.add(String.valueOf(filter.getUniqid()));
		}
		if (filter.getLive() != null) {
			if (isFirst) {
				query += " AND ";
			}
			isFirst = true;
			query += "live = ?";
			params.add(String.valueOf(filter.getLive() ? 1 : 0));
		}
		if (filter.getLastUpdate() != null) {
			if (isFirst) {
				query += " AND ";
			}
			isFirst = true;
			query += "lastUpdate > ?";
			params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
		}

		if (filter.getDateGreaterThen() != null) {
			if (isFirst) {
				query += " AND ";
			}
			isFirst = true;
			query += "date > ?";
			params.add(String.valueOf(filter.getDateGreaterThen().getTime() / 1000));
		}
		if (filter.getDateLessThen() != null) {
			if (isFirst) {
				query += " AND ";
			}
			query += "date < ?";
			params.add(String.valueOf(filter.getDateLessThen().getTime() / 1000));
		}
		return new SqlQuery(query, params);
	}

	/**
	 * Turns each Sorts key, in keySet iteration order, into a column in the ORDER BY. A value
	 * equal to the Integer -1 adds DESC; any other value sorts ascending. Example: date mapped to
	 * -1, then value mapped to 1, gives "date DESC, value". An empty string leaves the query
	 * unsorted.
	 */
	protected String initializeSort(Sorts sort) {
		String query = "";
		if (sort == null || sort.size() <= 0) {
			return query;
		}
		boolean isFirst = true;
		String property;
		for (String key : sort.keySet()) {
			if (!isFirst) {
				query += ", ";
			}
			isFirst = false;
			property = key;
			query += property;
			if ((sort.get(key) instanceof Integer)
					&& ((Integer) sort.get(key)).equals(-1)) {
				query += " DESC";
			}
		}
		return query;
	}

	/**
	 * Returns null instead of throwing when the value does not match the formatter's pattern.
	 */
	private static Date parse(String value) {
		Date date = null;
		try {
			date = formatter.parse(value);
		} catch (ParseException e) {
		}
		return date;
	}

}
