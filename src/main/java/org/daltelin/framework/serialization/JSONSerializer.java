/*
 * Converts Java values to org.json values and back through a registry that maps a Class to an
 * IJSONSerializer for that type. The public getJSON, writeJSON and fromJSON methods first look up
 * the exact class. If that misses, they fall back by kind to the Collection, Map, Object[], Enum
 * or Object entry; the serializing side also checks Date. getJSON builds an in-memory JSONObject,
 * JSONArray or scalar, while writeJSON streams the same shape to a JSONWriter. The container and
 * bean serializers hold this dispatcher and call back into it for every element or property, so
 * nested values are resolved through the same registry. The bean serializer reads and writes only
 * methods annotated with JSONElement, and an optional fields map limits which properties are
 * emitted.
 */
package org.daltelin.framework.serialization;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONWriter;

/**
 * Holds one registry per instance; getInstance hands out a shared instance, and setSerializer
 * calls on that instance affect every caller that uses it.
 */
public class JSONSerializer {
	/**
	 * Instance of JSONSerializer
	 */
	private static JSONSerializer mInstance = null;
	
	/**
	 * Get Instance
	 * 
	 * @return Instance of JSONSerializer
	 */
	public static synchronized JSONSerializer getInstance() {
		// The instance is created lazily on the first call; the method is synchronized so two
		// threads cannot both see null and build two registries. The implicit public constructor
		// still lets callers build separate instances, each with its own registry.
		if (mInstance == null) 
			mInstance = new JSONSerializer();
			
		return mInstance;
	}
	
	/**
	 * Serializer Classes
	 */
	private Map<Class<?>,IJSONSerializer<?>> mSerializers = new HashMap<Class<?>,IJSONSerializer<?>>();
	{
		// Instance initializer that fills the registry for every new instance. The container
		// serializers receive this, so their recursion uses this same map, including entries added
		// later by setSerializer. getClass() on an enum constant returns its enum type rather than
		// Enum, so this entry is reached only through the isEnum fallback.
		mSerializers.put(Enum.class, new EnumSerializer());
		
		mSerializers.put(String.class, new StringSerializer());
		mSerializers.put(Integer.class, new IntegerSerializer());
		mSerializers.put(Long.class, new LongSerializer());
		mSerializers.put(Float.class, new FloatSerializer());
		mSerializers.put(Double.class, new DoubleSerializer());
		mSerializers.put(Boolean.class, new BooleanSerializer());
		mSerializers.put(Character.class, new CharacterSerializer());
		mSerializers.put(Byte.class, new ByteSerializer());
		// Exact lookups use getClass(), so this key matches only java.util.Date itself; Date
		// subclasses reach it through the instanceof Date fallback in getJSON and writeJSON, which
		// fromJSON does not have.
		mSerializers.put(Date.class, new DateSerializer());
		mSerializers.put(BigDecimal.class, new BigDecimalSerializer());
		
		// Collection and Map are interfaces, so getClass() never equals them; these two entries
		// are reached only through the isAssignableFrom and instanceof fallbacks.
		mSerializers.put(Collection.class, new CollectionSerializer(this));
		mSerializers.put(Map.class, new MapSerializer(this));
		
		// Catch-all for bean-like classes that match no other entry; it reads and writes
		// JSONElement-annotated methods.
		mSerializers.put(Object.class, new ObjectSerializer(this));
		// Matches Object[] exactly; other reference arrays such as String[] reach it through the
		// isArray fallback.
		mSerializers.put(Object[].class, new ObjectArraySerializer(this));
		
		// Primitive arrays are served only by these exact keys. Any other primitive array, such as
		// short[], has no entry and makes the fallback in each dispatch method throw
		// JSONSerializerException.
		mSerializers.put(int[].class, new IntArraySerializer());
		mSerializers.put(long[].class, new LongArraySerializer());
		mSerializers.put(float[].class, new FloatArraySerializer());
		mSerializers.put(double[].class, new DoubleArraySerializer());
		mSerializers.put(boolean[].class, new BooleanArraySerializer());
		mSerializers.put(char[].class, new CharArraySerializer());
		mSerializers.put(byte[].class, new ByteArraySerializer());
	}
	
	/**
	 * Get Serializer for Class
	 * 
	 * @param clss Class
	 * @return Serializer
	 */
	public IJSONSerializer<?> getSerializer(Class<?> clss) {
		// Plain exact-key lookup with no fallback; it returns null for a class that has no entry,
		// even when the dispatch methods would find a serializer for it.
		return mSerializers.get(clss);
	}
	
	/**
	 * Set Serializer for Class
	 * 
	 * @param clss Class
	 * @param serializer Serializer
	 */
	public void setSerializer(Class<?> clss, IJSONSerializer<?> serializer) {
		// Replaces any existing entry. Because dispatch checks the exact class before any
		// fallback, a serializer registered here for a concrete type wins over the Collection,
		// Map, array, enum and Object fallbacks.
		mSerializers.put(clss, serializer);
	}
	
