/*
 * Writes stomach issue log rows to the SQLite table named at construction: insert, update by
 * filter and delete by filter. Entity values are mapped to ContentValues, with dates stored as
 * whole seconds since the epoch, and filters become a parameterized WHERE clause built the same
 * way as in the matching retrieve class. Each public method times itself in a finally block and
 * wraps database failures in DAOException.
 */
package com.lannefen.commons.gistomachissue.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.gistomachissue.dao.GIStomachIssueLogEntityManage;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueEntity;
import com.lannefen.commons.gistomachissue.filter.GIStomachIssueLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteGIStomachIssueLogEntityManage  implements GIStomachIssueLogEntityManage {
    public static final String TAG = "SQLITE_MANAGE";

    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

    protected SQLiteDatabase mDB;
    /**
     * The table name is passed straight into every database call, so it must name an existing
     * table with the columns used below.
     */
    protected String mTable;
    
    public SqliteGIStomachIssueLogEntityManage(SQLiteDatabase db, String table) {
        mDB = db;
        mTable = table;
    }

    @Override
    public Long insert(GIStomachIssueEntity object) throws DAOException {
        // Measured before the try so the finally block can log elapsed time even when the call
        // throws.
        long start = System.currentTimeMillis();
        try {
            if (Log.isLoggable(TAG, Log.INFO))
                Log.i(TAG, "start execution insert.");
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "params: TODO");
            
            // Values are built outside the inner try, so only failures of the database call itself
            // are wrapped in DAOException.
            ContentValues cv = initializeInsertQuery(object);

            
            try {
            	// insertOrThrow returns the new row ID and throws on failure such as a constraint
            	// violation, instead of returning -1, which lets the failure be wrapped and
            	// rethrown.
            	return mDB.insertOrThrow(mTable, null, cv); 
            } catch (Throwable t) {if (Log.isLoggable(TAG, Log.WARN))
                Log.w(TAG, "can't initialize statement.", t);
                throw new DAOException(t);
            }
        } finally {
        	  if (Log.isLoggable(TAG, Log.INFO))
                  Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
        }    	
    }

    @Override
    public Integer update(GIStomachIssueLogEntityFilter filter,GIStomachIssueEntity object, Fields fields) throws DAOException {
        long start = System.currentTimeMillis();
        try {
            if (Log.isLoggable(TAG, Log.INFO))
                Log.i(TAG, "start execution update.");
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "params: TODO");

            // Only fields selected by Fields are written; a selected field whose value is null is
            // written as SQL NULL rather than skipped.
            ContentValues cv = initializeUpdateQuery(object, fields);
            
            SqlQuery where = initializeWhere(filter);
            
            String selection= where.getQuery();
            // All filter parameters are added as strings, which is what lets the list be copied
            // into a String array.
            String[] selectionArgs=where.getParams().toArray(new String[where.getParams().size()]);

            try {
            	// Returns the number of rows changed; a null or empty filter gives an empty
            	// selection, so every row in the table is updated.
            	return mDB.update(mTable, cv, selection, selectionArgs);
            } catch (Throwable t) {
            	if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "can't execute query.", t);
                throw new DAOException(t);
            }
        } finally {
        	if (Log.isLoggable(TAG, Log.INFO))
                Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public Integer remove(GIStomachIssueLogEntityFilter filter) throws DAOException {
    	 long start = System.currentTimeMillis();
         try {
             if (Log.isLoggable(TAG, Log.INFO))
                 Log.i(TAG, "start execution remove.");
             if (Log.isLoggable(TAG, Log.DEBUG))
                 Log.d(TAG, "params: TODO");

             SqlQuery where = initializeWhere(filter);
             
             String selection= where.getQuery();
             String[] selectionArgs=where.getParams().toArray(new String[where.getParams().size()]);
             
             try {
             	// Returns the number of rows deleted; as with update, a null or empty filter
             	// deletes every row.
             	return mDB.delete(mTable, selection, selectionArgs);
             } catch (Throwable t) {
             	if (Log.isLoggable(TAG, Log.WARN))
                     Log.w(TAG, "can't execute query.", t);
                 throw new DAOException(t);
             }
         } finally {
         	if (Log.isLoggable(TAG, Log.INFO))
                 Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - start));
         }
    }

    /**
     * Null fields are left out, so those columns take their table defaults; dates are truncated to
     * seconds, so 1500 ms is stored as 1. Live, created and lastUpdate are not written here.
     */
    protected ContentValues initializeInsertQuery(GIStomachIssueEntity object) {
        ContentValues cv = new ContentValues();
        if (object.getUniqid() != null)
            cv.put("uniqid", object.getUniqid());
        if (object.getDate() != null)
            cv.put("date", object.getDate().getTime()/1000L);
        if (object.getNote() != null)
            cv.put("note", object.getNote());
        if (object.getValue() != null)
        	cv.put("value", object.getValue());
        if (object.getOtherValue() != null)
            cv.put("otherValue", object.getOtherValue());

        return cv;
    }
    
    /**
     * Unlike insert, this distinguishes "not selected" (column untouched) from "selected but null"
     * (column cleared).
     */
    protected ContentValues initializeUpdateQuery(GIStomachIssueEntity object, Fields fields) {
        ContentValues cv = new ContentValues();

        if (FieldsUtils.isFieldRequired("uniqid", fields)){
            if (object.getUniqid() != null)
            	cv.put("uniqid", object.getUniqid());
            else
            	cv.putNull("uniqid");
        }

        if (FieldsUtils.isFieldRequired("date", fields)){
            if (object.getDate() != null)
            	cv.put("date", object.getDate().getTime()/1000L);
            else
            	cv.putNull("date");
        }

        if (FieldsUtils.isFieldRequired("note", fields)){
            if (object.getNote() != null)
            	cv.put("note", object.getNote());
            else
            	cv.putNull("note");
        }
        
        if (FieldsUtils.isFieldRequired("value", fields)){
            if (object.getValue() != null)
            	cv.put("value", object.getValue());
            else
            	cv.putNull("value");
        }
        
        if (FieldsUtils.isFieldRequired("otherValue", fields)){
            if (object.getOtherValue() != null)
            	cv.put("otherValue", object.getOtherValue());
            else
            	cv.putNull("otherValue");
        }
        
        return cv;
    }

    /**
     * Joins the set filter criteria with AND in a fixed order, using not_first to know when a
     * separator is needed; with uniqid "a" and live true it yields "uniqid = ? AND live = ?" with
     * params ["a", "1"]. A null or empty filter yields an empty clause that matches all rows.
     */
    protected SqlQuery initializeWhere(GIStomachIssueLogEntityFilter filter) {
        String where = "";
        List<Object> params = new LinkedList<Object>();
        if (filter != null && !filter.isEmpty()) {
        	boolean not_first=false;
            if (filter.getUniqid()!= null) {
                if(not_first) where += " AND ";
                not_first=true;
                where += "uniqid = ?";
                params.add(String.valueOf(filter.getUniqid()));
            }
            
            if (filter.getLive() != null) {
                if (not_first)
                    where += " AND ";
                not_first=true;
                where += "live = ?";
                // Booleans are compared as 1 or 0, matching how live is read back as non-zero.
                params.add(String.valueOf((filter.getLive())? 1 : 0));
            }
            
            if (filter.getLastUpdate()!= null) {
                if (not_first)
                    where += " AND ";
                not_first=true;
                where += "lastUpdate > ?";
                // Strict comparison in seconds, so a row whose lastUpdate equals the filter second
                // is excluded.
                params.add(String.valueOf(filter.getLastUpdate().getTime()/1000L));
            }

            if (filter.getDateGreaterThen()!= null) {
                if (not_first)
                    where += " AND ";
                not_first=true;
                where += "date > ?";
                params.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000L));
            }

            // Last criterion, so it never needs to set not_first; both date bounds are exclusive.
            if (filter.getDateLessThen()!= null) {
                if (not_first)
                    where += " AND ";
                where += "date < ?";
                params.add(String.valueOf(filter.getDateLessThen().getTime()/1000L));
            }
        }

        return new SqlQuery(where, params);
    }
}
