package com.lannefen.commons.jointpain.entity;

import android.os.Parcelable;

import java.util.Date;

/**
 *
 * entity for model 'jointPain'
 *
 *
 */
public interface JointPainEntity extends Parcelable {
	/**
	 * These keys name the JSON elements on the implementing class's accessors, so renaming one
	 * changes the serialized field name. Setters return the entity so calls can be chained.
	 */
	public static final String UNIQID = "uniqid";
	public static final String DATE = "date";
	public static final String LEVEL = "level";
	public static final String NOTE = "note";
	public static final String LOCATION = "location";

	/**
	 * get field 'uniqid'
	 *
	 * the uniqid
	 */
	abstract public String getUniqid();

	/**
	 * set field 'uniqid'
	 *
	 * the uniqid
	 */
	abstract public JointPainEntity setUniqid(String uniqid);
	
	/**
	 * get field 'date'
	 *
	 * moment of registration
	 */
	abstract public Date getDate();

	/**
	 * set field 'date'
	 *
	 * moment of registration
	 */
	abstract public JointPainEntity setDate(Date date);
	
	/**
	 * get field 'level'
	 *
	 * rate of pain
	 */
	abstract public Integer getLevel();

	/**
	 * set field 'level'
	 *
	 * rate of pain
	 */
	abstract public JointPainEntity setLevel(Integer level);
	
	/**
	 * get field 'note'
	 *
	 * a note
	 */
	abstract public String getNote();

	/**
	 * set field 'note'
	 *
	 * a note
	 */
	abstract public JointPainEntity setNote(String note);

	/**
	 * get field 'location'
	 *
	 * location of pain
	 */
	abstract public String getLocation();

	/**
	 * set field 'location'
	 *
	 * location of pain
	 */
	abstract public JointPainEntity setLocation(String Location);

}
