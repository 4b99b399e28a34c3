package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * Represents a doctor from the hae_doctor table
 */
public class DoctorEntity extends Entity {

    @SuppressWarnings("unused")
    private final static String TAG = DoctorEntity.class.getSimpleName();

    public DoctorEntity(HashMap<String, Object> hashmap) {
        super(hashmap);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        // Local rows and service data use the same column names.
        this.entityKey = new EntityKey((String) hashmap.get("uniqid"));
        firstName = Serialization.getString(hashmap.get("firstname"));
        lastName = Serialization.getString(hashmap.get("lastname"));
        state = Serialization.getString(hashmap.get("state"));
        npiNumber = Serialization.getString(hashmap.get("npi_number"));
        email = Serialization.getString(hashmap.get("email"));
        phone = Serialization.getString(hashmap.get("phone"));
    }

    @Override
    public String getEntityTableName() {
        return "hae_doctor";
    }

    @Override
    public EntityKey getEntityKey() {
        return entityKey;
    }

    @Override
    public void setEntityKey(EntityKey entityKey_) {
        entityKey = entityKey_;
    }

    @Override
    public ContentValues getStatementValue() {
        ContentValues updateValues = new ContentValues();
        updateValues.put("uniqid", entityKey.asString());
        updateValues.put("firstname", firstName);
        updateValues.put("lastname", lastName);
        updateValues.put("state", state);
        updateValues.put("npi_number", npiNumber);
        updateValues.put("email", email);
        updateValues.put("phone", phone);
        return updateValues;
    }

    @Override
    public HashMap<String, Object> getMapRepresentation() {
        HashMap<String, Object> mapRepresentation = new HashMap<String, Object>();
        mapRepresentation.put("uniqid", entityKey.asString());
        mapRepresentation.put("firstname", firstName);
        mapRepresentation.put("lastname", lastName);
        mapRepresentation.put("state", state);
        mapRepresentation.put("npi_number", npiNumber);
        mapRepresentation.put("email", email);
        mapRepresentation.put("phone", phone);
        return mapRepresentation;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getState() {
        return state;
    }

    private String firstName;
    private String lastName;
    private String state;
    private String npiNumber;
    private String email;
    private String phone;
}
