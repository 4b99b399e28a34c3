package com.lannefen.commons.jointpain.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.jointpain.filter.JointPainLogEntityFilter;

public interface JointPainLogEntityRetrieve {

    /**
     * Start and limit select one slice of the matches; sorts order them before slicing.
     */
    DAOResponse<JointPainLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, JointPainLogEntityFilter filter) throws DAOException;
}
