/*
 * Lists stored medications sorted by name and lets the user pick one or define a custom one. While
 * the list scrolls, the first letter of the top visible entry appears in a floating overlay.
 * onCreate loads the medications into a list shared with MedEntityArrayAdapter and, on a later
 * message-loop pass, adds a non-focusable, non-touchable TextView to the window manager. A tap
 * counts existing log entries for the chosen medication: a nonzero count opens a warning dialog,
 * and zero starts AddMedicationActivity and finishes this screen. The add button opens a dialog
 * whose save inserts the typed name and reloads the list.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.entity.impl.MedEntityImpl;
import com.lannefen.commons.medication.filter.impl.CurrentMedLogEntityFilterImpl;
import com.lannefen.commons.medication.filter.impl.MedEntityFilterImpl;

import java.util.ArrayList;

public class MedicationsListActivity extends ListActivity implements AbsListView.OnScrollListener {
	
	static final String TAG = MedicationsListActivity.class.getSimpleName();
	private WindowManager mWindowManager;	
	private TextView mDialogText;
	private boolean mShowing;
	private boolean mReady;
	/**
	 * A single Runnable instance, so removeCallbacks can cancel the pending hide each time a new
	 * scroll arrives.
	 */
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	Handler mHandler = new Handler();
	/**
	 * Letter seen by the previous onScroll call. Starting at (char) 0 makes the first ordinary
	 * initial count as a change.
	 */
	private char mPrevLetter = (char) 0;
	private MedEntity medSelected;
	
	private static final int ALREADY_TAKING_MED_DIALOG = 1;
	protected static final int ADD_CUSTOM_MED_DIALOG = 2;
	private static final int MED_NAME_REQUIRED = 3;
	
	private ArrayList<MedEntity> medications;
	
	private MedEntityArrayAdapter medEntityArrayAdapter;
			
    @Override
    public void onStart() {
        super.onStart();
        // Opened here and closed in onStop, so the CanOne calls made from onResume and
        // onPrepareDialog fall inside that span.
        CanOne.open();   
    }
 
    @Override
    public void onStop() {
        super.onStop();
        CanOne.close();        
    }
    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView; it lets saveCustomMedication show the title-bar
		// spinner.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);			
		
		setContentView(R.layout.medications_list);

	    findViewById(R.id.medication_add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showDialog(ADD_CUSTOM_MED_DIALOG);			
			}
		});
		
		Sorts sorts = new Sorts() ;
		// Sort keyed on the "name" field. refreshMedicationsList builds the same sort, so the
		// order stays the same after a reload.
		sorts.put("name", 1) ;

		medications = new ArrayList<MedEntity>();

		try {
			medications.addAll(Factory.getInstance().getMedEntityRetrieve()
															.retrieve(null, null, null, sorts, 
																	new MedEntityFilterImpl(
																			null, true, null))
															.getRecords());
		} catch (DAOException e1) {			
			e1.printStackTrace();
		}

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		
		// The adapter holds this same list, so clearing and refilling it, then calling
		// notifyDataSetChanged, updates the view.
		medEntityArrayAdapter = new MedEntityArrayAdapter(this, android.R.layout.simple_list_item_1, 
							  android.R.id.text1, medications);

		setListAdapter(medEntityArrayAdapter);		
		ListView lv = getListView();
		lv.setOnScrollListener(this);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				MedEntity medEntity = medications.get(position); 
				
				// If the count query fails, totalCount stays 0 and the tap goes on as if the
				// medication had no log entries.
				Integer totalCount = 0;
				 
				try {
					totalCount = (Factory.getInstance().getCurrentMedLogEntityRetrieve()
							.retrieve(null, null, null, null,
									new CurrentMedLogEntityFilterImpl(
											null, 
											true, null, true,
											medEntity.getUniqid()))
							.getTotaleCount());
				} catch (DAOException e) {				
					e.printStackTrace();
				}
				
				if (totalCount > 0) {	
					// show an alert dialog telling the user that this
					// med is already taken
					medSelected = medEntity;
					showDialog(ALREADY_TAKING_MED_DIALOG);
				} else {	
					// The cast holds because a simple_list_item_1 row is a single TextView.
					Toast.makeText(getApplicationContext(), ((TextView)view).getText(), 
												Toast.LENGTH_SHORT).show();
					
					// pass the selected medication's id and name
					// to the AddMedication activity
					Intent i = new Intent(MedicationsListActivity.this,	AddMedicationActivity.class);
					Bundle b = new Bundle();
					b.putString("key", medEntity.getUniqid());
					b.putString("name", medEntity.getName());
					// AddMedicationActivity receives the uniqid under "key" and the name under
					// "name", inside a Bundle stored under this extra key.
					i.putExtra("com.lannefen.commons.Medication", b);					
	
					startActivity(i);
					// Finishing takes this list off the back stack, so going back from
					// AddMedicationActivity does not return here.
					finish();						
				}				
			}
		});
							
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogText = (TextView) inflate.inflate(R.layout.simple_list_cell, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// Deferred to the message loop so the view is added after onCreate returns and the
		// activity window exists. The overlay starts invisible and only onScroll shows it.
		mHandler.post(new Runnable() {
			public void run() {
				mReady = true;				
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
							PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);				
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CanOne.logState(getString(R.string.canone_state_medication_list_page));		
		// Re-enables the overlay after onPause cleared mReady.
		mReady = true;
		
	}
	
	@Override
	protected void onPause() {		
		super.onPause();					
		// Hides the letter so it isn't left on screen while another activity is in front.
		removeWindow();			
		mReady = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Detaches the overlay view that the posted Runnable added to the window manager.
		mWindowManager.removeView(mDialogText);		
		mReady = false;		
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// an empty list still reports a scroll with firstVisibleItem 0
		if (mReady && firstVisibleItem < medications.size()) {
			
			String medName = medications.get(firstVisibleItem).getName();
			char firstLetter = medName.toUpperCase().charAt(0);
			
			// The overlay is shown only when the initial changes. Scrolling from "Aspirin" to
			// "Benadryl" shows "B". Once the overlay has hidden, further scrolling within the B
			// names keeps it hidden and only updates its text.
			if (!mShowing && firstLetter != mPrevLetter) {
				mShowing = true;
				mDialogText.setVisibility(View.VISIBLE);				
			}
			
			mDialogText.setText(((Character) firstLetter).toString());			
			mHandler.removeCallbacks(mRemoveWindow);
			// Each scroll restarts a 3000 ms timer, so the overlay hides 3 seconds after the last
			// scroll.
			mHandler.postDelayed(mRemoveWindow, 3000);
			mPrevLetter = firstLetter;			
		}
	}	

	/**
	 * Scroll state is ignored; hiding relies on the timer alone.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {}


	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}
	
	/**
	 * Runs before every showDialog, while onCreateDialog runs once per id and its dialog is
	 * cached. The already-taking message is therefore set again here from the current medSelected.
	 * Opening ADD_CUSTOM_MED_DIALOG logs a CanOne state each time.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch(id) {
		
			case ADD_CUSTOM_MED_DIALOG:								
				CanOne.logState(getString(R.string.canone_state_add_medication_in_list_page));
				break;		
			case ALREADY_TAKING_MED_DIALOG:
				((AlertDialog) dialog).setMessage(String.format(getResources().getString(R.string.med_already_listed),
										(medSelected != null) ? medSelected.getName() : ""));
				break;
		}
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		
		final Resources res = getResources(); // To access strings
		
		switch(id) {	

			case ADD_CUSTOM_MED_DIALOG:
				
				LayoutInflater factory = LayoutInflater.from(this);
				// The save listener captures this view, so it reads the field from this same
				// inflated layout. Because the dialog is cached, text typed earlier is still in
				// the field the next time it opens.
				final View addCustomMedView = factory.inflate(R.layout.add_custom_med, null);
				
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.add_custom_med)
				.setView(addCustomMedView)
				.setPositiveButton(R.string.save,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {							
								saveCustomMedication(addCustomMedView);
								// Runs even when the name was empty and the required-name alert
								// was shown instead; the reload then finds no new entry.
								refreshMedicationsList();																			
							}
				})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { }
				})
				.create();
				
				break;
				
			case ALREADY_TAKING_MED_DIALOG:
				
				// Uses the selection at creation time only; later openings get their message from
				// onPrepareDialog.
				String message = String.format(res.getString(R.string.med_already_listed), 
										(medSelected != null) ? medSelected.getName() : "");						

				dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.attention)
				.setMessage(message)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { }
						})
				.create();
				break;

			case MED_NAME_REQUIRED:
				
				dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.attention)
				.setMessage(res.getString(R.string.medication_name_required_msg))
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { }
						})
				.create();
				break;
	
		}
		return dialog;
	}

	protected void saveCustomMedication(View view) {
		
		EditText txtCustomMedName = (EditText)view.findViewById(R.id.custom_med_name);
		String custom_med_name = txtCustomMedName.getText().toString();
		// the field must not be blank
		if (custom_med_name == null || custom_med_name.length() == 0) {
			showDialog(MED_NAME_REQUIRED);								
		} else {	
			// insert the new medication in DB
			MedEntity entity = new MedEntityImpl();
			entity.setName(custom_med_name);
			try {
				// A failed insert is only printed; the spinner is still shown and the reload finds
				// no new row.
				StorageHandler.insertMedEntity(entity);
			} catch (DAOException e) {
				e.printStackTrace();
			}
			MedicationsListActivity.this.setProgressBarIndeterminateVisibility(true);						
		}		
	}

	protected void refreshMedicationsList() {
		
		Sorts sorts = new Sorts() ;
		sorts.put("name", 1) ;
		
		this.medications.clear();
		try {
			this.medications.addAll(Factory.getInstance().getMedEntityRetrieve()
																.retrieve(null, null, null, sorts, 
																		new MedEntityFilterImpl(
																				null, true, null))
																.getRecords());
		} catch (DAOException e) {
			e.printStackTrace();
		}
						
		medEntityArrayAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);			
    }
	
	/**
	 * Binds each MedEntity's name into the view with the given text id inside the given layout. It
	 * inflates a new row only when no recycled view is passed in.
	 */
	private class MedEntityArrayAdapter extends ArrayAdapter<MedEntity> {

		private ArrayList<MedEntity> items;
		private int resource;
		private int textViewResourceId;

		public MedEntityArrayAdapter(Context context, int resource, int textViewResourceId,
				ArrayList<MedEntity> objects) {
			super(context, resource, textViewResourceId, objects);			
			this.resource = resource;
			this.textViewResourceId = textViewResourceId;
			items = objects;
		}
		
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(this.resource, null);
                }
                MedEntity item = items.get(position);
                // A null item leaves a recycled row showing its earlier text.
                if (item != null) {
                        TextView medName = (TextView) v.findViewById(this.textViewResourceId);                       
                        if (medName != null) {
                        	  medName.setText(item.getName());
                        }
	                }
	                return v;
	    }
	}
}
