/*
 * Reads user-profile rows from one SQLite table on Android and turns them into UserInfoEntity
 * objects, with paging, column choice, filtering and ordering. retrieve gets the column list from
 * initializeSelect, the WHERE text and its string arguments from initializeWhere and the ORDER BY
 * text from initializeSort, then runs a single query on the database and table given to the
 * constructor. It walks the cursor from the start row, converting each row with fetchObject.
 * initializeSelect and fetchObject test the same field names, so a column is read only when it was
 * also selected. Text dates pass through parse and its shared static formatter, while lastUpdate
 * is kept as whole seconds.
 */
package com.lannefen.commons.user.dao.sqlite;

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
import com.lannefen.commons.user.dao.UserInfoEntityRetrieve;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;
import com.lannefen.commons.user.filter.UserInfoEntityFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

///CLOVER:OFF
public class SqliteUserInfoEntityRetrieve implements UserInfoEntityRetrieve
{
    //TODO externalize datetime pattern
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    
    /**
     * Each log call is guarded by Log.isLoggable on this tag, so message strings are not built
     * when that level is off.
     */
    public static final String TAG = "SQLITE_RETRIEVE";
    
    /**
     * The class only queries through mDB and never closes it, so the caller owns the database's
     * lifetime.
     */
    protected SQLiteDatabase mDB;
    protected String mTable;
    
    /**
     * Both references are stored without checks; a null database fails only when retrieve reaches
     * the query.
     */
    public SqliteUserInfoEntityRetrieve(SQLiteDatabase db, String table)
    {
        mDB = db;
        mTable = table;
    }
    
