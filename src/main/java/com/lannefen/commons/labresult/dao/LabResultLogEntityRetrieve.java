package com.lannefen.commons.labresult.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.labresult.filter.LabResultLogEntityFilter;

/**
 * retrieve req dao for model 'labResultLog'
 */
public interface LabResultLogEntityRetrieve {
	/**
	 * retrieve by filter
	 * 
	 * @param filter
	 *            the filter
	 * @param fields
	 *            the fields to select
	 * @param offset
	 *            the offset
	 * @param limit
	 *            the maximum number of rows to return
	 * @param sorts
	 *            the sorts
	 * @return the list of selected entity
	 * 
	 * @see LabResultLogEntityFilter
	 * @see LabResultLogEntity
	 */
	public abstract DAOResponse<LabResultLogEntity> retrieve(Integer offset, Integer limit,
			Fields fields, Sorts sorts, LabResultLogEntityFilter filter) throws DAOException;

}
