/*
 * Reads stomach issue log rows from the SQLite table named at construction into
 * GIStomachIssueLogEntityImpl objects, with paging. retrieve validates start and limit, builds the
 * column list, WHERE clause and ORDER BY from the helper methods, queries every matching row,
 * reports the full match count, and copies at most limit rows beginning at start. The same Fields
 * value decides both which columns are selected and which values fetchObject reads, so the two
 * must stay in step because fetchObject looks columns up by name.
 */
package com.lannefen.commons.gistomachissue.dao.sqlite;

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
import com.lannefen.commons.gistomachissue.dao.GIStomachIssueLogEntityRetrieve;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.gistomachissue.entity.impl.GIStomachIssueLogEntityImpl;
import com.lannefen.commons.gistomachissue.filter.GIStomachIssueLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteGIStomachIssueLogEntityRetrieve implements GIStomachIssueLogEntityRetrieve {

	public static final String TAG = "SQLITE_RETRIEVE";

	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	protected SQLiteDatabase mDB;
	protected String mTable;

	public SqliteGIStomachIssueLogEntityRetrieve(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}

	@Override
	public DAOResponse<GIStomachIssueLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, GIStomachIssueLogEntityFilter filter)
			throws DAOException {
		// Declared outside the try so the finally block can close it on every path.
		Cursor cursor = null;
		long startTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO");

			// A null start means 0 and a negative start is rejected; the cursor is moved to start
			// before the loop below.
			if (start == null)
				start = 0;
			else if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid start parameter.");
				throw new DAOException("Invalid start parameter!");
			}

			// A null limit means every row from start onward; zero or a negative value is
			// rejected.
			if (limit != null) {
				if (limit <= 0) {
					if (Log.isLoggable(TAG, Log.WARN))
						Log.w(TAG, "Invalid limit parameter.");
					throw new DAOException("Invalid limit parameter!");
				}
			}

			String[] columns = initializeSelect(fields);
			SqlQuery where = initializeWhere(filter);

			String selection = where.getQuery();
			String[] selectionArgs = where.getParams().toArray(new String[where.getParams().size()]);

			String orderBy = initializeSort(sorts);

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", selection));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}

			// No LIMIT or OFFSET is passed, so paging is done on the cursor in Java and totalCount
			// counts all matches regardless of start and limit.
			cursor = mDB.query(mTable, columns, selection, selectionArgs, null, null, orderBy);

			int totalCount = cursor.getCount();
			// On an empty result, or a start past the end, moveToPosition fails and isAfterLast is
			// then true, so the loop adds nothing.
			cursor.moveToPosition(start);

			// With 25 matches, start 20 and limit 10, the cursor sits at row 20 and the loop adds
			// rows 20 to 24, giving 5 objects and a totalCount of 25.
			if (limit == null)
				limit = totalCount;

			// fetch object
			List<GIStomachIssueLogEntity> objects = new ArrayList<GIStomachIssueLogEntity>(limit);
			try {
				while (!cursor.isAfterLast() && objects.size() < limit) {
					objects.add(fetchObject(cursor, fields));
					cursor.moveToNext();
				}
				cursor.close();

			} catch (Throwable th) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't fetch cursor.", th);
				// Failures while reading rows, including a logType name with no matching LogType
				// constant, reach the caller as DAOException.
				throw new DAOException(th);
			}

			DAOResponseImpl<GIStomachIssueLogEntity> response = new DAOResponseImpl<GIStomachIssueLogEntity>(totalCount, objects);

			return response;

		} finally {
			if (cursor != null)
				cursor.close();

			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - startTime));
		}
	}

	/**
	 * Each field is read only when Fields requires it, otherwise left null; a NULL column also
	 * gives null. Stored seconds are multiplied by 1000 for Date, so 1700 becomes 1700000 ms, and
	 * live is true for any non-zero value.
	 */
	protected GIStomachIssueLogEntity fetchObject(Cursor cursor, Fields fields) {

		Date date = FieldsUtils.isFieldRequired("date", fields) ? ((cursor.isNull(cursor.getColumnIndex("date")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("date")) * 1000L)))
				: null;
		String note = FieldsUtils.isFieldRequired("note", fields) ? ((cursor.isNull(cursor.getColumnIndex("note")) ? null : cursor.getString(cursor.getColumnIndex("note"))))
				: null;
		String value = FieldsUtils.isFieldRequired("value", fields) ? ((cursor.isNull(cursor.getColumnIndex("value")) ? null : cursor.getString(cursor.getColumnIndex("value"))))
				: null;
		String otherValue = FieldsUtils.isFieldRequired("otherValue", fields) ? ((cursor.isNull(cursor.getColumnIndex("otherValue")) ? null : cursor.getString(cursor
				.getColumnIndex("otherValue")))) : null;
		LogType logType = FieldsUtils.isFieldRequired("logType", fields) ? ((cursor.isNull(cursor.getColumnIndex("logType")) ? null : LogType.valueOf(cursor.getString(cursor
				.getColumnIndex("logType"))))) : null;
		Date created = FieldsUtils.isFieldRequired("created", fields) ? ((cursor.isNull(cursor.getColumnIndex("created")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("created")) * 1000L)))
				: null;
		String uniqid = FieldsUtils.isFieldRequired("uniqid", fields) ? ((cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid"))))
				: null;
		Boolean live = FieldsUtils.isFieldRequired("live", fields) ? ((cursor.isNull(cursor.getColumnIndex("live")) ? null : cursor.getInt(cursor.getColumnIndex("live")) != 0)) : null;
		Date lastUpdate = FieldsUtils.isFieldRequired("lastUpdate", fields) ? ((cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor
				.getColumnIndex("lastUpdate")) * 1000L))) : null;

		return new GIStomachIssueLogEntityImpl(date, note, value, otherValue, logType, created, uniqid, live, lastUpdate);
	}

	protected String[] initializeSelect(Fields fields) {
		List<String> fetched = new LinkedList<String>();

		if (FieldsUtils.isFieldRequired("date", fields))
			fetched.add("date");

		if (FieldsUtils.isFieldRequired("note", fields))
			fetched.add("note");

		if (FieldsUtils.isFieldRequired("value", fields))
			fetched.add("value");

		if (FieldsUtils.isFieldRequired("otherValue", fields))
			fetched.add("otherValue");

		// The table column is named type; the alias lets fetchObject find it under "logType".
		if (FieldsUtils.isFieldRequired("logType", fields))
			fetched.add("type AS logType");

		if (FieldsUtils.isFieldRequired("created", fields))
			fetched.add("created");

		if (FieldsUtils.isFieldRequired("uniqid", fields))
			fetched.add("uniqid");

		if (FieldsUtils.isFieldRequired("live", fields))
			fetched.add("live");

		if (FieldsUtils.isFieldRequired("lastUpdate", fields))
			fetched.add("lastUpdate");

		// build string array
		return fetched.toArray(new String[fetched.size()]);
	}

	/**
	 * Builds the same AND-joined, parameterized clause as the manage class, so reads and writes
	 * select rows identically for the same filter.
	 */
	protected SqlQuery initializeWhere(GIStomachIssueLogEntityFilter filter) {
		String where = "";
		List<Object> params = new LinkedList<Object>();
		if (filter != null && !filter.isEmpty()) {
			boolean not_first = false;
			if (filter.getUniqid() != null) {
				if (not_first)
					where += " AND ";
				not_first = true;
				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}

			if (filter.getLive() != null) {
				if (not_first)
					where += " AND ";
				not_first = true;
				where += "live = ?";
				params.add(String.valueOf((filter.getLive()) ? 1 : 0));
			}

			if (filter.getLastUpdate() != null) {
				if (not_first)
					where += " AND ";
				not_first = true;
				where += "lastUpdate > ?";
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000L));
			}

			if (filter.getDateGreaterThen() != null) {
				if (not_first)
					where += " AND ";
				not_first = true;
				where += "date > ?";
				params.add(String.valueOf(filter.getDateGreaterThen().getTime() / 1000L));
			}

			if (filter.getDateLessThen() != null) {
				if (not_first)
					where += " AND ";
				where += "date < ?";
				params.add(String.valueOf(filter.getDateLessThen().getTime() / 1000L));
			}
		}
		return new SqlQuery(where, params);
	}

	/**
	 * Appends keys in the iteration order of sorts, adding DESC only when the value is the Integer
	 * -1; any other value leaves the default ascending order. For example date mapped to -1 and
	 * then note mapped to 1 give "date DESC, note". Keys go into the SQL unchanged, and an empty
	 * result leaves row order unspecified.
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort != null && sort.size() > 0) {
			boolean not_first = false;
			for (String s : sort.keySet()) {
				if (not_first)
					orderBy += ", ";
				not_first = true;
				orderBy += s;
				// The instanceof check keeps non-Integer values from being compared, so they also
				// sort ascending.
				if (sort.get(s) instanceof Integer)
					if (sort.get(s).equals(-1))
						orderBy += " DESC";
			}
		}
		return orderBy;
	}

	private static Date parse(String timestamp) {
		try {
			return formatter.parse(timestamp);
		} catch (ParseException ex) {
			return null;
		}
	}
}
