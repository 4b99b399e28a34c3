/*
 * Response reporting a generated UUID string and a success flag, with their JSON key names.
 */
package com.torvifen.commons.bl.entity;

public interface UUIDResponse {

	public static final String UUID = "UUID";
	public static final String SUCCESS = "success";
	
	public String getUUID();
	public Boolean getSuccess();
}
