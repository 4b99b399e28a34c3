/*
 * Fills the inherited reminders queue for an activity. createReminders empties the queue, then
 * adds, in order: a terms reminder when TermsManager reports the terms as not accepted, one
 * RefillReminder for each entity returned by loadMedicationsWithRefillReminderExpired, and a
 * TestReminder once the time stored in "reminder_pref" has been reached. Each reminder receives
 * the activity so its dialog can call back into it.
 */
package com.lannefen.cmlmonitor.reminder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.EntityStorage;
import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.datamodel.CurrentMedLogEntity;
import com.lannefen.cmlmonitor.datamodel.Entity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.util.TermsManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HomeReminderGenerator extends ReminderGenerator {
	
	private Activity activity;
	private Resources res;
	private EntityStorage storage;

	
	public HomeReminderGenerator(Activity activity) {
		this.activity = activity;
		res = activity.getResources();
		storage = EntityStorage.getInstance(activity.getApplicationContext());
	}
	
	
	public void createReminders() {
		// Clearing first keeps repeated calls from duplicating entries, and the call order below
		// sets the order in which next() hands the reminders out.
		reminders.clear();
		createAcceptTermsReminder();
		createRefillReminder();
		createTestReminder();
	}
	
	private void createTestReminder() {

		// load reminder info
		SharedPreferences reminderPref = activity.getSharedPreferences("reminder_pref", 0);
		// A test is due once the stored time has come; with none stored, no test is due.
		long reminderTimestamp = reminderPref.getLong("testReminderTime", 0);
		// Example: a stored value of 1,000 with the current time at 2,000 goes on to build the
		// reminder; a stored value of 0, or one still in the future, returns at once.
		if (reminderTimestamp == 0 || reminderTimestamp > System.currentTimeMillis()) return;

		DoctorEntity doctor = null;
		
		try {
			// Only the first doctor returned is used; a DAOException leaves doctor null, which
			// selects the generic text.
			Collection<DoctorEntity> doctors = StorageHandler.retrieveDoctorEntities();
			if (doctors.iterator().hasNext()) {
				doctor = doctors.iterator().next();
			}
		} catch (DAOException e) {}
			
		
		// prepare reminder text
		String title = activity.getString(R.string.app_name);		
		String messageText;
		
		// TestReminder uses this same condition to decide whether to offer a call button, so the
		// two checks must stay in step.
		if ((doctor != null) && (doctor.getPhone() != null)) {
			messageText = activity.getString(R.string.test_reminder_notification_text_with_doctor, doctor.getFirstname(), doctor.getLastname(), doctor.getPhone());
		} else {
			messageText = activity.getString(R.string.test_reminder_notification_text);
		}	
		
		// create the reminder
		reminders.put(new TestReminder(activity, title, messageText,doctor));
		
		
	}
	
	private void createWeightReminder() {
		
	}
	
    private void createAcceptTermsReminder() {
		if (!TermsManager.isAccepted()) {
			reminders.put(new AcceptTermsReminder(activity,
					res.getString(R.string.app_name),
					res.getString(R.string.terms_dialog_msg)));
		}
    }
    
    private void createRefillReminder() {
        List<Entity> currentMedWithReminder = storage.loadMedicationsWithRefillReminderExpired(); 
		Iterator<Entity> iterator = currentMedWithReminder.iterator();

		while (iterator.hasNext()) {
			// The cast expects every returned entity to be a CurrentMedLogEntity; any other type
			// throws ClassCastException.
			CurrentMedLogEntity curMedEntity = (CurrentMedLogEntity) iterator.next();
			
			// load informations of the correspondent med, from the catalogue the Medications tab adds from
			MedEntity medEntity;
			try {
				medEntity = StorageHandler.retrieveMedEntity(curMedEntity.getRefMed().asString());
			} catch (DAOException e) {
				// A medication that cannot be loaded is skipped, and no refill reminder is queued
				// for it.
				continue;
			}
			
			// The message is the refill_reminder_msg string, a space, then the medication name.
			reminders.put(new RefillReminder(
					activity,
					res.getString(R.string.refill_reminder),
					res.getString(R.string.refill_reminder_msg) + " " + medEntity.getName(),
					curMedEntity));
		}
    }

}
