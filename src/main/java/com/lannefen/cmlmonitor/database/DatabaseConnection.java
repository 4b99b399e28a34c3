/*
 * Lets one caller at a time hold an open database inside a transaction: openDatabase blocks until
 * the previous holder's closeDatabase clears the lock flag and calls notify.
 */
package com.lannefen.cmlmonitor.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseConnection {

	private boolean locked = false;

	private static DatabaseConnection instance;

	public static synchronized DatabaseConnection getInstance() {
		if (instance == null) {
			instance = new DatabaseConnection();
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase(
			SqliteDatabase databaseHelper) {

		while (locked) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		locked = true;
		SQLiteDatabase db = databaseHelper.open();
		db.beginTransaction();
		return db;
	}

	public synchronized void closeDatabase(SQLiteDatabase db, boolean succesfull) {
		try {
			// Commits only when the caller reports success; otherwise endTransaction rolls the
			// work back.
			if (succesfull) {
				db.setTransactionSuccessful();
			}
		} finally {
			if (db.isOpen()) {
				db.endTransaction();
				db.close();
			}

			// Reached even if setTransactionSuccessful throws, so the flag is cleared on that path
			// too.
			locked = false;
			notify();
		}
	}
}
