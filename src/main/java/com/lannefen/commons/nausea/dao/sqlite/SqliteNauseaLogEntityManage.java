/*
 * Carries out nausea log writes against one SQLite table, held together with its database handle.
 * Each public method follows the same path. It logs when enabled, then turns the entity into
 * ContentValues and the filter into a parameterised WHERE clause through the protected helpers. It
 * then calls SQLiteDatabase and wraps any Throwable in DAOException. A finally block logs the
 * elapsed time, so it is reported on failure too. Dates are stored and compared as whole seconds
 * since the epoch, and booleans as 1 or 0.
 */
package com.lannefen.commons.nausea.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.nausea.dao.NauseaLogEntityManage;
import com.lannefen.commons.nausea.entity.NauseaEntity;
import com.lannefen.commons.nausea.filter.NauseaLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Manage operations (insert, update, remove) for NauseaLogEntity on Sqlite DB
 */
public class SqliteNauseaLogEntityManage implements NauseaLogEntityManage {

	public static final String TAG = "SQLITE_MANAGE";
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	/**
	 * The database and table are given at construction and used by every operation; this class
	 * neither opens nor closes the database.
	 */
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	public SqliteNauseaLogEntityManage(SQLiteDatabase db, String table) {
		this.mDB = db;
		this.mTable = table;
	}
	  
