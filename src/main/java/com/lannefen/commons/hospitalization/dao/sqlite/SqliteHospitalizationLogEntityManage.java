/*
 * Writes hospitalization rows into one SQLite table through Android's SQLiteDatabase helpers,
 * using the database and table name the caller supplies. Each of insert, update and remove builds
 * its inputs with the protected helpers and runs one statement. Each wraps any Throwable in
 * DAOException and logs the elapsed time in a finally block when INFO logging is enabled. Dates
 * are stored as whole seconds since the epoch. Filters become a parameterised WHERE clause whose
 * "?" placeholders line up, in order, with a list of string arguments.
 */
package com.lannefen.commons.hospitalization.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.hospitalization.dao.HospitalizationLogEntityManage;
import com.lannefen.commons.hospitalization.entity.HospitalizationEntity;
import com.lannefen.commons.hospitalization.filter.HospitalizationLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteHospitalizationLogEntityManage implements HospitalizationLogEntityManage {
	
	public static final String TAG = "SQLITE_MANAGE";
	
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	
	/**
	 * constructor.
	 */	
	public SqliteHospitalizationLogEntityManage(SQLiteDatabase db, String table) {
		this.mDB = db;		
		this.mTable = table;		
	}

	@Override
	public Long insert(HospitalizationEntity object) throws DAOException {
		// Taken before the try so the finally block can report the duration even when the
		// statement throws.
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution insert.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			ContentValues values = initializeInsertQuery(object);			
			try {
				// insertOrThrow returns the new row id and throws instead of returning -1 on
				// failure, which the catch turns into DAOException.
				return mDB.insertOrThrow(mTable, null, values);				
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't initialize statement.", e);
				}
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				long stop = System.currentTimeMillis();				
				Log.i(TAG, "execution time [ms]: " + (stop - start));
			}
		
		}  		
	}
	
	@Override
	public Integer update(HospitalizationLogEntityFilter filter, HospitalizationEntity object, Fields fields) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "start execution update.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			// Unlike insert, a requested field whose value is null is written as NULL rather than
			// left out.
			ContentValues values = initializeUpdateQuery(object, fields);
			SqlQuery sqlSelection = initializeWhere(filter);
			String selection = sqlSelection.getQuery(); 
			// Every parameter built by initializeWhere is already a String, so this conversion
			// only produces the array form that SQLiteDatabase binds.
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			try {
				// Returns the number of rows changed. A null or empty filter gives an empty
				// selection, and with an empty selection SQLiteDatabase updates every row in the
				// table.
				return mDB.update(mTable, values, selection, selectionArgs);				
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}						
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				long stop = System.currentTimeMillis();				
				Log.i(TAG, "execution time [ms]: " + (stop - start));
			}
		}
	} 
	
	@Override
	public Integer remove(HospitalizationLogEntityFilter filter) throws DAOException {
		long start = System.currentTimeMillis();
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
				// Returns the number of rows deleted. As with update, an empty selection removes
				// every row in the table.
				return mDB.delete(mTable, selection, selectionArgs);				
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't execute query.", e);
				}
				throw new DAOException(e);
			}						
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) {
				long stop = System.currentTimeMillis();				
				Log.i(TAG, "execution time [ms]: " + (stop - start));
			}
		}
	}
	
	/**
	 * Only non-null properties are put, so absent ones fall back to the column defaults. Dates are
	 * divided by 1000 with integer division, so a Date 90,500 ms after the epoch is stored as 90.
	 */
	protected ContentValues initializeInsertQuery(HospitalizationEntity o) {
		ContentValues values = new ContentValues();
		if (o.getUniqid() != null) { 
		    values.put("uniqid", o.getUniqid());
		}
		if (o.getStart() != null) { 
		    values.put("start", o.getStart().getTime()/1000);
		}
		if (o.getEnd() != null) { 
		    values.put("end", o.getEnd().getTime()/1000);
		}
		if (o.getIcu() != null) { 
		    values.put("icu", o.getIcu());
		}
		if (o.getNote() != null) { 
		    values.put("note", o.getNote());
		}	    
		return values;
	}
	
	protected ContentValues initializeUpdateQuery(HospitalizationEntity o, Fields fields) {
		ContentValues values = new ContentValues();
		// A column is written only when fields requests it, so a partial update leaves unrequested
		// columns untouched.
		if (FieldsUtils.isFieldRequired("uniqid", fields)) { 
			if (o.getUniqid() != null) {
				values.put("uniqid", o.getUniqid());
			} else {
				values.putNull("uniqid");
			}
		}
		if (FieldsUtils.isFieldRequired("start", fields)) { 
			if (o.getStart() != null) {
				values.put("start", o.getStart().getTime()/1000);
			} else {
				values.putNull("start");
			}
		}
		if (FieldsUtils.isFieldRequired("end", fields)) { 
			if (o.getEnd() != null) {
				values.put("end", o.getEnd().getTime()/1000);
			} else {
				values.putNull("end");
			}
		}
		if (FieldsUtils.isFieldRequired("icu", fields)) { 
			if (o.getIcu() != null) {
				values.put("icu", o.getIcu());
			} else {
				values.putNull("icu");
			}
		}
		if (FieldsUtils.isFieldRequired("note", fields)) { 
			if (o.getNote() != null) {
				values.put("note", o.getNote());
			} else {
				values.putNull("note");
			}
		}
	    return values;
	}
	
	/*
	 * NB: when the query params changes the code of this method must be changed too
	 */
	protected SqlQuery initializeWhere(HospitalizationLogEntityFilter filter) {		
			// not_first puts " AND " before every condition after the first. For example, a filter
			// with uniqid and live=true gives "uniqid = ? AND live = ?" with parameters for the
			// uniqid and "1".
			String where = "";
			List<Object> params = new LinkedList<Object>();
			// A null or empty filter returns an empty clause with no parameters.
			if (filter != null && !filter.isEmpty()) {
				boolean not_first = false;
				if (filter.getUniqid() != null) {
					if (not_first) {
						where += " AND ";
					}
					not_first = true;
					where += "uniqid = ?";
					params.add(String.valueOf(filter.getUniqid()));
				}			
				if (filter.getLive() != null) {
					if (not_first) {
						where += " AND ";
					}
					not_first = true;
					where += "live = ?";
					// Booleans are matched as 1 or 0.
					params.add(String.valueOf(filter.getLive() ? 1: 0));
				}			
				if (filter.getLastUpdate() != null) {
					if (not_first) {
						where += " AND ";
					}
					not_first = true;
					where += "lastUpdate > ?";
					// Dates are converted to whole seconds to match how the columns are stored,
					// and the comparison is strict.
					params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
				}			
				if (filter.getStartGreaterThen() != null) {
					if (not_first) {
						where += " AND ";
					}
					not_first = true;
					where += "start > ?";
					params.add(String.valueOf(filter.getStartGreaterThen().getTime() / 1000));
				}			
				if (filter.getStartLessThen() != null) {
					if (not_first) {
						where += " AND ";
					}
					not_first = true;
					where += "start < ?";
					params.add(String.valueOf(filter.getStartLessThen().getTime() / 1000));
				}			
				if (filter.getEndGreaterThen() != null) {
					if (not_first) {
						where += " AND ";
					}
					not_first = true;
					where += "(end > ? OR end IS NULL)";
					params.add(String.valueOf(filter.getEndGreaterThen().getTime() / 1000));
				}			
				if (filter.getEndLessThen() != null) {
					if (not_first) {
						where += " AND ";
					}
					where += "end < ?";
					// not_first is not set here because no later condition reads it.
					params.add(String.valueOf(filter.getEndLessThen().getTime() / 1000));
				}						
			}								
			// The order of the parameters follows the order of the placeholders, so adding a
			// condition means appending its clause and its parameter together.
			return new SqlQuery(where, params);
		}		

}
