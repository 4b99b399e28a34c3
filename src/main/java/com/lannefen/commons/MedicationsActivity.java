/*
 * Shows the user's current medication log entries in a list and lets them be opened, edited or
 * ended. The entries are reloaded from storage on every resume into a static list, and the nested
 * adapter reads that list. A tap opens AddMedicationActivity with the entry's fields packed into
 * bundles. A long-press opens an edit/delete dialog. The add-new text and the menu item open
 * MedicationsListActivity. Every click handler first checks SettingsActivity.needRequiredSettings
 * and shows the required-settings dialog instead of acting.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.Entity;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.entity.impl.MedEntityImpl;
import com.lannefen.commons.medication.filter.impl.MedEntityFilterImpl;
import com.lannefen.commons.util.EncoderDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

public class MedicationsActivity extends LannefenBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	protected final static String TAG = "MedicationsActivity";
	
	/**
	 * Dialog id shared by showDialog, removeDialog and onCreateDialog; the switch in
	 * onCreateDialog builds the edit/delete dialog only for this value.
	 */
	private final static int LONG_CLICK_DIALOG = 1;
	
	/**
	 * Static so the static EfficientAdapter can read it without an activity reference; onCreate
	 * replaces it and refreshCurrentMedsList refills it.
	 */
	private static List<Entity> current_medications;
	private ListView currentMedList;
	private TextView txtMedAddNew;
	private Button btnViewHistory;
	/**
	 * Held statically because the adapter needs a Context for EncoderDecoder.getLocalizedString;
	 * it is set in onCreate before any row is bound.
	 */
	private static Context ctx;
	
	/**
	 * Set on long-press and read later, both when the dialog is built and when one of its items is
	 * chosen.
	 */
	private CurrentMedLogEntity selectedCurrentMedEntity = null;
	private EfficientAdapter efficientAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or Android throws; this enables
		// the title-bar spinner used after a delete.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.medications);

		ctx = this;
		
		txtMedAddNew = (TextView)findViewById(R.id.med_txt_add_new);
		txtMedAddNew.setOnClickListener(MedicationsActivity.this);
		
		btnViewHistory = (Button)findViewById(R.id.btn_view_history);
		btnViewHistory.setOnClickListener(this);
		
		// Starts empty; onResume, which always follows onCreate, fills it through
		// refreshCurrentMedsList.
		current_medications = new ArrayList<Entity>();
		
		currentMedList = (ListView) findViewById(R.id.current_med_list);
		efficientAdapter = new EfficientAdapter(this);
		currentMedList.setAdapter(efficientAdapter);
		currentMedList.setLongClickable(true);
		currentMedList.setOnItemLongClickListener(this);
		currentMedList.setOnItemClickListener(this);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.current_med_menu, menu);
        return true;
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
	    return true;
	}
	   
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.current_med_menu_add)
    	{
        	showMedicationsList();
        	return true;
    	}
        else
        {
        	return super.onOptionsItemSelected(item);
        }
    }

	private void showMedicationsList()
	{
		Intent i = new Intent(this, MedicationsListActivity.class);
		startActivity(i);
	}
	
	@Override
	public void onClick(View v)
	{
		// Any configured-settings gap blocks navigation; the dialog is shown and the click is
		// otherwise ignored.
		if(SettingsActivity.needRequiredSettings(this))
		{
			SettingsActivity.getRequiredSettingsDialog(this).show();
		}
		else
		{
			if (v.equals(btnViewHistory))
			{
				Intent i = new Intent(this, MedicationsHistoryActivity.class);
				startActivityForResult(i, 13);
			}
			else if (v.equals(currentMedList))
			{
				CurrentMedLogEntity currentMedEntity = (CurrentMedLogEntity) currentMedList.getItemAtPosition(currentMedList.getSelectedItemPosition());
				MedEntity medEntity = new MedEntityImpl();
				try
				{
					// Takes the first record whose reference matches the entry. On DAOException or
					// an empty result the error is printed and the blank MedEntityImpl above is
					// kept, so its name goes into the bundle.
					medEntity = Factory.getInstance().getMedEntityRetrieve().retrieve(null, null, null, null, new MedEntityFilterImpl(currentMedEntity.getRefMed(), null, null)).getRecords().iterator().next();
				}
				catch (DAOException | NoSuchElementException e)
				{
					e.printStackTrace();
				}

				Intent i = new Intent(this, AddMedicationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("medName", medEntity.getName());
				i.putExtra("existingMed", bundle);
				startActivityForResult(i, 12);	 
			}
			else if(v.equals(txtMedAddNew))
			{
				showMedicationsList();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(SettingsActivity.needRequiredSettings(this))
		{
			SettingsActivity.getRequiredSettingsDialog(this).show();
		}
		else
		{
			if(parent.equals(currentMedList))
			{
				CurrentMedLogEntity currentMedEntity = (CurrentMedLogEntity) parent.getItemAtPosition(position);
				editCurrentMed(currentMedEntity);
			}
		}
	}
	
	private void editCurrentMed(CurrentMedLogEntity currentMedEntity)
	{
		MedEntity medEntity = new MedEntityImpl();
		try
		{
			// Same lookup as for the row name; if retrieval fails or finds nothing, the default
			// MedEntityImpl's name and uniqid are sent instead.
			medEntity = Factory.getInstance().getMedEntityRetrieve().retrieve(null, null, null, null, new MedEntityFilterImpl(currentMedEntity.getRefMed(), null, null)).getRecords().iterator().next();
		}
		catch (DAOException | NoSuchElementException e)
		{
			e.printStackTrace();
		}

		Intent i = new Intent(this, AddMedicationActivity.class);
		
		// Two bundles go out: this one identifies the medicine, the next one carries the existing
		// log entry so the editor can prefill it.
		Bundle medBundle = new Bundle();
		medBundle.putString("name", medEntity.getName());
		medBundle.putString("key", medEntity.getUniqid());
		
		i.putExtra("com.lannefen.commons.Medication", medBundle);
		
		Bundle exisingMedBundle = new Bundle();
		exisingMedBundle.putString("key", currentMedEntity.getUniqid());
		exisingMedBundle.putDouble("amount", currentMedEntity.getAmount());
		exisingMedBundle.putString("unit", currentMedEntity.getUnit());
		exisingMedBundle.putString("frequency", currentMedEntity.getFrequency());
		exisingMedBundle.putString("times", currentMedEntity.getTimes());
		exisingMedBundle.putLong("startdate", currentMedEntity.getStart().getTime());
		// A missing end date is encoded as -1, since a Bundle long cannot hold null; the refill
		// reminder below uses the same marker, and a missing recurrence becomes 0.
		exisingMedBundle.putLong("enddate", currentMedEntity.getEnd() != null ? currentMedEntity.getEnd().getTime() : -1);
		exisingMedBundle.putLong("refillReminder", currentMedEntity.getRefillReminder() != null ? currentMedEntity.getRefillReminder().getTime() : -1);
		exisingMedBundle.putInt("reminderRecurrence", currentMedEntity.getReminderRecurrence() != null ? currentMedEntity.getReminderRecurrence() : 0);
		// Unlike start and end, which are in milliseconds, created is sent in whole seconds:
		// 1,700,000,000,123 ms becomes 1,700,000,000.
		exisingMedBundle.putLong("created", currentMedEntity.getCreated().getTime() / 1000);
		exisingMedBundle.putString("type", currentMedEntity.getLogType().toString());
		
		i.putExtra("com.lannefen.commons.ExistingMed", exisingMedBundle);
		
		startActivityForResult(i, 12);
	}
	
	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returning true consumes the long-press, so the ordinary item click is not also
		// delivered.
		boolean result = false;
		
		if(SettingsActivity.needRequiredSettings(this))
		{
			SettingsActivity.getRequiredSettingsDialog(this).show();
			result = true;
		}
		else
		{
			if(parent.equals(currentMedList))
			{
				selectedCurrentMedEntity = (CurrentMedLogEntity) parent.getItemAtPosition(position);
				removeDialog(LONG_CLICK_DIALOG);   // built again, so its title names this entry
				showDialog(LONG_CLICK_DIALOG);
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		CanOne.logState(getString(R.string.canone_state_current_medications_page));
		// Reloading here picks up changes made in AddMedicationActivity or the history screen once
		// the user returns.
		refreshCurrentMedsList();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		
		switch(id)
		{
			case LONG_CLICK_DIALOG:
				// The chosen item is matched by its text against R.string.edit and
				// R.string.delete, so the array must hold exactly those strings.
				final String[] items = getResources().getStringArray(R.array.medications_long_click_dialog_items);
				
				MedEntity medEntity = new MedEntityImpl();
				try
				{
					// Resolves the medicine name for the dialog title; on failure the title comes
					// from a blank MedEntityImpl.
					medEntity = Factory.getInstance().getMedEntityRetrieve().retrieve(null, null, null, null, new MedEntityFilterImpl(selectedCurrentMedEntity.getRefMed(), null, null)).getRecords().iterator().next();
				}
				catch (DAOException | NoSuchElementException e)
				{
					e.printStackTrace();
				}
				
				dialog = new AlertDialog.Builder(this)
				.setTitle(medEntity.getName())
				.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which)
				    {
				    	if(items[which].equals(getResources().getString(R.string.edit)))
				    	{
				    		editCurrentMed(selectedCurrentMedEntity);
				    	}
				    	 else if(items[which].equals(getResources().getString(R.string.delete)))
				    	 {
				    		// Delete does not remove the log row. It sets the end to now and sends
				    		// an update with a Fields map that has "end" set to true.
				    		selectedCurrentMedEntity.setEnd(new Date());
				    		selectedCurrentMedEntity.setLastUpdate(new Date());
							try
							{
								Fields fields = new Fields();
								fields.put("end", true);
								StorageHandler.updateCurrentMedLogEntity(selectedCurrentMedEntity.getUniqid(), selectedCurrentMedEntity, fields);
							}
							catch (DAOException e)
							{
								e.printStackTrace();
							}
							setProgressBarIndeterminateVisibility(true);
							// The list is reloaded from storage so the row reflects what
							// retrieveCurrentMedLogEntities now returns.
							refreshCurrentMedsList();
				    	}
				    }
				}).create();
			break;
			
			default:
				// Ids other than LONG_CLICK_DIALOG fall through to the base activity.
				dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	private void refreshCurrentMedsList()
	{
		// Clearing first keeps entries from doubling on each resume; if retrieval throws, the list
		// stays empty and the adapter is still notified, so the screen shows no rows.
		current_medications.clear();
		try
		{
			current_medications.addAll(StorageHandler.retrieveCurrentMedLogEntities());
		}
		catch (DAOException e)
		{
			e.printStackTrace();
		}
		
		// Tells the ListView the backing list changed, so it re-queries getCount and rebinds
		// visible rows.
		efficientAdapter.notifyDataSetChanged();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
	
	/**
	 * Adapter over the shared static list; positions map directly to indices in
	 * current_medications.
	 */
	private static class EfficientAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        
        public EfficientAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }
        
        public int getCount()
        {
            return current_medications.size();
        }
        
        public Object getItem(int position)
        {
            return current_medications.get(position);
        }
        
        public long getItemId(int position)
        {
            // The position doubles as the row id, so ids are not stable across reloads.
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            
            // Recycled rows keep their ViewHolder in the tag, so a layout is inflated only when no
            // old view is offered.
            if(convertView == null)
            {
                convertView = mInflater.inflate(R.layout.cell_medications, null);
                
                holder = new ViewHolder();
                holder.txtMedicationsName = (TextView) convertView.findViewById(R.id.current_med_name);
                holder.txtAmount = (TextView) convertView.findViewById(R.id.current_med_amount);
                holder.txtFrequency = (TextView) convertView.findViewById(R.id.current_med_frequency);
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            
            CurrentMedLogEntity currentMedEntity = (CurrentMedLogEntity) current_medications.get(position);
            
            MedEntity medEntity = new MedEntityImpl();
			try {
				// One storage query runs each time a row is bound, including when it scrolls back
				// into view.
				medEntity = Factory.getInstance().getMedEntityRetrieve().retrieve(null, null, null, null, new MedEntityFilterImpl(currentMedEntity.getRefMed(), null, null)).getRecords().iterator().next();
			} catch (DAOException | NoSuchElementException e) {
				e.printStackTrace();
			}
			// medEntity is null only if retrieve yields a null record; after a caught exception it
			// is the blank MedEntityImpl, not null.
			if(medEntity != null)
				holder.txtMedicationsName.setText(medEntity.getName());
			else
				holder.txtMedicationsName.setText("");
			
            // Shows the amount then the localized unit, e.g. amount 2.5 gives "2.5 " followed by
            // the text EncoderDecoder returns for the unit code.
            holder.txtAmount.setText(String.valueOf(currentMedEntity.getAmount().toString())+" "+EncoderDecoder.getLocalizedString(currentMedEntity.getUnit(), ctx));
            // Shows times then the localized frequency string, separated by one space.
            holder.txtFrequency.setText(currentMedEntity.getTimes()+" "+EncoderDecoder.getLocalizedString(currentMedEntity.getFrequency(), ctx));
            
            return convertView;
        }
        
        /**
         * Caches the three row TextViews so binding a recycled row skips findViewById.
         */
        static class ViewHolder
        {
            TextView txtMedicationsName;
            TextView txtAmount;
            TextView txtFrequency;
        }
    }
}