    /**
     * Returns at most limit rows, starting from the matching row at offset start, together with the count of
     * all rows that match the filter. A null start becomes 0 and a null limit means every matching
     * row. A negative start or a limit of zero or less throws DAOException before any query runs.
     */
    @Override
    public DAOResponse<UserInfoEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, UserInfoEntityFilter filter) throws DAOException 
    {
        // Stays null until the query returns, which lets the finally block tell whether there is a
        // cursor to close.
        Cursor cursor = null;
        
        // Timing covers validation, query and fetch, and is logged in finally, so failing calls
        // are timed too.
        long time = System.currentTimeMillis();
        try
        {
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution.");
            
            if (Log.isLoggable(TAG, Log.DEBUG))
            {
                Log.d(TAG, "params: TODO");
            }
            
            start = start != null ? start : 0;
            // Rejecting a negative start here means moveToPosition is never asked for a row before
            // the first.
            if (start != null && start < 0) 
            {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid start parameter.");
                throw new DAOException("Invalid start parameter!");
            }
            // A null limit passes this check and is replaced by the total row count after the
            // query.
            if (limit != null && limit <= 0) 
            {
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "Invalid limit parameter.");
                throw new DAOException("Invalid limit parameter!");
            }
            String[] columns = initializeSelect(fields);
            SqlQuery sqlSelection = initializeWhere(filter);
            String selection = sqlSelection.getQuery();
            // SQLiteDatabase.query binds selection arguments as strings; this copy into a String
            // array works because initializeWhere adds only String values.
            String[] selectionArgs = sqlSelection.getParams().toArray(new String[sqlSelection.getParams().size()]);
            String orderBy = initializeSort(sorts);
            
            if (Log.isLoggable(TAG, Log.DEBUG)) 
            {
                Log.d(TAG, String.format("columns: %s", Arrays.toString(columns)));
                Log.d(TAG, String.format("where: %s", selection));
                Log.d(TAG, String.format("orderBy: %s", orderBy));
            }
            // No GROUP BY or HAVING is used. Android's query builder leaves out the WHERE and
            // ORDER BY clauses when their text is empty, and selects every column when the columns
            // array is empty.
            cursor = mDB.query(mTable, columns, selection, selectionArgs, null, null, orderBy);
        
            // get number of record
            int totalCount = cursor.getCount();
                
            // On an empty result, or a start past the last row, this finds no row, and isAfterLast
            // is already true, so the loop adds nothing and the list stays empty.
            cursor.moveToPosition(start);
            
            // get up to limit records from the start one
            limit = limit != null ? limit : totalCount;
            // The limit doubles as the list's starting capacity; with a null limit and no matching
            // rows it becomes 0, which is a valid capacity. Example: 25 matching rows, start 20,
            // limit 10 gives totalCount 25, the loop reads rows 20 to 24 and stops at isAfterLast,
            // so 5 entities come back with a count of 25.
            ArrayList<UserInfoEntity> record = new ArrayList<UserInfoEntity>(limit);
            try
            {
                // Stops at whichever comes first, the end of the cursor or limit entities
                // collected.
                while (!cursor.isAfterLast() && record.size() < limit) 
                {
                    // add user info to list
                    record.add(fetchObject(cursor, fields));
                    // Moving past the last row makes isAfterLast true, which ends the loop.
                    cursor.moveToNext();
                }
                cursor.close();
                DAOResponse<UserInfoEntity> ro = new DAOResponseImpl<>(totalCount, record);
                return ro;
            }
            catch (Throwable e) 
            {
                // Any failure while reading rows, including runtime errors from the cursor, is
                // logged and rewrapped, so callers only see DAOException.
                if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't fetch cursor.", e);
                throw new DAOException(e);
            }
        }
        finally
        {
            // Also closes the cursor when reading rows or building the response throws.
            if (cursor != null) {
                cursor.close();
            }
            // Runs on success and failure alike, so every call logs its elapsed time.
            if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis() - time));    
        }
    }
    
    /**
     * Builds one entity from the cursor's current row, passing values in the order of
     * UserInfoEntityImpl's constructor arguments. A field that is not required comes through as
     * null, and so does a SQL NULL. Integer flags become booleans by testing for nonzero.
     * birthdate and diagnoseddate are text read through parse. lastUpdate is stored in seconds and
     * multiplied by 1000 for Date, so a stored 90 becomes 90000 ms. Each required name must also
     * be a column of the cursor, which holds because initializeSelect tests the same names.
     */
    protected UserInfoEntity fetchObject(Cursor cursor, Fields fields) 
    {
        UserInfoEntity userInfo = new UserInfoEntityImpl
        (
            FieldsUtils.isFieldRequired("uid", fields)?(cursor.isNull(cursor.getColumnIndex("uid"))?null:cursor.getInt(cursor.getColumnIndex("uid"))):null,
            FieldsUtils.isFieldRequired("username", fields)?(cursor.isNull(cursor.getColumnIndex("username"))?null:cursor.getString(cursor.getColumnIndex("username"))):null,
            FieldsUtils.isFieldRequired("firstname", fields)?(cursor.isNull(cursor.getColumnIndex("firstname"))?null:cursor.getString(cursor.getColumnIndex("firstname"))):null,
            FieldsUtils.isFieldRequired("lastname", fields)?(cursor.isNull(cursor.getColumnIndex("lastname"))?null:cursor.getString(cursor.getColumnIndex("lastname"))):null,
            FieldsUtils.isFieldRequired("birthdate", fields)?(cursor.isNull(cursor.getColumnIndex("birthdate"))?null:parse(cursor.getString(cursor.getColumnIndex("birthdate")))):null,
            FieldsUtils.isFieldRequired("gender", fields)?(cursor.isNull(cursor.getColumnIndex("gender"))?null:cursor.getString(cursor.getColumnIndex("gender"))):null,
            FieldsUtils.isFieldRequired("weight", fields)?(cursor.isNull(cursor.getColumnIndex("weight"))?null:cursor.getDouble(cursor.getColumnIndex("weight"))):null,
            FieldsUtils.isFieldRequired("weight_unit", fields)?(cursor.isNull(cursor.getColumnIndex("weight_unit"))?null:cursor.getString(cursor.getColumnIndex("weight_unit"))):null,
            FieldsUtils.isFieldRequired("height", fields)?(cursor.isNull(cursor.getColumnIndex("height"))?null:cursor.getDouble(cursor.getColumnIndex("height"))):null,
            FieldsUtils.isFieldRequired("height_unit", fields)?(cursor.isNull(cursor.getColumnIndex("height_unit"))?null:cursor.getString(cursor.getColumnIndex("height_unit"))):null,
            FieldsUtils.isFieldRequired("email", fields)?(cursor.isNull(cursor.getColumnIndex("email"))?null:cursor.getString(cursor.getColumnIndex("email"))):null,
            FieldsUtils.isFieldRequired("diagnosis", fields)?(cursor.isNull(cursor.getColumnIndex("diagnosis"))?null:cursor.getString(cursor.getColumnIndex("diagnosis"))):null,
            FieldsUtils.isFieldRequired("diagnosed_other", fields)?(cursor.isNull(cursor.getColumnIndex("diagnosed_other"))?null:cursor.getString(cursor.getColumnIndex("diagnosed_other"))):null,
            FieldsUtils.isFieldRequired("diagnoseddate", fields)?(cursor.isNull(cursor.getColumnIndex("diagnoseddate"))?null:parse(cursor.getString(cursor.getColumnIndex("diagnoseddate")))):null,
            FieldsUtils.isFieldRequired("ethnicity", fields)?(cursor.isNull(cursor.getColumnIndex("ethnicity"))?null:cursor.getString(cursor.getColumnIndex("ethnicity"))):null,
            FieldsUtils.isFieldRequired("religious_affiliation", fields)?(cursor.isNull(cursor.getColumnIndex("religious_affiliation"))?null:cursor.getString(cursor.getColumnIndex("religious_affiliation"))):null,
            FieldsUtils.isFieldRequired("street", fields)?(cursor.isNull(cursor.getColumnIndex("street"))?null:cursor.getString(cursor.getColumnIndex("street"))):null,
            FieldsUtils.isFieldRequired("city", fields)?(cursor.isNull(cursor.getColumnIndex("city"))?null:cursor.getString(cursor.getColumnIndex("city"))):null,
            FieldsUtils.isFieldRequired("zip", fields)?(cursor.isNull(cursor.getColumnIndex("zip"))?null:cursor.getString(cursor.getColumnIndex("zip"))):null,
            FieldsUtils.isFieldRequired("state", fields)?(cursor.isNull(cursor.getColumnIndex("state"))?null:cursor.getString(cursor.getColumnIndex("state"))):null,
            FieldsUtils.isFieldRequired("country", fields)?(cursor.isNull(cursor.getColumnIndex("country"))?null:cursor.getString(cursor.getColumnIndex("country"))):null,
            FieldsUtils.isFieldRequired("phone", fields)?(cursor.isNull(cursor.getColumnIndex("phone"))?null:cursor.getString(cursor.getColumnIndex("phone"))):null,
            FieldsUtils.isFieldRequired("share_to_doctor", fields)?(cursor.isNull(cursor.getColumnIndex("share_to_doctor"))?null:cursor.getInt(cursor.getColumnIndex("share_to_doctor"))!=0):null,
            FieldsUtils.isFieldRequired("meds_survey", fields)?(cursor.isNull(cursor.getColumnIndex("meds_survey"))?null:cursor.getString(cursor.getColumnIndex("meds_survey"))):null,
            FieldsUtils.isFieldRequired("email_notification", fields)?(cursor.isNull(cursor.getColumnIndex("email_notification"))?null:cursor.getString(cursor.getColumnIndex("email_notification"))):null,
            FieldsUtils.isFieldRequired("features", fields)?(cursor.isNull(cursor.getColumnIndex("features"))?null:cursor.getString(cursor.getColumnIndex("features"))):null,
            FieldsUtils.isFieldRequired("uniqid", fields)?(cursor.isNull(cursor.getColumnIndex("uniqid"))?null:cursor.getString(cursor.getColumnIndex("uniqid"))):null,
            FieldsUtils.isFieldRequired("live", fields)?(cursor.isNull(cursor.getColumnIndex("live"))?null:cursor.getInt(cursor.getColumnIndex("live"))!=0):null,
            FieldsUtils.isFieldRequired("lastUpdate", fields)?(cursor.isNull(cursor.getColumnIndex("lastUpdate"))?null:new Date(cursor.getLong(cursor.getColumnIndex("lastUpdate"))*1000)):null
        );
        // The caller moves the cursor; this method reads only the current row and never moves it.
        return userInfo;
    }
    
    /**
     * Produces the column list in a fixed order, adding each field that FieldsUtils reports as
     * required. If none is required the array is empty, and the query then returns every column.
     */
    protected String[] initializeSelect(Fields fields) 
    {
        List<String> select = new LinkedList<String>();
        if (FieldsUtils.isFieldRequired("uid", fields)) select.add("uid");
        if (FieldsUtils.isFieldRequired("username", fields)) select.add("username");
        if (FieldsUtils.isFieldRequired("firstname", fields)) select.add("firstname");
        if (FieldsUtils.isFieldRequired("lastname", fields)) select.add("lastname");
        if (FieldsUtils.isFieldRequired("birthdate", fields)) select.add("birthdate");
        if (FieldsUtils.isFieldRequired("gender", fields)) select.add("gender");
        if (FieldsUtils.isFieldRequired("weight", fields)) select.add("weight");
        if (FieldsUtils.isFieldRequired("weight_unit", fields)) select.add("weight_unit");
        if (FieldsUtils.isFieldRequired("height", fields)) select.add("height");
        if (FieldsUtils.isFieldRequired("height_unit", fields)) select.add("height_unit");
        if (FieldsUtils.isFieldRequired("email", fields)) select.add("email");
        if (FieldsUtils.isFieldRequired("diagnosis", fields)) select.add("diagnosis");
        if (FieldsUtils.isFieldRequired("diagnosed_other", fields)) select.add("diagnosed_other");
        if (FieldsUtils.isFieldRequired("diagnoseddate", fields)) select.add("diagnoseddate");
        if (FieldsUtils.isFieldRequired("ethnicity", fields)) select.add("ethnicity");
        if (FieldsUtils.isFieldRequired("religious_affiliation", fields)) select.add("religious_affiliation");
        if (FieldsUtils.isFieldRequired("street", fields)) select.add("street");
        if (FieldsUtils.isFieldRequired("city", fields)) select.add("city");
        if (FieldsUtils.isFieldRequired("zip", fields)) select.add("zip");
        if (FieldsUtils.isFieldRequired("state", fields)) select.add("state");
        if (FieldsUtils.isFieldRequired("country", fields)) select.add("country");
        if (FieldsUtils.isFieldRequired("phone", fields)) select.add("phone");
        if (FieldsUtils.isFieldRequired("share_to_doctor", fields)) select.add("share_to_doctor");
        if (FieldsUtils.isFieldRequired("meds_survey", fields)) select.add("meds_survey");
        if (FieldsUtils.isFieldRequired("email_notification", fields)) select.add("email_notification");
        if (FieldsUtils.isFieldRequired("features", fields)) select.add("features");
        if (FieldsUtils.isFieldRequired("uniqid", fields)) select.add("uniqid");
        if (FieldsUtils.isFieldRequired("live", fields)) select.add("live");
        if (FieldsUtils.isFieldRequired("lastUpdate", fields)) select.add("lastUpdate");
        
        // The typed array form is what SQLiteDatabase.query takes as its columns argument.
        return select.toArray(new String[select.size()]);
    }
    
    /**
     * Joins the filter's set conditions with AND, using ? placeholders and adding one string
     * parameter per condition. A null or empty filter gives empty text and no parameters, so no
     * WHERE clause is applied. Example: uniqid "abc" and live true give "uniqid = ? AND live = ?"
     * with parameters "abc" and "1".
     */
    protected SqlQuery initializeWhere(UserInfoEntityFilter filter) 
    {
        String query = "";
        List<Object> params = new LinkedList<Object>();
        
        if (filter != null && !filter.isEmpty()) 
        {
            // Tracks whether a condition has already been written, so that AND goes only between
            // conditions.
            boolean not_first = false;
            if (filter.getUniqid() != null) 
            {
                if (not_first) 
                {
                    query += " AND ";
                }
                not_first = true;
                query += "uniqid = ?";
                // The uniqid value is bound through String.valueOf, since every selection argument
                // must be text.
                params.add(String.valueOf(filter.getUniqid()));
            }
            if (filter.getLive() != null) 
            {
                if (not_first) 
                {
                    query += " AND ";
                }
                not_first = true;
            
                query += "live = ?";
                // true is bound as 1 and false as 0, matching fetchObject, which reads live as a
                // nonzero integer.
                params.add(String.valueOf(filter.getLive()?1:0));
            }
            
            if (filter.getLastUpdate() != null)
            {
                if (not_first)
                {
                    query += " AND ";
                }
                query += "lastUpdate > ?";
                // Milliseconds are cut down to whole seconds, the same unit fetchObject multiplies
                // by 1000. The test is strictly greater: a filter Date at 5999 ms binds 5, so a
                // row with lastUpdate 5 is left out and one with 6 is kept.
                params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
            }
        }
        return new SqlQuery(query, params);
    }

    /**
     * Joins the sort keys with commas in the order the Sorts key set iterates. Only an Integer
     * value of -1 adds DESC; any other value leaves SQLite's default ascending order. Example:
     * lastname mapped to 1 and uid mapped to -1 give "lastname, uid DESC". Null or empty sorts
     * give an empty string, so no ORDER BY is applied.
     */
    protected String initializeSort(Sorts sort) 
    {
        String query = "";
        
        if (sort != null && sort.size() > 0) 
        {
            boolean first = true;
            
            for (String key : sort.keySet()) 
            {
                if (!first) 
                {
                    query += ", ";
                }
                first = false;
                
                // Keys go into the SQL text as they are, not as bound parameters, so each must be
                // a column name or expression SQLite accepts.
                query += key;
                
                if ((sort.get(key) instanceof Integer) && (sort.get(key).equals(-1))) 
                {
                    query += " DESC";
                }
            }    
        }
        return query;
    }
    
    /**
     * Turns stored date text into a Date using the shared pattern, with milliseconds and a literal
     * T between date and time.
     */
    private static Date parse(final String value) 
    {
        Date date = null;
        try 
        {
            // formatter is a single shared static SimpleDateFormat and is lenient by default, so
            // some out-of-range values are rolled over rather than rejected. The analytics sampler
            // reads on its own thread, so the parse holds the formatter.
            synchronized (formatter) {
                date = formatter.parse(value);
            }
        } 
        catch (ParseException e) 
        {
            // do nothing
        }
        // A ParseException is swallowed, so an unparseable value yields null, the same as a SQL
        // NULL.
        return date;
    }
}
///CLOVER:ON
