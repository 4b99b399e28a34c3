/*
 * Reads mood log rows from a SQLite table and turns them into mood log entities, one page at a
 * time. The retrieve method builds the column list, WHERE clause and ORDER BY from the requested
 * fields, filter and sort, and runs one query. It counts all matching rows, skips to the start
 * offset and maps up to limit rows through fetchObject. The same field set drives both column
 * selection and row mapping, so a column is read only when it was selected. Timestamps are stored
 * in the table as seconds and converted to and from Date by a factor of 1000.
 */
package com.lannefen.commons.mood.dao.sqlite;

import static java.lang.String.format;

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
import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.mood.dao.MoodLogEntityRetrieve;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.mood.entity.impl.MoodLogEntityImpl;
import com.lannefen.commons.mood.filter.MoodLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteMoodLogEntityRetrieve implements MoodLogEntityRetrieve {
	
	/**
	 * Database handle and table name given by the caller; every query in this class runs against
	 * them.
	 */
	protected SQLiteDatabase mDB;
	protected String mTable;
	/**
	 * Log output at each level appears only when Log.isLoggable allows it for this tag.
	 */
	public static final String TAG = "SQLITE_RETRIEVE";
	
	public SqliteMoodLogEntityRetrieve(SQLiteDatabase db, String table) {
		super();
		this.mDB = db;
		this.mTable = table;
	}

  	
	@Override
	public DAOResponse<MoodLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, MoodLogEntityFilter filter) throws DAOException {
		
		Cursor cursor = null;
		Integer totalCount;
		
		long startTime = System.currentTimeMillis();
		
		try{
			if ( Log.isLoggable( TAG, Log.INFO ) ){
				Log.i( TAG, "start execution." );
			}
			
			if ( Log.isLoggable( TAG, Log.DEBUG ) ){
				Log.d( TAG, format( "params: %s", "TODO" ) );
			}
			// A null start means the first row; a negative start is rejected, otherwise start is
			// the number of rows skipped before reading.
			if(start==null){
			    start=0;
			}else if(start < 0){
                if ( Log.isLoggable( TAG, Log.WARN ) ){
                    Log.w( TAG, "Invalid start parameter." );
                }
                throw new DAOException("Invalid start parameter!");
            }
			// A null limit is allowed and means every row from start onward; zero or a negative
			// limit is rejected before any query runs.
			if(null!=limit && limit <= 0){
			    if ( Log.isLoggable( TAG, Log.WARN ) ){
                    Log.w( TAG, "Invalid limit parameter." );
                }
                throw new DAOException("Invalid limit parameter!");     
			}
			//select
			String[] columns = initializeSelect(fields);
			//where
			SqlQuery sqlSelection = initializeWhere(filter);
			
			String selection= sqlSelection.getQuery();
			// Filter values are bound as strings to the ? placeholders, in the same order as the
			// conditions appear in the WHERE clause.
			String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			//order by
			String orderBy = initializeSort(sort);
			
			//execute query
			if ( Log.isLoggable( TAG, Log.DEBUG ) ){
				Log.d( TAG, format( "columns: %s", Arrays.toString(columns) ) );
				Log.d( TAG, format( "where: %s", selection ) );
				Log.d( TAG, format( "orderBy: %s", orderBy ) );
				 
			}
			
			
			cursor = mDB.query(mTable, columns
					, selection, selectionArgs
					, null, null
					, orderBy);
			// This count covers every row that matches the filter, not just the page, and is
			// reported as the total in the response.
			totalCount = cursor.getCount();
			// Moving past the last row leaves the cursor after the end, so the read loop adds
			// nothing.
			cursor.moveToPosition(start);
			
			List<MoodLogEntity> record = null;
			
			if(null==limit){
				limit = totalCount;
			}
			
			// With a null limit the list capacity equals the total count.
			record = new ArrayList<MoodLogEntity>( limit );
			
			MoodLogEntity entity = null;
			//target datastore -> entity
			try{
				// Stops at whichever comes first: the end of the cursor or limit entities.
				while ( cursor.isAfterLast() == false && record.size() < limit ) {
					
					entity = fetchObject(cursor, fields);
					
					record.add(entity);
					cursor.moveToNext();
		        }
		        
		        cursor.close();
				
			}catch(Throwable e){
				if ( Log.isLoggable( TAG, Log.WARN ) ){
					Log.w( TAG, "can't fetch cursor.", e );
				}
				// Any failure while mapping rows, such as a logType text that names no LogType
				// constant, is wrapped in DAOException; the finally block still closes the cursor.
				throw new DAOException( e );
			}
				
			return new DAOResponseImpl<MoodLogEntity>(totalCount, record);
			
		}finally{
			
			// Runs after success and after every exception, so the cursor is closed and the
			// elapsed time is logged either way.
			if(cursor!=null)
				cursor.close();
			
			if ( Log.isLoggable( TAG, Log.INFO ) ){
				long queryExecutionTime = (System.currentTimeMillis() - startTime);
	          	Log.i( TAG, "execution time [ms]: " + queryExecutionTime );
			}
		}
       
		
	}
	/**
	 * Builds one entity from the cursor's current row. Each property is read only if fields
	 * requests it; an unrequested column or a SQL NULL becomes null. Date, created and lastUpdate
	 * are stored as seconds and multiplied by 1000, so 86400 becomes a Date of 86400000 ms. Live
	 * maps any nonzero integer to true.
	 */
	protected MoodLogEntity fetchObject(Cursor cursor, Fields fields){
		
		return new MoodLogEntityImpl(
				// date
						FieldsUtils.isFieldRequired(MoodLogEntityImpl.DATE, fields) ?
				        (cursor.isNull(cursor.getColumnIndex(MoodLogEntity.DATE))) ? null 
				                : new Date(cursor.getLong(cursor.getColumnIndex(MoodLogEntity.DATE))*1000):null
                , 
                // level                	        
                FieldsUtils.isFieldRequired(MoodLogEntityImpl.LEVEL, fields) ?
                (cursor.isNull(cursor.getColumnIndex(MoodLogEntity.LEVEL))) ? null 
                		: Integer.valueOf(cursor.getInt(cursor.getColumnIndex(MoodLogEntity.LEVEL))):null
                , 
                // note                		
                FieldsUtils.isFieldRequired(MoodLogEntityImpl.NOTE, fields) ?
                (cursor.isNull(cursor.getColumnIndex(MoodLogEntity.NOTE))) ? null 
                		: cursor.getString(cursor.getColumnIndex(MoodLogEntity.NOTE)):null
                ,
                // mood                		
                FieldsUtils.isFieldRequired(MoodLogEntityImpl.MOOD, fields) ?
                (cursor.isNull(cursor.getColumnIndex(MoodLogEntity.MOOD))) ? null 
                        : cursor.getString(cursor.getColumnIndex(MoodLogEntity.MOOD)):null
                ,
                // otherMood                      
                FieldsUtils.isFieldRequired(MoodLogEntityImpl.OTHERMOOD, fields) ?
                (cursor.isNull(cursor.getColumnIndex(MoodLogEntity.OTHERMOOD))) ? null 
                        : cursor.getString(cursor.getColumnIndex(MoodLogEntity.OTHERMOOD)):null
                ,
				//logType
				FieldsUtils.isFieldRequired("logType", fields) ?
				(cursor.isNull(cursor.getColumnIndex("logType"))) ? null 
						: LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType"))) 
						:null
				,
				//created        		
				FieldsUtils.isFieldRequired("created", fields) ?
				(cursor.isNull(cursor.getColumnIndex("created"))) ? null 
						: new Date(cursor.getLong(cursor.getColumnIndex("created"))* 1000):null
				,
				//uniqid        		
				FieldsUtils.isFieldRequired("uniqid", fields) ?
				(cursor.isNull(cursor.getColumnIndex("uniqid"))) ? null 
						: cursor.getString(cursor.getColumnIndex("uniqid")):null
				,
				//live
				FieldsUtils.isFieldRequired("live", fields) ?
				(cursor.isNull(cursor.getColumnIndex("live"))) ? null 
						: cursor.getInt(cursor.getColumnIndex("live")) != 0 
						:null
				,
				//lastUpdate
				FieldsUtils.isFieldRequired("lastUpdate", fields) ?
				(cursor.isNull(cursor.getColumnIndex("lastUpdate"))) ? null 
						: new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000): null);
	}
	//Utils 
	protected String[] initializeSelect(Fields fields) {
		// fetchObject finds each column by name, so the order of this list does not matter to it.
		List<String> select = new LinkedList<String>();
		
		if ( FieldsUtils.isFieldRequired( MoodLogEntityImpl.DATE, fields )) {
			select.add( MoodLogEntity.DATE );
		}
		if ( FieldsUtils.isFieldRequired( MoodLogEntityImpl.LEVEL, fields )) {
			select.add( MoodLogEntity.LEVEL );
		}
		if ( FieldsUtils.isFieldRequired( MoodLogEntityImpl.NOTE, fields )) {
			select.add( MoodLogEntity.NOTE );
		}
		if ( FieldsUtils.isFieldRequired( MoodLogEntityImpl.MOOD, fields )) {
			select.add( MoodLogEntity.MOOD );
		}
		if ( FieldsUtils.isFieldRequired( MoodLogEntityImpl.OTHERMOOD, fields )) {
			select.add( MoodLogEntity.OTHERMOOD );
		}
		if ( FieldsUtils.isFieldRequired( "logType", fields )) {
			// The stored column is type; aliasing it to logType lets fetchObject look it up under
			// the entity's field name.
			select.add( "type AS logType" );
		}
		if ( FieldsUtils.isFieldRequired( "created", fields )) {
			select.add( "created" );
		}
		if ( FieldsUtils.isFieldRequired( "uniqid", fields )) {
			select.add( "uniqid" );
		}
		if ( FieldsUtils.isFieldRequired( "live", fields )) {
			select.add( "live" );
		}
		if ( FieldsUtils.isFieldRequired( "lastUpdate", fields )) {
			select.add( "lastUpdate" );
		}		
		
		
		return select.toArray( new String[select.size()] ); 
	}

	//where utils
	
	protected SqlQuery initializeWhere(MoodLogEntityFilter filter) {
		
		// A null or empty filter yields an empty query with no params, which query() treats as
		// having no WHERE clause.
		String query = "";
		List<Object> params = new LinkedList<Object>();
		if(filter == null || filter.isEmpty())
			return new SqlQuery(query, params);
		
		// Set by each added condition so that later ones are prefixed with AND. Example: uniqid
		// and live both set give "uniqid = ? AND live = ?" with params [the id, "1"].
		boolean not_first = false;
			
		if(null != filter.getUniqid()){
			//add UNIQID
			if(not_first) {
				query += " AND ";
			}
			not_first = true;
			query += "uniqid = ?";
			params.add(String.valueOf(filter.getUniqid()));
					
		}
		if(null != filter.getLive()){
			//add LIVE
			if(not_first) {
				query += " AND ";
			}
			not_first = true;
			query += "live = ?";
			// Booleans are compared as 1 or 0, in line with fetchObject reading live as a nonzero
			// integer.
			params.add(String.valueOf(filter.getLive()?1:0));
						
		}
		if(null != filter.getLastUpdate()){
			//add LASTUPDATE
			if(not_first) {
				query += " AND ";
			}
			not_first = true;
			query += "lastUpdate > ?";
			// Milliseconds are divided down to whole seconds, dropping the remainder, to match the
			// stored values; the comparison is strictly greater than.
			params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
						
		}
		if(null != filter.getDateGreaterThen()){
                //add DATE GREATER THEN
                if(not_first) {
                    query += " AND ";
                }
                not_first = true;
                query += format("%s > ?", MoodLogEntityImpl.DATE);
                params.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000));
                        
        }
		if(null != filter.getDateLessThen()){
            //add DATE LESS THEN
            if(not_first) {
                query += " AND ";
            }
            // Both date bounds are exclusive, so a row whose date equals either bound is left out.
            query += format("%s < ?", MoodLogEntityImpl.DATE);
            params.add(String.valueOf(filter.getDateLessThen().getTime()/1000));
                    
		}
		return new SqlQuery(query, params);
	}

	//order by utils
	protected String initializeSort(Sorts sort) {
		// Joins the sort keys in keySet order into a comma-separated list. A key whose value is
		// the Integer -1 gets DESC, and any other value keeps the default ascending order.
		// Example: date set to -1 followed by level set to 1 gives "date DESC, level". An empty
		// string means no ORDER BY.
		String query = "";
		
		if(sort != null && sort.size() >0){
			boolean first = true;
			
			for(String key : sort.keySet()){
				if(!first)
					query +=", ";
				first = false;
				query += key;
				
				if(sort.get(key) instanceof Integer && sort.get(key).equals(-1)){
					query +=" DESC";
                }       
			}
		}
		return query;
	}
	/**
	 * Pattern for timestamps with milliseconds, shared by every use of parse.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	/**
	 * Returns null instead of throwing when the text does not match the pattern.
	 */
	private static Date parse(String source){
		Date date = null;
		try {
			date = formatter.parse(source);
			
		}catch (ParseException e) {
			
		}
		return date;
	}

}
