/*
 * Static check of one field against a Fields selection.
 */
package com.torvifen.commons.utils;

import java.util.Map;

/**
 * Helpers for reading a Fields selection.
 */
public final class FieldsUtils {

    private FieldsUtils() {
    }

    /**
     * A null selection means all fields. Otherwise a field is required when it maps to
     * Boolean.TRUE or to a nested selection (a Map), as in the Mongo DAOs, or when "*" maps to
     * Boolean.TRUE, as in JSONSerializer.
     */
    public static boolean isFieldRequired(String field, Fields fields) {
        if (fields == null) {
            return true;
        }
        Object value = fields.get(field);
        // Example: {name: TRUE} requires only name; {name: FALSE} and an empty map require
        // nothing; {*: TRUE} requires every field.
        return Boolean.TRUE.equals(value) || value instanceof Map || Boolean.TRUE.equals(fields.get("*"));
    }
}
