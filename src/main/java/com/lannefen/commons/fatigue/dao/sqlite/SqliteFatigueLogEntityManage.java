/*
 * Writes fatigue log rows to one SQLite table. insert adds a row built from an entity, and update
 * and remove change or delete the rows a filter matches. Each public method times itself, builds
 * its arguments through the protected helpers, makes one database call and wraps any failure from
 * that call in DAOException. Dates are stored as whole seconds since the epoch, so a Date of
 * 1,700,000,000,999 ms is stored as 1,700,000,000 and its milliseconds are lost.
 */
package com.lannefen.commons.fatigue.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.fatigue.dao.FatigueLogEntityManage;
import com.lannefen.commons.fatigue.entity.FatigueEntity;
import com.lannefen.commons.fatigue.filter.FatigueLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SqliteFatigueLogEntityManage implements FatigueLogEntityManage{
	
	protected SQLiteDatabase mDB;
	protected String mTable;
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	public static final String TAG = "SQLITE_MANAGE";
	
	public SqliteFatigueLogEntityManage(final SQLiteDatabase db, final String table){
		this.mDB = db;
		this.mTable = table;
	}
	
	/**
	 * Returns the row ID that insertOrThrow reports for the new row. Any error from the insert,
	 * such as a constraint violation, is logged at WARN and rethrown as DAOException.
	 */
	@Override
	public Long insert(final FatigueEntity param)
	throws DAOException{
		long execStart = System.currentTimeMillis();
		if (Log.isLoggable(TAG, Log.INFO)) {
			 Log.i(TAG, "start execution insert.");
		}
                
		try{
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			
			ContentValues statement = initializeInsertQuery(param);
			// Stays 0 only if insert throws, and then the method rethrows.
			Long identity = 0L;
			try{
				identity = mDB.insertOrThrow(this.mTable, null, statement);
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't initialize statement.", e);
				}
				throw new DAOException(e);
			}
			
			return identity;
		}finally{
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - execStart));
			}
		}
	}
	
	/**
	 * Changes only the columns named in params, taking their values from the entity, and returns
	 * the number of rows changed. When the filter yields no conditions the where string is empty,
	 * so every row in the table is updated.
	 */
	@Override
	public Integer update(final FatigueLogEntityFilter filter, final FatigueEntity param, final Fields params)
	throws DAOException{
		long execStart = System.currentTimeMillis();
		if (Log.isLoggable(TAG, Log.INFO)) {
			 Log.i(TAG, "start execution update.");
		}
                
		try{
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			
			ContentValues values= initializeUpdateQuery(param, params);
			SqlQuery clause = initializeWhere(filter);
			String where = clause.getQuery();
			// initializeWhere stores each parameter as a String, so copying them into a String
			// array cannot raise ArrayStoreException.
			String[] whereArgs = clause.getParams().toArray(new String[clause.getParams().size()]);
			try{
				return mDB.update(this.mTable, values, where, whereArgs);
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}
		}finally{
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - execStart));
			}
		}
	}
	
	/**
	 * Returns how many rows were deleted. A null or empty filter gives an empty where string, so
	 * every row is removed.
	 */
	@Override
	public Integer remove(final FatigueLogEntityFilter filter)
	throws DAOException{
		long execStart = System.currentTimeMillis();
		if (Log.isLoggable(TAG, Log.INFO)) {
			 Log.i(TAG, "start execution remove.");
		}
                
		try{
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			
			SqlQuery clause = initializeWhere(filter);
			String where = clause.getQuery();
			String[] whereArgs = clause.getParams().toArray(new String[clause.getParams().size()]);
			try{
				return mDB.delete(this.mTable, where, whereArgs);
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}
		}finally{
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - execStart));
			}
		}
	}
	
	/**
	 * Only non-null entity fields go into the values, so a null field is left out rather than
	 * stored as NULL, and that column takes whatever the table defines for it.
	 */
	protected ContentValues initializeInsertQuery(final FatigueEntity param){
		ContentValues values = new ContentValues();
		if (Objects.nonNull(param.getUniqid())) {
            values.put("uniqid", param.getUniqid());
        }
		if (Objects.nonNull(param.getDate())) {
            // Integer division turns milliseconds into seconds, so 1,500 ms becomes 1. The
            // retrieve side multiplies by 1000 to rebuild the Date.
            values.put("date", param.getDate().getTime() / 1000);
        }
		if (Objects.nonNull(param.getLevel())) {
            values.put("level", param.getLevel());
        }
		if (Objects.nonNull(param.getNote())) {
            values.put("note", param.getNote());
        }
		return values;
	}
	
	/**
	 * Unlike the insert form, each field named in fields is always present, with putNull standing
	 * in for a null entity value. Fields not named are left out, so their stored values stay
	 * unchanged.
	 */
	protected ContentValues initializeUpdateQuery(final FatigueEntity param, final Fields fields){
		ContentValues values = new ContentValues();
		if (FieldsUtils.isFieldRequired("uniqid", fields)){
			if (Objects.nonNull(param.getUniqid())) {
                values.put("uniqid", param.getUniqid());
            } else {
                values.putNull("uniqid");
            }
		}
		if (FieldsUtils.isFieldRequired("date", fields)){
			if (Objects.nonNull(param.getDate())) {
                values.put("date", param.getDate().getTime() / 1000);
            } else {
                values.putNull("date");
            }
		}
		if (FieldsUtils.isFieldRequired("level", fields)){
			if (Objects.nonNull(param.getLevel())) {
                values.put("level", param.getLevel());
            } else {
                values.putNull("level");
            }
		}
		if (FieldsUtils.isFieldRequired("note", fields)){
			if (Objects.nonNull(param.getNote())) {
                values.put("note", param.getNote());
            } else {
                values.putNull("note");
            }
		}
		return values;
	}
	
	/**
	 * Adds one AND-joined condition for each non-null filter property, in a fixed order: uniqid,
	 * live, lastUpdate, date lower bound, date upper bound. The bound values go into params as
	 * strings in that same order. For example, live true and a date lower bound of 10,000 ms give
	 * "live = ? AND date > ?" with params "1" and "10".
	 */
	protected SqlQuery initializeWhere(final FatigueLogEntityFilter filter){
		String query = "";
		List<Object> params = new LinkedList<>();
                
		if (Objects.nonNull(filter)&&!filter.isEmpty()){        
          
            boolean not_first = false;
                
            if(Objects.nonNull(filter.getUniqid())){
                if(not_first){
                    query+=" AND ";
                }
                not_first = true;
                query+="uniqid = ?";
                params.add(String.valueOf(filter.getUniqid()));
            }

            if(Objects.nonNull(filter.getLive())){
                if(not_first){
                    query+=" AND ";
                }
                not_first = true;
                query+="live = ?";
                // The boolean is bound as the string 1 or 0.
                params.add(String.valueOf(filter.getLive() ? 1:0 ));
            }

            if(Objects.nonNull(filter.getLastUpdate())){
                if(not_first){
                    query+=" AND ";
                }
                not_first = true;
                // The comparison is strict, so a row whose lastUpdate equals the given second does
                // not match.
                query+="lastUpdate > ?";
                params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
            }

            if(Objects.nonNull(filter.getDateGreaterThen())){
                if(not_first){
                    query+=" AND ";
                }
                not_first = true;
                query+="date > ?";
                params.add(String.valueOf(filter.getDateGreaterThen().getTime() / 1000));
            }

            if(Objects.nonNull(filter.getDateLessThen())){
                if(not_first){
                    query+=" AND ";
                }
                // This is the last condition, so not_first needs no update here.
                query+="date < ?";
                params.add(String.valueOf(filter.getDateLessThen().getTime() / 1000));
            }
        }
                
		return new SqlQuery(query, params);
	}
	
}
