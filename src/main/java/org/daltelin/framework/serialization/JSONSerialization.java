package org.daltelin.framework.serialization;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONWriter;

/**
 * Implemented by objects that convert themselves to JSON; JSONSerializer uses these methods
 * instead of its registry.
 */
public interface JSONSerialization {
	/**
	 * To JSON value
	 * 
	 * @return JSONObject, JSONArray or plain value
	 * @throws JSONException if a JSON value cannot be built
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public Object getJSON() throws JSONException, JSONSerializerException;
	
	/**
	 * To JSON value
	 * 
	 * @param fields Fields filter, null for all
	 * @return JSONObject, JSONArray or plain value
	 * @throws JSONException if a JSON value cannot be built
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public Object getJSON(Map<String,Object> fields) throws JSONException, JSONSerializerException;
	
	/**
	 * Write JSON value
	 * 
	 * @param writer JSONWriter
	 * @throws JSONException if the writer rejects a value
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public void writeJSON(JSONWriter writer) throws JSONException, JSONSerializerException;
	
	/**
	 * Write JSON value
	 * 
	 * @param writer JSONWriter
	 * @param fields Fields filter, null for all
	 * @throws JSONException if the writer rejects a value
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public void writeJSON(JSONWriter writer, Map<String,Object> fields) throws JSONException, JSONSerializerException;
}
