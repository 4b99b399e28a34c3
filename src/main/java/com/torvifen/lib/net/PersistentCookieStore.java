/*
 * Keeps cookies twice: in an in-memory map that answers getCookies, and in private
 * SharedPreferences that refill the map in the constructor. Every change goes to both, with the
 * preferences written through apply. encode and decode convert cookies to JSON and back, keeping
 * the ClientCookie attributes. All public methods except the constructor are synchronized on the
 * store.
 */
package com.torvifen.lib.net;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * CookieStore kept in SharedPreferences, so cookies survive application restarts. Each cookie is
 * stored as a JSON string under a key made of its name, domain and path.
 */
public class PersistentCookieStore implements CookieStore {
	
	private static final String PREFS_NAME = "PersistentCookieStore";
	private static final String COOKIE_PREFIX = "cookie_";
	
	/**
	 * Attributes kept so that domain and path matching behave as for the original cookie.
	 */
	private static final String[] ATTRIBUTES = {
		ClientCookie.VERSION_ATTR, ClientCookie.PATH_ATTR, ClientCookie.DOMAIN_ATTR,
		ClientCookie.MAX_AGE_ATTR, ClientCookie.SECURE_ATTR, ClientCookie.COMMENT_ATTR,
		ClientCookie.EXPIRES_ATTR, ClientCookie.PORT_ATTR, ClientCookie.COMMENTURL_ATTR,
		ClientCookie.DISCARD_ATTR
	};
	
	private final SharedPreferences mPrefs;
	/**
	 * Keyed by name|domain|path without the prefix, which only the preference keys carry;
	 * getCookies returns cookies in insertion order.
	 */
	private final Map<String, Cookie> mCookies = new LinkedHashMap<String, Cookie>();
	
	/**
	 * Loads the stored cookies and drops the expired ones.
	 * 
	 * @param context any context
	 */
	public PersistentCookieStore(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
			// Other entries in the same file, and non-string values, are passed over.
			if (entry.getKey().startsWith(COOKIE_PREFIX) && entry.getValue() instanceof String) {
				Cookie cookie = decode((String) entry.getValue());
				if (cookie != null) 
					mCookies.put(entry.getKey().substring(COOKIE_PREFIX.length()), cookie);
			}
		}
		// Expired cookies leave both the map and the stored preferences here.
		clearExpired(new Date());
	}
	
	/**
	 * Replaces a cookie with the same name, domain and path; an expired cookie only removes it.
	 */
	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie == null) 
			return;
		// Null parts print as null, so a cookie named sid with no domain or path gets key
		// sid|null|null and preference key cookie_sid|null|null.
		String key = cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
		SharedPreferences.Editor editor = mPrefs.edit();
		// A BasicClientCookie without an expiry date is never expired, so session cookies are
		// stored and reloaded after a restart too.
		if (cookie.isExpired(new Date())) {
			mCookies.remove(key);
			editor.remove(COOKIE_PREFIX + key);
		}
		else {
			mCookies.put(key, cookie);
			editor.putString(COOKIE_PREFIX + key, encode(cookie));
		}
		// apply writes to disk in the background; the map already holds the change, so readers see
		// it at once.
		editor.apply();
	}
	
	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(mCookies.values());
	}
	
	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor editor = mPrefs.edit();
		Iterator<Map.Entry<String, Cookie>> it = mCookies.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Cookie> entry = it.next();
			// Example: a cookie expiring at noon is dropped by clearExpired for any date after
			// noon.
			if (entry.getValue().isExpired(date)) {
				it.remove();
				editor.remove(COOKIE_PREFIX + entry.getKey());
				removed = true;
			}
		}
		// The editor is applied only when something was removed, so an unchanged store causes no
		// write.
		if (removed) 
			editor.apply();
		return removed;
	}
	
	@Override
	public synchronized void clear() {
		SharedPreferences.Editor editor = mPrefs.edit();
		// Scans the file rather than the map, so entries that decode rejected are removed too.
		for (String key : mPrefs.getAll().keySet()) {
			if (key.startsWith(COOKIE_PREFIX)) 
				editor.remove(key);
		}
		editor.apply();
		mCookies.clear();
	}
	
	private static String encode(Cookie cookie) {
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("comment", cookie.getComment());
			// Left out for a cookie with no expiry, so decode restores it without one; otherwise
			// stored as milliseconds since the epoch.
			if (cookie.getExpiryDate() != null) 
				json.put("expiry", cookie.getExpiryDate().getTime());
			json.put("version", cookie.getVersion());
			json.put("secure", cookie.isSecure());
			if (cookie instanceof ClientCookie) {
				JSONObject attributes = new JSONObject();
				for (String name : ATTRIBUTES) {
					if (((ClientCookie) cookie).containsAttribute(name)) {
						String value = ((ClientCookie) cookie).getAttribute(name);
						// JSONObject.NULL keeps an attribute with a null value in the JSON instead
						// of dropping it, and decode restores it as null.
						attributes.put(name, value == null ? JSONObject.NULL : value);
					}
				}
				json.put("attributes", attributes);
			}
			return json.toString();
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * @return the cookie, or null for a value that cannot be read
	 */
	private static Cookie decode(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// A missing name makes getString throw, so the whole entry is discarded as unreadable;
			// the other fields fall back to null, 0 or false.
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
			cookie.setDomain(json.optString("domain", null));
			cookie.setPath(json.optString("path", null));
			cookie.setComment(json.optString("comment", null));
			if (json.has("expiry")) 
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			cookie.setVersion(json.optInt("version", 0));
			cookie.setSecure(json.optBoolean("secure", false));
			JSONObject attributes = json.optJSONObject("attributes");
			if (attributes != null) {
				Iterator<String> names = attributes.keys();
				while (names.hasNext()) {
					String name = names.next();
					cookie.setAttribute(name, attributes.isNull(name) ? null : attributes.getString(name));
				}
			}
			return cookie;
		}
		catch (JSONException e) {
			return null;
		}
	}
}
