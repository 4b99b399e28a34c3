/*
 * Wraps a non-cancelable info dialog behind the Reminder show and dismiss calls. The dialog is
 * built once in the constructor from the given title and message. Pressing its one button clears
 * the home screen's reminder and opens the terms screen.
 */
package com.lannefen.cmlmonitor.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lannefen.cmlmonitor.HomeActivity;
import com.lannefen.cmlmonitor.R;
import com.lannefen.commons.TermsOfServiceActivity;

/**
 * A dialog asking the user to accept new terms. Its only button opens the terms screen, whose
 * accept button records the acceptance through TermsManager. Until then the home screen queues
 * this reminder again on every resume.
 */
public class AcceptTermsReminder extends Reminder {

	/**
	 * Built once in the constructor, so show and dismiss always act on the same instance.
	 */
	private Dialog dialog;

	public AcceptTermsReminder(final Activity activity, String title, String message) {
		super(title, message);

		// create dialog
		dialog = new AlertDialog.Builder(activity)
		.setTitle(title)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage(message)
		.setPositiveButton(R.string.terms_dialog_btn, new DialogInterface.OnClickListener() {
			// When the activity is not a HomeActivity, no reminder is dropped and only the terms
			// screen is started.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dropped from the home screen first, so regaining focus does not show it over
				// the terms screen.
				if (activity instanceof HomeActivity) {
					((HomeActivity)activity).dismissReminder();
					((HomeActivity)activity).deleteReminder();
				}
				// Started without a result, so the terms screen records the acceptance.
				activity.startActivity(new Intent(activity, TermsOfServiceActivity.class));
			}
		})
		// Not cancelable: the terms must be read and accepted to go on.
		.setCancelable(false)
		.create();
	}

	/**
	 * Shows the same dialog each time; it is never rebuilt.
	 */
	@Override
	public void show() {
		dialog.show();
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}

}
