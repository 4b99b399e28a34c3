/*
 * Converts one attack log record between three shapes: a hash map read in through
 * updateFieldFromHashMap, the ContentValues row written to table hae_log_attack, and the hash map
 * returned by getMapRepresentation. The attack fields (note, start, end, location, level) are
 * handled here. The shared fields go to LogEntity: its reader runs after these fields are filled,
 * and its map is the starting point for the output map.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.Date;
import java.util.HashMap;

public class AttackLogEntity extends LogEntity {

    private static final String TAG = "AttackLogEntity";

    private String note;
    private Date start;
    private Date end;
    private EntityKey location;
    private Integer level;

    /**
     * Builds a new entry from a key and marks its type as "attack".
     */
    public AttackLogEntity(EntityKey entityKey) {
        super(entityKey);
        setType("attack");
    }

    public AttackLogEntity(HashMap<String, Object> itemParameters) {
        super(itemParameters);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> itemParameters) {
        // The key comes from "uniqid" when present and falls back to "idLog", so maps produced by
        // getMapRepresentation, which writes both, read back to the same key.
        this.entityKey = new EntityKey(itemParameters.get("uniqid") != null ?
                (String) itemParameters.get("uniqid") :
                (String) itemParameters.get("idLog"));
        this.note = Serialization.getString(itemParameters.get("note"));
        this.start = Serialization.getDate(itemParameters.get("start"));
        this.end = Serialization.getDate(itemParameters.get("end"));
        this.location = new EntityKey(Serialization.getString(itemParameters.get("location")));
        this.level = Serialization.getInteger(itemParameters.get("level"));

        super.updateFieldFromHashMap(itemParameters);
    }

    @Override
    public String getEntityTableName() {
        return "hae_log_attack";
    }

    @Override
    public EntityKey getEntityKey() {
        return this.entityKey;
    }

    @Override
    public void setEntityKey(EntityKey entityKey) {
    }

    @Override
    public ContentValues getStatementValue() {
        ContentValues values = new ContentValues();


        values.put("uniqid", this.entityKey.asString());

        values.put("note", this.note);
        // Dates are stored as their unix time narrowed to an int with intValue(); when no unix
        // time is available the column gets an empty string rather than null.
        if (Serialization.getUnixTime(this.start) != null)
            values.put("start", Integer.valueOf(Serialization.getUnixTime(this.start).intValue()));
        else
            values.put("start", "");
        if (Serialization.getUnixTime(this.end) != null)
            values.put("end", Integer.valueOf(Serialization.getUnixTime(this.end).intValue()));
        else
            values.put("end", "");

        values.put("location", this.location.asString());

        // A missing level is written as 0 here, while getMapRepresentation keeps it as null.
        values.put("level", this.level != null ? this.level : 0);

        return values;
    }

    @Override
    public HashMap<String, Object> getMapRepresentation() {
        // Starts from the superclass map so the shared log fields are included, then adds the key
        // under both "uniqid" and "idLog".
        HashMap<String, Object> items = super.getMapRepresentation();
        items.put("uniqid", this.entityKey.asString());
        items.put("idLog", this.entityKey.asString());

        items.put("note", this.note);
        // Unlike the database row, times appear here as the string form of the unix time, with ""
        // when absent.
        if (Serialization.getUnixTime(this.start) != null)
            items.put("start", Serialization.getUnixTime(this.start).toString());
        else
            items.put("start", "");
        if (Serialization.getUnixTime(this.end) != null)
            items.put("end", Serialization.getUnixTime(this.end).toString());
        else
            items.put("end", "");

        items.put("location", this.location.asString());

        items.put("level", this.level);

        return items;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getStart() {
        return start;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public Date getEnd() {
        return end;
    }

    public void setLocation(EntityKey location) {
        this.location = location;
    }

    public EntityKey getLocation() {
        return location;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getLevel() {
        return level;
    }

}
