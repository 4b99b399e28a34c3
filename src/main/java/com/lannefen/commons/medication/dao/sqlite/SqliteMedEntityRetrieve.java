package com.lannefen.commons.medication.dao.sqlite;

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
import com.lannefen.commons.medication.dao.MedEntityRetrieve;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.entity.impl.MedEntityImpl;
import com.lannefen.commons.medication.filter.MedEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Reads MedEntity rows from one table, with optional column selection, filter, sort and paging
 * through a limit.
 */
public class SqliteMedEntityRetrieve implements MedEntityRetrieve {

	/* ************************************************** */
	/* ********************* FIELDS ********************* */
	/* ************************************************** */

	public static final String TAG = "SQLITE_RETRIEVE";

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
	public SqliteMedEntityRetrieve(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}/*END Constructor*/

	/**
	 * @see com.lannefen.commons.medication.dao.MedEntityRetrieve#retrieve(java.lang.Integer, java.lang.Integer, com.torvifen.commons.utils.Fields, com.torvifen.commons.utils.Sorts, com.lannefen.commons.medication.filter.MedEntityFilter)
	 */
	@Override
	public DAOResponse<MedEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, MedEntityFilter filter) throws DAOException {

		Cursor cursor = null;

		long initTime = System.currentTimeMillis();

		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution.");

			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: " + "TODO");

			//controlla i valori ammessi per i parametri
			if(start == null){
				// a null start means reading begins at the first matching record.
				start = 0;
			}else if(start < 0){
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid start parameter.");
				throw new DAOException("Invalid start parameter!");
			}
			// A null limit means no cap; zero or a negative value is rejected, not treated as
			// empty.
			if(limit != null && limit <= 0){
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid limit parameter.");
				throw new DAOException("Invalid limit parameter!");
			}

			//inizializza la select
			String[] columns = initializeSelect(fields);

			//inizializza la where
			SqlQuery sqlWhere = initializeWhere(filter);

			//inizializza il sort
			String sort = initializeSort(sorts);

			String where = sqlWhere.getQuery();
			String[] whereArgs = sqlWhere.getParams().toArray(new String[sqlWhere.getParams().size()]);

			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				Log.d(TAG, String.format("where: %s", where));
				Log.d(TAG, String.format("orderBy: %s", sort));
			}

			//executa la query
			cursor = mDB.query(mTable, columns, where, whereArgs, null, null, sort);

			//estrae il conteggio
			int countTotal = cursor.getCount();

			//posiziona il cursore sul record di partenza
			cursor.moveToPosition(start);

			//recupera il risultato
			List<MedEntity> retEntities = new ArrayList<MedEntity>(limit!=null? limit : countTotal);

			try {

				//itera per ogni record recuperato
				while(!cursor.isAfterLast() && (retEntities.size() < (limit!=null? limit : countTotal))){

					//popola un istanza dell'identity
					MedEntity entity = fetchObject(cursor, fields);

					//aggiunge l'istanza al risultato
					retEntities.add(entity);

					//sposta il cursore
					cursor.moveToNext();
				}

				//chiude il cursore
				cursor.close();

				//costruisce il risultato
				DAOResponseImpl<MedEntity> ret = new DAOResponseImpl<MedEntity>(countTotal, retEntities);

				return ret;

			} catch (Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't fetch cursor." , e);
				throw new DAOException(e);
			}

		}finally {
			if(cursor != null){
				cursor.close();
			}
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - initTime));
		}
	}/*END retrieve*/

	/**
	 *
	 * @param cursor
	 * @param fields
	 * @return
	 */
	protected MedEntity fetchObject(Cursor cursor, Fields fields){

		//computa valore per il record corrente
		MedEntity entity = new MedEntityImpl(
			/* name */
			FieldsUtils.isFieldRequired("name", fields)? (cursor.isNull(cursor.getColumnIndex("name"))? null : cursor.getString(cursor.getColumnIndex("name"))) : null,
			/* uniqid */
			FieldsUtils.isFieldRequired("uniqid", fields)? (cursor.isNull(cursor.getColumnIndex("uniqid"))? null : cursor.getString(cursor.getColumnIndex("uniqid"))) : null,
			/* live */
			FieldsUtils.isFieldRequired("live", fields)? (cursor.isNull(cursor.getColumnIndex("live"))? null: (cursor.getInt(cursor.getColumnIndex("live")) == 0? false : true)) : null,
			/* lastUpdate */
			FieldsUtils.isFieldRequired("lastUpdate", fields)? (cursor.isNull(cursor.getColumnIndex("lastUpdate"))? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000)) : null
		);

		return entity;
	}/*END fetchObject*/

	/**
	 * Definisce l'insieme dei campi da ottenere con la query
	 * @param fields
	 * @return
	 */
	protected String[] initializeSelect(Fields fields) {

		List<String> columns = new LinkedList<String>();

		//verifica quali campi dell'oggetto sono stati richiesti
		if(FieldsUtils.isFieldRequired("name", fields))
			columns.add("name");
		if(FieldsUtils.isFieldRequired("uniqid", fields))
			columns.add("uniqid");
		if(FieldsUtils.isFieldRequired("live", fields))
			columns.add("live");
		if(FieldsUtils.isFieldRequired("lastUpdate", fields))
			columns.add("lastUpdate");

		return columns.toArray(new String[columns.size()]);
	}/*END initializeSelect*/

	/**
	 * Crea il filtro per la select dell'oggetto
	 * @param filter
	 * @return
	 */
	protected SqlQuery initializeWhere(MedEntityFilter filter) {
		String where = "";
		List<Object> args = new LinkedList<Object>();
		if (filter != null && !filter.isEmpty()) {

			boolean oneAdded = false;

			//aggiunge i filtri relativi all'oggetto
			if (filter.getUniqid() != null) {
				if (oneAdded) {
					where += " AND ";
				}
				oneAdded = true;
				where += "uniqid" + " = ?";
				args.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (oneAdded) {
					where += " AND ";
				}
				oneAdded = true;
				where += "live" + " = ?";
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
		return new SqlQuery(where, args);
	}/*END initializeWhere*/

	/**
	 * Definisce l'insieme dei sort da ottenere con la query
	 * @param sort
	 * @return
	 */
	protected String initializeSort(Sorts sort) {
		String orderBy = "";
		if (sort != null && sort.size() > 0) {
			boolean oneAdded = false;
			for (String key : sort.keySet()) {
				if (oneAdded) {
					orderBy += ", ";
				}
				oneAdded = true;
				orderBy += key;
				if (sort.get(key) instanceof Integer && sort.get(key).equals(-1)) {
					orderBy += " DESC";
				}
			}
		}
		return orderBy;
	}/*END initializeSort*/
	
	/**
	 * Returns null on a malformed date instead of throwing; a null input is handed straight to the
	 * formatter.
	 */
	private static Date parse(String date){
		 
	    try {
	    	 return formatter.parse(date);
	    } catch (ParseException e) {
	    	 return( null );
	    }
	 }/*END parse*/
}
