/*
 * Response exposing a single Integer id, with "Id" as its JSON key name.
 */
package com.torvifen.commons.bl.entity;

public interface IdResponse {

	public static final String ID = "Id";
	
	public Integer getId();
}
