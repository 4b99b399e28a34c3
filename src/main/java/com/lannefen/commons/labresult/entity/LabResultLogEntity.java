package com.lannefen.commons.labresult.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

/**
 * Interface aimed to represent an object belonging to the entity LabResult.
 *
 */
public interface LabResultLogEntity extends Parcelable, LogEntity {
    /**
     * JSON element returning the date of the object.
     */
    public static final String DATE = "date";
    /**
     * JSON element returning the note of the object.
     */
    public static final String NOTE = "note";
    /**
     * JSON element returning the b2a2 of the object.
     */
    public static final String B2A2 = "b2a2";
    /**
     * JSON element returning the b3a2 of the object.
     */
    public static final String B3A2 = "b3a2";
    /**
     * JSON element returning the bcrabl of the object.
     */
    public static final String BCRABL = "bcrabl";

    /**
     * Returns the date of the object.
     *
     * @return the date.
     */
    public Date getDate();

    /**
     * Sets the date of the object.
     *
     * @param date the date.
     */
    public LabResultLogEntity setDate(Date date);


    /**
     * Returns the note of the object.
     *
     * @return the note.
     */
    public String getNote();

    /**
     * Sets the note of the object.
     *
     * @param note the note.
     */
    public LabResultLogEntity setNote(String note);


    /**
     * Returns the b2a2 of the object.
     *
     * @return the b2a2.
     */
    public Double getB2a2();

    /**
     * Sets the b2a2 of the object.
     *
     * @param b2a2 the b2a2.
     */
    public LabResultLogEntity setB2a2(Double b2a2);


    /**
     * Returns the b3a2 of the object.
     *
     * @return the b3a2.
     */
    public Double getB3a2();

    /**
     * Sets the b3a2 of the object.
     *
     * @param b3a2 the b3a2.
     */
    public LabResultLogEntity setB3a2(Double b3a2);


    /**
     * Returns the bcrabl of the object.
     *
     * @return the bcrabl.
     */
    public Double getBcrabl();

    /**
     * Sets the bcrabl of the object.
     *
     * @param bcrabl the bcrabl.
     */
    public LabResultLogEntity setBcrabl(Double bcrabl);

}