	/**
	 * From JSONSerialization
	 * 
	 * @param json JSONSerialization
	 * @param objClass Data Class Type
	 * @param objClassGeneric Data Class Generic Type
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	@SuppressWarnings("unchecked")
	public <E> E fromJSON(Object json, Class<? extends E> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
		// Both Java null and JSONObject.NULL give a null result without calling any serializer.
		Object obj = null;
		
		// Is not NULL
		if (json != null && json != JSONObject.NULL) {	
			// Get Serializer
			IJSONSerializer serializer = mSerializers.get(objClass);
			// Fallback for classes with no exact entry, tested in this order. The Collection and
			// Map serializers instantiate objClass with its no-arg constructor, so objClass must
			// be a concrete class such as ArrayList; passing List.class fails with a wrapped
			// InstantiationException.
			if (serializer == null) {
				if (Collection.class.isAssignableFrom(objClass)) 
					serializer = mSerializers.get(Collection.class);
				else if (Map.class.isAssignableFrom(objClass)) 
					serializer = mSerializers.get(Map.class);
				else if (objClass.isArray()) {
					// A primitive array type without a registry entry, for example short[].class,
					// is rejected with an exception that has no cause.
					if (objClass.getComponentType().isPrimitive()) 
						throw new JSONSerializerException();
					else 
						serializer = mSerializers.get(Object[].class);
				}
				else if (objClass.isEnum()) 
					serializer = mSerializers.get(Enum.class);
				else 
					serializer = mSerializers.get(Object.class);
			}
			
			// Get Object
			obj = serializer.fromJSON(json, null, objClass, objClassGeneric);
		}
		
		// The cast is unchecked, so a mismatch between E and the real result shows up as a
		// ClassCastException at the caller's assignment, not here.
		return (E) obj;
	}
	
	/**
	 * From JSONSerialization
	 * 
	 * @param json JSONSerialization
	 * @param objClass Data Class Type
	 * @param objClassGeneric Data Class Generic Type
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	@SuppressWarnings("unchecked")
	public <E> E fromJSON(Object json, JSONElement jsonElement, Class<? extends E> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
		// Same dispatch as the overload above, but it passes jsonElement on; the Date serializer
		// reads its dateType. ObjectSerializer uses this overload when it fills annotated setters.
		Object obj = null;
		
		// Is not NULL
		if (json != null && json != JSONObject.NULL) {	
			// Get Serializer
			IJSONSerializer serializer = mSerializers.get(objClass);
			if (serializer == null) {
				if (Collection.class.isAssignableFrom(objClass)) 
					serializer = mSerializers.get(Collection.class);
				else if (Map.class.isAssignableFrom(objClass)) 
					serializer = mSerializers.get(Map.class);
				else if (objClass.isArray()) {
					if (objClass.getComponentType().isPrimitive()) 
						throw new JSONSerializerException();
					else 
						serializer = mSerializers.get(Object[].class);
				}
				else if (objClass.isEnum()) 
					serializer = mSerializers.get(Enum.class);
				else 
					serializer = mSerializers.get(Object.class);
			}
			
			// Get Object
			obj = serializer.fromJSON(json, jsonElement, objClass, objClassGeneric);
		}
		
		// Unchecked cast, as in the overload above.
		return (E) obj;
	}
	
	/**
	 * To JSONObject
	 * 
	 * @param obj Data Object
	 * @return JSONObject
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	@SuppressWarnings("unchecked")
	public <E> E getJSON(Object obj) throws JSONSerializerException {
		// No fields filter and no element configuration, so every annotated getter is included and
		// dates default to epoch seconds.
		return (E) getJSON(obj, null, null);
	}
	
	/**
	 * To JSONObject
	 * 
	 * @param obj Data Object
	 * @return JSONObject
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	@SuppressWarnings("unchecked")
	public <E> E getJSON(Object obj, JSONElement jsonElement) throws JSONSerializerException {
		// Passes the element configuration on without a filter, so dates can be formatted by the
		// annotation's dateType.
		return (E) getJSON(obj, null, jsonElement);
	}
	
	/**
	 * To JSONObject
	 * 
	 * @param obj Data Object
	 * @param fields Fields
	 * @return JSONObject
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	@SuppressWarnings("unchecked")
	public <E> E getJSON(Object obj, Map<String,Object> fields) throws JSONSerializerException {
		// Filters nested properties by fields, but passes no element configuration, so a top-level
		// Date becomes epoch seconds.
		return (E) getJSON(obj, fields, null);
	}
	
	/**
	 * To JSONObject
	 * 
	 * @param obj Data Object
	 * @param fields Fields
	 * @return JSONObject
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	@SuppressWarnings("unchecked")
	public <E> E getJSON(Object obj, Map<String,Object> fields, JSONElement jsonElement) throws JSONSerializerException {
		// Stays null for a null obj; no JSONObject.NULL is produced.
		Object json = null;
		
		if (obj != null) {
			// Get Serializer
			IJSONSerializer serializer = mSerializers.get(obj.getClass());
			// Serializing-side fallback, taken when the runtime class has no exact entry. Unlike
			// fromJSON it tests the instance with instanceof and checks Date first, so Date
			// subclasses use the Date serializer. An object that is both a Collection and a Map is
			// treated as a Collection.
			if (serializer == null) {
				if (obj instanceof Date) 
					serializer = mSerializers.get(Date.class);
				else if (obj instanceof Collection<?>) 
					serializer = mSerializers.get(Collection.class);
				else if (obj instanceof Map<?,?>)
					serializer = mSerializers.get(Map.class);
				else if (obj.getClass().isArray()) {
					// A primitive array with no registry entry, for example new short[]{1}, cannot
					// be serialized and throws.
					if (obj.getClass().getComponentType().isPrimitive()) 
						throw new JSONSerializerException();
					else 
						serializer = mSerializers.get(Object[].class);
				}
				else if (obj.getClass().isEnum()) 
					serializer = mSerializers.get(Enum.class);
				else 
					serializer = mSerializers.get(Object.class);
			}
			
			// Get JSONObject
			json = serializer.getJSON(obj.getClass().cast(obj), fields, jsonElement);
		}
		
		// The result's type depends on the serializer chosen: JSONObject for beans and maps,
		// JSONArray for collections and arrays, or the scalar itself, such as a String, Integer,
		// or Long epoch seconds for a Date.
		return (E) json;
	}
	
	/**
	 * Write JSONObject
	 * 
	 * @param obj Data Object
	 * @param writer JSONWriter
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public void writeJSON(Object obj, JSONWriter writer) throws JSONSerializerException {
		// Streams without a filter or element configuration; nested properties are all written.
		writeJSON(obj, writer, null, null);
	}
	
	/**
	 * Write JSONObject
	 * 
	 * @param obj Data Object
	 * @param writer JSONWriter
	 * @param jsonElement Element configuration
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public void writeJSON(Object obj, JSONWriter writer, JSONElement jsonElement) throws JSONSerializerException {
		// Streams without a filter but with the element configuration, which controls date
		// formatting.
		writeJSON(obj, writer, null, jsonElement);
	}
	
	/**
	 * Write JSONObject
	 * 
	 * @param obj Data Object
	 * @param writer JSONWriter
	 * @param fields Fields
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public void writeJSON(Object obj, JSONWriter writer, Map<String,Object> fields) throws JSONSerializerException {
		// Streams with a filter but no element configuration.
		writeJSON(obj, writer, fields, null);
	}
	
	/**
	 * Write JSONObject
	 * 
	 * @param obj Data Object
	 * @param writer JSONWriter
	 * @param fields Fields
	 * @throws JSONSerializerException if an error occurred on serialization
	 */
	public void writeJSON(Object obj, JSONWriter writer, Map<String,Object> fields, JSONElement jsonElement) throws JSONSerializerException {
		// A null obj writes nothing at all, so a caller that has already written a key must skip
		// null values beforehand, as MapSerializer and ObjectSerializer do.
		if (obj != null) {
			// Get Serializer
			IJSONSerializer serializer = mSerializers.get(obj.getClass());
			// Same fallback order as in getJSON, so the streamed and in-memory outputs choose the
			// same serializer for a given object.
			if (serializer == null) {
				if (obj instanceof Date) 
					serializer = mSerializers.get(Date.class);
				else if (obj instanceof Collection<?>) 
					serializer = mSerializers.get(Collection.class);
				else if (obj instanceof Map<?,?>)
					serializer = mSerializers.get(Map.class);
				else if (obj.getClass().isArray()) {
					if (obj.getClass().getComponentType().isPrimitive()) 
						throw new JSONSerializerException();
					else 
						serializer = mSerializers.get(Object[].class);
				}
				else if (obj.getClass().isEnum()) 
					serializer = mSerializers.get(Enum.class);
				else 
					serializer = mSerializers.get(Object.class);
			}
		
			// Write JSONObject
			serializer.writeJSON(obj.getClass().cast(obj), writer, fields, jsonElement);
		}
	}
	
