package com.lannefen.commons.doctor.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.filter.DoctorEntityFilter;

/**
 * Write side of the doctor store; update and remove both select rows through a DoctorEntityFilter
 * rather than by a single key.
 */
public interface DoctorEntityManage {

	/**
	 * Insert a 'DoctorEntity'
	 *
	 * @param el
	 * @return
	 */
	public Long insert(DoctorEntity el) throws DAOException;

	/**
	 * Update 'DoctorEntity'
	 *
	 * @param el
	 * @return
	 */
	public Integer update(DoctorEntityFilter filter, DoctorEntity el, Fields field) throws DAOException;

	/**
	 * Removes 'DoctorEntity'
	 *
	 * @param filter
	 * @return
	 */
	public Integer remove(DoctorEntityFilter filter) throws DAOException;
}
