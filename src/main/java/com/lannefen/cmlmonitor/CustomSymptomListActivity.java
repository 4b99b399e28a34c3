/*
 * Shows the user's custom symptoms in a list backed by EntityStorage and lets them add, edit,
 * delete or log one. A tap opens LogCustomSymptomActivity for that entry and closes this screen. A
 * long press stores the entry in selectedCustomSymptomEntity and opens a menu whose Edit and
 * Delete choices refuse entries that are already logged. Every dialog goes through showDialog, so
 * onCreateDialog builds each one once and onPrepareDialog refreshes it from the selected entity on
 * each show. The list is reloaded on every resume and after each save or delete, and the selection
 * survives recreation through its entity key string.
 */
package com.lannefen.cmlmonitor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomEntity;
import com.lannefen.cmlmonitor.datamodel.Entity;
import com.lannefen.cmlmonitor.datamodel.EntityKey;

import java.util.List;

/**
 * Registered as its own long-click listener, so the long-press handler below checks that the event
 * came from this list.
 */
public class CustomSymptomListActivity extends ListActivity implements AdapterView.OnItemLongClickListener {

	/**
	 * Dialog ids passed to showDialog; the framework keeps one cached dialog per id, which is why
	 * onPrepareDialog refills any content that changes between shows.
	 */
	private static final int LONG_CLICK_DIALOG = 1;
	private static final int ADD_CUSTOM_SYMPTOM_DIALOG = 2;
	private static final int CANNOT_EDIT_DIALOG = 3;
	private static final int CANNOT_DELETE_DIALOG = 4;
	private static final int EDIT_CUSTOM_SYMPTOM_DIALOG = 5;
	private static final int CUSTOM_SYMPTOM_NAME_REQUIRED = 6;

	private static final String TAG = "CustomSymptomListActivity";
	
	/**
	 * The entry that the long-press menu and the edit dialog act on; null until a long press, and
	 * null after recreation when its saved key no longer matches a stored entity.
	 */
	private CustomSymptomEntity selectedCustomSymptomEntity = null;

	private ListView lv;
	
	/**
	 * The same list object handed to the adapter in refreshCustomSymptomList, so a click position
	 * indexes it directly.
	 */
	private List<Entity> customSymptoms;
	/**
	 * Name from the last add-dialog save, read right afterwards to decide on sharing and passed on
	 * to the share screen.
	 */
	private String customSymptomName;

