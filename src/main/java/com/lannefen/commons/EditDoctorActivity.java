/*
 * Lets the user change a doctor's email and phone, while the name and state are shown read-only.
 * It reads the same "doctorEntity" extra that the detail page passes and prefills the fields from
 * it. On Save it copies the two edited values back, clears the last-update time and asks storage
 * to update the record by its unique id, limited to the flagged fields. The screen then closes.
 */
package com.lannefen.commons;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.util.EncoderDecoder;

/** 
 * Used to edit doctor's details. 
 * Invoked from {@link DoctorPageActivity}
 */
public class EditDoctorActivity extends LannefenBaseActivity implements View.OnClickListener  {
	
	private TextView txtFirstName;
    private TextView txtLastName;
    private TextView txtState;
    private EditText edtEmail;
    private EditText edtPhone;
    private DoctorEntity doctorEntity;
    protected String errorMessage;
    
    @Override    
    protected void onResume() 
    {    	
		super.onResume();		
		CanOne.logState(getString(R.string.canone_state_edit_doctor_page));
	}
    
	@Override
	protected  void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.edit_doctor);
    	
    	errorMessage = "Verification failed";
    	((Button) findViewById(R.id.edit_doctor_save_btn)).setOnClickListener(this);
    	txtFirstName = (TextView) findViewById(R.id.edit_doctor_first_name_txt);
    	txtLastName = (TextView) findViewById(R.id.edit_doctor_last_name_txt);
    	txtState = (TextView) findViewById(R.id.edit_doctor_state_txt);
    	edtEmail = (EditText) findViewById(R.id.edit_doctor_email_edt);
    	edtPhone = (EditText) findViewById(R.id.edit_doctor_phone_edt);

        // This key must match the one the detail page writes when it starts this screen.
        doctorEntity = getIntent().getParcelableExtra("doctorEntity");
        
        if (doctorEntity != null) {
        	txtFirstName.setText(doctorEntity.getFirstname());
        	txtLastName.setText(doctorEntity.getLastname());
        	txtState.setText(EncoderDecoder.getLocalizedString(doctorEntity.getState(), getApplicationContext()));
        	edtEmail.setText(doctorEntity.getEmail());
        	edtPhone.setText(doctorEntity.getPhone());
		}
	}

	@Override
	public void onClick(View v) {
		
		// The save button is the only view registered with this listener.
		if (v.getId() == R.id.edit_doctor_save_btn) {
			// TODO: validate input

			doctorEntity.setEmail(edtEmail.getText().toString());
			doctorEntity.setPhone(edtPhone.getText().toString());
			// cleared, so that updateDoctorEntity stamps it now and the edit is synced
			doctorEntity.setLastUpdate(null);
			
			//only these values will get updated by dao
			Fields f = new Fields();
			// The keys must name the stored email and phone fields; anything not put here, such as
			// first and last name, keeps its stored value.
			f.put("email", true);
			f.put("phone", true);
			
			try {
				// A failed update is only printed, and the screen still closes. The detail page
				// that opened it has already finished, so the user returns past it.
				StorageHandler.updateDoctorEntity(doctorEntity.getUniqid(), doctorEntity, f);
			} catch (DAOException e) {
				e.printStackTrace();
			}
			finish();
		}
	}
}
