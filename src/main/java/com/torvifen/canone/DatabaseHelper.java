/*
 * Defines the agent's SQLite schema: a log table and a navigation table, with column names exposed
 * as constants for the code that reads and writes them. SQLiteOpenHelper calls onCreate once, when
 * the database file is first opened, and onUpgrade when the version passed in is higher than the
 * stored one.
 */
package com.torvifen.canone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.torvifen.lib.logger.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
    
    /*****
     * Database definition.
     ****/
    public static final class LogTableDBColumns implements BaseColumns {
        /**
         * Utility class containing constants values.
         * Do not instantiate objects of this class.
         */
        private LogTableDBColumns () {
            throw new UnsupportedOperationException("This class is non-instantiable");
        }
        public static final String TABLE_NAME = "log_table";
        public static final String ID = "id";
        public static final String TIME = "time";
        public static final String SESSION_ID = "session_id";
        public static final String FIELDS = "fields";
        public static final String NAVIGATION = "navigation";
    }
    
    /**
     * Column names for navigation rows. Every column here is declared NOT NULL in onCreate.
     */
    public static final class NavigationTableDBColumns implements BaseColumns {

        private NavigationTableDBColumns () {
            throw new UnsupportedOperationException("This class is non-instantiable");
        }
        public static final String TABLE_NAME = "navigation_table";
        public static final String TYPE = "type";
        public static final String LABEL = "label";
        public static final String TIME = "time";
        public static final String SESSION_ID = "session_id";
    }
    
    /*****
     * Constructors.
     ****/
    public DatabaseHelper(Context context, String name, int version) {
        // Passing a null cursor factory makes SQLite use its default cursors.
        super(context, name, null, version);
    }

    /*****
     * Database Helpers.
     ****/
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            Logger.e(Constants.LOG_TAG, "db cannot be null");
            throw new IllegalArgumentException("db cannot be null");
        }   else {
            // Produces "CREATE TABLE log_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT
            // UNIQUE NOT NULL, time INTEGER NOT NULL, session_id TEXT NOT NULL, fields TEXT,
            // navigation TEXT);". Inserting a duplicate id fails the UNIQUE constraint.
            String createLogTable = String.format("CREATE TABLE %s (" +
                    "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "%s TEXT UNIQUE NOT NULL, " +
                    "%s INTEGER NOT NULL, " +
                    "%s TEXT NOT NULL, " +
                    "%s TEXT, " +
                    "%s TEXT);",
                    LogTableDBColumns.TABLE_NAME,
                    LogTableDBColumns._ID,
                    LogTableDBColumns.ID,
                    LogTableDBColumns.TIME,
                    LogTableDBColumns.SESSION_ID,
                    LogTableDBColumns.FIELDS,
                    LogTableDBColumns.NAVIGATION);
            
            db.execSQL(createLogTable);
            
            // Here only the _id column is generated. type, label, time and session_id must all be
            // supplied on every insert.
            String createNavigationTable = String.format("CREATE TABLE %s (" +
            		"%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
            		"%s TEXT NOT NULL, " +
            		"%s TEXT NOT NULL, " +
            		"%s INTEGER NOT NULL, " +
            		"%s TEXT NOT NULL);",
            		NavigationTableDBColumns.TABLE_NAME,
            		NavigationTableDBColumns._ID,
            		NavigationTableDBColumns.TYPE,
            		NavigationTableDBColumns.LABEL,
            		NavigationTableDBColumns.TIME,
            		NavigationTableDBColumns.SESSION_ID);
            
            db.execSQL(createNavigationTable);
        }
    }

    /**
     * Raising DATA_BASE_VERSION runs this empty body, so existing tables keep their current
     * columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        // At the moment it's not necessary to take in account database's version change
    }

}
