/*
 * Wraps one RestClient with methods that each build a request for one server endpoint, send it
 * through execute and turn the JSON reply into nested HashMaps and Object arrays. Most bodies are
 * a single form pair named "data" whose value is a JSON string. The enrolment, sync and file calls
 * also carry client fields such as the version code, time zone, locale and device info. Results
 * flow back through the shared client: each method reads client.getResponse and
 * client.getResponseCode right after execute, so each reply must be read before the next call on
 * the same instance. Many methods also copy the status into this object's responseCode, and a few
 * set errorMessage, for callers to read afterwards.
 */
package com.lannefen.cmlmonitor.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.lannefen.cmlmonitor.CMLMonitor;
import com.lannefen.cmlmonitor.datamodel.UserInfoEntity;
import com.lannefen.cmlmonitor.datamodel.UserProfile;
import com.lannefen.cmlmonitor.server.RestClient.RequestMethod;
import com.lannefen.codec.Base64;
import com.lannefen.commons.core.Factory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class facades RestClient.
 */
public class RestClientFacade{
	
	static final String TAG = "RestClientFacade";
	/**
	 * Holds the reply of the latest request. Every method reads its response and status from here
	 * straight after calling execute, before any other request on this instance.
	 */
	private RestClient client;
	/**
	 * Base address. Each method appends its path with no separator, so any trailing slash must
	 * already be in this value. A null base becomes the text "null" through String.valueOf.
	 */
	private String serverURL;
	/**
	 * Set only by performSync on a failed sync and by ratePhoto on a "KO" reply. Other methods
	 * leave the previous message in place.
	 */
	private String errorMessage;
	/**
	 * Starts at 200, so getResponseCode reads as success before any request. Methods that call
	 * setResponseCode overwrite it. Others, such as uploadImage, ratePhoto or the enrolment calls,
	 * do not, so it may still hold the status of an earlier call.
	 */
	private int responseCode = 200;
	/**
	 * The private "general_pref" store, where performSync reads the stored registration id and
	 * records whether it has been sent.
	 */
	private SharedPreferences prefs;
	/**
	 * Read once in the constructor, and added to device info only in a sync that also sends a
	 * registration id.
	 */
	private final String MAC_ADDRESS;
	
