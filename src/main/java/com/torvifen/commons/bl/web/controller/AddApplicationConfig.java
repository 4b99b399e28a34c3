/*
 * Command-line tool that stores one configuration entry. It opens a MongoDB connection and builds
 * the insert-update DAO on the chosen database. A new Config then goes through the business-layer
 * validation and mapping.
 */
package com.torvifen.commons.bl.web.controller;

import com.mongodb.DB;
import com.mongodb.Mongo;
import com.mongodb.MongoException;
import com.torvifen.commons.bl.util.BLException;
import com.torvifen.commons.bl.web.builder.InsertUpdateApplicationConfig;
import com.torvifen.commons.bl.web.entity.Config;
import com.torvifen.commons.bl.web.entity.impl.ConfigImpl;
import com.torvifen.commons.dal.mongo.dao.DAOConnection;
import com.torvifen.commons.dal.web.dao.DAOInsertUpdateConfig;
import com.torvifen.commons.dal.web.dao.mongo.DAOMongoDBInsertUpdateConfig;

import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.commons.configuration.ConfigurationException;

public class AddApplicationConfig {

    /**
     * Opens a connection on each call with DAOConnection.connect, which returns even when the
     * server cannot be reached.
     */
    public static void addConfig(String server, String dbname, String name, String value) throws UnknownHostException, MongoException {
        Mongo mongoServer = DAOConnection.connect(server);
        DB mongoDB = mongoServer.getDB(dbname);
        DAOInsertUpdateConfig dao = new DAOMongoDBInsertUpdateConfig(mongoDB);
        // The user id is null and the modification date is the current time, so only the name and
        // value come from the caller.
        Config config = new ConfigImpl(null, new Date(), name, value);
        try {
            InsertUpdateApplicationConfig.insertUpdateConfig(config, dao);
        } catch (BLException e) {
            // A validation or storage failure is printed and swallowed. The method then returns
            // normally and still closes the connection below.
            e.printStackTrace();
        }
        mongoServer.close(); 
    }

    /**
     * Entry point that writes one fixed name and value pair to a fixed database, on the server whose
     * mongodb:// address is the first argument (a fixed one if none is given).
     */
    public static void main(String[] args) throws UnknownHostException, MongoException, ConfigurationException, ClassNotFoundException, UnsupportedEncodingException {
        String name = "account_info";
        String value = "o%3Aheight%3Dn%253A64";
        addConfig(args.length > 0 ? args[0] : "mongodb://10.224.5.102", "price_list_c1", name, value);        
    }
}
