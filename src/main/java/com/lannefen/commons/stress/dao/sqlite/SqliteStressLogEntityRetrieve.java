/*
 * Reads a page of stress log rows from one SQLite table and maps each row into a
 * StressLogEntityImpl. retrieve checks start and limit, then builds the column list from fields, a
 * parameterized WHERE clause from the filter and an ORDER BY from sorts. It then runs the query,
 * moves to start and copies at most limit rows. The same fields value drives both initializeSelect
 * and fetchObject, so a value is read only from a column that was selected. The response carries
 * the full match count alongside the page.
 */
package com.lannefen.commons.stress.dao.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.entity.impl.DAOResponseImpl;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.stress.dao.StressLogEntityRetrieve;
import com.lannefen.commons.stress.entity.StressLogEntity;
import com.lannefen.commons.stress.entity.impl.StressLogEntityImpl;
import com.lannefen.commons.stress.filter.StressLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteStressLogEntityRetrieve implements StressLogEntityRetrieve {

    public final static String TAG = "SQLITE_RETRIEVE";
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

    protected SQLiteDatabase mDB;
    protected String mTable;

    public SqliteStressLogEntityRetrieve(SQLiteDatabase db, String table) {
        super();
        this.mDB = db;
        this.mTable = table;
    }

    /**
     * A null start means 0 and a null limit means all remaining rows. A negative start, or a limit
     * of zero or less, is rejected with DAOException before any query runs.
     */
    @Override
    public DAOResponse<StressLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, StressLogEntityFilter filter) throws DAOException {
        DAOResponse<StressLogEntity> result = null;
        Cursor cursor = null;
        final long retrieve_start = System.currentTimeMillis();
        try {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution.");
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");

            //check parameter
            if (start == null) start = 0;
            else if (start < 0) {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid start parameter.");
                throw new DAOException("Invalid start parameter!");
            }

            if ((limit != null) && (limit <= 0)) {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid limit parameter.");
                throw new DAOException("Invalid limit parameter!");
            }

            //initialize
            String[] columns = initializeSelect(fields);
            SqlQuery sqlse = initializeWhere(filter);
            String where = sqlse.getQuery();
            String[] whereParams = sqlse.getParams().toArray(new String[sqlse.getParams().size()]);
            String orderBy = initializeSort(sorts);

            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("where: %s", where));
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("orderBy: %s", orderBy));

            //execute query
            cursor = mDB.query(mTable, columns, where, whereParams, null, null, orderBy);
            // totalcount is the number of rows that match the filter before paging, and the
            // response reports it as the total.
            int totalcount = cursor.getCount();
            // If start is at or beyond the row count, the cursor lands after the last row and the
            // loop below adds nothing, which gives an empty page with the true total.
            cursor.moveToPosition(start);

            // For example, with 25 matching rows, start 20 and limit 10, the cursor begins at row
            // 20 and the loop stops at the end after 5 rows, returning 5 entities and a total of
            // 25.
            int fetchSize = (limit != null) ? limit : totalcount;
            List<StressLogEntity> fetchList = new ArrayList<>(fetchSize);
            try {
                while (!cursor.isAfterLast() && (fetchList.size()<fetchSize)) {
                    fetchList.add(fetchObject(cursor, fields));
                    cursor.moveToNext();
                }
                cursor.close();
                result = new DAOResponseImpl<>(totalcount, fetchList);
            } catch (Throwable th) {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't fetch cursor.", th);
                throw new DAOException(th);
            }
        } finally {
            // Closes the cursor on every path, including when fetching fails; on success it was
            // already closed above.
            if (cursor != null) {
                cursor.close();
            }
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - retrieve_start));
        }
        return result;
    }

    /**
     * Builds the entity positionally in the order date, level, note, logType, created, uniqid,
     * live, lastUpdate. A field that fields does not require becomes null without touching the
     * cursor; initializeSelect left that column out, so it could not be read. Dates stored in
     * seconds are multiplied by 1000 back to milliseconds, live is true for any non-zero integer,
     * and logType is resolved with LogType.valueOf on the stored text.
     */
    protected StressLogEntity fetchObject(Cursor cursor, Fields fields) {
        return new StressLogEntityImpl(
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("date", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("date")))?null:new java.util.Date(cursor.getLong(cursor.getColumnIndex("date")) * 1000)) : null,
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("level", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("level")))?null:Integer.valueOf(cursor.getInt(cursor.getColumnIndex("level")))) : null,
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("note", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("note")))?null:cursor.getString(cursor.getColumnIndex("note"))) : null,
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("logType", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("logType")))?null:com.lannefen.commons.core.entity.enumeration.LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType")))) : null,
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("created", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("created")))?null:new java.util.Date(cursor.getLong(cursor.getColumnIndex("created")) * 1000)) : null,
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("uniqid", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("uniqid")))?null:cursor.getString(cursor.getColumnIndex("uniqid"))) : null,
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("live", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("live")))?null:Boolean.valueOf(cursor.getInt(cursor.getColumnIndex("live"))!=0)) : null,
                (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("lastUpdate", fields)) ?
                        ((cursor.isNull(cursor.getColumnIndex("lastUpdate")))?null:new java.util.Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000)) : null);
    }

    /**
     * Maps required fields to columns and aliases the stored type column as logType, so
     * fetchObject can read it under that name. Order does not matter because rows are read by
     * column name. If nothing is required the array is empty, and SQLiteDatabase.query then
     * selects every column.
     */
    protected String[] initializeSelect(Fields fields) {
        List<String> select = new LinkedList<>();

        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("date", fields)) select.add("date");
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("level", fields)) select.add("level");
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("note", fields)) select.add("note");
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("logType", fields)) select.add("type AS logType");
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("created", fields)) select.add("created");
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("uniqid", fields)) select.add("uniqid");
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("live", fields)) select.add("live");
        if (com.torvifen.commons.utils.FieldsUtils.isFieldRequired("lastUpdate", fields)) select.add("lastUpdate");

        return select.toArray(new String[select.size()]);
    }

    /**
     * Builds the same AND-joined, parameterized clause as the write class, so reads and writes
     * given one filter select the same rows. Values are Strings in placeholder order, as the
     * String array copy in retrieve needs. A null or empty filter gives no WHERE clause and
     * matches every row.
     */
    protected SqlQuery initializeWhere(StressLogEntityFilter filter) {

        //create statement
        String query = "";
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

    /**
     * Joins the sort keys with commas in the order keySet returns them, adding DESC only when a
     * key's value is the Integer -1; any other value, including Long -1 or Integer 1, sorts
     * ascending. A mapping of date to -1 followed by level to 1 gives "date DESC, level". Keys are
     * copied into the SQL as they are, so each must be a real column or alias. A null or empty
     * Sorts yields an empty string, and the query then has no ORDER BY.
     */
    protected String initializeSort(Sorts sort) {

        //create statement
        String query = "";
        if ((sort != null) && (sort.size() > 0)) {
            boolean first = true;
            String prefix;

            for (String sortkey : sort.keySet()) {
                prefix = (first) ? "" : ", ";
                first = false;
                query += (prefix + sortkey);
                if ((sort.get(sortkey) instanceof Integer) && (((Integer)sort.get(sortkey)).equals(-1))) {
                    query += " DESC";
                }
            }
        }
        return query;
    }

    private static Date parse(String value) {
        Date result = null;
        try {
            result = formatter.parse(value);
        } catch (ParseException ex) {
            result = null;
        }
        return result;
    }

}
