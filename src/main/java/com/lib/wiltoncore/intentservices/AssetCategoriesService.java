/*
 * Fetches asset categories from a remote web service and hands the parsed reply to a processor.
 * onHandleIntent reads the method, resource file and optional local change date from the intent
 * extras. It posts them as form-encoded fields and turns the response stream into a JSONObject.
 * That object goes to the Processor that ProcessorFactory builds for this action. The outcome is
 * written as a status code extra on the handled intent.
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

public class AssetCategoriesService extends IntentService {
    public static final String ACTION_GET_ASSET_CATEGORIES="ACTION_GET_ASSET_CATEGORIES";
    public static final String EXTRA_RESPONSE_GET_CATEGORIES="EXTRA_RESPONSE_GET_CATEGORIES";
    public static final String EXTRA_RESOURCE_FILE_PARAM = "EXTRA_RESOURCE_FILE_PARAM";
    public static final String EXTRA_LOCAL_CHANGE_DATA_PARAM = "EXTRA_LOCAL_CHANGE_DATA_PARAM";
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    private static final String LOG_TAG = AssetCategoriesService.class.getSimpleName();
    private String authority;
    public Context ctx;

    public AssetCategoriesService() {
        super(LOG_TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.ctx = getApplication().getBaseContext();
        // Resources need a context, so the authority is read here in onCreate, which runs before
        // any onHandleIntent call.
        this.authority = ctx.getString(R.string.content_provider_authority);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        try {
            // A null action throws a NullPointerException here, which the general catch turns into
            // the exception status code.
            if (action.equals(ACTION_GET_ASSET_CATEGORIES)){
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_ASSET_CATEGORIES");

                // Get input parameters.
                String method = intent.getExtras().getString(EXTRA_METHOD_PARAM);
                String resourcefile = intent.getExtras().getString(EXTRA_RESOURCE_FILE_PARAM);
                String localchangedate = intent.getExtras().getString(EXTRA_LOCAL_CHANGE_DATA_PARAM);
                // Set input parameters.
                Map<String,String> params = new HashMap<>();
                params.put("method", method);
                params.put("resourcefile", resourcefile);
                // The change date is optional: without it the request carries two fields, method
                // and resourcefile, instead of three.
                if (localchangedate != null) {
                    params.put("localchangedate", localchangedate);
                }

                Map<String, String> headers = new HashMap<>();
                // This header declares the body as URL-encoded form fields, which is how the
                // params map above is sent.
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                InputStream webServiceInputStream = ApplicoWebServiceUtil.postRSWebServiceCall(
                        "https://www.bakerysupplies.example/components/ipad_services.cfc",
                        params, headers, 0L);

                // Convert InputStream to a String.
                String webServiceResponse = ApplicoWebServiceUtil.convertStreamToString(webServiceInputStream);
                // convert the String response to a JSONObject.
                JSONObject jsonObject = new JSONObject(webServiceResponse);

                // The factory selects the processor by the action string; the third argument is
                // passed as an empty string.
                com.lib.wiltoncore.processor.Processor processor  = ProcessorFactory.createProcessor(getApplicationContext(), action, "");
                processor.parseObject(jsonObject);
            }
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
        } catch (IOException ie) {
            // Checked IO failures from the post or the stream conversion get their own status
            // code, separate from every other failure.
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
        } catch (Exception es) {
            intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
        }
    }
}
