package com.lib.wiltoncore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.domain.Answer;
import com.lib.wiltoncore.domain.Question;

import java.util.ArrayList;

/**
 * Shows one group per question. ANSWERS is a parallel list: its entry at each index holds the
 * answers to the question at the same index.
 */
public class ExpandableListAdapter_QuestionsAndAnswers extends BaseExpandableListAdapter {

    //Define local variables
    private final String LOG_TAG = this.getClass().getSimpleName();
    private final ArrayList<Question> QUESTIONS;
    /**
     * An entry may be null or empty, or may be missing when this list is shorter than QUESTIONS.
     * Each of these cases shows a single "no answers" row.
     */
    private final ArrayList<ArrayList<Answer>> ANSWERS;
    private final Context CXT;
    private Answer mAnswer;
    private Question mQuestion;

    /**
     * Both lists must be non-null, because their sizes are read here.
     */
    public ExpandableListAdapter_QuestionsAndAnswers(Context cxt, ArrayList<Question> questions, ArrayList<ArrayList<Answer>> answers) {

        //Assign the passed in information to a local variable in the class
        QUESTIONS = questions;
        ANSWERS = answers;
        CXT = cxt;

        //Log the number of questions and answer sets
        Log.d(LOG_TAG, "NUMBER OF QUESTIONS = " + QUESTIONS.size());
        Log.d(LOG_TAG, "NUMBER OF ANSWER SETS = " + ANSWERS.size());

    }

    /**
     * Emptiness depends on questions only. Questions that have no answers still make the list
     * non-empty.
     */
    @Override
    public boolean isEmpty() {
        return QUESTIONS.isEmpty();
    }

    @Override
    public int getGroupCount() {

        //get the number of parent rows we need
        return QUESTIONS.size();
    }

    /**
     * This never returns less than 1. A question with null, empty or missing answers gets one
     * placeholder row. Three answers give 3; none give 1.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        //Define a local variable to return
        int count = 1;

        //Check to see if Answers are available, if they are not then set the count to 1
        try {
            // An index past the end of ANSWERS throws, and the catch leaves the count at 1.
            if (ANSWERS.get(groupPosition) != null && !ANSWERS.get(groupPosition).isEmpty()) {
                count = ANSWERS.get(groupPosition).size();
            }
        }catch(Exception ex){
            //Keep a single row for the no answers message
        }

        //return the number of answers available
        return count;

    }

    @Override
    public Object getGroup(int groupPosition) {

        //Return the question in the provided position
        return QUESTIONS.get(groupPosition);

    }

    /**
     * There is no placeholder handling here, so only positions that hold a real answer may be
     * requested.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        //Return the child in the provided question, answer position
        return ANSWERS.get(groupPosition).get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {

        //Return the index as the id
        return groupPosition;

    }

    /**
     * Only the child position is used, so child 0 of every question has id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        //return the provided child id as the actual id
        return childPosition;

    }

    @Override
    public boolean hasStableIds() {

        //Ids are not stable
        return false;

    }

    /**
     * Rows are reused, and each field is written only when it is non-null. A null value therefore
     * keeps the text the recycled row last showed.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        //Define the the question
        mQuestion = QUESTIONS.get(groupPosition);

        //Define the view of the question item and inflate it
        View row;
        if (convertView == null) {
            row = View.inflate(CXT, R.layout.item_list_questionsandanswerslist_question, null);
        } else {
            row = convertView;
        }

        //Define all of the items for the question dispaly
        TextView txt_questionDate = (TextView) row.findViewById(R.id.txt_item_questionsandanswerslist_question_questionDate);
        TextView txt_userName = (TextView) row.findViewById(R.id.txt_item_questionsandanswerslist_question_userName);
        TextView txt_detail = (TextView) row.findViewById(R.id.txt_item_questionsandanswerslist_question_detail);

        //Put this items data into the apporpriate fields

        //Set date
        if(mQuestion.getCreated() != null) {
            txt_questionDate.setText(mQuestion.getCreated());
        }

        //Set user name
        if(mQuestion.getScreenName() != null){
            txt_userName.setText(mQuestion.getScreenName());
        }

        //Set the question
        if(mQuestion.getQuestion() != null){
            txt_detail.setText(mQuestion.getQuestion());
        }

        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        //Define the view of the answer item and inflate it
        View row;
        if (convertView == null) {
            row = View.inflate(CXT, R.layout.item_list_questionsandanswerslist_answer, null);
        } else {
            row = convertView;
        }

        //Define all of the items for the answer dispaly
        ImageView img_icon           = (ImageView) row.findViewById(R.id.img_item_questionsandanswerslist_answer_answerIcon);
        TextView txt_answerDate      = (TextView)  row.findViewById(R.id.txt_item_questionsandanswerslist_answer_answerDate);
        TextView txt_userName        = (TextView)  row.findViewById(R.id.txt_item_questionsandanswerslist_answer_userName);
        TextView txt_detail          = (TextView)  row.findViewById(R.id.txt_item_questionsandanswerslist_answer_detail);
        TextView txt_noAnswers       = (TextView)  row.findViewById(R.id.txt_item_questionsandanswerslist_answer_noAnswerAvailable);

        // Any exception while binding, such as an index past the end of ANSWERS or of a group's
        // list, ends in the placeholder state.
        try{

            //Check to see if Answers are available, if they are not then show the no answers message
            if(ANSWERS.get(groupPosition) == null || ANSWERS.get(groupPosition).size() == 0){

                // Both branches set the visibility of all five views because rows are reused.
                // Leaving one out would keep the previous row's state.
                img_icon.setVisibility(View.GONE);
                txt_answerDate.setVisibility(View.GONE);
                txt_userName.setVisibility(View.GONE);
                txt_detail.setVisibility(View.GONE);
                txt_noAnswers.setVisibility(View.VISIBLE);

            }else{

                // A null date, name or answer below keeps whatever text the recycled row held.
                img_icon.setVisibility(View.VISIBLE);
                txt_answerDate.setVisibility(View.VISIBLE);
                txt_userName.setVisibility(View.VISIBLE);
                txt_detail.setVisibility(View.VISIBLE);
                txt_noAnswers.setVisibility(View.GONE);

                //Define the answer
                mAnswer = ANSWERS.get(groupPosition).get(childPosition);

                //Put this items data into the apporpriate fields

                //Set date
                if(mAnswer.getCreated() != null) {
                    txt_answerDate.setText(mAnswer.getCreated());
                }

                //Set user name
                if(mAnswer.getScreenName() != null){
                    txt_userName.setText(mAnswer.getScreenName());
                }

                //Set the answer
                if(mAnswer.getAnswer() != null){
                    txt_detail.setText(mAnswer.getAnswer());
                }
            }

        }catch(Exception ex){

            //If this runs then there is no answer available so hide the answer display and show the no answers available option
            img_icon.setVisibility(View.GONE);
            txt_answerDate.setVisibility(View.GONE);
            txt_userName.setVisibility(View.GONE);
            txt_detail.setVisibility(View.GONE);
            txt_noAnswers.setVisibility(View.VISIBLE);

        }

        return row;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        //we don't handle clicks - this is read-only, return false
        return false;

    }
}
