/*
 * Reads joint-pain log rows from one SQLite table and turns them into JointPainLogEntity objects,
 * with paging, field selection, filtering and sorting. retrieve checks start and limit, then
 * builds the projection with initializeSelect, the WHERE clause with initializeWhere and the ORDER
 * BY with initializeSort, and runs one query. It walks the cursor from start and calls fetchObject
 * for each row until limit rows are taken. The same Fields value drives both initializeSelect and
 * fetchObject, so a column is read only when it was selected. Timestamps are stored as seconds and
 * turned back into millisecond Dates.
 */
package com.lannefen.commons.jointpain.dao.sqlite;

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
import com.lannefen.commons.jointpain.dao.JointPainLogEntityRetrieve;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.jointpain.entity.impl.JointPainLogEntityImpl;
import com.lannefen.commons.jointpain.filter.JointPainLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * DAO retrieve public DTO (Android SQLite).
 */
public class SqliteJointPainLogEntityRetrieve implements JointPainLogEntityRetrieve {

	public static final String TAG = "SQLITE_RETRIEVE";

	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	/**
	 * Construct the sqlite manager for {@code table}.
	 * 
	 * @param db - database
	 * @param table - table name
	 */
	public SqliteJointPainLogEntityRetrieve(SQLiteDatabase db, String table) {
		this.mDB    = db;
		this.mTable = table;
	}

	@Override
	public DAOResponse<JointPainLogEntity> retrieve(Integer start, Integer limit, final Fields fields, final Sorts sort, final JointPainLogEntityFilter filter) throws DAOException {
		long timerInit = System.currentTimeMillis();
		// Declared outside the try so the finally block can close the cursor on every exit path.
		Cursor resultSet = null;
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution.");
			}
			// validate parameters
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			// A null start means the first row; a negative start is rejected before any query
			// runs.
			if (start == null) {
				start = 0;
			} else {
				if (start < 0) {
					if (Log.isLoggable(TAG, Log.WARN)) {
						Log.w(TAG, "Invalid start parameter.");
					}
					throw new DAOException("Invalid start parameter!");
				}
			}
			// A null limit means no cap; zero or a negative value is rejected.
			if (limit != null) {
				if (limit <= 0) {
					if (Log.isLoggable(TAG, Log.WARN)) {
						Log.w(TAG, "Invalid limit parameter.");
					}
					throw new DAOException("Invalid limit parameter!");
				}
			}

