/*
 * Lists the pending question log entries from StorageHandler and lets the user add, edit or delete
 * them through managed dialogs, or open AnsweredActivity. The static questionEntities list is the
 * shared data: onCreate and refreshQuestionList fill it, the nested adapter draws rows from it,
 * and click handlers index it by row position. Item clicks set selectedQuestion before showDialog,
 * and onPrepareDialog fills the edit fields from it. Its uniqid survives recreation through the
 * saved state. Every user action is first gated by SettingsActivity.needRequiredSettings. Storage
 * failures are only printed.
 */
package com.lannefen.commons;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.question.entity.QuestionLogEntity;
import com.lannefen.commons.question.entity.impl.QuestionLogEntityImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
                                              AdapterView.OnItemLongClickListener {

    /**
     * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog; each id maps
     * to one cached dialog.
     */
    private static final int         ADD_QUESTION_DIALOG  = 1;
    private static final int         EDIT_QUESTION_DIALOG = 2;
    private static final int         LONG_CLICK_DIALOG    = 3;
    /**
     * Bundle key under which onSaveInstanceState stores the selected question's uniqid and
     * onCreate reads it back.
     */
    private static final String      SELECTED_UNIQID_KEY  = "selectedQuestionUniqid";

    private EfficientAdapter         efficientAdapter;
    private ListView                 questionList;
    private TextView                 txtAddQuestion, txtAnsweredQuestion;

    /**
     * Static so the static adapter can use it; recreated in every onCreate. The "MMM d" pattern
     * yields the abbreviated month in the default locale and the day without padding, such as "Mar
     * 5".
     */
    private static SimpleDateFormat  dateFormat;
    /**
     * Static so EfficientAdapter, a static nested class, can read it without an activity
     * reference. Each onCreate assigns a new list, and refreshQuestionList clears and refills that
     * same list in place.
     */
    private static List<QuestionLogEntity>       questionEntities;
    /**
     * The question that the edit and long-click dialogs act on; set on item click or restored in
     * onCreate.
     */
    private QuestionLogEntity        selectedQuestion     = null;

    @Override
    public void onStart() {
        super.onStart();
        CanOne.open();
    }

    @Override
    public void onStop() {
        super.onStop();
        CanOne.close();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView; it enables the title-bar spinner toggled
        // through setProgressBarIndeterminateVisibility.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.question);

        dateFormat = new SimpleDateFormat("MMM d");

        questionEntities = new ArrayList<QuestionLogEntity>();

        try {
            // On a DAOException the list stays empty and the screen shows no rows.
            questionEntities.addAll(StorageHandler.retrievePendingQuestionLogEntities());
        }
        catch (final DAOException e) {
            e.printStackTrace();
        }

        // Restores the selection by matching uniqid against the freshly loaded entries. If the
        // question is no longer pending or was deleted, no entry matches and selectedQuestion
        // stays null, which onPrepareDialog checks.
        if (savedInstanceState != null) {
            final String selectedUniqid = savedInstanceState.getString(SELECTED_UNIQID_KEY);
            for (final QuestionLogEntity question : questionEntities) {
                if ((selectedUniqid != null) && selectedUniqid.equals(question.getUniqid())) {
                    selectedQuestion = question;
                    break;
                }
            }
        }

        questionList = (ListView)findViewById(R.id.question_list);
        efficientAdapter = new EfficientAdapter(this);
        questionList.setAdapter(efficientAdapter);
        // Long clicks are needed for the delete menu opened from onItemLongClick.
        questionList.setLongClickable(true);
        questionList.setOnItemClickListener(this);
        questionList.setOnItemLongClickListener(this);

        txtAddQuestion = (TextView)findViewById(R.id.question_txt_Add);
        txtAddQuestion.setOnClickListener(this);

        txtAnsweredQuestion = (TextView)findViewById(R.id.answered_question);
        txtAnsweredQuestion.setOnClickListener(this);
    }

    /**
     * Row count comes straight from questionEntities.size(), so the list must be followed by
     * notifyDataSetChanged whenever it changes. Rows are recycled through a ViewHolder kept as the
     * view tag.
     */
    private static class EfficientAdapter extends BaseAdapter {

        private LayoutInflater  mInflater;

        public EfficientAdapter(final Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return questionEntities.size();
        }

        @Override
        public Object getItem(final int position) {
            // Returns the position itself, not the entity; callers in the activity read
            // questionEntities by position instead.
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
            if (convertView == null) {
                // Inflated without a parent, so layout parameters in the row's root element are
                // not applied from the ListView.
                convertView = mInflater.inflate(R.layout.cell_question, null);

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.txtValue = (TextView)convertView.findViewById(R.id.question_txt_value);
                holder.txtDate = (TextView)convertView.findViewById(R.id.question_txt_date);
                convertView.setTag(holder);

            }
            else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder)convertView.getTag();
            }

            // Guards the get below; with an empty list, getCount is zero and no row is requested
            // anyway.
            if ((questionEntities != null) && (questionEntities.size() > 0)) {
                final QuestionLogEntity question = questionEntities.get(position);
                holder.txtValue.setText(question.getQuestion());

                // Capitalises only the first character of the formatted date, so a lowercase month
                // abbreviation such as "mar 5" becomes "Mar 5". The length check keeps substring
                // from running on an empty result.
                String questionDate = dateFormat.format(question.getDate());
                if (questionDate.length() > 0) {
                    questionDate = new StringBuilder(String.valueOf(questionDate.substring(0, 1).toUpperCase()))
                                                                     .append(questionDate.substring(1))
                                                                     .toString();
                }

                holder.txtDate.setText(questionDate);
            }

            return convertView;
        }

        /**
         * Holds the two text views of one row so that getView binds recycled rows without calling
         * findViewById again.
         */
        static class ViewHolder {
            TextView txtValue, txtDate;
        }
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
        CanOne.logState(getString(R.string.canone_state_question_for_doctor_page));
        // Turned on before the reload; refreshQuestionList turns the spinner off again.
        setProgressBarIndeterminateVisibility(true);

        // Reloads on every resume, including a return from AnsweredActivity, so the list shows the
        // current pending entries.
        refreshQuestionList();
    }

    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // While required settings are missing, the settings dialog is shown and the click does
        // nothing else.
        if (SettingsActivity.needRequiredSettings(this)) {
            SettingsActivity.getRequiredSettingsDialog(this).show();
        }
        else {
            if (parent.equals(questionList)) {
                // The position indexes questionEntities directly, which matches the adapter
                // because getCount and getView use the same list.
                selectedQuestion = questionEntities.get(position);
                showDialog(EDIT_QUESTION_DIALOG);
            }
        }
    }

    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Stays true when the settings dialog is shown, so the long press is consumed and no
        // ordinary item click follows it.
        boolean longClickHandled = true;

        if (SettingsActivity.needRequiredSettings(this)) {
            SettingsActivity.getRequiredSettingsDialog(this).show();
        }
        else {
            if (parent.equals(questionList)) {
                selectedQuestion = questionEntities.get(position);
                showDialog(LONG_CLICK_DIALOG);
            }
            else {
                // Returning false leaves a long press from any other list unhandled.
                longClickHandled = false;
            }
        }
        return longClickHandled;
    }

    public void onClick(final View v) {
        if (SettingsActivity.needRequiredSettings(this)) {
            SettingsActivity.getRequiredSettingsDialog(this).show();
        }
        else {
            // One listener serves both text views, told apart by view id.
            if (v.getId() == R.id.question_txt_Add) {
                showDialog(ADD_QUESTION_DIALOG);
            }
            else if (v.getId() == R.id.answered_question) {
                final Intent i = new Intent(QuestionActivity.this, AnsweredActivity.class);
                startActivity(i);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.question_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        // The menu add item opens the same add dialog as the text view, but without the
        // required-settings check.
        if (item.getItemId() == R.id.question_menu_add) {
            showDialog(ADD_QUESTION_DIALOG);
            handled = true;
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Stays null for an unknown id, and the method then returns null.
        AlertDialog alertDialog = null;
        LayoutInflater factory;

        switch (id) {
        case ADD_QUESTION_DIALOG:
            factory = LayoutInflater.from(this);
            // Inflated once, because onCreateDialog runs only the first time an id is shown; the
            // save listener keeps this view, and onPrepareDialog resets its fields before each
            // showing.
            final View addQuestionView = factory.inflate(R.layout.add_question, null);
            alertDialog = new AlertDialog.Builder(this).setTitle(R.string.question)
                                                       .setView(addQuestionView)
                                                       .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                                                           public void onClick(final DialogInterface dialog, final int whichButton) {
                                                               // Stores first, then reloads; the spinner turned on
                                                               // here is turned off again at the end of
                                                               // refreshQuestionList.
                                                               saveQuestion(addQuestionView);
                                                               setProgressBarIndeterminateVisibility(true);
                                                               refreshQuestionList();
                                                           }
                                                       })
                                                       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                           // No action is needed; the button press itself
                                                           // closes the dialog.
                                                           public void onClick(final DialogInterface dialog, final int whichButton) {
                                                           }
                                                       })
                                                       .create();

            break;

        case EDIT_QUESTION_DIALOG:
            factory = LayoutInflater.from(this);
            // Uses the same layout as the add dialog; the difference is that saving updates
            // selectedQuestion instead of inserting a new entry.
            final View editQuestionView = factory.inflate(R.layout.add_question, null);
            alertDialog = new AlertDialog.Builder(this).setTitle(R.string.question)
                                                       .setView(editQuestionView)
                                                       .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                                                           public void onClick(final DialogInterface dialog, final int whichButton) {
                                                               // Edits whichever question is selected when Save is
                                                               // pressed, which onPrepareDialog also used to fill
                                                               // the fields.
                                                               editQuestion(editQuestionView);
                                                               setProgressBarIndeterminateVisibility(true);
                                                               refreshQuestionList();
                                                           }
                                                       })
                                                       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                           public void onClick(final DialogInterface dialog, final int whichButton) {
                                                           }
                                                       })
                                                       .create();
            break;
        case LONG_CLICK_DIALOG:
            // The chosen item is matched by its text against the delete string, so only an entry
            // whose text equals it deletes; any other entry just closes the dialog.
            final String[] items = getResources().getStringArray(R.array.question_long_click_dialog_items);

            alertDialog = new AlertDialog.Builder(this).setTitle(R.string.question)
                                                       .setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (items[which].equals(getResources().getString(R.string.delete))) {
                        setProgressBarIndeterminateVisibility(true);
                        // deleteQuestionEntity reloads the list itself, and that reload turns this
                        // spinner off.
                        deleteQuestionEntity(selectedQuestion);
                    }
                }
            })
                                                       .create();
            break;
        }

        return alertDialog;

    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
        case ADD_QUESTION_DIALOG:
            // Logged on every showing, since this method runs each time the dialog is shown and
            // not only when it is created.
            CanOne.logState(getString(R.string.canone_state_log_question_page));

            final EditText edtQuestionValue = (EditText)dialog.findViewById(R.id.edt_question_value);
            // Both fields are cleared because the cached dialog would otherwise still hold the
            // previous input.
            edtQuestionValue.setText("");
            final EditText edtQuestionAnswer = (EditText)dialog.findViewById(R.id.edt_question_answer);
            edtQuestionAnswer.setText("");

            break;
        case EDIT_QUESTION_DIALOG: {
            CanOne.logState(getString(R.string.canone_state_log_question_page));
            // A dialog rebuilt on rotation after its question was deleted has nothing to show.
            if (selectedQuestion == null) {
                break;
            }

            final EditText edtQuestionValue2 = (EditText)dialog.findViewById(R.id.edt_question_value);
            // Filled from selectedQuestion, set by the item click just before showDialog or
            // restored from the saved state in onCreate.
            edtQuestionValue2.setText(selectedQuestion.getQuestion());

            final EditText edtQuestionAnswer2 = (EditText)dialog.findViewById(R.id.edt_question_answer);
            // The answer field is filled too, so saving keeps an answer that the user did not
            // change.
            edtQuestionAnswer2.setText(selectedQuestion.getAnswer());
        }
            break;
        }
    }

    private void refreshQuestionList() {
        // Clears before loading, so a failed read leaves the list empty instead of stale.
        questionEntities.clear();
        try {
            questionEntities.addAll(StorageHandler.retrievePendingQuestionLogEntities());
        }
        catch (final DAOException e) {
            e.printStackTrace();
        }
        // Must follow the change, because the adapter reads the list size directly.
        efficientAdapter.notifyDataSetChanged();
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Builds a new entry from the dialog fields with both texts trimmed. The state becomes
     * "answered" only when the answer has non-whitespace text; for example, an answer of three
     * spaces is stored as "" with state "pending". Only pending entries are listed, so an entry
     * saved as answered does not appear after the refresh.
     */
    private void saveQuestion(final View view) {
        final EditText edtQuestionValue = (EditText)view.findViewById(R.id.edt_question_value);
        final EditText edtQuestionAnswer = (EditText)view.findViewById(R.id.edt_question_answer);

        final String question = edtQuestionValue.getText().toString();
        final String answer = edtQuestionAnswer.getText().toString();

        final QuestionLogEntity questionEntity = new QuestionLogEntityImpl();
        // The length check changes nothing by itself, because trimming an empty string also gives
        // "".
        questionEntity.setQuestion(question.length() > 0 ? question.trim() : "");
        questionEntity.setAnswer(answer.length() > 0 ? answer.trim() : "");

        if ((answer.length() > 0) && !answer.trim().equals("")) {
            questionEntity.setState("answered");
        }
        else {
            questionEntity.setState("pending");
        }

        questionEntity.setDate(new Date());

        try {
            // A DAOException is only printed; the dialog has already closed and the entry is
            // simply missing from the reload.
            StorageHandler.insertQuestionLogEntity(questionEntity);
        }
        catch (final DAOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same trimming and state rules as saveQuestion to selectedQuestion in memory,
     * then writes it back by uniqid. An edit that adds an answer sets the state to "answered", so
     * the entry leaves this list on the refresh that follows.
     */
    private void editQuestion(final View view) {
        final EditText edtQuestionValue = (EditText)view.findViewById(R.id.edt_question_value);
        final EditText edtQuestionAnswer = (EditText)view.findViewById(R.id.edt_question_answer);

        final String question = edtQuestionValue.getText().toString();
        final String answer = edtQuestionAnswer.getText().toString();

        selectedQuestion.setQuestion(question.length() > 0 ? question.trim() : "");
        selectedQuestion.setAnswer(answer.length() > 0 ? answer.trim() : "");

        if ((answer.length() > 0) && !answer.trim().equals("")) {
            selectedQuestion.setState("answered");
        }
        else {
            selectedQuestion.setState("pending");
        }
        selectedQuestion.setLastUpdate(new Date());   // an edit is a change the sync sends

        try {
            // The entry is matched in storage by its uniqid; the in-memory object was already
            // changed above even if this update fails.
            StorageHandler.updateQuestionLogEntity(selectedQuestion.getUniqid(), selectedQuestion, null);
        }
        catch (final DAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by uniqid, then reloads so the row disappears and the spinner turns off.
     */
    private void deleteQuestionEntity(final QuestionLogEntity questionEntity) {

        try {
            StorageHandler.deleteLogEntity(questionEntity.getUniqid());
        }
        catch (final DAOException e) {
            e.printStackTrace();
        }
        refreshQuestionList();

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the uniqid is kept, not the entity; onCreate looks it up again among the reloaded
        // entries.
        if (selectedQuestion != null) {
            outState.putString(SELECTED_UNIQID_KEY, selectedQuestion.getUniqid());
        }
    }
}
