/*
 * Writes rash log rows into the one SQLite table held by the instance: insert adds a row, update
 * rewrites chosen columns of matching rows, and remove deletes matching rows. Each public method
 * first builds its input with a protected helper, either a ContentValues map from the entity or a
 * SqlQuery WHERE clause from the filter, and then makes a single SQLiteDatabase call. A Throwable
 * from that call is logged at WARN and wrapped in a DAOException. A finally block logs the elapsed
 * time whether the call succeeded or not. Dates are stored and compared as whole seconds since the
 * epoch.
 */
package com.lannefen.commons.rash.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.rash.dao.RashLogEntityManage;
import com.lannefen.commons.rash.entity.RashEntity;
import com.lannefen.commons.rash.filter.RashLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteRashLogEntityManage implements RashLogEntityManage {

	public static SimpleDateFormat formatter = new SimpleDateFormat(
    "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	/**
	 * Database and table are fixed at construction; every statement this class runs targets mTable
	 * on mDB.
	 */
	protected SQLiteDatabase mDB;
	protected String mTable;
	public static final String TAG = "SQLITE_MANAGE";

	public SqliteRashLogEntityManage(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}

	@Override
	public Long insert(RashEntity entity) throws DAOException {
		// Taken before the try so the finally block can report the duration even when the
		// statement throws.
		long startTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution insert.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			ContentValues values = initializeInsertQuery(entity);
			try {
				// insertOrThrow returns the new row id and throws on failure rather than returning
				// -1 as plain insert does; the catch turns that into a DAOException.
				return this.mDB.insertOrThrow(this.mTable, null, values);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't initialize statement.", e);
				}
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()
						- startTime));
			}
		}
	}

	@Override
	public Integer update(RashLogEntityFilter filter, RashEntity entity,
			Fields fields) throws DAOException {
		long startTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution update.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			// Columns come from the entity and fields, and rows come from the filter, so the same
			// entity can be applied to many rows.
			ContentValues values = initializeUpdateQuery(entity, fields);
			SqlQuery sqlSelection = initializeWhere(filter);
	        String selection = sqlSelection.getQuery();
	        // toArray into a String array needs every param to be a String, which initializeWhere
	        // keeps by adding only String.valueOf results.
	        String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			try {
				// Returns the number of rows changed; a null or empty filter gives an empty
				// selection, and SQLiteDatabase then omits the WHERE clause, so every row in the
				// table is updated.
				return this.mDB.update(this.mTable, values, selection, selectionArgs);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()
						- startTime));
			}
		}
	}

	@Override
	public Integer remove(RashLogEntityFilter filter) throws DAOException {
		long startTime = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution remove.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			SqlQuery sqlSelection = initializeWhere(filter);
	        String selection = sqlSelection.getQuery();
	        String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			try {
				// Returns the number of rows deleted; as with update, an empty selection from a
				// null or empty filter removes every row.
				return this.mDB.delete(this.mTable, selection, selectionArgs);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()
						- startTime));
			}
		}
	}

	/**
	 * Only non-null entity fields are put, so a null field is left out of the INSERT and its
	 * column gets the table default. Dates are divided by 1000 and lose their milliseconds, e.g.
	 * 90500 ms is stored as 90.
	 */
	protected ContentValues initializeInsertQuery(RashEntity entity) {
		ContentValues values = new ContentValues();
		if (entity.getUniqid() != null)
			values.put("uniqid", entity.getUniqid());
		if (entity.getDate() != null)
			values.put("date", (Long) (entity.getDate().getTime() / 1000L));
		if (entity.getLocation() != null)
			values.put("location", entity.getLocation());
		if (entity.getNote() != null)
			values.put("note", entity.getNote());
		return values;
	}

	/**
	 * Unlike the insert map, any column for which isFieldRequired is true is always written, and a
	 * null entity value becomes an explicit SQL NULL, so an update can clear a column. Columns not
	 * required are left out and keep their stored values.
	 */
	protected ContentValues initializeUpdateQuery(RashEntity entity,
			Fields fields) {
		ContentValues values = new ContentValues();
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			if (entity.getUniqid() != null)
				values.put("uniqid", entity.getUniqid());
			else
				values.putNull("uniqid");
		}
		if (FieldsUtils.isFieldRequired("date", fields)) {
			if (entity.getDate() != null)
				values.put("date", (Long) (entity.getDate().getTime() / 1000L));
			else
				values.putNull("date");
		}
		if (FieldsUtils.isFieldRequired("location", fields)) {
			if (entity.getLocation() != null)
				values.put("location", entity.getLocation());
			else
				values.putNull("location");
		}
		if (FieldsUtils.isFieldRequired("note", fields)) {
			if (entity.getNote() != null)
				values.put("note", entity.getNote());
			else
				values.putNull("note");
		}
		return values;
	}
	
	/**
	 * Adds one condition for each non-null filter property, in a fixed order, joined with AND, and
	 * adds each bound value to params in the same order as its placeholder. Booleans become 1 or 0
	 * and dates become epoch seconds to match stored rows. Example: live true and dateLessThen at
	 * 90500 ms give "live = ? AND date < ?" with params "1" and "90".
	 */
	protected SqlQuery initializeWhere(RashLogEntityFilter filter) {
        // Becomes true after the first condition, so each later one is prefixed with AND.
        boolean whereFilter = false;
        String where = "";
        
        List<Object> params = new LinkedList<Object>();
        
        // A null or empty filter yields an empty clause and no params.
        if (filter != null && !filter.isEmpty()) {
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
}
