/*
 * Writes configuration entries into the application_config collection. It exports that collection
 * name so DAOMongoDBRetrieveConfig reads the same collection. Driver errors are rethrown as
 * DAOException.
 */
package com.torvifen.commons.dal.web.dao.mongo;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoException;
import com.torvifen.commons.dal.mongo.dao.DAOMongoDBSafe;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.web.dao.DAOInsertUpdateConfig;
import com.torvifen.commons.dal.web.entity.DAOConfig;

public class DAOMongoDBInsertUpdateConfig extends DAOMongoDBSafe implements DAOInsertUpdateConfig {

    public final static String COLL_APPLICATION_CONFIG = "application_config";

    public DAOMongoDBInsertUpdateConfig(DB mongoDB) {
        super(mongoDB, COLL_APPLICATION_CONFIG);
    }

    /**
     * Upsert keyed on user and name: the stored document is replaced, or inserted when none
     * matches. A null user matches the entries stored without one.
     */
    @Override
    public void insertUpdateState(DAOConfig config) throws DAOException {
        try {
            BasicDBObject key = new BasicDBObject(DAOConfig.ID_USER, config.getIdUser()).append(DAOConfig.NAME, config.getName());
            // Built from a copy of the key so the stored document always carries the user and
            // name, also when it is first inserted.
            BasicDBObject document = new BasicDBObject(key.toMap())
                    .append(DAOConfig.VALUE, config.getValue())
                    .append(DAOConfig.DATA_ULTIMA_MODIFICA, config.getDataUltimaModifica());
            // The document has no update operators, so the match is replaced whole. Upsert true
            // inserts it when nothing matches, and multi false touches at most one document.
            mColl.update(key, document, true, false);
        } catch (MongoException e) {
            throw new DAOException(e);
        }
    }
}
