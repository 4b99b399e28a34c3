package com.torvifen.commons.dal.mongo.dao;

import com.mongodb.Mongo;
import com.mongodb.MongoException;
import com.mongodb.MongoURI;

import java.net.UnknownHostException;

public class DAOConnection {

    /**
     * getDatabaseNames forces a round trip to the server. A MongoException there is swallowed, so
     * an unreachable server still yields a Mongo instance. Each call opens its own connection, which
     * the caller closes.
     */
    public static Mongo connect(String uri) throws MongoException, UnknownHostException {
        Mongo mongo = new Mongo(new MongoURI(uri));
        try {
            mongo.getDatabaseNames();
        } catch (MongoException e) {
            // errore ignorato: la connessione viene restituita comunque
        }
        return mongo;
    }

}
