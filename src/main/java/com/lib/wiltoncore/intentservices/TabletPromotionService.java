/*
 * Loads home promotions for the tablet layout on the IntentService worker thread. It returns the
 * promotions to the ResultReceiver in the request intent, stored under a response key of their
 * own. The marshalled list and a status code are written into the request intent, whose extras are
 * then sent back with the caller's request code. onCreate sets ctx before requests run.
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

public class TabletPromotionService extends IntentService
{

    public Context ctx;
    private static final String LOG_TAG = TabletPromotionService.class.getSimpleName();
    public static final String ACTION_LOAD_TABLET_HOME_PROMOTIONS = "ACTION_LOAD_TABLET_HOME_PROMOTIONS";
    public static final String EXTRA_RESPONSE_TABLET_LOAD_HOME_PROMOTIONS = "EXTRA_RESPONSE_TABLET_LOAD_HOME_PROMOTIONS";

    public TabletPromotionService() {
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
        ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("EXTRA_RESULT_RECEIVER");
        String action = intent.getAction();
        try {
            // Only this action fetches data. Other actions still receive the success status, with
            // no promotions extra.
            if (action.equals(ACTION_LOAD_TABLET_HOME_PROMOTIONS))
            {
                ApplicoLogger.i(LOG_TAG, "ACTION_LOAD_TABLET_HOME_PROMOTIONS");
                // Uses PromotionsApi.getHomePromotions and stores the result under the
                // tablet-specific key, so a listener must read
                // EXTRA_RESPONSE_TABLET_LOAD_HOME_PROMOTIONS.
                intent.putExtra(EXTRA_RESPONSE_TABLET_LOAD_HOME_PROMOTIONS, Promotion.marshallList(PromotionsApi.getHomePromotions()));
            }

            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        }
        catch (IOException ioException)
        {
            // Catch order matters: IOException must precede Exception for Java to accept it.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        }
        catch (Exception exception)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }
        // Always reached after the try or a catch. An uncaught Error such as OutOfMemoryError
        // skips it.
        receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());
    }
}
