package com.lannefen.commons.customsymptom.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.filter.CustomSymptomEntityFilter;

/**
 * Read access to custom symptoms with paging, column choice, sorting and filtering.
 */
public interface CustomSymptomEntityRetrieve {

    /**
     * Retrieve the list of custom symptom.
     * @param start Start position.
     * @param limit Maximum item to be retrieved.
     * @param fields Fields.
     * @param sort Sort.
     * @param filter Filter parameter.
     * @return list of custom symptom.
     * @throws DAOException
     */
    public DAOResponse<CustomSymptomEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sort, CustomSymptomEntityFilter filter) throws DAOException; 

}
