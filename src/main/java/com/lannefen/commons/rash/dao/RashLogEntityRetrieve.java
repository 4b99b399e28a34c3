package com.lannefen.commons.rash.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.rash.filter.RashLogEntityFilter;

/**
 * Paged read access to rash log entries. fls selects the fields returned and srts sets the
 * ordering.
 */
public interface RashLogEntityRetrieve {

	public DAOResponse<RashLogEntity> retrieve(Integer limit, Integer offset, Fields fls, Sorts srts, RashLogEntityFilter rashLogEntityFilter) throws DAOException;
}
