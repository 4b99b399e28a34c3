/*
 * Declares write operations on body locations. insert returns a Long, while update and remove
 * select entries by filter and return an Integer; each may throw DAOException.
 */
package com.lannefen.commons.shared.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.shared.filter.BodyLocationFilter;

public interface BodyLocationManage {

	public Long insert(BodyLocation BodyLocation) throws DAOException;
	
	public Integer update(BodyLocationFilter filter,BodyLocation BodyLocation, Fields fields) throws DAOException;
	
	public Integer remove(BodyLocationFilter filter) throws DAOException;
}
