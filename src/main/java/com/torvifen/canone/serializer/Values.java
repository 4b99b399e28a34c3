/*
 * Wraps a map of field names to values for ValuesSerializer; the map is stored and returned as the
 * same reference, and stays null after the no-argument constructor.
 */
package com.torvifen.canone.serializer;

import java.util.Map;

/**
 * Simple value class for container.
 */
public class Values {

    private Map<String, Object> mFields;

    public Values() {
    }

    public Values(Map<String, Object> fields) {
        mFields = fields;
    }

    public Map<String, Object> getFields() {
        return mFields;
    }

    public void setFields(Map<String, Object> fields) {
        this.mFields = fields;
    }
}
