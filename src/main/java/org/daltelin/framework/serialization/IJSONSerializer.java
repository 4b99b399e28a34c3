package org.daltelin.framework.serialization;

import java.util.Map;

import org.json.JSONWriter;

/**
 * Converts one Java type to and from org.json values.
 *
 * @param <T> Java type handled
 */
public interface IJSONSerializer<T> {
	/**
	 * To JSON value
	 * 
	 * @param obj Data Object
	 * @param fields Fields filter, null for all
	 * @param jsonElement Element configuration, may be null
	 * @return JSONObject, JSONArray or plain value
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public Object getJSON(T obj, Map<String,Object> fields, JSONElement jsonElement) throws JSONSerializerException;
	
	/**
	 * Write JSON value
	 * 
	 * @param obj Data Object
	 * @param writer JSONWriter
	 * @param fields Fields filter, null for all
	 * @param jsonElement Element configuration, may be null
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public void writeJSON(T obj, JSONWriter writer, Map<String,Object> fields, JSONElement jsonElement) throws JSONSerializerException;
	
	/**
	 * From JSON value
	 * 
	 * @param json JSON value
	 * @param jsonElement Element configuration, may be null
	 * @param objClass Data Class Type
	 * @param objClassGeneric Data Class Generic Type
	 * @return Data Object
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public T fromJSON(Object json, JSONElement jsonElement, Class<? extends T> objClass, Class<?>... objClassGeneric) throws JSONSerializerException;
}
