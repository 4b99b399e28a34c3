/*
 * Backs Field with three plain fields whose accessors carry the JSONElement keys Name, Type and
 * SampleFrequency; AppConfigImpl names this class as the element type of its field list.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.Field;
import com.torvifen.canone.bl.entity.enumeration.FieldType;

import org.daltelin.framework.serialization.JSONElement;

public class FieldImpl implements Field {

	private String mName;
	private FieldType mType;
	private Integer mSampleFrequency;

	public FieldImpl() {
	}

	/**
	 * Values are stored without checks, so a null name, type or frequency stays null.
	 */
	public FieldImpl(String name, FieldType type, Integer samplefrequency) {
		mName = name;
		mType = type;
		mSampleFrequency = samplefrequency;
	}

	@Override
	@JSONElement(name="Name")
	public String getName() {
		return mName;
	}

	@Override
	@JSONElement(type=String.class, name="Name")
	public void setName(String name) {
		this.mName = name;

	}
	@Override
	@JSONElement(name="Type")
	public FieldType getType() {
		return mType;
	}

	/**
	 * The setter declares the enum class FieldType as its value type.
	 */
	@Override
	@JSONElement(type=FieldType.class, name="Type")
	public void setType(FieldType type) {
		this.mType = type;

	}
	@Override
	@JSONElement(name="SampleFrequency")
	public Integer getSampleFrequency() {
		return mSampleFrequency;
	}

	/**
	 * Integer rather than int is used, so an absent frequency can be held as null.
	 */
	@Override
	@JSONElement(type=Integer.class, name="SampleFrequency")
	public void setSampleFrequency(Integer samplefrequency) {
		this.mSampleFrequency = samplefrequency;

	}
}
