/*
 * Holds a query fragment and its parameters as given. The list is kept by reference, so later
 * changes to the caller's list show through getParams.
 */
package com.torvifen.commons.dal.util;

import java.util.List;

/**
 * A SQL fragment (e.g. a WHERE clause with ? placeholders) and its bind parameters, in placeholder
 * order.
 */
public class SqlQuery {

    private final String mQuery;
    private final List<Object> mParams;

    public SqlQuery(String query, List<Object> params) {
        mQuery = query;
        mParams = params;
    }

    /**
     * @return testo SQL con i segnaposto ?
     */
    public String getQuery() {
        return mQuery;
    }

    /**
     * @return parametri da legare ai segnaposto
     */
    public List<Object> getParams() {
        return mParams;
    }
}
