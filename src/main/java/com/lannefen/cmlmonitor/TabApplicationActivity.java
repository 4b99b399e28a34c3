/*
 * Builds the main screen with five tabs and selects the starting tab from an intent extra. On each
 * resume and tab change, it reads a message and an exit request from shared preferences and clears
 * them at once, so each is acted on only once. On resume, a background task asks CommunityService
 * for the notification count and swaps the community tab icon to match. onCreate also sets the
 * first alarm of the sync and reminder chain, which the reminder service later reschedules.
 */
package com.lannefen.cmlmonitor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.lannefen.cmlmonitor.receivers.LannefenAlarmReceiver;
import com.lannefen.cmlmonitor.server.CommunityService;
import com.lannefen.commons.MedicationsActivity;
import com.lannefen.commons.SettingsActivity;
import com.lannefen.commons.util.DateManagement;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpStatus;

public class TabApplicationActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private static final String TAB_ID_HOME = "tab_home";
	private static final String TAB_ID_MYSTATUS = "tab_mystatus";
	private static final String TAB_ID_MEDICATIONS = "tab_medications";
	private static final String TAB_ID_COMMUNITY = "tab_community";
	private static final String TAB_ID_SETTINGS = "tab_settings";
	
	protected final static int PROGRESS_DIALOG = 2;
	private final static int DIALOG_DISPLAY_MESSAGE = 1;
	
	static final String TAG = "TabApplicationActivity";
	
	/**
	 * Set by checkDisplayMessageAndExitForcibly and read afterwards by onCreateDialog and the OK
	 * button.
	 */
	private String message;
	private boolean exit;
	
	/**
	 * Holds the latest task so onSaveInstanceState can cancel it.
	 */
	private GetCommunityNotificationsCountAsyncTask getCommunityNotificationsCountAsyncTask; 
		
	protected Context ctx;
		    
    public void onStart() {
		super.onStart();
		CanOne.open();
	}
	
	public void onStop() {
		super.onStop();
		CanOne.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.i(TAG, "onResume");
		
		// Only works because FEATURE_INDETERMINATE_PROGRESS is requested in onCreate before
		// setContentView.
		setProgressBarIndeterminateVisibility(true);
		
		checkDisplayMessageAndExitForcibly();
		
		checkCommunityNotifications();
	}
	
	private void checkCommunityNotifications() {
		// A new task is created each time because an AsyncTask instance can execute only once.
		getCommunityNotificationsCountAsyncTask = new GetCommunityNotificationsCountAsyncTask();
		getCommunityNotificationsCountAsyncTask.execute();
	}
	
	private void checkDisplayMessageAndExitForcibly() {
		
		// Both keys are cleared right after being read, so a message or exit request is handled
		// once even if the screen resumes again.
		SharedPreferences pref = getSharedPreferences("general_pref", 0);
		
		// recupero message
		message = pref.getString("display_message", "");
		exit = pref.getBoolean("exit_forcibly", false);
		
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString("display_message", "");
		prefEditor.putBoolean("exit_forcibly", false);
		prefEditor.commit();
		
		// A message takes precedence: when both are set, finishing waits until OK is pressed,
		// using the exit value kept in the field.
		if (message.length() > 0) {
			// Drops the cached dialog so onCreateDialog rebuilds it with the new message;
			// showDialog alone would reuse the old text.
			removeDialog(DIALOG_DISPLAY_MESSAGE);
			showDialog(DIALOG_DISPLAY_MESSAGE);
		} else if (exit) {
			finish();
		}
		
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.tabapplication);
		
		ctx = this;
		
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Resusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab
		
		//HomeActivity
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, HomeActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec(TAB_ID_HOME).setIndicator(res.getString(R.string.str_tab_home),
				res.getDrawable(R.drawable.home_tab))
				.setContent(intent);
		tabHost.addTab(spec);
		
		
		//MyStatusActivity
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, MyStatusActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec(TAB_ID_MYSTATUS).setIndicator(res.getString(R.string.str_tab_mystatus),
				res.getDrawable(R.drawable.mystatus_tab))
				.setContent(intent);
		tabHost.addTab(spec);
		
		//MedicationsActivity
		intent = new Intent().setClass(this, MedicationsActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec(TAB_ID_MEDICATIONS).setIndicator(res.getString(R.string.str_tab_medications),
				res.getDrawable(R.drawable.medication_tab))
				.setContent(intent);
		tabHost.addTab(spec);
		
		//CommunityActivity
		intent = new Intent().setClass(this, CommunityActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec(TAB_ID_COMMUNITY).setIndicator(res.getString(R.string.community),
				res.getDrawable(R.drawable.socialize_tab))
				.setContent(intent);
		tabHost.addTab(spec);
		
		//SettingsActivity
		intent = new Intent().setClass(this, SettingsActivity.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec(TAB_ID_SETTINGS).setIndicator(res.getString(R.string.settings),
				res.getDrawable(R.drawable.settings_tab))
				.setContent(intent);
		tabHost.addTab(spec);
				
		// Assumes the layout puts a LinearLayout first in the TabHost with the TabWidget as its
		// first child; any other structure fails the casts.
		LinearLayout tabLinearLayout = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tabWidget = (TabWidget) tabLinearLayout.getChildAt(0);
		
		
		int max = tabWidget.getChildCount();
		
		// set lable color and size for each tab
		for (int i = 0; i < max; i++) {
			// Every tab indicator view must contain an android.R.id.title TextView, or setTextSize
			// throws.
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(10);
			tv.setTextColor(getResources().getColorStateList(android.R.color.tab_indicator_text));
		}
		
		
		// recuper i parametri "selected_activity" passati dall'intent
		String selectedActivity = getIntent().getStringExtra("selected_activity");
		
		// Indexes follow the addTab order: 0 home, 1 status, 2 medications, 3 community, 4
		// settings.
		if (selectedActivity != null && selectedActivity.equals(MedicationsActivity.class.getName())) {
			tabHost.setCurrentTab(2);
		}
		else if (selectedActivity != null && selectedActivity.equals(MyStatusActivity.class.getName())) {
			tabHost.setCurrentTab(1);
		}
		else if (selectedActivity != null && selectedActivity.equals(CommunityActivity.class.getName())) {
			tabHost.setCurrentTab(3);			
		}
		else {
			tabHost.setCurrentTab(0);
		}
		
        // Registered after the initial setCurrentTab, so choosing the starting tab does not call
        // onTabChanged.
        tabHost.setOnTabChangedListener(this);
        
		// first alarm of the sync and daily reminder, at the reminder hour after today; the service sets each next one
		Calendar firstReminder = Calendar.getInstance();
		// E.g. with reminder_hour 8, the alarm fires 8 hours after the value getEndOfDay returns
		// for today; every onCreate resets it, since request code 0 yields the same PendingIntent.
		firstReminder.setTime(DateManagement.getEndOfDay(new Date()));
		firstReminder.add(Calendar.HOUR, getSharedPreferences("general_pref", 0).getInt("reminder_hour", 8));
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, firstReminder.getTimeInMillis(), PendingIntent.getBroadcast(this, 0, new Intent(LannefenAlarmReceiver.ACTION_LANNEFEN_ALARM), 0));
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
        switch(id) {
            case DIALOG_DISPLAY_MESSAGE:
                builder = new AlertDialog.Builder(this);
                builder
                .setTitle(R.string.attention)
    			.setIcon(android.R.drawable.ic_dialog_alert)
    			.setMessage(message)
    			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					if (exit)
    						finish();
    				}
    			});
                dialog = builder.create();
                break;
            default:
                dialog = null;
        }

        return dialog;
    }
	
	@Override
	public void onTabChanged(String tabId) {
		// Only the community tab may rotate with the sensor; every other tab is forced to
		// portrait.
		if (tabId.equals(TAB_ID_COMMUNITY))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Switching tabs also picks up a message or exit request stored while the user stayed on
		// this screen.
		checkDisplayMessageAndExitForcibly();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Cancelling keeps onPostExecute from running after the state is saved, because a
		// cancelled AsyncTask calls onCancelled instead.
		if (getCommunityNotificationsCountAsyncTask != null)
			getCommunityNotificationsCountAsyncTask.cancel(true);
	}
	
	private ImageView getCommunityTabImageView() {
		TabWidget tabWidget = getTabWidget();
		// The community tab is second to last (index 3 of 5), and its icon is taken to be the
		// first child of its indicator view.
		View communityTabView = tabWidget.getChildAt(tabWidget.getChildCount() - 2);
		ImageView iconImageView = (ImageView) ((ViewGroup) communityTabView).getChildAt(0);
		return iconImageView;
	}
	
	private class GetCommunityNotificationsCountAsyncTask extends AsyncTask<Void, Void, Integer> {
		
		CommunityService communityService;
		
		public GetCommunityNotificationsCountAsyncTask() {
			super();
			communityService = new CommunityService(TabApplicationActivity.this);
		}

		@Override
		protected Integer doInBackground(Void... paramArrayOfParams) {
			// Runs off the main thread; the result may be null, which onPostExecute handles.
			Integer count = communityService.getCommunityNotificationsCount();
			return count;
		}
		
		@Override
		protected void onPostExecute(Integer count) {
			
			ImageView v = getCommunityTabImageView();
			
			// The null check comes first so count is never unboxed when null; e.g. a 200 response
			// with 3 shows the notification icon, while 0, a negative count or any other status
			// shows the plain icon.
			if (count == null || communityService.getResponseCode() != HttpStatus.SC_OK || count <= 0) {
				v.setImageResource(R.drawable.socialize_tab);
			}
			else {
				v.setImageResource(R.drawable.socialize_notifications_tab);
			}
		}
	};
}
