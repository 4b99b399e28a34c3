/*
 * Validates one configuration entry and stores it. ObjectMapper converts the business-layer Config
 * into a data-layer DAOConfig, which goes to the DAO's insertUpdateState. Every failure leaves as
 * a BLException.
 */
package com.torvifen.commons.bl.web.builder;

import com.torvifen.commons.bl.util.BLException;
import com.torvifen.commons.bl.util.MappingException;
import com.torvifen.commons.bl.util.ObjectMapper;
import com.torvifen.commons.bl.web.entity.Config;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.web.dao.DAOInsertUpdateConfig;
import com.torvifen.commons.dal.web.entity.DAOConfig;
import com.torvifen.commons.dal.web.entity.impl.DAOConfigImpl;

import java.util.HashMap;
import java.util.Map;

public class InsertUpdateApplicationConfig {

    public static void insertUpdateConfig(Config config, DAOInsertUpdateConfig dao) throws BLException {
        // A missing name is refused with code 1 before any mapping or database work. config itself
        // must not be null.
        if(config.getName() == null) {
            throw new BLException(1);
        }
        try {            
            Map<Class<?>, Object> mapping = new HashMap<Class<?>, Object>();
            // Maps the Config type to DAOConfigImpl, which is why the cast to DAOConfig below
            // holds.
            mapping.put(Config.class, DAOConfigImpl.class);
            DAOConfig daoConfig = (DAOConfig)ObjectMapper.map(config, mapping);
            dao.insertUpdateState(daoConfig);
        } catch(MappingException e) {
            throw new BLException(e, 2);
        } catch(DAOException e) {
            throw new BLException(e);
        }     
    }
}
