/*
 * Sends GET, POST, PUT and DELETE requests through one Apache HttpClient instance and returns each
 * reply wrapped in a Response. The list-params overload URL-encodes the pairs into a query string
 * and passes it to the string overload. That overload puts the string in the URL for GET, or in
 * the body for POST and PUT. The multipart overload attaches an entity instead. Cookies and
 * credentials live in the shared client, so they carry over between calls on the same instance.
 */
package com.torvifen.lib.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DefaultHttpRestClient implements RestClient {
	
	/**
	 * The one client used by every execute call; its cookie store and credentials provider persist
	 * across requests.
	 */
	private DefaultHttpClient mClient;
	
	/**
	 * Timeouts are in milliseconds, as HttpConnectionParams expects. The first client exists only
	 * to supply default params and a scheme registry for the pooled client stored in mClient.
	 */
	public DefaultHttpRestClient(int timeoutConnection, int timeoutSocket) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        // thread-safe connection manager reusing the default scheme registry
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        mClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
    }

	public DefaultHttpRestClient() {
        mClient = new DefaultHttpClient();
    }
	
	public DefaultHttpRestClient(HttpParams httpParameters) {
        mClient = new DefaultHttpClient(httpParameters);
    }
	
	public DefaultHttpRestClient(ClientConnectionManager ccm, HttpParams httpParameters) {
        mClient = new DefaultHttpClient(ccm, httpParameters);
    }
	
	public Response execute(RequestMethod method, String address) throws IOException, URISyntaxException {
		// The casts pick the String overload; a bare null would be ambiguous among the String,
		// List and MultipartEntity overloads.
		return execute(method, address, (String) null, (List<NameValuePair>) null);
	}
	
	public Response execute(RequestMethod method, String address, List<NameValuePair> params, List<NameValuePair> headers) throws IOException, URISyntaxException {
		// Stays null for a null or empty list, so no query string or body is produced. Example:
		// pairs (q, "a b") and (n, "1") become "q=a+b&n=1".
		String encoded_params = null;
		if (params != null && !params.isEmpty()) {
			encoded_params = "";
			
			for (NameValuePair param: params) {
				String paramString = URLEncoder.encode(param.getName(), "UTF-8") + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
				// Whether to prepend '&' depends on the accumulated length: once it exceeds one
				// character, each later pair gets a separator.
				if (encoded_params.length() > 1) {
					encoded_params += "&" + paramString;
				} else {
					encoded_params += paramString;					
				}
			}
		}
		return execute(method, address, encoded_params, headers);
	}

	public Response execute(RequestMethod method, String address, String params, List<NameValuePair> headers) throws IOException, URISyntaxException {
		URI url = null;
		
		// Params reach the request only here for GET, as "address?params", or below as a body for
		// POST and PUT; for DELETE they are not sent. The address must already be a valid URI
		// string, or new URI throws URISyntaxException.
		if (params != null && method == RequestMethod.GET) {
			url = new URI(String.format("%s?%s", address, params));
		} else {
			url = new URI(address);
		}
		
		HttpUriRequest request;
		switch (method) {
		case GET:
			request = new HttpGet(url);
			break;
		case POST:
			request = new HttpPost(url);
			break;
		case PUT:
			request = new HttpPut(url);
			break;
		case DELETE:
			request = new HttpDelete(url);
			break;
		// Falls back to GET and resets method, so the body step below treats the request as GET.
		default:
			request = new HttpGet(url);
			method = RequestMethod.GET;
			break;
		}
		
		//add headers
		if(headers != null) {
			// addHeader appends, so repeated names are sent as separate headers rather than
			// replacing one another.
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}
		
		// The cast holds because only HttpPost and HttpPut pass this check; the string is sent as
		// a UTF-8 encoded entity.
		if ((method == RequestMethod.PUT || method == RequestMethod.POST) && params != null) {
			((HttpEntityEnclosingRequestBase) request).setEntity(new StringEntity(params, "utf-8"));
		}
		
		DefaultHttpRestClientResponse response = new DefaultHttpRestClientResponse();
		// Runs synchronously; the body is left unread for the caller to take through the Response
		// streams.
		response.httpResponse = mClient.execute(request);
		return response;
	}
	
	public Response execute(RequestMethod method, String address, MultipartEntity entity, List<NameValuePair> headers) throws IOException, URISyntaxException {
		URI url = null;
		
		// No query string is added here; any parameters must be in the multipart entity or already
		// in the address.
		url = new URI(address);
		
		HttpUriRequest request;
		switch (method) {
		case GET:
			request = new HttpGet(url);
			break;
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
			method = RequestMethod.GET;
			break;
		}
		
		//add headers
		if(headers != null) {
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
		}
		
		((HttpEntityEnclosingRequestBase) request).setEntity(entity);
		
		DefaultHttpRestClientResponse response = new DefaultHttpRestClientResponse();
		response.httpResponse = mClient.execute(request);
		return response;
	}
	
	/**
	 * Wraps the HttpResponse from execute. The enclosing client sets the field right after
	 * construction, so the getters assume it is non-null.
	 */
	public static class DefaultHttpRestClientResponse implements Response {
		private HttpResponse httpResponse;
		
		/**
		 * Does nothing; the entity content is neither consumed nor released here.
		 */
		@Override
		public void free() {}

		@Override
		public int getCode() throws IOException {
			return httpResponse.getStatusLine().getStatusCode();
		}

		@Override
		public InputStream getInputStream() throws IOException {
			// Both stream getters return the same entity content whatever the status code, and
			// null when the reply has no entity.
			HttpEntity entity = httpResponse.getEntity();
			return entity != null ? entity.getContent() : null;
		}

		@Override
		public InputStream getErrorStream() throws IOException {
			HttpEntity entity = httpResponse.getEntity();
			return entity != null ? entity.getContent() : null;
		}
		
	}
	
	
	@Override
	public CookieStore getCookieStore() {
		return mClient.getCookieStore();
	}
	
	@Override
	public void setCookieStore(CookieStore cookieStore) {
		mClient.setCookieStore(cookieStore);
	}


	@Override
	public void clearCookie() {
		// Empties whichever store is current, including one supplied through setCookieStore.
		mClient.getCookieStore().clear();
	}


	@Override
	public List<Cookie> getCookies() {
		return mClient.getCookieStore().getCookies();
	}
	
	public void setCredentials(String user, String password) {
		// The credentials apply to every host and port this client contacts.
		mClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST , AuthScope.ANY_PORT), new UsernamePasswordCredentials(user, password));
	}
	

}
