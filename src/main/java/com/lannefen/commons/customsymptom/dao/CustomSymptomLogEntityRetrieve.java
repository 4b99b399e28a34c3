package com.lannefen.commons.customsymptom.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity;
import com.lannefen.commons.customsymptom.filter.CustomSymptomLogEntityFilter;

/**
 * Read access to custom symptom log records with paging, column choice, sorting and filtering.
 */
public interface CustomSymptomLogEntityRetrieve {

    /**
     * Retrieve the list of custom symptom log.
     * @param start Start position.
     * @param limit Maximum item to be retrieved.
     * @param fields Fields.
     * @param sort Sort.
     * @param filter Filter parameter.
     * @return list of custom symptom log.
     * @throws DAOException
     */
    public DAOResponse<CustomSymptomLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, CustomSymptomLogEntityFilter filter) throws DAOException; 

}
