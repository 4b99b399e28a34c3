/*
 * Writes custom symptom log rows into one SQLite table, chosen at construction together with the
 * database. insert stores the entity's non-null properties, update writes only the fields the
 * caller asks for, and remove deletes the rows a filter selects. update and remove share
 * initializeWhere, which turns the filter into a bound-parameter WHERE clause whose conditions are
 * joined with AND. Dates are stored as whole seconds since the epoch. Each operation logs its
 * elapsed time in a finally block and wraps any database failure in DAOException.
 */
package com.lannefen.commons.customsymptom.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.customsymptom.dao.CustomSymptomLogEntityManage;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntityLog;
import com.lannefen.commons.customsymptom.filter.CustomSymptomLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**SQLite manage for custom symptom log entities*/
public class SqliteCustomSymptomLogEntityManage implements CustomSymptomLogEntityManage {

	/** The Constant TAG. */
	public static final String TAG = "SQLITE_MANAGE";

	/** The formatter. */
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	/** The db. */
	protected SQLiteDatabase mDB;

	/** The table. */
	protected String mTable;

	/**
	 * Instantiates a new sqlite custom symptom log manage.
	 * 
	 * @param db the db
	 * @param table the table
	 */
	public SqliteCustomSymptomLogEntityManage(SQLiteDatabase db, String table) {
		// The handle and table name are only stored here; nothing is opened or checked until an
		// operation runs.
		this.mDB = db;
		this.mTable = table;
	}
	