	/**
	 * String Serializer
	 */
	public static class StringSerializer implements IJSONSerializer<String> {
		/**
		 * Stateless leaf serializer: a String is already a JSON value.
		 */
		@Override
		public Object getJSON(String obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			// Returned unchanged; JSONObject and JSONArray quote it when the tree is rendered.
			return obj;
		}
		
		@Override
		public void writeJSON(String obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public String fromJSON(Object json, JSONElement jsonElement, Class<? extends String> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			String val;
			if (json instanceof String) {
				val = (String) json;
			}
			else {
				// Any other value is converted through its text, for example Integer 42 becomes
				// "42" and Boolean true becomes "true". The dispatcher has already filtered out
				// null and JSONObject.NULL.
				val = String.valueOf("" + json);
			}
			return val;
		}
	}
	
	/**
	 * Integer Serializer
	 */
	public static class IntegerSerializer implements IJSONSerializer<Integer> {
		@Override
		public Object getJSON(Integer obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(Integer obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Integer fromJSON(Object json, JSONElement jsonElement, Class<? extends Integer> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Integer val;
			// Parsed JSON numbers may arrive as Integer, Long, Double or text, so any non-Integer
			// is converted through its string form.
			if (json instanceof Integer) {
				val = (Integer) json;
			}
			else {
				// For example "12" or Long 12 gives 12, but Double 12.0 gives "12.0" and a
				// NumberFormatException, which is unchecked and passes through without being
				// wrapped.
				val = Integer.valueOf("" + json);
			}
			return val;
		}
	}
	
	/**
	 * Long Serializer
	 */
	public static class LongSerializer implements IJSONSerializer<Long> {
		@Override
		public Object getJSON(Long obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(Long obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Long fromJSON(Object json, JSONElement jsonElement, Class<? extends Long> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Long val;
			if (json instanceof Long) {
				val = (Long) json;
			}
			else {
				// Small JSON numbers usually arrive as Integer, so Integer 5 takes this path as
				// "5" and becomes 5L. Text with a decimal point throws NumberFormatException.
				val = Long.valueOf("" + json);
			}
			return val;
		}
	}
	
	/**
	 * Float Serializer
	 */
	public static class FloatSerializer implements IJSONSerializer<Float> {
		@Override
		public Object getJSON(Float obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(Float obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Float fromJSON(Object json, JSONElement jsonElement, Class<? extends Float> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Float val;
			if (json instanceof Float) {
				val = (Float) json;
			}
			else {
				// For example Double 1.5 becomes "1.5" and then 1.5f; values with more digits than
				// a float holds are rounded.
				val = Float.valueOf("" + json);
			}
			return val;
		}

	}
	
	/**
	 * Double Serializer
	 */
	public static class DoubleSerializer implements IJSONSerializer<Double> {
		@Override
		public Object getJSON(Double obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(Double obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Double fromJSON(Object json, JSONElement jsonElement, Class<? extends Double> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Double val;
			if (json instanceof Double) {
				val = (Double) json;
			}
			else {
				// For example Integer 3 becomes "3" and then 3.0; non-numeric text throws
				// NumberFormatException.
				val = Double.valueOf("" + json);
			}
			return val;
		}

	}
	
	/**
	 * Boolean Serializer
	 */
	public static class BooleanSerializer implements IJSONSerializer<Boolean> {
		@Override
		public Object getJSON(Boolean obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(Boolean obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Boolean fromJSON(Object json, JSONElement jsonElement, Class<? extends Boolean> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Boolean val;
			if (json instanceof Boolean) {
				val = (Boolean) json;
			}
			else {
				// Boolean.valueOf(String) never throws: it gives true only for "true" in any
				// letter case, so "yes", "1" or Integer 1 all become false.
				val = Boolean.valueOf("" + json);
			}
			return val;
		}

	}
	
	/**
	 * Character Serializer
	 */
	public static class CharacterSerializer implements IJSONSerializer<Character> {
		@Override
		public Object getJSON(Character obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(Character obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Character fromJSON(Object json, JSONElement jsonElement, Class<? extends Character> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Character val;
			if (json instanceof Character) {
				val = (Character) json;
			}
			else {
				String tmp;
				// The value is read as text before taking its first character.
				if (json instanceof String) 
					tmp = (String) json;
				else 
					tmp = String.valueOf("" + json);
				
				// Only the first character is kept, so "abc" becomes 'a' and Integer 42 becomes
				// '4'. An empty string throws StringIndexOutOfBoundsException, which is not
				// wrapped.
				val = tmp.charAt(0);
			}
			return val;
		}

	}
	
	/**
	 * Byte Serializer
	 */
	public static class ByteSerializer implements IJSONSerializer<Byte> {
		@Override
		public Object getJSON(Byte obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(Byte obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Byte fromJSON(Object json, JSONElement jsonElement, Class<? extends Byte> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Byte val;
			if (json instanceof Byte) {
				val = (Byte) json;
			}
			else {
				Integer tmp;
				// Bytes travel as ordinary JSON integers, so the value is first read as an
				// Integer.
				if (json instanceof Integer)
					tmp = (Integer) json;
				else 
					tmp = Integer.valueOf("" + json);
					
				// Only the low eight bits are kept, so 200 becomes -56 and 256 becomes 0; there is
				// no range check.
				val = tmp.byteValue();
			}
			return val;
		}

	}
	
	/**
	 * Date Serializer
	 */
	public static class DateSerializer implements IJSONSerializer<Date> {
		/**
		 * One formatter is shared by every DateSerializer, and SimpleDateFormat is not
		 * thread-safe, so each use below locks on it. The pattern has no zone field, so text is
		 * written and parsed in the JVM's default time zone.
		 */
		private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS"); 
		
		@Override
		public Object getJSON(Date obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			// Only an element configured as DATETIME gets text; with no element, or any other
			// dateType, the value is epoch seconds.
			if (jsonElement != null && jsonElement.dateType().equals(DateType.DATETIME)) {
				synchronized (formatter) {
					// The format call runs while holding the formatter's lock, and the lock is
					// released when the method returns from inside the block.
					return formatter.format(obj);
				}
			}
			else {
				// Integer division drops the milliseconds and truncates toward zero, for example
				// 1500 ms becomes 1 and -1500 ms becomes -1. The result is a boxed Long.
				return obj.getTime() / 1000L;
			}
		}
		
		@Override
		public void writeJSON(Date obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				// Same choice between text and seconds as getJSON, so both output paths agree for
				// the same element.
				if (jsonElement != null && jsonElement.dateType().equals(DateType.DATETIME)) {
					synchronized (formatter) {
						writer.value(formatter.format(obj));
					}
				}
				else {
					// Writes the seconds as a long; the milliseconds are lost just as in getJSON.
					writer.value(obj.getTime() / 1000L);
				}
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Date fromJSON(Object json, JSONElement jsonElement, Class<? extends Date> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Date val;
			if (json instanceof Date) {
				val = (Date) json;
			}
			else {
				// The element must say DATETIME for text to be parsed; otherwise the value is
				// taken as seconds.
				if (jsonElement != null && jsonElement.dateType().equals(DateType.DATETIME)) {
					try {
						synchronized (formatter) {
							val = formatter.parse("" + json);
						}
					} 
					catch (ParseException e) {
						// Text that does not match the pattern gives a null Date instead of an
						// error, and that null is what the setter receives.
						val = null;
					}
				}
				else {
					// Seconds are read through Integer, so a Long produced by getJSON is converted
					// back through its text. Values above 2147483647 fail with
					// NumberFormatException.
					Integer tmp;
					if (json instanceof Integer)
						tmp = (Integer) json;
					else 
						tmp = Integer.valueOf("" + json);
						
					// The 1000L operand widens the multiply to long, so 90 seconds becomes 90000
					// ms without int overflow.
					val = new Date(tmp * 1000L);
				}
			}
			return val;
		}

	}
	
	/**
	 * BigDecimal Serializer
	 */
	public static class BigDecimalSerializer implements IJSONSerializer<BigDecimal> {
		/**
		 * BigDecimal is passed through unchanged and left to org.json to render as a number.
		 */
		@Override
		public Object getJSON(BigDecimal obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			return obj;
		}
		
		@Override
		public void writeJSON(BigDecimal obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj);
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public BigDecimal fromJSON(Object json, JSONElement jsonElement, Class<? extends BigDecimal> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			BigDecimal val;
			if (json instanceof BigDecimal) {
				val = (BigDecimal) json;
			}
			else {
				// Converted through text so the digits are kept as written, for example Double 0.1
				// gives "0.1" and then exactly 0.1. Non-numeric text throws NumberFormatException.
				val = new BigDecimal("" + json);
			}
			return val;
		}

	}
	
	/**
	 * Enum Serializer
	 */
	public static class EnumSerializer implements IJSONSerializer<Enum> {
		@Override
		public Object getJSON(Enum obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			// Written with toString, while fromJSON looks the constant up by name, so a value
			// round-trips only when toString returns the constant's name.
			return obj.toString();
		}
		
		@Override
		public void writeJSON(Enum obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.value(obj.toString());
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}
	
		@SuppressWarnings("unchecked")
		@Override
		public Enum fromJSON(Object json, JSONElement jsonElement, Class<? extends Enum> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Enum val;
			if (json instanceof Enum) {
				val = (Enum) json;
			}
			else {
				// objClass supplies the enum type. A name that is not a constant of that type
				// makes Enum.valueOf throw IllegalArgumentException, which is not wrapped.
				val = Enum.valueOf(objClass, "" + json);
			}
			return val;
		}
	}
		
	/**
	 * Collection Serializer
	 */
	public static class CollectionSerializer implements IJSONSerializer<Collection<?>> {
		/**
		 * Back-reference to the dispatcher that owns this serializer; each element is resolved
		 * through it.
		 */
		private JSONSerializer mSerializer = null;
		
		public CollectionSerializer(JSONSerializer serializer) {
			mSerializer = serializer;
		}
		
		/**
		 * Ignores jsonElement, so elements are serialized without it; Dates inside a collection
		 * become epoch seconds.
		 */
		public Object getJSON(Collection<?> collection, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (Object tmp : collection) {
					// Elements that implement JSONSerialization build their own JSON with the same
					// fields filter; all others go back through the dispatcher with that filter.
					if (tmp instanceof JSONSerialization) {
						JSONSerialization jsonTmp = (JSONSerialization) tmp;
						json.put(jsonTmp.getJSON(fields));
					}
					else {
						// A null element gives a null result from the dispatcher, which is then
						// put into the array.
						json.put((Object) mSerializer.getJSON(tmp, fields));
					}
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(Collection<?> collection, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				// array() must be paired with endArray(); if an element throws in between, the
				// writer is left inside the open array.
				writer.array();
				for (Object tmp : collection) {
					if (tmp instanceof JSONSerialization) {
						JSONSerialization jsonTmp = (JSONSerialization) tmp;
						jsonTmp.writeJSON(writer, fields);
					}
					else {
						// A null element writes nothing, so it is dropped from the streamed array.
						mSerializer.writeJSON(tmp, writer, fields);
					}
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public Collection<?> fromJSON(Object json,  JSONElement jsonElement, Class<? extends Collection<?>> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			// Input that is not a JSONArray gives null rather than an error.
			Collection<?> obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Instance
					obj = objClass.newInstance();
				
					// For each value 
					Class<?>[] tmpClassesGeneric;
					// Works on a copy so the caller's objClassGeneric array is never changed.
					Class<?>[] classesGeneric = Arrays.copyOf(objClassGeneric, objClassGeneric.length);
					
					for (int i = 0; i < size; i++) {
						// Each element gets a fresh copy because first() clears the slot it takes.
						// For List<Map<String,Integer>> with generics [Map, String, Integer],
						// every element takes Map and passes [null, String, Integer] on to the Map
						// serializer.
						tmpClassesGeneric = Arrays.copyOf(classesGeneric, classesGeneric.length);
						// The element class must be supplied as the first non-null entry in
						// objClassGeneric; with none supplied, classGeneric is null when passed to
						// the dispatcher.
						Class<?> classGeneric = first(tmpClassesGeneric);
						((Collection) obj).add(mSerializer.fromJSON(jsonObj.get(i), classGeneric, tmpClassesGeneric));
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
				catch (IllegalAccessException e) {
					throw new JSONSerializerException(e);
				}
				catch (InstantiationException e) {
					throw new JSONSerializerException(e);
				}
				catch (SecurityException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
		
		/**
		 * Takes the first non-null class out of the array, clearing its slot
		 */
		private Class<?> first(Class<?>[] collection) {
			Class<?> found = null;
			for (int i = 0; i < collection.length; i++) {
				if (collection[i] != null) {
					found = collection[i];
					collection[i] = null;
					break;
				}
			}
			return found;
		}
	}
	
	/**
	 * Map Serializer
	 */
	public static class MapSerializer implements IJSONSerializer<Map<?,?>> {
		private JSONSerializer mSerializer = null;
		
		public MapSerializer(JSONSerializer serializer) {
			mSerializer = serializer;
		}
		
		/**
		 * Like the collection version, it ignores jsonElement, so nested Dates become epoch
		 * seconds.
		 */
		public Object getJSON(Map<?,?> map, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONObject json = new JSONObject();
				
				// Each map values
				Object tmp; 
				// Keys are written with toString, so two keys with the same text collapse into one
				// JSON key, and the later one in keySet order wins.
				for (Object key : map.keySet()) {
					tmp = map.get(key);
					if (tmp instanceof JSONSerialization) {
						JSONSerialization jsonTmp = (JSONSerialization) tmp;
						// A JSONSerialization value builds itself with the same fields filter.
						json.put(key.toString(), jsonTmp.getJSON(fields)); 
					}
					else {
						// Any other value goes through the dispatcher with the same filter.
						json.put(key.toString(), (Object) mSerializer.getJSON(tmp, fields));
					}
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		/**
		 * Each key is written immediately before its value. A null value is left out, as getJSON
		 * does.
		 */
		public void writeJSON(Map<?,?> map, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			// Keys follow the map's own keySet order, so a HashMap gives no fixed order in the
			// stream.
			try {
				// Each map values
				writer.object();
				Object tmp; 
				for (Object key : map.keySet()) {
					tmp = map.get(key);
					if (tmp instanceof JSONSerialization) {
						JSONSerialization jsonTmp = (JSONSerialization) tmp;
						writer.key(key.toString());
						jsonTmp.writeJSON(writer, fields);
					}
					else if (tmp != null) {
						writer.key(key.toString());
						mSerializer.writeJSON(tmp, writer, fields);
					}
				}
				// Closes the object opened above; an exception in between leaves the writer inside
				// it.
				writer.endObject();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public Map<?, ?> fromJSON(Object json,  JSONElement jsonElement, Class<? extends Map<?, ?>> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Map<?, ?> obj = null;
			
			// Is Object
			if (json instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) json;
				try {
					// Create Instance
					obj = objClass.newInstance();
				
					// For each value 
					Class<?>[] tmpClassesGeneric;
					// Copied so the caller's generics array stays unchanged; each entry below
					// copies it again.
					Class<?>[] classesGeneric = Arrays.copyOf(objClassGeneric, objClassGeneric.length);
					
					Object key, objKey, value;
					Class<?> classGeneric;
					Iterator<?> iterator = jsonObj.keys();
					while (iterator.hasNext()) {
						// Each entry takes a fresh copy because first() clears slots. For
						// Map<String, List<Integer>> with [String, List, Integer], the key takes
						// String and the value takes List, which passes [null, null, Integer] so
						// its elements get Integer.
						tmpClassesGeneric = Arrays.copyOf(classesGeneric, classesGeneric.length);
						objKey = iterator.next();
						// The first remaining class is the key type. JSON keys are always strings,
						// so an Integer key comes from text such as "5".
						classGeneric = first(tmpClassesGeneric);
						
						// Nested deserializers copy the array before using first(), so this call
						// leaves tmpClassesGeneric as it was for the value lookup below.
						key = mSerializer.fromJSON(objKey, classGeneric, tmpClassesGeneric);
						// The next remaining class is the value type; the slots still left after
						// it go to the value's own nested types.
						classGeneric = first(tmpClassesGeneric);
						// The raw JSON key text is used for the lookup, not the converted key
						// object.
						value = mSerializer.fromJSON(jsonObj.get(objKey.toString()), classGeneric, tmpClassesGeneric);
						((Map) obj).put(key, value);
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
				catch (IllegalAccessException e) {
					throw new JSONSerializerException(e);
				}
				catch (InstantiationException e) {
					throw new JSONSerializerException(e);
				}
				catch (SecurityException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
		
		/**
		 * Takes the first non-null class out of the array, clearing its slot
		 */
		private Class<?> first(Class<?>[] collection) {
			Class<?> found = null;
			for (int i = 0; i < collection.length; i++) {
				if (collection[i] != null) {
					found = collection[i];
					collection[i] = null;
					break;
				}
			}
			return found;
		}
	}
	
	/**
	 * Object Serializer
	 */
	public static class ObjectSerializer implements IJSONSerializer<Object> {
		/**
		 * Back-reference to the dispatcher, used for every property value that is not
		 * JSONSerialization.
		 */
		private JSONSerializer mSerializer = null;
		
		public ObjectSerializer(JSONSerializer serializer) {
			mSerializer = serializer;
		}
		
		/**
		 * Ignores its own jsonElement; each property instead passes its method's annotation on to
		 * the dispatcher, so dates are formatted per getter.
		 */
		@Override
		public Object getJSON(Object obj, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			JSONObject json;
			try {
				json = new JSONObject();
				
				// Get Class
				Class<?> objClass = obj.getClass();
				
				// Get Methods
				Method[] methods = objClass.getMethods();
				
				String fieldName, bindName;
				JSONElement jsonElementMethod;
				Object fieldValue;
				for (Method method : methods) {					
					fieldName = null;
					bindName = null;
					
					// Get JSON Annotation
					jsonElementMethod = (JSONElement)method.getAnnotation(JSONElement.class);
					if (jsonElementMethod != null) {
						// name() is the property name that the fields filter matches against;
						// bind() is the JSON key. For example, name "userId" with an empty bind
						// writes the key "userId".
						fieldName = jsonElementMethod.name();
						bindName = jsonElementMethod.bind();
						if (bindName.equals("")) bindName = fieldName;
					}
					
					// Is getter
					if (fieldName != null && !method.getReturnType().equals(void.class) && method.getParameterTypes().length == 0) {
						// Get Field Value
						fieldValue = method.invoke(obj);
						// A null property is left out entirely, with no key written.
						if (fieldValue != null) {
							if (fieldValue instanceof JSONSerialization) {
								JSONSerialization jsonObj = (JSONSerialization) fieldValue;
								// Inclusion rules, checked in order: with no filter every property
								// is included; fields[name] == true includes the property;
								// fields["*"] == true includes all properties; fields[name] as a
								// Map includes the property with that Map as the nested filter.
								// Anything else leaves the property out.
								if (fields == null) 
									json.put(bindName, jsonObj.getJSON());
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Boolean && fields.get(fieldName).equals(true)) 
									json.put(bindName, jsonObj.getJSON());
								else if (fields.containsKey("*") && fields.get("*") instanceof Boolean && fields.get("*").equals(true)) 
									json.put(bindName, jsonObj.getJSON());
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Map) 
									json.put(bindName, jsonObj.getJSON((Map<String,Object>)fields.get(fieldName)));
							}
							else {
								// Same rules as the branch above. The getter's annotation is
								// passed along, so a Date getter annotated as DATETIME becomes
								// formatted text.
								if (fields == null) 
									json.put(bindName, (Object) mSerializer.getJSON(fieldValue, jsonElementMethod));
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Boolean && fields.get(fieldName).equals(true)) 
									json.put(bindName, (Object) mSerializer.getJSON(fieldValue, jsonElementMethod));
								else if (fields.containsKey("*") && fields.get("*") instanceof Boolean && fields.get("*").equals(true)) 
									json.put(bindName, (Object) mSerializer.getJSON(fieldValue, jsonElementMethod));
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Map) 
									json.put(bindName, (Object) mSerializer.getJSON(fieldValue, (Map<String,Object>)fields.get(fieldName), jsonElementMethod));
							}
						}
					}
				}
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (InvocationTargetException e) {
				throw new JSONSerializerException(e);
			}
			catch (IllegalAccessException e) {
				throw new JSONSerializerException(e);
			}
			
			return json;
		}
		
		@Override
		public void writeJSON(Object obj, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				// The object is opened before reflection starts; any exception thrown below leaves
				// it open in the writer.
				writer.object();
				
				// Get Class
				Class<?> objClass = obj.getClass();
				
				// Get Methods
				Method[] methods = objClass.getMethods();
				
				String fieldName, bindName;
				JSONElement jsonElementMethod;
				Object fieldValue;
				// Keys are written in getMethods order, which may differ between runs and JVMs.
				for (Method method : methods) {					
					fieldName = null;
					bindName = null;
					
					// Get JSON Annotation
					jsonElementMethod = (JSONElement)method.getAnnotation(JSONElement.class);
					if (jsonElementMethod != null) {
						fieldName = jsonElementMethod.name();
						bindName = jsonElementMethod.bind();
						if (bindName.equals("")) bindName = fieldName;
					}
					
					// Is getter
					if (fieldName != null && !method.getReturnType().equals(void.class) && method.getParameterTypes().length == 0) {
						// Get Field Value
						fieldValue = method.invoke(obj);
						if (fieldValue != null) {
							if (fieldValue instanceof JSONSerialization) {
								JSONSerialization jsonObj = (JSONSerialization) fieldValue;
								// Each key is written only inside a matching branch, immediately
								// before its value, so the writer never gets a key without a
								// value.
								if (fields == null) {
									writer.key(bindName);
									jsonObj.writeJSON(writer);
								}
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Boolean && fields.get(fieldName).equals(true)) {
									writer.key(bindName);
									jsonObj.writeJSON(writer);
								}
								else if (fields.containsKey("*") && fields.get("*") instanceof Boolean && fields.get("*").equals(true)) {
									writer.key(bindName);
									jsonObj.writeJSON(writer);
								}
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Map) {
									writer.key(bindName);
									// The nested Map becomes the filter for the property's own
									// object.
									jsonObj.writeJSON(writer, (Map<String,Object>)fields.get(fieldName));
								}
							}
							else {
								if (fields == null) {
									writer.key(bindName);
									// The getter's annotation travels with the value so date
									// formatting follows it.
									mSerializer.writeJSON(fieldValue, writer, jsonElementMethod);
								}
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Boolean && fields.get(fieldName).equals(true)) {
									writer.key(bindName);
									mSerializer.writeJSON(fieldValue, writer, jsonElementMethod);
								}
								else if (fields.containsKey("*") && fields.get("*") instanceof Boolean && fields.get("*").equals(true)) {
									writer.key(bindName);
									mSerializer.writeJSON(fieldValue, writer, jsonElementMethod);
								}
								else if (fields.containsKey(fieldName) && fields.get(fieldName) instanceof Map) {
									writer.key(bindName);
									// The nested filter and the annotation are both passed on.
									mSerializer.writeJSON(fieldValue, writer, (Map<String,Object>)fields.get(fieldName), jsonElementMethod);
								}
							}
						}
					}
				}
				// Every property has been written by now; this closes the object opened at the
				// start.
				writer.endObject();
			} 
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (InvocationTargetException e) {
				throw new JSONSerializerException(e);
			}
			catch (IllegalAccessException e) {
				throw new JSONSerializerException(e);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object fromJSON(Object json, JSONElement jsonElement, Class<? extends Object> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Object obj = null;
			
			// Is Object
			if (json instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject) json;
				try {
					// Create Instance
					obj = objClass.newInstance();
					
					// Get Methods
					Method[] methods = objClass.getMethods();
					
					String fieldName, bindName;
					JSONElement jsonElementMethod;
					// Walks every public method; each annotated one-argument method is treated as
					// a setter for the key given by bind, or by name when bind is empty.
					for (Method method : methods) {
						fieldName = null;
						bindName = null;
						
						// Get JSON Annotation
						jsonElementMethod = (JSONElement)method.getAnnotation(JSONElement.class);
						if (jsonElementMethod != null) {
							fieldName = jsonElementMethod.name();
							bindName = jsonElementMethod.bind();
							if (bindName.equals("")) bindName = fieldName;
						}
						
						// Is setter
						if (fieldName != null && method.getParameterTypes().length == 1) { 
							// type() may name the target class explicitly; the JSONElement.class
							// value means "use the setter's parameter type".
							Class<?> fieldClass = jsonElementMethod.type();
							if (fieldClass.equals(JSONElement.class)) {
								fieldClass = method.getParameterTypes()[0];
							}
							// Primitive types are looked up through their wrapper class.
							if (fieldClass.isPrimitive()) {
								// The registry is keyed by wrapper classes, so the primitive is
								// boxed through a one-slot array. For example, int gives an
								// element Integer 0, so fieldClass becomes Integer.class.
								fieldClass = Array.get(Array.newInstance(fieldClass, 1), 0).getClass();
							}
							
							Class<?>[] fieldClassGeneric = jsonElementMethod.generic();
							if (fieldClassGeneric.equals(JSONElement.class)) {
								fieldClassGeneric = null;
							}
							try {
								// The setter's annotation is passed on, so dateType and nested
								// generic classes follow each property. An explicit JSON null
								// reaches the setter as null, which a primitive setter rejects
								// with IllegalArgumentException, wrapped below.
								method.invoke(obj, mSerializer.fromJSON(jsonObj.get(bindName), jsonElementMethod, fieldClass, fieldClassGeneric));
							}
							catch (JSONException e) { }
						}
					};	
				} 
				catch (IllegalArgumentException e) {
					throw new JSONSerializerException(e);
				}
				catch (InvocationTargetException e) {
					throw new JSONSerializerException(e);
				}
				catch (IllegalAccessException e) {
					throw new JSONSerializerException(e);
				}
				catch (InstantiationException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}

	}
		
	/**
	 * Object[] Serializer
	 */
	public static class ObjectArraySerializer implements IJSONSerializer<Object[]> {
		/**
		 * Back-reference to the dispatcher, used to convert each array element.
		 */
		private JSONSerializer mSerializer = null;
		
		public ObjectArraySerializer(JSONSerializer serializer) {
			mSerializer = serializer;
		}
		
		/**
		 * Serializes elements like CollectionSerializer, passing the fields filter but not
		 * jsonElement.
		 */
		@Override
		public Object getJSON(Object[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (Object tmp : objects) {
					if (tmp instanceof JSONSerialization) {
						JSONSerialization jsonTmp = (JSONSerialization) tmp;
						json.put(jsonTmp.getJSON(fields));
					}
					else {
						json.put((Object) mSerializer.getJSON(tmp, fields));
					}	
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(Object[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				// As with collections, a null element writes nothing and is dropped from the
				// stream.
				writer.array();
				for (Object tmp : objects) {
					if (tmp instanceof JSONSerialization) {
						JSONSerialization jsonTmp = (JSONSerialization) tmp;
						jsonTmp.writeJSON(writer, fields);
					}
					else {
						mSerializer.writeJSON(tmp, writer, fields);
					}	
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public Object[] fromJSON(Object json, JSONElement jsonElement, Class<? extends Object[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			Object[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = (Object[])Array.newInstance(objClass.getComponentType(), size);
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// Elements are converted with only the component type and no generic
						// classes.
						obj[i] = mSerializer.fromJSON(jsonObj.get(i), objClass.getComponentType());
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}

	}
	
	/**
	 * Int[] Serializer
	 */
	public static class IntArraySerializer implements IJSONSerializer<int[]> {	
		@Override
		public Object getJSON(int[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (int tmp : objects) {
					// put(int) is used, which does not throw JSONException, so only
					// IllegalArgumentException is caught here.
					json.put(tmp);
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(int[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.array();
				for (int tmp : objects) {
					// Each int is written through the long overload of value.
					writer.value(tmp);
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public int[] fromJSON(Object json, JSONElement jsonElement, Class<? extends int[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			int[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = new int[size];
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// getInt also accepts numeric strings; a decimal such as 1.7 is truncated
						// to 1. A non-number throws JSONException, which is wrapped.
						obj[i] = jsonObj.getInt(i);
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
	}

	/**
	 * Long[] Serializer
	 */
	public static class LongArraySerializer implements IJSONSerializer<long[]> {	
		@Override
		public Object getJSON(long[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (long tmp : objects) {
					// put(long) does not throw JSONException, so only IllegalArgumentException is
					// caught.
					json.put(tmp);
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(long[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.array();
				for (long tmp : objects) {
					writer.value(tmp);
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public long[] fromJSON(Object json, JSONElement jsonElement, Class<? extends long[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			long[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = new long[size];
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// getLong converts numbers and numeric strings; anything else throws
						// JSONException.
						obj[i] = jsonObj.getLong(i);
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
	}

	/**
	 * Float[] Serializer
	 */
	public static class FloatArraySerializer implements IJSONSerializer<float[]> {	
		@Override
		public Object getJSON(float[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (float tmp : objects) {
					// A float widens to the double overload of put, which rejects NaN and
					// infinities with JSONException, so that exception is also caught.
					json.put(tmp);
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(float[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.array();
				for (float tmp : objects) {
					// Widened to double when written; a non-finite value makes the writer throw
					// JSONException.
					writer.value(tmp);
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public float[] fromJSON(Object json, JSONElement jsonElement, Class<? extends float[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			float[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = new float[size];
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// Converted through text, so Integer 2 gives "2" and then 2.0f.
						// Non-numeric text throws NumberFormatException, which is not wrapped.
						obj[i] = Float.valueOf("" + jsonObj.get(i));
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
	}

	/**
	 * Double[] Serializer
	 */
	public static class DoubleArraySerializer implements IJSONSerializer<double[]> {	
		@Override
		public Object getJSON(double[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (double tmp : objects) {
					// put(double) rejects NaN and infinities with JSONException, which is why that
					// exception is caught.
					json.put(tmp);
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(double[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.array();
				for (double tmp : objects) {
					writer.value(tmp);
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public double[] fromJSON(Object json, JSONElement jsonElement, Class<? extends double[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			double[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = new double[size];
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// getDouble accepts numbers and numeric strings; anything else throws
						// JSONException.
						obj[i] = jsonObj.getDouble(i);
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
	}

	/**
	 * Boolean[] Serializer
	 */
	public static class BooleanArraySerializer implements IJSONSerializer<boolean[]> {	
		@Override
		public Object getJSON(boolean[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (boolean tmp : objects) {
					// put(boolean) does not throw JSONException.
					json.put(tmp);
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(boolean[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.array();
				for (boolean tmp : objects) {
					writer.value(tmp);
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public boolean[] fromJSON(Object json, JSONElement jsonElement, Class<? extends boolean[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			boolean[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = new boolean[size];
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// getBoolean accepts Boolean values and the strings "true" or "false" in
						// any letter case; anything else throws JSONException.
						obj[i] = jsonObj.getBoolean(i);
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
	}
	
	/**
	 * Char[] Serializer
	 */
	public static class CharArraySerializer implements IJSONSerializer<char[]> {	
		@Override
		public Object getJSON(char[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (char tmp : objects) {
					// Each char is stored as a one-character string, for example 'a' becomes "a";
					// fromJSON reads it back with getString.
					json.put("" + tmp);
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(char[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.array();
				for (char tmp : objects) {
					writer.value(tmp);
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public char[] fromJSON(Object json, JSONElement jsonElement, Class<? extends char[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			char[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = new char[size];
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// Only the first character of each string is kept; an empty string throws
						// StringIndexOutOfBoundsException, which is not wrapped.
						obj[i] = jsonObj.getString(i).charAt(0);
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
	}
	
	/**
	 * Byte[] Serializer
	 */
	public static class ByteArraySerializer implements IJSONSerializer<byte[]> {	
		@Override
		public Object getJSON(byte[] objects, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				JSONArray json = new JSONArray();
				
				// Each array values
				for (byte tmp : objects) {
					// A byte widens to the int overload of put, so -1 is stored as -1.
					json.put(tmp);
				}
				
				return json;
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
		}
		
		public void writeJSON(byte[] objects, JSONWriter writer, Map<String, Object> fields, JSONElement jsonElement) throws JSONSerializerException {
			try {
				writer.array();
				for (byte tmp : objects) {
					// Written as a JSON integer through the long overload.
					writer.value(tmp);
				}
				writer.endArray();
			}
			catch (IllegalArgumentException e) {
				throw new JSONSerializerException(e);
			}
			catch (JSONException e) {
				throw new JSONSerializerException(e);
			}
		}

		@Override
		public byte[] fromJSON(Object json, JSONElement jsonElement, Class<? extends byte[]> objClass, Class<?>... objClassGeneric) throws JSONSerializerException {
			byte[] obj = null;
			
			// Is Array
			if (json instanceof JSONArray) {
				JSONArray jsonObj = (JSONArray) json;
				try {
					// Get Size
					int size = jsonObj.length(); 
				
					// Create Array
					obj = new byte[size];
					
					// For each value 
					for (int i = 0; i < size; i++) {
						// Parsed through text with a range check, so "200" throws
						// NumberFormatException, unlike ByteSerializer, which keeps the low eight
						// bits.
						obj[i] = Byte.valueOf("" + jsonObj.get(i));
					}
				}
				catch (JSONException e) {
					throw new JSONSerializerException(e);
				}
			}
			
			return obj;
		}
	}
}
