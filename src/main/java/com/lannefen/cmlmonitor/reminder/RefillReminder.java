/*
 * Shows a non-cancelable alert for one medication's refill and moves its refill date on. show()
 * displays the dialog, advances the entity's refill date by its recurrence in days or clears it,
 * saves it, and asks a HomeActivity to synchronize. The OK button and the back key ask
 * HomeActivity to delete the current reminder. The edit button opens AddMedicationActivity
 * prefilled with the medication and this log entry. Callbacks run only when the activity's class
 * is exactly HomeActivity, not a subclass.
 */
package com.lannefen.cmlmonitor.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lannefen.cmlmonitor.EntityStorage;
import com.lannefen.cmlmonitor.HomeActivity;
import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.datamodel.CurrentMedLogEntity;
import com.lannefen.commons.AddMedicationActivity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.medication.entity.MedEntity;
import com.torvifen.commons.dal.util.DAOException;

import java.util.Date;

public class RefillReminder extends Reminder {
	
	private Dialog dialog;
	private Activity activity;
	private CurrentMedLogEntity curMedEntity;
	
	
	@Override
	public void show() {
		// The refill date is advanced here, not on a button press, so the stored date moves on
		// even if the user never answers the dialog.
		dialog.show();
		
		Date refillReminder = curMedEntity.getRefillReminder();  
		Integer reminderRecurrence = curMedEntity.getReminderRecurrence();  

		// calculate next refill reminder
		if (( reminderRecurrence!= null ) && (reminderRecurrence.intValue() > 0)) {
			// The long cast keeps the product from overflowing int; for example, a recurrence of
			// 30 gives 86,400,000 × 30 = 2,592,000,000 ms. This also needs a non-null refill date.
			long timeMillis = ((long) 86400000) * curMedEntity.getReminderRecurrence();
			refillReminder = new Date(refillReminder.getTime() + timeMillis);
		} else {
			// A null, zero or negative recurrence clears the refill date, so this reminder is not
			// raised again.
			refillReminder = null;
		}
		
		curMedEntity.setRefillReminder(refillReminder);
		EntityStorage.getInstance(activity.getApplicationContext()).save(curMedEntity);
		
		activity.setProgressBarIndeterminateVisibility(true);
		synchronizeData();
	}

	
	public RefillReminder(final Activity activity, String title, String messageText, final CurrentMedLogEntity curMedEntity) {
		super(title, messageText);
		
		this.activity = activity;
		this.curMedEntity = curMedEntity;
	
		// create dialog
		dialog = new AlertDialog.Builder(activity)
		.setTitle(title)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(messageText)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// OK only removes the reminder, because show() has already moved the date on.
				deleteHomeReminder();

			}
		})
		
		
		.setNegativeButton(R.string.refill_reminder_edit_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				
				// open add med form with the chosen medication
				CurrentMedLogEntity curMedToEdit = curMedEntity;
				
				MedEntity medEntity;
				try {
					// If the medication cannot be loaded, the editor is not opened, though the
					// dialog still closes as AlertDialog buttons do.
					medEntity = StorageHandler.retrieveMedEntity(curMedToEdit.getRefMed().asString());
				} catch (DAOException e) {
					return;
				}
				// Two bundles are passed: the medication identity under
				// com.lannefen.commons.Medication and the existing log entry under
				// com.lannefen.commons.ExistingMed.
				Intent i = new Intent(activity, AddMedicationActivity.class );
						    			
				Bundle medBundle = new Bundle();
				medBundle.putString("name", medEntity.getName());
				medBundle.putString("key", medEntity.getUniqid());		    			
				i.putExtra("com.lannefen.commons.Medication", medBundle);
				
				Bundle existingmedBundle = new Bundle();
		    	existingmedBundle.putString("key", curMedToEdit.getEntityKey().asString());
		    	existingmedBundle.putDouble("amount", curMedToEdit.getAmount());
		    	existingmedBundle.putString("unit", curMedToEdit.getUnit());
		    	existingmedBundle.putString("frequency", curMedToEdit.getFrequency());
		    	existingmedBundle.putString("times", curMedToEdit.getTimes());
		    	existingmedBundle.putLong("startdate", curMedToEdit.getStart().getTime());
		    	// -1 marks an absent end or refill date and 0 an absent recurrence; the refill
		    	// date sent is the one show() already advanced.
		    	existingmedBundle.putLong("enddate", (curMedToEdit.getEnd()!=null) ? curMedToEdit.getEnd().getTime() : -1);
		    	existingmedBundle.putLong("refillReminder", (curMedToEdit.getRefillReminder()!=null) ? curMedToEdit.getRefillReminder().getTime() : -1);
		    	existingmedBundle.putInt("reminderRecurrence", (curMedToEdit.getReminderRecurrence()!=null) ? curMedToEdit.getReminderRecurrence() : 0);
		    	// Created is sent in seconds while the other dates are in milliseconds; for
		    	// example, 5,000 ms becomes 5.
		    	existingmedBundle.putLong("created", curMedToEdit.getCreated().getTime() / 1000);	    		    	
		    	i.putExtra("com.lannefen.commons.ExistingMed", existingmedBundle);  			
		    			
				activity.startActivity(i);
			}
		})
		
		
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean consumed = false;
				// Only the back key is consumed; because the dialog is set non-cancelable below,
				// this listener is what closes it on back.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// the back key closes the dialog and drops the reminder
					dismiss();
					deleteHomeReminder();
					consumed = true;

				}
				return consumed;

			}
		})
		.setCancelable(false)
		.create();	
		
	}

	

	


	@Override
	public void dismiss() {
		dialog.dismiss();
	}

	private void synchronizeData() {
		// The check is an exact class match, so a subclass of HomeActivity is not synchronized.
		if (activity.getClass().equals(HomeActivity.class)) {
			((HomeActivity)activity).synchronizeData();
		}
	}
	
	// delete the reminder through the home activity
	private void deleteHomeReminder() {
		// The same exact class match as synchronizeData.
		if (activity.getClass().equals(HomeActivity.class)) {
			((HomeActivity)activity).deleteReminder();
		}
	}	
	

}
