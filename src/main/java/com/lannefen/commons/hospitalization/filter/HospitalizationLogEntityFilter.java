package com.lannefen.commons.hospitalization.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

/**
 * Query criteria for hospitalization logs; the string constants name each criterion, and any unset
 * (null) one is left out of the query.
 */
public interface HospitalizationLogEntityFilter extends DAOFilter {

    /**
     * The spelling "Then" is part of these key values; a component matching by name depends on the
     * exact text.
     */
    public final static String STARTGREATERTHEN = "startGreaterThen";
    public final static String STARTLESSTHEN = "startLessThen";
    public final static String ENDGREATERTHEN = "endGreaterThen";
    public final static String ENDLESSTHEN = "endLessThen";
    public final static String UNIQID = "uniqid";
    public final static String LIVE = "live";
    /**
     * The key uses camel case "lastUpdate" while the entity's JSON uses its own names; the two are
     * not interchangeable.
     */
    public final static String LASTUPDATE = "lastUpdate";


    /**
     *
     * @return
     *     The startGreaterThen
     */
    Date getStartGreaterThen();

    /**
     *
     * @param startgreaterthen
     *     The startGreaterThen
     */
    HospitalizationLogEntityFilter setStartGreaterThen(Date startgreaterthen);

    /**
     *
     * @return
     *     The startLessThen
     */
    Date getStartLessThen();

    /**
     *
     * @param startlessthen
     *     The startLessThen
     */
    HospitalizationLogEntityFilter setStartLessThen(Date startlessthen);

    /**
     *
     * @return
     *     The endGreaterThen
     */
    Date getEndGreaterThen();

    /**
     *
     * @param endgreaterthen
     *     The endGreaterThen
     */
    HospitalizationLogEntityFilter setEndGreaterThen(Date endgreaterthen);

    /**
     *
     * @return
     *     The endLessThen
     */
    Date getEndLessThen();

    /**
     *
     * @param endlessthen
     *     The endLessThen
     */
    HospitalizationLogEntityFilter setEndLessThen(Date endlessthen);

    /**
     *
     * @return
     *     The uniqid
     */
    String getUniqid();

    /**
     *
     * @param uniqid
     *     The uniqid
     */
    HospitalizationLogEntityFilter setUniqid(String uniqid);

    /**
     *
     * @return
     *     The live
     */
    Boolean getLive();

    /**
     *
     * @param live
     *     The live
     */
    HospitalizationLogEntityFilter setLive(Boolean live);

    /**
     *
     * @return
     *     The lastUpdate
     */
    Date getLastUpdate();

    /**
     *
     * @param lastupdate
     *     The lastUpdate
     */
    HospitalizationLogEntityFilter setLastUpdate(Date lastupdate);



}
