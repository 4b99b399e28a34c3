/*
 * Converts Values to and from JSON, keeping only field names declared in the application
 * configuration. The constructor turns the configured fields into a name-to-type map that all
 * three methods share as a filter. getJSON builds a JSONObject and writeJSON streams to a
 * JSONWriter, and both hand each value to the wrapped JSONSerializer. fromJSON uses each field's
 * configured type to pick the Java class the value is read into. Keys outside the configuration
 * are dropped without error in every direction.
 */
package com.torvifen.canone.serializer;

import com.torvifen.canone.bl.entity.AppConfig;
import com.torvifen.canone.bl.entity.Field;
import com.torvifen.canone.bl.entity.enumeration.FieldType;
import com.torvifen.canone.bl.entity.impl.LocationImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.daltelin.framework.serialization.IJSONSerializer;
import org.daltelin.framework.serialization.JSONElement;
import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONWriter;

/**
 * Json serializer for container value.
 */
public class ValuesSerializer implements IJSONSerializer<Values> {

    private JSONSerializer mSerializer;

    /**
     * Maps field name to configured type; it is filled once in the constructor and only read
     * afterwards, and it decides both which keys survive and how fromJSON reads them.
     */
    private HashMap<String, FieldType> mAppConfigFields;

    /**
     * Initialize new object with serializer and application configuration to build
     * serializer fields map.
     *
     * @param serializer JSON serializer
     * @param appConfig application configuration
     */
    public ValuesSerializer(JSONSerializer serializer, AppConfig appConfig) {
        this.mSerializer = serializer;
        this.mAppConfigFields = new HashMap<String, FieldType>();
        List<Field> fields = appConfig.getFields();
        // Each configured field goes in by name; if two fields share a name, HashMap.put keeps the
        // type of the later one.
        for (Field field : fields) {
            this.mAppConfigFields.put(field.getName(), field.getType());
        }
    }

    /**
     * @see org.daltelin.framework.serialization.IJSONSerializer#getJSON(java.lang.Object, java.util.Map, org.daltelin.framework.serialization.JSONElement)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Object getJSON(Values obj, Map<String, Object> fields, JSONElement referredBy) throws JSONSerializerException {
        try {
            JSONObject json = new JSONObject();
            // A null Values yields an empty JSON object rather than null, so callers always get a
            // JSONObject back.
            if (obj != null) {
                Iterator<String> it = obj.getFields().keySet().iterator();
                while (it.hasNext()) {
                    String fieldName = it.next();
                    // A stored key that the configuration does not list is skipped, so the output
                    // carries configured names only.
                    if (mAppConfigFields.containsKey(fieldName)) {
                        // Conversion of the value itself is left to the shared JSONSerializer;
                        // this method only decides which keys appear.
                        json.put(fieldName, mSerializer.getJSON(obj.getFields().get(fieldName)));
                    }
                }
                return json;
            } else {
                return json;
            }
        } catch (JSONException e) {
            // Any org.json failure while building the object reaches callers as a
            // JSONSerializerException.
            throw new JSONSerializerException();
        }
    }

    /**
     * @see org.daltelin.framework.serialization.IJSONSerializer#writeJSON(java.lang.Object, org.json.JSONWriter, java.util.Map, org.daltelin.framework.serialization.JSONElement)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void writeJSON(Values obj, JSONWriter writer, Map<String, Object> fields, JSONElement referredBy) throws JSONSerializerException {
        try {
            // The object is opened before the null check, so a null Values still writes an empty
            // object, matching getJSON.
            writer.object();
            if (obj != null) {
                Iterator<String> it = obj.getFields().keySet().iterator();
                while (it.hasNext()) {
                    String fieldName = it.next();
                    // Same filter as getJSON, which leaves a null value out: keys must agree
                    // between both serialization paths.
                    if (mAppConfigFields.containsKey(fieldName) && obj.getFields().get(fieldName) != null) {
                        // JSONWriter expects a key before each value inside an object, so this
                        // call and the writeJSON call below must stay paired.
                        writer.key(fieldName);
                        mSerializer.writeJSON(obj.getFields().get(fieldName), writer);
                    }
                }
            }
            writer.endObject();
        } catch (JSONException e) {
            throw new JSONSerializerException();
        }

    }

    /**
     * @see org.daltelin.framework.serialization.IJSONSerializer#fromJSON(java.lang.Object, org.daltelin.framework.serialization.JSONElement, java.lang.Class, java.lang.Class[])
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Values fromJSON(Object value, JSONElement referredBy, Class<? extends Values> clazzType, Class<?>... clazzGenericTypes) throws JSONSerializerException {
        // The incoming value must be a JSONObject; anything else fails this cast with a
        // ClassCastException rather than a JSONSerializerException.
        JSONObject obj = (JSONObject) value;
        Map<String, Object> fields = new HashMap<String, Object>();
        try {
            @SuppressWarnings("unchecked") Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String fieldName = it.next();

                // Example: with the configuration {age: IntegerFieldType} and input {"age": 30,
                // "x": 1}, only age is read, as Integer through mSerializer, and x is dropped.
                if (mAppConfigFields.containsKey(fieldName)) {
                    FieldType fieldType = mAppConfigFields.get(fieldName);
                    // The chain maps each FieldType to the class passed to the shared serializer;
                    // a configured field whose type matches no branch is left out of the result.
                    if (fieldType.equals(FieldType.IntegerFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), Integer.class));
                    } else if (fieldType.equals(FieldType.StringFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), String.class));
                    } else if (fieldType.equals(FieldType.BoolFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), Boolean.class));
                    } else if (fieldType.equals(FieldType.DateFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), Date.class));
                    } else if (fieldType.equals(FieldType.DecimalFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), BigDecimal.class));
                    } else if (fieldType.equals(FieldType.FloatFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), Float.class));
                    } else if (fieldType.equals(FieldType.LongFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), Long.class));
                    } else if (fieldType.equals(FieldType.DoubleFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), Double.class));
                    } else if (fieldType.equals(FieldType.LocationFieldType)) {
                        fields.put(fieldName, mSerializer.fromJSON(obj.get(fieldName), LocationImpl.class));
                    }
                }
            }
            // The result wraps a new HashMap holding only configured, recognised fields; input
            // with no such keys gives an empty map, not null.
            return new Values(fields);
        } catch (JSONException e) {
            throw new JSONSerializerException();
        }
    }
}
