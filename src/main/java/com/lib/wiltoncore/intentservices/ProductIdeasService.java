/*
 * Looks up ideas related to a product on IntentService's worker thread and returns them through a
 * ResultReceiver from the intent's extras. For ACTION_GET_PRODUCT_RELATED_IDEAS the method, id and
 * limit extras go to ProductIdeasApi.getProductRelatedIdeas, and Asset.marshallList stores the
 * result on the incoming intent. The status code is added to the same bundle, which goes back with
 * the EXTRA_REQUEST_CODE value.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.api.ProductIdeasApi;
import com.lib.wiltoncore.domain.Asset;

import java.io.IOException;

public class ProductIdeasService extends IntentService {

	public static final String ACTION_GET_PRODUCT_RELATED_IDEAS = "ACTION_GET_PRODUCT_RELATED_IDEAS";

	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_ID = "EXTRA_ID";
	/**
	 * Read with getInt, so callers must store it as an int.
	 */
	public static final String EXTRA_LIMIT = "EXTRA_LIMIT";

	public static final String EXTRA_RESPONSE_GET_PRODUCT_RELATED_IDEAS = "EXTRA_RESPONSE_GET_PRODUCT_RELATED_IDEAS";

	// Service logging tag
	private static final String LOG_TAG = ProductIdeasService.class
			.getSimpleName();

	public Context ctx;

	public ProductIdeasService() {
		// Names the worker thread.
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
		String action = intent.getAction();

		// Extract result receiver callback of the calling activity
		ResultReceiver resultReceiver = (ResultReceiver) intent.getExtras()
				.get("EXTRA_RESULT_RECEIVER");
		
		// The receiver was read outside this try, so the extras bundle must be present; inside,
		// every exception becomes a status code, and an unmatched action still reports success.
		try {
			// Get Product Related Ideas request
			if (action.equals(ACTION_GET_PRODUCT_RELATED_IDEAS)) {
				ApplicoLogger.i(LOG_TAG, "ACTION_GET_PRODUCT_RELATED_IDEAS");

				String methodparam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				String id = intent.getExtras().getString(EXTRA_ID);
				// Bundle.getInt returns 0 when the extra is absent, so a missing limit is passed
				// on as 0 after autoboxing.
				Integer limit = intent.getExtras().getInt(EXTRA_LIMIT);

				// Any exception from the API call or from marshalling skips this extra, and the
				// caller sees only the error code.
				intent.putExtra(EXTRA_RESPONSE_GET_PRODUCT_RELATED_IDEAS,
						Asset.marshallList(ProductIdeasApi
								.getProductRelatedIdeas(methodparam, id, limit)));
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
