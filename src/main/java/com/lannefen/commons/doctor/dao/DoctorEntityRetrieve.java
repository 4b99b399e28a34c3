package com.lannefen.commons.doctor.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.filter.DoctorEntityFilter;

/**
 * Read side of the doctor store; the response carries the total count of matching rows alongside
 * the page that was actually fetched.
 */
public interface DoctorEntityRetrieve {

	/**
	 * Retrieve a set of 'DoctorEntity'
	 * 
	 * @param start
	 *            indicates the first result to retrieve (used in pagination)
	 * @param limit
	 *            indicates the max size of the result (used in pagination)
	 * @param fields
	 *            indicates the set of fields to retrieve from the db
	 * @param sort
	 *            indicates the application order of the result
	 * @param filter
	 *            indicates the set of filters to use to filter the query
	 * @return a DAOResponse<DoctorEntity>.
	 */
	public DAOResponse<DoctorEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, DoctorEntityFilter filter) throws DAOException;
}
