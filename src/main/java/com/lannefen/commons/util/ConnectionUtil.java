/*
 * Reports whether the device has an active network that is currently connected by asking Android's
 * ConnectivityManager; the call is synchronized on the class.
 */
package com.lannefen.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {

	protected static final String TAG = "ConnectionUtil";
	
	/* Public Methods */
	
	public static synchronized boolean isConnectionAvailable(Context ctx, String hostName) {
		
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// No active default network at all.
		if (networkInfo == null)
			return false;
		
		return networkInfo.isConnected();
    }
}
