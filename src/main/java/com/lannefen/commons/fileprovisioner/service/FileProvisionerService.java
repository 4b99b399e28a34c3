/*
 * Builds a JSON payload describing the device, its clock and locale, the client's code revision
 * and the caller's downloaded version, call type and options, then posts it as a single form
 * parameter named "data" to a getdata endpoint under the domain given at construction. The device
 * string is fixed once per class load, while timezone and locale are captured once per instance,
 * so an instance keeps reporting the values seen when it was created.
 */
package com.lannefen.commons.fileprovisioner.service;

import android.content.Context;
import android.os.Build;

import com.torvifen.lib.net.RestClient;
import com.lannefen.commons.core.BaseService;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.LannefenServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FileProvisionerService extends BaseService implements IFileProvisionerService {
	/**
	 * Holds JSON text built by concatenation; it is put into the payload as a string value, so it
	 * travels escaped inside the outer JSON rather than as a nested object.
	 */
	private static final String DEVICE_INFO = "{\"os_version\":\"" + Build.VERSION.RELEASE + "\",\"device_type\":\"android\",\"device_model\":\"" + Build.MODEL + "\"}";
	/**
	 * Offset in whole seconds at construction time, including any daylight saving then in effect;
	 * for example 3600000 ms ahead of UTC gives "3600".
	 */
	private String TIMEZONE = Integer.toString(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
	private String TIMEZONE_NAME = TimeZone.getDefault().getID();
	private String LOCALE = Locale.getDefault().toString();
	private String address;
	
	/**
	 * costruttore di FileProvisionerService
	 * @param ctx
	 * @param restClient
	 * @param domain
	 */
	public FileProvisionerService(Context ctx, RestClient restClient, String domain){
		super(ctx, restClient);
		// The domain is expected without a trailing slash; domain "d" yields
		// "d/js-api/fileprovisioner/getdata".
		this.address = String.format("%s/js-api/fileprovisioner/getdata", domain);
	}

	@Override
	public String getdata(int downloadedVersion, String callType, JSONObject options) throws LannefenServiceException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("client_svnrev", Factory.getInstance().getCodeRevision());
			jsonObject.put("timezone", this.TIMEZONE);
			jsonObject.put("timezone_name", this.TIMEZONE_NAME);
			jsonObject.put("locale", this.LOCALE);
			jsonObject.put("device_info", FileProvisionerService.DEVICE_INFO);
			jsonObject.put("files_version", downloadedVersion);
			jsonObject.put("call_type", callType);
			jsonObject.put("options", options);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure is rethrown as an application exception, so callers only need to
			// handle LannefenServiceException.
			throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION, e.getMessage());
		}		
		
		params.add(new BasicNameValuePair("data", jsonObject.toString()));
		// The whole payload is sent as one form field, with String.class as the requested result
		// type.
		return this.execute(RestClient.RequestMethod.POST, this.address, params, String.class);
	}

}
