/*
 * Maps Booleans to and from JSON as the integers 1 and 0, accepting either a real Boolean or an
 * integer-like value when reading.
 */
package com.lannefen.commons.util;

import java.util.Map;

import org.daltelin.framework.serialization.IJSONSerializer;
import org.daltelin.framework.serialization.JSONElement;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONException;
import org.json.JSONWriter;

public class BooleanSerializer implements IJSONSerializer<Boolean> {

	/* IJSONSerializer methods */
	
	@Override
	public Object getJSON(Boolean obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
		// Unboxing obj means a null Boolean throws NullPointerException here and in writeJSON.
		return (obj ? 1 : 0);
	}

	@Override
	public void writeJSON(Boolean obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
		try {
			writer.value(obj ? 1 : 0);
		} catch (JSONException e) {
			throw new JSONSerializerException(e);
		}
	}
	
	@Override
	public Boolean fromJSON(Object json, JSONElement annotation, Class<? extends Boolean> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
		Boolean val;
		
		if (json instanceof Boolean){
			val = (Boolean)json;
			
		}else{
			// Any other value is read through its string form: "0" or 0 gives false, "2" or 1
			// gives true, and text such as "true" or a null json throws NumberFormatException.
			val = !(Integer.valueOf(""+json).equals(0));
		}
		
		return val;
	}
	
}
