/*
 * Retrieves subscriptions on the IntentService worker thread and hands them to the ResultReceiver
 * included in the request intent. onHandleIntent reads a method, a status and a local change date
 * as strings, calls SubscriptionHelper, and marshals the result into the request intent. It
 * records a numeric status in the same intent and sends the intent's extras back with the caller's
 * request code. onCreate sets ctx first.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.domain.Subscription;
import com.lib.wiltoncore.helper.SubscriptionHelper;

import java.io.IOException;

public class SubscriptionService extends IntentService
{
    public Context ctx;
    private static final String LOG_TAG = SubscriptionService.class.getSimpleName();

    public static final String ACTION_GET_SUBSCRIPTIONS = "ACTION_GET_SUBSCRIPTIONS";
    //method extras and parameters
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final String EXTRA_LOCAL_CHANGE_DATE = "EXTRA_LOCAL_CHANGE_DATE";
    //Method result
    public static final String EXTRA_RESPONSE_GET_SUBSCRIPTIONS = "EXTRA_RESPONSE_GET_SUBSCRIPTIONS";


    public SubscriptionService()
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
        // The request intent must carry extras with the receiver. This line runs outside the try.
        ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("EXTRA_RESULT_RECEIVER");

        String action = intent.getAction();
        try {
            if (action.equals(ACTION_GET_SUBSCRIPTIONS))
            {
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_SUBSCRIPTIONS");

                    String methodParam =  intent.getExtras().getString(EXTRA_METHOD_PARAM);
                    String status =  intent.getExtras().getString(EXTRA_STATUS);
                    // Left null when the caller omits it, and passed to the helper in that form.
                    String localChangeDate =  intent.getExtras().getString(EXTRA_LOCAL_CHANGE_DATE);

                // Subscription.marshallList converts the helper's list for storage as an extra. A
                // throw from either call leaves this key unset.
                intent.putExtra(EXTRA_RESPONSE_GET_SUBSCRIPTIONS,  Subscription.marshallList(SubscriptionHelper.GetSubscriptions(methodParam, status, localChangeDate)));
            }

            // Status values here are the literals 1 for success, 2 for an IOException and 3 for
            // any other Exception, so the receiver must interpret them with these meanings.
            intent.putExtra("SERVICE_ERROR_RESPONSE", 1);
        }
        catch (IOException ioException)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", 2);
        }
        catch (Exception exception)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", 3);
        }

        // Reached after success or any caught exception; the request code reads as 0 if the caller
        // never set it.
        receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());
    }
}
