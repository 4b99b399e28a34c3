/*
 * Stand-in for org.json.JSONWriter, which Android's org.json package lacks (the json.org artifact
 * that has it cannot be used here: it duplicates Android's org.json classes). It writes to a
 * java.io.Writer the same compact text that android's org.json.JSONStringer builds, and like
 * JSONStringer it declares Android's checked JSONException. Unlike JSONStringer, and like the
 * json.org class, a single value may also be written at the top level.
 */
package org.json;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Streams JSON text to a Writer; misuse (a value where a key is expected, unbalanced ends) throws
 * JSONException.
 */
public class JSONWriter {
	private enum Scope { EMPTY_ARRAY, NONEMPTY_ARRAY, EMPTY_OBJECT, DANGLING_KEY, NONEMPTY_OBJECT }
	
	private final Writer mWriter;
	/**
	 * The stack here has no depth limit, while the json.org class throws a JSONException once
	 * nesting goes past 200 levels.
	 */
	private final ArrayList<Scope> mStack = new ArrayList<Scope>();
	private boolean mDone = false;
	
	public JSONWriter(Writer writer) {
		mWriter = writer;
	}
	
	public JSONWriter array() throws JSONException {
		return open(Scope.EMPTY_ARRAY, "[");
	}
	
	public JSONWriter endArray() throws JSONException {
		return close(Scope.EMPTY_ARRAY, Scope.NONEMPTY_ARRAY, "]");
	}
	
	public JSONWriter object() throws JSONException {
		return open(Scope.EMPTY_OBJECT, "{");
	}
	
	public JSONWriter endObject() throws JSONException {
		return close(Scope.EMPTY_OBJECT, Scope.NONEMPTY_OBJECT, "}");
	}
	
	/**
	 * A name repeated in one object is written again here, while the json.org class throws a
	 * JSONException for a duplicate key.
	 */
	public JSONWriter key(String name) throws JSONException {
		if (name == null) 
			throw new JSONException("Names must be non-null");
		Scope context = peek();
		if (context == Scope.NONEMPTY_OBJECT) 
			write(",");
		else if (context != Scope.EMPTY_OBJECT) 
			throw new JSONException("Nesting problem");
		replaceTop(Scope.DANGLING_KEY);
		return write(JSONObject.quote(name));
	}
	
	public JSONWriter value(Object value) throws JSONException {
		String text;
		// A Map, Collection or array falls to the quoted toString branch here, while the json.org
		// class writes it as a JSON object or array.
		if (value == null || value instanceof Boolean || value == JSONObject.NULL 
				|| value instanceof JSONObject || value instanceof JSONArray) 
			text = String.valueOf(value);
		else if (value instanceof Number) 
			text = JSONObject.numberToString((Number) value);
		else 
			text = JSONObject.quote(value.toString());
		return writeValue(text);
	}
	
	public JSONWriter value(boolean value) throws JSONException {
		return writeValue(Boolean.toString(value));
	}
	
	public JSONWriter value(double value) throws JSONException {
		return writeValue(JSONObject.numberToString(value));
	}
	
	public JSONWriter value(long value) throws JSONException {
		return writeValue(Long.toString(value));
	}
	
	private JSONWriter open(Scope empty, String openBracket) throws JSONException {
		beforeValue();
		mStack.add(empty);
		return write(openBracket);
	}
	
	private JSONWriter close(Scope empty, Scope nonempty, String closeBracket) throws JSONException {
		Scope context = peek();
		if (context != nonempty && context != empty) 
			throw new JSONException("Nesting problem");
		mStack.remove(mStack.size() - 1);
		write(closeBracket);
		if (mStack.isEmpty()) 
			flush();
		return this;
	}
	
	private JSONWriter writeValue(String text) throws JSONException {
		beforeValue();
		write(text);
		if (mStack.isEmpty()) 
			flush();
		return this;
	}
	
	/**
	 * Writes the separator a value needs in the current scope and records that the scope now holds
	 * a value. At the top level only one value is allowed.
	 */
	private void beforeValue() throws JSONException {
		if (mStack.isEmpty()) {
			if (mDone) 
				throw new JSONException("Nesting problem: multiple top-level roots");
			mDone = true;
			return;
		}
		Scope context = peek();
		if (context == Scope.EMPTY_ARRAY) 
			replaceTop(Scope.NONEMPTY_ARRAY);
		else if (context == Scope.NONEMPTY_ARRAY) 
			write(",");
		else if (context == Scope.DANGLING_KEY) {
			write(":");
			replaceTop(Scope.NONEMPTY_OBJECT);
		}
		else 
			throw new JSONException("Nesting problem");
	}
	
	private Scope peek() throws JSONException {
		if (mStack.isEmpty()) 
			throw new JSONException("Nesting problem");
		return mStack.get(mStack.size() - 1);
	}
	
	private void replaceTop(Scope scope) {
		mStack.set(mStack.size() - 1, scope);
	}
	
	private JSONWriter write(String text) throws JSONException {
		try {
			mWriter.write(text);
		}
		catch (IOException e) {
			throw new JSONException(e.toString());
		}
		return this;
	}
	
	private void flush() throws JSONException {
		try {
			mWriter.flush();
		}
		catch (IOException e) {
			throw new JSONException(e.toString());
		}
	}
}
