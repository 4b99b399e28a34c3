package com.lannefen.commons.jointpain.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

/**
 * filter for model 'jointPainLog'
 */
public interface JointPainLogEntityFilter extends DAOFilter {
    /**
     * Keys for the filter criteria. DATEGREATERTHEN and DATELESSTHEN are not entity fields but
     * bounds on the entity's date.
     */
    public static final String UNIQID = "uniqid";
    public static final String LIVE = "live";
    public static final String LASTUPDATE = "lastUpdate";
    public static final String DATEGREATERTHEN = "dateGreaterThen";
    public static final String DATELESSTHEN = "dateLessThen";

    /**
     * get the field 'uniqid'
     *
     * the primary key for the table
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getUniqid()
     */
    public abstract String getUniqid();

    /**
     * set the field 'uniqid'
     *
     * the primary key for the table
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getUniqid()
     */
    public abstract JointPainLogEntityFilter setUniqid(String uniqid);

    /**
     * get the field 'live'
     *
     * the column for manage logical delete
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getLive()
     */
    public abstract Boolean getLive();

    /**
     * set the field 'live'
     *
     * the column for manage logical delete
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getLive()
     */
    public abstract JointPainLogEntityFilter setLive(Boolean live);

    /**
     * get the field 'lastUpdate'
     *
     * the time of last update, insert or delete
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getLastUpdate()
     */
    public abstract Date getLastUpdate();

    /**
     * set the field 'lastUpdate'
     *
     * the time of last update, insert or delete
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getLastUpdate()
     */
    public abstract JointPainLogEntityFilter setLastUpdate(Date lastupdate);

    /**
     * get the lower bound for the field 'date'
     *
     * moment of registration
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getDate()
     */
    public abstract Date getDateGreaterThen();

    /**
     * set the lower bound for the field 'date'
     *
     * moment of registration
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getDate()
     */
    public abstract JointPainLogEntityFilter setDateGreaterThen(Date dategreaterthen);

    /**
     * get the upper bound for the field 'date'
     *
     * moment of registration
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getDate()
     */
    public abstract Date getDateLessThen();

    /**
     * set the upper bound for the field 'date'
     *
     * moment of registration
     *
     * @see com.lannefen.commons.jointpain.entity.JointPainLogEntity#getDate()
     */
    public abstract JointPainLogEntityFilter setDateLessThen(Date datelessthen);
}
