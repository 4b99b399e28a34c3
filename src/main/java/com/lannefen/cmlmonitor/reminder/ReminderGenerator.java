/*
 * Base for generators that fill a package-visible Reminders queue in createReminders;
 * checkIfReminderAlreadyExists scans the queue for an entry of exactly the given class, not a
 * subclass.
 */
package com.lannefen.cmlmonitor.reminder;

import java.util.Enumeration;

public abstract class ReminderGenerator {

	Reminders reminders = new Reminders();

	public Reminders getReminders() {
		return reminders;
	}
	
	public abstract void createReminders();
	
	public boolean checkIfReminderAlreadyExists(Class<?> reminderClass) {
		Enumeration<IReminder> reminderEnum = reminders.getReminders();
		while (reminderEnum.hasMoreElements()) {
			IReminder reminder = reminderEnum.nextElement();
			if (reminder.getClass().equals(reminderClass)) {
				return true;
			}
		}		
		return false;
	}
}
