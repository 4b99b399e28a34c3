/*
 * Converts Dates to and from JSON in one of two forms chosen by the element annotation: a
 * local-time "yyyy-MM-dd'T'HH:mm:ss" string when its dateType is DATETIME, otherwise whole Unix
 * seconds. All three methods share the per-thread formatter and make the same choice, so what is
 * written reads back the same way.
 */
package com.lannefen.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.IJSONSerializer;
import org.daltelin.framework.serialization.JSONElement;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONException;
import org.json.JSONWriter;

/**
 * Each thread gets its own SimpleDateFormat, since the formatter holds mutable state between calls.
 */
public class DateSerializer implements IJSONSerializer<Date> {

	private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		}
	};
	
	/* IJSONSerializer methods */
	
	@Override
	public Object getJSON(Date obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
		if (jsonElement != null && jsonElement.dateType().equals(DateType.DATETIME)){
			return formatter.get().format(obj);
			
		}else{
			// Integer division drops milliseconds, e.g. 1500 ms becomes 1; the result is a boxed
			// Long.
			return obj.getTime()/1000; 
		}
		
	}

	@Override
	public void writeJSON(Date obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
		try {
			if (jsonElement != null && jsonElement.dateType().equals(DateType.DATETIME)){
				writer.value(formatter.get().format(obj));
				
			}else{
				writer.value(obj.getTime()/1000);
			}
			
		} catch (JSONException e) {
			throw new JSONSerializerException(e);
		}
	}
	
	@Override
	public Date fromJSON(Object json, JSONElement jsonElement, Class<? extends Date> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
		Date val;
		
		if (json instanceof Date){
			val = (Date)json;
			
		}else if (jsonElement != null && jsonElement.dateType().equals(DateType.DATETIME)){
			val = null;
			
			try {
				// On a parse failure the exception is ignored and null is returned.
				val = formatter.get().parse(""+json);
				
			} catch (ParseException ex) { }
			
		}else{
			// Seconds must fit in an int; larger or non-numeric input throws
			// NumberFormatException.
			Integer tmp = (json instanceof Integer ? (Integer)json : Integer.valueOf(""+json));
			// The long literal widens before multiplying: 2,000,000 s times 1000 exceeds int range
			// but fits in a long.
			val = new Date(tmp * 1000L);
		}
		
		return val;
	}
	
}
