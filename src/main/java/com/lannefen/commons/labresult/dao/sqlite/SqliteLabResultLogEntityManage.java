/*
 * Writes lab result rows to one SQLite table through Android's SQLiteDatabase: insert a row,
 * update rows matching a filter, or delete rows matching a filter. Each public method logs its
 * start, builds its values or where clause with a protected helper, makes one database call,
 * rethrows any Throwable as DAOException and logs the elapsed time in a finally block. Dates are
 * stored as whole seconds since the epoch, both in written values and in filter arguments. The
 * database handle and table name are fixed at construction, and this class neither opens nor
 * closes the database.
 */
package com.lannefen.commons.labresult.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.labresult.dao.LabResultLogEntityManage;
import com.lannefen.commons.labresult.entity.LabResultEntity;
import com.lannefen.commons.labresult.filter.LabResultLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteLabResultLogEntityManage implements LabResultLogEntityManage {

	/** The Constant TAG. */
	public final static String TAG = "SQLITE_MANAGE";
	
	/** The Constant formatter. */
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);

	/** The database. */
	protected SQLiteDatabase mDB;
	
	/** The table name. */
	protected String mTable;

	/**
	 * Costruisce un'istanza di SqliteLabResultLogEntityManage.
	 *
	 * @param db the db
	 * @param table the table
	 */
	public SqliteLabResultLogEntityManage(SQLiteDatabase db, String table) {
		super();
		// The handle and table are kept as given; every insert, update and delete runs against
		// this one table.
		mDB = db;
		mTable = table;
	}
	
	@Override
	public Long insert(LabResultEntity entity) throws DAOException {
		
		Long result;
		
		// Taken before the try so the finally block can log the duration even when the call
		// throws.
		long start = System.currentTimeMillis();
		try{
			if (Log.isLoggable(TAG, Log.INFO)) 
				Log.i(TAG, "start execution insert.");
			
			if (Log.isLoggable(TAG, Log.DEBUG)) 
				Log.d(TAG, "params: TODO");
			
			// Only non-null entity properties become columns here, so any column left out gets the
			// table's default value.
			ContentValues initialValues = initializeInsertQuery(entity);
			
			long id;
			try{
				
				// insertOrThrow returns the new row id and throws on a constraint failure, where
				// plain insert would return -1 instead.
				id = mDB.insertOrThrow(mTable, null, initialValues);
			
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) 
					Log.w(TAG, "can't initialize statement.", e);
			
				// Any failure, runtime errors included, reaches callers as DAOException with the
				// original cause kept.
				throw new DAOException(e);
			}
		
			result = id;
						
		} finally{
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: "+(System.currentTimeMillis() - start));
		}
		
		return result;
	}
	
	@Override
	public Integer update(LabResultLogEntityFilter filter, LabResultEntity entity, Fields fields) throws DAOException {
		
		Integer result;
		
		long start = System.currentTimeMillis();
		try{
			if (Log.isLoggable(TAG, Log.INFO)) 
				Log.i(TAG, "start execution update.");
			
			if (Log.isLoggable(TAG, Log.DEBUG)) 
				Log.d(TAG, "params: TODO");
			
			// Unlike insert, the fields selection picks the columns, and a selected property that
			// is null is written as SQL NULL rather than skipped.
			ContentValues initialValues = initializeUpdateQuery(entity, fields);
			
			// A null or empty filter gives an empty where string, and SQLiteDatabase then applies
			// the statement to every row of the table.
			SqlQuery sels = initializeWhere(filter);
			
			String where = sels.getQuery();
			// toArray into String[] works because initializeWhere adds only String values to the
			// parameter list.
			String[] whereArgs = sels.getParams().toArray(new String[sels.getParams().size()]);
			
			int count;
			try{
				// update returns how many rows were changed, which becomes the result.
				count = mDB.update(mTable, initialValues, where, whereArgs);
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) 
					Log.w(TAG, "can't execute query.", e);
			
				throw new DAOException(e);
			}
		
			result = count;
						
		} finally{
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: "+(System.currentTimeMillis() - start));
		}
		
		return result;
	}

	@Override
	public Integer remove(LabResultLogEntityFilter filter) throws DAOException {
		
		Integer result;
		
		long start = System.currentTimeMillis();
		try{
			if (Log.isLoggable(TAG, Log.INFO)) 
				Log.i(TAG, "start execution remove.");
			
			if (Log.isLoggable(TAG, Log.DEBUG)) 
				Log.d(TAG, "params: TODO");
			
			SqlQuery sels = initializeWhere(filter);
			
			String where = sels.getQuery();
			
			String[] whereArgs = sels.getParams().toArray(new String[sels.getParams().size()]);
			
			int count;
			try{
				// With an empty where clause every row is deleted; the returned count is the
				// number of rows removed.
				count = mDB.delete(mTable, where, whereArgs);
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) 
					Log.w(TAG, "can't execute query.", e);
			
				throw new DAOException(e);
			}
		
			result = count;
						
		} finally{
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "execution time [ms]: "+(System.currentTimeMillis() - start));
		}
		
		return result;
	}
	
	/**
	 * Initialize insert query.
	 *
	 * @param labResultEntity the lab result entity
	 * @return the content values
	 */
	protected ContentValues initializeInsertQuery(LabResultEntity labResultEntity) {
		ContentValues initialValues = new ContentValues();
		
		if (labResultEntity.getUniqid() != null)
			initialValues.put("uniqid", labResultEntity.getUniqid());

		if (labResultEntity.getDate() != null)
			initialValues.put("date", labResultEntity.getDate().getTime()/1000);

		if (labResultEntity.getNote() != null)
			initialValues.put("note", labResultEntity.getNote());

		if (labResultEntity.getB2a2() != null)
			initialValues.put("b2a2", labResultEntity.getB2a2());

		if (labResultEntity.getB3a2() != null)
			initialValues.put("b3a2", labResultEntity.getB3a2());
		
		if (labResultEntity.getBcrabl() != null)
			initialValues.put("bcrabl", labResultEntity.getBcrabl());

		return initialValues;
	}
	
	/**
	 * Initialize update query.
	 *
	 * @param labResultEntity the lab result entity
	 * @param fields the fields
	 * @return the content values
	 */
	protected ContentValues initializeUpdateQuery(LabResultEntity labResultEntity, Fields fields) {

		ContentValues initialValues = new ContentValues();
		
		// Each block adds its column only when the fields selection asks for it, so columns not
		// asked for keep their stored values.
		if (FieldsUtils.isFieldRequired("uniqid", fields)){
			if (labResultEntity.getUniqid() != null)
				initialValues.put("uniqid", labResultEntity.getUniqid());
			else
				initialValues.putNull("uniqid");
		}

		if (FieldsUtils.isFieldRequired("date", fields)){
			if (labResultEntity.getDate() != null)
				initialValues.put("date", labResultEntity.getDate().getTime()/1000);
			else
				initialValues.putNull("date");
		}

		if (FieldsUtils.isFieldRequired("note", fields)){
			if (labResultEntity.getNote() != null)
				initialValues.put("note", labResultEntity.getNote());
			else
				initialValues.putNull("note");
		}

		if (FieldsUtils.isFieldRequired("b2a2", fields)){
			if (labResultEntity.getB2a2() != null)
				initialValues.put("b2a2", labResultEntity.getB2a2());
			else
				initialValues.putNull("b2a2");
		}

		if (FieldsUtils.isFieldRequired("b3a2", fields)){
			if (labResultEntity.getB3a2() != null)
				initialValues.put("b3a2", labResultEntity.getB3a2());
			else
				initialValues.putNull("b3a2");
		}
		
		if (FieldsUtils.isFieldRequired("bcrabl", fields)){
			if (labResultEntity.getBcrabl() != null)
				initialValues.put("bcrabl", labResultEntity.getBcrabl());
			else
				initialValues.putNull("bcrabl");
		}

		return initialValues;
	}
	
	/**
	 * Initialize where.
	 *
	 * @param filter the lab result log entity filter
	 * @return the query
	 */
	protected SqlQuery initializeWhere(LabResultLogEntityFilter filter) {
		// Conditions are joined with AND in a fixed order; imposta records whether a condition is
		// already written so " AND " goes only between conditions. E.g. uniqid "x" plus a
		// dateGreaterThen of 2000 ms gives "uniqid = ? AND date > ?" with args ["x", "2"].
		String where = "";
		List<Object> whereArgs = new LinkedList<Object>();
		boolean imposta = false;
		if (filter != null && !filter.isEmpty()) {
			if (filter.getUniqid() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += "uniqid = ?";
				whereArgs.add(String.valueOf(filter.getUniqid()));
			}

			if (filter.getLive() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += "live = ?"; //NOI18N
				// The boolean is matched against the stored integer form, 1 for true and 0 for
				// false.
				whereArgs.add(String.valueOf(filter.getLive() ? 1 : 0));

			}

			if (filter.getLastUpdate() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += ("lastUpdate > ?");
				// Strictly later than the given time, compared in whole seconds like the stored
				// values.
				whereArgs.add(String.valueOf(filter.getLastUpdate().getTime()/1000));

			}
			

			if (filter.getDateGreaterThen() != null) {
				if (imposta)
					where += " AND ";
				imposta = true;
				where += ("date > ?");
				whereArgs.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000));
			}
			
			
			if (filter.getDateLessThen() != null) {
				if (imposta)
					where += " AND ";
				where += ("date < ?");
				whereArgs.add(String.valueOf(filter.getDateLessThen().getTime()/1000));
			}
		}
			

		// The where text and its arguments are kept together so each ? matches the argument at the
		// same position.
		SqlQuery q = new SqlQuery(where, whereArgs);

		return q;
	}
}
