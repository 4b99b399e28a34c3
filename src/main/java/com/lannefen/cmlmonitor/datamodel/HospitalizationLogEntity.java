/*
 * Holds one hospitalization log record (note, start and end dates, ICU value) and converts it
 * three ways. It reads from a server HashMap, writes ContentValues for the hae_log_hospitalization
 * table, and builds a HashMap for exchange. Dates are written as Unix time, as an int in the row
 * and a string in the map, with an empty string when a date is absent.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import java.util.Date;
import java.util.HashMap;

public class HospitalizationLogEntity extends LogEntity {
	@SuppressWarnings("unused")
	private static final String TAG = "HospitalizationLogEntity";

	private String note;

	private Date start;

	private Date end;

	private Integer icu;
	
	
	
	/**
	 * The type is set to "hospitalization" only here; the HashMap constructor does not set it in
	 * this class.
	 */
	public HospitalizationLogEntity(EntityKey entityKey){
		super(entityKey);
		this.setType("hospitalization");
		
	}
	
	
	public HospitalizationLogEntity(HashMap<String, Object> jsonMap) {
		super(jsonMap);

	}
	
	



	@Override
	public void updateFieldFromHashMap(HashMap<String, Object> serverMap) {
		// The key comes from "uniqid" when present, otherwise from "idLog". If neither is present,
		// the key wraps null.
		if (serverMap.get("uniqid") != null) {
			this.entityKey = new EntityKey((String) serverMap.get("uniqid"));
		} else {
			this.entityKey = new EntityKey((String) serverMap.get("idLog"));
		}

		this.note = Serialization.getString(serverMap.get("note"));
		this.start = Serialization.getDate(serverMap.get("start"));
		this.end = Serialization.getDate(serverMap.get("end"));
		this.icu = Serialization.getInteger(serverMap.get("icu"));

		super.updateFieldFromHashMap(serverMap);

	}



	@Override
	public String getEntityTableName() {

		return "hae_log_hospitalization";
	}

	@Override
	public EntityKey getEntityKey() {
		return entityKey;
	}

	@Override
	public void setEntityKey(EntityKey entityKey) {
	}

	@Override
	public ContentValues getStatementValue() {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("uniqid", entityKey.asString());
		initialValues.put("note", note);
		
		// A null Unix time, such as for a missing date, stores an empty string in the column in
		// place of a number.
		if (Serialization.getUnixTime(start) == null) {
			initialValues.put("start", "");
		} else {
			initialValues.put("start", Serialization.getUnixTime(start).intValue());
		}
		
		if (Serialization.getUnixTime(end) == null) {
			initialValues.put("end", "");
		} else {
			initialValues.put("end", Serialization.getUnixTime(end).intValue());
		} 
		
		// A null ICU value is stored as 0 in the row, while getMapRepresentation sends it as null.
		initialValues.put("icu", this.icu == null? 0 : this.icu);



		return initialValues;
	}

	@Override
	public HashMap<String, Object> getMapRepresentation() {
		HashMap<String, Object> jsonMap = super.getMapRepresentation();

		jsonMap.put("uniqid", entityKey.asString());
		// The same key is written under both "uniqid" and "idLog", the two names
		// updateFieldFromHashMap accepts when reading a map back.
		jsonMap.put("idLog", entityKey.asString());
		jsonMap.put("note", note);
		if (Serialization.getUnixTime(start) == null) {
			jsonMap.put("start", "");
		} else {
			jsonMap.put("start",
					Serialization.getUnixTime(start).toString());
		}
		if (Serialization.getUnixTime(end) == null) {
			jsonMap.put("end", "");
		} else {
			jsonMap.put("end", Serialization.getUnixTime(end).toString());
		}
		jsonMap.put("icu", this.icu);


		return jsonMap;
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


	public void setIcu(Integer icu) {
		this.icu = icu;
	}


	public Integer getIcu() {
		return icu;
	}
}
