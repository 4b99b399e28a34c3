/*
 * Shows the user's stored doctors and opens either a doctor's page or the doctor search. The list
 * is refilled from storage in onResume, so it is empty after onCreate alone and picks up doctors
 * added in SearchDoctorActivity when the user returns. The static myDoctors list is shared with
 * the nested EfficientAdapter, which builds each row's name text and verified icon.
 */
package com.lannefen.commons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.Entity;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.util.EncoderDecoder;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorsActivity extends LannefenBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private EfficientAdapter efficientAdapter;
	/**
	 * Static so the static adapter can read it. Each onCreate assigns a new list, and refreshes
	 * clear and refill that instance.
	 */
	private static List<Entity> myDoctors;
	private ListView lstMyDoctors;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_doctors);
		
		((Button)findViewById(R.id.my_doctors_add_doctor_btn)).setOnClickListener(this);
				
		myDoctors = new ArrayList<Entity>();
		
		lstMyDoctors = (ListView) findViewById(R.id.my_doctors_lst);		
		efficientAdapter = new EfficientAdapter(this);		
		lstMyDoctors.setAdapter(efficientAdapter);
		lstMyDoctors.setOnItemClickListener(this);
		
		if (myDoctors.size() == 0) {
			TextView textView = new TextView(getApplicationContext());
			textView.setText(R.string.my_doctors_empty_list_message);						
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		CanOne.logState(getString(R.string.canone_state_my_doctors_page));
		refreshMyDoctorsList();		
	}
	
	private void refreshMyDoctorsList() {
		myDoctors.clear();
		try {			
			// A storage error leaves the list empty after the clear.
			myDoctors.addAll(StorageHandler.retrieveDoctorEntities());
		} catch (DAOException e) {
			
			e.printStackTrace();
		}
		efficientAdapter.notifyDataSetChanged();
	}

	public void onClick(View view) {
		if(view.getId() == R.id.my_doctors_add_doctor_btn) {
			
			startActivity(new Intent(getApplicationContext(), SearchDoctorActivity.class));
			
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		
		if (parent.equals(lstMyDoctors)) {
			// The entity itself is passed as an extra for DoctorPageActivity to read back under
			// "doctorEntity".
			DoctorEntity doctorEntity = (DoctorEntity)parent.getItemAtPosition(position);

			Intent intent = new Intent(getApplicationContext(), DoctorPageActivity.class);
			intent.putExtra("doctorEntity", doctorEntity);
			startActivity(intent);			
		}
	}
	
	/**
	 * Rows are cell_my_doctors views. ViewHolder keeps the name text and the icon, so the lookups
	 * run only when a row is first inflated.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context ctx;
				
		static class ViewHolder {
			TextView txtDoctorName;
			ImageView imgVerified;
		}               
 
		public EfficientAdapter(Context context) {
			ctx = context; 
			mInflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return myDoctors.size();
		}

		public Object getItem(int position) {
			return myDoctors.get(position);
		}

		public long getItemId(int position) {
			return position;		
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_my_doctors, null);

				holder = new ViewHolder();
				holder.txtDoctorName = (TextView) convertView.findViewById(R.id.cell_my_doctors_name_txt);
				holder.imgVerified = (ImageView) convertView.findViewById(R.id.cell_my_doctors_verified_img);

				convertView.setTag(holder);				
			} else {
				holder = (ViewHolder) convertView.getTag();				
			}
			
			DoctorEntity doctorEntity = (DoctorEntity)myDoctors.get(position);			
			// Row text is the first name, a space and the last name, plus ", " and the localized
			// state when a state is present. With Ann, Lee and a state that localizes to "Ohio" it
			// reads "Ann Lee, Ohio". A null first name leaves a leading space.
			String doctorInfo = new StringBuilder((doctorEntity.getFirstname() != null ? 
												   doctorEntity.getFirstname() : "")).append(" ")
												   .append(doctorEntity.getLastname()).toString();
			
			if (doctorEntity.getState() != null) {
				doctorInfo = new StringBuilder(doctorInfo)
								.append(", ")
								.append(EncoderDecoder.getLocalizedString(doctorEntity.getState(),ctx))
								.toString();
			}
			
			holder.txtDoctorName.setText(doctorInfo);
						
			// display only for verified user
			holder.imgVerified.setVisibility(View.INVISIBLE);			
			// The reset to INVISIBLE just above is needed because a recycled row may still show
			// the icon from an earlier doctor. Here an NPI number of at least one character makes
			// the icon visible.
			if (doctorEntity.getNpiNumber() != null && doctorEntity.getNpiNumber().length() > 0) {				
				holder.imgVerified.setVisibility(View.VISIBLE);
			}			

			return convertView;
		}		
	}
}
