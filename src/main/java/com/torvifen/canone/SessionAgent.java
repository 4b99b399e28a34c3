/*
 * Records app activity for the current session in the SQLite database and hands uploads to a
 * PushAgent on the same Looper. Field maps become log_table rows with a JSON fields column, while
 * state and action names become navigation_table steps. MSG_LOG_NAVIGATION folds the steps of
 * every session other than the current one into one log_table row per session with a JSON
 * navigation column, then clears those steps; the current session's steps therefore wait for a
 * later session. MSG_PUSH only enqueues a PushAgent message, so the upload runs after the messages
 * already queued on that Looper. Database, serializer and session id come from CanOne on each
 * call, and a null value that a method needs makes the call a no-op.
 */
package com.torvifen.canone;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvifen.canone.bl.entity.Navigation;
import com.torvifen.canone.bl.entity.NavigationStep;
import com.torvifen.canone.bl.entity.enumeration.NavigationStepType;
import com.torvifen.canone.bl.entity.impl.NavigationImpl;
import com.torvifen.canone.bl.entity.impl.NavigationStepImpl;
import com.torvifen.canone.serializer.Values;
import com.torvifen.lib.logger.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;

public final class SessionAgent extends Handler {
	
	static final int MSG_LOG_FIELDS= 1;
	static final int MSG_LOG_STATE= 2;
	static final int MSG_LOG_ACTION= 3;
	static final int MSG_LOG_NAVIGATION= 4;
	static final int MSG_PUSH= 5;
	
	/**
	 * Shares this handler's Looper, so pushes run on the same thread as the logging writes and
	 * never at the same time as them.
	 */
	private PushAgent mPushAgent;
	
	public SessionAgent(Looper looper) {
		super(looper);
		mPushAgent= new PushAgent(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			
			Logger.d("CanOne", String.format("Handler received message %s",msg.toString()));
			switch (msg.what) {
				case SessionAgent.MSG_LOG_FIELDS: {
					Logger.d("CanOne", "Handler received MSG_LOG_FIELDS");
					// msg.obj is cast without a check; a payload of the wrong type throws
					// ClassCastException, which the catch below logs.
					this._logFields((Map<String,Object>) msg.obj);
					break;
				}
				case SessionAgent.MSG_LOG_STATE: {
					Logger.d("CanOne", "Handler received MSG_LOG_STATE");
					this._logState((String) msg.obj);
					break;
				}
				case SessionAgent.MSG_LOG_ACTION: {
					Logger.d("CanOne", "Handler received MSG_LOG_ACTION");
					this._logAction((String) msg.obj);
					break;
				}
				case SessionAgent.MSG_LOG_NAVIGATION: {
					Logger.d("CanOne", "Handler received MSG_LOG_NAVIGATION");
					this._logNavigation();
					break;
				}
				case SessionAgent.MSG_PUSH: {
					Logger.d("CanOne", "Handler received MSG_PUSH");
					this._push();
					break;
				}
			}
		} catch (Exception e) {
			Logger.e("CanOne", "uncaught exception", e);
		}
	}
	
