/*
 * Maps a log row between three shapes: a HashMap read from the local database or the service,
 * ContentValues for the hae_log table, and a HashMap written back out. The key is taken from
 * "uniqid" or, failing that, "idLog", and both names are written on output so either reader finds
 * it. Dates travel as Unix seconds.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.Date;
import java.util.HashMap;

/**
 * Represents log entries from main table
 */
public class LogEntity extends Entity {

    @SuppressWarnings("unused")
    private final static String TAG = LogEntity.class.getSimpleName();
    
    /**
     * A new entry is stamped with the current time; an entry loaded from a map takes created from
     * the map instead.
     */
    public LogEntity(EntityKey _entityKey) {
        super(_entityKey);
        setCreated(new Date());
    }
    
    public LogEntity(HashMap<String, Object> hashmap){
        super(hashmap);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        // A null "uniqid" falls back to "idLog"; if both are null the key is built from null.
        this.entityKey = new EntityKey(hashmap.get("uniqid") != null ? (String) hashmap.get("uniqid") : // serialize data from localdb
            (String) hashmap.get("idLog"));    // or service data
        type = Serialization.getString(hashmap.get("type"));
        created = Serialization.getDate(hashmap.get("created"));
        logGroup = Serialization.getString(hashmap.get("logGroup"));
    }

    @Override
    public String getEntityTableName() {
        return "hae_log";
    }

    @Override
    public EntityKey getEntityKey() {
        return entityKey;
    }

    /**
     * Ignores its argument, so the key can only change through updateFieldFromHashMap.
     */
    @Override
    public void setEntityKey(EntityKey entityKey) {
        // entityKey is readonly
    }
    
    @Override
    public ContentValues getStatementValue(){
        ContentValues updateValues = new ContentValues();
        updateValues.put("uniqid", entityKey.asString());
        updateValues.put("type", type);
        // created is stored as whole seconds, so a Date of 90,500 ms gives 90. A null created puts
        // a null value in the column.
        updateValues.put("created", Serialization.getUnixTime(created));
        updateValues.put("logGroup", logGroup);
        return updateValues;
    }
    
    @Override
    public HashMap<String, Object> getMapRepresentation(){
        HashMap<String, Object> mapRepresentation = new HashMap<String, Object>();
        // insert legacy field used by action
        mapRepresentation.put("uniqid", entityKey.asString());
        mapRepresentation.put("idLog", entityKey.asString());
        // insert db unified field
        mapRepresentation.put("type", type);
        // The map form uses the empty string for a missing created time and a decimal string
        // otherwise, so 90 seconds becomes "90".
        if(Serialization.getUnixTime(created) == null) {
            mapRepresentation.put("created", "");
        } else {
            mapRepresentation.put("created", Serialization.getUnixTime(created).toString());
        }
        mapRepresentation.put("logGroup", logGroup);
        return mapRepresentation;
    }
    
    public void setType(String _type) {
        type = _type;
    }
    
    public String getType() {
        return type;
    }
    
    public void setCreated(Date _created) {
        created = _created;
    }
    
    public Date getCreated() {
        return created;
    }
    
    public void setLogGroup(String _logGroup) {
        logGroup = _logGroup;
    }
    
    public String getLogGroup() {
        return logGroup;
    }


    private String type;
    private Date created;
    private String logGroup;
}
