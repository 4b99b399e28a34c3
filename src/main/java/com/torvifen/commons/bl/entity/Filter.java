/*
 * Contract for filter objects that can report whether they are empty.
 */
package com.torvifen.commons.bl.entity;

public interface Filter {

	public boolean isEmpty();
}
