package com.torvifen.commons.dal.mongo.dao;

import com.mongodb.DBObject;
import com.torvifen.commons.dal.entity.DAOFilter;

/**
 * Converter per filtro DAO in un filtro di MongoDB
 */
public interface DAOFilterConverter {

    /**
     * DAOFilter in MongoDB filter
     * @param filter Filtro da convertire
     * @return DBObject filtro in Mongo
     */
    public DBObject convert(DAOFilter filter);

}
