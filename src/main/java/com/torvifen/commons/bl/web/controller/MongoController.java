/*
 * Maintains the indexes of the application_config collection. One method drops them and the other
 * creates an ascending index on the user id field. Each method opens and closes its own
 * connection.
 */
package com.torvifen.commons.bl.web.controller;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.Mongo;
import com.mongodb.MongoException;
import com.torvifen.commons.bl.web.entity.Config;
import com.torvifen.commons.dal.mongo.dao.DAOConnection;

import java.net.UnknownHostException;

public class MongoController {
    
    private final static String COLL_APPLICATION_STATES = "application_config";
    
    public static void dropIndexs(String server, String dbname) throws UnknownHostException, MongoException {
        Mongo mongo = DAOConnection.connect(server);
        DBCollection coll = mongo.getDB(dbname).getCollection(COLL_APPLICATION_STATES);
        // Removes every index except the one on _id, which MongoDB always keeps.
        coll.dropIndexes();
        mongo.close();
    }
    
    public static void init(String server, String dbname) throws UnknownHostException, MongoException {
        Mongo mongo = DAOConnection.connect(server);
        DBCollection coll = mongo.getDB(dbname).getCollection(COLL_APPLICATION_STATES);
        // Keys on Config.ID_USER, the stored field IdUser, and not on the filter key user_id. The
        // value 1 means ascending.
        BasicDBObject index = new BasicDBObject(Config.ID_USER,1);
        coll.ensureIndex(index);
        mongo.close();
    }
    
    /**
     * The drop runs first, so init rebuilds the index set from scratch. The first argument, if
     * given, is the server's mongodb:// address.
     */
    public static void main(String[] args) throws UnknownHostException, MongoException {
        String server = args.length > 0 ? args[0] : "mongodb://10.224.5.102";
        dropIndexs(server, "price_list_c1");
        init(server, "price_list_c1");
    }
}
