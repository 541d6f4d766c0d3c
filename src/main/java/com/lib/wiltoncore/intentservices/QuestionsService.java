/*
 * Fetches questions and answers on the IntentService worker thread and returns them through the
 * ResultReceiver stored in the request intent. onHandleIntent pulls string parameters from the
 * intent's extras and calls QuestionAndAnswersHelper. It writes the result plus a status code back
 * into the same intent. It then passes that intent's whole extras bundle to the receiver under the
 * caller's request code. onCreate fills ctx before any request is handled.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.helper.QuestionAndAnswersHelper;

import java.io.IOException;

public class QuestionsService extends IntentService
{
    public Context ctx;
    private static final String LOG_TAG = QuestionsService.class.getSimpleName();

    public static final String ACTION_GET_QUESTIONS_AND_ANSWERS = "ACTION_GET_QUESTIONS_AND_ANSWERS";
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_VISITOR_ID = "EXTRA_VISITOR_ID";
    public static final String EXTRA_START = "EXTRA_START";
    public static final String EXTRA_LIMIT = "EXTRA_LIMIT";
    public static final String EXTRA_RESPONSE_QUESTIONS_AND_ANSWERS = "EXTRA_RESPONSE_QUESTIONS_AND_ANSWERS";

    public QuestionsService()
    {
        super(LOG_TAG);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        ctx = getApplication().getBaseContext();

    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The receiver must be present in the extras. This read happens before the try, so a
        // failure here is not turned into a status code.
        ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("EXTRA_RESULT_RECEIVER");

        String action = intent.getAction();
        try {
            // A null action makes equals throw inside the try, which yields the generic exception
            // status.
            if (action.equals(ACTION_GET_QUESTIONS_AND_ANSWERS))
            {
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_QUESTIONS_AND_ANSWERS");

                    String methodParam =  intent.getExtras().getString(EXTRA_METHOD_PARAM);
                    String id =  intent.getExtras().getString(EXTRA_ID);
                    String visitorId = intent.getExtras().getString(EXTRA_VISITOR_ID);
                    String start =  intent.getExtras().getString(EXTRA_START);
                    // Parameters are forwarded as raw strings; a missing one arrives at the helper
                    // as null.
                    String limit =  intent.getExtras().getString(EXTRA_LIMIT);

                // The helper's result is stored without marshalling, so its type must be one that
                // an Intent extra accepts.
                intent.putExtra(EXTRA_RESPONSE_QUESTIONS_AND_ANSWERS, QuestionAndAnswersHelper.GetQuestionAndAnswers(methodParam,id,visitorId,start, limit));
            }

            // Success is recorded whenever no exception was thrown, even if the action matched
            // nothing.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        }
        catch (IOException ioException)
        {
            // Must stay above the Exception handler, which would otherwise absorb IO failures and
            // stop the code from compiling.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        }
        catch (Exception exception)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }
        // Runs on every caught outcome. The request code defaults to 0 when the caller supplied
        // none.
        receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());

    }
}
