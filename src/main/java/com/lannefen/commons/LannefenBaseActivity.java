/*
 * Pairs CanOne.open with onStart and CanOne.close with onStop, each after the super call. A
 * subclass that overrides either method must call super to keep the two calls balanced.
 */
package com.lannefen.commons;

import android.support.v4.app.FragmentActivity;

import com.torvifen.canone.CanOne;

/**
 * Common base of the app's screens. It opens the CanOne analytics session while the screen is
 * started, as every screen outside this base does itself in onStart/onStop.
 */
public class LannefenBaseActivity extends FragmentActivity {

	@Override
	protected void onStart() {
		super.onStart();
		CanOne.open();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CanOne.close();
	}
}
