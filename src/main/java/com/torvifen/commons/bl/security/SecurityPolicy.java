/*
 * Marker type for policies stored in SecurityManager, keyed by their class.
 */
package com.torvifen.commons.bl.security;

public interface SecurityPolicy {
}
