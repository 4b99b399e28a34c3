/*
 * Writes medication rows to one SQLite table: insert adds a row built from an entity, update
 * rewrites chosen columns on matching rows, and remove deletes matching rows. Entities become
 * ContentValues through initializeInsertQuery or initializeUpdateQuery, and update and remove both
 * turn the filter into a parameterised selection through initializeWhere. Dates are stored as
 * whole seconds since the epoch. Each public method wraps database failures in DAOException and
 * logs its elapsed time in a finally block, so the time is logged even when the call throws.
 */
package com.lannefen.commons.medication.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.medication.dao.CurrentMedLogEntityManage;
import com.lannefen.commons.medication.entity.CurrentMedEntity;
import com.lannefen.commons.medication.filter.CurrentMedLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The database handle and table name are fixed at construction and shared by all three operations;
 * nothing here opens or closes the database.
 */
public class SqliteCurrentMedLogEntityManage implements CurrentMedLogEntityManage {
		
	// SQLITE utils
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	// Logging
	public static final String TAG = "SQLITE_MANAGE";
			
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	public SqliteCurrentMedLogEntityManage(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}

	@Override
	public Long insert(CurrentMedEntity entity) throws DAOException {				
		// Taken before the try so the finally block can report elapsed time whether insertOrThrow
		// succeeds or throws.
		long executionStart = System.currentTimeMillis();
		try {
			if(Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG , "start execution insert.");
			if(Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG , "params: TODO");
			
			ContentValues values = this.initializeInsertQuery(entity);
			
			try {
				// insertOrThrow returns the new row id; unlike insert, which returns -1 on
				// failure, it raises on errors such as constraint violations, and the catch turns
				// that into DAOException.
				return mDB.insertOrThrow(mTable, null, values);
			} catch (Throwable e) {
				if(Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't initialize statement.", e);
				throw new DAOException(e);
			}
		}
		finally {
			if(Log.isLoggable(TAG, Log.INFO)) {
				long executionTime = System.currentTimeMillis() - executionStart;
				Log.i(TAG, "execution time [ms]: " + executionTime);
			}
		}
	}
	
	@Override
	public Integer update(CurrentMedLogEntityFilter filter, CurrentMedEntity entity, Fields fields) throws DAOException {
		long executionStart = System.currentTimeMillis();
		try {
			if(Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG , "start execution update.");
			if(Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG , "params: TODO");
			
			// Only columns selected by fields are written; a selected field that is null on the
			// entity is set to SQL NULL rather than left unchanged.
			ContentValues values = this.initializeUpdateQuery(entity, fields);
			
			SqlQuery sqlSelection = this.initializeWhere(filter);
			String selection = sqlSelection.getQuery();
			// Every parameter built by initializeWhere is a String, which this conversion to
			// String[] depends on; a non-String element would raise ArrayStoreException.
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);

			try {
				// Returns the number of rows changed; with a null or empty filter the selection is
				// empty, so every row in the table is updated.
				return mDB.update(mTable, values, selection, selectionArgs);
			} catch (Throwable e) {
				if(Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}			
		}
		finally {
			if(Log.isLoggable(TAG, Log.INFO)) {
				long executionTime = System.currentTimeMillis() - executionStart;
				Log.i(TAG, "execution time [ms]: " + executionTime);
			}
		}
	}
	
	@Override
	public Integer remove(CurrentMedLogEntityFilter filter) throws DAOException {
		long executionStart = System.currentTimeMillis();
		try {
			if(Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG , "start execution remove.");
			if(Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG , "params: TODO");
			
			SqlQuery sqlSelection = this.initializeWhere(filter);
			String selection = sqlSelection.getQuery();
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			
			try {
				// Returns the number of deleted rows; as in update, a null or empty filter removes
				// every row.
				return mDB.delete(mTable, selection, selectionArgs);
			} catch (Throwable e) {
				if(Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		}
		finally {
			if(Log.isLoggable(TAG, Log.INFO)) {
				long executionTime = System.currentTimeMillis() - executionStart;
				Log.i(TAG, "execution time [ms]: " + executionTime);
			}
		}
	}
	
	/**
	 * Unlike the update path, null entity fields are left out, so those columns take their table
	 * defaults. Only the ten columns below are written. Dates use integer division by 1000, so a
	 * getTime() of 5999 ms stores 5 and the milliseconds are lost.
	 */
	protected ContentValues initializeInsertQuery(CurrentMedEntity entity){
		ContentValues values = new ContentValues();
				if(entity.getUniqid() != null)
						values.put("uniqid", entity.getUniqid());
				if(entity.getAmount() != null)
						values.put("amount", entity.getAmount());
				if(entity.getUnit() != null)
						values.put("unit", entity.getUnit());
				if(entity.getTimes() != null)
						values.put("times", entity.getTimes());
				if(entity.getFrequency() != null)
						values.put("frequency", entity.getFrequency());
				if(entity.getStart() != null)
						values.put("start", entity.getStart().getTime()/1000);
				if(entity.getEnd() != null)
						values.put("end", entity.getEnd().getTime()/1000);
				if(entity.getRefMed() != null)
						values.put("refMed", entity.getRefMed());
				if(entity.getRefillReminder() != null)
						values.put("refillReminder", entity.getRefillReminder().getTime()/1000);
				if(entity.getReminderRecurrence() != null)
						values.put("reminderRecurrence", entity.getReminderRecurrence());
				return values;
	}
	
	/**
	 * Each column is included only when FieldsUtils.isFieldRequired reports it for fields, so
	 * fields decides which columns the UPDATE touches; the column set is the same as
	 * initializeInsertQuery.
	 */
	protected ContentValues initializeUpdateQuery(CurrentMedEntity entity, Fields fields){
		ContentValues values = new ContentValues();
		if(FieldsUtils.isFieldRequired("uniqid", fields)){
			if(entity.getUniqid() != null)
					values.put("uniqid", entity.getUniqid());
			else
				values.putNull("uniqid");
		}
		
		if(FieldsUtils.isFieldRequired("amount", fields)){
			if(entity.getAmount() != null)
					values.put("amount", entity.getAmount());
			else
				values.putNull("amount");
		}
		
		if(FieldsUtils.isFieldRequired("unit", fields)){
			if(entity.getUnit() != null)
					values.put("unit", entity.getUnit());
			else
				values.putNull("unit");
		}
		
		if(FieldsUtils.isFieldRequired("times", fields)){
			if(entity.getTimes() != null)
					values.put("times", entity.getTimes());
			else
				values.putNull("times");
		}
		
		if(FieldsUtils.isFieldRequired("frequency", fields)){
			if(entity.getFrequency() != null)
					values.put("frequency", entity.getFrequency());
			else
				values.putNull("frequency");
		}
		
		if(FieldsUtils.isFieldRequired("start", fields)){
			if(entity.getStart() != null)
					values.put("start", entity.getStart().getTime()/1000);
			else
				values.putNull("start");
		}
		
		if(FieldsUtils.isFieldRequired("end", fields)){
			if(entity.getEnd() != null)
					values.put("end", entity.getEnd().getTime()/1000);
			else
				values.putNull("end");
		}
		
		if(FieldsUtils.isFieldRequired("refMed", fields)){
			if(entity.getRefMed() != null)
					values.put("refMed", entity.getRefMed());
			else
				values.putNull("refMed");
		}
		
		if(FieldsUtils.isFieldRequired("refillReminder", fields)){
			if(entity.getRefillReminder() != null)
					values.put("refillReminder", entity.getRefillReminder().getTime()/1000);
			else
				values.putNull("refillReminder");
		}
		
		if(FieldsUtils.isFieldRequired("reminderRecurrence", fields)){
			if(entity.getReminderRecurrence() != null)
					values.put("reminderRecurrence", entity.getReminderRecurrence());
			else
				values.putNull("reminderRecurrence");
		}
				return values;
	}
		
	/**
	 * Joins one condition per non-null filter property with AND, adding each argument in the same
	 * order as its placeholder so selection and selectionArgs line up. For example uniqid "x" plus
	 * live true gives "uniqid = ? AND live = ?" with params ["x", "1"]. Booleans become "1" or "0"
	 * and lastUpdate becomes epoch seconds, matching how rows are stored.
	 */
	protected SqlQuery initializeWhere(CurrentMedLogEntityFilter filter){
		String where_clause = "";
		List<Object> params = new LinkedList<Object>();
		if(filter != null && !filter.isEmpty()) {
			boolean and = false;
					if(filter.getUniqid() != null) {
						if(and)
							where_clause += " AND ";
						where_clause += "uniqid = ?";
						params.add(String.valueOf(filter.getUniqid()));
						and = true;
					}
					
					if(filter.getLive() != null) {
						if(and)
							where_clause += " AND ";
						where_clause += "live = ?";
						params.add(String.valueOf(filter.getLive()?1:0));
						and = true;
					}
					
					if(filter.getLastUpdate() != null) {
						if(and)
							where_clause += " AND ";
						// Strictly greater, so a row whose lastUpdate equals the filter's second
						// is excluded.
						where_clause += "lastUpdate > ?";
						params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
						and = true;
					}
					
					// end works as a flag: true selects rows with no end date and adds no
					// parameter, while false or null adds no condition.
					if(filter.getEnd() != null && filter.getEnd()) {
						if(and)
							where_clause += " AND ";
						where_clause += "end IS NULL";
						and = true;
					}
					
					if(filter.getRefMed() != null) {
						if(and)
							where_clause += " AND ";
						where_clause += "refMed = ?";
						params.add(String.valueOf(filter.getRefMed()));
						and = true;
					}
			}
		
		SqlQuery sqlQuery = new SqlQuery(where_clause, params);
		return sqlQuery;
	}
}
