package com.lannefen.commons.rash.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.rash.filter.RashLogEntityFilter;

/**
 * Paged read access to rash log entries. fields selects the fields returned and sorts sets the
 * ordering.
 */
public interface RashLogEntityRetrieve {

	public DAOResponse<RashLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, RashLogEntityFilter rashLogEntityFilter) throws DAOException;
}
