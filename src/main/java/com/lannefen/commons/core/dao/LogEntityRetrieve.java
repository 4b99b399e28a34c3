package com.lannefen.commons.core.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.core.filter.LogEntityFilter;

/**
 * Interface for {@link LogEntity} find, query and get.
 * 
 */
public interface LogEntityRetrieve {

	/**
	 * Retrieve a list of LogEntity for the applied filter.
	 * 
	 * @param offset
	 *            offset for the query.
	 * @param limit
	 *            limit for the query.
	 * @param fields
	 *            a list of fields that you want to retrieve, empty or null retrieve all fields.
	 * @param sort
	 *            a list of field to apply sort.
	 * @param filter
	 *            the filter to apply at the query.
	 * @return an {@link DAOResponse<LogEntity>} object with requested fields.
	 * @throws DAOException
	 *             exception thrown in case of a error
	 */
	public DAOResponse<LogEntity> retrieve(Integer offset, Integer limit, Fields fields, Sorts sort, LogEntityFilter filter)
			throws DAOException;
}
