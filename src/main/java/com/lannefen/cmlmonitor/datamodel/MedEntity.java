/*
 * Maps a med row between a HashMap from the local database or the service, ContentValues for the
 * hae_med table, and an outgoing HashMap. The key comes from "uniqid" or else "idMed". The
 * outgoing map carries the key under both names, beside the single name field.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * Represents med from main table
 */
public class MedEntity extends Entity {

    @SuppressWarnings("unused")
    private final static String TAG = MedEntity.class.getSimpleName();
    
    public MedEntity(EntityKey _entityKey){
        super(_entityKey);
    }
    
    public MedEntity(HashMap<String, Object> hashmap){
        super(hashmap);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        // When "uniqid" is null, the key comes from "idMed", the name used by service data.
        this.entityKey = new EntityKey(hashmap.get("uniqid") != null ? (String)hashmap.get("uniqid") // serialize data from localdb
                : (String) hashmap.get("idMed"));    // or service data
        name = Serialization.getString(hashmap.get("name"));
    }

    @Override
    public String getEntityTableName() {
        return "hae_med";
    }

    @Override
    public EntityKey getEntityKey() {
        return entityKey;
    }
    
    /**
     * Unlike the log entities, this setter does replace the key.
     */
    @Override
    public void setEntityKey(EntityKey entityKey_) {
        entityKey = entityKey_;
    }
    
    @Override
    public ContentValues getStatementValue(){
        ContentValues updateValues = new ContentValues();
        updateValues.put("uniqid", entityKey.asString());
        updateValues.put("name", name);
        return updateValues;
    }
   
    @Override
    public HashMap<String, Object> getMapRepresentation(){
        HashMap<String, Object> mapRepresentation = new HashMap<String, Object>();
        // insert unified db key field
        mapRepresentation.put("uniqid", entityKey.asString());
        // insert legacy field used by action method
        mapRepresentation.put("idMed", entityKey.asString());
        mapRepresentation.put("name", name);
        return mapRepresentation;
    }
    
    /**
     * Sets name
     */
    public void setName(String name_) {
        name = name_;
    }
    
    /**
     * GetName of med
     */
    public String getName() {
        return name;
    }
    
    /**
     * Capitalizes only the first character for display, so "aspirin" gives "Aspirin". An empty
     * name is returned as is. The stored name is not changed.
     */
    public String toString() {
        return (name.length() == 0) ? name : name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    private String name;
}
