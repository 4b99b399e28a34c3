/*
 * Holds a Location's two coordinates under the JSONElement keys Latitude and Longitude; each
 * setter declares Double as the value type.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.Location;

import org.daltelin.framework.serialization.JSONElement;

public class LocationImpl implements Location {

	private Double mLatitude;
	private Double mLongitude;

	public LocationImpl() {
	}

	/**
	 * Coordinates are stored as given, with no range or null check.
	 */
	public LocationImpl(Double latitude, Double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	@Override
	@JSONElement(name="Latitude")
	public Double getLatitude() {
		return mLatitude;
	}

	@Override
	@JSONElement(type=Double.class, name="Latitude")
	public void setLatitude(Double latitude) {
		this.mLatitude = latitude;

	}
	@Override
	@JSONElement(name="Longitude")
	public Double getLongitude() {
		return mLongitude;
	}

	@Override
	@JSONElement(type=Double.class, name="Longitude")
	public void setLongitude(Double longitude) {
		this.mLongitude = longitude;

	}
}
