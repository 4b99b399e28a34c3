/*
 * Turns a MongoDB document into a Java object in two passes. toJSON first rebuilds the document
 * recursively as org.json values, and JSONSerializer then maps that tree onto the target class.
 * One shared instance comes from getInstance; it holds no state, so each call stands alone. Any
 * JSON or serializer failure leaves as a MongoSerializerException with the original as its cause.
 */
package org.daltelin.framework.serialization;

import java.util.Collection;
import java.util.Map;

import org.bson.types.ObjectId;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mongodb.DBObject;

/**
 * Converts MongoDB documents to Java objects. The document is turned into an org.json tree and
 * read by JSONSerializer, so the target class is mapped through its JSONElement-annotated setters.
 */
public class MongoSerializer {
	/**
	 * Instance of MongoSerializer
	 */
	private static MongoSerializer mInstance = null;
	
	/**
	 * Get Instance
	 * 
	 * @return Instance of MongoSerializer
	 */
	public static synchronized MongoSerializer getInstance() {
		// Created on first use; the method is synchronized so two threads cannot both see null and
		// each build an instance.
		if (mInstance == null) 
			mInstance = new MongoSerializer();
		
		return mInstance;
	}
	
	/**
	 * From DBObject
	 * 
	 * @param dbObject MongoDB document
	 * @param objClass Data Class Type
	 * @return Data Object, null for a null document
	 * @throws MongoSerializerException if an error occurred on conversion
	 */
	public <T> T fromBasicDbObject(DBObject dbObject, Class<T> objClass) throws MongoSerializerException {
		try {
			// A null document reaches JSONSerializer as JSONObject.NULL rather than as a
			// JSONObject.
			return JSONSerializer.getInstance().fromJSON(toJSON(dbObject), objClass);
		}
		catch (JSONException e) {
			throw new MongoSerializerException(e);
		}
		catch (JSONSerializerException e) {
			throw new MongoSerializerException(e);
		}
	}
	
	/**
	 * Documents become JSONObjects and lists JSONArrays. An ObjectId becomes its hex string; a
	 * Date stays a Date, which the Date serializer accepts as is.
	 */
	private static Object toJSON(Object value) throws JSONException {
		// JSONObject.NULL rather than null, because org.json's put drops a key whose value is
		// null, which would lose fields that are present but empty in the document.
		if (value == null) {
			return JSONObject.NULL;
		}
		else if (value instanceof ObjectId) {
			return ((ObjectId) value).toHexString();
		}
		else if (value instanceof Collection<?>) {
			// Checked before DBObject, so a document type that is also a Collection becomes a
			// JSONArray in element order.
			JSONArray json = new JSONArray();
			for (Object tmp : (Collection<?>) value) 
				json.put(toJSON(tmp));
			return json;
		}
		else if (value instanceof DBObject) {
			DBObject dbObject = (DBObject) value;
			JSONObject json = new JSONObject();
			// Each value converts recursively, so nested documents, lists and ids at any depth are
			// rewritten too.
			for (String key : dbObject.keySet()) 
				json.put(key, toJSON(dbObject.get(key)));
			return json;
		}
		else if (value instanceof Map<?,?>) {
			JSONObject json = new JSONObject();
			// A plain Map that is not a DBObject gets the same treatment, its keys made text with
			// String.valueOf, so a key 1 becomes "1".
			for (Map.Entry<?,?> entry : ((Map<?,?>) value).entrySet()) 
				json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
			return json;
		}
		// Strings, numbers, booleans, Dates and anything else unrecognised pass through unchanged
		// for JSONSerializer to handle.
		return value;
	}
}
