/*
 * Robolectric shadows that add nothing beyond what they inherit from ManagedDialogs, so the
 * platform's TabActivity and ActivityGroup methods run. The nested NoSdkSandbox shadow is matched
 * by class name, since isInAndroidSdk = false marks a class that is not in the public SDK.
 */
package com.lannefen.cmlmonitor.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;

/**
 * Lets the platform's own TabActivity run, so that getTabHost() is the one in the layout; its
 * managed dialogs run as an activity's do.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ManagedDialogs {

	/** The platform's own ActivityGroup too (Robolectric's forgets the current tab's activity). */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ManagedDialogs {
	}

	/**
	 * A tab's activity is launched by the platform's LocalActivityManager through ActivityThread,
	 * which asks this with a context that Robolectric's ActivityThread lacks: no tab is an SDK
	 * sandbox activity.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, whatever the context and intent, so every tab intent is started as an
			// ordinary activity.
			return false;
		}
	}
}
