/*
 * Declares a paged read of body locations that takes an offset and limit, fields, sorts and a
 * filter. The matching body locations come back wrapped in a DAOResponse.
 */
package com.lannefen.commons.shared.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.shared.filter.BodyLocationFilter;

public interface BodyLocationRetrieve {

	public DAOResponse<BodyLocation> retrieve(
			Integer offset, Integer limit, Fields fields, Sorts sorts, 
			BodyLocationFilter BodyLocationFilter) throws DAOException;
	
}
