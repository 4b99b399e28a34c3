/*
 * Static helpers that act as the device's C2DM push service for tests. handles() recognises the
 * service intents meant for it, answer() turns a REGISTER or UNREGISTER into a REGISTRATION
 * broadcast, and deliver() sends registrations or messages to the app under test. Every broadcast
 * goes through send(), which sets both the category and the package to the target app, so only
 * that app's receiver for its own category matches.
 */
package com.lannefen.cmlmonitor.host;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * A plain stand-in of the device's Google push service (C2DM), the part of the device that apps
 * reach with the REGISTER and UNREGISTER service intents: it answers each with a REGISTRATION
 * broadcast to the asking app, and delivers the messages and registrations given to it as Google's
 * service would, to the app's receiver for its own category.
 */
public final class PushService {

	public static final String PACKAGE = "com.google.android.gsf";
	private static final String C2DM = "com.google.android.c2dm.intent.";

	private PushService() {
	}

	/** True for a service intent meant for this service. */
	public static boolean handles(Intent service) {
		// An intent is taken if it carries either C2DM action or is aimed at this package,
		// whatever its action.
		String action = service.getAction();
		return (C2DM + "REGISTER").equals(action) || (C2DM + "UNREGISTER").equals(action)
				|| PACKAGE.equals(service.getPackage());
	}

	/**
	 * Answers a REGISTER (with the id this device and sender get) or an UNREGISTER; the asking app
	 * is the one that made the intent's "app" PendingIntent.
	 */
	public static void answer(Context context, Intent service) {
		PendingIntent app = service.getParcelableExtra("app");
		if (app == null) return;   // the service cannot tell who asks, and answers no one
		// The app that created the PendingIntent is taken as the app asking, and the reply goes to
		// that package.
		String pkg = app.getCreatorPackage();
		Intent reply = new Intent(C2DM + "REGISTRATION");
		String sender = service.getStringExtra("sender");
		// An UNREGISTER ignores the sender. A REGISTER with a null or empty sender gets the
		// INVALID_SENDER error and no id.
		if ((C2DM + "UNREGISTER").equals(service.getAction()))
			reply.putExtra("unregistered", pkg);
		else if (sender == null || sender.isEmpty())
			reply.putExtra("error", "INVALID_SENDER");
		else
			reply.putExtra("registration_id", registrationId(context, pkg, sender));
		send(context, pkg, reply);
	}

	/** Delivers a REGISTRATION ("registration") or RECEIVE ("message") intent with these extras to the app. */
	public static void deliver(Context context, String kind, Map<String, String> extras) {
		// Any kind other than "registration" is sent as a RECEIVE.
		Intent intent = new Intent(C2DM + (kind.equals("registration") ? "REGISTRATION" : "RECEIVE"));
		for (Map.Entry<String, String> e : extras.entrySet())
			intent.putExtra(e.getKey(), e.getValue());
		send(context, context.getPackageName(), intent);
	}

	private static void send(Context context, String pkg, Intent intent) {
		// The category and the package are the same package name, which narrows the broadcast to
		// that app.
		context.sendBroadcast(intent.addCategory(pkg).setPackage(pkg));
	}

	/** The same device, app and sender always get the same id. */
	private static String registrationId(Context context, String pkg, String sender) {
		// The device id is read through Settings.Secure, which DeviceSettings fills in when
		// nothing is stored. If it were null, the concatenation below would use the text "null".
		String device = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// nameUUIDFromBytes is a name-based UUID, so the same device, package and sender always
		// give the same 32 hex digits once the dashes are removed, appended after the fixed
		// prefix.
		return "APA91b" + UUID.nameUUIDFromBytes((device + "/" + pkg + "/" + sender).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}
}
