/*
 * Minimal data-layer filter contract that exposes only whether the filter is empty.
 */
package com.torvifen.commons.dal.entity;

public interface DAOFilter {
    public boolean isEmpty();
}
