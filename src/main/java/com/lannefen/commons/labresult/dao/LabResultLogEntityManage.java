package com.lannefen.commons.labresult.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.labresult.entity.LabResultEntity;
import com.lannefen.commons.labresult.filter.LabResultLogEntityFilter;

/**
 * manage req dao for model 'labResultLog'
 */
public interface LabResultLogEntityManage {
    /**
     * insert entity
     *
     * @param labResult
     *            the entity
     * @return the uniqid
     *
     * @see LabResultEntity
     */
    public abstract Long insert(LabResultEntity labResult) throws DAOException;

    /**
     * update entity
     *
     * @param filter
     *            the filter to select the entities
     * @param labResult
     *            the entity
     * @param fields
     *            the fields to update
     * @return the count of elements updated
     *
     * @see LabResultLogEntityFilter
     * @see LabResultEntity
     */
    public abstract Integer update(LabResultLogEntityFilter filter, LabResultEntity labResult, Fields fields)
            throws DAOException;

    /**
     * remove entity
     *
     * @param filter
     *            the filter to select the entities
     * @return the count of elements deleted
     *
     * @see LabResultLogEntityFilter
     */
    public abstract Integer remove(LabResultLogEntityFilter filter) throws DAOException;

}
