/*
 * Maps a question-and-answer log between a HashMap from the local database or the service,
 * ContentValues for the hae_question table, and an outgoing HashMap. The table row holds only the
 * key, question, answer, date and state. The type, created time and log group inherited from
 * LogEntity appear only in the outgoing map, which starts from LogEntity's map and adds these
 * fields.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.Date;
import java.util.HashMap;

/**
 * Represents question log entries from hae_question table
 */
public class QuestionLogEntity extends LogEntity {

    @SuppressWarnings("unused")
    private final static String TAG = QuestionLogEntity.class.getSimpleName();

    public QuestionLogEntity(EntityKey _entityKey) {
        // Fixes type to "question" after LogEntity has stamped the created time.
        super(_entityKey);
        setType("question");
    }
    
    public QuestionLogEntity(HashMap<String, Object> hashmap){
        super(hashmap);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        // Sets the key here and then again in LogEntity's version, which is called at the end.
        // Both times it comes from "uniqid" or else "idLog", so the result is the same.
        this.entityKey = new EntityKey(hashmap.get("uniqid") != null ? (String) hashmap.get("uniqid") : // serialize data from local db
            (String) hashmap.get("idLog"));    // or from web service
        question = Serialization.getString(hashmap.get("question"));
        answer = Serialization.getString(hashmap.get("answer"));
        date = Serialization.getDate(hashmap.get("date"));
        state = Serialization.getString(hashmap.get("state"));
        super.updateFieldFromHashMap(hashmap);
    }
    
    @Override
    public String getEntityTableName() {
        return "hae_question";
    }
    
    @Override
    public EntityKey getEntityKey() {
        return entityKey;
    }
    
    /**
     * As in LogEntity, the key cannot be replaced through this setter.
     */
    @Override
    public void setEntityKey(EntityKey entityKey) {
        // readonly
    }

    @Override
    public ContentValues getStatementValue(){
        ContentValues updateValues = new ContentValues();
        updateValues.put("uniqid", entityKey.asString());
        updateValues.put("question", question);
        updateValues.put("answer", answer);
        // A missing date is stored as the empty string; otherwise it is stored as Integer seconds,
        // so a Date of 90,500 ms stores 90.
        if(Serialization.getUnixTime(date) == null) {
            updateValues.put("date", "");
        } else {
            updateValues.put("date", Serialization.getUnixTime(date));
        }
        updateValues.put("state", state);
        return updateValues;
    }
    
    @Override
    public HashMap<String, Object> getMapRepresentation(){
        // Reuses LogEntity's map, so type, created and logGroup are included. The key entries it
        // already wrote are put again with the same value.
        HashMap<String, Object> mapRepresentation = super.getMapRepresentation();
        // insert db unified key field
        mapRepresentation.put("uniqid", entityKey.asString());
        // insert legacy key field used by action methods
        mapRepresentation.put("idLog", entityKey.asString());
        mapRepresentation.put("question", question);
        mapRepresentation.put("answer", answer);
        if(Serialization.getUnixTime(date) == null) {
            mapRepresentation.put("date", "");
        } else {
            mapRepresentation.put("date", Serialization.getUnixTime(date).toString());
        }
        mapRepresentation.put("state", state);
        return mapRepresentation;
    }
    
    public void setQuestion(String question_) {
        question = question_;
    }
    
    public String getQuestion() {
        return question;
    }
    
    public void setAnswer(String answer_) {
        answer = answer_;
    }
    
    public String getAnswer() {
        return answer;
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
    
    public void setState(String state_) {
        state = state_;
    }
    
    public String getState() {
        return state;
    }

    private String question;
    private String answer;
    private Date date;
    private String state;
}
