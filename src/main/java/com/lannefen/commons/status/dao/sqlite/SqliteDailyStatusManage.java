/*
 * Writes DailyStatus rows to one SQLite table through Android's SQLiteDatabase. insert, update and
 * remove each turn the entity or filter into ContentValues or a parameterized selection using the
 * protected helpers, then make a single database call. Any throwable from that call is wrapped in
 * DAOException, and the elapsed time is logged in a finally block whether the call succeeds or
 * fails. The day column is stored as formatted text and lastUpdate as whole seconds, and the where
 * builder converts filter values the same way so that comparisons line up.
 */
package com.lannefen.commons.status.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.status.dao.DailyStatusManage;
import com.lannefen.commons.status.entity.DailyStatus;
import com.lannefen.commons.status.filter.DailyStatusFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteDailyStatusManage implements DailyStatusManage {
	
	public static final String TAG = "SQLITE_MANAGE";
	
	/**
	 * Supplied by the caller and never opened or closed here, so the caller owns its lifetime.
	 */
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	/**
	 * One formatter is shared by every instance for day values and day filters. Its fixed-width,
	 * zero-padded pattern makes text comparison follow time order, which the day range conditions
	 * depend on.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	public SqliteDailyStatusManage(SQLiteDatabase DB, String table) {
		mDB = DB;
		mTable = table;
	}
	
	/**
	 * insert: Inserts the entity into the table.
	 * 
	 * @param insertEntity
	 * @exception DAOException
	 */
	@Override
	public Long insert(DailyStatus insertEntity) throws DAOException {
		long start = System.currentTimeMillis();

		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution insert.");
			}

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}

			ContentValues initialValues = initializeInsertQuery(insertEntity);
			long insertedId;
			try {
				// insertOrThrow returns the new row id and throws on failure instead of returning
				// -1. Every throwable is rewrapped, so callers deal with DAOException only.
				insertedId = mDB.insertOrThrow(mTable, null, initialValues);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't initialize statement.", e);
				}

				throw new DAOException(e);
			}
			return insertedId;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
			}
		}
	}

	/**
	 * update: Updates the rows of the table matching the filter.
	 * 
	 * @exception DAOException
	 */
	@Override
	public Integer update(DailyStatusFilter filters, DailyStatus updateEntity, Fields fields) throws DAOException {
		long start = System.currentTimeMillis();

		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution update.");
			}

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}

			// A field chosen by the Fields selection but null on the entity is written as NULL;
			// columns that are not selected keep their stored values.
			ContentValues initialValues = initializeUpdateQuery(updateEntity, fields);
			
			SqlQuery where = initializeWhere(filters);
	
			String whereClause = where.getQuery();
			// The argument list holds only Strings, so the copy into a String array succeeds, and
			// its order matches the ? placeholders.
			String[] whereArgs = where.getParams().toArray(new String[where.getParams().size()]);
			
			int result;
			try {
				// With an empty where clause SQLiteDatabase leaves out WHERE, so a null or empty
				// filter updates every row. The result is the number of rows changed.
				result = mDB.update(mTable, initialValues, whereClause, whereArgs);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}

				throw new DAOException(e);
			}
			return result;
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
			}
		}
	}

	/**
	 * remove: Deletes the rows of the table matching the filter.
	 * 
	 * @exception DAOException
	 */
	@Override
	public Integer remove(DailyStatusFilter filters) throws DAOException {
		long start = System.currentTimeMillis();

		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution remove.");
			}

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}

			SqlQuery where = initializeWhere(filters);

			String whereClause = where.getQuery();
			String[] whereArgs = where.getParams().toArray(new String[where.getParams().size()]);
			
			int result;
			try {
				// As with update, a null or empty filter produces no WHERE clause, so every row in
				// the table is deleted.
				result = mDB.delete(mTable, whereClause, whereArgs);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}

				throw new DAOException(e);
			}

			return result;

		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
			}

		}
	}
	
	/**
	 * Adds only non-null fields, so any omitted column takes the table's default. If every field
	 * is null the values are empty, and because insertOrThrow gets no null-column hack, such a row
	 * can't be inserted and the failure surfaces as a DAOException.
	 */
	protected ContentValues initializeInsertQuery(DailyStatus insertEntity) {
		ContentValues initialValues = new ContentValues();

		if (insertEntity.getId() != null) {
			initialValues.put("id", insertEntity.getId());
		}
		if (insertEntity.getDay() != null) {
			initialValues.put("day", formatter.format(insertEntity.getDay()));
		}
		if (insertEntity.getLogsRashNumber() != null) {
			initialValues.put("logsRashNumber", insertEntity.getLogsRashNumber());
		}
		if (insertEntity.getLogsGIStomachIssueNumber() != null) {
			initialValues.put("logsGIStomachIssueNumber", insertEntity.getLogsGIStomachIssueNumber());
		}
		if (insertEntity.getLogsJointPainNumber() != null) {
			initialValues.put("logsJointPainNumber", insertEntity.getLogsJointPainNumber());
		}
		if (insertEntity.getFatigueAverage() != null) {
			initialValues.put("fatigueAverage", insertEntity.getFatigueAverage());
		}
		if (insertEntity.getMoodAverage() != null) {
			initialValues.put("moodAverage", insertEntity.getMoodAverage());
		}
		if (insertEntity.getNauseaAverage() != null) {
			initialValues.put("nauseaAverage", insertEntity.getNauseaAverage());
		}
		if (insertEntity.getMyqol() != null) {
			initialValues.put("myqol", insertEntity.getMyqol());
		}
		if (insertEntity.getLastUpdate() != null) {
			// Milliseconds are truncated to whole seconds by integer division; for example, a
			// getTime() of 1234567 stores 1234.
			initialValues.put("lastUpdate", insertEntity.getLastUpdate().getTime() / 1000);
		}
		return initialValues;
	}
	
	/**
	 * Here the Fields selection decides which columns appear, not whether a value is null. Each
	 * selected column is written, using putNull when the entity value is null, so a caller can
	 * clear a column by selecting it and leaving it null.
	 */
	protected ContentValues initializeUpdateQuery(DailyStatus updateEntity, Fields fields) {
		ContentValues initialValues = new ContentValues();

		if (FieldsUtils.isFieldRequired("id", fields)) {
			if (updateEntity.getId() != null) {
				initialValues.put("id", updateEntity.getId());
			} else {
				initialValues.putNull("id");
			}
		}

		if (FieldsUtils.isFieldRequired("day", fields)) {
			if (updateEntity.getDay() != null) {
				initialValues.put("day", formatter.format(updateEntity.getDay()));
			} else {
				initialValues.putNull("day");
			}
		}

		if (FieldsUtils.isFieldRequired("logsRashNumber", fields)) {
			if (updateEntity.getLogsRashNumber() != null) {
				initialValues.put("logsRashNumber", updateEntity.getLogsRashNumber());
			} else {
				initialValues.putNull("logsRashNumber");
			}
		}

		if (FieldsUtils.isFieldRequired("logsGIStomachIssueNumber", fields)) {
			if (updateEntity.getLogsGIStomachIssueNumber() != null) {
				initialValues.put("logsGIStomachIssueNumber", updateEntity.getLogsGIStomachIssueNumber());
			} else {
				initialValues.putNull("logsGIStomachIssueNumber");
			}
		}

		if (FieldsUtils.isFieldRequired("logsJointPainNumber", fields)) {
			if (updateEntity.getLogsJointPainNumber() != null) {
				initialValues.put("logsJointPainNumber", updateEntity.getLogsJointPainNumber());
			} else {
				initialValues.putNull("logsJointPainNumber");
			}
		}

		if (FieldsUtils.isFieldRequired("fatigueAverage", fields)) {
			if (updateEntity.getFatigueAverage() != null) {
				initialValues.put("fatigueAverage", updateEntity.getFatigueAverage());
			} else {
				initialValues.putNull("fatigueAverage");
			}
		}

		if (FieldsUtils.isFieldRequired("moodAverage", fields)) {
			if (updateEntity.getMoodAverage() != null) {
				initialValues.put("moodAverage", updateEntity.getMoodAverage());
			} else {
				initialValues.putNull("moodAverage");
			}
		}

		if (FieldsUtils.isFieldRequired("nauseaAverage", fields)) {
			if (updateEntity.getNauseaAverage() != null) {
				initialValues.put("nauseaAverage", updateEntity.getNauseaAverage());
			} else {
				initialValues.putNull("nauseaAverage");
			}
		}

		if (FieldsUtils.isFieldRequired("myqol", fields)) {
			if (updateEntity.getMyqol() != null) {
				initialValues.put("myqol", updateEntity.getMyqol());
			} else {
				initialValues.putNull("myqol");
			}
		}

		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
			if (updateEntity.getLastUpdate() != null) {
				initialValues.put("lastUpdate", updateEntity.getLastUpdate().getTime() / 1000);
			} else {
				initialValues.putNull("lastUpdate");
			}
		}

		return initialValues;
	}
	
	/**
	 * Builds an AND-joined selection with ? placeholders and a list of arguments in the same
	 * order. A null filter, or one whose isEmpty is true, gives an empty selection and no
	 * arguments.
	 */
	protected SqlQuery initializeWhere(DailyStatusFilter filter) {
		String selection = "";
		List<Object> selectionArguments = new LinkedList<Object>();

		if (filter != null && !filter.isEmpty()) {
			// Records whether a condition is already present, so " AND " goes only between
			// conditions. For example, an id of 5 plus a dayLessThen gives "id = ? AND day <= ?"
			// with the arguments "5" and the formatted day.
			boolean flag = false;
			if (filter.getId() != null) {
				if (flag) {
					selection += " AND ";
				}
				flag = true;
				selection += "id = ?";
				// Arguments are converted to String because update and delete take a String array;
				// any argument added later must also be a String.
				selectionArguments.add(String.valueOf(filter.getId()));
			}
			if (filter.getDayGreaterThen() != null) {
				if (flag) {
					selection += " AND ";
				}
				flag = true;
				// Both day bounds are inclusive and compare formatted text, so they must use the
				// same formatter as the stored column.
				selection += "day >= ?";
				selectionArguments.add(formatter.format(filter.getDayGreaterThen()));
			}
			if (filter.getDayLessThen() != null) {
				if (flag) {
					selection += " AND ";
				}
				flag = true;
				selection += "day <= ?";
				selectionArguments.add(formatter.format(filter.getDayLessThen()));
			}
			if (filter.getLastUpdate() != null) {
				if (flag) {
					selection += " AND ";
				}
				// Matches rows updated strictly after the given time, in whole seconds to agree
				// with how lastUpdate is stored.
				selection += "lastUpdate > ?";
				selectionArguments.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
		}
		return new SqlQuery(selection, selectionArguments);
	}
}
