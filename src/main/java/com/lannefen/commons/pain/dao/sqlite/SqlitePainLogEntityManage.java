/*
 * Writes pain entities to one SQLite table given at construction. Each public operation turns the
 * entity into ContentValues and, for update and remove, turns the filter into a parameterised
 * WHERE clause. It then calls SQLiteDatabase and rethrows any failure as DAOException. Dates are
 * stored as whole seconds since the epoch and booleans as 1 or 0, and elapsed time is logged in a
 * finally block, so it is reported on failure too.
 */
package com.lannefen.commons.pain.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.pain.dao.PainLogEntityManage;
import com.lannefen.commons.pain.entity.PainEntity;
import com.lannefen.commons.pain.filter.PainLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqlitePainLogEntityManage implements PainLogEntityManage {

	public static final String TAG = "SQLITE_MANAGE";

	protected SQLiteDatabase  mDB;
    protected String mTable;
	
	public SqlitePainLogEntityManage(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}

	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	/**
	 * Returns the row id that insertOrThrow reports for the new row; insertOrThrow makes a failed
	 * insert surface as an exception, wrapped here in DAOException, rather than as a returned -1.
	 */
	public Long insert(PainEntity object) throws DAOException {
        long startTime = System.currentTimeMillis();
        Long status = null;

		try {

			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution insert.");

			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "params: " + "TODO");

			ContentValues args = initializeInsertQuery(object);
			try {
				status = mDB.insertOrThrow(mTable, null, args);
			} catch (Throwable t) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "can't initialize statement.", t);
				throw new DAOException(t);
			}

		}finally {

            if (Log.isLoggable(TAG, Log.INFO))
                Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-startTime));
        }

		return status;
	}

	/**
	 * Only the columns named in fields are written, and a null entity property clears its column.
	 * The filter picks the rows; an empty filter yields an empty WHERE clause, which update
	 * applies to every row. Returns the number of rows changed.
	 */
	public Integer update(PainLogEntityFilter filter, PainEntity obj, Fields fields) throws DAOException {

        long startTime = System.currentTimeMillis();
        Integer status = null;

        try {

             if (Log.isLoggable(TAG, Log.INFO))
                 Log.i(TAG, "start execution update.");

             if (Log.isLoggable(TAG, Log.DEBUG))
                 Log.d(TAG, "params: " + "TODO");

             ContentValues args = initializeUpdateQuery(obj, fields);
             SqlQuery sqlQuery = initializeWhere(filter);
             String where = sqlQuery.getQuery();
             // initializeWhere adds every param as a String, which is what lets this copy into a
             // String array; adding any other type there would make toArray throw.
             String[] selectionArgs = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);

             try {
                 status = mDB.update(mTable,  args, where, selectionArgs);
             } catch (Throwable t) {
                 if (Log.isLoggable(TAG, Log.WARN))
                     Log.w(TAG, "can't execute query.", t);
                 throw new DAOException(t);
             }

         }finally {

             if (Log.isLoggable(TAG, Log.INFO))
                 Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-startTime));
         }

         return status;
	}

	/**
	 * Deletes the rows the filter selects and returns how many were removed; a null or empty
	 * filter gives an empty WHERE clause, so every row in the table goes.
	 */
	public Integer remove(PainLogEntityFilter filter) throws DAOException {

        long startTime = System.currentTimeMillis();
        Integer status = null;

        try {

            if (Log.isLoggable(TAG, Log.INFO))
                Log.i(TAG, "start execution remove.");

            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "params: " + "TODO");

            SqlQuery sqlQuery = initializeWhere(filter);
            String where = sqlQuery.getQuery();
            String[] selectionArgs = sqlQuery.getParams().toArray(new String[sqlQuery.getParams().size()]);

            try {
                status = mDB.delete(mTable, where, selectionArgs);
            } catch (Throwable t) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, "can't execute query.", t);
                throw new DAOException(t);
            }

        }finally {

            if (Log.isLoggable(TAG, Log.INFO))
                Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-startTime));
        }

        return status;
	}
	
	/**
	 * Null properties are left out, so those columns take their table default. The date is
	 * truncated to seconds: a getTime() of 1700000000999 ms is stored as 1700000000.
	 */
	protected ContentValues initializeInsertQuery(PainEntity object) {
		
		ContentValues args = new ContentValues();
		if (object.getUniqid() != null){
			args.put("uniqid", object.getUniqid());
		}
		if (object.getDate() != null)
			args.put("date",(object.getDate().getTime()/1000));
		if (object.getLevel() != null)
			args.put("level",object.getLevel());
		if (object.getNote() != null){
			args.put("note", object.getNote());
		}
		return args;
	}

	/**
	 * Unlike the insert values, a requested field whose property is null is written as SQL NULL,
	 * so fields, not nullness, decides which columns change.
	 */
	protected ContentValues initializeUpdateQuery(PainEntity object, Fields fields) {
		
		ContentValues args = new ContentValues();
		if (FieldsUtils.isFieldRequired("uniqid", fields)){
			if (object.getUniqid() != null){
				args.put("uniqid", object.getUniqid());
			} else {
				args.putNull("uniqid");
			}
		}
		if (FieldsUtils.isFieldRequired("date", fields)){
			if (object.getDate() != null)
				args.put("date",(object.getDate().getTime()/1000));
			else 
				args.putNull("date");
		}
		if (FieldsUtils.isFieldRequired("level", fields)){
			if (object.getLevel() != null)
				args.put("level",object.getLevel());
			else 
				args.putNull("level");
		}
		if (FieldsUtils.isFieldRequired("note", fields)){
			if (object.getNote() != null){
				args.put("note", object.getNote());
			} else {
				args.putNull("note");
			}
		}
		return args;
	}

	/**
	 * Joins the set criteria with AND in a fixed order and adds one String param per placeholder,
	 * in the same order. For example, live true plus only the upper date bound gives "live = ? AND
	 * date < ?" with params "1" and the bound in seconds. A null or empty filter returns an empty
	 * query and no params.
	 */
	protected SqlQuery initializeWhere(PainLogEntityFilter filter) {
		
		String query = "";
		List<Object> params = new LinkedList<Object>();
		if (filter == null || filter.isEmpty()) 
			return new SqlQuery(query, params);
		
		// Set after the first clause, so every later clause is prefixed with AND.
		boolean not_first = false;
		
		if(filter.getUniqid() != null){
			if (not_first)
				query += " AND ";
			not_first = true;
			query += "uniqid = ?";
			params.add(String.valueOf(filter.getUniqid()));
		}

		if(filter.getLive() != null){
			if (not_first)
				query += " AND ";
			not_first = true;
			query += "live = ?";
			params.add(String.valueOf(filter.getLive()? 1 : 0));
		}

		if(filter.getLastUpdate() != null){
			if (not_first)
				query += " AND ";
			not_first = true;
			query += "lastUpdate > ?";
			// Strictly later than the given time, compared in whole seconds as stored.
			params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
		}
		
	    if((filter.getDate1()!= null)){
	    	if (not_first)
	    		query += " AND ";
	    	not_first = true;
	    	query += "date > ?";
	    	params.add(String.valueOf(filter.getDate1().getTime()/1000));
	    	
		}
		
	    if((filter.getDate2()!= null)){
	    	if (not_first)
	    		query += " AND ";
	    	query += "date < ?";
	    	params.add(String.valueOf(filter.getDate2().getTime()/1000));
	    	
		}
		
		return new SqlQuery(query, params);
	}
}
