package com.lannefen.commons.labresult.entity;

import android.os.Parcelable;

import java.util.Date;

/**
 * Interface aimed to represent an object belonging to the entity LabResult.
 *
 */
public interface LabResultEntity extends Parcelable {
    /**
     * JSON element returning the uniqid of the object.
     */
    public static final String UNIQID = "uniqid";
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
     * Returns the uniqid of the object.
     *
     * @return the uniqid.
     */
    public String getUniqid();

    /**
     * Sets the uniqid of the object.
     *
     * @param uniqid the uniqid.
     */
    public LabResultEntity setUniqid(String uniqid);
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
    public LabResultEntity setDate(Date date);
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
    public LabResultEntity setNote(String note);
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
    public LabResultEntity setB2a2(Double b2a2);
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
    public LabResultEntity setB3a2(Double b3a2);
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
    public LabResultEntity setBcrabl(Double bcrabl);

}
