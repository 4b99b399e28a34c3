/*
 * Filter type the Mongo config reader casts to when it builds its query.
 */
package com.torvifen.commons.dal.web.entity;

import com.torvifen.commons.dal.entity.DAOFilter;

/**
 * Selects the configuration entries of one user.
 */
public interface DAOConfigFilter extends DAOFilter {

    public Long getIdUser();
}
