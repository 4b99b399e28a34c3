/*
 * Two-valued result of a push; unlike the other enums here, its constant names are lowercase.
 */
package com.torvifen.canone.bl.entity.enumeration;

public enum Ack {

	ok,
	ko
}
