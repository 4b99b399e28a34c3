/*
 * Writes stress log rows into one SQLite table through Android's SQLiteDatabase. insert, update
 * and remove each time their work, log it, and wrap database failures in DAOException. Entity
 * values become ContentValues through initializeInsertQuery or initializeUpdateQuery. update and
 * remove share initializeWhere, which turns a filter into a parameterized WHERE clause whose
 * placeholders match its argument list in order. Dates are stored as whole Unix seconds.
 */
package com.lannefen.commons.stress.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.stress.dao.StressLogEntityManage;
import com.lannefen.commons.stress.entity.StressEntity;
import com.lannefen.commons.stress.filter.StressLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteStressLogEntityManage implements StressLogEntityManage {

    public final static String TAG = "SQLITE_MANAGE";
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

    /**
     * The database and table name come from the constructor and are used by every operation; this
     * class neither opens nor closes the database.
     */
    protected SQLiteDatabase mDB;
    protected String mTable;

    public SqliteStressLogEntityManage(SQLiteDatabase db, String table) {
        super();
        this.mDB = db;
        this.mTable = table;
    }

    /**
     * Returns the row ID that insertOrThrow reports for the new row. Any Throwable from the insert
     * becomes a DAOException, and the finally block logs the elapsed time on success and failure
     * alike.
     */
    @Override
    public Long insert(StressEntity entity) throws DAOException {
        Long result;
        final long insert_start = System.currentTimeMillis();
        try {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution insert.");
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");

            //initialize
            ContentValues values = initializeInsertQuery(entity);
            try {
                result = mDB.insertOrThrow(mTable, null, values);
            } catch (Throwable th) {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't initialize statement.", th);
                throw new DAOException(th);
            }
        } finally {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - insert_start));
        }
        return result;
    }

    /**
     * Sets the rows the filter selects to the entity values named by fields and returns the number
     * of rows that SQLiteDatabase.update reports as changed.
     */
    @Override
    public Integer update(StressLogEntityFilter filter, StressEntity entity, Fields fields) throws DAOException {
        Integer result;
        final long update_start = System.currentTimeMillis();
        try {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution update.");
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");

            //initialize
            ContentValues values = initializeUpdateQuery(entity, fields);
            SqlQuery sqlse = initializeWhere(filter);
            String where = sqlse.getQuery();
            String[] whereParams = sqlse.getParams().toArray(new String[sqlse.getParams().size()]);

            //execute query
            try {
                // An empty where string leaves the statement without a WHERE clause, so a null or
                // empty filter updates every row. If fields names no column, values is empty and
                // update throws, which reaches the caller as a DAOException.
                result = mDB.update(mTable, values, where, whereParams);
            } catch (Throwable th) {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", th);
                throw new DAOException(th);
            }
        } finally {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - update_start));
        }
        return result;
    }

    /**
     * Deletes the rows the filter selects and returns the count that delete reports.
     */
    @Override
    public Integer remove(StressLogEntityFilter filter) throws DAOException {
        Integer result;
        final long remove_start = System.currentTimeMillis();
        try {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution remove.");
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");

            //initialize
            SqlQuery sqlse = initializeWhere(filter);
            String where = sqlse.getQuery();
            String[] whereParams = sqlse.getParams().toArray(new String[sqlse.getParams().size()]);

            //execute query
            try {
                // As with update, an empty where string deletes every row in the table.
                result = mDB.delete(mTable, where, whereParams);
            } catch (Throwable th) {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", th);
                throw new DAOException(th);
            }
        } finally {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - remove_start));
        }
        return result;
    }

    /**
     * Only non-null values are put, so a null attribute leaves its column out of the insert
     * instead of storing NULL. The date is kept in whole seconds: 1700000000999 ms becomes
     * 1700000000, and the milliseconds are lost.
     */
    protected ContentValues initializeInsertQuery(StressEntity entity) {

        ContentValues values = new ContentValues();
        if (entity.getUniqid() != null) values.put("uniqid", entity.getUniqid());
        if (entity.getDate() != null) values.put("date", entity.getDate().getTime()/1000);
        if (entity.getLevel() != null) values.put("level", entity.getLevel());
        if (entity.getNote() != null) values.put("note", entity.getNote());
        return values;
    }

    /**
     * Unlike the insert mapping, every column named by fields is written, and a null attribute is
     * stored as an explicit SQL NULL. Columns that fields does not name keep their current values.
     */
    protected ContentValues initializeUpdateQuery(StressEntity entity, Fields fields) {
        ContentValues values = new ContentValues();
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("uniqid", fields)) {
            if (entity.getUniqid() != null) values.put("uniqid", entity.getUniqid());
            else values.putNull("uniqid");
        }

        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("date", fields)) {
            if (entity.getDate() != null) values.put("date", entity.getDate().getTime()/1000);
            else values.putNull("date");
        }

        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("level", fields)) {
            if (entity.getLevel() != null) values.put("level", entity.getLevel());
            else values.putNull("level");
        }

        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("note", fields)) {
            if (entity.getNote() != null) values.put("note", entity.getNote());
            else values.putNull("note");
        }
        return values;
    }

    /**
     * Adds one condition per non-null filter attribute, joined with AND, in the fixed order
     * uniqid, live, lastUpdate, date lower bound, date upper bound. Each value goes into the
     * parameter list in the same order, so every ? meets its own argument. For example, uniqid "x"
     * with live true gives "uniqid = ? AND live = ?" with the parameters "x" and "1". A null or
     * empty filter yields an empty clause and no parameters.
     */
    protected SqlQuery initializeWhere(StressLogEntityFilter filter) {

        //create statement
        String query = "";
        // Every value added is a String, because callers copy this list into a String array, which
        // would fail for any other element type.
        List<Object> queryParams = new LinkedList<>();
        String prefix;
        boolean afterWhere = false;

        if ((filter != null) && (!filter.isEmpty())) {
            if (filter.getUniqid() != null) {
                prefix = (afterWhere) ? " AND " : "";
                afterWhere = true;
                query += (prefix + "uniqid = ?");
                queryParams.add(String.valueOf(filter.getUniqid()));
            }
            if (filter.getLive() != null) {
                prefix = (afterWhere) ? " AND " : "";
                afterWhere = true;
                query += (prefix + "live = ?");
                queryParams.add(String.valueOf((filter.getLive()) ? 1 : 0));
            }
            if (filter.getLastUpdate() != null) {
                prefix = (afterWhere) ? " AND " : "";
                afterWhere = true;
                query += (prefix + "lastUpdate > ?");
                // Date bounds are strict and compared in whole seconds, matching how dates are
                // stored.
                queryParams.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
            }
            if (filter.getDateGreaterThen() != null) {
                prefix = (afterWhere) ? " AND " : "";
                afterWhere = true;
                query += (prefix + "date > ?");
                queryParams.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000));
            }
            if (filter.getDateLessThen() != null) {
                prefix = (afterWhere) ? " AND " : "";
                afterWhere = true;
                query += (prefix + "date < ?");
                queryParams.add(String.valueOf(filter.getDateLessThen().getTime()/1000));
            }
        }
        return new SqlQuery(query, queryParams);
    }

}
