/*
 * Write operations for fatigue log records. Insert returns a Long, while update and remove select
 * rows through a filter and return an Integer; update also takes a Fields argument.
 */
package com.lannefen.commons.fatigue.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.fatigue.entity.FatigueEntity;
import com.lannefen.commons.fatigue.filter.FatigueLogEntityFilter;

public interface FatigueLogEntityManage {
	
	public Long insert(FatigueEntity element) throws DAOException;

	public Integer update(FatigueLogEntityFilter filter, FatigueEntity element, Fields fields ) throws DAOException;
	
	public Integer remove(FatigueLogEntityFilter filter) throws DAOException;

}
