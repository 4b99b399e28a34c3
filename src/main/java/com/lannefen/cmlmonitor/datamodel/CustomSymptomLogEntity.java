package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;

/**
 * Represents custom symptom log entries from the hae_log_custom_symptom table. It is Parcelable
 * so it can be handed to LogCustomSymptomActivity as the "logEntity" extra; the parcel holds the
 * map representation.
 */
public class CustomSymptomLogEntity extends LogEntity implements Parcelable {

    @SuppressWarnings("unused")
    private final static String TAG = CustomSymptomLogEntity.class.getSimpleName();

    public CustomSymptomLogEntity(EntityKey _entityKey) {
        super(_entityKey);
        setType("custom_symptom");
    }

    public CustomSymptomLogEntity(HashMap<String, Object> hashmap) {
        super(hashmap);
    }

    @SuppressWarnings("unchecked")
    protected CustomSymptomLogEntity(Parcel in) {
        this((HashMap<String, Object>) in.readHashMap(CustomSymptomLogEntity.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(getMapRepresentation());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CustomSymptomLogEntity> CREATOR = new Parcelable.Creator<CustomSymptomLogEntity>() {
        @Override
        public CustomSymptomLogEntity createFromParcel(Parcel in) {
            return new CustomSymptomLogEntity(in);
        }

        @Override
        public CustomSymptomLogEntity[] newArray(int size) {
            return new CustomSymptomLogEntity[size];
        }
    };

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        this.entityKey = new EntityKey(hashmap.get("uniqid") != null ? (String) hashmap.get("uniqid") : // serialize local db data
            (String) hashmap.get("idLog"));   // or service data
        date = Serialization.getDate(hashmap.get("date"));
        note = Serialization.getString(hashmap.get("note"));
        level = Serialization.getInteger(hashmap.get("level"));
        refCustomSymptom = new EntityKey(Serialization.getString(hashmap.get("refCustomSymptom")));
        super.updateFieldFromHashMap(hashmap);
    }

    @Override
    public String getEntityTableName() {
        return "hae_log_custom_symptom";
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
        if (Serialization.getUnixTime(date) == null) {
            updateValues.put("date", "");
        } else {
            updateValues.put("date", Serialization.getUnixTime(date));
        }
        updateValues.put("note", note);
        updateValues.put("level", level);
        updateValues.put("refCustomSymptom", refCustomSymptom != null ? refCustomSymptom.asString() : null);
        return updateValues;
    }

    @Override
    public HashMap<String, Object> getMapRepresentation() {
        HashMap<String, Object> mapRepresentation = super.getMapRepresentation();
        mapRepresentation.put("uniqid", entityKey.asString());
        mapRepresentation.put("idLog", entityKey.asString());
        if (Serialization.getUnixTime(date) == null) {
            mapRepresentation.put("date", "");
        } else {
            mapRepresentation.put("date", Serialization.getUnixTime(date).toString());
        }
        mapRepresentation.put("note", note);
        mapRepresentation.put("level", level);
        mapRepresentation.put("refCustomSymptom", refCustomSymptom != null ? refCustomSymptom.asString() : null);
        return mapRepresentation;
    }

    public void setDate(Date date_) {
        date = date_;
    }

    public Date getDate() {
        return date;
    }

    public void setNote(String note_) {
        note = note_;
    }

    public String getNote() {
        return note;
    }

    public void setLevel(Integer level_) {
        level = level_;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * Key of the hae_custom_symptom row this entry logs.
     */
    public void setRefCustomSymptom(EntityKey refCustomSymptom_) {
        refCustomSymptom = refCustomSymptom_;
    }

    public EntityKey getRefCustomSymptom() {
        return refCustomSymptom;
    }

    private Date date;
    private String note;
    private Integer level;
    private EntityKey refCustomSymptom;
}
