/*
 * Declares paged reads of stress log records, where start and limit choose the slice, fields the
 * columns, sorts the order and filter the rows, with results wrapped in a DAOResponse.
 */
package com.lannefen.commons.stress.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.stress.entity.StressLogEntity;
import com.lannefen.commons.stress.filter.StressLogEntityFilter;

public interface StressLogEntityRetrieve {

    public DAOResponse<StressLogEntity> retrieve(java.lang.Integer start, java.lang.Integer limit, com.torvifen.commons.utils.Fields fields, com.torvifen.commons.utils.Sorts sorts, StressLogEntityFilter filter) throws DAOException;

}
