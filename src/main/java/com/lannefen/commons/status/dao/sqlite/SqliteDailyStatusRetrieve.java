/*
 * Reads daily status rows from one SQLite table and returns them as a paged list. retrieve first
 * checks the paging arguments. It then builds the column projection, the WHERE clause with its
 * bound arguments and the ORDER BY text through the three initialize helpers, and runs one query.
 * It skips to the start row and turns up to limit rows into DailyStatusImpl objects with
 * fetchObject. initializeSelect and fetchObject ask FieldsUtils the same question for each field,
 * so a column is read only when it was also selected. Day values pass through the shared formatter
 * both when filtering and when parsing.
 */
package com.lannefen.commons.status.dao.sqlite;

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
import com.lannefen.commons.status.dao.DailyStatusRetrieve;
import com.lannefen.commons.status.entity.DailyStatus;
import com.lannefen.commons.status.entity.impl.DailyStatusImpl;
import com.lannefen.commons.status.filter.DailyStatusFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteDailyStatusRetrieve implements DailyStatusRetrieve {


    /**
     * Every log call in this class is guarded by Log.isLoggable with this tag, so each level can
     * be switched on separately.
     */
    public static final String TAG = "SQLITE_RETRIEVE";

    protected String mTable;

    protected SQLiteDatabase mDB;


    /**
     * Stores the database handle and table name as given. The database is neither opened nor
     * closed here, so it must stay open for as long as retrieve is called.
     */
    public SqliteDailyStatusRetrieve(SQLiteDatabase db, String table) {
        mDB = db;
        mTable = table;
    }


    @Override
    public DAOResponse<DailyStatus> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, DailyStatusFilter filter) throws DAOException {
        long executionTime = System.currentTimeMillis();
        if (Log.isLoggable(TAG, Log.INFO))
            Log.i(TAG, "start execution.");
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "params: TODO");
        }
        Cursor c = null;
        try {
            // A null start becomes 0; rows are read from the match at position start.
            if (start == null) {
                start = 0;
            } else if (start < 0) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "Invalid start parameter.");
                throw new DAOException("Invalid start parameter!");
            }
            // A null limit means no cap. Zero or a negative value is rejected, as a negative start
            // is, before any query runs.
            if (limit != null && (limit <= 0)) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "Invalid limit parameter.");
                throw new DAOException("Invalid limit parameter!");
            }
            String[] columns = initializeSelect(fields);
            SqlQuery sqlWhere = initializeWhere(filter);
            String where = sqlWhere.getQuery();
            // Every parameter from initializeWhere must be a String, because they are copied into
            // a String array here.
            String[] whereArgs = sqlWhere.getParams().toArray(new String[sqlWhere.getParams().size()]);
            String orderBy = initializeSort(sort);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
                Log.d(TAG, String.format("where: %s", where));
                Log.d(TAG, String.format("orderBy: %s", orderBy));
            }

            // Errors thrown by the query itself reach the caller unwrapped. Only failures while
            // reading rows become DAOException.
            c = mDB.query(mTable, columns, where, whereArgs, null, null, orderBy);
            // count is the number of matching rows before start and limit are applied, and it is
            // what the response reports.
            int count = c.getCount();
            // If start is at or past count, the cursor lands after the last row and an empty list
            // comes back with the full count. Example: 25 matches, start 20 and limit 10 read rows
            // 20 to 24, giving 5 objects and a count of 25.
            c.moveToPosition(start);
            // Without a limit the cap is count, which also sets the list's initial capacity; with
            // no matches this is 0.
            limit = (limit != null) ? limit : count;
            ArrayList<DailyStatus> objs = new ArrayList<DailyStatus>(limit);
            try {
                while (!c.isAfterLast() && objs.size() < limit) {
                    objs.add(fetchObject(c, fields));
                    c.moveToNext();
                }
            } catch (Throwable t) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "can't fetch cursor.", t);
                throw new DAOException(t);
            } finally {
                c.close();
            }
            return new DAOResponseImpl<DailyStatus>(count, objs);
        } finally {
            if (c != null) {
                c.close();
            }
            if (Log.isLoggable(TAG, Log.INFO)) {
                executionTime = System.currentTimeMillis() - executionTime;
                Log.i(TAG, "execution time [ms]: " + executionTime);
            }
        }
    }


    /**
     * Builds one object from the cursor's current row. A field that is not required, or whose
     * column holds SQL NULL, becomes null. Day text the formatter cannot parse also becomes null.
     * lastUpdate is stored in seconds, so 1500 becomes a Date of 1500000 ms.
     */
    protected DailyStatus fetchObject(Cursor c, Fields fields) {
        return new DailyStatusImpl(FieldsUtils.isFieldRequired(DailyStatus.ID, fields) ? c.isNull(c.getColumnIndex(DailyStatus.ID)) ? null : Integer.valueOf(c.getInt(c.getColumnIndex(DailyStatus.ID))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.DAY, fields) ? c.isNull(c.getColumnIndex(DailyStatus.DAY)) ? null : parse(c.getString(c.getColumnIndex(DailyStatus.DAY))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.LOGSRASHNUMBER, fields) ? c.isNull(c.getColumnIndex(DailyStatus.LOGSRASHNUMBER)) ? null : Integer.valueOf(c.getInt(c.getColumnIndex(DailyStatus.LOGSRASHNUMBER))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.LOGSGISTOMACHISSUENUMBER, fields) ? c.isNull(c.getColumnIndex(DailyStatus.LOGSGISTOMACHISSUENUMBER)) ? null : Integer.valueOf(c.getInt(c.getColumnIndex(DailyStatus.LOGSGISTOMACHISSUENUMBER))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.LOGSJOINTPAINNUMBER, fields) ? c.isNull(c.getColumnIndex(DailyStatus.LOGSJOINTPAINNUMBER)) ? null : Integer.valueOf(c.getInt(c.getColumnIndex(DailyStatus.LOGSJOINTPAINNUMBER))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.FATIGUEAVERAGE, fields) ? c.isNull(c.getColumnIndex(DailyStatus.FATIGUEAVERAGE)) ? null : Double.valueOf(c.getDouble(c.getColumnIndex(DailyStatus.FATIGUEAVERAGE))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.MOODAVERAGE, fields) ? c.isNull(c.getColumnIndex(DailyStatus.MOODAVERAGE)) ? null : Double.valueOf(c.getDouble(c.getColumnIndex(DailyStatus.MOODAVERAGE))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.NAUSEAAVERAGE, fields) ? c.isNull(c.getColumnIndex(DailyStatus.NAUSEAAVERAGE)) ? null : Double.valueOf(c.getDouble(c.getColumnIndex(DailyStatus.NAUSEAAVERAGE))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.MYQOL, fields) ? c.isNull(c.getColumnIndex(DailyStatus.MYQOL)) ? null : Double.valueOf(c.getDouble(c.getColumnIndex(DailyStatus.MYQOL))) : null,
                FieldsUtils.isFieldRequired(DailyStatus.LASTUPDATE, fields) ? c.isNull(c.getColumnIndex(DailyStatus.LASTUPDATE)) ? null : new Date(c.getLong(c.getColumnIndex(DailyStatus.LASTUPDATE)) * 1000L) : null);    }

    /**
     * Lists the required columns in the fixed order of the constants. If none are required, the
     * array is empty.
     */
    protected String[] initializeSelect(Fields fields) {
        List<String> objs = new LinkedList<String>();
        if (FieldsUtils.isFieldRequired(DailyStatus.ID, fields)) {
            objs.add(DailyStatus.ID);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.DAY, fields)) {
            objs.add(DailyStatus.DAY);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.LOGSRASHNUMBER, fields)) {
            objs.add(DailyStatus.LOGSRASHNUMBER);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.LOGSGISTOMACHISSUENUMBER, fields)) {
            objs.add(DailyStatus.LOGSGISTOMACHISSUENUMBER);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.LOGSJOINTPAINNUMBER, fields)) {
            objs.add(DailyStatus.LOGSJOINTPAINNUMBER);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.FATIGUEAVERAGE, fields)) {
            objs.add(DailyStatus.FATIGUEAVERAGE);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.MOODAVERAGE, fields)) {
            objs.add(DailyStatus.MOODAVERAGE);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.NAUSEAAVERAGE, fields)) {
            objs.add(DailyStatus.NAUSEAAVERAGE);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.MYQOL, fields)) {
            objs.add(DailyStatus.MYQOL);
        }
        if (FieldsUtils.isFieldRequired(DailyStatus.LASTUPDATE, fields)) {
            objs.add(DailyStatus.LASTUPDATE);
        }
        return objs.toArray(new String[objs.size()]);
    }

    /**
     * Joins one clause per set filter value with AND, and adds each bound value to params in the
     * same order as its placeholder. Example: an id of 5 plus an upper day bound give "id = ? AND
     * day <= ?" with "5" and the day as formatter text. A null or empty filter yields an empty
     * query and no params.
     */
    protected SqlQuery initializeWhere(DailyStatusFilter filter) {
        String query = "";
        List<Object> params = new LinkedList<Object>();
        if (filter != null && !filter.isEmpty()) {
            boolean flag = false;
            if (filter.getId() != null) {
                if (flag) {
                    query += " AND ";
                }
                query += "id = ?";
                params.add(String.valueOf(filter.getId()));
                flag = true;
            }
            if (filter.getDayGreaterThen() != null) {
                if (flag) {
                    query += " AND ";
                }
                // Day bounds are compared as text in the formatter's fixed-width pattern, where
                // text order follows time order for four-digit years. Both bounds are inclusive.
                query += "day >= ?";
                params.add(formatter.format(filter.getDayGreaterThen()));
                flag = true;
            }
            if (filter.getDayLessThen() != null) {
                if (flag) {
                    query += " AND ";
                }
                query += "day <= ?";
                params.add(formatter.format(filter.getDayLessThen()));
                flag = true;
            }
            if (filter.getLastUpdate() != null) {
                if (flag) {
                    query += " AND ";
                }
                // lastUpdate is matched in whole seconds and must be strictly after the given
                // time. Integer division drops the milliseconds, so 1999 ms becomes 1.
                query += "lastUpdate > ?";
                params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
            }
        }
        return new SqlQuery(query, params);
    }

    /**
     * Builds the ORDER BY text from the Sorts keys in their iteration order, separated by commas.
     * Only an Integer value of -1 adds DESC; any other value keeps ascending order. Example: day
     * mapped to -1, then id mapped to 1, gives "day DESC, id". A null or empty sort gives an empty
     * string.
     */
    protected String initializeSort(Sorts sort) {
        String orderBy = "";
        if ((sort != null) && (sort.size() > 0)) {
            boolean isFirst = true;
            for (String key : sort.keySet()) {
                if (!isFirst) {
                    orderBy += ", ";
                }
                isFirst = false;
                orderBy += key;
                if (sort.get(key) instanceof Integer && sort.get(key).equals(-1)) {
                    orderBy += " DESC";
                }
            }
        }
        return orderBy;
    }

    /**
     * Shared by initializeWhere and parse, so stored day text and filter bounds use one pattern:
     * milliseconds included, English locale, default time zone.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Returns null instead of throwing when the text does not match the pattern. fetchObject only
     * calls it for non-NULL column values.
     */
    private static Date parse(String dateStr){
        Date result = null;
        try {
            result = formatter.parse(dateStr);
        } catch (ParseException ignored) {}
        return result;
    }

}
