/*
 * Replaces Robolectric's handling of Settings.Secure so that reading ANDROID_ID gives a fixed
 * device id when nothing is stored under that name. Both getters pass through to the stock shadow
 * and only fill in that one missing value, and the resetter clears the stored settings between
 * tests.
 */
package com.lannefen.cmlmonitor.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSettings;

import android.content.ContentResolver;
import android.provider.Settings;

/** The device's secure settings: every device has an ANDROID_ID, which Robolectric's leaves unset. */
@Implements(Settings.Secure.class)
public class DeviceSettings extends ShadowSettings.ShadowSecure {

	/** This device's id, 64 bits in hex as Android gives it; a value the app sets wins. */
	public static final String ANDROID_ID = "3b9e5c17a2d04f68";

	@Implementation
	protected static String getString(ContentResolver resolver, String name) {
		// Delegates to the stock shadow, and withId fills in the id only when the result is empty.
		return withId(name, ShadowSettings.ShadowSecure.getString(resolver, name));
	}

	@Implementation
	protected static String getStringForUser(ContentResolver resolver, String name, int user) {
		return withId(name, ShadowSettings.ShadowSecure.getStringForUser(resolver, name, user));
	}

	private static String withId(String name, String value) {
		// Both conditions must hold: a stored ANDROID_ID is returned as it is, and other names
		// with no value stay null.
		return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
	}

	@Resetter
	public static void reset() {
		// Clears the stored settings. The fixed id is a constant, so after a reset ANDROID_ID
		// reads as that constant again.
		ShadowSettings.ShadowSecure.reset();
	}
}
