package com.lannefen.cmlmonitor.host;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/** Lets the platform's own TabHost run (Robolectric's stand-in records tabs but shows none). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The tab specs too: the platform's, which build the indicators and start the tab activities. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
