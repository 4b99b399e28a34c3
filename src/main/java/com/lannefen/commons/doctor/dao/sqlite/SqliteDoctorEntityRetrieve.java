/*
 * Reads doctor records from one SQLite table with pagination. retrieve validates start and limit,
 * builds the column list, WHERE clause and ORDER BY from Fields, DoctorEntityFilter and Sorts, and
 * runs a single query. It then moves to start and reads at most limit rows through fetchObject.
 * The response holds both that page and the total number of matching rows, and one Fields value
 * drives both the projection and which columns fetchObject reads, so the two stay aligned.
 */
package com.lannefen.commons.doctor.dao.sqlite;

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
import com.lannefen.commons.doctor.dao.DoctorEntityRetrieve;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.entity.impl.DoctorEntityImpl;
import com.lannefen.commons.doctor.filter.DoctorEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteDoctorEntityRetrieve implements DoctorEntityRetrieve {

	/**
	 * Tag passed to every Log.isLoggable check in this class.
	 */
	public final static String TAG = "SQLITE_RETRIEVE";

	/** the sqlite db. */
	protected SQLiteDatabase mDB;
	/** the sqlite db table to use. */
	protected String mTable;

	/**
	 * Keeps the database handle and table name for every query; the handle is never opened or
	 * closed here.
	 */
	public SqliteDoctorEntityRetrieve(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	@Override
	public DAOResponse<DoctorEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, DoctorEntityFilter filter) throws DAOException {
		Cursor cursor = null;
		long start_time = System.currentTimeMillis();
		try {
			// log general informations
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution.");
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: " + "TODO");

			// sets default values
			if (start == null)
				start = 0;
			if (start < 0) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid start parameter.");
				throw new DAOException("Invalid start parameter!");
			}
			if (limit != null && limit <= 0) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "Invalid limit parameter.");
				throw new DAOException("Invalid limit parameter!");
			}
			// initialize fields to retrieve
			String[] projection = initializeSelect(fields);
			// initialize the WHERE conditions of the query
			SqlQuery sqlSelection = initializeWhere(filter);

			String selection = sqlSelection.getQuery();
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);

			// initialize the ORDERBY conditions of the query
			String sortOrder = initializeSort(sort);

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(projection)));
				Log.d(TAG, String.format("where: %s", selection));
				Log.d(TAG, String.format("orderBy: %s", sortOrder));
			}

			// execute the query
			cursor = mDB.query(mTable, projection, selection, selectionArgs, null, null, sortOrder);

			// compute the total number of elements eligible for the query
			int total = cursor.getCount();

			// go to the start element of the cursor
			cursor.moveToPosition(start);
			// read all rest elements
			if (limit == null)
				limit = total;
			// limit also serves as the initial list capacity; when no limit was given it equals
			// total, which may be 0.
			ArrayList<DoctorEntity> list = new ArrayList<DoctorEntity>(limit);
			try {
				DoctorEntity el = null;
				while (!cursor.isAfterLast() && list.size() < limit) {
					el = fetchObject(cursor, fields);
					list.add(el);
					cursor.moveToNext();
				}
				// Closed and set to null here so the finally block does not close it a second
				// time; if an exception is thrown, the finally block closes it instead.
				cursor.close();
				cursor = null;
				return new DAOResponseImpl<DoctorEntity>(total, list);

			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't fetch cursor.", e);
				throw new DAOException(e);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			long end = System.currentTimeMillis();
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (end - start_time));
		}
	}

	/**
	 * Builds one entity from the current cursor row. A field not selected by Fields, or NULL in
	 * the row, becomes null. Columns are looked up only for selected fields, which are exactly
	 * those initializeSelect put in the projection. live is true for any nonzero integer, and
	 * lastUpdate seconds are multiplied by 1000, so a stored 1700 becomes a Date at 1,700,000 ms.
	 */
	protected DoctorEntity fetchObject(Cursor cursor, Fields fields) {
		DoctorEntity obj = new DoctorEntityImpl(//
				FieldsUtils.isFieldRequired("firstname", fields) ? cursor.isNull(cursor.getColumnIndex("firstname")) ? null : (cursor.getString(cursor.getColumnIndex("firstname"))) : null,
				FieldsUtils.isFieldRequired("lastname", fields) ? cursor.isNull(cursor.getColumnIndex("lastname")) ? null : (cursor.getString(cursor.getColumnIndex("lastname"))) : null,
				FieldsUtils.isFieldRequired("state", fields) ? cursor.isNull(cursor.getColumnIndex("state")) ? null : (cursor.getString(cursor.getColumnIndex("state"))) : null,
				FieldsUtils.isFieldRequired("npiNumber", fields) ? cursor.isNull(cursor.getColumnIndex("npiNumber")) ? null : (cursor.getString(cursor.getColumnIndex("npiNumber"))) : null,
				FieldsUtils.isFieldRequired("email", fields) ? cursor.isNull(cursor.getColumnIndex("email")) ? null : (cursor.getString(cursor.getColumnIndex("email"))) : null,
				FieldsUtils.isFieldRequired("phone", fields) ? cursor.isNull(cursor.getColumnIndex("phone")) ? null : (cursor.getString(cursor.getColumnIndex("phone"))) : null,
				FieldsUtils.isFieldRequired("uniqid", fields) ? cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : (cursor.getString(cursor.getColumnIndex("uniqid"))) : null,
				FieldsUtils.isFieldRequired("live", fields) ? cursor.isNull(cursor.getColumnIndex("live")) ? null : cursor.getInt(cursor.getColumnIndex("live")) != 0 : null,
				FieldsUtils.isFieldRequired("lastUpdate", fields) ? cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000) : null);
		return obj;
	}

	/**
	 * Lists the selected columns in a fixed order. If no field is selected the array is empty, and
	 * Android's query then selects all columns.
	 */
	protected String[] initializeSelect(Fields fields) {
		List<String> options = new LinkedList<String>();
		if (FieldsUtils.isFieldRequired("firstname", fields)) {
			options.add("firstname");
		}
		if (FieldsUtils.isFieldRequired("lastname", fields)) {
			options.add("lastname");
		}
		if (FieldsUtils.isFieldRequired("state", fields)) {
			options.add("state");
		}
		if (FieldsUtils.isFieldRequired("npiNumber", fields)) {
			options.add("npiNumber");
		}
		if (FieldsUtils.isFieldRequired("email", fields)) {
			options.add("email");
		}
		if (FieldsUtils.isFieldRequired("phone", fields)) {
			options.add("phone");
		}
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			options.add("uniqid");
		}
		if (FieldsUtils.isFieldRequired("live", fields)) {
			options.add("live");
		}
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			options.add("lastUpdate");
		}
		return options.toArray(new String[options.size()]);
	}

	/**
	 * Same rules as the write side: conditions on uniqid, live and lastUpdate (strictly greater,
	 * in seconds) are joined by AND, each with one String parameter. A null or empty filter gives
	 * "" and no parameters.
	 */
	protected SqlQuery initializeWhere(DoctorEntityFilter filter) {
		String where = "";
		List<Object> params = new LinkedList<Object>();
		if (filter != null && !filter.isEmpty()) {
			boolean first = false;
			if (filter.getUniqid() != null) {
				if (first)
					where += " AND ";
				first = true;
				where += "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (first)
					where += " AND ";
				first = true;
				where += "live = ?";
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (first)
					where += " AND ";
				first = true;
				where += "lastUpdate > ?";
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
			// Only true adds this parameterless condition; false or null adds nothing.
			if (filter.getNpiNumber() != null && filter.getNpiNumber()) {
				if (first)
					where += " AND ";
				where += "npiNumber IS NOT NULL";
			}
		}
		return new SqlQuery(where, params);
	}

	/**
	 * Joins the Sorts keys into an ORDER BY list in key-set iteration order, using each key as
	 * written. A value equal to Integer -1 adds DESC, and any other value keeps SQLite's default
	 * ascending order. Example: lastname→1 followed by firstname→-1 gives "lastname, firstname
	 * DESC". A null or empty Sorts gives "".
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort != null && sort.size() > 0) {
			boolean first = true;
			for (String order : sort.keySet()) {
				if (!first)
					orderBy += ", ";
				first = false;
				orderBy += order;
				// Only an Integer -1 counts; a -1 of another numeric type, such as Long, is not
				// equal and sorts ascending.
				if (sort.get(order) instanceof Integer && sort.get(order).equals(-1))
					orderBy += " DESC";
			}
		}
		return orderBy;
	}

	private static Date parse(String dateString) {
		Date date = null;
		try {
			date = formatter.parse(dateString);
		} catch (ParseException e) {
		}
		return date;
	}

}
