/*
 * Loads the home-screen promotions on the IntentService worker thread and reports them to the
 * ResultReceiver carried in the request. No input parameters are read. The one action calls
 * PromotionsApi.getHomePromotions, marshals the list and stores it with a status code in the
 * request intent. The intent's extras then go back to the receiver with the caller's request code.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.api.PromotionsApi;
import com.lib.wiltoncore.domain.Promotion;

import java.io.IOException;

public class PromotionService extends IntentService
{
    public Context ctx;
    private static final String LOG_TAG = PromotionService.class.getSimpleName();
    //Action for the services
    public static final String ACTION_LOAD_HOME_PROMOTIONS = "ACTION_LOAD_HOME_PROMOTIONS";
    //Intent EXTRAS for the services return results
    public static final String EXTRA_RESPONSE_LOAD_HOME_PROMOTIONS = "EXTRA_RESPONSE_LOAD_HOME_PROMOTIONS";

    public PromotionService()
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

        String action = intent.getAction();
        try
        {
            // Only this action triggers the load. Any other action still yields the success
            // status, with no promotions extra.
            if (action.equals(ACTION_LOAD_HOME_PROMOTIONS))
            {
                ApplicoLogger.i(LOG_TAG, "ACTION_LOAD_HOME_PROMOTIONS");

                intent.putExtra(EXTRA_RESPONSE_LOAD_HOME_PROMOTIONS, Promotion.marshallList(PromotionsApi.getHomePromotions()));
            }

            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);

        } catch (OutOfMemoryError memory)
        {
            // OutOfMemoryError is an Error rather than an Exception, so the Exception handler
            // below would not catch it. It is reported with the same code as an IO failure.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        } catch (IOException ioException)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        } catch (Exception e)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }

        // Sent after success or any caught failure. An Error other than OutOfMemoryError
        // propagates out of the method before reaching this line.
        receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());
    }
}