	@Override
	public void onStart() {
		super.onStart();
		// Paired with CanOne.close in onStop, so each visible period of the screen opens and
		// closes it once.
		CanOne.open();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		CanOne.close();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; it enables the title-bar spinner that the save, edit
		// and delete paths switch on.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.custom_symptom_list);

		// Restores the selection saved in onSaveInstanceState by comparing key strings against
		// every stored custom symptom; if none matches, for example because it was deleted, the
		// field stays null.
		if (savedInstanceState != null) {
			String selectedKey = savedInstanceState.getString("selected_custom_symptom_key");
			if (selectedKey != null) {
				for (Entity e : EntityStorage.getInstance(getApplicationContext()).getAllCustomSymptomEntities()) {
					CustomSymptomEntity c = (CustomSymptomEntity) e;
					if (selectedKey.equals(c.getEntityKey().asString())) {
						selectedCustomSymptomEntity = c;
						break;
					}
				}
			}
		}

		// Opens the same add dialog as the menu's add item.
		findViewById(R.id.custom_symptom_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(ADD_CUSTOM_SYMPTOM_DIALOG);
			}
		});

		lv = getListView(); 
		lv.setLongClickable(true);
		lv.setOnItemLongClickListener(this);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// customSymptoms is the list behind the adapter, so the position maps to the
				// tapped entry.
				CustomSymptomEntity medEntity = (CustomSymptomEntity) customSymptoms.get(position);
				Intent i = new Intent(CustomSymptomListActivity.this, LogCustomSymptomActivity.class);
				Bundle medBundle = new Bundle();
				// Only the key string is passed, so the next screen has to look the entity up
				// again.
				medBundle.putString("key", medEntity.getEntityKey().asString());
				i.putExtra("com.lannefen.cmlmonitor.CustomSymptom", medBundle);
				startActivity(i);
				// Finishing removes this list from the back stack, so leaving the log screen does
				// not come back here.
				finish();
			}
		});
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		CanOne.logState("custom_symptoms_page");
		// Reloads from storage every time the screen comes back, so changes made on other screens
		// show up.
		refreshCustomSymptomList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}
	
	/**
	 * Returns true only for the list's own events, which consumes the long press so the item click
	 * handler does not also run.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		boolean ret = false;
		if (parent.equals(lv)) {
			selectedCustomSymptomEntity = (CustomSymptomEntity) parent.getItemAtPosition(position);
			// getItemAtPosition reads from the current adapter, and the menu opens only when an
			// entry was found there.
			if(selectedCustomSymptomEntity != null)
				showDialog(LONG_CLICK_DIALOG);
			
			ret = true;
		}
		return(ret);
	}
	
	/**
	 * Reads the add dialog's fields and shows the name-required alert when the name is empty;
	 * otherwise it stores a new entity under a fresh EntityKey. Either way, customSymptomName is
	 * left holding the typed text, which the caller checks before sharing.
	 */
	public void saveCustomSymptom(View view){
    	EditText txtCustomSymptomName = (EditText) view.findViewById(R.id.custom_symptom_name);
    	EditText txtCustomSymptomDesc = (EditText) view.findViewById(R.id.custom_symptom_description);
    	customSymptomName = txtCustomSymptomName.getText().toString();
    	String custom_symptom_description = txtCustomSymptomDesc.getText().toString();

    	//some validation
		if(customSymptomName==null || customSymptomName.length()==0)
			showDialog(CUSTOM_SYMPTOM_NAME_REQUIRED);
		else{
	    	CustomSymptomEntity entity = new CustomSymptomEntity(new EntityKey());
			entity.setName(customSymptomName!=null?customSymptomName:""); 
			entity.setDescription(custom_symptom_description!=null?custom_symptom_description:"");
			EntityStorage.getInstance(getApplicationContext()).save(entity);
			// Starts the title-bar spinner that onCreate enabled.
			setProgressBarIndeterminateVisibility(true);
		}
	}
	
	/**
	 * Overload taking the dialog view: copies its fields into selectedCustomSymptomEntity and
	 * saves that same object, so the entry keeps its key.
	 */
	public void editCustomSymptom(View view){

    	EditText txtCustomSymptomName = (EditText) view.findViewById(R.id.custom_symptom_name);
    	EditText txtCustomSymptomDesc = (EditText) view.findViewById(R.id.custom_symptom_description);
    	String custom_symptom_name = txtCustomSymptomName.getText().toString();
    	String custom_symptom_description = txtCustomSymptomDesc.getText().toString();
    	selectedCustomSymptomEntity.setName(custom_symptom_name!=null?custom_symptom_name:""); 
		selectedCustomSymptomEntity.setDescription(custom_symptom_description!=null?custom_symptom_description:"");
		EntityStorage.getInstance(getApplicationContext()).save(selectedCustomSymptomEntity);
		setProgressBarIndeterminateVisibility(true);
	}


	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		AlertDialog.Builder builder2 = null;
		switch (id) {
		case LONG_CLICK_DIALOG:
			// Labels come from a string array resource. The handler compares the tapped label with
			// the edit and delete strings, so the array's order does not matter and any other
			// label does nothing.
			final String[] LONG_CLICK_DIALOG_ITEMS = getResources().getStringArray(R.array.custom_symptom_long_click_dialog_items);
			builder2 = new AlertDialog.Builder(this);
			// The title falls back to empty when nothing is selected; onPrepareDialog sets the
			// real name on each show because this dialog is built only once.
			builder2.setTitle((selectedCustomSymptomEntity != null) ? selectedCustomSymptomEntity.getName() : "");

			builder2.setItems(LONG_CLICK_DIALOG_ITEMS, 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which){
					if (LONG_CLICK_DIALOG_ITEMS[which].equals(getResources().getString(R.string.edit))) {
						editCustomSymptom(selectedCustomSymptomEntity);
					} else if (LONG_CLICK_DIALOG_ITEMS[which].equals(getResources().getString(R.string.delete))) {
						deleteCustomSymptom(selectedCustomSymptomEntity);
					}
				}
			});

			dialog = builder2.create();
			break;
		case ADD_CUSTOM_SYMPTOM_DIALOG:
			// Inflated once and captured by the save handler, so it reads the same EditTexts that
			// onPrepareDialog clears.
			final View addCustomSymptomView = LayoutInflater.from(this).inflate(R.layout.add_custom_symptom, null);
			AlertDialog.Builder addCustomSymptomBuilder = new AlertDialog.Builder(this)
	            .setTitle(R.string.custom_symptoms)
	            .setView(addCustomSymptomView)
	            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	saveCustomSymptom(addCustomSymptomView);
	                	// Example: with an empty name, saveCustomSymptom shows the name-required
	                	// alert and the length is 0, so the share screen is skipped; the list is
	                	// refreshed in both cases.
	                	if (customSymptomName.length() > 0) oneButtonShare();   // only a saved symptom is shared
	        			refreshCustomSymptomList();
	                }
	            })
	            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int whichButton) {}
	            });
			 
			dialog = addCustomSymptomBuilder.create();
			break;
		case CANNOT_EDIT_DIALOG:
			// Shown instead of the edit dialog when the entry has already been logged.
			builder = new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle((selectedCustomSymptomEntity != null) ? selectedCustomSymptomEntity.getName() : "")
				.setMessage(R.string.cannot_edit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {}
				});
			dialog = builder.create();
			break;
		case CANNOT_DELETE_DIALOG:
			// Shown instead of deleting when the entry has already been logged.
			builder = new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle((selectedCustomSymptomEntity != null) ? selectedCustomSymptomEntity.getName() : "")
				.setMessage(R.string.cannot_delete)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {}
				});
			dialog = builder.create();
			break;
		case EDIT_CUSTOM_SYMPTOM_DIALOG:
			// Reuses the add layout; onPrepareDialog fills it with the selected entry's name and
			// description before each show.
			final View editCustomSymptomView = LayoutInflater.from(this).inflate(R.layout.add_custom_symptom, null);
			AlertDialog.Builder editRuleBuilder = new AlertDialog.Builder(this)
            .setTitle(R.string.custom_symptoms)
            .setView(editCustomSymptomView)
            .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                	// Writes to whichever entry is selected at save time, then reloads the list so
                	// a renamed entry shows its new text.
                	editCustomSymptom(editCustomSymptomView);
        			refreshCustomSymptomList();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {}
            });
			dialog = editRuleBuilder.create();
			break;
		case CUSTOM_SYMPTOM_NAME_REQUIRED:
			builder = new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.attention)
				.setMessage(getResources().getString(R.string.custom_symptom_name_required_msg))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {}
				});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Opens the share screen unless the general_pref flag socialize_ask_to_share is false, and a
	 * missing flag counts as true. It passes the type, customSymptomName and the current time in
	 * milliseconds.
	 */
	private void oneButtonShare(){
		SharedPreferences prefs = getSharedPreferences("general_pref", Context.MODE_PRIVATE);
		if(prefs.getBoolean("socialize_ask_to_share", true)){
			Intent i = new Intent(this, OneButtonShareActivity.class);
			i.putExtra("share_type", "custom_symptom");
			i.putExtra("share_name", customSymptomName);
			i.putExtra("share_date", System.currentTimeMillis());
			startActivity(i);
		}
	}

	
	@Override
	protected void onPrepareDialog (int id, Dialog dialog ) {
		// A dialog rebuilt on rotation after its entity was deleted has nothing to show.
		if (selectedCustomSymptomEntity == null && (id == LONG_CLICK_DIALOG || id == EDIT_CUSTOM_SYMPTOM_DIALOG))
			return;
		switch (id) {
		case LONG_CLICK_DIALOG:
			dialog.setTitle(selectedCustomSymptomEntity.getName());
			break;
		case ADD_CUSTOM_SYMPTOM_DIALOG:
			// The cached dialog starts empty on every show.
			((EditText) dialog.findViewById(R.id.custom_symptom_name)).setText("");
			((EditText) dialog.findViewById(R.id.custom_symptom_description)).setText("");
			break;
		case EDIT_CUSTOM_SYMPTOM_DIALOG:
			// Called on every show of the edit dialog, with the page name given here.
			CanOne.logState("add_new_custom_symptoms_page");
	    	EditText txtCustomSymptomName = (EditText) dialog.findViewById(R.id.custom_symptom_name);
	    	txtCustomSymptomName.setText(selectedCustomSymptomEntity.getName());
	    	EditText txtCustomSymptomDesc = (EditText) dialog.findViewById(R.id.custom_symptom_description);
	    	txtCustomSymptomDesc.setText(selectedCustomSymptomEntity.getDescription());
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.custom_symptom_menu, menu);
		return(true);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// Opens the same add dialog as the button in the layout.
		case R.id.custom_symptom_menu_add:
			showDialog(ADD_CUSTOM_SYMPTOM_DIALOG);
			handled = true;
			break;
		default:
			// Ids not handled here go to the superclass, and its result is returned.
			handled = super.onOptionsItemSelected(item);
		}
		return(handled);
	}
	
	/**
	 * Fetches a fresh list and swaps in a new adapter, which keeps customSymptoms and the adapter
	 * on the same list for click lookups.
	 */
	private void refreshCustomSymptomList() {
		customSymptoms = EntityStorage.getInstance(getApplicationContext()).getAllCustomSymptomEntities();
		setListAdapter(new ArrayAdapter<Entity>(this, android.R.layout.simple_list_item_1, customSymptoms));
	}
	
	/**
	 * Routes the long-press Edit choice: only entries not yet logged get the edit dialog, and the
	 * others get the cannot-edit alert.
	 */
	private void editCustomSymptom(CustomSymptomEntity customSymptomEntity) {
		if(!customSymptomEntity.isLogged()) {
			showDialog(EDIT_CUSTOM_SYMPTOM_DIALOG);
		} else {
			showDialog(CANNOT_EDIT_DIALOG);
		}
	}
	
	/**
	 * Deletes only entries that are not yet logged and then reloads the list; logged entries get
	 * the cannot-delete alert and stay stored. After a delete, the selection field still points at
	 * the deleted entity.
	 */
	private void deleteCustomSymptom(CustomSymptomEntity customSymptomEntity) {
		if(!customSymptomEntity.isLogged()) {
			EntityStorage.getInstance(getApplicationContext()).delete(customSymptomEntity);
			setProgressBarIndeterminateVisibility(true);
			refreshCustomSymptomList();
		}else {
			showDialog(CANNOT_DELETE_DIALOG);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (selectedCustomSymptomEntity != null) {
			outState.putString("selected_custom_symptom_key", selectedCustomSymptomEntity.getEntityKey().asString());
		}
	}
}