	@Override
	public Long insert(NauseaEntity nauseaentity) throws DAOException {
		// Taken before the try so the finally block can report the duration whether the insert
		// succeeds or throws.
		long begin = System.currentTimeMillis();
		try {
			// The isLoggable checks keep message strings from being built when that level is off.
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution insert.");
			
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			
			ContentValues values = initializeInsertQuery(nauseaentity);
			
			try {
				// insertOrThrow returns the new row id and throws on an SQL or constraint error,
				// which the catch turns into DAOException.
				return mDB.insertOrThrow(mTable, null, values);
			} catch (Throwable t) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't initialize statement.", t);
				
				throw new DAOException(t);
			} 
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-begin));
		}
	}

	@Override
	public Integer update(
		NauseaLogEntityFilter nauseaentityfilter, NauseaEntity nauseaentity, Fields fields
	) throws DAOException {
		long begin = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution update.");
			
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			
			// Only the columns selected by fields are set; a selected column whose entity value is
			// null is written as SQL NULL, unlike insert, which leaves null values out.
			ContentValues values = initializeUpdateQuery(nauseaentity, fields);
			SqlQuery sqlsel = initializeWhere(nauseaentityfilter);
			String where = sqlsel.getQuery();
			// Every parameter is a String made by String.valueOf in initializeWhere, so copying
			// into a String[] works; an element of another type would fail the copy.
			String[] whereArgs = sqlsel.getParams().toArray(new String[sqlsel.getParams().size()]);

			try {
				// Returns the number of rows changed; a null or empty filter gives an empty where
				// string, so no condition limits the rows.
				return mDB.update(mTable, values, where, whereArgs);
			} catch (Throwable t) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", t);

				throw new DAOException(t);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-begin));
		}
	}

	@Override
	public Integer remove(NauseaLogEntityFilter nauseaentityfilter) throws DAOException {
		long begin = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "start execution remove.");
			
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			
			// Uses the same clause builder as update, so a given filter selects the same rows for
			// both operations.
			SqlQuery sqlsel = initializeWhere(nauseaentityfilter);
			String where = sqlsel.getQuery();
			String[] whereArgs = sqlsel.getParams().toArray(new String[sqlsel.getParams().size()]);

			try {
				return mDB.delete(mTable, where, whereArgs);
			} catch (Throwable t) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, "can't execute query.", t);

				throw new DAOException(t);
			}
		} finally {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-begin));
		}
	}
	
	/**
	 * Only non-null properties are put, so an absent value is left to the column's default. The
	 * date is stored in seconds: 1,700,000,123,456 ms becomes 1,700,000,123, and the milliseconds
	 * are dropped.
	 */
	protected ContentValues initializeInsertQuery(NauseaEntity nauseaentity) {
		ContentValues ret = new ContentValues();
		if (nauseaentity.getUniqid() != null) ret.put("uniqid", nauseaentity.getUniqid());
		if (nauseaentity.getDate() != null) ret.put("date", nauseaentity.getDate().getTime()/1000);
		if (nauseaentity.getLevel() != null) ret.put("level", nauseaentity.getLevel());
		if (nauseaentity.getNote() != null) ret.put("note", nauseaentity.getNote());
		return ret;
	}
	
	/**
	 * A column is touched only when FieldsUtils reports it required by fields; for such a column a
	 * null value becomes an explicit NULL, so the update clears it.
	 */
	protected ContentValues initializeUpdateQuery(NauseaEntity nauseaentity, Fields fields) {
		ContentValues ret = new ContentValues();
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
			if (nauseaentity.getUniqid() != null) {
				ret.put("uniqid", nauseaentity.getUniqid());
			} else {
				ret.putNull("uniqid");
			}
		}
		if (FieldsUtils.isFieldRequired("date", fields)) {
			if (nauseaentity.getDate() != null) {
				ret.put("date", nauseaentity.getDate().getTime()/1000);
			} else {
				ret.putNull("date");
			}
		}
		if (FieldsUtils.isFieldRequired("level", fields)) {
			if (nauseaentity.getLevel() != null) {
				ret.put("level", nauseaentity.getLevel());
			} else {
				ret.putNull("level");
			}
		}
		if (FieldsUtils.isFieldRequired("note", fields)) {
			if (nauseaentity.getNote() != null) {
				ret.put("note", nauseaentity.getNote());
			} else {
				ret.putNull("note");
			}
		}
		return ret;
	}

	/**
	 * Builds an AND-joined clause with one ? per set criterion and a matching String parameter
	 * list, in the order uniqid, live, lastUpdate, date lower bound, date upper bound. For
	 * example, uniqid "a1" and live true give "uniqid = ? AND live = ?" with params ["a1", "1"].
	 */
	protected SqlQuery initializeWhere(NauseaLogEntityFilter nauseaentityfilter) {
		String where = "";
		List<Object> params = new LinkedList<>();
		
		if (nauseaentityfilter != null && !nauseaentityfilter.isEmpty()) {
			// first is false until a condition has been written and true after that; when it is
			// true, a later block prepends " AND ".
			boolean first = false;
			
			if (nauseaentityfilter.getUniqid() != null) {
				if (first) where += " AND ";
				first = true;
				where += "uniqid = ?";
				params.add(String.valueOf(nauseaentityfilter.getUniqid()));
			}
			
			if (nauseaentityfilter.getLive() != null) {
				if (first) where +=  " AND ";
				first = true;
				where +=  "live = ?";
				params.add(String.valueOf(nauseaentityfilter.getLive()?1:0));
			}
			
			if (nauseaentityfilter.getLastUpdate() != null) {
				if (first) where +=  " AND ";
				first = true;
				where +=  "lastUpdate > ?";
				// Strictly greater: a row whose lastUpdate equals the filter value in seconds is
				// not matched.
				params.add(String.valueOf(nauseaentityfilter.getLastUpdate().getTime()/1000));
			}
			
			if (nauseaentityfilter.getDateGreaterThen() != null) {
				if (first) where +=  " AND ";
				first = true;
				where +=  "date > ?";
				// Both date bounds are exclusive; with bounds of 1000 s and 2000 s, rows dated
				// exactly 1000 or 2000 are left out.
				params.add(String.valueOf(nauseaentityfilter.getDateGreaterThen().getTime()/1000));
			}
			
			if (nauseaentityfilter.getDateLessThen() != null) {
				if (first) where +=  " AND ";
				where +=  "date < ?";
				params.add(String.valueOf(nauseaentityfilter.getDateLessThen().getTime()/1000));
			}
		}
		// Returned even for a null or empty filter, as an empty query string with an empty
		// parameter list.
		return new SqlQuery(where, params);
	}

}
