/*
 * Declares the query criteria for lab-result log entries as a DAOFilter: an identifier, a live
 * flag, a last-update date, and a lower and an upper bound on the entry date. Each key constant
 * names one criterion. Each setter returns the filter, so several criteria can be chained before
 * the filter is handed on.
 */
package com.lannefen.commons.labresult.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

/**
 * Interface aimed to contain the filters of an object belonging to the entity
 * of LabResultLog.
 *
 */
public interface LabResultLogEntityFilter extends DAOFilter {
	/**
	 * Key of the identifier of the element
	 */
	public static final String UNIQID = "uniqid";
	/**
	 * Key of the live flag of the element
	 */
	public static final String LIVE = "live";
	/**
	 * Key of the last update date of the element
	 */
	public static final String LASTUPDATE = "lastUpdate";
    /**
     * Filtri specifici del date
     */
	public static final String DATEGREATERTHEN = "dateGreaterThen";
    /**
     * Key for the upper bound of the entry date, paired with DATEGREATERTHEN so a range can be
     * given with either end or both.
     */
    public static final String DATELESSTHEN = "dateLessThen";

	/**
     * Returns the uniqid of the object. Used as a filter.
     *
     * @return the uniqid.
     */
    public String getUniqid();

    /**
     * Sets the uniqid of the object.
     *
     * @param uniqid the uniqid.
     */
    public LabResultLogEntityFilter setUniqid(String uniqid);
	/**
     * Returns the live of the object. Used as a filter.
     *
     * @return the live.
     */
    public Boolean getLive();

    /**
     * Sets the live of the object.
     *
     * @param live the live.
     */
    public LabResultLogEntityFilter setLive(Boolean live);
	/**
     * Returns the lastupdate of the object. Used as a filter.
     *
     * @return the lastupdate.
     */
    public Date getLastUpdate();

    /**
     * Sets the lastupdate of the object.
     *
     * @param lastupdate the lastupdate.
     */
    public LabResultLogEntityFilter setLastUpdate(Date lastupdate);

    /**
     * Returns the lower bound of the entry date filter, as set by setDateGreaterThen.
     */
    public Date getDateGreaterThen();

    /**
     * Sets the lower bound of the date filter.
     *
     * @param dategreaterthen the lower date bound.
     */
    public LabResultLogEntityFilter setDateGreaterThen(Date dategreaterthen);

    /**
     * Returns the upper bound of the entry date filter, as set by setDateLessThen.
     */
    public Date getDateLessThen();

    /**
     * Sets the upper bound of the date filter.
     *
     * @param datelessthen the upper date bound.
     */
    public LabResultLogEntityFilter setDateLessThen(Date datelessthen);


}
