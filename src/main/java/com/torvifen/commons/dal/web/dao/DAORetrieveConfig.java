/*
 * Read side of the configuration store, implemented over MongoDB by DAOMongoDBRetrieveConfig.
 * start and limit page the result, and sorts must be a LinkedHashMap so the order of its keys is
 * kept.
 */
package com.torvifen.commons.dal.web.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.web.entity.DAOConfig;
import com.torvifen.commons.dal.web.entity.DAOConfigFilter;

import java.util.LinkedHashMap;
import java.util.Map;

public interface DAORetrieveConfig {

    /**
     * One page of the entries the filter selects; fields and sorts shape the returned keys and
     * order.
     */
    public DAOResponse<DAOConfig> retrieveConfig(Integer start, Integer limit, Map<String, Object> fields, LinkedHashMap<String, Object> sorts, DAOConfigFilter filter) throws DAOException;
}
