/*
 * Base for MongoDB DAOs whose writes on the collection wait for the server to flush them to disk
 * before returning.
 */
package com.torvifen.commons.dal.mongo.dao;

import com.mongodb.DB;
import com.mongodb.WriteConcern;

/**
 * setWriteConcern(WriteConcern.FSYNC_SAFE) su MongoDB
 */
public abstract class DAOMongoDBSafe extends DAOMongoDB {

    protected DAOMongoDBSafe(DB mongoDB, String collection) {
        super(mongoDB, collection);
        mColl.setWriteConcern(WriteConcern.FSYNC_SAFE);
    }
}
