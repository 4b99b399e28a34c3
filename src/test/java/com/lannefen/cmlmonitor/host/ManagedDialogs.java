/*
 * A Robolectric shadow of Activity that sends showDialog, dismissDialog and removeDialog to the
 * real Activity code rather than to ShadowActivity's versions. It does this with a reflector
 * interface whose @Direct methods call the framework's own code on the activity, so managed
 * dialogs go through creation and preparation in the platform's order.
 */
package com.lannefen.cmlmonitor.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import android.app.Activity;
import android.os.Bundle;

/**
 * Managed dialogs as the platform runs them: showDialog creates the dialog (onCreateDialog, then
 * the dialog's own onCreate) once, and runs onPrepareDialog before every show. Robolectric's own
 * version prepares a dialog before it is created, and only at its first show.
 */
@Implements(Activity.class)
public class ManagedDialogs extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	protected void showDialog(int id) {
		// The one-argument form goes through the two-argument call with a null bundle, and its
		// result is dropped.
		platform().showDialog(id, null);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return platform().showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		platform().dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		platform().removeDialog(id);
	}

	private Platform platform() {
		// The reflector is bound to the real activity, so each call runs on that activity's
		// framework state.
		return reflector(Platform.class, activity);
	}

	@ForType(Activity.class)
	interface Platform {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
