/*
 * Retrieves reviews on the IntentService worker thread and delivers them to the ResultReceiver
 * found in the request intent. onHandleIntent reads string parameters from the intent's extras and
 * passes them to ReviewsHelper.GetReviews. It marshals the list with Review.marshallList and
 * stores it plus a status code in that same intent. The intent's extras are then sent back, so the
 * reply bundle includes the original inputs. onCreate sets ctx before the first request.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.domain.Review;
import com.lib.wiltoncore.helper.ReviewsHelper;

import java.io.IOException;

public class ReviewsService extends IntentService
{

    public Context ctx;
    private static final String LOG_TAG = ReviewsService.class.getSimpleName();
    // services actions
    public static final String ACTION_GET_REVIEWS = "ACTION_GET_REVIEWS";
    //service parameters
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_VISITOR_ID = "EXTRA_VISITOR_ID";
    public static final String EXTRA_START = "EXTRA_START";
    public static final String EXTRA_LIMIT = "EXTRA_LIMIT";
    // result of the service
    public static final String EXTRA_RESPONSE_REVIEWS = "EXTRA_RESPONSE_REVIEWS";

    public ReviewsService()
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
        // The action is compared inside the try, so a null action ends in the generic exception
        // status rather than escaping.
        String action = intent.getAction();
        try {
            if (action.equals(ACTION_GET_REVIEWS)) {
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_REVIEWS");
                //retrieving service parameters
                String methodParam =  intent.getExtras().getString(EXTRA_METHOD_PARAM);
                // A missing extra reads as null and is passed to the helper as is; start and limit
                // are never converted to numbers here.
                String id =  intent.getExtras().getString(EXTRA_ID);
                String visitorId =  intent.getExtras().getString(EXTRA_VISITOR_ID);
                String start =  intent.getExtras().getString(EXTRA_START);
                String limit =  intent.getExtras().getString(EXTRA_LIMIT);
                // Marshalling happens only on a successful fetch. If either call throws, no
                // reviews extra is written and control jumps to a catch.
                intent.putExtra(EXTRA_RESPONSE_REVIEWS, Review.marshallList(ReviewsHelper.GetReviews(methodParam, id,visitorId, start,limit)));
            }
            // Reached for a matched or unmatched action alike, so the receiver must check for the
            // reviews extra rather than trust the status alone.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        }
        catch (IOException ioException)
        {
            // Placed before the Exception handler because Java requires the narrower type first.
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
