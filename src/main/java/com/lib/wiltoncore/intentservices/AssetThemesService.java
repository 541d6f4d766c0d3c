/*
 * Runs on an IntentService worker thread that takes one intent at a time. For
 * ACTION_GET_ASSET_THEMES it copies three request strings from the intent's extras into a
 * form-encoded POST body, reads the reply as text and parses it into a JSONObject. It then hands
 * that object to the processor that ProcessorFactory builds for this action. Success is announced
 * by a broadcast whose action equals the request action, while the outcome code is only written
 * back onto the incoming intent.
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

public class AssetThemesService extends IntentService {

	/**
	 * This string is both the action callers must set and the action of the completion broadcast,
	 * so a listener registers for this same constant.
	 */
	public static final String ACTION_GET_ASSET_THEMES = "ACTION_GET_ASSET_THEMES";

	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_RESOURCE_FILE_PARAM = "EXTRA_RESOURCE_FILE_PARAM";
	public static final String EXTRA_LOCAL_CHANGE_DATA_PARAM = "EXTRA_LOCAL_CHANGE_DATA_PARAM";

	public static final String EXTRA_RESPONSE_GET_THEMES = "EXTRA_RESPONSE_GET_THEMES";

	// Service logging tag
	private static final String LOG_TAG = AssetThemesService.class
			.getSimpleName();

	public Context ctx;
	private String authority;

	public AssetThemesService() {
		// The name given to IntentService becomes the name of its worker thread.
		super(LOG_TAG);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.IntentService#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		ctx = getApplication().getBaseContext();
		// Both values are read once per service instance, in onCreate, before any intent is
		// handled.
		authority = ctx.getString(R.string.content_provider_authority);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();

		// A null action or a missing extras bundle throws NullPointerException inside this try, so
		// it ends in the generic exception code instead of escaping. An unmatched action skips the
		// request and is still marked as success.
		try {
			// Get Themes request
			if (action.equals(ACTION_GET_ASSET_THEMES)) {
				ApplicoLogger.i(LOG_TAG, "ACTION_GET_ASSET_THEMES");

				// Extract request parameters from intent, call the web
				// service and process its JSON response
				String methodparam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				String fileparam = intent.getExtras().getString(
						EXTRA_RESOURCE_FILE_PARAM);
				String localchangedataparam = intent.getExtras().getString(
						EXTRA_LOCAL_CHANGE_DATA_PARAM);

				// Create parameter list
				Map<String, String> params = new HashMap<String, String>();
				// A HashMap keeps null values, so a missing method or resource-file extra is still
				// put under its key.
				params.put("method", methodparam);
				params.put("resourcefile", fileparam);
				// The date is optional: without the extra, the localchangedate key is left out of
				// the form altogether.
				if (localchangedataparam != null)
					params.put("localchangedate", localchangedataparam);

				// Create header list
				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/x-www-form-urlencoded");

				// Create URL
				String url = "https://www.bakeware.example/components/ipad_services.cfc";
				ApplicoLogger.d(LOG_TAG, "url: " + url);

				// Call web service
				InputStream instream = ApplicoWebServiceUtil
						.postRSWebServiceCall(url, params, header,
								0L);
				// A reply that is not a JSON object makes the JSONObject constructor throw, which
				// lands in the generic exception code, not the IO one.
				String json_res = ApplicoWebServiceUtil
						.convertStreamToString(instream);

				// Convert to JSON Object
				JSONObject json = new JSONObject(json_res);

				// Process JSON object by the Processor
				ProcessorFactory.createProcessor(getApplicationContext(),
						action, "").parseObject(json);

				// broadcast a message for got it
				Intent broadCastIntent = new Intent();
				// The broadcast carries no extras and is sent only after parseObject returns, so
				// listeners learn of completion just by its arrival; any exception earlier means
				// no broadcast at all.
				broadCastIntent.setAction(action);
				sendBroadcast(broadCastIntent);
			}

			// Service call success
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);

		} catch (IOException e) {
			// Service call IO exception
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
		} catch (Exception e) {
			// Service call other exception
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
		}
	}
}
