/*
 * Holds a latitude and a longitude as boxed Double values, so either can be null; the constants
 * give their keys.
 */
package com.torvifen.canone.bl.entity;

public interface Location {

	public static final String LATITUDE = "Latitude";
	public static final String LONGITUDE = "Longitude";

	public Double getLatitude();
	public void setLatitude(Double latitude);
	public Double getLongitude();
	public void setLongitude(Double longitude);
}
