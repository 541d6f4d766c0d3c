/*
 * Loads the home promotions on IntentService's worker thread and returns them through the caller's
 * ResultReceiver. The receiver is read from the extras before the try, so the caller must supply
 * extras containing EXTRA_RESULT_RECEIVER. The marshalled promotion list and a status code are
 * added to the incoming intent's extras, and that whole bundle is sent back under the
 * EXTRA_REQUEST_CODE value, which is 0 when absent.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.api.DevPromotionApi;
import com.lib.wiltoncore.domain.Promotion;

import java.io.IOException;

public class DevPromotionService extends IntentService {

	/**
	 * Only this action triggers the load; no other request parameters are read.
	 */
	public static final String ACTION_LOAD_DEV_HOME_PROMOTIONS = "ACTION_LOAD_DEV_HOME_PROMOTIONS";

	public static final String EXTRA_RESPONSE_DEV_LOAD_HOME_PROMOTIONS = "EXTRA_RESPONSE_DEV_LOAD_HOME_PROMOTIONS";

	// Service logging tag
	private static final String LOG_TAG = DevPromotionService.class
			.getSimpleName();

	public Context ctx;

	public DevPromotionService() {
		// Also names the IntentService worker thread.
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
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		// Extract result receiver callback of the calling activity
		ResultReceiver resultReceiver = (ResultReceiver) intent.getExtras()
				.get("EXTRA_RESULT_RECEIVER");

		String action = intent.getAction();

		// Every failure after this point is turned into a status code, so the receiver read above
		// always gets a reply. An unmatched or null action results in success or generic error
		// with no promotion data.
		try {
			// Load Dev Home Promotions request
			if (action.equals(ACTION_LOAD_DEV_HOME_PROMOTIONS)) {
				ApplicoLogger.i(LOG_TAG, "ACTION_LOAD_DEV_HOME_PROMOTIONS");
				
				// The caller reads the marshalled promotions from the returned bundle under
				// EXTRA_RESPONSE_DEV_LOAD_HOME_PROMOTIONS.
				intent.putExtra(EXTRA_RESPONSE_DEV_LOAD_HOME_PROMOTIONS, Promotion.marshallList(DevPromotionApi.getHomePromotions()));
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

		// Send result of intent service back to calling activity
		resultReceiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"), intent.getExtras());
	}
}
