/*
 * Static lookups of device identity, app version and last known location through a Context.
 * getAppVersion and getLocation return null instead of throwing when the value is unavailable.
 */
package com.torvifen.lib.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Device and application information.
 */
public final class DeviceHelper {
	
	private DeviceHelper() {
	}
	
	/**
	 * @param context any context
	 * @return Settings.Secure.ANDROID_ID of the device, may be null
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * @param context any context
	 * @return versionName of the calling application, null if it cannot be read
	 */
	public static String getAppVersion(Context context) {
		try {
			// Flag 0 asks for no extra package data, because versionName alone is needed.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} 
		catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * Last known location of a provider, without requesting a new fix.
	 * 
	 * @param context any context
	 * @param provider provider name, e.g. LocationManager.GPS_PROVIDER
	 * @return the location, or null when there is none, the provider is unknown or the app lacks
	 * the location permissions
	 */
	public static Location getLocation(Context context, String provider) {
		// Either permission is enough to go on; null is returned before the manager is touched
		// only when both are missing.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
			return null;
		
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A null provider is answered here without calling the manager.
		if (locationManager == null || provider == null) 
			return null;
		
		// The permission check does not cover every rejection, so a SecurityException still maps
		// to null, as does the IllegalArgumentException for an unknown provider.
		try {
			return locationManager.getLastKnownLocation(provider);
		} 
		catch (SecurityException e) {
			return null;
		} 
		catch (IllegalArgumentException e) {
			return null;
		}
	}
}
