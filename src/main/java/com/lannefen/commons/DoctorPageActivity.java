/*
 * Shows one doctor's stored record, which it reads from the "doctorEntity" parcelable extra, with
 * email and phone drawn as underlined, clickable text. onCreate binds the views and fills them in.
 * onClick routes taps by view id to the edit screen, the delete confirmation, a mail chooser or
 * the dialer. Deletion goes through the managed-dialog mechanism: showDialog has onCreateDialog
 * build the confirmation, and its Yes button removes the record by its unique id and closes the
 * page.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.util.EncoderDecoder;

/** 
 * Used to show all doctor's details. 
 */
public class DoctorPageActivity extends LannefenBaseActivity implements View.OnClickListener {
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog; any other id produces no dialog.
	 */
	private static final int DELETE_DIALOG = 1;
	
	private TextView txtFirstName;
    private TextView txtLastName;
    private TextView txtState;
    private TextView txtEmail;
    private TextView txtPhone;
    /**
     * Read from the launching intent and may be null, in which case the text views keep their
     * layout defaults.
     */
    private DoctorEntity doctorEntity;
    
    @Override    
    protected void onResume() 
    {    	
		super.onResume();	
		// Runs on every resume, so coming back from the mail chooser or the dialer records the
		// page state again.
		CanOne.logState(getString(R.string.canone_state_doctor_detail_page));
	}
    
	@Override
	protected  void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.doctor_page);
        
    	((ImageButton) findViewById(R.id.doctor_page_edit_btn)).setOnClickListener(this);
    	((ImageButton) findViewById(R.id.doctor_page_delete_btn)).setOnClickListener(this);
    	txtFirstName = (TextView) findViewById(R.id.doctor_page_first_name_txt);
    	txtLastName = (TextView) findViewById(R.id.doctor_page_last_name_txt);
    	txtState = (TextView) findViewById(R.id.doctor_page_state_txt);
    	txtEmail = (TextView) findViewById(R.id.doctor_page_email_txt);
    	txtPhone = (TextView) findViewById(R.id.doctor_page_phone_txt);
    	
    	//this makes phone and email appear as links
    	txtEmail.setOnClickListener(this);
    	txtPhone.setOnClickListener(this);
    	// OR-ing in the underline flag keeps whatever paint flags the view already had instead of
    	// replacing them.
    	txtEmail.setPaintFlags(txtEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    	txtPhone.setPaintFlags(txtPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        
        // The key must match the one the edit path writes, because this page and the edit screen
        // pass the record under the same name.
        doctorEntity = getIntent().getParcelableExtra("doctorEntity");
        
        if (doctorEntity != null) {
        	txtFirstName.setText(doctorEntity.getFirstname());
        	txtLastName.setText(doctorEntity.getLastname());
        	// The state value is not shown raw; it goes through EncoderDecoder.getLocalizedString
        	// with the application context to get the display text.
        	txtState.setText(EncoderDecoder.getLocalizedString(doctorEntity.getState(), getApplicationContext()));
        	txtEmail.setText(doctorEntity.getEmail());
        	txtPhone.setText(doctorEntity.getPhone());
		}
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.doctor_page_edit_btn) {
			Intent intent = new Intent(getApplicationContext(), EditDoctorActivity.class);
			intent.putExtra("doctorEntity", doctorEntity);
			startActivity(intent);
			// Closing here means that when the edit screen finishes, the user returns to whatever
			// opened this page, not to a page still showing the old values.
			finish();
		}
		else if (v.getId() == R.id.doctor_page_delete_btn) {
			showDialog(DELETE_DIALOG);
		}
		else if (v.getId() == R.id.doctor_page_email_txt)
		{
			// The tap is logged as an action, and then the page state is logged again.
			CanOne.logAction(getString(R.string.canone_action_doctor_email_button));
			CanOne.logState(getString(R.string.canone_state_doctor_detail_page));
			//launch the e-mail dialog for sending email
			String email = (String) txtEmail.getText();
			// An empty text means there is no address, so no chooser opens and the tap only
			// produces the two log entries.
			if (email != null && email.length() > 0) {
				Intent send=new Intent(Intent.ACTION_SENDTO);
				// With ACTION_SENDTO, a mailto: URI limits the chooser to apps that handle that
				// scheme.
				String uriText="mailto:" + email; 
				Uri uri=Uri.parse(uriText);
				
				send.setData(uri);
				startActivity(Intent.createChooser(send, "Send mail..."));
			}
		}
		else if (v.getId() == R.id.doctor_page_phone_txt) 
		{
			CanOne.logAction(getString(R.string.canone_action_doctor_phone_button));
			CanOne.logState(getString(R.string.canone_state_doctor_detail_page));
			//Launch the dialer for making a call
			String phoneNumber = (String) txtPhone.getText();
			if (phoneNumber != null && phoneNumber.length() > 0) {
				String uri = "tel:" +  phoneNumber;
		        // ACTION_DIAL only opens the dialer with the number filled in and does not place
		        // the call.
		        Intent i = new Intent(Intent.ACTION_DIAL);
		        i.setData(Uri.parse(uri));
		        startActivity(i);
			}
		}
	}
	
	/** The delete confirmation dialog */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch(id) {
		case DELETE_DIALOG:
			// The listeners read doctorEntity when they are clicked, not when the dialog is built.
			dialog = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.doctor_page_delete_dialog_title)
			.setMessage(R.string.doctor_page_delete_dialog_msg)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// Deletes by the entity's unique id; a storage failure is only printed, and
					// the page closes either way.
					try {
						/* User clicked Yes so delete the doctor entity */
						StorageHandler.deleteDoctorEntity(doctorEntity.getUniqid());				
					} catch (DAOException e) {				
						e.printStackTrace();
					}
					finish();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{				
					/* User clicked No so do nothing */
				}
			})
			.create();
			break;	
		default:	
			break;
		}
		
		// Null for any id other than DELETE_DIALOG.
		return dialog;
	}
}
