/*
 * A LinkedHashMap subtype, which is the type the sorts parameter of DAORetrieveConfig requires.
 */
package com.torvifen.commons.utils;

import java.util.LinkedHashMap;

/**
 * Sort order: field name mapped to 1 (ascending) or -1 (descending); insertion order gives the
 * priority.
 */
public class Sorts extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
