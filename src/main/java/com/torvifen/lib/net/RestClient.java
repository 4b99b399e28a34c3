/*
 * Defines a cookie-aware HTTP client with four execute overloads that differ in how parameters or
 * a multipart body are supplied. Each overload returns a Response exposing the status code and
 * body streams. Cookie access is part of the contract, so callers can read, replace or clear
 * cookies without depending on one implementation.
 */
package com.torvifen.lib.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;

public interface RestClient {
	public enum RequestMethod { GET, POST, PUT, DELETE }
	public interface Response {
		public int getCode() throws IOException;
		public InputStream getInputStream() throws IOException;
		public InputStream getErrorStream() throws IOException;
		public void free() throws IOException;
	}
	
	public RestClient.Response execute(RequestMethod method, String address) throws IOException, URISyntaxException;
	public RestClient.Response execute(RequestMethod method, String address, List<NameValuePair> params, List<NameValuePair> headers) throws IOException, URISyntaxException;
	public RestClient.Response execute(RequestMethod method, String address, String params, List<NameValuePair> headers) throws IOException, URISyntaxException;
	public RestClient.Response execute(RequestMethod method, String address, MultipartEntity entity, List<NameValuePair> headers) throws IOException, URISyntaxException;
	
	public CookieStore getCookieStore();
	public void setCookieStore(CookieStore cookieStore);
	public void clearCookie();
	public List<Cookie> getCookies();
}
