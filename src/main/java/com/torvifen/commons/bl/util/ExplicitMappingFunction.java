/*
 * Per-field mapping hook; returning false tells ObjectMapper to apply its default mapping as well.
 */
package com.torvifen.commons.bl.util;

import java.lang.reflect.Field;

public interface ExplicitMappingFunction<E> {
	public abstract boolean explicitMap(Field sourceField, E sourceObject, Object destObject) throws MappingException;
}
