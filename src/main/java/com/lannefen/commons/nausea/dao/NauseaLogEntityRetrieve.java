/*
 * Declares the read side for nausea log records: one paged query that takes an offset and limit,
 * the fields to return, a sort order and a filter, and returns a DAOResponse of entities.
 */
package com.lannefen.commons.nausea.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.nausea.filter.NauseaLogEntityFilter;

public interface NauseaLogEntityRetrieve {

	public DAOResponse<NauseaLogEntity> retrieve(
		Integer offset,
		Integer limit,
		Fields fields,
		Sorts sorts,
		NauseaLogEntityFilter nauseaentityfilter
	) throws DAOException;
	
}