	// Client info
	private String TIMEZONE = Integer.toString(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
	/**
	 * Together with TIMEZONE above, which is the default zone's current UTC offset in whole
	 * seconds: an offset of +2 hours is 7200000 ms, giving "7200". performSync recomputes both
	 * before each sync, so later calls on this instance send the refreshed values.
	 */
	private String TIMEZONE_NAME = TimeZone.getDefault().getID();
	/**
	 * Captured once per instance and, unlike the time zone, never refreshed.
	 */
	private String LOCALE = Locale.getDefault().toString();
	/**
	 * Static, so every instance shares it. Each constructor overwrites it with the package version
	 * code. If the lookup fails it keeps "-1", or the value set by an earlier instance.
	 */
	private static String CODE_REVISION = "-1";
	/**
	 * A JSON object written by hand as a string. Most calls send it as a string value under
	 * "device_info", and performSync parses it back into a JSONObject to add fields.
	 */
	private static final String DEVICE_INFO = "{\"os_version\":\"" + Build.VERSION.RELEASE
			+ "\",\"device_type\":\"android\",\"device_model\":\"" + Build.MODEL + "\"}";

	/**
	 * Each instance gets its own DefaultHttpClient but uses the cookie store from
	 * Factory.getInstance(). Cookies held in that store go out with requests, and cookies received
	 * are kept there. The Wi-Fi lookup runs last and fills the final MAC_ADDRESS.
	 */
	public RestClientFacade(String baseRequest, Context context){
		this.serverURL = baseRequest;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setCookieStore(Factory.getInstance().getCookieStore());
		this.client = new RestClient(httpClient);
		this.prefs = context.getSharedPreferences("general_pref", Context.MODE_PRIVATE);
		try {
			// Flag 0 asks for no extra package details; only versionCode is used.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			CODE_REVISION = String.valueOf(pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		WifiManager wimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Read once, so a later change of connection is not seen by this instance.
        MAC_ADDRESS = wimanager.getConnectionInfo().getMacAddress();
	}

	/**
	 * Execute the REST Call with the given parameters
	 * 
	 * @param method
	 *            GET, POST, PUT, DELETE
	 * @param fullUrl
	 *            The full URL + parameters of the request
	 */
	private void execute(RequestMethod method, String fullUrl, List<NameValuePair> rawPostData) {
		// Besides the body pairs, RestClient gets a second list holding a User-Agent and an Accept
		// of application/json. rawPostData may be null, as the image list calls pass it.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.3*; *; *) AppleWebKit/5* (KHTML, like Gecko) *Version/4.0 Mobile Safari/5*"));
		parameters.add(new BasicNameValuePair("Accept", "application/json"));
		// Protocol and I/O failures are logged and swallowed here. Callers never see an exception
		// and judge the outcome only from the client's response and status afterwards.
		try {
			this.client.execute(method, fullUrl, rawPostData, parameters);
		}catch (ClientProtocolException cpe){
			Log.i(TAG, "ClientProtocolException: method=" + method + " url=" + fullUrl, cpe);
		} catch (IOException ioe){
			Log.i(TAG, "IOException: method=" + method + " url=" + fullUrl, ioe);
		}
	}
	
	
	/**
	 * Logs a User in through the enrolment API
	 * 
	 * @param email
	 * 			String with the user email
	 * @param password
	 * 			String
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> enrolmentLogin(String email, String password){
		// Sends the client info and the credentials as one JSON string under "data", and parses
		// any non-null reply whatever its status. responseCode is not updated here.
		try {
			List<NameValuePair> rawPostData = new ArrayList<NameValuePair>();
			JSONObject infoJson = new JSONObject();
			// client_svnrev carries the package version code. device_info is the DEVICE_INFO
			// string, so it arrives as a string value holding JSON, not as a nested object.
			infoJson.put("client_svnrev", CODE_REVISION);
			infoJson.put("timezone", TIMEZONE);
			infoJson.put("timezone_name", TIMEZONE_NAME);
			infoJson.put("locale", LOCALE);
			infoJson.put("device_info", DEVICE_INFO);
			infoJson.put("email", email);
			infoJson.put("password", password);
			
			rawPostData.add(new BasicNameValuePair("data", infoJson.toString()));
			
			Log.i(TAG, "CODE_REVISION = " + CODE_REVISION + "\n"
		    			+ "TIMEZONE = " + TIMEZONE + "\n"
		    			+ "LOCALE = " + LOCALE + "\n"
		    			+ "DEVICE_INFO = " + DEVICE_INFO);
			
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-api/enrolment/login").toString(), 
					rawPostData);
			
			// A reply that is not a JSON object raises JSONException, which is logged and ends in
			// a null result, the same as a null reply.
			String response = client.getResponse();
			if (response != null){
				JSONObject json = new JSONObject(response);		
				return (HashMap<Object, Object>) convertJSONObjectToHashMap(json);
			}
		} catch (JSONException json) {
			Log.i(TAG, "JSONException: enrolmentLogin", json);
		}
		// Reached when the reply is null or cannot be parsed, and callers cannot tell these cases
		// apart from the return value.
		return null;
	}
	
	/**
	 * Creates a new User
	 * 
	 * @param email
	 * 			String with the user email
	 * @param password
	 * 			String
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> enrolmentNew(String email, String password){
		// Builds the same body as enrolmentLogin but posts to js-api/enrolment. The reply is
		// handled the same way, with no status check.
		try {
			List<NameValuePair> rawPostData = new ArrayList<NameValuePair>();
			JSONObject infoJson = new JSONObject();
			infoJson.put("client_svnrev", CODE_REVISION);
			infoJson.put("timezone", TIMEZONE);
			infoJson.put("timezone_name", TIMEZONE_NAME);
			infoJson.put("locale", LOCALE);
			infoJson.put("device_info", DEVICE_INFO);
			infoJson.put("email", email);
			infoJson.put("password", password);
			
			rawPostData.add(new BasicNameValuePair("data", infoJson.toString()));
			
			Log.i(TAG, "CODE_REVISION = " + CODE_REVISION + "\n"
		    			+ "TIMEZONE = " + TIMEZONE + "\n"
		    			+ "LOCALE = " + LOCALE + "\n"
		    			+ "DEVICE_INFO = " + DEVICE_INFO);
			
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-api/enrolment").toString(), 
					rawPostData);
			
			String response = client.getResponse();
			if (response != null){
				JSONObject json = new JSONObject(response);		
				return (HashMap<Object, Object>) convertJSONObjectToHashMap(json);
			}
		} catch (JSONException json) {
			Log.i(TAG, "JSONException: enrolmentNew", json);
		}
		return null;
	}
	
	/**
	 * Build the data:{...} string with the device info and perform the sync
	 */
	public Object performSync(String data, String nameCookie, String sessionid){
		// Updating client info
		TIMEZONE = Integer.toString(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
		// Refreshes both time zone fields before the body is built, so a device that changed zone
		// or entered daylight saving since construction reports the current offset. The values
		// stay in the fields for later calls.
		TIMEZONE_NAME = TimeZone.getDefault().getID();
		
		try{
			// A fresh copy of the fixed device info, so fields added below never alter
			// DEVICE_INFO.
			JSONObject deviceInfo = new JSONObject(DEVICE_INFO);
			// Build.VERSION.SDK is the API level as a string. From level 8 up, the stored
			// registration id is considered.
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if(sdkVersion >= 8){
				String c2dm_registration_id = prefs.getString("c2dm_registration_id", null);
				Boolean c2dm_registration_id_sended = prefs.getBoolean("c2dm_registration_id_sended", false);
				// The MAC address and registration id are added only while an id is stored and not
				// yet marked as sent. Once a sync succeeds, the flag set below keeps them out of
				// later syncs.
				if(c2dm_registration_id != null && !c2dm_registration_id_sended){
					deviceInfo.put("mac_address", MAC_ADDRESS);
					deviceInfo.put("registration_id", c2dm_registration_id);
				}
			}
			List<NameValuePair> rawPostData = new ArrayList<NameValuePair>();
			JSONObject infoJson = new JSONObject();
			infoJson.put("client_svnrev", CODE_REVISION);
			infoJson.put("timezone", TIMEZONE);
			infoJson.put("timezone_name", TIMEZONE_NAME);
			infoJson.put("locale", LOCALE);
			// Unlike the other calls, device_info here is the copy that may carry the extra
			// fields.
			infoJson.put("device_info", deviceInfo.toString());
			// sync_data is the caller's string placed as a JSON string value, so any JSON inside
			// it is escaped rather than nested.
			infoJson.put("sync_data", data);
			
			rawPostData.add(new BasicNameValuePair("data", infoJson.toString()));
			
			Log.i(TAG, "Synch Param:\n" + "\tCODE_REVISION = " + CODE_REVISION + "\t\n"
		    			+ "TIMEZONE = " + TIMEZONE + "\t\n"
		    			+ "LOCALE = " + LOCALE + "\t\n"
		    			+ "DEVICE_INFO = " + deviceInfo.toString());
			
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-api/sync/perform").toString(), 
					rawPostData);
			
			String response = client.getResponse();
			Log.i(TAG, "RESPONSE: " + response);
			// Success needs both status 200 and a non-null reply. Any other outcome copies the
			// client's status and error message into this object and returns null.
			if (client.getResponseCode() == 200 && response != null){
				// The flags are read again, and the sent flag is set only after success. A failed
				// sync leaves it false, and the next sync sends the id again.
				if(sdkVersion >= 8){
					String c2dm_registration_id = prefs.getString("c2dm_registration_id", null);
					Boolean c2dm_registration_id_sended = prefs.getBoolean("c2dm_registration_id_sended", false);
					if(c2dm_registration_id != null && !c2dm_registration_id_sended){
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("c2dm_registration_id_sended", true);
						editor.commit();
					}
				}
				
				// A 200 reply that is not a JSON object throws here. The exception is printed and
				// null returned, with the sent flag already committed.
				JSONObject json = new JSONObject(response);		
				return convertJSONObjectToHashMap(json);
			}else {
				this.setResponseCode(client.getResponseCode());
				this.setErrorMessage(client.getErrorMessage());
			}
				
		} catch (JSONException json) {
			json.printStackTrace();
		}
		// Reached after a non-200 or null reply, whose details are now in errorMessage and
		// responseCode, or after a JSON error, which leaves both untouched.
		return null;
	}
	
	/**
	 * Convert to JSON the HashMap received as a parameter and sync it
	 */
	public Object synchronizeSendingChanges(HashMap<String, Object> dataToSend, String nameCookie, String sessionid){
	    // Gson turns the map into JSON text, and that text becomes sync_data inside performSync's
	    // body, so the server gets it as a string within the outer JSON. nameCookie and sessionid
	    // are passed on unchanged.
	    Gson gson = new Gson();
	    String jsonString = gson.toJson(dataToSend);

		Log.i(TAG, "jsonString: " + jsonString);
		
		return performSync(jsonString, nameCookie, sessionid);
	}
	
	/**
	 * Requests the files data from the file provisioner
	 */
	@SuppressWarnings("unchecked")
	public Object getFiles(int downloadedVersion, String callType, JSONObject filesIds, String nameCookie, String sessionid){
		// As in the enrolment calls, any non-null reply is parsed whatever its status, and
		// responseCode is left untouched.
		try {
			List<NameValuePair> rawPostData = new ArrayList<NameValuePair>();
			JSONObject infoJson = new JSONObject();
			infoJson.put("client_svnrev", CODE_REVISION);
			infoJson.put("timezone", TIMEZONE);
			infoJson.put("timezone_name", TIMEZONE_NAME);
			infoJson.put("locale", LOCALE);
			infoJson.put("device_info", DEVICE_INFO);
			// files_version is the caller's downloaded version. options is a JSONObject nested as
			// an object, not as a string.
			infoJson.put("files_version", downloadedVersion);
			infoJson.put("call_type", callType);
			infoJson.put("options", filesIds);
			
			rawPostData.add(new BasicNameValuePair("data", infoJson.toString()));
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-api/fileprovisioner/getdata").toString(), 
					rawPostData);
			String response = client.getResponse();
			if (response != null){
				JSONObject json = new JSONObject(response);		
				return (HashMap<Object, Object>) convertJSONObjectToHashMap(json);
			}
		} catch (JSONException json) {
			json.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Convert a json object to a HashMap
	 */
	private HashMap<Object, Object> convertJSONObjectToHashMap(JSONObject iniJson){
		// Recursively turns a JSONObject into a HashMap. Nested objects become HashMaps, arrays
		// become Object arrays and JSONObject.NULL becomes a Java null; strings, numbers and
		// booleans are kept. For example {"a":{"b":[1,null]}} gives a map whose "a" maps to a map
		// whose "b" is the array {1, null}.
		if (iniJson == null){
			return null;
		} else {
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			try{
				for (Iterator<?> iterator = iniJson.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					Object value = iniJson.get(key);
					// getClass().equals matches the exact classes only, so a subclass of
					// JSONObject or JSONArray would be stored unconverted.
					if (value.getClass().equals(JSONObject.class))
						value = convertJSONObjectToHashMap((JSONObject) value);
					else if (value.getClass().equals(JSONArray.class))
						value = convertJSONArrayToObjectArray((JSONArray) value);
					else if (value.equals(JSONObject.NULL))
						value = null;
					map.put(key, value);
				}
			}catch (JSONException json) {
				Log.e(TAG, json.toString());
				json.printStackTrace();
			}	
			return map;
		}
	}
	
	/**
	 * Applies the same rules as the object conversion, element by element, keeping each position.
	 * A null array gives null.
	 */
	private Object[] convertJSONArrayToObjectArray(JSONArray iniArray){
		Object jsonObject[];
		if (iniArray == null){
			jsonObject = null;
		} else {
			// The result gets the array's full length up front. If an element fails to read, it
			// and every later slot stay null.
			jsonObject = new Object[iniArray.length()];
			try{
				for (int i = 0; i < iniArray.length(); i++) {
					Object value = iniArray.get(i);
					if (value.getClass().equals(JSONObject.class))
						value = convertJSONObjectToHashMap((JSONObject) value);
					else if (value.getClass().equals(JSONArray.class))
						value = convertJSONArrayToObjectArray((JSONArray) value);
					else if (value.equals(JSONObject.NULL))
						value = null;
					jsonObject[i] = value;
				}
			}catch (JSONException json) {
				json.printStackTrace();
			}	
		}
		return jsonObject;
	}
	
	/**
	 * Get the list of images
	 */
	public HashMap<Object, Object> getImages(int offset) {
		// The limit is fixed at 10 in the query string and only offset varies. A GET sends no body
		// here, so null is passed as the data list.
		execute(RequestMethod.GET, new StringBuilder(String.valueOf(this.serverURL)).append("js-api/views/get_images?limit=10&offset=").append(offset).toString(), null );
		HashMap<Object, Object> images = null;
		int code =client.getResponseCode();
		// The status is stored for getResponseCode; a non-200 status returns null.
		setResponseCode(code);
		// A 200 reply that is not JSON prints the exception and leaves the result null.
		if(code==200 ){
			String response = client.getResponse();
			Log.d("RestClientFacade",String.valueOf(response));
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					images = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return images;
	}
	
	/**
	 * Get the list of most loved images
	 */
	public HashMap<Object, Object> getImagesMostLoved(int offset) {
		// Uses the same paging as getImages; only a non-200 status is stored.
		execute(RequestMethod.GET, new StringBuilder(String.valueOf(this.serverURL)).append("js-api/views/get_images_most_loved?limit=10&offset=").append(offset).toString(), null );
		HashMap<Object, Object> images = null;
		int code =client.getResponseCode();
		// On 200 the stored responseCode keeps its previous value, which may come from another
		// call.
		if(code!=200 ){
			setResponseCode(code);
		} else {
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					images = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return images;
	}
	
	
	/**
	 * Upload an image to the server
	 */
	public boolean uploadImage(Bitmap bitmap, String imageName) {
		
		// The bitmap is compressed in memory to JPEG at quality 60 and Base64-encoded. It is then
		// sent as the "file" field, with the caption, a fixed directory and the JPEG MIME type.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();				
			bitmap.compress(CompressFormat.JPEG, 60, bos);
			String encodedString = Base64.encodeToString(bos.toByteArray(), 0);
			
			JSONObject rawPostData = new JSONObject();
			rawPostData.put("file", encodedString);
			rawPostData.put("caption", imageName);
			rawPostData.put("directory", "imagetherapy");
			rawPostData.put("filemime", "image/jpeg");
			
			List<NameValuePair> publicationData = new ArrayList<NameValuePair>();
			publicationData.add(new BasicNameValuePair("data", rawPostData.toString()));
			
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-api/files/create").toString(), 
					publicationData);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The result is the client's status only. The reply body is not checked and responseCode
		// is not updated. If building the JSON fails, no request is sent, yet this still reads the
		// client's current status.
		return (client.getResponseCode() == 200);
	}
	
	/**
	 * Rate photo
	 */
	public boolean ratePhoto(int nid) {
		
		try {
			JSONObject rawPostData = new JSONObject();
			rawPostData.put("nid", nid);
			
			List<NameValuePair> publicationData = new ArrayList<NameValuePair>();
			publicationData.add(new BasicNameValuePair("data", rawPostData.toString()));
			
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-api/files/vote").toString(), 
					publicationData);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A 200 reply counts as success unless its "response" field is "KO"; then "desc" becomes
		// the error message and false is returned. A reply without a "response" field throws
		// JSONException, which is printed, and the method still returns true. Any other status
		// gives false.
		if (client.getResponseCode() == 200) {
			try {
				JSONObject json = new JSONObject(client.getResponse());
				if (json.getString("response").equals("KO")) {
					setErrorMessage(json.getString("desc"));
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	private void setErrorMessage(String error){
		this.errorMessage = error;
	}
	
	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	public void setResponseCode(int responseCode){
		this.responseCode = responseCode;
	}
	
	public int getResponseCode(){
		return this.responseCode;
	}
	
	
	/******************************************************************************
	 * Community related methods **************************************************
	 ******************************************************************************/
	
	/**
	 * Creates a community post
	 * 
	 * @param content
	 * 			String with the content of the post
	 * @param sections
	 * 			List<String> with the sections on which to post the content
	 * @param tags
	 * 			List<String> with the tags of the content
	 * @param type
	 * 			String with the type of the post
	 * @param valueType
	 * 			String with the value type
	 * @param value
	 * 			JSONObject with the data of the type specified from the valueType
	 */
	public boolean createCommunityPost(String content, List<String> sections, List<String> tags, String type, String valueType, JSONObject value){
		// sections and tags become JSON arrays and value is nested as an object, all inside one
		// JSON string under "data". The result is only whether the status is 200, and responseCode
		// is not updated.
		try {
			JSONObject rawPostData = new JSONObject();
			rawPostData.put("content", content);
			rawPostData.put("type", type);
			rawPostData.put("sections", new JSONArray(sections));
			rawPostData.put("tags", new JSONArray(tags));
			rawPostData.put("field_type", valueType);
			rawPostData.put("field_value", value);
			List<NameValuePair> publicationData = new ArrayList<NameValuePair>();
			publicationData.add(new BasicNameValuePair("data", rawPostData.toString()));
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/post").toString(), 
					publicationData);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return (client.getResponseCode() == 200);
	}
	
	/**
	 * Posts a comment
	 * 
	 * @param content
	 * 			String with the comment's text
	 * @param nid
	 * 			Integer with the post id and will be commented
	 */
	public boolean createCommunityComment(String content, Integer nid){
		try {
			JSONObject rawPostData = new JSONObject();
			rawPostData.put("comment", content);
			rawPostData.put("nid", nid);
			
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			// Unlike the other posts, the form pair here is named "comment", not "data". Its JSON
			// holds the text and the post id.
			postData.add(new BasicNameValuePair("comment", rawPostData.toString()));
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/comment").toString(), 
					postData);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return (client.getResponseCode() == 200);
	}
	
	/**
	 * Gets the community posts given the specified parameters
	 * 
	 * @param offset
	 * 			Integer with the number of posts to skip from the beginning
	 * @param terms
	 * 			List<String> with the tags that the desired posts have on common
	 * @param type
	 * 			String with the name of the view to query
	 * @param section
	 * 			String that represents the community section to be queried
	 * 
	 * @return	
	 * 			HashMap<Object, Object> with a list of posts
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getCommunityPosts(int offset, List<String> terms, String type, String section){
		// Joins the terms with commas and no spaces: ["a","b","c"] gives "a,b,c", a single term is
		// sent alone and an empty list gives an empty string.
		String tags = "";
		Iterator<String> itr = terms.iterator();
		while(itr.hasNext()){
			String t = itr.next();
			tags += t;
			if(itr.hasNext()){
				tags += ",";
			}
		}
		// Sent as name-value pairs with a GET. The page limit is fixed at 10, and the view name in
		// type is appended to the path.
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		
		getData.add(new BasicNameValuePair("limit", "10"));
		getData.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		getData.add(new BasicNameValuePair("terms", tags));
		getData.add(new BasicNameValuePair("section", section));
		
		execute(RequestMethod.GET, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/views/").append(type).toString(), 
			getData);
		HashMap<Object, Object> posts = null;
		int code =client.getResponseCode();
		// The status is always stored here, whether or not it is 200.
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			Log.d("RestClientFacade",String.valueOf(response));
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					posts = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return posts;
	}
	
	/**
	 * Gets the community post with the given id
	 * 
	 * @param nid
	 * 			Integer with the post id to be retrieved
	 * @param section
	 * 			String with the section of the post
	 * 
	 * @return	
	 * 			HashMap<Object, Object> with the desired post info
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getCommunityPost(Integer nid, String section){
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		
		// String.valueOf turns a null nid into "null" rather than failing.
		getData.add(new BasicNameValuePair("nid", String.valueOf(nid)));
		getData.add(new BasicNameValuePair("section", section));
		
		execute(RequestMethod.GET, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/views/community_posts").toString(), 
			getData);
		HashMap<Object, Object> posts = null;
		int code =client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					posts = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return posts;
	}
		
	/**
	 * Gets the community notifications count
	 * 
	 * @return	
	 * 			HashMap<Object, Object> with the latest notifications count
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getCommunityNotificationsCount(){
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		// Both notification calls post to the same address and differ only in the "type" pair:
		// "count" here and "list" in getCommunityNotifications.
		getData.add(new BasicNameValuePair("type", "count"));
		
		execute(RequestMethod.POST, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/notifications").toString(), 
			getData);
		HashMap<Object, Object> notifications = null;
		int code =client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					notifications = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return notifications;
	}
	
	/**
	 * Gets the community notifications
	 * 
	 * @return	
	 * 			HashMap<Object, Object> with the latest notifications
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getCommunityNotifications(){
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		getData.add(new BasicNameValuePair("type", "list"));
		
		execute(RequestMethod.POST, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/notifications").toString(), 
			getData);
		HashMap<Object, Object> notifications = null;
		int code =client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					notifications = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return notifications;
	}
	
	
	/**
	 * Deletes the community_post that matches the given nid
	 * 
	 * @param nid
	 * 			Integer with the node ID of the community_post to be deleted
	 */
	public boolean deleteCommunityPost(Integer nid){
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		
		// The post id is part of the path and the body list is empty. The status is stored, and
		// success means 200.
		execute(RequestMethod.DELETE, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/node/").append(nid).toString(), 
			postData);
		setResponseCode(client.getResponseCode());
		// Reads the stored copy just written, so the result and getResponseCode agree.
		return (getResponseCode() == 200);
	}
	
	
	/**
	 * Excludes the given user from the community
	 */
	public boolean excludeUser(Integer uid) {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// The user id is sent as a plain form pair, not wrapped in JSON.
		postData.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		
		execute(RequestMethod.POST, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/exclude").toString(), 
			postData);
		setResponseCode(client.getResponseCode());
		return (getResponseCode() == 200);
	}
		
	/**
	 * Flags or unflags a community post as abuse
	 */
	public boolean flagAbuse(Integer nid, boolean abuse){
		// The keys are fixed and the values are strings, so these puts never reach the empty
		// catch. The nid goes as a string, and abuse picks "flag" or "unflag".
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("type", "abuse");
			jsonData.put("nid", String.valueOf(nid));
			jsonData.put("action", (abuse ? "flag" : "unflag"));
		} catch (JSONException e1) {
		}
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		
		execute(RequestMethod.POST, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/flag.json").toString(), 
			postData);
		setResponseCode(client.getResponseCode());
		return (getResponseCode() == 200);
	}
	
	/**
	 * Flags or unflags a photo as abuse
	 */
	public boolean ptFlagAbuse(Integer nid, boolean abuse){
		// Same body as flagAbuse, sent to the photo flag address under js-api instead of the
		// community API.
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("type", "abuse");
			jsonData.put("nid", String.valueOf(nid));
			jsonData.put("action", (abuse ? "flag" : "unflag"));
		} catch (JSONException e1) {
		}
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		
		execute(RequestMethod.POST, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-api/files/flag").toString(), 
			postData);
		setResponseCode(client.getResponseCode());
		return (getResponseCode() == 200);
	}
	
	/**
	 * Get User Profile
	 * 
	 * @param uid
	 * 			The UID of the user about to show profile
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getUserProfile(Integer uid, String appname) {
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		
		// uid and appname go as pairs on a GET, and the status is stored whatever it is.
		getData.add(new BasicNameValuePair("uid", String.valueOf(uid)));
		getData.add(new BasicNameValuePair("appname", appname));
		
		execute(RequestMethod.GET, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/userprofile").toString(), 
			getData);
		HashMap<Object, Object> user = null;
		int code =client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					user = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return user;
	}
	
	/**
	 * Sends a About Me note
	 * 
	 * @param profile
	 * 			UserProfile with the About Me text
	 */
	public Boolean saveAboutMe(UserProfile profile){
		try {
			JSONObject rawPostData = new JSONObject();
			// Only the About Me text from the profile is sent, using PUT. responseCode is not
			// updated.
			rawPostData.put("about_me", profile.getAboutMe());
			
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("data", rawPostData.toString()));
			
			execute(RequestMethod.PUT, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-api/user_profile/account").toString(), 
					postData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (client.getResponseCode() == 200);
	}
	
	/**
	 * Upload profile picture to the server
	 */
	public Boolean uploadProfilePicture(Bitmap bitmap) {
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();				
			// Same JPEG quality and encoding as uploadImage, but with no caption and the
			// "pictures" directory, posted to the community API.
			bitmap.compress(CompressFormat.JPEG, 60, bos);
			String encodedString = Base64.encodeToString(bos.toByteArray(), 0);
			
			JSONObject rawPostData = new JSONObject();
			rawPostData.put("file", encodedString);
			rawPostData.put("directory", "pictures");
			rawPostData.put("filemime", "image/jpeg");
			
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("data", rawPostData.toString()));
			
			execute(RequestMethod.POST, 
					new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/profile_picture").toString(), 
					postData);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (client.getResponseCode() == 200);
	}
	
	/**
	 * Save community profile settings
	 * 
	 * @param displayName
	 * 			String with the display name to save
	 * 
	 * @return	
	 * 			Boolean
	 */
	public Boolean saveProfileSettings(String displayName){
		try {
			JSONObject jsonData = new JSONObject();
			// Only the display name is sent, with PUT, to the same address that getProfileSettings
			// reads with GET.
			jsonData.put("display_name", displayName);
			
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("data", jsonData.toString()));
			
			execute(RequestMethod.PUT, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/settings").toString(), 
				postData);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return (client.getResponseCode() == 200);
	}
	
	/**
	 * Search the community given a keyword
	 * 
	 * @param keyword
	 * 			String with the keyword to search for
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the search results
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> performCommunitySearch(String keyword) {
		HashMap<Object, Object> searchResults = null;
		JSONObject jsonData = new JSONObject();
		// The keyword is wrapped as JSON under "data" and posted, while the reply is read the same
		// way as in the GET lookups.
		try {
			jsonData.put("keyword", keyword);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		getData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/search").toString(), 
				getData);
		
		int code = client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					searchResults = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return searchResults;
	}
	
	/**
	 * Get community profile settings
	 * 
	 * @return	
	 * 			HashMap<Object, Object> with the retrieved settings
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getProfileSettings(){
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		
		execute(RequestMethod.GET, 
			new StringBuilder(String.valueOf(this.serverURL)).append("js-community-api/community/settings").toString(), 
			getData);
		HashMap<Object, Object> settings = null;
		int code =client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					settings = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return settings;
	}
	
	/******************************************************************************
	 * Idology related methods **************************************************
	 ******************************************************************************/
	
	/**
	 * Retrieve the user subscriptions
	 * 
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the subscriptions user status
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> retrieveSubscriptions(){
		List<NameValuePair> getData = new ArrayList<NameValuePair>();
		
		// This path carries an extra leading segment before the API name, unlike every other call
		// here, and it ends with a fixed app name.
		execute(RequestMethod.GET, 
			new StringBuilder(String.valueOf(this.serverURL)).append("lannefen/js-subscriptions-api/subscriptions/cmlmonitor").toString(), 
			getData);
		HashMap<Object, Object> user = null;
		int code =client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					user = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return user;
	}
	
	/**
	 * Perform the verify identity call
	 * 
	 * @param ssnLast4
	 * 			String with the last 4 digits of the user SSN
	 * 
	 * @param userInfo
	 * 			UserInfoEntity with the required user information
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the idology verification status
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> verifyIdentity(String ssnLast4, UserInfoEntity userInfo){
		HashMap<Object, Object> resultset = null;
		JSONObject jsonData = new JSONObject();
		JSONObject jsonInfo = new JSONObject();
		// If the user has no birthdate, the calendar keeps the current date, so the dob fields
		// then describe today instead of failing.
		Calendar birthdate = Calendar.getInstance();
		Date date = userInfo.getBirthdate();
		if (date != null){
			birthdate.setTime(date);
		}
		try {
			// CMLMonitor.TEST chooses which environment name, "sandbox" or "prod", is sent to the
			// server.
			jsonData.put("env", CMLMonitor.TEST ? "sandbox" : "prod");
			jsonInfo.put("firstName", userInfo.getFirstname());
			jsonInfo.put("lastName", userInfo.getLastname());
			// The address is the street, a comma and a space, then the state. A null street
			// becomes "null" through String.valueOf.
			jsonInfo.put("address", new StringBuilder(String.valueOf(userInfo.getStreet())).append(", ").append(userInfo.getState()).toString());
			jsonInfo.put("zip", userInfo.getZip());
			// Calendar months are zero-based, hence the + 1: a March birthdate gives "3". Day and
			// year are sent unpadded, as strings.
			jsonInfo.put("dobMonth", "" + (birthdate.get(Calendar.MONTH) + 1));
			jsonInfo.put("dobDay", "" + birthdate.get(Calendar.DAY_OF_MONTH));
			jsonInfo.put("dobYear", "" + birthdate.get(Calendar.YEAR));
			jsonInfo.put("ssnLast4", ssnLast4);
			// The user fields are nested as a JSON object under an inner "data" key. The whole
			// object is then sent as the outer "data" form value.
			jsonData.put("data", jsonInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-common-api/idology/verify").toString(), 
				postData);
		
		int code = client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					resultset = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return resultset;
	}
	
	/**
	 * Send initial user answers
	 * 
	 * @param answers
	 * 			HashMap<String, String> containing the user's answers
	 * 
	 * @param idNumber
	 * 			String with the idNumber
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the idology verification status
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> sendInitialAnswers(HashMap<String, String> answers, String idNumber){
		JSONObject jsonData = new JSONObject();
		JSONObject jsonInfo = new JSONObject();
		try {
			jsonData.put("env", CMLMonitor.TEST ? "sandbox" : "prod");
			// Each answer becomes a numbered pair of keys in the map's iteration order, which
			// HashMap does not fix. Two entries give question1Type, question1Answer, question2Type
			// and question2Answer. An empty map adds only idNumber.
			int i = 1;
			for (Map.Entry<String, String> answer : answers.entrySet()) {
				jsonInfo.put(new StringBuilder("question").append(i).append("Type").toString(), answer.getKey());
				jsonInfo.put(new StringBuilder("question").append(i).append("Answer").toString(), answer.getValue());
				i++;
			}
			jsonInfo.put("idNumber", idNumber);
			jsonData.put("data", jsonInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-common-api/idology/initial_answers").toString(), 
				postData);
		
		int code = client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					// Returns directly on success. Any other outcome, including a parse error,
					// falls through to null.
					return convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Perform the mdr match call
	 * 
	 * @param userInfo
	 * 			UserInfoEntity with the required user information
	 * 			
	 * @param ssnLast4
	 * 			String with the last 4 digits of the user SSN
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the mdr match status
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> checkMdrMatch(UserInfoEntity userInfo, String ssnLast4){
		HashMap<Object, Object> resultset = null;
		JSONObject jsonData = new JSONObject();
		JSONObject jsonInfo = new JSONObject();
		
		Calendar birthdate = Calendar.getInstance();
		birthdate.setTime(userInfo.getBirthdate());
		
		try {
			// Sends the name, zip, packed birthdate and SSN digits, but no street address as
			// verifyIdentity does.
			jsonData.put("env", CMLMonitor.TEST ? "sandbox" : "prod");
			jsonInfo.put("firstName", userInfo.getFirstname());
			jsonInfo.put("lastName", userInfo.getLastname());
			jsonInfo.put("zip", userInfo.getZip());
			
			// The date is year, day and month with no separators, the day and month padded to two
			// digits. For example, 5 March 1980 gives "19800503".
			String date = String.format(Locale.US, "%d%02d%02d", birthdate.get(Calendar.YEAR), birthdate.get(Calendar.DAY_OF_MONTH), birthdate.get(Calendar.MONTH) + 1);
			
			jsonInfo.put("date_of_birth", date);
			jsonInfo.put("ssnLast4", ssnLast4);
			jsonData.put("data", jsonInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-common-api/idology/mdrmatch").toString(), 
				postData);
		
		int code = client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					resultset = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return resultset;
	}
	
	/**
	 * Sends the phone number to idology
	 * 
	 * @param phone
	 * 			String with the phone number
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with update user info status
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> sendPhoneNumber(String phone){
		HashMap<Object, Object> resultset = null;
		JSONObject jsonData = new JSONObject();
		JSONObject jsonInfo = new JSONObject();

		try {
			jsonData.put("env", CMLMonitor.TEST ? "sandbox" : "prod");
			// The phone number is sent as given, in the inner data object, with the environment
			// name beside it.
			jsonInfo.put("phone", phone);
			jsonData.put("data", jsonInfo);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-common-api/idology/update_info").toString(), 
				postData);
		
		int code = client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					resultset = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return resultset;
	}

	/**
	 * Gets the challenge questions
	 * 
	 * @param idNumber
	 * 			String with the idNumber
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the questions
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> getChallengeQuestions(String idNumber){
		HashMap<Object, Object> resultset = null;
		JSONObject jsonData = new JSONObject();
		JSONObject jsonInfo = new JSONObject();
		
		try {
			jsonData.put("env", CMLMonitor.TEST ? "sandbox" : "prod");
			// Only idNumber is sent in the inner object, and the questions are read from the
			// converted reply.
			jsonInfo.put("idNumber", idNumber);
			jsonData.put("data", jsonInfo);
		
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-common-api/idology/challenge_questions").toString(), 
				postData);
		
		int code = client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					resultset = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return resultset;
	}
	
	/**
	 * Send challenge answers
	 * 
	 * @param answers
	 * 			HashMap<String, String> containing the user's challenge answers
	 * 
	 * @param idNumber
	 * 			String with the idNumber
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the idology challenge answers status
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> sendChallengeAnswers(HashMap<String, String> answers, String idNumber){
		JSONObject jsonData = new JSONObject();
		JSONObject jsonInfo = new JSONObject();
		try {
			jsonData.put("env", CMLMonitor.TEST ? "sandbox" : "prod");
			int i = 1;
			// Numbers the answers the same way as sendInitialAnswers, so which number goes with
			// which question follows HashMap iteration order.
			for (Map.Entry<String, String> answer : answers.entrySet()) {
				jsonInfo.put(new StringBuilder("question").append(i).append("Type").toString(), answer.getKey());
				jsonInfo.put(new StringBuilder("question").append(i).append("Answer").toString(), answer.getValue());
				i++;
			}
			jsonInfo.put("idNumber", idNumber);
			jsonData.put("data", jsonInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-common-api/idology/challenge_answers").toString(), 
				postData);
		
		int code = client.getResponseCode();
		setResponseCode(code);
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					return convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Performs the physician verification
	 * 
	 * @param firstName
	 * 			String with the user's firstname
	 * 			
	 * @param lastName
	 * 			String with the user's lastname
	 * 
	 * @param state
	 * 			String with the user's state
	 * 			
	 * @return	
	 * 			HashMap<Object, Object> with the verification result
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object, Object> verifyDoctor(String firstName, String lastName, String state){
		HashMap<Object, Object> resultset = null;
		JSONObject jsonData = new JSONObject();
		try {
			// Unlike the identity calls, the fields sit directly in the JSON under lowercase
			// names, with no environment name and no inner data object.
			jsonData.put("firstname", firstName);
			jsonData.put("lastname", lastName);
			jsonData.put("state", state);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("data", jsonData.toString()));
		execute(RequestMethod.POST, 
				new StringBuilder(String.valueOf(this.serverURL)).append("js-common-api/doctor/verify").toString(), 
				postData);
		
		// The status is stored before the body is parsed, so getResponseCode reflects this call
		// even when the result is null.
		int code = client.getResponseCode();
		setResponseCode(code);
		
		if(code==200 ){
			String response = client.getResponse();
			if (response != null){
				try {
					JSONObject json = new JSONObject(response);		
					resultset = convertJSONObjectToHashMap(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return resultset;
	}

	
}
