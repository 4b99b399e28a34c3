/*
 * Extends DefaultHttpRestClient so that every request carries fixed User-Agent, Accept and
 * Content-Type headers. It also carries a "clientInfo" form parameter: a JSON snapshot of the
 * device, time zone, locale and code revision, rebuilt on each call. The lists of headers and
 * parameters are then passed to the parent class's execute.
 */
package com.lannefen.commons.core;

import android.os.Build;

import com.torvifen.lib.net.DefaultHttpRestClient;
import com.torvifen.lib.net.RestClient;
import com.lannefen.commons.core.entity.ClientInfo;
import com.lannefen.commons.core.entity.DeviceInfo;
import com.lannefen.commons.core.entity.impl.ClientInfoImpl;
import com.lannefen.commons.core.entity.impl.DeviceInfoImpl;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;

public class LannefenRestClient extends DefaultHttpRestClient {

	
	/**
	 * Both timeouts are passed to the parent class unchanged.
	 */
	public LannefenRestClient(int timeoutConnection, int timeoutSocket) {
		super(timeoutConnection, timeoutSocket);
	}

	@Override
	public RestClient.Response execute(RestClient.RequestMethod method, String url,
			List<NameValuePair> postParameters,
			List<NameValuePair> extraHeaders) throws IOException,
			URISyntaxException {

		// A null list is replaced so entries can be added. A list the caller passes in is modified
		// in place, so reusing one list across calls piles up duplicate header entries.
		if (extraHeaders == null) {
			extraHeaders = new ArrayList<NameValuePair>();
		}
		extraHeaders.add(new BasicNameValuePair("User-Agent",
				"Mozilla/5.0 (Linux; U; Android 2.3*; *; *) AppleWebKit/5* (KHTML, like Gecko) *Version/4.0 Mobile Safari/5*"));

		extraHeaders.add(new BasicNameValuePair("Accept", "application/json"));
		extraHeaders.add(new BasicNameValuePair("Content-Type",
				"application/x-www-form-urlencoded"));

		// ------------CLIENT INFO--------------//
		DeviceInfo deviceInfo = new DeviceInfoImpl(Build.VERSION.RELEASE,
				"android", Build.MODEL, Factory.getInstance()
						.getRegistrationId(), Factory.getInstance()
						.getMacAddress());

		// offset from UTC in seconds
		String timezone = Integer.toString(TimeZone.getDefault().getOffset(
				System.currentTimeMillis())
				/ 1000);
		// The offset above is taken at the current instant, so it includes daylight saving: one
		// hour east of UTC plus one hour of DST gives 7200000 ms / 1000 = "7200". The zone ID,
		// such as Europe/Paris, is sent alongside it.
		String timezoneName = TimeZone.getDefault().getID();
		// Locale.toString gives forms such as "it_IT" or "en".
		String locale = Locale.getDefault().toString();

		// The code revision from Factory is boxed or parsed through Integer.valueOf before it goes
		// into ClientInfoImpl.
		ClientInfo clientInfo = new ClientInfoImpl(Integer.valueOf(Factory.getInstance()
				.getCodeRevision()), timezone, timezoneName, locale, deviceInfo);
		// As with the headers, a caller-supplied parameter list gains a new "clientInfo" entry on
		// every call.
		if (postParameters == null) {
			postParameters = new ArrayList<NameValuePair>();
		}

		// If serialization fails, the stack trace is printed and the request is still sent, just
		// without clientInfo.
		try {
			postParameters.add(new BasicNameValuePair("clientInfo",
					JSONSerializer.getInstance().getJSON(clientInfo).toString()));
		} catch (JSONSerializerException e) {
			e.printStackTrace();
		}

		return super.execute(method, url, postParameters, extraHeaders);
	}

}
