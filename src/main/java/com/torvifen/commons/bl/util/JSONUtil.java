/*
 * Converts a JSON object of boolean flags, possibly nested, into nested Java maps.
 */
package com.torvifen.commons.bl.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	public static Map<String, Object> fromJSONtoMap(JSONObject fields_json) throws JSONException {
		Iterator<String> nameItr = fields_json.keys();
		Map<String, Object> fields = new HashMap<String, Object>();
		
		while(nameItr.hasNext()) {
			String key = nameItr.next();
			
			// Each key is read first as a boolean. If that fails, it is read as a nested object
			// and converted recursively, so {"a":true,"b":{"c":false}} becomes {a=true,
			// b={c=false}}. A value that is neither a boolean nor an object makes getJSONObject
			// throw JSONException out of this method.
			try {
				fields.put(key, fields_json.getBoolean(key));
			}
			catch(JSONException jex) {
				fields.put(key, fromJSONtoMap(fields_json.getJSONObject(key)));
			}
		}
		
		return fields;
	}
	
	
}
