/*
 * Fetches a product's questions and answers on the IntentService worker thread and returns them
 * through a ResultReceiver carried in the request intent. That same intent is used as the reply.
 * onHandleIntent reads string parameters from its extras and writes the helper's result and a
 * status code back into it. It then sends the whole extras bundle, inputs included, to the
 * receiver with the caller's request code, which getInt reads as 0 if the caller gave none.
 * onCreate sets ctx before any request is handled.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.helper.ProductQuestionAndAnswersHelper;

import java.io.IOException;

public class ProductQuestionsService extends IntentService
{

    public Context ctx;
    private static final String LOG_TAG = ProductQuestionsService.class.getSimpleName();
    // action for the service
    public static final String ACTION_GET_QUESTIONS_AND_ANSWERS = "ACTION_GET_QUESTIONS_AND_ANSWERS";
    //service parameters
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_VISITOR_ID = "EXTRA_VISITOR_ID";
    public static final String EXTRA_START = "EXTRA_START";
    public static final String EXTRA_LIMIT = "EXTRA_LIMIT";
    //Intent for answered back questions results
    public static final String EXTRA_RESPONSE_QUESTIONS_AND_ANSWERS = "EXTRA_RESPONSE_QUESTIONS_AND_ANSWERS";


    public ProductQuestionsService()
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
        //retrieving the result receiver
        ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("EXTRA_RESULT_RECEIVER");

        // The action is compared inside the try, so a missing action throws there and ends in the
        // generic exception status instead of leaving the method.
        String action = intent.getAction();
        try {
            if (action.equals(ACTION_GET_QUESTIONS_AND_ANSWERS))
            {
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_QUESTIONS_AND_ANSWERS");
                //get all the inputs for the service
                    String methodParam =  intent.getExtras().getString(EXTRA_METHOD_PARAM);
                    // Every parameter is read as a string and passed on unparsed, so start and
                    // limit stay text; an extra the caller left out reads as null.
                    String id =  intent.getExtras().getString(EXTRA_ID);
                    String visitorId = intent.getExtras().getString(EXTRA_VISITOR_ID);
                    String start =  intent.getExtras().getString(EXTRA_START);
                    String limit =  intent.getExtras().getString(EXTRA_LIMIT);

                // The response extra is added only if the helper returns. If it throws, this put
                // is skipped and a catch below records the failure instead.
                intent.putExtra(EXTRA_RESPONSE_QUESTIONS_AND_ANSWERS, ProductQuestionAndAnswersHelper.GetProductQuestionAndAnswers(methodParam,id,visitorId,start, limit));
            }

            // Reached whenever nothing above threw, including when the action did not match, so a
            // success status can arrive with no response extra.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        }
        catch (IOException ioException)
        {
            // This handler must come before the Exception handler, because Java rejects a subclass
            // catch placed after its supertype.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        }
        catch (Exception exception)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }

        //Send the result to the receiver
        receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());

    }
}
