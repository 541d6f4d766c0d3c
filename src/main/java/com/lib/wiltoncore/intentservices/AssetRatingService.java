/*
 * Fetches asset ratings with a GET request, reads the whole reply into a string and parses it as a
 * single JSONObject. The recordcount field is only logged; the whole object is handed to a
 * processor that ProcessorFactory selects from the action string. onCreate sets ctx, authority and
 * mPrefs before any intent is handled, and the outcome is written onto the incoming intent as
 * SERVICE_ERROR_RESPONSE.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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

/**
 * AssetRating Web Service for parsing JSON Response
 * 
 */
public class AssetRatingService extends IntentService {

	private static final String LOG_TAG = AssetRatingService.class
			.getSimpleName();
	private String authority;
	public Context ctx;
	private SharedPreferences mPrefs;

	public AssetRatingService() {
		super(LOG_TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = getApplication().getBaseContext();
		authority = ctx.getString(R.string.content_provider_authority);
		mPrefs = ctx.getSharedPreferences(
				"poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	}

	// Various supported actions
	public static final String ACTION_GET_ASSETS_RATINGS = "ACTION_GET_ASSETS_RATINGS";

	public static final String EXTRA_RESPONSE_LOAD_ASSETS_RATINGS = "EXTRA_RESPONSE_LOAD_ASSETS_RATINGS";	
	
	@Override
	protected void onHandleIntent(Intent intent) {

		String action = intent.getAction(); //get action requested
		
		try {
			// Any other action skips straight to the success code.
			if (action.equals(ACTION_GET_ASSETS_RATINGS)) {
				String url;

				ApplicoLogger.i(LOG_TAG, ACTION_GET_ASSETS_RATINGS);
				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/x-www-form-urlencoded");

				url = "https://www.cakeshop.example/ipad-resources/asset_ratings.json";

				// No parameters are sent, only the form content-type header.
				InputStream instream = ApplicoWebServiceUtil
						.getWebServiceCall(url, null, header, 0);
				String json_res = ApplicoWebServiceUtil
						.convertStreamToString(instream);
				// A reply that is not a JSON object throws JSONException, which lands in the
				// generic Exception branch rather than the IOException one.
				JSONObject object = new JSONObject(json_res);
				// optString returns an empty string when recordcount is missing, so a reply
				// without it does not throw here.
				String recordcount = object.optString("recordcount");
				ApplicoLogger.d(LOG_TAG, "recordcount: " + recordcount);
				
				// The action string selects the processor, and the parsed object is passed to it
				// whole.
				ProcessorFactory.createProcessor(getApplicationContext(),
						action,"").parseObject(object);
	
			}		
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
			
		} catch (IOException e) {
			
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
			
		}catch (Exception e){
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
		}
		
	}
}
