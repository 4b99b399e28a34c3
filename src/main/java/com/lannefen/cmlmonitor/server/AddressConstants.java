/*
 * Holds the base addresses and endpoint paths the server classes hand to RestClientFacade. Each
 * base is fixed at class load from CMLMonitor.TEST, so that single flag moves every endpoint
 * between the test and production hosts.
 */
package com.lannefen.cmlmonitor.server;

import com.lannefen.cmlmonitor.CMLMonitor;

public class AddressConstants {
	/**
	 * A bare host name, not a URL. ConnectionUtil.isConnectionAvailable gets it before any request
	 * is attempted.
	 */
	public static final String SERVER_HOST_NAME = "www.appvendor.example";
	public static final String SERVER_URL = CMLMonitor.TEST? "http://monitor-test.devstudio.example/" : "https://monitor.healthpartner.example/";
	public static final String SERVER_URL_COMMON = CMLMonitor.TEST? "http://common-test.devstudio.example/" : "http://www.appvendor.example/";
	public static final String SERVER_URL_NOT_SSL = CMLMonitor.TEST? "http://monitor-test.devstudio.example/" : "http://monitor.healthpartner.example/";

	public static final String XMLRPC = "xmlrpc.php";

	public static final String SERVICE_IP = SERVER_URL + XMLRPC;

	public static final String FEED_ADDRESS = SERVER_URL_NOT_SSL + "editor-blog/feed";
	public static final String ADVERTISING_ADDRESS = SERVER_URL + "ad/report/email";

	public static final String SERVER_HEALTH_PORTAL_URL = CMLMonitor.TEST? "http://monitor-test.devstudio.example/" : "https://portal.appvendor.example/";
}
