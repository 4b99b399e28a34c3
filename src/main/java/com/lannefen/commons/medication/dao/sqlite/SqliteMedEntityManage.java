/*
 * Writes medication records to one SQLite table, with insert, update and delete operations. Each
 * public operation turns its entity or filter into ContentValues or a parameterised where clause
 * through the protected helpers. It then runs that against the database handle and table name
 * given to the constructor, wraps any failure of the database call in DAOException, and logs the
 * elapsed time in a finally block. Dates are stored as whole seconds since the epoch.
 */
package com.lannefen.commons.medication.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.medication.dao.MedEntityManage;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.filter.MedEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteMedEntityManage implements MedEntityManage {

	/* ************************************************** */
	/* ********************* FIELDS ********************* */
	/* ************************************************** */

	public static final String TAG = "SQLITE_MANAGE";

	/**
	 * Table name and database handle are set once by the constructor and shared by every
	 * operation; this class never opens or closes the database.
	 */
	protected String mTable;
	protected SQLiteDatabase mDB;

	public static SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH );

	/* ************************************************** */
	/* ******************** CONSTRUCTOR ***************** */
	/* ************************************************** */

	/**
	 * @param db
	 * @param table
	 */
	public SqliteMedEntityManage(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}/*END Constructor*/


	/**
	 * @see com.lannefen.commons.medication.dao.MedEntityManage#insert(com.lannefen.commons.medication.entity.MedEntity)
	 */
	@Override
	public Long insert(MedEntity entity) throws DAOException {

		// Taken before the try so the finally block can report the duration even when the
		// operation throws.
		long initTime = System.currentTimeMillis();

		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution insert.");

			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: " + "TODO");

			//inizializza la main query
			ContentValues query = initializeInsertQuery(entity);

			try {

				// Returns the new row ID. With a null nullColumnHack, an entity whose fields are
				// all null yields empty values, which SQLite rejects; that failure surfaces as
				// DAOException.
				return mDB.insertOrThrow(mTable, null, query);

			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't initialize statement." , e);
				throw new DAOException(e);
			}

		}finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - initTime));
		}
	}/*END insert*/

	/**
	 * @see com.lannefen.commons.medication.dao.MedEntityManage#update(com.lannefen.commons.medication.filter.MedEntityFilter, com.lannefen.commons.medication.entity.MedEntity, com.torvifen.commons.utils.Fields)
	 */
	@Override
	public Integer update(MedEntityFilter filter, MedEntity entity, Fields fields) throws DAOException {

		long initTime = System.currentTimeMillis();

		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution update.");

			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: " + "TODO");

			//inizializza la main query
			ContentValues query = initializeUpdateQuery(entity, fields);

			//inizializza la where
			SqlQuery sqlWhere = initializeWhere(filter);

			// Placeholders and params come from the same helper, so the array order matches the
			// order of the "?" marks; every param was added as a String, which lets toArray into
			// String[] succeed.
			String where = sqlWhere.getQuery();
			String[] whereArgs = sqlWhere.getParams().toArray(new String[sqlWhere.getParams().size()]);

			try {

				// Returns the number of rows changed. An empty filter gives an empty where string,
				// so every row in the table is updated. Empty ContentValues (no field selected)
				// make the Android call throw, which is wrapped here.
				return mDB.update(mTable, query, where, whereArgs);

			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query." , e);
				throw new DAOException(e);
			}

    	}finally {
    		if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - initTime));
    	}
	}/*END update*/

	/**
	 * @see com.lannefen.commons.medication.dao.MedEntityManage#remove(com.lannefen.commons.medication.filter.MedEntityFilter)
	 */
	@Override
	public Integer remove(MedEntityFilter filter) throws DAOException {

		long initTime = System.currentTimeMillis();

		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution remove.");

			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: " + "TODO");

            //inizializza la where
			SqlQuery sqlWhere = initializeWhere(filter);

			String where = sqlWhere.getQuery();
			String[] whereArgs = sqlWhere.getParams().toArray(new String[sqlWhere.getParams().size()]);

			try {

				// Returns the number of deleted rows; as in update, a null or empty filter
				// produces no where clause and deletes every row.
				return mDB.delete(mTable, where, whereArgs);

			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query." , e);
				throw new DAOException(e);
			}

    	}finally {
    		if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - initTime));
    	}
	}/*END remove*/

    /**
     * Crea una istanza di <code>ContentValue</code>
     * @param entity
     * @return
     */
    protected ContentValues initializeInsertQuery(MedEntity entity){

    	// Null entity values are left out, so those columns take their table defaults instead of
    	// an explicit NULL.
    	ContentValues query = new ContentValues();

    	//aggiunge i valori relativi all'oggetto
    	if(entity.getName() != null)
    		query.put("name", entity.getName());
    	if(entity.getUniqid() != null)
    		query.put("uniqid", entity.getUniqid());
    	if(entity.getLive() != null)
    		query.put("live", entity.getLive());
    	if(entity.getLastUpdate() != null)
    		query.put("lastUpdate", entity.getLastUpdate().getTime() / 1000);

    	return query;
    }/*END initializeInsertQuery*/

	/**
	 * Unlike insert, a selected field whose value is null is written as an explicit NULL, so
	 * callers can clear a column; unselected fields are left untouched.
	 */
	protected ContentValues initializeUpdateQuery(MedEntity entity, Fields fields){

		ContentValues query = new ContentValues();

		//inserisce i campi richiesti
		if(FieldsUtils.isFieldRequired("name", fields)){
			if(entity.getName() != null)
				query.put("name", entity.getName());
			else
				query.putNull("name");
		}
		if(FieldsUtils.isFieldRequired("uniqid", fields)){
			if(entity.getUniqid() != null)
				query.put("uniqid", entity.getUniqid());
			else
				query.putNull("uniqid");
		}
		if(FieldsUtils.isFieldRequired("live", fields)){
			if(entity.getLive() != null)
				query.put("live", entity.getLive());
			else
				query.putNull("live");
		}
		if(FieldsUtils.isFieldRequired("lastUpdate", fields)){
			if(entity.getLastUpdate() != null)
				query.put("lastUpdate", entity.getLastUpdate().getTime() / 1000);
			else
				query.putNull("lastUpdate");
		}

		return query;
	}/*END initializeUpdateQuery*/

	/**
	 * Crea il filtro per la select dell'oggetto
	 * @param filter
	 * @return
	 */
	protected SqlQuery initializeWhere(MedEntityFilter filter) {
		String where = "";
		List<Object> args = new LinkedList<Object>();
		// A null or empty filter yields an empty where string and no args, which the callers treat
		// as matching all rows.
		if (filter != null && !filter.isEmpty()) {
			boolean oneAdded = false;
			if (filter.getUniqid() != null) {
				if (oneAdded) {
					where += " AND ";
				}
				oneAdded = true;
				where += "uniqid" + " = ?";
				// Each condition appends its arg right after its "?", keeping placeholders and
				// args aligned.
				args.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (oneAdded) {
					where += " AND ";
				}
				oneAdded = true;
				where += "live" + " = ?";
				// The boolean is compared as 1 or 0, the integer form the rows are read back from.
				args.add(String.valueOf(filter.getLive()?1:0));
			}
			if (filter.getLastUpdate() != null) {
				if (oneAdded) {
					where += " AND ";
				}
				oneAdded = true;
				where += "lastUpdate" + " > ?";
				args.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
		}
		// The where text and args travel together so update and remove can split them for the
		// Android API.
		return new SqlQuery(where, args);
	}/*END initializeWhere*/

}
