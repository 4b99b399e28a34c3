/*
 * Declares write operations on stress log records: insert an entity and get back a Long, or update
 * or remove the records a filter selects and get back an Integer; each may throw DAOException.
 */
package com.lannefen.commons.stress.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.stress.entity.StressEntity;
import com.lannefen.commons.stress.filter.StressLogEntityFilter;

public interface StressLogEntityManage {

    public java.lang.Long insert(StressEntity entity) throws DAOException;

    public java.lang.Integer update(StressLogEntityFilter filter, StressEntity entity, com.torvifen.commons.utils.Fields fields) throws DAOException;

    public java.lang.Integer remove(StressLogEntityFilter filter) throws DAOException;

}
