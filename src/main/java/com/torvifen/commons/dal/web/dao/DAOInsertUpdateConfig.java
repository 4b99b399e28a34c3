/*
 * Write side of the configuration store, implemented over MongoDB by DAOMongoDBInsertUpdateConfig;
 * failures surface as DAOException.
 */
package com.torvifen.commons.dal.web.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.web.entity.DAOConfig;

public interface DAOInsertUpdateConfig {

    /**
     * Stores the entry: one entry is kept per user and name, so a second write replaces the first.
     */
    public void insertUpdateState(DAOConfig config) throws DAOException;
}
