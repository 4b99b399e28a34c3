/*
 * Describes one field by name, FieldType and sample frequency; AppConfig holds a list of these,
 * and the constants give the key for each property.
 */
package com.torvifen.canone.bl.entity;

import com.torvifen.canone.bl.entity.enumeration.FieldType;

public interface Field {

	public static final String NAME = "Name";
	public static final String TYPE = "Type";
	public static final String SAMPLEFREQUENCY = "SampleFrequency";

	public String getName();
	public void setName(String name);
	public FieldType getType();
	public void setType(FieldType type);
	public Integer getSampleFrequency();
	public void setSampleFrequency(Integer samplefrequency);
}
