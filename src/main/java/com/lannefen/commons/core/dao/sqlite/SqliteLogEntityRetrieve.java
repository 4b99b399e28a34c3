/*
 * Reads log rows from a single SQLite table and returns one page of them together with the total
 * number of matching rows. retrieve validates offset and limit, builds the column list, WHERE
 * clause and ORDER BY with the helpers, runs one query, moves to offset and copies up to limit
 * rows through fetchObject. initializeSelect and fetchObject test the same field names, so only
 * selected columns are read back. The cursor is closed in a finally block on every path.
 */
package com.lannefen.commons.core.dao.sqlite;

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
import com.lannefen.commons.core.dao.LogEntityRetrieve;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.core.filter.LogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation of {@link LogEntityRetrieve} for the sqlite database engine.
 * 
 */
public class SqliteLogEntityRetrieve implements LogEntityRetrieve {

	public static final String TAG = "SQLITE_RETRIEVE";

	protected SQLiteDatabase mDB;
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	protected String mTable;

	/**
	 * Public constructor.
	 * 
	 * @param db
	 *            SQLiteDatabase starndar android database object {@link SQLiteDatabase}
	 */
	public SqliteLogEntityRetrieve(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	@Override
	public DAOResponse<LogEntity> retrieve(Integer offset, Integer limit, Fields fields, Sorts sort, LogEntityFilter filter)
			throws DAOException {
		long executionTime = System.currentTimeMillis();
		Cursor result = null;
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: TODO");

			// Offset check
			if (offset == null)
				offset = 0;
			else if (offset < 0) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid start parameter.");
				// A null offset has already become 0, so only a negative one reaches this point;
				// it is rejected before any query runs.
				throw new DAOException("Invalid start parameter!");
			}

			// Limit check
			if (limit != null && limit <= 0) {
				// A zero or negative limit is rejected; null means no limit and is resolved to the
				// row count after the query.
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid limit parameter.");
				throw new DAOException("Invalid limit parameter!");
			}

			String[] columns = initializeSelect(fields);
			SqlQuery whereStatement = initializeWhere(filter);
			String where = whereStatement.getQuery();
			// The copy into String[] relies on initializeWhere adding only String parameters.
			String[] params = whereStatement.getParams().toArray(new String[whereStatement.getParams().size()]);
			String orderBy = initializeSort(sort);

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", where));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}
			// An empty where or orderBy string is treated as absent, so a null filter selects all
			// rows in no set order.
			result = mDB.query(mTable, // The table to query
					columns, // The columns to return from the query
					where, // The columns for the where clause
					params, // The values for the where clause
					null, // don't group the rows
					null, // don't filter by row groups
					orderBy // the sort order
					);
			// count is the number of rows matching the filter before offset and limit, and the
			// response reports it as the total: with 25 matches, offset 20 and limit 10, five
			// beans are returned and count stays 25.
			int count = result.getCount();

			// Reading starts at the offset; if the offset is at or past the end of the cursor, it
			// is left after the last row, so the loop below does not run.
			result.moveToPosition(offset);

			if (limit == null) {
				limit = count;
			}
			// Initial capacity is the limit, or the full match count when no limit was given.
			ArrayList<LogEntity> beans = new ArrayList<LogEntity>(limit);
			try {
				// Reading stops at the limit or at the end of the cursor.
				while (!result.isAfterLast() && beans.size() < limit) {
					beans.add(fetchObject(result, fields));
					result.moveToNext();
				}
				result.close();
				return new DAOResponseImpl<LogEntity>(count, beans);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't fetch cursor.", e);
				throw new DAOException(e);
			}
		} finally {
			if (result != null)
				result.close();
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - executionTime));
		}
	}

	/**
	 * Builds an entity with constructor arguments in the order logType, created, uniqid, live,
	 * lastUpdate. Each value is read only when the same isFieldRequired check as in
	 * initializeSelect passes, because an unselected column is not in the cursor; a SQL NULL or an
	 * unrequested field gives null. Dates are seconds times 1000, so 90 becomes 90000 ms, and live
	 * is true for any non-zero integer.
	 */
	protected LogEntity fetchObject(Cursor result, Fields requiredFields) {
		return new LogEntityImpl((FieldsUtils.isFieldRequired("logType", requiredFields) ? (result.isNull(result
				.getColumnIndex("logType")) ? null : LogType.valueOf(result.getString(result.getColumnIndex("logType")))) : null),
				(FieldsUtils.isFieldRequired("created", requiredFields) ? (result.isNull(result.getColumnIndex("created")) ? null : new Date(
						result.getLong(result.getColumnIndex("created")) * 1000)) : null),
				(FieldsUtils.isFieldRequired("uniqid", requiredFields) ? (result.isNull(result.getColumnIndex("uniqid")) ? null : result
						.getString(result.getColumnIndex("uniqid"))) : null), (FieldsUtils.isFieldRequired("live", requiredFields) ? (result
						.isNull(result.getColumnIndex("live")) ? null : (result.getInt(result.getColumnIndex("live")) != 0)) : null),
				(FieldsUtils.isFieldRequired("lastUpdate", requiredFields) ? (result.isNull(result.getColumnIndex("lastUpdate")) ? null
						: new Date(result.getLong(result.getColumnIndex("lastUpdate")) * 1000)) : null));
	}

	/**
	 * Selects column type under the alias logType so that the cursor column name matches the name
	 * fetchObject reads.
	 */
	protected String[] initializeSelect(Fields fields) {
		List<String> returnList = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("logType", fields))
			returnList.add("type AS logType");
		if (FieldsUtils.isFieldRequired("created", fields))
			returnList.add("created");
		if (FieldsUtils.isFieldRequired("uniqid", fields))
			returnList.add("uniqid");
		if (FieldsUtils.isFieldRequired("live", fields))
			returnList.add("live");
		if (FieldsUtils.isFieldRequired("lastUpdate", fields))
			returnList.add("lastUpdate");
		return returnList.toArray(new String[returnList.size()]);
	}

	/**
	 * Builds the same clause as SqliteLogEntityManage.initializeWhere, so for a given filter this
	 * query matches the rows that update and remove would change.
	 */
	protected SqlQuery initializeWhere(LogEntityFilter filter) {
		String andString = "";
		String where = "";
		List<Object> params = new LinkedList<Object>();
		if (filter != null && !filter.isEmpty()) {
			if (filter.getUniqid() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "live = ?";
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "lastUpdate > ?";
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
			if (filter.getLogType() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				if (filter.getLogType().length != 0) {
					where += "type IN (";
					for (int i = 0; i < filter.getLogType().length; i++) {
						if (i > 0)
							where += ",";
						where += "?";
						params.add(String.valueOf(filter.getLogType()[i]));
					}
					where += ")";
				} else {
					where += "0=1";
				}
			}
			if (filter.getCreatedGreaterThen() != null) {
				if (andString.length() > 0)
					where += " AND ";
				andString = " AND ";
				where += "created > ?";
				params.add(String.valueOf(filter.getCreatedGreaterThen().getTime() / 1000));
			}
			if (filter.getCreatedLessThen() != null) {
				if (andString.length() > 0)
					where += " AND ";
				where += "created < ?";
				params.add(String.valueOf(filter.getCreatedLessThen().getTime() / 1000));
			}
		}
		return new SqlQuery(where, params);
	}

	/**
	 * Joins sort keys into an ORDER BY list in the key order of sort, inserting each key as raw
	 * SQL text. An Integer -1 adds DESC and any other value keeps ascending order, e.g. created -1
	 * then uniqid 1 gives "created DESC, uniqid".
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort == null || sort.size() <= 0)
			return orderBy;

		boolean notFirst = false;
		Object value;
		for (String key : sort.keySet()) {
			if (notFirst) {
				orderBy += ", ";
			} else {
				notFirst = true;
			}
			orderBy += key;
			value = sort.get(key);
			// -1 marks a descending sort
			if (value instanceof Integer) {
				if (((Integer) value).equals(-1))
					orderBy += " DESC";
			}
		}
		return orderBy;
	}

	@SuppressWarnings("unused")
	private static Date parse(String date) {
		Date returnDate = null;
		try {
			returnDate = formatter.parse(date);
		} catch (ParseException e) {}
		return returnDate;
	}

}
