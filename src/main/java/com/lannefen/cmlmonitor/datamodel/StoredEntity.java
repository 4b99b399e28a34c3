/*
 * Wraps an Entity with the two values kept only for local storage: the time of its last update and
 * a live flag. live is true unless the three-argument constructor sets it otherwise. Table name
 * and key come from the wrapped entity, and the row and map forms are the entity's own with these
 * two fields added.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.Date;
import java.util.HashMap;

/**
 * Used to serialize field specific to local storage
 */
public class StoredEntity {
    static final String TAG = StoredEntity.class.getSimpleName();
    
    public StoredEntity(Entity _entity, Date _lastUpdate) {
        entity = _entity;
        lastUpdate = _lastUpdate;
    }
    
    public StoredEntity(Entity _entity, Date _lastUpdate, boolean _live) {
        entity = _entity;
        lastUpdate = _lastUpdate;
        live = _live;
    }
    
    public Entity getEntity() {
        return entity;
    }
    
    public Date getLastUpdateTimestamp() {
        return lastUpdate;
    }
    
    public boolean getLive() {
        return live;
    }
    
    public String getEntityTableName() {
        return entity.getEntityTableName();
    }
    
    public EntityKey getEntityKey() {
        return entity.getEntityKey();
    }
    
    /**
     * lastUpdate must be set before this is called, since its seconds are unboxed with intValue.
     * live is stored as 1 or 0.
     */
    public ContentValues getStatementValue(){
        ContentValues updateValues = entity.getStatementValue();
        // overwrite lastUpdate with the stored value
        updateValues.put("lastUpdate", Serialization.getUnixTime(lastUpdate).intValue());
        updateValues.put("live", live ? 1 : 0);
        return updateValues;
    }
    
    public HashMap<String, Object> getMapRepresentation(){
        HashMap<String, Object> mapRepresentation = entity.getMapRepresentation();
        // In the map, lastUpdate is a decimal string of seconds, while live stays the integer 1 or
        // 0.
        mapRepresentation.put("lastUpdate", Serialization.getUnixTime(lastUpdate).toString());
        mapRepresentation.put("live", live ? 1 : 0);
        return mapRepresentation;
    }

    private Entity entity; // store entity
    private Date lastUpdate; // field used in service and db
    private boolean live = true; // field used in db
}
