/*
 * Carries either a message alone or the underlying cause, so storage failures reach callers as one
 * checked type.
 */
package com.torvifen.commons.dal.util;

/**
 * Checked exception for DAO failures: invalid paging parameters, or a wrapped storage or mapping
 * error.
 */
public class DAOException extends Exception {
    private static final long serialVersionUID = 1L;

    public DAOException(final String e) {
        super(e);
    }

    public DAOException(final Throwable e) {
        super(e);
    }
}
