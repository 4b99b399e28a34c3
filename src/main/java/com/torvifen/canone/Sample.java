/*
 * Declares an operation that returns a map of values for the given keys.
 */
package com.torvifen.canone;

import java.util.List;
import java.util.Map;

public interface Sample {
	
	public Map<String, Object> sample(List<String> keys);
}