	@Override
	public Long insert(CustomSymptomEntityLog object) throws DAOException {
		// The start time is taken before the try so the finally block can log the duration even
		// when the call throws.
		long time = System.currentTimeMillis();
		try {			
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution insert.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			// Null properties are left out of the values, so those columns take their table
			// defaults.
			ContentValues rowValues = initializeInsertQuery(object);
			try {
				// insertOrThrow returns the new row id and throws on a failed insert instead of
				// returning -1, so every failure reaches the catch below.
				return mDB.insertOrThrow(mTable, null, rowValues);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't initialize statement.", e);
				// Any Throwable, runtime errors included, is rethrown as the one checked
				// DAOException type.
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
		}
	}

	@Override
	public Integer update(CustomSymptomLogEntityFilter filter, CustomSymptomEntityLog object, Fields fields) throws DAOException {
		long time = System.currentTimeMillis();
		try {			
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution update.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");			
			// Only requested fields become SET columns; a requested field that is null on the
			// entity is written as NULL.
			ContentValues rowValues = initializeUpdateQuery(object, fields);
			SqlQuery where = initializeWhere(filter);
			String whereStr = where.getQuery();
			// The parameters become a String array because SQLite bind arguments are passed as
			// strings here; initializeWhere adds only String values, so the typed toArray cannot
			// fail.
			String[] params = where.getParams().toArray(new String[where.getParams().size()]);
			try {
				// With a null or empty filter the WHERE string is empty, no condition is added,
				// and every row in the table is updated; the return is the number of rows changed.
				return mDB.update(mTable, rowValues, whereStr, params);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
		}
	}

	@Override
	public Integer remove(CustomSymptomLogEntityFilter filter) throws DAOException {
		long time = System.currentTimeMillis();
		try {			
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution remove.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
						
			SqlQuery where = initializeWhere(filter);
			String whereStr = where.getQuery();
			String[] params = where.getParams().toArray(new String[where.getParams().size()]);
			try {
				// As in update, an empty WHERE string deletes every row; the return is the number
				// of rows removed.
				return mDB.delete(mTable, whereStr, params);
			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
		}
	}

	/**
	 * Initialize insert query.
	 * 
	 * @param param the param
	 * 
	 * @return the content values
	 */
	protected ContentValues initializeInsertQuery(CustomSymptomEntityLog param) {
		ContentValues rowValues = new ContentValues();
		if (param.getUniqid() != null)
			rowValues.put("uniqid", param.getUniqid());
		// Milliseconds are cut to whole seconds, so 12345 ms is stored as 12 and the fraction is
		// lost.
		if (param.getDate() != null)
			rowValues.put("date", param.getDate().getTime()/1000L);
		if (param.getLevel() != null)
			rowValues.put("level", param.getLevel());
		if (param.getNote() != null)
			rowValues.put("note", param.getNote());
		if (param.getRefCustomSymptom() != null)
			rowValues.put("refCustomSymptom", param.getRefCustomSymptom());		
		return rowValues;		
	}

	/**
	 * Initialize update values.
	 * 
	 * @param param the param
	 * @param fields the fields to update
	 * 
	 * @return the content values
	 */
	protected ContentValues initializeUpdateQuery(CustomSymptomEntityLog param, Fields fields) {
				
		ContentValues rowValues = new ContentValues();
		
		// A field left out of fields leaves its column untouched, which is how update differs from
		// insert's skip-if-null rule.
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			if (param.getUniqid() != null)
				rowValues.put("uniqid", param.getUniqid());
			else
				rowValues.putNull("uniqid");
		}
		if (FieldsUtils.isFieldRequired("date", fields)) {
			if (param.getDate() != null)
				rowValues.put("date", param.getDate().getTime()/1000L);
			else
				rowValues.putNull("date");
		}
		if (FieldsUtils.isFieldRequired("level", fields)) {
			if (param.getLevel() != null)
				rowValues.put("level", param.getLevel());
			else
				rowValues.putNull("level");
		}
		if (FieldsUtils.isFieldRequired("note", fields)) {
			if (param.getNote() != null)
				rowValues.put("note", param.getNote());
			else
				rowValues.putNull("note");
		}
		if (FieldsUtils.isFieldRequired("refCustomSymptom", fields)) {
			if (param.getRefCustomSymptom() != null)
				rowValues.put("refCustomSymptom", param.getRefCustomSymptom());
			else
				rowValues.putNull("refCustomSymptom");
		}		
		return rowValues;
	}
	
	/**
	 * Initialize where.
	 * 
	 * @param filter the filter
	 * 
	 * @return the sql stmt
	 */
	protected SqlQuery initializeWhere(CustomSymptomLogEntityFilter filter) {
	    // first puts " AND " before every condition except the first; with uniqid and date2 set
	    // the result is "uniqid = ? AND date < ?" with two parameters in that same order.
	    boolean first = true;
	    String stmt = "";	    
	    List<Object> params = new LinkedList<Object>();	    

	    // A null or empty filter yields an empty clause and no parameters.
	    if (filter != null && !filter.isEmpty()) {			 
	    	if (filter.getUniqid() != null) {
	    		if (!first) stmt += " AND ";
	    		first = false;
	    		stmt += "uniqid = ?";
	    		params.add(String.valueOf(filter.getUniqid()));
	    	}
	    	if (filter.getLive() != null) {
	    		if (!first) stmt += " AND ";
	    		first = false;
	    		stmt += "live = ?";
	    		// The boolean is bound as 1 or 0 to match an integer column.
	    		params.add(String.valueOf(filter.getLive() ? 1 : 0));
	    	}
	    	if (filter.getLastUpdate() != null) {
	    		if (!first) stmt += " AND ";
	    		first = false;
	    		// The comparison is strict, so rows whose lastUpdate equals the given second do
	    		// not match.
	    		stmt += "lastUpdate > ?";	    		
	    		params.add(String.valueOf(filter.getLastUpdate().getTime()/1000L));
	    	}
	    	if (filter.getDate1()!= null) {
                if (!first) stmt += " AND ";
                first = false;
                // date1 is an exclusive lower bound and date2 below an exclusive upper bound;
                // together they select an open range.
                stmt += "date > ?";
                params.add(String.valueOf(filter.getDate1().getTime()/1000L));
            }
            if (filter.getDate2()!= null) {
                if (!first) stmt += " AND ";
                first = false;
                stmt += "date < ?";
                params.add(String.valueOf(filter.getDate2().getTime()/1000L));
            }
	    }		
		return new SqlQuery(stmt,params);
    }	
}
