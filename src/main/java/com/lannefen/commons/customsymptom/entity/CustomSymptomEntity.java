/*
 * Contract for a user-defined symptom that has a name and a description, can be parcelled and
 * shares the core entity contract; each setter returns the entity so calls can be chained.
 */
package com.lannefen.commons.customsymptom.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.Entity;

public interface CustomSymptomEntity extends Parcelable, Entity{

	/**
	 * These keys are the JSON element names the implementation puts on its name and description
	 * accessors.
	 */
	public static final String NAME = "name";
	public static final String DESC = "desc";
	
	public String getName();
	CustomSymptomEntity setName(String name);
	public String getDesc();
	CustomSymptomEntity setDesc(String desc);
}
