/*
 * Reads configuration entries from the same collection the writer uses. retrieveConfig passes its
 * arguments to the inherited retrieveDocument, typed on DAOConfigImpl for the stored documents.
 * This class only supplies how a DAOConfigFilter becomes a MongoDB query.
 */
package com.torvifen.commons.dal.web.dao.mongo;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBObject;
import com.torvifen.commons.dal.entity.DAOFilter;
import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.mongo.dao.DAOFilterConverter;
import com.torvifen.commons.dal.mongo.dao.DAOMongoDBRetrieveDocument;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.dal.web.dao.DAORetrieveConfig;
import com.torvifen.commons.dal.web.entity.DAOConfig;
import com.torvifen.commons.dal.web.entity.DAOConfigFilter;
import com.torvifen.commons.dal.web.entity.impl.DAOConfigImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class DAOMongoDBRetrieveConfig extends DAOMongoDBRetrieveDocument<DAOConfig, DAOConfigImpl> implements DAORetrieveConfig {

    public DAOMongoDBRetrieveConfig(DB mongoDB) {
        super(mongoDB, DAOMongoDBInsertUpdateConfig.COLL_APPLICATION_CONFIG);
    }

    @Override
    public DAOResponse<DAOConfig> retrieveConfig(Integer start, Integer limit, Map<String, Object> fields, LinkedHashMap<String, Object> sorts, DAOConfigFilter filter) throws DAOException {
        return retrieveDocument(start, limit, fields, sorts, filter);
    }

    /**
     * The filter selects the documents of its user.
     */
    @Override
    protected DAOFilterConverter createFilterConverter() {
        return new DAOFilterConverter() {
            @Override
            public DBObject convert(DAOFilter filter) {
                // The cast fails with ClassCastException for any other filter type. A null user
                // builds {IdUser: null}, which MongoDB also matches against documents that lack
                // the field.
                return new BasicDBObject(DAOConfig.ID_USER, ((DAOConfigFilter) filter).getIdUser());
            }
        };
    }
}
