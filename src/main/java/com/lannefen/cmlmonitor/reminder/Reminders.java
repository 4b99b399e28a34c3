/*
 * First-in, first-out queue of reminders backed by a Vector: put appends, next removes and returns
 * the head or null when empty, and getReminders enumerates without removing anything.
 */
package com.lannefen.cmlmonitor.reminder;

import java.util.Enumeration;
import java.util.Vector;

public class Reminders {

	Vector<IReminder> reminders = new Vector<IReminder>();
	
	public Enumeration<IReminder> getReminders() {
		return reminders.elements();
	}
	
	
	public void put(IReminder reminder) {
		reminders.addElement(reminder);
	}
	
	public IReminder next() {
		IReminder reminderEntity = null;
		if (reminders.size() > 0) {
			reminderEntity = reminders.get(0);
			reminders.remove(0);
		}
		
		return reminderEntity;
	}
	
	public void clear() {
		reminders.clear();
	}
	
	
}
