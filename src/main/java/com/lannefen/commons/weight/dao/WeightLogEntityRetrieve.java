/*
 * Read side of weight-log storage: one paged, filtered and sorted query that yields
 * WeightLogEntity instances in a DAOResponse and reports failures as DAOException.
 */
package com.lannefen.commons.weight.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.weight.entity.WeightLogEntity;
import com.lannefen.commons.weight.filter.WeightLogEntityFilter;

public interface WeightLogEntityRetrieve {

	/**
	 * Gets instances.
	 *
	 */
	public DAOResponse<WeightLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, WeightLogEntityFilter filter) throws DAOException;
	
}
