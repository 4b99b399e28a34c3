/*
 * Reads rash log rows from one SQLite table and turns them into RashLogEntityImpl objects,
 * returning one page of them together with the total number of matching rows. retrieve checks the
 * paging arguments, then builds the column list, WHERE clause and ORDER BY string with three
 * protected helpers and runs a single query. fetchObject then maps each row, reading only the
 * columns that the same fields value selected. Paging is done in Java by moving the cursor rather
 * than in SQL. Errors while reading rows are wrapped in DAOException, and the elapsed time is
 * logged in a finally block.
 */
package com.lannefen.commons.rash.dao.sqlite;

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
import com.lannefen.commons.rash.dao.RashLogEntityRetrieve;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.rash.entity.impl.RashLogEntityImpl;
import com.lannefen.commons.rash.filter.RashLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteRashLogEntityRetrieve implements RashLogEntityRetrieve {

	/**
	 * Pattern used by parse: date and time with milliseconds and no time zone.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat(
    "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	protected SQLiteDatabase mDB;
	protected String mTable;
	public static final String TAG = "SQLITE_RETRIEVE";

	public SqliteRashLogEntityRetrieve(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	@Override
	public DAOResponse<RashLogEntity> retrieve(Integer start, Integer limit, Fields fields,
			Sorts sorts, RashLogEntityFilter filter) throws DAOException {
		long startTime = System.currentTimeMillis();
		Cursor cursor = null;
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			// A null start means the first row; a negative start is rejected before any query
			// runs.
			if (start == null) {
				start = Integer.valueOf(0);
			} else if (start.intValue() < 0) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid start parameter.");
				}
				throw new DAOException("Invalid start parameter!");
			}
			// A null limit means no cap and is replaced later by the row count; zero or a negative
			// value is rejected.
			if ((limit != null) && (limit.intValue() <= 0)) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid limit parameter.");
				}
				throw new DAOException("Invalid limit parameter!");
			}

			// Columns and fetchObject must use the same fields value so that every column
			// fetchObject reads is present in the cursor.
			String[] columns = initializeSelect(fields);
			SqlQuery sqlSelection = initializeWhere(filter);
	        String selection = sqlSelection.getQuery();
	        String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			String sortOrder = initializeSort(sorts);
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", selection));
				Log.d(TAG, String.format("orderBy: %s", sortOrder));
			}
			// groupBy and having are null; an empty selection returns every row, and an empty
			// sortOrder leaves the row order to SQLite.
			cursor = this.mDB.query(this.mTable, columns, selection,
					selectionArgs, null, null, sortOrder);

			// Total number of matching rows before paging, returned with the page so callers can
			// request further pages. If start is at or past count, moveToPosition leaves the
			// cursor after the last row and the page is empty.
			int count = cursor.getCount();
			// skip the first "start" rows
			cursor.moveToPosition(start);

			// Without a limit the page holds every remaining row, and count also sizes the list.
			if (limit == null)
				limit = count;
			ArrayList<RashLogEntity> lRet = new ArrayList<RashLogEntity>(limit);
			try {
				// Stops at whichever comes first, the end of the cursor or limit rows; e.g. count
				// 25, start 20, limit 10 returns 5 rows while count stays 25.
				while ((!cursor.isAfterLast()) && (lRet.size() < limit)) {
					lRet.add(fetchObject(cursor, fields));
					cursor.moveToNext();
				}
				cursor.close();
				return new DAOResponseImpl<RashLogEntity>(count, lRet);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't fetch cursor.", e);
				}
				throw new DAOException(e);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()
						- startTime));
			}
		}
	}

	/**
	 * Builds an entity from the current row, passing constructor arguments in the order date,
	 * location, note, logType, created, uniqid, live, lastUpdate. A column that is not required,
	 * or is SQL NULL, gives null, and the required check runs first, so unselected columns are
	 * never looked up. Stored seconds are multiplied by 1000, so 90 becomes 90000 ms. live is true
	 * for any non-zero integer. logType text must equal a LogType constant name, or valueOf throws
	 * IllegalArgumentException, which retrieve wraps in DAOException.
	 */
	protected RashLogEntity fetchObject(Cursor item, Fields fields) {
		return new RashLogEntityImpl(
				FieldsUtils.isFieldRequired("date", fields) ? item
						.isNull(item.getColumnIndex("date")) ? null
						: new Date(item.getLong(item.getColumnIndex("date")) * 1000L)
						: null, FieldsUtils.isFieldRequired("location", fields) ? item
						.isNull(item.getColumnIndex("location")) ? null : item
						.getString(item.getColumnIndex("location"))
						: null, FieldsUtils.isFieldRequired("note", fields) ? item
						.isNull(item.getColumnIndex("note")) ? null : item
						.getString(item.getColumnIndex("note"))
						: null, FieldsUtils.isFieldRequired("logType", fields) ? item
						.isNull(item.getColumnIndex("logType")) ? null : LogType
						.valueOf(item
								.getString(item.getColumnIndex("logType")))
						: null, FieldsUtils.isFieldRequired("created", fields) ? item
						.isNull(item.getColumnIndex("created")) ? null
						: new Date(item.getLong(item.getColumnIndex("created")) * 1000L)
						: null, FieldsUtils.isFieldRequired("uniqid", fields) ? item
						.isNull(item.getColumnIndex("uniqid")) ? null : item
						.getString(item.getColumnIndex("uniqid"))
						: null, FieldsUtils.isFieldRequired("live", fields) ? item
						.isNull(item.getColumnIndex("live")) ? null
						: Boolean.valueOf(item.getInt(item.getColumnIndex("live")) != 0)
						: null,
				(FieldsUtils.isFieldRequired("lastUpdate", fields))&&(!item.isNull(item.getColumnIndex("lastUpdate")))
				? new Date(item.getLong(item.getColumnIndex("lastUpdate")) * 1000L)
				: null);
	}

	/**
	 * Column order here does not matter, because fetchObject finds each column by name.
	 */
	protected String[] initializeSelect(Fields fields) {
		List<String> lResult = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("date", fields)) {
			lResult.add("date");
		}
		if (FieldsUtils.isFieldRequired("location", fields)) {
			lResult.add("location");
		}
		if (FieldsUtils.isFieldRequired("note", fields)) {
			lResult.add("note");
		}
		if (FieldsUtils.isFieldRequired("logType", fields)) {
			// The value comes from the table's type column and is aliased so that fetchObject can
			// find it under the name logType.
			lResult.add("type AS logType");
		}
		if (FieldsUtils.isFieldRequired("created", fields)) {
			lResult.add("created");
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			lResult.add("uniqid");
		}
		if (FieldsUtils.isFieldRequired("live", fields)) {
			lResult.add("live");
		}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			lResult.add("lastUpdate");
		}
		return lResult.toArray(new String[lResult.size()]);
	}

	/**
	 * Same clause builder as in the manage class, so an equal filter selects the same rows for
	 * reads as for updates and deletes; a null or empty filter gives an empty clause.
	 */
	protected SqlQuery initializeWhere(RashLogEntityFilter filter) {
		boolean whereFilter = false;
		String where = "";

		List<Object> params = new LinkedList<Object>();

		if ((filter != null) && (!filter.isEmpty())) {
			if (filter.getUniqid() != null) {
				if (whereFilter) {
					where += " AND ";
				}
				whereFilter = true;
				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (whereFilter) {
					where += " AND ";
				}
				whereFilter = true;
				where += "live = ?";
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (whereFilter) {
					where += " AND ";
				}
				whereFilter = true;
				where += "lastUpdate > ?";
                params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
			if (filter.getDateGreaterThen() != null) {
                if (whereFilter) {
                    where += " AND ";
                }
                whereFilter = true;
                where += "date > ?";
                params.add(String.valueOf(filter.getDateGreaterThen().getTime() / 1000));
            }
            if (filter.getDateLessThen() != null) {
                if (whereFilter) {
                    where += " AND ";
                }
                whereFilter = true;
                where += "date < ?";
                params.add(String.valueOf(filter.getDateLessThen().getTime() / 1000));
            }
		}

		return new SqlQuery(where, params);
	}

	/**
	 * Adds each Sorts key to the ORDER BY in keySet iteration order, separated by commas. Only an
	 * Integer value of -1 adds DESC; any other value sorts ascending. Example: keys date with -1
	 * then note with 1 give "date DESC, note". A null or empty Sorts gives an empty string.
	 */
	protected String initializeSort(Sorts sort) {
		String sorting = "";
		if ((sort != null) && (sort.size() > 0)) {
			boolean firstElement = true;
			for (String key : sort.keySet()) {
				if (!firstElement)
					sorting = sorting + ", ";
				firstElement = false;
				sorting += key;
				if ((sort.get(key) instanceof Integer)
						&& (((Integer) sort.get(key)).equals(Integer
								.valueOf(-1))))
					sorting += " DESC";
			}
		}
		return sorting;
	}

	/**
	 * Returns null when the text does not match the formatter pattern, because the ParseException
	 * is caught and dropped.
	 */
	private static Date parse(String date) {
		Date d = null;
		try {
			d = formatter.parse(date);
		} catch (ParseException e) {
		}
		return d;
	}
}
