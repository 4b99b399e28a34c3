/*
 * A plain HashMap subtype, so a selection keeps no order; FieldsUtils reads it.
 */
package com.torvifen.commons.utils;

import java.util.HashMap;

/**
 * Field selection: field name mapped to Boolean.TRUE, or to a nested map selecting sub-fields.
 */
public class Fields extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
