/*
 * Declares write operations for joint pain log storage: insert returns a Long, while update and
 * remove select records by filter and return an Integer, and every call may throw DAOException.
 */
package com.lannefen.commons.jointpain.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.jointpain.entity.JointPainEntity;
import com.lannefen.commons.jointpain.filter.JointPainLogEntityFilter;

public interface JointPainLogEntityManage {

    Long insert(JointPainEntity data) throws DAOException;

    Integer update(JointPainLogEntityFilter jointpainLogEntityFilter, JointPainEntity data, Fields fields) throws DAOException;

    Integer remove(JointPainLogEntityFilter filter) throws DAOException;
}
