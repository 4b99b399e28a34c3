/*
 * Shows the answered question log entries in a list; a tap opens an edit dialog filled with the
 * question and answer, and a long press opens a menu whose delete entry removes the entry. The
 * entries live in a static list that the static nested adapter reads directly, and
 * refreshQuestionList reloads that list from StorageHandler and redraws the ListView.
 * selectedQuestion is shared between the click handlers and the dialog callbacks. Its uniqid goes
 * into the saved instance state and is matched back after the reload in onCreate. The list is
 * reloaded each time the activity resumes.
 */
package com.lannefen.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.question.entity.QuestionLogEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnsweredActivity extends LannefenBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	private EfficientAdapter efficientAdapter;
	
	private ListView answeredQuestionList;
	
	/**
	 * Static so the static adapter can reach it; refreshQuestionList clears and refills this same
	 * object.
	 */
	private static List<QuestionLogEntity> answeredQuestionEntities;
	
	/**
	 * Entry chosen by the latest tap or long press; both dialogs act on it, and it is null until
	 * one is chosen or restored.
	 */
	private QuestionLogEntity selectedQuestion = null;
	private static final String SELECTED_UNIQID_KEY = "selectedQuestionUniqid";
	
	/**
	 * Static because the adapter's getView formats with it; "MMM d" yields a month abbreviation
	 * and a day number.
	 */
	private static SimpleDateFormat dateFormat;
	
	/**
	 * Ids passed to showDialog; onCreateDialog builds each dialog, and onPrepareDialog refills the
	 * edit dialog before each show.
	 */
	private static final int EDIT_QUESTION_DIALOG = 1;
	private static final int LONG_CLICK_DIALOG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Window features must be requested before setContentView adds content, or Android throws.
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    setContentView(R.layout.answered_question);
	    
	    dateFormat = new SimpleDateFormat("MMM d");
	    
	    answeredQuestionEntities = new ArrayList<QuestionLogEntity>();
	    // On a DAOException the trace is printed and the list stays empty, since addAll never
	    // runs.
	    try {
	    	// list of answered questions
			answeredQuestionEntities.addAll(StorageHandler.retrieveAnsweredQuestionLogEntities());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		
		// If no reloaded entry has the saved uniqid, selectedQuestion stays null.
		if (savedInstanceState != null) {
			String selectedUniqid = savedInstanceState.getString(SELECTED_UNIQID_KEY);
			for (QuestionLogEntity question : answeredQuestionEntities) {
				if (selectedUniqid != null && selectedUniqid.equals(question.getUniqid())) {
					selectedQuestion = question;
					break;
				}
			}
		}
		
	    answeredQuestionList = (ListView) findViewById(R.id.answered_question_list);
		
	    efficientAdapter = new EfficientAdapter(this);
		answeredQuestionList.setAdapter(efficientAdapter);
		answeredQuestionList.setLongClickable(true);
		answeredQuestionList.setOnItemClickListener(this);
		answeredQuestionList.setOnItemLongClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		CanOne.logState(getString(R.string.canone_state_answered_question_for_doctor_page));
		// The progress indicator is switched on here, and refreshQuestionList turns it off.
		setProgressBarIndeterminateVisibility(true);
		refreshQuestionList();
	}
	
		
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(answeredQuestionList)) {
			// The list position indexes straight into the entity list, because the adapter maps
			// position one to one onto it.
			selectedQuestion = answeredQuestionEntities.get(position);
			showDialog(EDIT_QUESTION_DIALOG);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.equals(answeredQuestionList)) {
			selectedQuestion = answeredQuestionEntities.get(position);
			showDialog(LONG_CLICK_DIALOG);
			
			// Returning true consumes the long press, so onItemClick does not also fire for it.
			return true;
		}
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
		case EDIT_QUESTION_DIALOG: {
			LayoutInflater factory = LayoutInflater.from(this);
			// The Save listener keeps this view so editQuestion can read the fields the user typed
			// into.
			final View editQuestionView = factory.inflate(R.layout.add_question, null);
			
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.question)
				.setView(editQuestionView)
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The edit is written to storage before the reload, so the refreshed list
						// shows the new text.
						editQuestion(editQuestionView);
						
						setProgressBarIndeterminateVisibility(true);
						refreshQuestionList();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.create();
		break;
		}
		
		case LONG_CLICK_DIALOG: {
			// The chosen item is found by comparing its label with the delete string, so every
			// other label does nothing.
			final String[] items = getResources().getStringArray(R.array.question_long_click_dialog_items);
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.question)
			.setItems(items, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	if (items[which].equals(getResources().getString(R.string.delete))) {
	            		deleteQuestionEntity(selectedQuestion);
	            	}
	            }
	        })
	        .create();
		break;
		}
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch(id) {
		case EDIT_QUESTION_DIALOG:
			CanOne.logState(getString(R.string.canone_state_log_question_page));
			// A dialog rebuilt on rotation after its question was deleted has nothing to show.
			if (selectedQuestion == null)
				break;
			
			// Runs before every show of the cached dialog, so the fields hold the currently
			// selected entry and not the one shown last time.
			EditText edtQuestionValue = (EditText) dialog.findViewById(R.id.edt_question_value);
			edtQuestionValue.setText(selectedQuestion.getQuestion());
			EditText edtQuestionAnswer = (EditText) dialog.findViewById(R.id.edt_question_answer);
			edtQuestionAnswer.setText(selectedQuestion.getAnswer());
	
			break;
			
		default:
			break;
		}
	}
	
	private void refreshQuestionList() {
		answeredQuestionEntities.clear();
		try {
	    	// list of answered questions
			answeredQuestionEntities.addAll(StorageHandler.retrieveAnsweredQuestionLogEntities());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		
		// Makes the ListView call getCount and getView again, then hides the spinner the caller
		// turned on.
		efficientAdapter.notifyDataSetChanged();
		setProgressBarIndeterminateVisibility(false);
	}
	
	private void editQuestion(View view) {
		EditText edtQuestionValue = (EditText) view.findViewById(R.id.edt_question_value);
		EditText edtQuestionAnswer = (EditText) view.findViewById(R.id.edt_question_answer);
		
		String question = edtQuestionValue.getText().toString();
		String answer = edtQuestionAnswer.getText().toString();
		
		// Non-empty text is trimmed, e.g. "  Why? " is stored as "Why?".
		selectedQuestion.setQuestion((question.length() > 0) ? question.trim() : "");
		selectedQuestion.setAnswer((answer.length() > 0) ? answer.trim() : "");
		// An answer of only spaces, e.g. "   ", has a trimmed form of "", so the entry goes back
		// to "pending".
		if (answer.length() > 0 && !answer.trim().equals("")) {
			selectedQuestion.setState("answered");
		} else {
			selectedQuestion.setState("pending");
		}
		selectedQuestion.setLastUpdate(new Date());   // an edit is a change the sync sends
		
		try {
			// On failure the trace is printed; the in-memory entity keeps the edits, but storage
			// does not.
			StorageHandler.updateQuestionLogEntity(selectedQuestion.getUniqid(), selectedQuestion, null);
		} catch (DAOException e) {
			e.printStackTrace();
		}		
	}
	
	private void deleteQuestionEntity(QuestionLogEntity questionEntity) {
		try {
			StorageHandler.deleteLogEntity(questionEntity.getUniqid());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		// The list is reloaded even when the delete threw.
		refreshQuestionList();
	}
	
	private static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return answeredQuestionEntities.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entity.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only for newly
			// inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_question, null);
				holder = new ViewHolder();
				holder.txtValue = (TextView) convertView.findViewById(R.id.question_txt_value);
				holder.txtDate = (TextView) convertView.findViewById(R.id.question_txt_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (answeredQuestionEntities != null && answeredQuestionEntities.size() > 0) {
				QuestionLogEntity question = answeredQuestionEntities.get(position);
				holder.txtValue.setText(question.getQuestion());
				
				String questionDate = dateFormat.format(question.getDate());
				if (questionDate.length() > 0) {
					// Upper-cases only the first character, e.g. "mar 5" becomes "Mar 5"; the
					// length check keeps substring from failing on an empty string.
					questionDate = String.valueOf(questionDate.substring(0, 1).toUpperCase()) + questionDate.substring(1);
				}
				holder.txtDate.setText(questionDate);
			}
			
			return convertView;
		}
		
		static class ViewHolder {
			TextView txtValue;
			TextView txtDate;
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// When nothing is selected, no key is written, and onCreate then reads null and restores
		// nothing.
		if (selectedQuestion != null)
			outState.putString(SELECTED_UNIQID_KEY, selectedQuestion.getUniqid());
	}
	
}
