package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.Date;
import java.util.HashMap;

/**
 * Represents stress log entries from main table
 */
public class StressLogEntity extends LogEntity {

    @SuppressWarnings("unused")
    private final static String TAG = StressLogEntity.class.getSimpleName();

    public StressLogEntity(EntityKey _entityKey) {
        super(_entityKey);
        setType("stress");
    }
    
    public StressLogEntity(HashMap<String, Object> hashmap){
        super(hashmap);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        // The key comes from "uniqid" when present and otherwise from "idLog"; the call to super
        // then fills type, created and logGroup.
        this.entityKey = new EntityKey(hashmap.get("uniqid") != null ? (String) hashmap.get("uniqid") : // serialize local db data
            (String) hashmap.get("idLog"));   // or service data
        date = Serialization.getDate(hashmap.get("date"));
        note = Serialization.getString(hashmap.get("note"));
        level = Serialization.getInteger(hashmap.get("level"));
        super.updateFieldFromHashMap(hashmap);
    }

    @Override
    public String getEntityTableName() {
        return "hae_log_stress";
    }
    
    @Override
    public EntityKey getEntityKey() {
        return entityKey;
    }
    
    @Override
    public void setEntityKey(EntityKey entityKey_) {
        // readonly
    }
    
    @Override
    public ContentValues getStatementValue(){
        // Holds only the stress columns; the parent's fields are left out.
        ContentValues updateValues = new ContentValues();
        // unified db key field
        updateValues.put("uniqid", entityKey.asString());
        updateValues.put("date", Serialization.getUnixTime(date));
        updateValues.put("note", note);
        updateValues.put("level", level);
        return updateValues;
    }
    
    @Override
    public HashMap<String, Object> getMapRepresentation(){
        // Starts from the parent map, so the shared log fields are included.
        HashMap<String, Object> mapRepresentation = super.getMapRepresentation();
        // insert db unified key field
        mapRepresentation.put("uniqid", entityKey.asString());
        // insert legacy field used by action
        mapRepresentation.put("idLog", entityKey.asString());
        // A null date is written as "", as QuestionLogEntity does.
        mapRepresentation.put("date", date == null ? "" : Integer.toString(Serialization.getUnixTime(date)));
        mapRepresentation.put("note", note);
        // level is put in as an Integer, not as a string.
        mapRepresentation.put("level", level);
        return mapRepresentation;
    }
    
    /**
     * Sets entered date
     */
    public void setDate(Date date_) {
        date = date_;
    }
    
    /**
     * Gets entered date
     */
    public Date getDate() {
        return date;
    }
    
    /**
     * Sets note entered by person
     */
    public void setNote(String note_) {
        note = note_;
    }
    
    /**
     * Gets note entered by user
     * @return note
     */
    public String getNote() {
        return note;
    }
    
    /**
     * Sets selected level
     */
    public void setLevel(Integer level_) {
        level = level_;
    }
    
    /**
     * Gets level selected by user
     */
    public Integer getLevel() {
        return level;
    }

    private Date date;
    private String note;
    private Integer level;
}
