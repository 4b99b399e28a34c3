/*
 * Read side for pain log entries: returns one page, from a start offset up to a limit, with only
 * the requested fields, sorted and filtered, wrapped in a DAOResponse.
 */
package com.lannefen.commons.pain.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.pain.entity.PainLogEntity;
import com.lannefen.commons.pain.filter.PainLogEntityFilter;

public interface PainLogEntityRetrieve {
	
	public DAOResponse<PainLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, PainLogEntityFilter filter) throws DAOException;
}
