/*
 * Sends one HTTP request per execute call through a shared DefaultHttpClient and places params in
 * the query string or the body depending on the method. It then stores the status code, the reason
 * phrase and the UTF-8 body in fields. Those fields describe only the latest call, so they must be
 * read through the getters after execute returns and before the next call. A non-2xx status does
 * not throw and has to be checked through getResponseCode.
 */
package com.lannefen.cmlmonitor.server;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs REST calls over the given HttpClient and keeps the outcome of the last call, which is
 * read afterwards through getResponse(), getResponseCode() and getErrorMessage().
 */
public class RestClient {

	public enum RequestMethod {
		GET, POST, PUT, DELETE
	}

	private DefaultHttpClient httpClient;
	private String response;
	private int responseCode;
	private String errorMessage;

	public RestClient(DefaultHttpClient httpClient) {
		this.httpClient = httpClient;
	}

	/**
	 * params (may be null) go form-encoded in UTF-8 into the body for POST and PUT, and into the
	 * query string for GET and DELETE. The state of the previous call is cleared first, so after
	 * an IOException the response is null and the code 0.
	 */
	public void execute(RequestMethod method, String url, List<NameValuePair> params, List<NameValuePair> headers) throws IOException {
		response = null;
		responseCode = 0;
		errorMessage = null;

		// Example: "/items?a=1" with param b=2 becomes "/items?a=1&b=2"; "/items" with the same
		// param becomes "/items?b=2".
		if (params != null && !params.isEmpty() && (method == RequestMethod.GET || method == RequestMethod.DELETE)) {
			// The URL may already carry a query string
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, "UTF-8");
		}

		HttpUriRequest request;
		switch (method) {
		case POST:
			request = new HttpPost(url);
			break;
		case PUT:
			request = new HttpPut(url);
			break;
		case DELETE:
			request = new HttpDelete(url);
			break;
		default:
			request = new HttpGet(url);
			break;
		}

		//add headers
		if (headers != null) {
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}

		// An empty but non-null list still sets an empty form body. The cast holds because only
		// HttpPost and HttpPut reach this line.
		if ((method == RequestMethod.POST || method == RequestMethod.PUT) && params != null) {
			((HttpEntityEnclosingRequestBase) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}

		HttpResponse httpResponse = httpClient.execute(request);
		// Code and phrase are set before the body is read, so if reading the body throws, they
		// keep this call's values while response stays null.
		responseCode = httpResponse.getStatusLine().getStatusCode();
		errorMessage = httpResponse.getStatusLine().getReasonPhrase();

		// Reading the whole body also frees the connection for the next call
		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			response = EntityUtils.toString(entity, "UTF-8");
		}
	}

	public String getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
