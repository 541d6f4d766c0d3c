/*
 * Fetches rating statistics for one item and hands the parsed reply to a processor. onHandleIntent
 * sends the method and id extras as parameters to a remote ratings endpoint and reads the whole
 * reply into a string. It parses that string as a JSONObject and passes it to the processor
 * ProcessorFactory builds for this action and id. The outcome is recorded as a status code extra
 * on the received intent.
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

public class AssetStatsService extends IntentService {

	public static final String ACTION_GET_ASSETS_STATS = "ACTION_GET_ASSETS_STATS";
	public static final String EXTRA_ID = "EXTRA_ID";
	public static final String EXTRA_VISITOR_ID = "EXTRA_VISITOR_ID";
	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_RESPONSE_LOAD_ASSETS_STATS = "EXTRA_RESPONSE_LOAD_ASSETS_STATS";

	private static final String LOG_TAG = AssetStatsService.class
			.getSimpleName();

	public Context ctx;

	public AssetStatsService() {
		super(LOG_TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this.getApplication().getBaseContext();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null action or absent extras make the calls below throw, ending in the generic catch.
		String action = intent.getAction();
		try {
			if (action.equals(ACTION_GET_ASSETS_STATS)) {

				ApplicoLogger.i(LOG_TAG, ACTION_GET_ASSETS_STATS);
				String methodParam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				String idParam = intent.getExtras().getString(EXTRA_ID);
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("method", methodParam);
				postParams.put("id", idParam);

				Map<String, String> requestProperty = new HashMap<String, String>();
				requestProperty.put("Content-Type",
						"application/x-www-form-urlencoded");
				String urlGet = "https://www.bakeware.example/components/remote_ratings.cfc";
				// start web api call
				InputStream inputStream = ApplicoWebServiceUtil
						.getWebServiceCall(urlGet, postParams, requestProperty,
								0L);
				// Reads the whole reply into memory, so the object is parsed only after the full
				// body has arrived, unlike the streamed Jackson parsing in the other services.
				String responseString = ApplicoWebServiceUtil
						.convertStreamToString(inputStream);
				JSONObject jsonDataObj = null;

				// A reply that isn't a JSON object throws JSONException, which falls to the
				// generic catch rather than the IOException one.
				jsonDataObj = new JSONObject(responseString);
				// The factory picks the processor from the action and id; what parseObject stores
				// depends on that processor.
				ProcessorFactory
						.createProcessor(this.getApplicationContext(), action,
								idParam).parseObject(jsonDataObj);
			}

			// Success is set for any intent that got here without throwing, whether or not the
			// action matched.
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);

		} catch (IOException ioe) {
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);

		} catch (Exception e) {

			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
		}
	}

}
