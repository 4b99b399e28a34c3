/*
 * Generic paged query over one MongoDB collection. Subclasses supply a filter converter and bind
 * the type parameters. retrieveDocument turns nested field and sort maps into dotted keys and
 * counts all matches before paging. It then applies sort, skip and limit and deserializes each
 * document as F, returned as E. Driver, serializer and reflection errors leave as DAOException.
 */
package com.torvifen.commons.dal.mongo.dao;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCursor;
import com.mongodb.MongoException;
import com.torvifen.commons.dal.entity.DAOFilter;
import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.entity.impl.DAOResponseImpl;
import com.torvifen.commons.dal.util.DAOException;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.daltelin.framework.serialization.MongoSerializer;
import org.daltelin.framework.serialization.MongoSerializerException;

/**
 * Metodi di recupero di documenti da MongoDB
 *
 * @param <E> Entità interna
 * @param <F> Entità persistenza su MongoDB
 */
public abstract class DAOMongoDBRetrieveDocument<E, F extends E> extends DAOMongoDB {

    protected DAOMongoDBRetrieveDocument(DB mongoDB, String collection) {
        super(mongoDB, collection);
    }

    protected DAOResponse<E> retrieveDocument(Integer start, Integer limit, Map<String, Object> fields, LinkedHashMap<String, Object> sorts, DAOFilter filter) throws DAOException {
        try {
            // If the converter or the filter is null, the query matches every document.
            DAOFilterConverter filterConverter = createFilterConverter();
            // The smallest accepted values are start 0 and limit 1. A bad value becomes a
            // MongoException and so a DAOException.
            if (start != null && start < 0) {
                throw new MongoException("Invalid start parameter!");
            }
            if (limit != null && limit <= 0) {
                throw new MongoException("Invalid limit parameter!");
            }

            DBCursor cursor;
            BasicDBObject fieldsObj = new BasicDBObject();
            _convertFields(fields, fieldsObj);
            if (filter != null && filterConverter != null) {
                cursor = mColl.find(filterConverter.convert(filter), fieldsObj);
            } else {
                cursor = mColl.find(new BasicDBObject(), fieldsObj);
            }
            // count ignores skip and limit, so it gives the total number of matches. With 25
            // matches, start 20 and limit 10, totalCount is 25 and five records come back.
            int totalCount = cursor.count();

            if (sorts != null) {
                BasicDBObject sortsObj = new BasicDBObject();
                _convertSorts(sorts, sortsObj);
                cursor = cursor.sort(sortsObj);
            }
            // A null start means no skip, and a null limit means no cap.
            if (start != null) {
                cursor = cursor.skip(start);
            }
            if (limit != null) {
                cursor = cursor.limit(limit);
            }

            // size honours skip and limit, so it presizes the list to the page length, five in the
            // example above.
            Collection<E> records = _createRecord(cursor, cursor.size());

            return new DAOResponseImpl<E>(totalCount, records);
        } catch (MongoException e) {
            throw new DAOException(e);
        } catch (MongoSerializerException e) {
            throw new DAOException(e);
        } catch (SecurityException e) {
            throw new DAOException(e);
        } catch (NoSuchFieldException e) {
            throw new DAOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Collection<E> _createRecord(DBCursor cursor, int limit) throws MongoSerializerException, SecurityException, NoSuchFieldException {
        Collection<E> records = new ArrayList<E>(limit);
        // Reads the second type argument from the runtime class's direct superclass. A concrete
        // DAO must therefore extend this class directly with concrete types, such as
        // DAOMongoDBRetrieveDocument<X, XImpl>.
        Class<F> f = (Class<F>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        while (cursor.hasNext()) {
            records.add(MongoSerializer.getInstance().fromBasicDbObject(cursor.next(), f));
        }
        return records;
    }

    private static void _convertFields(Map<String, Object> columns, BasicDBObject columnsMongo) {
        _convertFields(columns, columnsMongo, "");
    }

    @SuppressWarnings("unchecked")
    private static void _convertFields(Map<String, Object> columns, BasicDBObject columnsMongo, String parent) {
        // A Boolean true projects its dotted path with the string 1 and false is skipped. Any
        // other value is walked as a nested map, so {a: true, b: {c: true, d: false}} gives {a: 1,
        // b.c: 1}. A null or empty map adds nothing.
        if (columns != null && columns.size() > 0) {
            for (String column : columns.keySet()) {
                if (columns.get(column) instanceof Boolean) {
                    if ((Boolean) columns.get(column)) {
                        columnsMongo.put(parent + column, "1");
                    }
                } else {
                    _convertFields((Map<String, Object>) columns.get(column), columnsMongo, parent + column + ".");
                }
            }
        }
    }

    private static void _convertSorts(LinkedHashMap<String, Object> sorts, BasicDBObject sortsMongo) {
        _convertSorts(sorts, sortsMongo, "");
    }

    @SuppressWarnings("unchecked")
    private static void _convertSorts(LinkedHashMap<String, Object> sorts, BasicDBObject sortsMongo, String parent) {
        if (sorts != null && sorts.size() > 0) {
            for (String sort : sorts.keySet()) {
                // An Integer keeps its direction, such as 1 or -1, and nested maps become dotted
                // keys, so {a: -1, b: {c: 1}} gives {a: -1, b.c: 1}. The LinkedHashMap order sets
                // the sort priority.
                if (sorts.get(sort) instanceof Integer) {
                    sortsMongo.put(parent + sort, sorts.get(sort));
                } else {
                    _convertSorts((LinkedHashMap<String,Object>) sorts.get(sort), sortsMongo, parent + sort + ".");
                }
            }
        }
    }

    /**
     * May return null, in which case filters passed to retrieveDocument are ignored.
     */
    protected abstract DAOFilterConverter createFilterConverter();
}
