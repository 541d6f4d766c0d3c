/*
 * Fetches asset celebrations from a remote web service, hands the parsed JSON to a processor, then
 * announces completion with a broadcast. onHandleIntent builds a form-encoded request from the
 * method, resource file and optional local change date extras, and logs the target URL. It
 * converts the response stream to a JSONObject and passes it to the Processor built for this
 * action. Only when every step returns normally does it broadcast an intent carrying the same
 * action. The outcome is then written as a status code extra on the handled intent.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.processor.ProcessorFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AssetCelebrationsService extends IntentService {
    public static final String ACTION_GET_ASSET_CELEBRATIONS="ACTION_GET_ASSET_CELEBRATIONS";
    public static final String EXTRA_RESPONSE_GET_CELEBRATIONS="EXTRA_RESPONSE_GET_CELEBRATIONS";
    public static final String EXTRA_RESOURCE_FILE_PARAM = "EXTRA_RESOURCE_FILE_PARAM";
    public static final String EXTRA_LOCAL_CHANGE_DATA_PARAM = "EXTRA_LOCAL_CHANGE_DATA_PARAM";
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";

    private static final String LOG_TAG = AssetCelebrationsService.class.getSimpleName();
    private String authority;

    public Context ctx;

    public AssetCelebrationsService() {
        super(LOG_TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.ctx = getApplication().getBaseContext();
        // The authority is read from the string resource once the context is available, before any
        // intent is handled.
        this.authority = ctx.getString(R.string.content_provider_authority);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        try {
            // An unknown action skips the fetch and the broadcast but still gets the success code;
            // a null action throws and gets the exception code.
            if (action.equals(ACTION_GET_ASSET_CELEBRATIONS)){
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_ASSET_CELEBRATIONS");

                // Get input parameters.
                String method = intent.getExtras().getString(EXTRA_METHOD_PARAM);
                String resourcefile = intent.getExtras().getString(EXTRA_RESOURCE_FILE_PARAM);
                String localchangedate = intent.getExtras().getString(EXTRA_LOCAL_CHANGE_DATA_PARAM);

                // Set input parameters.
                Map<String,String> params = new HashMap<>();
                params.put("method", method);
                params.put("resourcefile", resourcefile);
                // When no change date is passed, the request carries only method and resourcefile.
                if (localchangedate != null) {
                    params.put("localchangedate", localchangedate);
                }

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                String url = "https://www.bakerysupplies.example/components/ipad_services.cfc";
                // Logging the endpoint at debug level ties later network errors in the log to the
                // server that was called.
                ApplicoLogger.d(LOG_TAG, "url: " + url);

                InputStream webServiceInputStream = ApplicoWebServiceUtil.postRSWebServiceCall(
                        url,
                        params, headers, 0L);

                // Convert InputStream to a String.
                String webServiceResponse = ApplicoWebServiceUtil.convertStreamToString(webServiceInputStream);

                // convert the String response to a JSONObject.
                JSONObject jsonObject = new JSONObject(webServiceResponse);

                com.lib.wiltoncore.processor.Processor processor  = ProcessorFactory.createProcessor(getApplicationContext(), action, "");
                processor.parseObject(jsonObject);

                // The broadcast holds only the action and no data, and it is reached only after
                // parseObject returns, so listeners are notified only on success.
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction(action);
                sendBroadcast(broadCastIntent);
            }
            // This success code is also set when the action did not match, because the assignment
            // sits outside the if block.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        } catch (IOException ie) {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        } catch (Exception es) {
            // Failures that are not IO errors, such as JSON parsing or processor errors, land here
            // and get the generic exception code.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }
    }
}
