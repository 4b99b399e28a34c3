/*
 * Fetches a page of configuration entries for one user. The business filter is reduced to a
 * data-layer filter that holds only the user id, and the DAO runs the query. ObjectMapper then
 * turns the DAO response and its records into business-layer types. Paging, field and sort
 * arguments pass through unchanged.
 */
package com.torvifen.commons.bl.web.builder;

import com.torvifen.commons.bl.entity.Response;
import com.torvifen.commons.bl.entity.impl.ResponseImpl;
import com.torvifen.commons.bl.util.BLException;
import com.torvifen.commons.bl.util.MappingException;
import com.torvifen.commons.bl.util.ObjectMapper;
import com.torvifen.commons.bl.web.entity.Config;
import com.torvifen.commons.bl.web.entity.ConfigFilter;
import com.torvifen.commons.bl.web.entity.impl.ConfigImpl;
import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.web.dao.DAORetrieveConfig;
import com.torvifen.commons.dal.web.entity.DAOConfig;
import com.torvifen.commons.dal.web.entity.DAOConfigFilter;
import com.torvifen.commons.dal.web.entity.impl.DAOConfigFilterImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RetrieveApplicationConfig {

    @SuppressWarnings("unchecked")
    public static Response<Config> retrieveConfig(Integer start,
                                                  Integer limit,
                                                  Map<String, Object> fields,
                                                  LinkedHashMap<String, Object> sorts,
                                                  ConfigFilter filter,
                                                  DAORetrieveConfig dao) throws BLException {
        // A filter without a user id fails with code 1 before the DAO is called. A null filter
        // throws NullPointerException here.
        if(filter.getIdUser() == null) {
            throw new BLException(1);
        }
        try {
            DAOConfigFilter daoFilter = new DAOConfigFilterImpl(filter.getIdUser());
            DAOResponse<DAOConfig> daoResponse = dao.retrieveConfig(start, limit, fields, sorts, daoFilter);
            Map<Class<?>, Object> mapping = new HashMap<Class<?>, Object>();
            // The response wrapper becomes ResponseImpl and each DAOConfig record becomes
            // ConfigImpl. The unchecked cast below relies on both entries.
            mapping.put(DAOResponse.class, ResponseImpl.class);
            mapping.put(DAOConfig.class, ConfigImpl.class);
            Response<Config> res = (Response<Config>)ObjectMapper.map(daoResponse, mapping);
            return res;
        } catch (DAOException e) {
            // Data errors carry code 0 and mapping errors carry code 2, the same mapping code as
            // the insert path.
            throw new BLException(e, 0);
        } catch (MappingException e) {
            throw new BLException(e, 2);
        }
    }  

}
