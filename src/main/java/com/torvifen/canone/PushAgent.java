/*
 * Uploads stored log rows to the server and removes the rows the returned acknowledgement marks as
 * delivered, running on the Looper it is built with. A MSG_PUSH message leads to _push, which
 * reads every log_table row into Log objects through _createPush and sends them as one Push
 * through the ServiceFacade. It then passes the returned PushAck to _deletePush, which keeps the
 * ids that _confermedId treats as accepted and deletes them in batched IN statements built by
 * _generateInPlaceMaker. Database, serializer and service are fetched from CanOne on each call,
 * and a null one ends that step early.
 */
package com.torvifen.canone;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvifen.canone.bl.entity.Log;
import com.torvifen.canone.bl.entity.Navigation;
import com.torvifen.canone.bl.entity.Push;
import com.torvifen.canone.bl.entity.PushAck;
import com.torvifen.canone.bl.entity.enumeration.Ack;
import com.torvifen.canone.bl.entity.impl.LogImpl;
import com.torvifen.canone.bl.entity.impl.NavigationImpl;
import com.torvifen.canone.bl.entity.impl.PushImpl;
import com.torvifen.canone.serializer.Values;
import com.torvifen.lib.device.DeviceHelper;
import com.torvifen.lib.logger.Logger;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushAgent extends Handler {
	
	static final int MSG_PUSH= 0;
	
	public PushAgent(Looper looper) {
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Every exception is caught and logged, so one failing message does not propagate out of
		// the Looper's dispatch loop.
		try {
			super.handleMessage(msg);
			
			Logger.d("CanOne", String.format("Handler received message %s",msg.toString()));
			switch (msg.what) {
				case PushAgent.MSG_PUSH: {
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
	 * On a CanOneException nothing is deleted, so those rows stay in log_table and are sent again
	 * with newer rows on the next MSG_PUSH.
	 */
	private void _push() {
		ServiceFacade service = CanOne.getServiceFacade();
		if (service != null) {
			Push pushLog = this._createPush();
			if (pushLog!=null) {
				try {
					PushAck pushAck = service.pushLog(pushLog);
					this._deletePush(pushLog, pushAck);
				} catch (CanOneException e) {
					// fail to push
					Logger.e("CanOne", "fail to push on server", e);
				}
			} else {
				// there is no log to push
				Logger.i("CanOne", "nothing to push");
			}
		}
	}

	/**
	 * Reads every log_table row with no filter or order. A row whose stored JSON fails to parse is
	 * logged and skipped, and it stays in the table because only pushed ids are deleted. fields
	 * and navigation may each be null, since SessionAgent writes one or the other. Returns null
	 * when no row parsed.
	 */
	private Push _createPush() {
		Push pushLog = null;
		SQLiteDatabase db= CanOne.getDB();
		JSONSerializer serializer = CanOne.getJSONSerializer();
		if (db == null || serializer == null) return pushLog;

		final String tableName= "log_table";
		final String[] projection = {"id", "time", "session_id", "fields", "navigation"};
		String sortOrder = null;
		String selection = null;
		String[] selectionArgs= null;

		Cursor cursor = null;
		List<Log> logs= new LinkedList<Log>();
		try {
			cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				Date time = new Date(cursor.getLong(cursor.getColumnIndex("time")));
				String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
				String rawValues = cursor.getString(cursor.getColumnIndex("fields"));
				String rawNavigation = cursor.getString(cursor.getColumnIndex("navigation"));
				try {
					Map<String,Object> fields= null;
                	if (rawValues!=null) {
                		fields = serializer.fromJSON(new JSONObject(rawValues), Values.class).getFields();
                	}
                	Navigation navigation=null;
                	if (rawNavigation!=null) {
                		navigation = serializer.fromJSON(new JSONObject(rawNavigation), NavigationImpl.class);
                	}
                	logs.add(new LogImpl(id, time, sessionId, fields, navigation));
				} catch (JSONException e) {
					// invalid stored JSON
					Logger.e("CanOne", "invalid log stored in db",e);
				} catch (JSONSerializerException e) {
					// invalid stored JSON
					Logger.e("CanOne", "invalid log stored in db",e);
				}
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		
		if (logs.size()>0) {
			String idDevice = DeviceHelper.getAndroidId(CanOne.getContext());
			String appToken= CanOne.getAppConfig().getAppToken();
			pushLog = new PushImpl(idDevice,appToken,logs);
		}
		return pushLog;
	}

	private void _deletePush(Push pushLog, PushAck pushAck) {
		SQLiteDatabase db= CanOne.getDB();
		if (db == null) return;
		final String tableName= "log_table";
		String[] args= this._confermedId(pushLog.getLogs(), pushAck);
		if (args!=null) {
			// SQLite binds at most 999 variables per statement by default, so ids are deleted in batches.
			for (int from=0; from<args.length; from+=999) {
				// With 2500 ids the batches cover indexes 0 to 998, 999 to 1997 and 1998 to 2499,
				// which gives sizes 999, 999 and 502.
				String[] chunk= Arrays.copyOfRange(args, from, Math.min(from+999, args.length));
				String selection= String.format("%s IN %s", "id", this._generateInPlaceMaker(chunk));
				db.delete(tableName, selection, chunk);
			}
			Logger.d("CanOne", String.format("logs %s pushed and deleted", Arrays.toString(args)));
		}
	}
	
	/**
	 * An id counts as accepted when the ack is Ack.ok, or when the ack carries an id list that
	 * does not contain it. If the ack is not ok and its list is null, no id qualifies and null is
	 * returned. Example: an ack that is not ok with list [b], over logs a, b and c, gives {a, c}.
	 */
	private String[] _confermedId(List<Log> logs, PushAck pushAck) {
		List<String> ids= new LinkedList<String>();
		String id;
		for (Log log: logs) {
			id= log.getId();
			if (pushAck.getAck().equals(Ack.ok)||(pushAck.getId()!=null&&!pushAck.getId().contains(id))) {
				ids.add(id);
			}
		}
		return ids.size()>0? ids.toArray(new String[ids.size()]) : null;
	}
	
	/**
	 * Emits one placeholder per argument so the count matches the bound chunk; three ids give
	 * "(?,?,?)".
	 */
	private String _generateInPlaceMaker(String[] param) {
		String s= "(";
		for (int i=0;i<param.length;i++) {
			if (i>0) s+= ",";
			s+= "?";
		}
		s+= ")";
		return s;
	}
}
