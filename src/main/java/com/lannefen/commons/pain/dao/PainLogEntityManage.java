/*
 * Write side for pain entries: insert adds one entity, while update and remove act on the rows a
 * filter selects; the SQLite implementation returns the new row id and affected-row counts.
 */
package com.lannefen.commons.pain.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.pain.entity.PainEntity;
import com.lannefen.commons.pain.filter.PainLogEntityFilter;

public interface PainLogEntityManage {

	public Long insert(PainEntity object) throws DAOException;
	
	public Integer update(PainLogEntityFilter filter, PainEntity obj, Fields fields) throws DAOException;
	
	public Integer remove(PainLogEntityFilter filter) throws DAOException;
}
