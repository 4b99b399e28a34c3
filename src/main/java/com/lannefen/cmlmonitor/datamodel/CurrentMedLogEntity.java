package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.Date;
import java.util.HashMap;

/**
 * Represents a medication being taken, from the hae_current_med table (read joined with hae_log)
 */
public class CurrentMedLogEntity extends LogEntity {

    @SuppressWarnings("unused")
    private final static String TAG = CurrentMedLogEntity.class.getSimpleName();

    public CurrentMedLogEntity(HashMap<String, Object> hashmap) {
        super(hashmap);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        this.entityKey = new EntityKey(hashmap.get("uniqid") != null ? (String) hashmap.get("uniqid") : // serialize local db data
            (String) hashmap.get("idLog"));   // or service data
        amount = Serialization.getDouble(hashmap.get("amount"));
        unit = Serialization.getString(hashmap.get("unit"));
        times = Serialization.getString(hashmap.get("times"));
        frequency = Serialization.getString(hashmap.get("frequency"));
        start = Serialization.getDate(hashmap.get("start"));
        end = Serialization.getDate(hashmap.get("end"));
        refMed = new EntityKey(Serialization.getString(hashmap.get("refMed")));
        refillReminder = Serialization.getDate(hashmap.get("refillReminder"));
        // The column stores 0 when no reminder is set.
        if (refillReminder != null && refillReminder.getTime() == 0)
            refillReminder = null;
        reminderRecurrence = Serialization.getInteger(hashmap.get("reminderRecurrence"));
        super.updateFieldFromHashMap(hashmap);
    }

    @Override
    public String getEntityTableName() {
        return "hae_current_med";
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
    public ContentValues getStatementValue() {
        ContentValues updateValues = new ContentValues();
        updateValues.put("uniqid", entityKey.asString());
        updateValues.put("amount", amount);
        updateValues.put("unit", unit);
        updateValues.put("times", times);
        updateValues.put("frequency", frequency);
        // An ongoing medication has end '' (see the EntityStorage queries).
        updateValues.put("start", Serialization.toString(Serialization.getUnixTime(start)));
        updateValues.put("end", Serialization.toString(Serialization.getUnixTime(end)));
        updateValues.put("refMed", refMed.asString());
        updateValues.put("refillReminder", refillReminder == null ? 0 : Serialization.getUnixTime(refillReminder));
        updateValues.put("reminderRecurrence", reminderRecurrence);
        return updateValues;
    }

    @Override
    public HashMap<String, Object> getMapRepresentation() {
        HashMap<String, Object> mapRepresentation = super.getMapRepresentation();
        mapRepresentation.put("uniqid", entityKey.asString());
        mapRepresentation.put("idLog", entityKey.asString());
        mapRepresentation.put("amount", amount);
        mapRepresentation.put("unit", unit);
        mapRepresentation.put("times", times);
        mapRepresentation.put("frequency", frequency);
        mapRepresentation.put("start", Serialization.toString(Serialization.getUnixTime(start)));
        mapRepresentation.put("end", Serialization.toString(Serialization.getUnixTime(end)));
        mapRepresentation.put("refMed", refMed.asString());
        mapRepresentation.put("refillReminder", refillReminder == null ? "0" : Serialization.toString(Serialization.getUnixTime(refillReminder)));   // 0: none, as stored
        mapRepresentation.put("reminderRecurrence", reminderRecurrence);
        return mapRepresentation;
    }

    public Double getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getTimes() {
        return times;
    }

    public String getFrequency() {
        return frequency;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    /**
     * Key of the hae_med row taken.
     */
    public EntityKey getRefMed() {
        return refMed;
    }

    /**
     * Null means no refill reminder.
     */
    public void setRefillReminder(Date refillReminder_) {
        refillReminder = refillReminder_;
    }

    public Date getRefillReminder() {
        return refillReminder;
    }

    /**
     * Days between refill reminders; 0 or null means the reminder does not repeat.
     */
    public Integer getReminderRecurrence() {
        return reminderRecurrence;
    }

    private Double amount;
    private String unit;
    private String times;
    private String frequency;
    private Date start;
    private Date end;
    private EntityKey refMed;
    private Date refillReminder;
    private Integer reminderRecurrence;
}
