/*
 * Fetches a product's reviews on the IntentService worker thread and returns them to the
 * ResultReceiver found in the request intent. onHandleIntent reads the receiver and string
 * parameters from the intent's extras. It stores the marshalled review list and a status code back
 * into that same intent, then sends its full extras bundle. The reply therefore also carries every
 * input extra and the receiver itself. onCreate sets ctx from the application before requests
 * arrive.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.domain.Review;
import com.lib.wiltoncore.helper.ProductReviewsHelper;

import java.io.IOException;

public class ProductReviewsService extends IntentService
{

    public Context ctx;
    private static final String LOG_TAG = ProductReviewsService.class.getSimpleName();
    public static final String ACTION_GET_REVIEWS = "ACTION_GET_REVIEWS";
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_VISITOR_ID = "EXTRA_VISITOR_ID";
    public static final String EXTRA_START = "EXTRA_START";
    public static final String EXTRA_LIMIT = "EXTRA_LIMIT";

    public static final String EXTRA_RESPONSE_REVIEWS = "EXTRA_RESPONSE_REVIEWS";

    public ProductReviewsService()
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
        // The intent must carry extras that hold the receiver. This read sits before the try, so
        // nothing below catches a failure here.
        ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("EXTRA_RESULT_RECEIVER");
        String action = intent.getAction();
        try {
            // Any other action skips the fetch but still falls through to the success status, with
            // no reviews extra.
            if (action.equals(ACTION_GET_REVIEWS)) {
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_REVIEWS");
                String methodParam =  intent.getExtras().getString(EXTRA_METHOD_PARAM);
                String id =  intent.getExtras().getString(EXTRA_ID);
                String visitorId =  intent.getExtras().getString(EXTRA_VISITOR_ID);
                String start =  intent.getExtras().getString(EXTRA_START);
                String limit =  intent.getExtras().getString(EXTRA_LIMIT);

                // Review.marshallList turns the helper's result into a value putExtra accepts. An
                // exception from either call skips this put and lands in a catch below.
                intent.putExtra(EXTRA_RESPONSE_REVIEWS, Review.marshallList(ProductReviewsHelper.GetProductReviews(methodParam, id,visitorId, start,limit)));
            }

            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        }
        catch (IOException ioException)
        {
            // Listed ahead of Exception because Java requires the subclass handler to come first.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        }
        catch (Exception exception)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }


        // Runs after success or any caught failure. The receiver gets the code stored under
        // EXTRA_REQUEST_CODE, or 0 when that extra is absent.
        receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());
    }
}
