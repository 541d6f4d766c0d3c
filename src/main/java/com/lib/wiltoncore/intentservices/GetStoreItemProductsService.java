/*
 * Fetches the products of one product group on IntentService's worker thread and hands them back
 * through a ResultReceiver supplied in the extras. For ACTION_GET_STORE_ITEM_PRODUCTS the method
 * and id extras go to ProductGroupProductsApi.getProductGroupProducts, and Product.marshallList
 * turns the result into an extra on the incoming intent. The status code is added to the same
 * bundle, and the whole bundle is returned with EXTRA_REQUEST_CODE, which defaults to 0.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.api.ProductGroupProductsApi;
import com.lib.wiltoncore.domain.Product;

import java.io.IOException;

public class GetStoreItemProductsService extends IntentService {

	public static final String ACTION_GET_STORE_ITEM_PRODUCTS = "ACTION_GET_STORE_ITEM_PRODUCTS";
	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	/**
	 * Read as a string, so callers must put the id with putExtra(String, String); a value stored
	 * under another type comes back as null.
	 */
	public static final String EXTRA_ID = "EXTRA_ID";

	public static final String EXTRA_RESPONSE_GET_STORE_ITEM_PRODUCTS = "EXTRA_RESPONSE_GET_STORE_ITEM_PRODUCTS";

	// Service logging tag
	private static final String LOG_TAG = GetStoreItemProductsService.class
			.getSimpleName();

	public Context ctx;

	public GetStoreItemProductsService() {
		// Names the worker thread IntentService creates.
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
		
		// The receiver read above sits outside this try and needs the extras bundle; everything
		// inside reports failure through the status code instead of throwing.
		try {
			// Get Store Item Products request
			if (action.equals(ACTION_GET_STORE_ITEM_PRODUCTS)) {
				ApplicoLogger.i(LOG_TAG, "ACTION_GET_STORE_ITEM_PRODUCTS");

				String methodparam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				String id = intent.getExtras().getString(EXTRA_ID);

				// Marshalling happens inside the try, so its failures are also reported as the
				// generic exception code.
				intent.putExtra(EXTRA_RESPONSE_GET_STORE_ITEM_PRODUCTS,
						Product.marshallList(ProductGroupProductsApi
								.getProductGroupProducts(methodparam, id)));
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
