/*
 * Base for MongoDB DAOs. It resolves the named collection once at construction and shares the
 * database and the collection with subclasses.
 */
package com.torvifen.commons.dal.mongo.dao;

import com.mongodb.DB;
import com.mongodb.DBCollection;

/**
 * Oggetti DAO che utilizzano MongoDB
 */
public abstract class DAOMongoDB {

    protected DB mDB;
    protected DBCollection mColl;

    protected DAOMongoDB(DB mongoDB, String collection) {
        mDB = mongoDB;
        mColl = mDB.getCollection(collection);
    }

}
