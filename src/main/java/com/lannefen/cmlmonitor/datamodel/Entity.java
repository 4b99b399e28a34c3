/*
 * Base class for stored records: a subclass either receives its EntityKey directly, or fills its
 * key and fields from a server HashMap through updateFieldFromHashMap.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.io.Serializable;
import java.util.HashMap;

public abstract class Entity implements IEntity, Serializable {

	protected EntityKey entityKey;
	
	public Entity(EntityKey entityKey) {
		this.entityKey = entityKey;
	}
	
	public Entity(HashMap<String, Object> serverMap){
		this.updateFieldFromHashMap(serverMap);
	}

	public abstract void updateFieldFromHashMap(HashMap<String, Object> serverMap);
	
}
