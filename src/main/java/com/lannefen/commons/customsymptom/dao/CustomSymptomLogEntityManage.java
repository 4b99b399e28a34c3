package com.lannefen.commons.customsymptom.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntityLog;
import com.lannefen.commons.customsymptom.filter.CustomSymptomLogEntityFilter;

/**
 * Write access to custom symptom log records.
 */
public interface CustomSymptomLogEntityManage {

    /**
     * Insert a custom symptom log into the system.
     * @param params Parameters of the custom symptom log.
     * @return Id of the new custom symptom log.
     * @throws DAOException
     */
    public Long insert(CustomSymptomEntityLog params) throws DAOException; 

    /**
     * Updates a set of custom symptom log into the system.
     * @param filter Filter parameter to find out the set of custom symptom log to be updated.
     * @param params Parameters of the custom symptom log.
     * @param fields Fields to be updated.
     * @throws DAOException
     */
    public Integer update(CustomSymptomLogEntityFilter filter, CustomSymptomEntityLog params, Fields fields) throws DAOException; 

    /**
     * Remove a set of custom symptom log from the system.
     * @param filter Filter parameter to find out the set of custom symptom log to be removed.
     * @throws DAOException
     */
    public Integer remove(CustomSymptomLogEntityFilter filter) throws DAOException; 

}
