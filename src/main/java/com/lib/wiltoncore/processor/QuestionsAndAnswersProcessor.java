/*
 * Turns a JSON response of questions, each with nested answers, into rows inserted through the
 * content resolver under the authority read from resources. parseObject walks the "questions"
 * array. It builds one ContentValues per question and one per nested answer, and inserts each
 * answer before its parent question. Missing keys fall back to org.json defaults (0 for numbers,
 * empty string for text) instead of failing, and null entries in either array are skipped.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.AnswerColumns;
import com.lib.wiltoncore.data.resolver.QuestionColumns;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionsAndAnswersProcessor implements Processor {
    private static final String LOG_TAG = QuestionsAndAnswersProcessor.class.getSimpleName();
    private Context mcontext;
    private String authority;
    private ContentResolver cr;

    /**
     * Authority and resolver are fetched once here and reused for every insert, so the processor
     * stays tied to the Context it was built with.
     */
    public QuestionsAndAnswersProcessor(Context c) {
        mcontext = c;
        authority = mcontext.getString(R.string.content_provider_authority);
        cr = c.getContentResolver();
    }

    @Override
    public void parseObject(JSONObject object) {

        String success = object.optString("success");
        Integer recordcount = object.optInt("recordcount");

        //loop through questions
        JSONArray questions = object.optJSONArray("questions");
        // A response without a "questions" array inserts nothing, because optJSONArray returns
        // null rather than throwing.
        if (questions != null) {
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.optJSONObject(i);
                if (question != null) {
                    ContentValues cv = new ContentValues();
                    cv.put("Following", question.optInt("FOLLOWING"));
                    cv.put("Id", question.optString("ID"));
                    // Question creation time is stored as an int via optInt, while answers below
                    // store it as a string; a non-numeric value here becomes 0.
                    cv.put("Created", question.optInt("CREATED"));
                    cv.put("ScreenName", question.optString("SCREENNAME"));
                    cv.put("Question", question.optString("QUESTION"));

                    ApplicoLogger.d(LOG_TAG, "FOLLOWING:" + question.optInt("FOLLOWING"));
                    ApplicoLogger.d(LOG_TAG, "CREATED :" + question.optString("ID"));
                    ApplicoLogger.d(LOG_TAG, "CREATED :" + question.optString("CREATED"));
                    ApplicoLogger.d(LOG_TAG, "SCREENNAME:" + question.optString("SCREENNAME"));
                    ApplicoLogger.d(LOG_TAG, "QUESTION:" + question.optString("QUESTION"));

                    //get the answers
                    JSONArray answers = question.optJSONArray("ANSWERS");
                    // A question with no "ANSWERS" array is still inserted below, just without
                    // answer rows.
                    if (answers != null) {
                        for (int j = 0; j < answers.length(); j++) {
                            JSONObject answer = answers.optJSONObject(j);
                            if (answer != null) {
                                ContentValues anscv = new ContentValues();
                                anscv.put("NotHelpful", answer.optInt("NOTHELPFUL"));
                                anscv.put("Helpful", answer.optInt("HELPFUL"));
                                anscv.put("Id", answer.optString("ID"));
                                anscv.put("Created", answer.optString("CREATED"));
                                anscv.put("ScreenName", answer.optString("SCREENNAME"));
                                anscv.put("Answer", answer.optString("ANSWER"));

                                ApplicoLogger.d(LOG_TAG, "NOTHELPFUL:" + answer.optInt("NOTHELPFUL"));
                                ApplicoLogger.d(LOG_TAG, "HELPFUL:" + answer.optInt("HELPFUL"));
                                ApplicoLogger.d(LOG_TAG, "ID:" + answer.optString("ID"));
                                ApplicoLogger.d(LOG_TAG, "CREATED :" + answer.optString("CREATED"));
                                ApplicoLogger.d(LOG_TAG, "SCREENNAME:" + answer.optString("SCREENNAME"));
                                ApplicoLogger.d(LOG_TAG, "ANSWER:" + answer.optString("ANSWER"));
                                // Each answer is inserted as soon as it is built, so all of a
                                // question's answers reach the provider before the question row
                                // itself.
                                cr.insert(AnswerColumns.getCONTENT_URI(authority), anscv);
                            }
                        }
                    }
                    cr.insert(QuestionColumns.getCONTENT_URI(authority), cv);

                }
            }
        }


    }

    @Override
    public void parseArray(JSONArray objectarray) {

    }

}
