package com.lannefen.commons.jointpain.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

/**
 *
 * entity for model 'jointPainLog'
 *
 *
 */
public interface JointPainLogEntity extends Parcelable, LogEntity {
    /**
     * Same keys as the plain entity; uniqid, creation and liveness come from LogEntity, so only
     * the pain fields are declared here. Setters return this interface so calls chain.
     */
    public static final String DATE = "date";
    public static final String LEVEL = "level";
    public static final String NOTE = "note";
    public static final String LOCATION = "location";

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
    abstract public JointPainLogEntity setDate(Date date);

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
    abstract public JointPainLogEntity setLevel(Integer level);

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
    abstract public JointPainLogEntity setNote(String note);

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
    abstract public JointPainLogEntity setLocation(String Location);

}
