/*
 * Writes question rows to one SQLite table through Android's SQLiteDatabase. Insert turns a
 * question into column values, while update and remove turn a filter into a parameterised WHERE
 * clause. The database handle and table name given to the constructor are shared by all three
 * operations, and every database failure is wrapped in a DAOException. Each call logs its elapsed
 * time, even when it throws, and dates are stored as whole seconds since the epoch.
 */
package com.lannefen.commons.question.dao.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.util.SqlQuery;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.FieldsUtils;
import com.lannefen.commons.question.dao.QuestionLogEntityManage;
import com.lannefen.commons.question.entity.QuestionEntity;
import com.lannefen.commons.question.filter.QuestionLogEntityFilter;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SqliteQuestionLogEntityManage implements QuestionLogEntityManage {

	protected SQLiteDatabase mDB;
	protected String mTable;
	
	public static final String TAG = "SQLITE_MANAGE";
	public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
		
	/**
	 * The handle is expected to be open already; nothing in this class opens or closes it.
	 */
	public SqliteQuestionLogEntityManage(SQLiteDatabase db, String table) {
		mDB = db;
		mTable = table;
	}
	
	@Override
	public Long insert(QuestionEntity question) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution insert.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			
			// initialized query.
			ContentValues initialValues = initializeInsertQuery(question);
			
			// do query.
			try {
				// insertOrThrow returns the new row id and reports a failed insert as an exception
				// rather than -1, which the catch turns into a DAOException.
				Long id = mDB.insertOrThrow(mTable, null, initialValues);
				return id;
			}catch(Throwable e) {
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't initialize statement.", e);
				throw new DAOException(e);
			}
		}finally {
			// Runs in finally, so the elapsed time is logged after both success and failure.
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-start));
		}
	}

	@Override
	public Integer update(QuestionLogEntityFilter filter, QuestionEntity question, Fields fields)
			throws DAOException {
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution update.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			
			// initialized query.
			ContentValues initialValues = initializeUpdateQuery(question, fields);
			SqlQuery sql = initializeWhere(filter);
			String where = sql.getQuery();
			// The bind values are already Strings, so the array lines up one to one with the ?
			// marks in the clause, in the same order.
			String[] params = sql.getParams().toArray(new String[sql.getParams().size()]);
			
			// do query.
			int ret;
			try {
				// update returns the number of rows changed; when the filter is null or empty the
				// where string is empty, SQLiteDatabase adds no WHERE, and every row in the table
				// is updated.
				ret = mDB.update(mTable, initialValues, where, params);
				return ret;
			}catch (Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		}finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-start));
		}
	}

	@Override
	public Integer remove(QuestionLogEntityFilter filter) throws DAOException {
		long start = System.currentTimeMillis();
		try {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "start execution remove.");
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "params: TODO");
			
			// initialized query.
			SqlQuery sql = initializeWhere(filter);
			String where = sql.getQuery();
			String[] params = sql.getParams().toArray(new String[sql.getParams().size()]);
			
			// do query.
			int ret;
			try {
				// As with update, an empty where string adds no WHERE, so delete removes every row
				// and returns that count.
				ret = mDB.delete(mTable, where, params);
				return ret;
			}catch (Throwable e){
				if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, "can't execute query.", e);
				throw new DAOException(e);
			}
		}finally {
			if (Log.isLoggable(TAG, Log.INFO)) Log.i(TAG, "execution time [ms]: " + (System.currentTimeMillis()-start));
		}
	}

	/**
	 * Only non-null properties become columns, so a column left out takes the table's default. The
	 * date is stored in whole seconds: 1700000000123 ms becomes 1700000000, and the milliseconds
	 * are lost.
	 */
	protected ContentValues initializeInsertQuery(QuestionEntity question) {
		ContentValues initialValues = new ContentValues();
		if (question.getUniqid() != null ) initialValues.put("uniqid", question.getUniqid());
		if (question.getQuestion() != null ) initialValues.put("question", question.getQuestion());
		if (question.getAnswer() != null ) initialValues.put("answer", question.getAnswer());
		if (question.getDate() != null ) initialValues.put("date", question.getDate().getTime()/1000);
		if (question.getState() != null ) initialValues.put("state", question.getState());
		return initialValues;
	}
	
	/**
	 * A column is written only when fields asks for it. A requested property that is null is
	 * written as SQL NULL, while columns that are not requested keep their stored value.
	 */
	protected ContentValues initializeUpdateQuery(QuestionEntity question, Fields fields) {
		ContentValues initialValues = new ContentValues();
		if (FieldsUtils.isFieldRequired("uniqid", fields)){
			if (question.getUniqid() != null ) initialValues.put("uniqid", question.getUniqid());
			else initialValues.putNull("uniqid");
		}
		if (FieldsUtils.isFieldRequired("question", fields)){
			if (question.getQuestion() != null ) initialValues.put("question", question.getQuestion());
			else initialValues.putNull("question");
		}
		if (FieldsUtils.isFieldRequired("answer", fields)){
			if (question.getAnswer() != null ) initialValues.put("answer", question.getAnswer());
			else initialValues.putNull("answer");
		}
		if (FieldsUtils.isFieldRequired("date", fields)){
			if (question.getDate() != null ) initialValues.put("date", question.getDate().getTime()/1000);
			else initialValues.putNull("date");
		}
		if (FieldsUtils.isFieldRequired("state", fields)){
			if (question.getState() != null ) initialValues.put("state", question.getState());
			else initialValues.putNull("state");
		}
		return initialValues;
	}
	
	/**
	 * Builds the clause and its bind values in step, joining terms with AND. The flag named first
	 * becomes true once any term exists and then triggers the separator. For uniqid abc and live
	 * true the result is uniqid = ? AND live = ? with params abc and 1. A null or empty filter
	 * gives an empty clause and no params.
	 */
	protected SqlQuery initializeWhere(QuestionLogEntityFilter filter) {
		String where = "";
		List<Object> params = new LinkedList<Object>();
		if (filter != null && !filter.isEmpty()) {
			boolean first = false;
			if (filter.getUniqid() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "uniqid = ?";
				params.add(String.valueOf(filter.getUniqid()));
			}
			if (filter.getLive() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "live = ?";
				// Booleans are bound as 1 for true and 0 for false.
				params.add(String.valueOf(filter.getLive() ? 1 : 0));
			}
			if (filter.getLastUpdate() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "lastUpdate > ?";
				// Bounds are strict and compared in seconds, the unit dates are stored in, so 1999
				// ms becomes 1.
				params.add(String.valueOf(filter.getLastUpdate().getTime() / 1000));
			}
			if (filter.getDate1() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "date > ?";
				params.add(String.valueOf(filter.getDate1().getTime() / 1000));
			}
			if (filter.getDate2() != null) {
				if (first) where = where + " AND ";
				first = true;
				where = where + "date < ?";
				params.add(String.valueOf(filter.getDate2().getTime() / 1000));
			}
			// A null or false answer adds no term; only true keeps rows whose answer is set. This
			// term binds no parameter, so params stays aligned.
			if (filter.getAnswer() != null && filter.getAnswer()) {
				if (first) where = where + " AND ";
				where = where + "answer IS NOT NULL";
			}
		}
		return new SqlQuery(where, params);
	}
}
