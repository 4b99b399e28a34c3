package com.lannefen.commons.weight.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.weight.entity.WeightEntity;
import com.lannefen.commons.weight.filter.WeightLogEntityFilter;

/**
 * Write side of the weight log store: inserts take a WeightEntity, while update and remove select
 * rows through a WeightLogEntityFilter.
 */
public interface WeightLogEntityManage {

	/**
	 * Creates new instance.
	 * 
	 * @param object
	 *            the entity to insert
	 * 
	 * @return the generated row id
	 *
	 */
	public Long insert(WeightEntity object) throws DAOException;

	/**
	 * Updates existing instances.
	 * 
	 * @param filter
	 *            selects the instances to update
	 * 
	 * @return the number of affected records
	 *
	 */
	public Integer update(WeightLogEntityFilter filter, WeightEntity object, Fields fields) throws DAOException;

	/**
	 * Removes existing instances.
	 * 
	 * @param filter
	 *            selects the instances to remove
	 * 
	 * @return the number of affected records
	 *
	 */
	public Integer remove(WeightLogEntityFilter filter) throws DAOException;
	
}
