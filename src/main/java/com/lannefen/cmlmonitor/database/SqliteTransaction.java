package com.lannefen.cmlmonitor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SqliteTransaction is an handler which provide all utils to run a transaction on a DataBase.
 * Every transaction has an database instance, a query (which could be an insert, update or delete statement)
 * a commit statement or an abort statement.
 * We can use this handler instance to execute, commit or abort with the same record
 * To execute a statement use executeStatement.
 */
public class SqliteTransaction {
    private static final String TAG = "SqliteTransaction";
    private final Context tCtx;
    private SqliteDatabase databaseHelper;
    private SQLiteDatabase db;

    /**
     * Create a SqliteTransaction instance, open a database with the passed context
     * and create or open a database writable instance.
     *
     * @param ctx
     */
    public SqliteTransaction(Context ctx) {
        // The helper and the connection come from shared singletons, so every transaction in the
        // process goes through the same DatabaseConnection.
        this.tCtx = ctx;
        this.databaseHelper = SqliteDatabase.getInstance(this.tCtx);
        // db stays open until commitAndClose or abortAndClose is called; each instance must end
        // with exactly one of them.
        this.db = DatabaseConnection.getInstance().openDatabase(this.databaseHelper);
    }

    /**
     * Close the db instance in a safe way and commit all the backend transaction.
     */
    public void commitAndClose() {
        // The flag true asks DatabaseConnection to commit before closing; abortAndClose passes
        // false.
        DatabaseConnection.getInstance().closeDatabase(db, true);
    }

    /**
     * Close the db instance without committing.
     * All the backend transaction which have not been committed will be rolled back
     * or not applied.
     */
    public void abortAndClose() {
        DatabaseConnection.getInstance().closeDatabase(db, false);
    }

    /**
     * Compile and exec the passed sql statement (execute the passed string).
     *
     * @param sql is a string/statement in the sql dialect supported by the database (is executed)
     */
    public void executeStatement(String sql) throws SQLException {
        // A new statement is compiled on every call and never closed here; rows returned by a
        // query are ignored.
        SQLiteStatement statement = db.compileStatement(sql);
        statement.execute();
    }

    /**
     * Execute the statement passed as a parameter (a string). The result (if exist) is an array of key values.
     * Every array elements is an hash map instance. This solution is just an alternative to using the
     * execut statement.
     *
     * @param sql
     * @return
     */
    public List<HashMap<String, Object>> executeStatementAndReadArray(String sql) {
        // Stays null when the query returns no rows, so callers must check for null rather than an
        // empty list.
        List<HashMap<String, Object>> returnedArray = null;
        SQLiteCursor records = (SQLiteCursor) db.rawQuery(sql, null);
        if (records.moveToFirst()) {
            int i;
            returnedArray = new ArrayList<HashMap<String, Object>>();
            int numberOfColumns = records.getColumnCount();
            do {
                // Sized to the column count, since each row gets exactly one entry per column.
                HashMap<String, Object> rowMap = new HashMap<String, Object>(numberOfColumns);
                for (i = 0; i < numberOfColumns; i++) {
                    String columnName = records.getColumnName(i);
                    String columnStringValue;
                    // Every column is read as a String, so numbers arrive as text (an integer 5
                    // becomes "5") and SQL NULL becomes a null entry.
                    columnStringValue = records.getString(i);
                    // Duplicate column names in the result (e.g. from a join) overwrite each
                    // other; the last column wins.
                    rowMap.put(columnName, columnStringValue);
                }
                returnedArray.add(rowMap);
            } while (records.moveToNext());
        }

        if (records != null && !records.isClosed()) {
            records.close();
        }
        return returnedArray;
    }

    /**
     * Execute the statement passed as a parameter (a string). Use the result to read the integer
     * column.
     *
     * @param sql is a string with the statement to execute
     * @return is an integer (Java instance) not null or null
     */
    public Integer executeStatemendAndReadInteger(String sql) {
        Integer result = null;
        // Only the first column of the first row is read; any further rows or columns are ignored.
        SQLiteCursor records = (SQLiteCursor) db.rawQuery(sql, null);

        if (records.moveToFirst()) {
            // getInt turns a SQL NULL into 0, so a null result here only means that no row came
            // back.
            result = records.getInt(0);
        }

        if (records != null && !records.isClosed()) {
            records.close();
        }

        return result;
    }

    /**
     * Execute the statement passed as a parameter (a string). The result is returned as a Cursor.
     * The cursor will remain valid.
     *
     * @param sql a String with the sql query (or statement) as Java string
     * @return a SQLiteCursor which points to '-1'
     */
    public SQLiteCursor executeStatementAndReadCursor(String sql) {
        // The caller owns the returned cursor and must close it; it stays usable only while db is
        // open.
        SQLiteCursor records = (SQLiteCursor) db.rawQuery(sql, null);
        return records;
    }

    /**
     * Insert a single row into a database instance using the ContentValue objects. Return the
     * ID of the inserted record or -1 in case of errors.
     *
     * @param table is a String with table name (an existing table)
     * @param value is a Java ContentValue with the whole row to insert
     * @return is a long with the id of the new record
     */
    public long insert(String table, ContentValues value) {
        if (value == null) {
            // A null ContentValues is rejected before reaching SQLite, which gives the same -1 as
            // a failed insert.
            return -1;
        }
        return db.insert(table, null, value);
    }

    /**
     * Update rows into a database instance using the ContentValue objects. Return the
     * number of updated records, or -1 if no values are passed.
     *
     * @param table       is a String with table name (an existing table)
     * @param value       is a Java ContentValue with the whole row with update
     * @param where       is the where clause to use into the row selection.
     * @param whereValues are all parameters into the where clause
     * @return is a int with the number of updated records
     */
    public int update(String table, ContentValues value, String where, String[] whereValues) {
        if (value == null) {
            // -1 tells a null ContentValues apart from a valid update that matched zero rows.
            return -1;
        }
        return db.update(table, value, where, whereValues);
    }


    /**
     * Runs one statement in its own transaction and commits right away; if the statement throws,
     * the transaction is aborted and closed before the exception is passed on.
     */
    public static void doQuery(String query, Context ctx) {
        SqliteTransaction trx = new SqliteTransaction(ctx);
        try {
            trx.executeStatement(query);
        } catch (RuntimeException e) {
            trx.abortAndClose();
            throw e;
        }
        trx.commitAndClose();
    }
}
