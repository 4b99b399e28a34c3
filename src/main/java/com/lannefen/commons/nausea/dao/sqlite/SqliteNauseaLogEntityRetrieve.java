/*
 * Reads nausea log rows from one SQLite table into a paged response of NauseaLogEntity objects.
 * retrieve checks the paging arguments, then builds the column list, the WHERE text with bound
 * parameters and the ORDER BY text through the three initialize helpers, runs the query, skips to
 * the start row and turns up to limit rows into entities with fetchObject. The requested Fields
 * drive both the columns selected and the values read back, so initializeSelect and fetchObject
 * must stay in step. Dates cross the database boundary as whole seconds: filters divide
 * milliseconds by 1000 and fetchObject multiplies stored values by 1000.
 */
package com.lannefen.commons.nausea.dao.sqlite;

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
import com.lannefen.commons.nausea.dao.NauseaLogEntityRetrieve;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.nausea.entity.impl.NauseaLogEntityImpl;
import com.lannefen.commons.nausea.filter.NauseaLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteNauseaLogEntityRetrieve implements NauseaLogEntityRetrieve {
    
    /**
     * Every log call first checks Log.isLoggable with this tag, so output for this class is
     * switched per level through it.
     */
    public static final String TAG                 = "SQLITE_RETRIEVE"; //$NON-NLS-1$
    
    // Parser
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

    /**
     * Database the queries run against, supplied by the caller; this class only closes the cursors
     * it creates, not the database.
     */
    protected SQLiteDatabase                       mDB;
    /**
     * Table name goes straight into SQLiteDatabase.query as text, not as a bound parameter.
     */
    protected String                               mTable;
    
    public SqliteNauseaLogEntityRetrieve(SQLiteDatabase pDB, String pTable) {
        mDB = pDB;
        mTable = pTable;
    }

    /**
     * Returns the total number of matching rows together with the page starting at pStart; for
     * example 25 matching rows with start 20 and limit 10 give count 25 and five entities. A null
     * limit means every row from the start onward.
     */
    @Override
    public DAOResponse<NauseaLogEntity> retrieve(Integer pStart, Integer pLimit, Fields pFields, Sorts pSorts, NauseaLogEntityFilter pFilter) throws DAOException {
        Cursor cursor = null;
        long begin_time = System.currentTimeMillis();
        try {
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "start execution."); //$NON-NLS-1$
            }
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "params: TODO"); //$NON-NLS-1$
            }
            
            // A null start means from the first row; a negative start is rejected, and the cursor
            // is moved past pStart rows before fetching.
            if (pStart == null) {
                pStart = 0;
            }
            else if (pStart < 0) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Invalid start parameter."); //$NON-NLS-1$
                }
                throw new DAOException("Invalid start parameter!"); //$NON-NLS-1$
            }
            
            // Zero is rejected as well as negatives, so a caller wanting all rows must pass null.
            if (pLimit != null && pLimit <= 0) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Invalid limit parameter."); //$NON-NLS-1$
                }
                throw new DAOException("Invalid limit parameter!"); //$NON-NLS-1$
            }
            
            // The WHERE text uses ? placeholders that are filled by position from params.
            String[] columns = initializeSelect(pFields);
            SqlQuery sql_query = initializeWhere(pFilter);
            String where = sql_query.getQuery();
            // SQLiteDatabase.query takes String arguments, so the helper's parameter list is
            // copied into an array in the same order as the placeholders.
            String[] params = sql_query.getParams().toArray(new String[sql_query.getParams().size()]);
            String orderBy = initializeSort(pSorts);
            
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, String.format("columns: %s", Arrays.toString(columns))); //$NON-NLS-1$
                Log.d(TAG, String.format("where: %s", where)); //$NON-NLS-1$
                Log.d(TAG, String.format("orderBy: %s", orderBy)); //$NON-NLS-1$
            }
            
            // No GROUP BY or HAVING; empty where and orderBy strings leave those clauses out of
            // the generated SQL.
            cursor = mDB.query(mTable, columns, where, params, null, null, orderBy);
            // count is the number of matching rows before start and limit apply, and is what the
            // response reports as the total.
            int count = cursor.getCount();
            // When pStart is at or beyond count the cursor lands after the last row, so the loop
            // adds nothing and an empty page comes back with the real count.
            cursor.moveToPosition(pStart);
            if (pLimit == null) {
                // With no limit the page takes every remaining row; count is an upper bound for
                // that and also serves as the list's initial capacity.
                pLimit = count;
            }
            ArrayList<NauseaLogEntity> array = new ArrayList<NauseaLogEntity>(pLimit);
            try {
                // Stops at whichever comes first: the end of the cursor or pLimit entities.
                while (!cursor.isAfterLast() && array.size() < pLimit) {
                    array.add(fetchObject(cursor, pFields));
                    cursor.moveToNext();
                }
                cursor.close();
                return new DAOResponseImpl<NauseaLogEntity>(count, array);
            } catch (Throwable e) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "can't fetch cursor.", e); //$NON-NLS-1$
                }
                throw new DAOException(e);
            }
        }
        finally {
            // Runs on every exit, including the early DAOException throws, where the cursor is
            // still null.
            if (cursor != null) {
                cursor.close();
            }
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - begin_time)); //$NON-NLS-1$
            }
        }
    }

    // Dates are stored as seconds since the epoch
    protected NauseaLogEntity fetchObject(Cursor cursor, Fields pFields) {
        // Arguments follow the NauseaLogEntityImpl constructor order: date, level, note, log type,
        // created, uniqid, live, lastUpdate. A field not required by pFields, or NULL in the row,
        // becomes null; a stored date of 1700000000 becomes a Date of 1700000000000 ms. logType is
        // read through the alias set up in initializeSelect and converted with LogType.valueOf, so
        // the stored text must match a constant name exactly; live is true for any nonzero
        // integer.
        return new NauseaLogEntityImpl(
            FieldsUtils.isFieldRequired(NauseaLogEntity.DATE, pFields) ? (cursor.isNull(cursor.getColumnIndex(NauseaLogEntity.DATE)) ? null : new Date(cursor.getLong(cursor.getColumnIndex(NauseaLogEntity.DATE)) * 1000)) : null, 
            FieldsUtils.isFieldRequired(NauseaLogEntity.LEVEL, pFields) ? (cursor.isNull(cursor.getColumnIndex(NauseaLogEntity.LEVEL)) ? null : cursor.getInt(cursor.getColumnIndex(NauseaLogEntity.LEVEL))) : null, 
            FieldsUtils.isFieldRequired(NauseaLogEntity.NOTE, pFields) ? (cursor.isNull(cursor.getColumnIndex(NauseaLogEntity.NOTE)) ? null : cursor.getString(cursor.getColumnIndex(NauseaLogEntity.NOTE))) : null, 
            FieldsUtils.isFieldRequired("logType", pFields) ? (cursor.isNull(cursor.getColumnIndex("logType")) ? null : LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType")))) : null, 
            FieldsUtils.isFieldRequired("created", pFields) ? (cursor.isNull(cursor.getColumnIndex("created")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("created")) * 1000)) : null, 
            FieldsUtils.isFieldRequired("uniqid", pFields) ? (cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid"))) : null,                 
            FieldsUtils.isFieldRequired("live", pFields) ? (cursor.isNull(cursor.getColumnIndex("live")) ? null : cursor.getInt(cursor.getColumnIndex("live")) != 0) : null, 
            FieldsUtils.isFieldRequired("lastUpdate", pFields) ? (cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000)) : null);
    }
    
    /**
     * Uses the same required-field checks as fetchObject, so every value fetchObject reads has a
     * selected column; the type column is renamed to logType so it can be found under the field
     * name.
     */
    protected String[] initializeSelect(Fields pFields) {
        List<String> select = new LinkedList<String>();

        if (FieldsUtils.isFieldRequired(NauseaLogEntity.DATE, pFields)) {
            select.add(NauseaLogEntity.DATE);
        }
        
        if (FieldsUtils.isFieldRequired(NauseaLogEntity.LEVEL, pFields)) {
            select.add(NauseaLogEntity.LEVEL);
        }
        
        if (FieldsUtils.isFieldRequired(NauseaLogEntity.NOTE, pFields)) {
            select.add(NauseaLogEntity.NOTE);
        }
        
        if (FieldsUtils.isFieldRequired("logType", pFields)) {
            select.add("type AS logType"); //$NON-NLS-1$
        }
        
        if (FieldsUtils.isFieldRequired("created", pFields)) {
            select.add("created");
        }
        
        if (FieldsUtils.isFieldRequired("uniqid", pFields)) {
            select.add("uniqid");
        }
        
        if (FieldsUtils.isFieldRequired("live", pFields)) {
            select.add("live");
        }
        
        if (FieldsUtils.isFieldRequired("lastUpdate", pFields)) {
            select.add("lastUpdate");
        }
        
        return select.toArray(new String[select.size()]);
    }
    
    /**
     * Joins one condition per non-null filter value with AND, in a fixed order: uniqid, live,
     * lastUpdate, date lower bound, date upper bound. For example live true plus a lower date
     * bound of 1500 ms gives "live = ? AND date > ?" with parameters "1" and "1".
     */
    protected SqlQuery initializeWhere(NauseaLogEntityFilter pFilter) {
        String query = ""; //$NON-NLS-1$
        List<Object> params = new LinkedList<Object>();

        // A null or empty filter yields an empty condition, so every row matches.
        if (pFilter == null || pFilter.isEmpty()) {
            return new SqlQuery(query, params);
        }
        
        // Tracks whether a condition is already written, so the AND separator goes only between
        // conditions.
        boolean and = false;

        if (pFilter.getUniqid() != null) {
            if (and) {
                query += " AND ";  //$NON-NLS-1$
            }
            and = true;
            query += "uniqid = ?"; //$NON-NLS-1$
            params.add(String.valueOf(pFilter.getUniqid()));
        }
        if (pFilter.getLive() != null) {
            if (and) {
                query += " AND ";  //$NON-NLS-1$
            }
            and = true;
            query += "live = ?"; //$NON-NLS-1$
            // The flag is compared as 0 or 1, the same encoding fetchObject decodes for live.
            params.add(String.valueOf(pFilter.getLive() ? 1 : 0));
        }
        if (pFilter.getLastUpdate() != null) {
            if (and) {
                query += " AND ";  //$NON-NLS-1$
            }
            and = true;
            query += "lastUpdate > ?"; //$NON-NLS-1$
            // Milliseconds are truncated to whole seconds to match the stored format; since the
            // test is strict, rows whose stored second equals the truncated bound are left out.
            params.add(String.valueOf(pFilter.getLastUpdate().getTime() / 1000));
        }

        if (pFilter.getDateGreaterThen() != null) {
            if (and) {
                query += " AND ";  //$NON-NLS-1$
            }
            and = true;
            query += NauseaLogEntity.DATE + " > ?"; //$NON-NLS-1$
            params.add(String.valueOf(pFilter.getDateGreaterThen().getTime() / 1000));
        }

        // Last condition, so the and flag is not needed after it.
        if (pFilter.getDateLessThen() != null) {
            if (and) {
                query += " AND ";  //$NON-NLS-1$
            }
            query += NauseaLogEntity.DATE + " < ?"; //$NON-NLS-1$
            params.add(String.valueOf(pFilter.getDateLessThen().getTime() / 1000));
        }

        return new SqlQuery(query, params);
    }
    
    /**
     * Produces a comma-separated ORDER BY list in the key order the Sorts object yields; a
     * direction equal to Integer -1 adds DESC and any other value keeps SQLite's ascending
     * default. For example date mapped to -1 and level to 1 give "date DESC, level". Null or empty
     * sorts return an empty string.
     */
    protected String initializeSort(Sorts pSort) {
        String query = ""; //$NON-NLS-1$

        if (pSort != null && pSort.size() > 0) {
            boolean first = true;
            for (String prop : pSort.keySet()) {
                if (!first) {
                    query += ", "; //$NON-NLS-1$
                }
                first = false;
                // Property names are inserted as written, so they must name columns or aliases the
                // query can see.
                query += prop;
                Object dir = pSort.get(prop);
                if (dir instanceof Integer && dir.equals(-1)) {
                    query += " DESC";  //$NON-NLS-1$
                }
            }
            return query;
        }        
        
        return query;
    }
    
    /**
     * Parses text in the formatter's pattern; text that does not match yields null instead of an
     * exception.
     */
    private static Date parse(String pDate) {
        Date date = null;
        try {
            date = formatter.parse(pDate);
        }
        catch (ParseException e) {}
        return date;
    }
}
