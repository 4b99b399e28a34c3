/*
 * Contract for a reminder that can be shown and dismissed.
 */
package com.lannefen.cmlmonitor.reminder;

public interface IReminder {

	void show();
	
	void dismiss();
	
}
