/*
 * Declares paged, sorted reading of mood log entries: retrieve takes offset, limit, the fields to
 * return, sorts and a filter, and answers with a DAOResponse of MoodLogEntity or throws
 * DAOException.
 */
package com.lannefen.commons.mood.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.mood.filter.MoodLogEntityFilter;

public interface MoodLogEntityRetrieve
{
	public DAOResponse<MoodLogEntity> retrieve(final Integer offset, final Integer limit, final Fields fields, final Sorts sorts, final MoodLogEntityFilter filter)
		throws DAOException;
}