			// prepare queries
			String[] projection = this.initializeSelect(fields);
			SqlQuery sqlQuery = this.initializeWhere(filter);
			String where = sqlQuery.getQuery();
			// Placeholders in where are bound by position from params.
			String[] params = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);
			// An empty orderBy string leaves the row order to SQLite.
			String orderBy = this.initializeSort(sort);

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(projection)));
				Log.d(TAG, String.format("where: %s", where));
				Log.d(TAG, String.format("orderBy: %s", orderBy));
			}

			// execute
			resultSet = this.mDB.query(this.mTable, projection, where, params, null, null, orderBy);

			// create iterator
			int totali = resultSet.getCount();
			// totali is the full match count before paging and is returned with the page. Moving
			// to start skips the earlier rows; a start at or past the count leaves the cursor
			// after the last row, so the page is empty while totali still reports every match.
			resultSet.moveToPosition(start);
			
			// fetching
			if (limit == null) {
				// Without a limit the page can take all remaining rows; with 25 matches and start
				// 10 it holds rows 10 to 24.
				limit = totali;
			}
			List<JointPainLogEntity> data = new ArrayList<JointPainLogEntity>(limit);
			try {
				// Rows are taken from the cursor starting at position start; the rows before it
				// are skipped.
				while (!resultSet.isAfterLast() && data.size() < limit) { // TODO aggiungere un while per cercare il primo diverso da start e poi ottenere solo il limit
					// fetchObject reads only the current row; this loop advances the cursor
					// itself.
					data.add(this.fetchObject(resultSet, fields));
					resultSet.moveToNext();
				}
				resultSet.close();
				// The response carries the total match count together with this page of rows.
				return new DAOResponseImpl<JointPainLogEntity>(totali, data);
			} catch (Throwable exc) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't fetch cursor.", exc);
				}
				// Failures while reading rows, such as a stored logType name with no LogType
				// constant, are rethrown as DAOException.
				throw new DAOException(exc);
			}
		} finally {
			// Closes the cursor whether the method returns or throws.
			if (resultSet != null) {
				resultSet.close();
			}
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - timerInit));
			}
		}
	}

	/**
	 * Create and populate a new public data transfer object using {@code resultSet} data. Only
	 * fields listed in {@code fields} are populated during retrieve operation.
	 * 
	 * @param resultSet - cursor
	 * @param fields - list of public DTO fields that has to be retrieved
	 * @return the new object
	 */
	protected JointPainLogEntity fetchObject(Cursor resultSet, final Fields fields) {
		// Each argument reads a column only when fields selects it, finding it by name with
		// getColumnIndex, so it relies on initializeSelect having put the same column in the
		// projection. An unselected column or an SQL NULL gives null. Second-based timestamps are
		// multiplied by 1000 back to milliseconds, live is true for any nonzero integer, and
		// logType becomes the LogType constant with the stored name.
		JointPainLogEntityImpl jointpain = new JointPainLogEntityImpl(
			FieldsUtils.isFieldRequired("date", fields) ? (resultSet.isNull(resultSet.getColumnIndex("date")) ? null : new Date(resultSet.getLong(resultSet.getColumnIndex("date"))*1000)) : null,
			FieldsUtils.isFieldRequired("level", fields) ? (resultSet.isNull(resultSet.getColumnIndex("level")) ? null : resultSet.getInt(resultSet.getColumnIndex("level"))) : null,
			FieldsUtils.isFieldRequired("note", fields) ? (resultSet.isNull(resultSet.getColumnIndex("note")) ? null : resultSet.getString(resultSet.getColumnIndex("note"))) : null,
			FieldsUtils.isFieldRequired("location", fields) ? (resultSet.isNull(resultSet.getColumnIndex("location")) ? null : resultSet.getString(resultSet.getColumnIndex("location"))) : null,
			FieldsUtils.isFieldRequired("logType", fields) ? (resultSet.isNull(resultSet.getColumnIndex("logType")) ? null : LogType.valueOf(resultSet.getString(resultSet.getColumnIndex("logType")))) : null,
			FieldsUtils.isFieldRequired("created", fields) ? (resultSet.isNull(resultSet.getColumnIndex("created")) ? null : new Date(resultSet.getLong(resultSet.getColumnIndex("created"))*1000)) : null,
			FieldsUtils.isFieldRequired("uniqid", fields) ? (resultSet.isNull(resultSet.getColumnIndex("uniqid")) ? null : resultSet.getString(resultSet.getColumnIndex("uniqid"))) : null,
			FieldsUtils.isFieldRequired("live", fields) ? ((resultSet.isNull(resultSet.getColumnIndex("live")) ? null : (resultSet.getInt(resultSet.getColumnIndex("live")) != 0))) : null,
			FieldsUtils.isFieldRequired("lastUpdate", fields) ? (resultSet.isNull(resultSet.getColumnIndex("lastUpdate")) ? null : new Date(resultSet.getLong(resultSet.getColumnIndex("lastUpdate"))*1000)) : null); 
		return jointpain;
	}
	
	/**
	 * Prepare the select statement and return it.
	 * 
	 * @param fields - fields to retrieve
	 * @return the select statement
	 */
	protected String[] initializeSelect(final Fields fields) {
		// fetchObject finds columns by name, so what this list contains matters and its order does
		// not.
		List<String> select = new LinkedList<String>();

		if (FieldsUtils.isFieldRequired("date", fields)) {
			select.add("date");
		}
		
		if (FieldsUtils.isFieldRequired("level", fields)) {
			select.add("level");
		}
		
		if (FieldsUtils.isFieldRequired("note", fields)) {
			select.add("note");
		}
		
		if (FieldsUtils.isFieldRequired("location", fields)) {
			select.add("location");
		}		
		
		if (FieldsUtils.isFieldRequired("logType", fields)) {
			// The stored column is type; the alias gives it the name logType that fetchObject
			// looks up.
			select.add("type AS logType");
		}
		
		if (FieldsUtils.isFieldRequired("created", fields)) {
			select.add("created");
		}
		
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			select.add("uniqid");
		}
		
		if (FieldsUtils.isFieldRequired("live", fields)) {
			select.add("live");
		}
		
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			select.add("lastUpdate");
		}		

		return select.toArray(new String[select.size()]);
	}

	/**
	 * Prepare the where statement and parameters and return it.
	 * 
	 * @param filter - filter
	 * @return the where statement and parameters
	 */
	protected SqlQuery initializeWhere(final JointPainLogEntityFilter filter) {
		String where = "";
		boolean flag = false;
		List<Object> params = new LinkedList<Object>();
		// Same translation as the manage class: conditions joined with AND, values bound as String
		// parameters, and an empty clause for a null or empty filter.
		if (filter != null && !filter.isEmpty()) {
			
			if (filter.getUniqid() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "live = ?";
				// true binds as "1" and false as "0", matching the integer live column.
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "lastUpdate > ?";
				// Seconds since the epoch, truncated from milliseconds, to match the stored
				// values.
				params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
			}
			if (filter.getDateGreaterThen() != null) {
				if (flag) {
					where += " AND ";
				}
				flag = true;

				where += "date > ?";
				params.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000));
			}
			// Last condition, so flag is not set afterwards; no clause follows it.
			if (filter.getDateLessThen() != null) {
				if (flag) {
					where += " AND ";
				}

				where += "date < ?";
				params.add(String.valueOf(filter.getDateLessThen().getTime()/1000));
			}
			
		}
		return new SqlQuery(where, params);
	}

	/**
	 * Prepare the sort statement and return it.
	 * 
	 * @param sort - sort
	 * @return the sort statement
	 */
	protected String initializeSort(final Sorts sort) {
		// Keys go in as column names in the iteration order of sort. A value of Integer -1 adds
		// DESC, and any other value leaves SQLite's default ascending order, so date mapped to -1
		// and level to 1 gives "date DESC, level".
		String orderBy = "";
		if (sort != null && sort.size() > 0) {
			boolean flag = true;
			for (String key : sort.keySet()) {
				if (!flag) {
					orderBy += ", ";
				}
				flag = false;

				orderBy += key;
				// Only an Integer equal to -1 counts as descending; values of other types,
				// including other numeric types, sort ascending.
				if (sort.get(key) instanceof Integer) {
					if (sort.get(key).equals(-1)) {
						orderBy += " DESC";
					}
				}
			}
			return orderBy;
		}
		return orderBy;
	}
	
	/**
	 * Parses text in the formatter pattern and returns null instead of throwing when the text does
	 * not match.
	 */
	private static Date parse(String input) {
		Date result = null;
		try {
			result = formatter.parse(input);
		} catch (ParseException exception) {
		}
		return result;
	}
}
