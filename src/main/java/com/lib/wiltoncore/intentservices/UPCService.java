/*
 * Looks up a product by UPC code on the IntentService worker thread and returns the answer to the
 * ResultReceiver carried in the request intent. onHandleIntent reads the method and UPC strings,
 * calls UPCApi.getProductByUPC, and stores the result and a status code in the request intent. The
 * intent's extras then go to the receiver with the caller's request code. onCreate sets ctx before
 * requests arrive.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.api.UPCApi;

import java.io.IOException;

public class UPCService extends IntentService
{

    public Context ctx;
    private static final String LOG_TAG = UPCService.class.getSimpleName();

    //actions
    public static final String ACTION_GET_PRODUCT_BY_UPC = "ACTION_GET_PRODUCT_BY_UPC";

    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    public static final String EXTRA_UPC_CODE = "EXTRA_UPC_CODE";

    public static final String EXTRA_RESPONSE_GET_PRODUCT_BY_UPC = "EXTRA_RESPONSE_GET_PRODUCT_BY_UPC";


    public UPCService()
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
        String action = intent.getAction();
        // Read before the try, so the intent must carry extras holding the receiver.
        ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("EXTRA_RESULT_RECEIVER");
        try {
            if (action.equals(ACTION_GET_PRODUCT_BY_UPC)) {
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_PRODUCT_BY_UPC");
                String methodParam =  intent.getExtras().getString(EXTRA_METHOD_PARAM);
                // A missing UPC extra reads as null and is passed to the API unchanged.
                String upc =  intent.getExtras().getString(EXTRA_UPC_CODE);

                // The API result is stored directly, without marshalling. If the call throws, this
                // key is never set and a catch records the failure.
                intent.putExtra(EXTRA_RESPONSE_GET_PRODUCT_BY_UPC, UPCApi.getProductByUPC(methodParam, upc));
            }
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        }
        catch (IOException ioException)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        }
        catch (Exception exception)
        {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }
        // Runs after success or any caught exception, echoing EXTRA_REQUEST_CODE, or 0 when
        // absent.
        receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());
    }
}
