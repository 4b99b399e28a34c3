/*
 * Relaunches the app through its launcher intent and then finishes itself, so it never stays on
 * the back stack.
 */
package com.lannefen.commons;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of the lab-test reminder notification: opens the app as its launcher does.
 */
public class SplashScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		finish();
	}
}