	/**
	 * Log navigation recorded in previous sessions
	 */
	private void _logNavigation() {
		SQLiteDatabase db= CanOne.getDB();
		JSONSerializer serializer = CanOne.getJSONSerializer();
		String currentSessionId = CanOne.getSessionId();
		if (db == null || serializer == null || currentSessionId == null) return;
		
		final String tableName= "navigation_table";
		final String[] projection = {"type", "time", "session_id", "label"};
		String selection = String.format("%s <> ?", "session_id");
		String[] selectionArgs= {currentSessionId};
		// Ordering by time keeps each session's step list chronological and makes the first row
		// seen per session its earliest time.
		String sortOrder = "time";

		Cursor cursor = null;
		try {
			Map<String, List<NavigationStep>> navigationSessionSteps= new HashMap<String, List<NavigationStep>>();
			Map<String, Date> navigationSessionTime= new HashMap<String, Date>();
			
			cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			while (cursor.moveToNext()) {
				// valueOf needs the stored type to be a constant name. An unknown string throws
				// before any insert or delete, and handleMessage logs it.
				NavigationStepType type = NavigationStepType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
				Date time = new Date(cursor.getLong(cursor.getColumnIndex("time")));
				String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
				String label = cursor.getString(cursor.getColumnIndex("label"));
				List<NavigationStep> navSteps= navigationSessionSteps.get(sessionId);
				if (navSteps==null) {
					navSteps= new LinkedList<NavigationStep>();
					navigationSessionSteps.put(sessionId, navSteps);
				}
				if (!navigationSessionTime.containsKey(sessionId)) {
					navigationSessionTime.put(sessionId, time);
				}
				navSteps.add(new NavigationStepImpl(type, label));
			}
			
			// Example: rows (s1, 100, A), (s2, 150, B), (s1, 200, C) give s1 steps [A, C] with
			// time 100 and s2 steps [B] with time 150. HashMap iteration leaves the order of the
			// inserted rows undefined.
			for (String sessionId:navigationSessionSteps.keySet()) {
				try {
					Navigation navigation= new NavigationImpl(navigationSessionSteps.get(sessionId));
					Date time = navigationSessionTime.get(sessionId);
					ContentValues values = new ContentValues();
					// A fresh random UUID keys each row, and PushAgent later deletes rows by this
					// id.
					values.put("id",UUID.randomUUID().toString());
					values.put("time", time.getTime());
					values.put("session_id", sessionId);
					values.put("navigation", serializer.getJSON(navigation).toString());
					db.insert("log_table", null, values);
				} catch (JSONSerializerException e) {
					Logger.e("CanOne", "add failed",e);
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		// Runs after the cursor is closed and removes the steps of all other sessions, using the
		// same selection as the read.
		db.delete(tableName, selection, selectionArgs);
	}
	
	/**
	 * Log fields values
	 * @param fields
	 */
	private void _logFields(Map<String,Object> fields) {
		SQLiteDatabase db= CanOne.getDB();
		JSONSerializer serializer = CanOne.getJSONSerializer();
		String sessionId = CanOne.getSessionId();
		if (db == null || serializer == null || sessionId == null) return;
		
		try {
			// Values wraps the map for serialization; PushAgent reads it back with
			// Values.getFields().
			Values fieldValues = new Values(fields);
			ContentValues values = new ContentValues();
			values.put("id",UUID.randomUUID().toString());
			values.put("time", System.currentTimeMillis());
			values.put("session_id", sessionId);
			values.put("fields", serializer.getJSON(fieldValues).toString());
			db.insert("log_table", null, values);
		} catch (JSONSerializerException e) {
			Logger.e("CanOne", "add failed",e);
		}
	}
	
	/**
	 * Log state name
	 * @param state
	 */
	private void _logState(String state) {
		SQLiteDatabase db= CanOne.getDB();
		String sessionId = CanOne.getSessionId();
		// A null state is dropped rather than stored.
		if (db == null || sessionId == null || state==null) return;
		
		ContentValues values = new ContentValues();
		// Stored as the enum's string form, which _logNavigation reads back with valueOf.
		values.put("type", NavigationStepType.StateNavigationStepType.toString());
		values.put("label", state);
		values.put("time", System.currentTimeMillis());
		values.put("session_id", sessionId);
		db.insert("navigation_table", null, values);
	}
	
	/**
	 * Log action name
	 * @param action
	 */
	private void _logAction(String action) {
		SQLiteDatabase db= CanOne.getDB();
		String sessionId = CanOne.getSessionId();
		// A null action is dropped rather than stored.
		if (db == null || sessionId == null || action==null) return;
		
		ContentValues values = new ContentValues();
		values.put("type", NavigationStepType.ActionNavigationStepType.toString());
		values.put("label", action);
		values.put("time", System.currentTimeMillis());
		values.put("session_id", sessionId);
		db.insert("navigation_table", null, values);
	}
	
	private void _push() {
		// Message.obtain takes a message from the system pool. The push runs when PushAgent's turn
		// comes in the shared queue.
		Message push= Message.obtain();
		push.what= PushAgent.MSG_PUSH;
		mPushAgent.sendMessage(push);
	}
}
