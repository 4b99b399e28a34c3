package com.lannefen.commons.fatigue.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.filter.FatigueLogEntityFilter;

public interface FatigueLogEntityRetrieve {

	/**
	 * Start and limit select a slice of the matching rows; fields and sorts shape the returned
	 * columns and order.
	 */
	public DAOResponse<FatigueLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, FatigueLogEntityFilter filter) throws DAOException;
	
}
