/*
 * Shows the stored medication log history as a list and lets a long press delete an entry.
 * onCreate loads the history into the static medications_history list. The nested EfficientAdapter
 * reads that list for its count, items and rows. A long press records the chosen
 * CurrentMedLogEntity in selectedCurrentMedEntity and rebuilds the dialog, and choosing the delete
 * item removes that entry from storage and reloads the list. The selection's uniqid is saved in
 * the instance state, so a dialog rebuilt after a configuration change can look the entry up
 * again.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.Entity;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.entity.impl.MedEntityImpl;
import com.lannefen.commons.medication.filter.impl.MedEntityFilterImpl;
import com.lannefen.commons.util.EncoderDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

public class MedicationsHistoryActivity  extends LannefenBaseActivity implements android.widget.AdapterView.OnItemLongClickListener {

	static final String TAG = MedicationsHistoryActivity.class.getSimpleName();
	private static final int LONG_CLICK_DIALOG = 0;
	private static final String SELECTED_UNIQID_KEY = "selectedCurrentMedUniqid";

	private EfficientAdapter efficientAdapter;
	private CurrentMedLogEntity selectedCurrentMedEntity;
	private ListView historyMedList;
	/**
	 * Static so the static nested adapter can read it. Each onCreate assigns a new list, and
	 * refreshMedicationsHistoryList clears and refills that same instance so the adapter sees the
	 * change.
	 */
	private static List<Entity> medications_history;
	
	public MedicationsHistoryActivity() {
		selectedCurrentMedEntity = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		CanOne.logState(getString(R.string.canone_state_medication_history_page));		
	}
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.medications_history);
		
		// If retrieval throws, the error is only printed and the screen shows an empty list.
		medications_history = new ArrayList<Entity>();
		try {
			medications_history.addAll(StorageHandler.retrieveMedicationsHistoryEntities());
		} catch (DAOException e) {			
			e.printStackTrace();
		}
		
		// A long-press dialog rebuilt after a turn needs the entry it was opened for.
		if (savedInstanceState != null && savedInstanceState.getString(SELECTED_UNIQID_KEY) != null) {
			try {
				selectedCurrentMedEntity = StorageHandler.retrieveCurrentMedLogEntity(savedInstanceState.getString(SELECTED_UNIQID_KEY));
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		historyMedList = (ListView) findViewById(R.id.history_med_list);		
		efficientAdapter = new EfficientAdapter(this);
		historyMedList.setAdapter(efficientAdapter);
		historyMedList.setOnItemLongClickListener(this);			
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Long presses from any other AdapterView return false, leaving the event for other
		// handlers.
		boolean consumed = false;
		
		if (parent.equals(historyMedList)) {
			selectedCurrentMedEntity = (CurrentMedLogEntity)parent.getItemAtPosition(position);
			// showDialog reuses a dialog already built for the same id, so removing it first makes
			// onCreateDialog run again with the new selection.
			removeDialog(LONG_CLICK_DIALOG);
			showDialog(LONG_CLICK_DIALOG);
			consumed = true;			
		}
		
		return consumed;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch(id) {
			case LONG_CLICK_DIALOG:
								
				// Built again for each long press (onItemLongClick removes the previous one), so
				// the title names the entry just selected.
				final String[] items = getResources().getStringArray(R.array.medications_history_long_click_dialog_items);
				MedEntity medEntity = new MedEntityImpl();

				try {
					// Takes the first record matching the medication reference; with none (a
					// medication not stored yet) the blank entity stays and the title is empty.
					medEntity = Factory.getInstance().getMedEntityRetrieve()
															.retrieve(null, null, null, null,
																	new MedEntityFilterImpl(
																			selectedCurrentMedEntity.getRefMed(),
																			null, null))
															.getRecords().iterator().next();
				} catch (DAOException | NoSuchElementException e) {
					e.printStackTrace();
				}
				
				dialog = new AlertDialog.Builder(this)
				.setTitle(medEntity.getName())
				.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								// Items are matched by their display text against the delete
								// string, so choosing any other entry in the array closes the
								// dialog without doing anything.
								if (items[which].equals(getResources().getString(R.string.delete))) {
									try {
										StorageHandler.deleteLogEntity(selectedCurrentMedEntity.getUniqid());
									} catch (DAOException e) {
										e.printStackTrace();
									}
									MedicationsHistoryActivity.this.setProgressBarIndeterminateVisibility(true);
									// Reloads from storage after the delete; if the delete threw,
									// the entry is read back and stays in the list.
									refreshMedicationsHistoryList();
								}
							}
				}).create();
				
				break;
				
			default:
		       dialog = super.onCreateDialog(id);
		       break;
		}
		return dialog;
	}
	
	protected void refreshMedicationsHistoryList() {
		medications_history.clear();
		try {
			medications_history.addAll(StorageHandler.retrieveMedicationsHistoryEntities());
		} catch (DAOException e) {

			e.printStackTrace();
		}
		// Tells the list view to rebind its visible rows from the refilled list.
		efficientAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);			
		// Nothing is saved until an entry has been long-pressed, and onCreate then skips the
		// restore.
		if (selectedCurrentMedEntity != null)
			outState.putString(SELECTED_UNIQID_KEY, selectedCurrentMedEntity.getUniqid());
	}
	
	/**
	 * Binds each history entry to a cell_medications_history row. ViewHolder keeps the row's
	 * TextViews, so findViewById runs only when a row is first inflated, not on each reuse.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private SimpleDateFormat sdf;
		private Resources res;
		
		static class ViewHolder {
			TextView txtMedicationsName;
			TextView txtAmount;
			TextView txtFrequency;
			TextView txtStartDate;
			TextView txtEndDate;
		}

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			res = context.getResources();
			// Date format for the default locale, used for both the start and the end date.
			sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		}

		public int getCount() {
			return medications_history.size();
		}

		public Object getItem(int position) {
			return medications_history.get(position);
		}

		public long getItemId(int position) {
			// Row ids are plain positions, so they shift after a delete and don't identify an
			// entry.
			return position;		
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_medications_history, null);

				holder = new ViewHolder();
				holder.txtMedicationsName = (TextView) convertView.findViewById(R.id.history_med_name);
				holder.txtAmount = (TextView) convertView.findViewById(R.id.history_med_amount);
				holder.txtFrequency = (TextView) convertView.findViewById(R.id.history_med_frequency);
				holder.txtStartDate = (TextView) convertView.findViewById(R.id.history_start_date);
				holder.txtEndDate = (TextView) convertView.findViewById(R.id.history_end_date);

				convertView.setTag(holder);				
			} else {
				holder = (ViewHolder) convertView.getTag();				
			}
			
			CurrentMedLogEntity currentMedEntity = (CurrentMedLogEntity)medications_history.get(position);
			// Every row binding runs a storage query for the medication's name, so scrolling
			// repeats these lookups.
			MedEntity medEntity = new MedEntityImpl();
			try {
				medEntity = Factory.getInstance().getMedEntityRetrieve()
														.retrieve(null, null, null, null,
																new MedEntityFilterImpl(
																		currentMedEntity.getRefMed(),
																		null, null))
														.getRecords().iterator().next();
			} catch (DAOException | NoSuchElementException e) {
				e.printStackTrace();
			}
			
			// If the lookup fails or finds no medication, medEntity is still the blank
			// MedEntityImpl rather than null, so this branch sets its name, not the empty string.
			if (medEntity != null)
				holder.txtMedicationsName.setText(medEntity.getName());
			else 
				holder.txtMedicationsName.setText("");
			
			// Amount, a space, then the localized unit: amount 2 with a unit that localizes to
			// "mg" gives "2 mg".
			holder.txtAmount.setText(new StringBuilder(currentMedEntity.getAmount().toString()).append(" ")
									.append(EncoderDecoder.getLocalizedString(currentMedEntity.getUnit(), mInflater.getContext())).toString());
			// Same shape for the dose count: times 3 followed by the localized frequency text,
			// e.g. "3 " plus that text.
			holder.txtFrequency.setText(new StringBuilder(String.valueOf(currentMedEntity.getTimes())).append(" ")
										.append(EncoderDecoder.getLocalizedString(currentMedEntity.getFrequency(), mInflater.getContext())).toString());

			Date startDate = currentMedEntity.getStart();
			// A null date sets empty text rather than skipping the call, so a recycled row never
			// keeps the previous entry's date.
			holder.txtStartDate.setText((startDate != null) ? 
					new StringBuilder(res.getString(R.string.started)).append(": ")
					.append(sdf.format(startDate)).toString() :
					"");
			Date endDate = currentMedEntity.getEnd();
			holder.txtEndDate.setText((endDate != null) ? 
									new StringBuilder(res.getString(R.string.ended)).append(": ")
									.append(sdf.format(endDate)).toString()
									: "");
																					
			return convertView;
		}		
	}

}
