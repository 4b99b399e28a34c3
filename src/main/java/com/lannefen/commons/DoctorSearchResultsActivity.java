package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.doctor.entity.Doctor;
import com.lannefen.commons.doctor.entity.DoctorEntity;

/** 
 * Used to show results of a doctor search.
 * After clicking on each item, a confirmation dialog appears 
 * and the {@link DoctorEntity} is saved.
 */
public class DoctorSearchResultsActivity extends LannefenBaseActivity implements AdapterView.OnItemClickListener {

	private static final int DOCTOR_CONFIRMATION_DIALOG = 1;
	
	/**
	 * Static, so it reads the static doctors array directly; that array must be set before the
	 * list asks for counts or rows.
	 */
	static private class EfficientAdapter extends BaseAdapter 
    {    	
    	private LayoutInflater mInflater;
    	private Context ctx;
    	
        public EfficientAdapter(Context context) 
        {  
        	ctx = context;        	
            mInflater = LayoutInflater.from(context);  
        }  

        public int getCount() 
        {
        	// Throws if doctors is null, i.e. the intent lacked the "DoctorSearchResults" extra.
        	return doctors.length;
        }

        public Parcelable getItem(int position) 
        {
            return doctors[position]; 
        }

        public long getItemId(int position) 
        {
            return position;     
        }

        /**
         * Rows are recycled: a new row is inflated only when convertView is null, and its
         * ViewHolder is stored as the tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) 
        {        	
        	// A ViewHolder keeps references to children views to avoid unneccessary calls to
        	// findViewById() on each row. 
        	ViewHolder holder;

        	// When convertView is not null, we can reuse it directly, there is no need
			// to reinflate it. We only inflate a new View when the convertView supplied
		    // by ListView is null.
        	if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_doctor_search_results, null);
				
				// Creates a ViewHolder and store references to the three children views
				// we want to bind data to
				holder = new ViewHolder();
				holder.txtDoctorName = (TextView) convertView.findViewById(R.id.cell_doctor_search_results_name_txt);
				holder.txtDoctorSpec = (TextView) convertView.findViewById(R.id.cell_doctor_search_results_spec_txt);
				holder.txtDoctorAddress = (TextView) convertView.findViewById(R.id.cell_doctor_search_results_address_txt);
				
				convertView.setTag(holder);			
            }			
            else {   	
				// Get the ViewHolder back to get fast access to the TextViews
				holder = (ViewHolder) convertView.getTag();				
			}

        	// Bind the data efficiently with the holder
            Doctor doctor = (Doctor) doctors[position]; 
 			
            holder.txtDoctorName.setText(doctor.getFirstname() + " " + doctor.getLastname());
            // The + "" turns a null specialization into the text "null" rather than failing.
            holder.txtDoctorSpec.setText(doctor.getSpecialization() + "");
            holder.txtDoctorAddress.setText(doctor.getCity() + ", " + doctor.getState() + "");
            
            return convertView;
        }

        static class ViewHolder 
        {
        	TextView txtDoctorName;
        	TextView txtDoctorSpec;
        	TextView txtDoctorAddress;
        }
    } 
	
	private ListView lstMyDoctors;
	private EfficientAdapter efficientAdapter;
	/**
	 * Static and shared by every instance of this activity; each onCreate replaces it.
	 */
	private static Parcelable doctors[];
	private String doctorInfo;
	private DoctorEntity doctorEntity;
	private Doctor doctor;
	   
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.doctor_search_results);
        
        /* Getting doctor search results that were passed to this activity */
    	doctors = getIntent().getParcelableArrayExtra("DoctorSearchResults");    
    	//get the doctorEntity that was passed to this activity
    	doctorEntity = getIntent().getParcelableExtra("DoctorEntity");
    	
    	//set OnClickListener for dr. info added by user
    	((LinearLayout) findViewById(R.id.cell_doctor_search_results_default)).setOnClickListener(
    			new View.OnClickListener() {
					
					// This row saves doctorEntity exactly as it was passed, without copying any
					// search result into it.
					public void onClick(View v) {
						try {
							// A failed insert is only printed; RESULT_OK is still returned.
							StorageHandler.insertDoctorEntity(doctorEntity);
						} catch (DAOException e) {
							e.printStackTrace();
						}
						/* Setting result and finishing this activity */
						setResult(RESULT_OK);
						finish();
					}
				});
       
        lstMyDoctors = (ListView) findViewById(R.id.my_doctors_lst);
        efficientAdapter = new EfficientAdapter(this);

        lstMyDoctors.setAdapter(efficientAdapter); 
        lstMyDoctors.setOnItemClickListener(this);
        
        // This view is created and given text but never attached to the list.
        TextView txtEmpty = new TextView(getApplicationContext());
        txtEmpty.setText(R.string.my_doctors_empty_list_message);
	}
	
    @Override    
    protected void onResume() 
    {    	
		super.onResume();		
		CanOne.logState(getString(R.string.canone_state_doctor_search_results_page));
	}
    
    /**
     * onCreateDialog runs once per id, so the message is refreshed here on every show to reflect
     * the row last clicked.
     */
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{		
		switch(id) {
		case DOCTOR_CONFIRMATION_DIALOG:
			((AlertDialog) dialog).setMessage(doctorInfo);
			break;			
		default:
			break;		
		}
		
	}
    
    @Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch(id) {
		case DOCTOR_CONFIRMATION_DIALOG:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.doctor_confirmation_header_txt)
			.setIcon(android.R.drawable.ic_dialog_info)            
			.setMessage(doctorInfo)            
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				// Copies only name, state, NPI number and practice phone from the chosen result
				// into the caller's entity before inserting it.
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					try {
						doctorEntity.setFirstname(doctor.getFirstname());
						doctorEntity.setLastname(doctor.getLastname());
						doctorEntity.setState(doctor.getState());
						doctorEntity.setNpiNumber(doctor.getNpi_number());
						doctorEntity.setPhone(doctor.getPracticetelephone());
						StorageHandler.insertDoctorEntity(doctorEntity);
					} catch (DAOException e) {
						e.printStackTrace();
					}
					/* Setting result and finishing this activity */
					setResult(RESULT_OK);
					finish();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					/* User clicked No so do nothing */
				}
			})
			.setCancelable(false)
			.create();			
			break;
		default:
			break;
		}	
		return dialog;
	}

	/**
	 * Stores the chosen doctor and the dialog text in fields, which the dialog reads later.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// On click doctor in list, show alert for confirmation 
		// this listener is for lstMyDoctors only! 
		if(parent.equals(lstMyDoctors)) {
			
			doctor = (Doctor) parent.getItemAtPosition(position);
			
			//set info of confirmation dialog
			doctorInfo = doctor.getFirstname() + " " 	+ doctor.getLastname() + ", "
					+ ((doctor.getCredential() != null) ? doctor.getCredential() : "") + "\n"
					+ doctor.getSpecialization() + "\n"
					+ doctor.getAddress() + "\n"
					+ doctor.getCity() + ", "
					+ doctor.getState() + ((doctor.getPracticetelephone() != null) ? (", " + doctor.getPracticetelephone()) : "");
			showDialog(DOCTOR_CONFIRMATION_DIALOG);
		}
	}
}
