/*
 * Holds the title and message shared by concrete reminders; show and dismiss are left to
 * subclasses.
 */
package com.lannefen.cmlmonitor.reminder;

public abstract class Reminder implements IReminder {
	
	protected String title;
	protected String message;
	
	
	
	public Reminder(String title, String message) {
		this.title = title;
		this.message = message;
	}

	

}
