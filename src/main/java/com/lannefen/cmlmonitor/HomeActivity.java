/*
 * Drives the main screen. onCreate builds two pages of icon buttons from one shared button-table
 * layout and hands them to a ViewPager through the inner adapter. onResume starts synchronization,
 * fills in the latest-log summary, replaces the current reminder with the generator's next one,
 * and may show a one-time video prompt. Clicks are routed by the pager's current page plus the
 * button id, because both pages reuse the same ids, and a settings dialog blocks every click until
 * the required settings exist. onStart and onStop pair CanOne.open with CanOne.close around the
 * visible period of the screen.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.datamodel.CustomLogLevel;
import com.lannefen.cmlmonitor.datamodel.FatigueLogLevel;
import com.lannefen.cmlmonitor.datamodel.LogLevel;
import com.lannefen.cmlmonitor.datamodel.MoodLogLevel;
import com.lannefen.cmlmonitor.datamodel.NauseaLogLevel;
import com.lannefen.cmlmonitor.gui.CustomTextView;
import com.lannefen.cmlmonitor.reminder.HomeReminderGenerator;
import com.lannefen.cmlmonitor.reminder.IReminder;
import com.lannefen.cmlmonitor.reminder.ReminderGenerator;
import com.lannefen.cmlmonitor.reminder.Reminders;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.LogFatigueActivity;
import com.lannefen.commons.LogGIStomachIssueActivity;
import com.lannefen.commons.LogHospitalizationActivity;
import com.lannefen.commons.LogJointPainActivity;
import com.lannefen.commons.LogLabResultActivity;
import com.lannefen.commons.LogMoodActivity;
import com.lannefen.commons.LogNauseaActivity;
import com.lannefen.commons.LogRashActivity;
import com.lannefen.commons.LogWeightActivity;
import com.lannefen.commons.MyDoctorsActivity;
import com.lannefen.commons.QuestionActivity;
import com.lannefen.commons.SettingsActivity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.synchronize.service.SynchronizeAsyncTask;
import com.lannefen.commons.util.TermsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "HomeActivity";
    
    // Presents the application's tasks as icon buttons laid out on two swipeable pages.

    private TextView txtLastLog;
    /**
     * Receives the last log's creation time, formatted with the shared static dateFormat.
     */
    private TextView txtLastLogDate;
    /**
     * Shows a coloured dot only for log types that carry a level; updateLastLog hides it for the
     * other types.
     */
    private ImageView imgLastLogDotColor;
    
    /**
     * Serves the prebuilt TableLayouts in pages to the pager; it never inflates views itself.
     */
    private AwesomePagerAdapter awesomeAdapter;
    private ViewPager awesomePager;

    /**
     * These two indicators are swapped between selected and plain images by the pager's
     * onPageSelected listener.
     */
    private ImageView pageIndicator1;    
    private ImageView pageIndicator2;

    public final static int NOTIFICATION_ID_REMINDER = 1;
    /**
     * Rebuilt by the generator on every onResume; only its first entry is taken, through next().
     */
    private Reminders reminders;
    /**
     * The reminder currently on screen, or null; onWindowFocusChanged re-shows it and
     * dismissReminder hides it.
     */
    private IReminder reminder;
    
    /**
     * Static and assigned in onCreate, then read in updateLastLog's onPostExecute, so it must be
     * set before any summary is drawn.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * Created once per activity instance in onCreate and asked for fresh reminders on each resume.
     */
    private ReminderGenerator reminderGenerator;
    
    /**
     * The array index equals the pager position, and getCount returns the length, which is two.
     */
    private TableLayout[] pages;
    
    /**
     * Term-file updates run on an AsyncTask worker thread so the file work stays off the UI
     * thread; the application context is used so the task does not depend on this activity.
     */
    @Override
    public void onStart() {
    	super.onStart();
    	CanOne.open();
    	new AsyncTask<Void, Void, Void>() {
    	    protected Void doInBackground(Void... voids) {
    		TermsManager termsManager = new TermsManager(HomeActivity.this.getApplicationContext());
    		termsManager.updateTermsFiles();
    		
    		return null;
	    }
        }.execute();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	CanOne.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this call must stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.home);
      
        // Built here rather than in onResume, so one generator instance serves every resume of
        // this activity.
        reminderGenerator = new HomeReminderGenerator(this);
        
    	dateFormat = DateManagement.getLogDateTimeFormatter();

        txtLastLog = (TextView)findViewById(R.id.txt_last_log);
    	txtLastLogDate= (TextView)findViewById(R.id.latest_update_date);
    	imgLastLogDotColor= (ImageView)findViewById(R.id.latest_update_img);
        
        awesomeAdapter = new AwesomePagerAdapter();
        awesomePager = (ViewPager) findViewById(R.id.awesomepager);
        awesomePager.setAdapter(awesomeAdapter);
        // The listener only fires after onCreate returns, by which point the indicators below are
        // assigned. Position 0 highlights the first dot, and any other position highlights the
        // second.
        awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    pageIndicator1.setImageResource(R.drawable.page_indicator_selected);
                    pageIndicator2.setImageResource(R.drawable.page_indicator);
                }
                else {
                    pageIndicator1.setImageResource(R.drawable.page_indicator);
                    pageIndicator2.setImageResource(R.drawable.page_indicator_selected);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

        });

        pageIndicator1 = (ImageView) findViewById(R.id.page_indicator_1);
        pageIndicator2 = (ImageView) findViewById(R.id.page_indicator_2);
        
        // Inflated with a null parent so the adapter can attach it to the pager later. Each slot
        // gets an image, this activity as click listener, and a label.
        TableLayout page1 = (TableLayout)getLayoutInflater().inflate(R.layout.home_btn_table, null);
        ImageButton btn1b1 = (ImageButton)page1.findViewById(R.id.btn_feature_1);
        btn1b1.setImageResource(R.drawable.ic_log_lab_result);
        btn1b1.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_1)).setText(R.string.log_lab_results_btn);
        ImageButton btn1b2 = (ImageButton)page1.findViewById(R.id.btn_feature_2);
        btn1b2.setImageResource(R.drawable.ic_my_progress);
        btn1b2.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_2)).setText(R.string.my_progress_btn);
        ImageButton btn1b3 = (ImageButton)page1.findViewById(R.id.btn_feature_3);
        btn1b3.setImageResource(R.drawable.ic_log_weight);
        btn1b3.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_3)).setText(R.string.log_weight_btn);
        ImageButton btn1b4 = (ImageButton)page1.findViewById(R.id.btn_feature_4);
        btn1b4.setImageResource(R.drawable.ic_log_fatigue);
        btn1b4.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_4)).setText(R.string.log_fatigue_btn);
        ImageButton btn1b5 = (ImageButton)page1.findViewById(R.id.btn_feature_5);
        btn1b5.setImageResource(R.drawable.ic_log_mood);
        btn1b5.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_5)).setText(R.string.log_mood_btn);
        ImageButton btn1b6 = (ImageButton)page1.findViewById(R.id.btn_feature_6);
        btn1b6.setImageResource(R.drawable.ic_log_gi_stomach_issue);
        btn1b6.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_6)).setText(R.string.log_gi_stomach_issue_btn);        
        ImageButton btn1b7 = (ImageButton)page1.findViewById(R.id.btn_feature_7);
        btn1b7.setImageResource(R.drawable.ic_log_nausea);
        btn1b7.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_7)).setText(R.string.log_nausea_btn);
        ImageButton btn1b8 = (ImageButton)page1.findViewById(R.id.btn_feature_8);
        btn1b8.setImageResource(R.drawable.ic_log_joint_pain);
        btn1b8.setOnClickListener(this);
        ((TextView)page1.findViewById(R.id.txv_feature_8)).setText(R.string.log_joint_pain_btn);
        ImageButton btn1b9 = (ImageButton)page1.findViewById(R.id.btn_feature_9);
        btn1b9.setImageResource(R.drawable.daily_log);
        // The ninth label is cast to CustomTextView, so the layout must declare that type there; a
        // plain TextView would make the cast throw ClassCastException.
        btn1b9.setOnClickListener(this);
        ((CustomTextView)page1.findViewById(R.id.txv_feature_9)).setText(R.string.str_tab_dailylogs);
        
        // Inflated from the same layout as page one, so its button ids repeat; onClick tells the
        // pages apart by the pager position. Only slots one to eight are configured here.
        TableLayout page2 = (TableLayout)getLayoutInflater().inflate(R.layout.home_btn_table, null);
        ImageButton btn2b1 = (ImageButton)page2.findViewById(R.id.btn_feature_1);
        btn2b1.setImageResource(R.drawable.ic_log_rash);
        btn2b1.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_1)).setText(R.string.log_rash_btn);
        ImageButton btn2b2 = (ImageButton)page2.findViewById(R.id.btn_feature_2);
        btn2b2.setImageResource(R.drawable.custom_symptom);
        btn2b2.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_2)).setText(R.string.custom_symptom_btn);
        ImageButton btn2b3 = (ImageButton)page2.findViewById(R.id.btn_feature_3);
        btn2b3.setImageResource(R.drawable.hospitalization_icon);
        btn2b3.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_3)).setText(R.string.hospitalization_btn);
        ImageButton btn2b4 = (ImageButton)page2.findViewById(R.id.btn_feature_4);
        btn2b4.setImageResource(R.drawable.questions_for_doc);
        btn2b4.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_4)).setText(R.string.question_for_doctor);
        ImageButton btn2b5 = (ImageButton)page2.findViewById(R.id.btn_feature_5);
        btn2b5.setImageResource(R.drawable.ic_phototherapy);
        btn2b5.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_5)).setText(R.string.photo_therapy);
        ImageButton btn2b6 = (ImageButton)page2.findViewById(R.id.btn_feature_6);
        btn2b6.setImageResource(R.drawable.how_to_use);
        btn2b6.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_6)).setText(R.string.how_to_use);
        ImageButton btn2b7 = (ImageButton)page2.findViewById(R.id.btn_feature_7);
        btn2b7.setImageResource(R.drawable.help);
        btn2b7.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_7)).setText(R.string.help);
        ImageButton btn2b8 = (ImageButton)page2.findViewById(R.id.btn_feature_8);
        btn2b8.setImageResource(R.drawable.my_doctors);
        btn2b8.setOnClickListener(this);
        ((TextView)page2.findViewById(R.id.txv_feature_8)).setText(R.string.my_doctors);

        // This order fixes the pager positions: page1 is position 0 and page2 is position 1.
        pages = new TableLayout[] { page1, page2 };
    }
    
    /**
     * Order matters here. The old reminder is dismissed before its reference is cleared, new
     * reminders are generated before the first one is taken, and the video prompt check comes
     * last.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        CanOne.logState("home_page");
        
        // Starts both synchronization tasks without waiting, so updateLastLog below may read data
        // before they finish.
        synchronizeData();   

        updateLastLog();
        
        // Must run before deleteReminder; clearing the field first would lose the only handle
        // needed to hide the old reminder.
        dismissReminder();
                
        deleteReminder();
        
        reminderGenerator.createReminders();

        reminders = reminderGenerator.getReminders();

	
	// next() yields null when no reminder applies, and then nothing is shown and reminder stays
	// null.
	reminder = reminders.next();
        if (reminder != null) {
            reminder.show();
        }
                
        checkWatchHowToUseVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();        
    }

    /**
     * Loads the newest log entity on a worker thread, then builds the summary on the UI thread.
     * The text is the logged string plus a space plus the type name, and a dot colour comes from
     * the type's level. For example, a mood entry stored with level 2 gives the MoodLogLevel for
     * "2", and that object's getColor picks the dot drawable.
     */
    private void updateLastLog() {
	new AsyncTask<Void, Void, LogEntity>() {
		protected LogEntity doInBackground(Void... params) {
			LogEntity entity = null;
			try {
				// A DAOException is only printed, so a failed read falls into the same branch as
				// an empty store and shows the nothing-logged text.
				entity = StorageHandler.retrieveLastLogEntity();
			} catch (DAOException e) {
				e.printStackTrace();
			}

			return entity;
		}

		protected void onPostExecute(LogEntity lastLog) {
			if (lastLog != null) {
				Resources res = getResources();

				String lastLogText = res.getString(R.string.logged) + " ";

				Date logCreated = lastLog.getCreated();
				txtLastLogDate.setText(dateFormat.format(logCreated));            

				// Stays null for types without a level and whenever the level lookup below throws
				// DAOException; both cases skip the dot colouring.
				LogLevel logLevel = null;
				switch (lastLog.getLogType()) {
					case CUSTOM_SYMPTOM:                    
						try {
							// The level is fetched by the entry's uniqid from the type-specific
							// store, narrowed with intValue and turned into a String for the
							// constructor, so a stored level 3 arrives as "3". This lookup runs
							// inside onPostExecute, on the UI thread.
							logLevel = new CustomLogLevel(String.valueOf(StorageHandler.retrieveCustomSymptomLogEntity(lastLog.getUniqid()).getLevel().intValue()));
						} catch (DAOException e) {
							e.printStackTrace();
						}
						lastLogText += res.getString(R.string.custom_symptom);
					break;
					case MOOD: 
						try {
							logLevel = new MoodLogLevel(String.valueOf(StorageHandler.retrieveMoodLogEntity(lastLog.getUniqid()).getLevel().intValue()));
						} catch (DAOException e) {
							e.printStackTrace();
						}
						lastLogText += res.getString(R.string.mood);
					break;
					case NAUSEA:
						try {
							logLevel = new NauseaLogLevel(String.valueOf(StorageHandler.retrieveNauseaLogEntity(lastLog.getUniqid()).getLevel().intValue()));
						} catch (DAOException e) {
							e.printStackTrace();
						}
						lastLogText += res.getString(R.string.nausea);
					break;
					case FATIGUE: 
						try {
							logLevel = new FatigueLogLevel(String.valueOf(StorageHandler.retrieveFatigueLogEntity(lastLog.getUniqid()).getLevel().intValue()));
						} catch (DAOException e) {
							e.printStackTrace();
						}
						lastLogText += res.getString(R.string.fatigue);
					break;
					case GI_STOMACH_ISSUE:
						// Log types without a severity level hide the dot rather than leave a
						// colour from an earlier summary.
						imgLastLogDotColor.setVisibility(View.INVISIBLE);
						lastLogText += res.getString(R.string.gi_stomach_issue);
					break;
					case JOINT_PAIN:
						imgLastLogDotColor.setVisibility(View.INVISIBLE);
						lastLogText += res.getString(R.string.joint_pain);
					break;
					case RASH:
						imgLastLogDotColor.setVisibility(View.INVISIBLE);
						lastLogText += res.getString(R.string.rash);
					break;
					case LAB_RESULT:
						imgLastLogDotColor.setVisibility(View.INVISIBLE);
						lastLogText += res.getString(R.string.lab_results);
					break;
					case WEIGHT:
						imgLastLogDotColor.setVisibility(View.INVISIBLE);
						lastLogText += res.getString(R.string.weight);
					break;
					case HOSPITALIZATION:
						imgLastLogDotColor.setVisibility(View.INVISIBLE);
						lastLogText += res.getString(R.string.hospitalization);
					break;
				}

				// The dot is made visible here only when a level was built; if the level lookup
				// failed, the dot keeps whatever visibility it already had.
				if (logLevel != null) {
					imgLastLogDotColor.setVisibility(View.VISIBLE);
					// color codes: 1 red, 2 yellow, 3 green
					switch (logLevel.getColor()) {
						case 1:
							imgLastLogDotColor.setImageDrawable(res.getDrawable(R.drawable.red_dot));
						break;
						case 2:
							imgLastLogDotColor.setImageDrawable(res.getDrawable(R.drawable.yellow_dot));
						break;
						case 3:
							imgLastLogDotColor.setImageDrawable(res.getDrawable(R.drawable.green_dot));
						break;
					}
				}

				txtLastLog.setText(lastLogText);
			} else {
				// Reached when the store returned null or the read failed.
				txtLastLog.setText(HomeActivity.this.getString(R.string.nothing_logged_yet));
			}
		}
	}.execute();
    }
    
    /**
     * Any click first checks SettingsActivity.needRequiredSettings, and while that holds only the
     * settings dialog appears. Otherwise the page and the id select the target; for example,
     * btn_feature_1 opens the lab-result screen on page 0 but the rash screen on page 1.
     */
    @Override
    public void onClick(View v) {
    	if (SettingsActivity.needRequiredSettings(this)) {
    	    SettingsActivity.getRequiredSettingsDialog(this).show();
    	} else {
    	    switch (awesomePager.getCurrentItem()) {
    	    case 0:
        	    switch (v.getId()) {
        	    case R.id.btn_feature_1:
        	    	startActivityForResult(new Intent(this, LogLabResultActivity.class), 42);
        	    break;
        	    case R.id.btn_feature_2:
        	    	startActivityForResult(new Intent(this, MyProgressActivity.class), 46);
        	    break;
        	    case R.id.btn_feature_3:
        	        startActivityForResult(new Intent(this, LogWeightActivity.class), 41);
        	    break;
        	    case R.id.btn_feature_4:
        	        startActivityForResult(new Intent(this, LogFatigueActivity.class), 38);
        	    break;
        	    case R.id.btn_feature_5:
        	        startActivityForResult(new Intent(this, LogMoodActivity.class), 40);
        	    break;        	    
        	    case R.id.btn_feature_6:
        	    	startActivityForResult(new Intent(this, LogGIStomachIssueActivity.class), 45);
        	    break;
        	    case R.id.btn_feature_7:
            	    startActivityForResult(new Intent(this, LogNauseaActivity.class), 39);  	
        	    break;
        	    case R.id.btn_feature_8:
            	    startActivityForResult(new Intent(this, LogJointPainActivity.class), 44);
        	    break;        	    
	        	// Unlike most page-one buttons, this one also records a CanOne action before it
	        	// starts its screen.
	        	case R.id.btn_feature_9:
	        		CanOne.logAction(getString(R.string.canone_action_springboard_button_daily_logs));
	            	startActivityForResult(new Intent(this, DailyLogsActivity.class), 28);
	            break;
        	    }
    	    break;
    	    case 1:
        	    switch (v.getId()) {
        	    case R.id.btn_feature_1:
            	    startActivityForResult(new Intent(this, LogRashActivity.class), 43);  	
        	    break;
        	    case R.id.btn_feature_2:
        	    	CanOne.logAction(getString(R.string.canone_action_springboard_button_custom_symptom));
                    startActivityForResult(new Intent(this, CustomSymptomListActivity.class), 14);
        	    break;
        	    case R.id.btn_feature_3:
        	    	CanOne.logAction(getString(R.string.canone_action_springboard_button_hospitalization));
        	        startActivityForResult(new Intent(this, LogHospitalizationActivity.class), 32);
        	    break;        	    
        	    case R.id.btn_feature_4:
        	    	// Here the CanOne action is logged after the activity is started, whereas the
        	    	// other page-two buttons log it first.
        	    	Intent questionIntent = new Intent(this, QuestionActivity.class);
                    startActivityForResult(questionIntent, 25);
                    CanOne.logAction(getString(R.string.canone_action_springboard_button_questions_for_doctor));
        	    break;
        	    case R.id.btn_feature_5:
        	    	CanOne.logAction(getString(R.string.canone_action_springboard_button_photo_therapy));
        	        startActivityForResult(new Intent(this, PhotoTherapyActivity.class), 26);
        	    break;            	    
        	    case R.id.btn_feature_6:
                    CanOne.logAction(getString(R.string.canone_action_springboard_button_how_to_use));
                    // Opens the how-to-use video with a plain ACTION_VIEW intent that any app
                    // handling the address can serve. It uses startActivity because no result is
                    // expected, and it points to the same address as the dialog's watch-now
                    // button.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=EnWeZ2iXTVU&feature=youtu.be"));
                    startActivity(i);
        	    break;        	    
        	    case R.id.btn_feature_7:
        	    	CanOne.logAction(getString(R.string.canone_action_springboard_button_help));
        	        startActivityForResult(new Intent(this, HelpActivity.class), 30);
        	    break;        	    
        	    case R.id.btn_feature_8:
        	    	CanOne.logAction(getString(R.string.canone_action_my_doctors_button));
        	        startActivityForResult(new Intent(this, MyDoctorsActivity.class), 35);
        	    break;            	    
        	    }
    	    break;
    	    }
    	}
    }

    /**
     * Hides the current reminder but keeps the reference; deleteReminder is what clears it.
     */
    public void dismissReminder() {
        if (reminder != null) {
            reminder.dismiss();
        }
    }

    /**
     * Clears the reference without hiding anything, so it should follow dismissReminder.
     */
    public void deleteReminder() {
        reminder = null;
    }

    /**
     * Re-shows the current reminder each time the window regains focus, for example after a dialog
     * closes or the user returns to the screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && reminder != null) {
            reminder.show();
        }
        Log.d(TAG, "onWindowFocusChanged: " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The custom-symptom task receives the parent activity when this screen is hosted inside one,
     * and this activity otherwise.
     */
    public void synchronizeData() {
        // The custom-symptom store first (with the tab host, whose progress it ends): tasks run in
        // turn, so the commons sync then gets what that one sent.
        new com.lannefen.cmlmonitor.server.SynchronizeAsyncTask().execute(getParent() != null ? getParent() : this);
        // The commons synchronization task takes no arguments.
        new SynchronizeAsyncTask().execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {   
        super.onSaveInstanceState(outState);
    }

    /**
     * Only DIALOG_HOW_TO_USE_VIDEO builds a dialog; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
	    case DIALOG_HOW_TO_USE_VIDEO:
	        // Because the dialog is not cancelable, the user must press one of its two buttons to
	        // close it, and each button logs its own CanOne action and state.
	        dialog = new AlertDialog.Builder(this)
	            .setTitle(R.string.info)
	            .setIcon(android.R.drawable.ic_dialog_info)
	            .setMessage(R.string.watch_how_to_use_dialog_msg)
	            .setNegativeButton(R.string.watch_how_to_use_dialog_watch_later_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	// Choosing later records the state as the home page again, since the user
                    	// stays on this screen.
                    	CanOne.logAction("watch_later_button");
                    	CanOne.logState("home_page");
                    }
                })
                .setPositiveButton(R.string.watch_how_to_use_dialog_watch_now_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	CanOne.logAction("watch_now_button");
                    	CanOne.logState("how_to_use_hae_page");
                    	
                        // Same ACTION_VIEW video intent as the page-two how-to-use button, started
                        // from the outer activity.
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.youtube.com/watch?v=EnWeZ2iXTVU&feature=youtu.be"));
                            HomeActivity.this.startActivity(i);
                    }
                })
                .setCancelable(false).create();
	        break;
	    }
        return dialog;
    }
        
    /**
     * Serves fixed, prebuilt pages through the older View-based PagerAdapter callbacks; no pages
     * are created or destroyed beyond attaching and detaching the same two objects.
     */
    private class AwesomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.length;
        }
        @Override
        public Object instantiateItem(View collection, int position) {
            ViewPager viewPager = ((ViewPager) collection);
            viewPager.addView(pages[position], 0);
            return pages[position];
        }
        /**
         * Only detaches the view; pages still holds it, so instantiateItem can attach it again
         * later without inflating.
         */
        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem uses the page view itself as the key.
            return view == ((View) object);
        }
        @Override
        public void finishUpdate(View container) {}
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}
        /**
         * Returning null means the adapter saves no state of its own, and restoreState ignores
         * whatever it is given.
         */
        @Override
        public Parcelable saveState() { return null; }
        @Override
        public void startUpdate(View container) {}
    }
    
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_HOW_TO_USE_VIDEO = 2;

    // Shows the how-to-use video dialog only the first time
    private void checkWatchHowToUseVideo() {
    	// The flag defaults to true, so on a fresh install the dialog appears on the first resume.
    	SharedPreferences pref = getSharedPreferences("general_pref", MODE_PRIVATE);
        if (pref.getBoolean("show_how_to_use_video_popup", true)) {
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putBoolean("show_how_to_use_video_popup", false);
        	// commit writes the false flag synchronously before the dialog is requested, so later
        	// resumes read false and skip the prompt whichever button the user picks.
        	editor.commit();
        	showDialog(DIALOG_HOW_TO_USE_VIDEO);
        }
    }
}
