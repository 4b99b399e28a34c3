package com.lannefen.commons.core.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.core.filter.LogEntityFilter;

/**
 * Interface for {@link LogEntity} save , update and remove.
 * 
 */
public interface LogEntityManage {

	/**
	 * Insert a new {@link LogEntity} object in the database.
	 * 
	 * @param payload
	 *            the {@link LogEntity} object to store.
	 * @return new inserted {@link LogEntity} object's id.
	 * @throws DAOException
	 *             exception thrown in case of a error.
	 */
	public Long insert(LogEntity payload) throws DAOException;

	/**
	 * Update all {@link LogEntity} verifing a filter, but affect only fields contained in fields object.
	 * 
	 * @param filter
	 *            the filter used to match {@link LogEntity} object to update.
	 * @param payload
	 *            the {@link LogEntity} object with all fields that you want update.
	 * @param fields
	 *            a list of fields that you want update.
	 * @return number of updated {@link LogEntity} object.
	 * @throws DAOException
	 *             exception thrown in case of a error.
	 */
	public Integer update(LogEntityFilter filter, LogEntity payload, Fields fields) throws DAOException;

	/**
	 * Remove all {@link LogEntity} verifing a filter.
	 * 
	 * @param filter
	 *            the filter used to match {@link LogEntity} object to remove.
	 * @return number of removed {@link LogEntity} object.
	 * @throws DAOException
	 *             exception thrown in case of a error.
	 */
	public Integer remove(LogEntityFilter filter) throws DAOException;
}
