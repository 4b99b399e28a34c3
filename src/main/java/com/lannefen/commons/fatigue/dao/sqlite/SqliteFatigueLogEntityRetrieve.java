/*
 * Reads fatigue log rows from one SQLite table into FatigueLogEntity objects, with paging, a
 * chosen set of fields, sorting and a filter. retrieve checks start and limit, builds the column
 * list, where clause and order string through the helpers, and runs one query. It counts every
 * matched row, moves to start, and copies up to limit rows through fetchObject into the response
 * together with that total. The same fields value drives both the selected columns and the columns
 * fetchObject reads, so the two must stay in step. Stored seconds come back as Dates with
 * whole-second precision.
 */
package com.lannefen.commons.fatigue.dao.sqlite;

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
import com.lannefen.commons.fatigue.dao.FatigueLogEntityRetrieve;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.fatigue.filter.FatigueLogEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SqliteFatigueLogEntityRetrieve implements FatigueLogEntityRetrieve{

	protected SQLiteDatabase mDB;
	protected String mTable;
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
	public static final String TAG = "SQLITE_RETRIEVE";
	
	public SqliteFatigueLogEntityRetrieve(final SQLiteDatabase db, final String table){
		this.mDB = db;
		this.mTable = table;
	}
	
	/**
	 * Returns one page of rows plus the total number of matching rows, which can be larger than
	 * the page. start is a zero-based row offset and must not be negative; limit must be positive,
	 * and null means no limit. Invalid paging throws DAOException before any query runs.
	 */
	@Override
	public DAOResponse<FatigueLogEntity> retrieve(final Integer start, Integer limit, final Fields fields,
					final Sorts sort, final FatigueLogEntityFilter filter)
	throws DAOException{
		long execStart = System.currentTimeMillis();
		if (Log.isLoggable(TAG, Log.INFO)) {
			 Log.i(TAG, "start execution.");
		}
                
		Cursor mCursor = null;
		try{
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "params: TODO");
			}
			
			if(Objects.nonNull(start) && start < 0){
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid start parameter.");
				}
				throw new DAOException("Invalid start parameter!");
			}
			if(Objects.nonNull(limit) && limit <= 0){
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "Invalid limit parameter.");
				}
				throw new DAOException("Invalid limit parameter!");
			}
			
			String[] columns = initializeSelect(fields);
			SqlQuery clause = initializeWhere(filter);
			String selection = clause.getQuery();
			String[] selectionArgs = clause.getParams().toArray(new String[clause.getParams().size()]);
			String sortOrder = initializeSort(sort);
			
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				 Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
				 Log.d(TAG, String.format("where: %s", selection));
				 Log.d(TAG, String.format("orderBy: %s", sortOrder));
			}
			mCursor = mDB.query(this.mTable, columns, selection, selectionArgs, null, null, sortOrder);
			// The total counts every matched row before paging.
			int totalCount = mCursor.getCount();
                      
                        // If start is at or past the row count, the cursor ends up after the last
                        // row and nothing is read. For example, start 10 and limit 5 over 12 rows
                        // return the rows at positions 10 and 11, with a total of 12.
                        mCursor.moveToPosition(Objects.isNull(start) ? 0 : start);
			if(Objects.isNull(limit)){
				// totalCount is at least the number of rows left after start, so a null limit
				// reads them all.
				limit = totalCount;
			}
			List<FatigueLogEntity> subList = new ArrayList<>(limit);
			try{
                            // Reading begins at the row given by start, or at the first row when
                            // start is null.
                            while (mCursor.isAfterLast() == false && subList.size()<limit) {
                                   subList.add( fetchObject(mCursor, fields));
				mCursor.moveToNext();
			}
			mCursor.close();
			return new DAOResponseImpl<>(totalCount, subList);
			}catch(Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, "can't fetch cursor.", e);
				}
				throw new DAOException(e);
			}
		}finally{
			if (mCursor != null) {
				mCursor.close();
			}
			if (Log.isLoggable(TAG, Log.INFO)) {
				Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - execStart));
			}
		}
	}
	/**
	 * Builds an entity from the cursor's current row. Each value is null when its field was not
	 * requested or its column holds NULL. Seconds are multiplied by 1000 to make Dates, live is
	 * true for any non-zero integer, and logType is looked up by enum constant name. The
	 * constructor arguments are positional, so their order matters.
	 */
	protected FatigueLogEntity fetchObject(final Cursor cursor, final Fields fields){
		return new FatigueLogEntityImpl(
			FieldsUtils.isFieldRequired("date", fields) ? cursor.isNull(cursor.getColumnIndex("date")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("date")) * 1000) : null,
			FieldsUtils.isFieldRequired("level", fields) ? cursor.isNull(cursor.getColumnIndex("level")) ? null : cursor.getInt(cursor.getColumnIndex("level")) : null, 
			FieldsUtils.isFieldRequired("note", fields) ? cursor.isNull(cursor.getColumnIndex("note")) ? null : cursor.getString(cursor.getColumnIndex("note")) : null,
			FieldsUtils.isFieldRequired("logType", fields) ? cursor.isNull(cursor.getColumnIndex("logType")) ? null : LogType.valueOf(cursor.getString(cursor.getColumnIndex("logType"))) : null,
			FieldsUtils.isFieldRequired("created", fields) ? cursor.isNull(cursor.getColumnIndex("created")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("created")) * 1000) : null,
			FieldsUtils.isFieldRequired("uniqid", fields) ? cursor.isNull(cursor.getColumnIndex("uniqid")) ? null : cursor.getString(cursor.getColumnIndex("uniqid")) : null,
			FieldsUtils.isFieldRequired("live", fields) ? cursor.isNull(cursor.getColumnIndex("live")) ? null : cursor.getInt(cursor.getColumnIndex("live")) != 0 : null,
			FieldsUtils.isFieldRequired("lastUpdate", fields) ? cursor.isNull(cursor.getColumnIndex("lastUpdate")) ? null : new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate")) * 1000) : null
                    );
	}
	
	/**
	 * Selects the type column under the alias logType, which is the column name fetchObject reads.
	 */
	protected String[] initializeSelect(final Fields fields){
		List<String> select = new LinkedList<>(); 
		if (FieldsUtils.isFieldRequired("date", fields)) {
            select.add("date");
        }
		if (FieldsUtils.isFieldRequired("level", fields)) {
            select.add("level");
        }
		if (FieldsUtils.isFieldRequired("note", fields)) {
            select.add("note");
        }
		if (FieldsUtils.isFieldRequired("logType", fields)) {
            select.add("type AS logType");
        }
		if (FieldsUtils.isFieldRequired("created", fields)) {
            select.add("created");
        }
		if (FieldsUtils.isFieldRequired("uniqid", fields)) {
            select.add("uniqid");
        }
		if (FieldsUtils.isFieldRequired("live", fields)) {
            select.add("live");
        }
		if (FieldsUtils.isFieldRequired("lastUpdate", fields)) {
            select.add("lastUpdate");
        }
		return select.toArray(new String[select.size()]);
	}
	
	/**
	 * Builds the same AND-joined clause as the manage class, with the same condition order and
	 * string parameters. A date lower bound of 2,500 ms becomes "date > ?" bound to "2".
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
                params.add(String.valueOf(filter.getLive() ? 1:0 ));
            }

            if(Objects.nonNull(filter.getLastUpdate())){
                if(not_first){
                    query+=" AND ";
                }
                not_first = true;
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
                query+="date < ?";
                params.add(String.valueOf(filter.getDateLessThen().getTime() / 1000));
            }
        }
                
		return new SqlQuery(query, params);
	}
	
	/**
	 * Joins the sort keys in the order the key set yields them. A key whose value is the Integer
	 * -1 sorts descending, and any other value leaves ascending order. For example, date mapped to
	 * -1 and level to 1 give "date DESC, level". Keys are copied into the ORDER BY text as
	 * written, so they must name selected columns or aliases. A null or empty sort returns an
	 * empty string, which adds no ordering.
	 */
	protected String initializeSort(final Sorts sort){
		String query = "";
		if (Objects.nonNull(sort) && sort.size() > 0){
			boolean first = true;
			for (String key : sort.keySet()){
				if (!first) {
                    query += ", ";
                }
				first = false;
				query += key;
				if (sort.get(key) instanceof Integer && sort.get(key).equals(-1)) {
                    query += " DESC";
                }
			}
		}
		return query;
	}
	private static Date parse(final String date){
		Date result = null;
		try{
			result = formatter.parse(date);
		}catch(ParseException ex){
		}
		return result;
	}
}
