/*
 * Declares the write side of the daily status store: insert stores an entity and returns a Long,
 * while update and remove act through a filter, and each reports failure as DAOException.
 */
package com.lannefen.commons.status.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.status.entity.DailyStatus;
import com.lannefen.commons.status.filter.DailyStatusFilter;

public interface DailyStatusManage {
	
	public Long insert(DailyStatus insertEntity) throws DAOException;
	 
	public Integer update(DailyStatusFilter filter, DailyStatus updateEntity, Fields fields) throws DAOException;
	
	public Integer remove(DailyStatusFilter filter) throws DAOException;
	
}
