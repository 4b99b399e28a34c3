/*
 * Contract for persisted records: table name, key access, a ContentValues row for storage, and a
 * HashMap form for exchange.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.HashMap;

public interface IEntity {
	
	public String getEntityTableName();
	public EntityKey getEntityKey();
	public void setEntityKey(EntityKey entityKey);
	public ContentValues getStatementValue();
	public HashMap<String,Object> getMapRepresentation();
	
}
