/*
 * Runs HTTP requests through a shared RestClient and turns the response into a typed object
 * (execute), a list (executeArray) or raw bytes (executeRaw). All three follow the same status
 * handling. 200 reads the body, 204 gives null, and 400, 403 and 500 parse the error body into a
 * ServiceError and throw it as a LannefenServiceException. 401 throws ERRORE_401, and any other
 * code throws SERVER_RESPONSE_INVALID. JSON, serializer, URL and I/O failures become
 * APPLICATION_EXCEPTION, and the response is freed in a finally block on every path. Logging
 * happens only while Constants.IS_LOGGABLE is true.
 */
package com.lannefen.commons.core;

import android.content.Context;

import com.torvifen.lib.logger.Logger;
import com.torvifen.lib.net.RestClient;
import com.lannefen.commons.core.entity.ServiceError;
import com.lannefen.commons.core.entity.impl.ServiceErrorImpl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;
import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {

	/**
	 * Tag used by every Logger call in this class.
	 */
	public static final String LOG_TAG = "Service";
	/**
	 * Set once by the constructor and used by every request method, including those in subclasses.
	 */
	protected RestClient mRestClient;

	public BaseService(Context context, RestClient restClient) {
		super();
		this.mRestClient = restClient;

	}

	/**
	 * Same as the four-argument execute with no post parameters.
	 */
	protected <T> T execute(RestClient.RequestMethod method, String urlString,
			Class<T> template) throws LannefenServiceException {
		return execute(method, urlString, null, template);
	}

	/**
	 * The template picks how a 200 body is read. Null skips the body and returns null. Integer
	 * parses the trimmed text, so " 42\n" gives 42, and a non-numeric body raises
	 * NumberFormatException, which none of the catch clauses here handle. String returns the text
	 * as is. Any other class is deserialized from a JSON object.
	 */
	@SuppressWarnings("unchecked")
	protected <T> T execute(RestClient.RequestMethod method, String urlString,
			List<NameValuePair> postParameters, Class<T> template)
			throws LannefenServiceException {

		Object response;
		try {
			if (Constants.IS_LOGGABLE) {
				Logger.d(LOG_TAG, String.format(
						"Service request: %s\nParams: %s", urlString,
						postParameters));
			}

			// Extra headers are passed as null, so any headers come from the RestClient
			// implementation; LannefenRestClient, for one, adds its own list when given null.
			RestClient.Response service_response = this.mRestClient.execute(method, urlString,
					postParameters, null);
			try {
				switch (service_response.getCode()) {
				case HttpURLConnection.HTTP_OK:
					if (template == null) {
						return null;
					} else {
						String response_str = IOUtils
								.toString(service_response.getInputStream());

						if (Constants.IS_LOGGABLE) {
							Logger.d(LOG_TAG, String.format(
									"Service response: %s", response_str));
						}
						
						// Integer and String are checked before JSON parsing, so plain-text bodies
						// never reach the JSONObject constructor.
						if(Integer.class.equals(template)){
							return (T) new Integer(response_str.trim());
						}
						else if(String.class.equals(template)){
							return (T) response_str;
						}

						// Other templates need a JSON object at the top level; a top-level array
						// raises JSONException and ends as APPLICATION_EXCEPTION, so list payloads
						// belong to executeArray.
						JSONObject response_json = new JSONObject(response_str);
						response = JSONSerializer.getInstance().fromJSON(
								response_json, template);
						return (T) response;
					}
				case HttpURLConnection.HTTP_NO_CONTENT:
					return null;
				// These three codes share one path: the body is read from the error stream rather
				// than the input stream and must be a JSON ServiceError; a non-JSON error body
				// ends as APPLICATION_EXCEPTION instead.
				case HttpURLConnection.HTTP_BAD_REQUEST:
				case HttpURLConnection.HTTP_FORBIDDEN:
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					String response_str = IOUtils
							.toString(service_response.getErrorStream());

					if (Constants.IS_LOGGABLE) {
						Logger.d(LOG_TAG, String.format(
								"Service response: HTTP_BAD_REQUEST. Error: %s",
								response_str));
					}
					JSONObject json = new JSONObject(response_str);
					ServiceError error = JSONSerializer.getInstance().fromJSON(
							json, ServiceErrorImpl.class);
					// The thrown type combines the error code and the anomaly code, as computed in
					// LannefenServiceException.
					throw new LannefenServiceException(error);
				// No body is read for 401; the fixed code 401 * PADDING = 4010000 is thrown.
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					if (Constants.IS_LOGGABLE) {
						Logger.d(LOG_TAG, "Service response: HTTP_UNAUTHORIZED");
					}
					throw new LannefenServiceException(
							LannefenServiceException.ERRORE_401,
							"LannefenServiceException.ERRORE_401");
				// Any unlisted code, such as 404 or 302, lands here and becomes
				// SERVER_RESPONSE_INVALID, which is -1.
				default:
					if (Constants.IS_LOGGABLE) {
						Logger.w(LOG_TAG, String.format(
								"Unexpected response code: %s",
								service_response.getCode()));
					}
					throw new LannefenServiceException(
							LannefenServiceException.SERVER_RESPONSE_INVALID,
							"LannefenServiceException.SERVER_RESPONSE_INVALID");
				}
			} catch (JSONException e) {
				// The LannefenServiceException thrown from the switch is neither JSONException nor
				// JSONSerializerException, and it is not an IOException either, so it passes
				// through every catch clause here and reaches the caller unchanged.
				if (Constants.IS_LOGGABLE) {
					Logger.e(LOG_TAG, "Unexpected exception: JSONException", e);
				}
				throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
						"LannefenServiceException.APPLICATION_EXCEPTION");
			} catch (JSONSerializerException e) {
				e.printStackTrace();
				if (Constants.IS_LOGGABLE) {
					Logger.e(LOG_TAG, "Unexpected exception: JSONSerializerException", e);
				}
				throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
						"LannefenServiceException.APPLICATION_EXCEPTION");
			} finally {
				// Runs after every return and throw above, including the LannefenServiceException
				// thrown for error codes.
				service_response.free();
			}
		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so its clause must come before
			// the IOException clause; Java rejects the reverse order.
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: MalformedURLException",
						e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		} catch (IOException e) {
			// Covers transport failures in mRestClient.execute and failures while reading the
			// input or error stream.
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: IOException", e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		} catch (URISyntaxException e) {
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: IOException", e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		}

	}

	/**
	 * Same as the four-argument executeArray with no post parameters.
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> executeArray(RestClient.RequestMethod method, final String urlString,
			final Class<?> template) throws LannefenServiceException {
		return executeArray(method, urlString, null, template);
	}

	/**
	 * Here template is the element class, not the list type. The serializer builds a LinkedList of
	 * that class from a top-level JSON array, and the raw list is returned under an unchecked cast
	 * to List<T>.
	 */
	@SuppressWarnings("unchecked")
	protected <T> List<T> executeArray(final RestClient.RequestMethod method,
							  final String urlString,
							  final List<NameValuePair> postParameters,
							  final Class<?> template) throws LannefenServiceException {

		List response = null;
		try {
			if (Constants.IS_LOGGABLE) {
				Logger.d(LOG_TAG,
						String.format("Service request: %s\nParams: %s",
								urlString, postParameters));
			}

			RestClient.Response service_response = this.mRestClient.execute(method, urlString,
					postParameters, null);

			try {
				switch (service_response.getCode()) {
				case HttpURLConnection.HTTP_OK:
					if (template == null) {
						return null;
					} else {
						String response_str = IOUtils
								.toString(service_response.getInputStream());
						
						if (Constants.IS_LOGGABLE) {
							Logger.d(LOG_TAG, String.format(
									"Service response: %s", response_str));
						}
						
						// A top-level JSON object instead of an array raises JSONException and
						// ends as APPLICATION_EXCEPTION.
						JSONArray response_json = new JSONArray(response_str);
						response = JSONSerializer.getInstance().fromJSON(
								response_json, LinkedList.class, template);
						return response;
					}
				case HttpURLConnection.HTTP_NO_CONTENT:
					return null;
				case HttpURLConnection.HTTP_BAD_REQUEST:
				case HttpURLConnection.HTTP_FORBIDDEN:
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					String response_str = IOUtils
							.toString(service_response.getErrorStream());

					if (Constants.IS_LOGGABLE) {
						Logger.d(LOG_TAG, String.format(
								"Service response: HTTP_BAD_REQUEST. Error: %s",
								response_str));
					}
					JSONObject json = new JSONObject(response_str);
					ServiceError error = JSONSerializer.getInstance().fromJSON(
							json, ServiceErrorImpl.class);
					throw new LannefenServiceException(error);
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					if (Constants.IS_LOGGABLE) {
						Logger.d(LOG_TAG, "Service response: HTTP_UNAUTHORIZED");
					}
					throw new LannefenServiceException(
							LannefenServiceException.ERRORE_401,
							"LannefenServiceException.ERRORE_401");
				default:
					if (Constants.IS_LOGGABLE) {
						Logger.w(LOG_TAG, String.format(
								"Unexpected response code: %s",
								service_response.getCode()));
					}
					throw new LannefenServiceException(
							LannefenServiceException.SERVER_RESPONSE_INVALID,
							"LannefenServiceException.SERVER_RESPONSE_INVALID");
				}
			} catch (JSONException e) {
				if (Constants.IS_LOGGABLE) {
					Logger.e(LOG_TAG, "Unexpected exception: JSONException", e);
				}
				throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
						"LannefenServiceException.APPLICATION_EXCEPTION");
			} catch (JSONSerializerException e) {
				if (Constants.IS_LOGGABLE) {
					Logger.e(LOG_TAG, "Unexpected exception: JSONSerializerException", e);
				}
				throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
						"LannefenServiceException.APPLICATION_EXCEPTION");
			} finally {
				// Frees the response on every exit from the switch, whether it returns or throws.
				service_response.free();
			}
		} catch (MalformedURLException e) {
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: MalformedURLException",e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		} catch (IOException e) {
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: IOException", e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		} catch (URISyntaxException e) {
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: IOException", e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		}
	}

	/**
	 * Same as the three-argument executeRaw with no post parameters.
	 */
	protected byte[] executeRaw(RestClient.RequestMethod method, String urlString)
			throws LannefenServiceException {
		return executeRaw(method, urlString, null);
	}

	/**
	 * Returns the 200 body as unparsed bytes and uses no template. The error codes still need a
	 * JSON ServiceError body, exactly as in execute.
	 */
	protected byte[] executeRaw(RestClient.RequestMethod method, String urlString,
			List<NameValuePair> postParameters) throws LannefenServiceException {

		byte[] response_byte = null;
		try {
			if (Constants.IS_LOGGABLE) {
				Logger.d(LOG_TAG, String.format(
						"Service request: %s\nParams: %s", urlString,
						postParameters));
			}

			RestClient.Response service_response = this.mRestClient.execute(method, urlString,
					postParameters, null);

			try {
				switch (service_response.getCode()) {
				case HttpURLConnection.HTTP_OK:
					// The whole body is buffered in memory, so its size bounds the memory this
					// call uses.
					response_byte = IOUtils.toByteArray(service_response.getInputStream());

					if (Constants.IS_LOGGABLE) {
						Logger.d(LOG_TAG, String.format(
								"Service response length: %s", response_byte.length));
					}
					// Leaves the switch rather than returning; the finally block frees the
					// response and control then reaches the return at the end of the method.
					break;
				case HttpURLConnection.HTTP_NO_CONTENT:
					// response_byte has not been set yet, so a 204 yields null, not an empty
					// array.
					return response_byte;
				case HttpURLConnection.HTTP_BAD_REQUEST:
				case HttpURLConnection.HTTP_FORBIDDEN:
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					String response_str = IOUtils
							.toString(service_response.getErrorStream());

					if (Constants.IS_LOGGABLE) {
						Logger.d(LOG_TAG, String.format(
								"Service response: HTTP_BAD_REQUEST. Error: %s",
								response_str));
					}
					JSONObject json = new JSONObject(response_str);
					ServiceError error = JSONSerializer.getInstance().fromJSON(
							json, ServiceErrorImpl.class);
					throw new LannefenServiceException(error);
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					if (Constants.IS_LOGGABLE) {
						Logger.d(LOG_TAG, "Service response: HTTP_UNAUTHORIZED");
					}
					throw new LannefenServiceException(
							LannefenServiceException.ERRORE_401,
							"LannefenServiceException.ERRORE_401");
				default:
					if (Constants.IS_LOGGABLE) {
						Logger.w(LOG_TAG, String.format(
								"Unexpected response code: %s",
								service_response.getCode()));
					}
					throw new LannefenServiceException(
							LannefenServiceException.SERVER_RESPONSE_INVALID,
							"LannefenServiceException.SERVER_RESPONSE_INVALID");
				}
			} catch (JSONException e) {
				if (Constants.IS_LOGGABLE) {
					Logger.e(LOG_TAG, "Unexpected exception: JSONException", e);
				}
				throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
						"LannefenServiceException.APPLICATION_EXCEPTION");
			} catch (JSONSerializerException e) {
				if (Constants.IS_LOGGABLE) {
					Logger.e(LOG_TAG, "Unexpected exception: JSONSerializerException", e);
				}
				throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
						"LannefenServiceException.APPLICATION_EXCEPTION");
			} finally {
				service_response.free();
			}
		} catch (MalformedURLException e) {
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG,
						"Unexpected exception: MalformedURLException", e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		} catch (IOException e) {
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: IOException", e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		} catch (URISyntaxException e) {
			if (Constants.IS_LOGGABLE) {
				Logger.e(LOG_TAG, "Unexpected exception: IOException", e);
			}
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION,
					"LannefenServiceException.APPLICATION_EXCEPTION");
		}
		return response_byte;
	}

}
