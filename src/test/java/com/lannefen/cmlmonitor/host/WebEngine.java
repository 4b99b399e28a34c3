/*
 * A Robolectric shadow of WebView that keeps ShadowWebView's recording of loadUrl, then fetches
 * the URL with java.net.URL on a new thread and posts the WebViewClient and WebChromeClient
 * callbacks to the main looper. Both loadUrl overloads lead into load, which clears the shared
 * error field. The worker thread sets that field on failure and the test thread reads it through
 * loadError, which is why it is volatile.
 */
package com.lannefen.cmlmonitor.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A plain stand-in of the device's web engine behind WebView: it draws nothing, but loads the
 * page it is given (a file, or a web page through this machine's hosts file) on a thread of its
 * own and tells the app about the load as the engine does: onPageStarted, onReceivedError if the
 * page cannot be had, onProgressChanged to 100, onPageFinished.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {

	/**
	 * The shadowed WebView. Its clients are looked up only when a posted callback runs, so a
	 * client set just after loadUrl still gets the events.
	 */
	@RealObject
	private WebView view;
	private volatile String error;

	/** Why the last page could not be loaded, or null. */
	public String loadError() {
		return error;
	}

	@Implementation
	protected void loadUrl(String url) {
		super.loadUrl(url);
		load(url);
	}

	@Implementation
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		load(url);
	}

	private void load(String url) {
		error = null;
		Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> {
			if (view.getWebViewClient() != null) view.getWebViewClient().onPageStarted(view, url, null);
		});
		new Thread(() -> {
			int error = 0;
			String description = null;
			try (InputStream page = new URL(url).openStream()) {
				page.readAllBytes();
			} catch (IOException e) {
				// Maps the failure to a WebViewClient code: any file: URL gives
				// ERROR_FILE_NOT_FOUND, an UnknownHostException gives ERROR_HOST_LOOKUP, and
				// anything else gives ERROR_CONNECT. A code left at 0 means the read succeeded and
				// onReceivedError is skipped.
				error = url.startsWith("file:") ? WebViewClient.ERROR_FILE_NOT_FOUND : e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP : WebViewClient.ERROR_CONNECT;
				description = e.toString();
				this.error = description;
			}
			// Final copies for the lambda, since error and description are reassigned in the catch
			// block.
			int code = error;
			String why = description;
			main.post(() -> {
				WebViewClient client = view.getWebViewClient();
				WebChromeClient chrome = view.getWebChromeClient();
				if (code != 0 && client != null) client.onReceivedError(view, code, why, url);
				if (chrome != null) chrome.onProgressChanged(view, 100);
				if (client != null) client.onPageFinished(view, url);
			});
		}, "WebEngine").start();
	}
}
