package com.lannefen.commons.customsymptom.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.filter.CustomSymptomEntityFilter;

/**
 * Write access to custom symptoms, where the filter chooses which rows are changed.
 */
public interface CustomSymptomEntityManage {

    /**
     * Insert a custom symptom into the system.
     * @param params Parameters of the custom symptom.
     * @return Id of the new custom symptom.
     * @throws DAOException
     */
    public Long insert(CustomSymptomEntity params) throws DAOException; 

    /**
     * Updates a set of custom symptom into the system.
     * @param filter Filter parameter to find out the set of custom symptom to be updated.
     * @param params Parameters of the custom symptom.
     * @param fields Fields to be updated.
     * @throws DAOException
     */
    public Integer update(CustomSymptomEntityFilter filter, CustomSymptomEntity params, Fields fields) throws DAOException; 

    /**
     * Remove a set of custom symptom from the system.
     * @param filter Filter parameter to find out the set of custom symptom to be removed.
     * @throws DAOException
     */
    public Integer remove(CustomSymptomEntityFilter filter) throws DAOException; 

}
