/*
 * Posts a form request for themes and parses the JSON reply. It hands the parsed object to a
 * processor chosen by the action, then broadcasts that action so listeners learn the work is done.
 * No ResultReceiver is used. Completion is signalled only by the broadcast, which is sent only
 * when the request, parsing and processing all succeed. onCreate sets ctx before requests are
 * handled.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.processor.ProcessorFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThemesService extends IntentService
{
    public Context ctx;
    private static final String LOG_TAG = ThemesService.class.getSimpleName();

    //Intent action
    public static final String ACTION_GET_THEMES = "ACTION_GET_THEMES";
    //Intent Input parameters
    public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
    public static final String EXTRA_RESOURCE_FILE_PARAM = "EXTRA_RESOURCE_FILE_PARAM";
    public static final String EXTRA_LOCAL_CHANGE_DATA_PARAM = "EXTRA_LOCAL_CHANGE_DATA_PARAM";

    public static final String EXTRA_RESPONSE_GET_THEMES = "EXTRA_RESPONSE_GET_THEMES";


    public ThemesService()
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
        // The action is compared inside the try, so a null action ends in the generic exception
        // handler.
        String action = intent.getAction();
        try {
            if (action.equals(ACTION_GET_THEMES))
            {
                ApplicoLogger.i(LOG_TAG, "ACTION_GET_THEMES");
                    String methodParam =  intent.getExtras().getString(EXTRA_METHOD_PARAM);
                    String fileParam =  intent.getExtras().getString(EXTRA_RESOURCE_FILE_PARAM);
                    String localChangedataParam =  intent.getExtras().getString(EXTRA_LOCAL_CHANGE_DATA_PARAM);

                    // These map entries become the form fields of the POST. A null method or
                    // resource file is still put into the map as a null value.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("method", methodParam);
                    params.put("resourcefile", fileParam);
                    // The local change date field is sent only when the caller supplied one;
                    // otherwise the request omits it entirely.
                    if(localChangedataParam != null)
                    {
                        params.put("localchangedate", localChangedataParam);
                    }

                    Map<String, String> header = new HashMap<String, String>();
                    // The body is sent as form-urlencoded data, matching the params map built
                    // above.
                    header.put("Content-Type", "application/x-www-form-urlencoded");
                    String url = "https://www.shop.example/components/ipad_services.cfc";
                    ApplicoLogger.d(LOG_TAG, "url: " + url);
                    // The trailing 0L argument is passed through unchanged to
                    // postRSWebServiceCall.
                    InputStream instream = ApplicoWebServiceUtil.postRSWebServiceCall(url, params, header, 0L);
                    String json_res = ApplicoWebServiceUtil.convertStreamToString(instream);
                    // A reply that is not a JSON object throws JSONException here; it is caught by
                    // the Exception handler, so no broadcast goes out.
                    JSONObject json = new JSONObject(json_res);
                    // The processor is picked by the action string with an empty third argument,
                    // and it consumes the parsed JSON.
                    ProcessorFactory.createProcessor(getApplicationContext(), action, "").parseObject(json);


                // The broadcast carries only the action and no extras, so receivers must register
                // for ACTION_GET_THEMES and fetch any results from wherever the processor put
                // them.
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction(action);
                sendBroadcast(broadCastIntent);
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
    }
}
