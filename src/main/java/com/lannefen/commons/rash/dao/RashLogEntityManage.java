/*
 * Write operations for rash log entries: insert a RashEntity, update entries matching a
 * RashLogEntityFilter using the given Fields, or remove matching entries. Each can throw
 * DAOException.
 */
package com.lannefen.commons.rash.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.rash.entity.RashEntity;
import com.lannefen.commons.rash.filter.RashLogEntityFilter;

public interface RashLogEntityManage {

	public Long insert(RashEntity rash) throws DAOException;

	public Integer update(RashLogEntityFilter rashLogEntityFilter, RashEntity rash, Fields fields) throws DAOException;

	public Integer remove(RashLogEntityFilter rashLogEntityFilter) throws DAOException;
}
