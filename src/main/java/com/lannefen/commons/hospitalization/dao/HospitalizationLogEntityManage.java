/*
 * Write-side contract for hospitalization records, with insert, update and remove; update and
 * remove act on the rows a filter selects, update writes only the columns named by fields, and
 * every failure surfaces as DAOException.
 */
package com.lannefen.commons.hospitalization.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.hospitalization.entity.HospitalizationEntity;
import com.lannefen.commons.hospitalization.filter.HospitalizationLogEntityFilter;

/**
 * ENTITY MANAGE INTERFACE
 */
public interface HospitalizationLogEntityManage {
	Long insert(HospitalizationEntity o) throws DAOException;
		
	Integer update(HospitalizationLogEntityFilter filter, HospitalizationEntity o, Fields fields) throws DAOException;
	
	Integer remove(HospitalizationLogEntityFilter filter) throws DAOException;
		
}
