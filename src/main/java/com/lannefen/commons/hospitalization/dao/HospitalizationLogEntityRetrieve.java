/*
 * Read-side contract for hospitalization log records: a single retrieve call takes paging through
 * offset and limit, a field projection, a sort order and a filter, and returns the matching
 * entities in a DAOResponse or throws DAOException.
 */
package com.lannefen.commons.hospitalization.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;
import com.lannefen.commons.hospitalization.filter.HospitalizationLogEntityFilter;

/**
 * ENTITY RETRIEVE INTERFACE
 */
public interface HospitalizationLogEntityRetrieve {
	DAOResponse<HospitalizationLogEntity> retrieve(
			Integer offset,
			Integer limit,
			Fields fields,
			Sorts sorts,
			HospitalizationLogEntityFilter filter) throws DAOException;
}
