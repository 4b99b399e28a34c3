/*
 * Writes mood log entries to one SQLite table on Android. Each public method logs its start and
 * builds ContentValues and/or a parameterized WHERE clause through the protected helpers. It then
 * runs a single SQLiteDatabase call, wraps any failure of that call in DAOException, and logs
 * elapsed milliseconds in a finally block. Dates are written and compared as whole Unix seconds.
 * The database handle and table name are fixed at construction and shared by every call.
 */
package com.lannefen.commons.mood.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.mood.dao.MoodLogEntityManage;
import com.lannefen.commons.mood.entity.MoodEntity;
import com.lannefen.commons.mood.filter.MoodLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteMoodLogEntityManage
	  implements MoodLogEntityManage
{
	public static final String TAG="SQLITE_MANAGE";
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",Locale.ENGLISH);
	
	protected SQLiteDatabase mDB;
	protected String mTable;
	
	public SqliteMoodLogEntityManage( SQLiteDatabase db, String table )
	{
		super();
	
		this.mDB    = db	 ;
		this.mTable = table;
	}
	
	@Override
	public Long insert( MoodEntity entity )
		throws DAOException
	{
		// Start time for the elapsed-time log in finally, which runs on success and on failure
		// alike.
		long time=System.currentTimeMillis();
		try
		{
			if (Log.isLoggable(TAG, Log.INFO))
			{
				Log.i(TAG, "start execution insert.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG))
			{
				Log.d(TAG, "params: " + "TODO");
			}
			// Define the values to insert.
			final ContentValues values = this.initializeInsertQuery(entity);
			// Only the database call sits in this inner try, so an exception while building
			// values, such as from a null entity, propagates without DAOException wrapping.
			// insertOrThrow returns the new row ID, autoboxed to Long.
			try
			{
				// Execute statement.
				return mDB.insertOrThrow(mTable,null,values);
			}
			catch (Throwable throwable)
			{
				if (Log.isLoggable(TAG, Log.WARN))
				{
					Log.w(TAG, "can't initialize statement.", throwable);
				}
				throw new DAOException(throwable);
			}
		}
		finally
		{
			if (Log.isLoggable(TAG, Log.INFO))
			{
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
			}
		}
	}
	
	@Override
	public Integer update( MoodLogEntityFilter filter, MoodEntity entity, Fields fields)
		throws DAOException
	{
		long time=System.currentTimeMillis();
		try
		{
			if (Log.isLoggable(TAG, Log.INFO))
			{
				Log.i(TAG, "start execution update.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG))
			{
				Log.d(TAG, "params: " + "TODO");
			}
			
			// Define the values to update and the selection query.
			final ContentValues values = this.initializeUpdateQuery(entity, fields);
			// A null or empty filter yields an empty selection, which Android's update applies to
			// every row of the table.
			final SqlQuery sqlSelection = this.initializeWhere(filter);
	        final String selection = sqlSelection.getQuery();
	        // Converting to String[] relies on initializeWhere adding only String parameters; any
	        // other element type would throw ArrayStoreException here.
	        final String[]      selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			try
			{
				// Execute statement.
		        return mDB.update(mTable, values, selection, selectionArgs);
			}
			catch (Throwable throwable)
			{
				if (Log.isLoggable(TAG, Log.WARN))
				{
					Log.w(TAG, "can't execute query.", throwable);
				}
				throw new DAOException(throwable);
			}
		}
		finally
		{
			if (Log.isLoggable(TAG, Log.INFO))
			{
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
			}
		}
	}
	
	@Override
	public Integer remove( MoodLogEntityFilter filter )
		throws DAOException
	{
		long time=System.currentTimeMillis();
		try
		{
			if (Log.isLoggable(TAG, Log.INFO))
			{
				Log.i(TAG, "start execution remove.");
			}
			if (Log.isLoggable(TAG, Log.DEBUG))
			{
				Log.d(TAG, "params: " + "TODO");
			}
			// Define the selection query.
			final SqlQuery sqlSelection = this.initializeWhere(filter);
	        // Same filter handling as update: an empty selection makes delete remove every row,
	        // and the returned count says how many.
	        final String selection = sqlSelection.getQuery();
	        final String[]      selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
			try
			{
				// Execute statement.
		        return mDB.delete( mTable, selection, selectionArgs );
			}
			catch (Throwable throwable)
			{
				if (Log.isLoggable(TAG, Log.WARN))
				{
					Log.w(TAG, "can't execute query.", throwable);
				}
				throw new DAOException(throwable);
			}
		}
		finally
		{
			if (Log.isLoggable(TAG, Log.INFO))
			{
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));
			}
		}
	}
	
	
	/**
	 * Only non-null properties are put, so omitted columns get the table default or NULL. The date
	 * becomes whole seconds by integer division: 1700000000999 ms is stored as 1700000000.
	 */
	protected ContentValues initializeInsertQuery( MoodEntity entity)
	{
		final ContentValues values=new ContentValues();
		if (entity.getUniqid() != null)
		{
			values.put("uniqid",entity.getUniqid());
		}
		if (entity.getDate() != null)
		{
			values.put("date",entity.getDate().getTime()/1000 );
		}
		if (entity.getLevel() != null)
		{
			values.put("level",entity.getLevel());
		}
		if (entity.getNote() != null)
		{
			values.put("note",entity.getNote());
		}
		if (entity.getMood() != null)
		{
			values.put("mood",entity.getMood());
		}
		if (entity.getOtherMood() != null)
		{
			values.put("otherMood",entity.getOtherMood());
		}
		return values;
	}
	/**
	 * Initialize the values for update.
	 * 
	 * @param entity the entity.
	 * @param fields the fields.
	 * @return the values to update.
	 */
	protected ContentValues initializeUpdateQuery(MoodEntity entity, Fields fields)
	{
		// Unlike insert, each column selected by fields is written even when the entity value is
		// null, storing NULL. Selecting note with a null note clears it, while unselected columns
		// keep their stored values.
		final ContentValues values=new ContentValues();
		if (FieldsUtils.isFieldRequired("uniqid", fields))
		{
			if ( entity.getUniqid() != null )
			{
				values.put("uniqid",entity.getUniqid());
			}
			else
			{
				values.putNull("uniqid");
			}
		}
		if (FieldsUtils.isFieldRequired("date", fields))
		{
			if ( entity.getDate() != null )
			{
				values.put("date",entity.getDate().getTime()/1000);
			}
			else
			{
				values.putNull("date");
			}
		}
		if (FieldsUtils.isFieldRequired("level", fields))
		{
			if ( entity.getLevel() != null )
			{
				values.put("level",entity.getLevel());
			}
			else
			{
				values.putNull("level");
			}
		}
		if (FieldsUtils.isFieldRequired("note", fields))
		{
			if ( entity.getNote() != null )
			{
				values.put("note",entity.getNote());
			}
			else
			{
				values.putNull("note");
			}
		}
		if (FieldsUtils.isFieldRequired("mood", fields))
		{
			if ( entity.getMood() != null )
			{
				values.put("mood",entity.getMood());
			}
			else
			{
				values.putNull("mood");
			}
		}
		if (FieldsUtils.isFieldRequired("otherMood", fields))
		{
			if ( entity.getOtherMood() != null )
			{
				values.put("otherMood",entity.getOtherMood());
			}
			else
			{
				values.putNull("otherMood");
			}
		}
		// If no column was selected the values stay empty; SQLiteDatabase.update rejects empty
		// values with IllegalArgumentException, which update wraps as DAOException.
		return values;
	}
	
	/**
	 * Initialize query where condition.
	 * 
	 * @param filter the filter.
	 * @return the where clause and its parameters.
	 */
	protected SqlQuery initializeWhere(final MoodLogEntityFilter filter)
	{
	    // Stays empty, with no parameters, for a null or empty filter.
	    String query ="";
	    List<Object> params=new LinkedList<>();
		if (filter != null && ! filter.isEmpty())
		{
			// Criteria are appended in fixed order (uniqid, live, lastUpdate, lower date, upper
			// date) joined by AND, with one String parameter per ?. For example, live=true with an
			// upper date of 1700000000000 ms gives "live = ? AND date < ?" with params "1" and
			// "1700000000".
			boolean not_first=false;
			if (filter.getUniqid() != null)
			{
				if (not_first)
				{
					query+= " AND ";
				}
				not_first=true;
				query+= "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null)
			{
				if (not_first)
				{
					query+= " AND ";
				}
				not_first=true;
				query+= "live = ?";
				params.add((filter.getLive()?"1":"0"));
			}
			if (filter.getLastUpdate() != null)
			{
				if (not_first)
				{
					query+= " AND ";
				}
				not_first=true;
				// Strict lower bound in seconds: a row updated exactly at that second is excluded.
				query+= "lastUpdate > ?";
				params.add(String.valueOf(filter.getLastUpdate().getTime()/1000));
			}
			if (filter.getDateGreaterThen() != null)
			{
				if (not_first)
				{
					query+= " AND ";
				}
				not_first=true;
				query+= "date > ?";
				params.add(String.valueOf(filter.getDateGreaterThen().getTime()/1000));
			}
			// Both date bounds are exclusive, so a row dated exactly at either bound is not
			// selected.
			if (filter.getDateLessThen() != null)
			{
				if (not_first)
				{
					query+= " AND ";
				}
				query+= "date < ?";
				params.add(String.valueOf(filter.getDateLessThen().getTime()/1000));
			}
		}
		return new SqlQuery(query,params);
	}
}
