/*
 * Declares three fixed environment constants: production, development and local.
 */
package com.lannefen.commons.config.entity.enumeration;

public enum Environment {

	PRODUCTION, DEVELOPMENT, LOCAL

}
