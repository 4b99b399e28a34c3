/*
 * Reads hospitalization log rows from one SQLite table and returns one page of them, along with
 * the total number of matching rows. retrieve checks the paging values and then builds three parts
 * of the query: the column list from initializeSelect, a parameterized WHERE clause from
 * initializeWhere and an ORDER BY from initializeSort. It then runs the query, moves to the start
 * row and turns each row into an entity through fetchObject. Time columns hold seconds since the
 * epoch, so Dates are divided by 1000 when filtering and multiplied by 1000 when read back. The
 * same Fields object must drive both initializeSelect and fetchObject, so that every column
 * fetchObject reads was selected.
 */
package com.lannefen.commons.hospitalization.dao.sqlite;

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
import com.lannefen.commons.hospitalization.dao.HospitalizationLogEntityRetrieve;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;
import com.lannefen.commons.hospitalization.entity.impl.HospitalizationLogEntityImpl;
import com.lannefen.commons.hospitalization.filter.HospitalizationLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteHospitalizationLogEntityRetrieve implements
		HospitalizationLogEntityRetrieve {

	/**
	 * Every log call first checks Log.isLoggable with this tag, so each log level for this class
	 * is switched on or off under this one tag.
	 */
	public static final String TAG = "SQLITE_RETRIEVE";

	protected SQLiteDatabase mDB;

	protected String mTable;

	/**
	 * The database and table are fixed here and used by every retrieve call.
	 */
	public SqliteHospitalizationLogEntityRetrieve(SQLiteDatabase db,
			String table) {
		this.mDB = db;
		this.mTable = table;
	}

	/**
	 * A null start becomes 0 and a null limit means all remaining rows; a negative start or a
	 * limit of zero or less throws DAOException. The returned count is every matching row, not the
	 * page size: 25 matches with start 20 and limit 10 give 5 entities and a count of 25.
	 */
	@Override
	public DAOResponse<HospitalizationLogEntity> retrieve(Integer start,
			Integer limit, Fields fields, Sorts sorts,
			HospitalizationLogEntityFilter filter) throws DAOException {
		// init execution time logging start
		long executionStart = System.currentTimeMillis();
		// init cursor variable
		Cursor cursor = null;
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			// validate pagination
			if (start == null) {
				// A missing start defaults to 0, so rows are read from the first match.
				start = 0;
			} else if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid start parameter.");
				}
				throw new DAOException("Invalid start parameter!");
			}
			if (limit != null && limit <= 0) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid limit parameter.");
				}
				throw new DAOException("Invalid limit parameter!");
			}
			// fetchObject must later receive the same fields, or getColumnIndex will look for
			// columns that were not selected.
			String[] columns = this.initializeSelect(fields);
			SqlQuery sqlSelection = this.initializeWhere(filter);
			String where = sqlSelection.getQuery();
			// initializeWhere stores every argument as a String, in the same order as its ?
			// placeholders, so this copy lines up with the where text.
			String[] selectionArgs = sqlSelection.getParams().toArray(
					new String[sqlSelection.getParams().size()]);
			// init sort statement
			String orderBy = this.initializeSort(sorts);
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", where));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}
			// init query
			cursor = mDB.query(mTable, columns, where, selectionArgs, null,
					null, orderBy);
			// The count is taken before paging, so it covers every row that matches the filter.
			int totalCount = cursor.getCount();
			// If start is at or past the row count, the cursor ends up after the last row, the
			// loop adds nothing, and the result is an empty list that still carries the total.
			cursor.moveToPosition(start);
			if (limit == null) {
				// With no limit, the cap becomes the full row count, so every matching row from
				// start onward is read and the list never needs to grow.
				limit = totalCount;
			}
			List<HospitalizationLogEntity> hospitalizationEntityListResult = new ArrayList<HospitalizationLogEntity>(
					limit);
			try {
				// The loop stops at whichever comes first, the last row or limit entries.
				while (!cursor.isAfterLast()
						&& hospitalizationEntityListResult.size() < limit) {
					hospitalizationEntityListResult.add(this.fetchObject(cursor,
							fields));
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Throwable ex) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't fetch cursor.", ex);
				}
				// Any failure while reading rows, such as an unknown logType name, reaches the
				// caller as a DAOException.
				throw new DAOException(ex);
			}
			return new DAOResponseImpl<HospitalizationLogEntity>(totalCount,
					hospitalizationEntityListResult);
		} finally {
			// The cursor is closed, and the time logged, whether the query succeeds or throws.
			if (cursor != null) {
				cursor.close();
			}
			// log execution time
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG,
						"execution time [ms]: "
								+ (System.currentTimeMillis() - executionStart));
			}
		}
	}

	/**
	 * Each value is null if its field was not requested or if the column is SQL NULL. Otherwise,
	 * time columns become Dates from seconds, icu stays an Integer, live is true for any nonzero
	 * integer, and logType is parsed by LogType.valueOf.
	 */
	protected HospitalizationLogEntity fetchObject(Cursor cursor, Fields fields) {
		// Stored seconds are multiplied by 1000 to give milliseconds, so a start of 1500 becomes
		// Date(1500000).
		return new HospitalizationLogEntityImpl(
				// requested fields
				FieldsUtils.isFieldRequired(HospitalizationLogEntityImpl.START,
						fields) ? (cursor.isNull(cursor
						.getColumnIndex(HospitalizationLogEntityImpl.START)) ? null
						: new Date(
								cursor.getLong(cursor
										.getColumnIndex(HospitalizationLogEntityImpl.START)) * 1000))
						: null,
				// requested fields
				FieldsUtils.isFieldRequired(HospitalizationLogEntityImpl.END,
						fields) ? (cursor.isNull(cursor
						.getColumnIndex(HospitalizationLogEntityImpl.END)) ? null
						: new Date(
								cursor.getLong(cursor
										.getColumnIndex(HospitalizationLogEntityImpl.END)) * 1000))
						: null,
				// requested fields
				FieldsUtils.isFieldRequired(HospitalizationLogEntityImpl.ICU,
						fields) ? (cursor.isNull(cursor
						.getColumnIndex(HospitalizationLogEntityImpl.ICU)) ? null
						: cursor.getInt(cursor
								.getColumnIndex(HospitalizationLogEntityImpl.ICU)))
						: null,
				// requested fields
				FieldsUtils.isFieldRequired(HospitalizationLogEntityImpl.NOTE,
						fields) ? (cursor.isNull(cursor
						.getColumnIndex(HospitalizationLogEntityImpl.NOTE)) ? null
						: cursor.getString(cursor
								.getColumnIndex(HospitalizationLogEntityImpl.NOTE)))
						: null,
				// requested fields
				FieldsUtils.isFieldRequired(
						"logType", fields) ? (cursor.isNull(cursor
						.getColumnIndex("logType")) ? null
						: LogType.valueOf(cursor.getString(cursor
								.getColumnIndex("logType"))))
						: null,
				// requested fields
				FieldsUtils.isFieldRequired("created", fields) ? (cursor
						.isNull(cursor.getColumnIndex("created")) ? null
						: new Date(cursor.getLong(cursor
								.getColumnIndex("created")) * 1000))
						: null,
				// requested fields
				FieldsUtils.isFieldRequired("uniqid", fields) ? (cursor
						.isNull(cursor.getColumnIndex("uniqid")) ? null
						: cursor.getString(cursor
								.getColumnIndex("uniqid")))
						: null,
				// requested fields
				FieldsUtils.isFieldRequired("live", fields) ? (cursor
						.isNull(cursor.getColumnIndex("live")) ? null
						: cursor.getInt(cursor
								.getColumnIndex("live")) != 0)
						: null, FieldsUtils.isFieldRequired(
						"lastUpdate", fields) ? (cursor
						.isNull(cursor.getColumnIndex("lastUpdate")) ? null
						: new Date(cursor.getLong(cursor
								.getColumnIndex("lastUpdate")) * 1000))
						: null);
	}

	/**
	 * Adds one column for each requested field, in a fixed order.
	 */
	protected String[] initializeSelect(Fields fields) {
		List<String> selectedFields = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("start", fields)) {
			selectedFields.add("start");
		}
		if (FieldsUtils.isFieldRequired("end", fields)) {
			selectedFields.add("end");
		}
		if (FieldsUtils.isFieldRequired("icu", fields)) {
			selectedFields.add("icu");
		}
		if (FieldsUtils.isFieldRequired("note", fields)) {
			selectedFields.add("note");
		}
		if (FieldsUtils.isFieldRequired("logType", fields)) {
			// The type column is aliased to logType because fetchObject looks the value up by that
			// name.
			selectedFields.add("type AS logType");
		}
		if (FieldsUtils.isFieldRequired("created", fields)) {
			selectedFields.add("created");
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			selectedFields.add("uniqid");
		}
		if (FieldsUtils.isFieldRequired("live", fields)) {
			selectedFields.add("live");
		}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			selectedFields.add("lastUpdate");
		}
		return selectedFields.toArray(new String[selectedFields.size()]);
	}

	/**
	 * Each non-null filter property adds one condition and one String argument, and the conditions
	 * are joined by AND. Dates are divided by 1000 to match the seconds columns, so a Date at
	 * 1,500,000 ms becomes "1500"; live becomes "1" or "0".
	 */
	protected SqlQuery initializeWhere(HospitalizationLogEntityFilter filter) {
		String where = "";
		List<Object> selectionArgs = new LinkedList<Object>();
		// init filter, and where statement
		if (filter != null && !filter.isEmpty()) {
			// Stays false until the first condition is written, so " AND " goes only between
			// conditions.
			boolean not_first = false;
			if (filter.getUniqid() != null) {
				if (not_first) {
					where += " AND ";
				}
				not_first = true;
				where += "uniqid = ?";
				selectionArgs.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (not_first) {
					where += " AND ";
				}
				not_first = true;
				where += "live = ?";
				selectionArgs
						.add(String.valueOf((filter.getLive() ? 1 : 0)));
			}
			if (filter.getLastUpdate() != null) {
				if (not_first) {
					where += " AND ";
				}
				not_first = true;
				where += "lastUpdate > ?";
				selectionArgs.add(String.valueOf(filter.getLastUpdate()
						.getTime() / 1000));
			}
			if (filter.getStartGreaterThen() != null) {
				if (not_first) {
					where += " AND ";
				}
				not_first = true;
				where += HospitalizationLogEntityImpl.START + " > ?";
				selectionArgs.add(String.valueOf(filter
						.getStartGreaterThen().getTime() / 1000));
			}
			if (filter.getStartLessThen() != null) {
				if (not_first) {
					where += " AND ";
				}
				not_first = true;
				where += HospitalizationLogEntityImpl.START + " < ?";
				selectionArgs.add(String.valueOf(filter.getStartLessThen()
						.getTime() / 1000));
			}
			if (filter.getEndGreaterThen() != null) {
				if (not_first) {
					where += " AND ";
				}
				not_first = true;
				where += "(" + HospitalizationLogEntityImpl.END + " > ? OR " + HospitalizationLogEntityImpl.END + " IS NULL)";
				selectionArgs.add(String.valueOf(filter.getEndGreaterThen()
						.getTime() / 1000));
			}
			if (filter.getEndLessThen() != null) {
				if (not_first) {
					where += " AND ";
				}
				where += HospitalizationLogEntityImpl.END + " < ?";
				selectionArgs.add(String.valueOf(filter.getEndLessThen()
						.getTime() / 1000));
			}
		}
		// A null or empty filter yields an empty where and no arguments.
		return new SqlQuery(where, selectionArgs);
	}

	/**
	 * Keys are joined with ", " in the map's key order; only the Integer value -1 adds DESC, and
	 * any other value leaves the default ascending order. For example, {start: -1, note: 1} in
	 * that order gives "start DESC, note".
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort != null && sort.size() > 0) {
			boolean first = true;
			for (String key : sort.keySet()) {
				if (!first) {
					orderBy += ", ";
				}
				first = false;
				orderBy += key;
				if (sort.get(key) instanceof Integer
						&& sort.get(key).equals(-1)) {
					orderBy += " DESC";
				}
			}
		}
		return orderBy;
	}

	public static SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	/**
	 * Returns null instead of throwing when the text does not fit the formatter's pattern.
	 */
	private static Date parse(String dateFormat) {
		Date date = null;
		try {
			date = formatter.parse(dateFormat);
		} catch (ParseException e) {
			// do nothing
		}
		return date;
	}

}
