package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * Represents a user-defined symptom from the hae_custom_symptom table
 */
public class CustomSymptomEntity extends Entity {

    @SuppressWarnings("unused")
    private final static String TAG = CustomSymptomEntity.class.getSimpleName();

    public CustomSymptomEntity(EntityKey _entityKey) {
        super(_entityKey);
    }

    public CustomSymptomEntity(HashMap<String, Object> hashmap) {
        super(hashmap);
    }

    @Override
    public void updateFieldFromHashMap(HashMap<String, Object> hashmap) {
        // Local rows and service data both carry the key as "uniqid".
        this.entityKey = new EntityKey((String) hashmap.get("uniqid"));
        name = Serialization.getString(hashmap.get("name"));
        description = Serialization.getString(hashmap.get("desc"));
    }

    @Override
    public String getEntityTableName() {
        return "hae_custom_symptom";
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
        updateValues.put("name", name);
        updateValues.put("desc", description);
        return updateValues;
    }

    @Override
    public HashMap<String, Object> getMapRepresentation() {
        HashMap<String, Object> mapRepresentation = new HashMap<String, Object>();
        mapRepresentation.put("uniqid", entityKey.asString());
        mapRepresentation.put("name", name);
        mapRepresentation.put("desc", description);
        return mapRepresentation;
    }

    public void setName(String name_) {
        name = name_;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description_) {
        description = description_;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Whether at least one live log refers to this symptom; set by
     * EntityStorage.getAllCustomSymptomEntities and not stored.
     */
    public void setLogged(boolean logged_) {
        logged = logged_;
    }

    public boolean isLogged() {
        return logged;
    }

    /**
     * Shown by the list adapter: the name with its first letter capitalised.
     */
    public String toString() {
        return (name == null || name.length() == 0) ? "" : name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    // No initializers: the map constructor fills the fields before they would run.
    private String name;
    private String description;
    private boolean logged;
}
