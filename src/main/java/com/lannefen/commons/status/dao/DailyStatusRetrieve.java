package com.lannefen.commons.status.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.status.entity.DailyStatus;
import com.lannefen.commons.status.filter.DailyStatusFilter;

/**
 * Read side of the daily status store, with paging by start and limit, a field selection, sort
 * order and filter.
 */
public interface DailyStatusRetrieve {
	
	public DAOResponse<DailyStatus> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, DailyStatusFilter filters) throws DAOException;

}
