/*
 * Requests a password reset on IntentService's worker thread and answers the caller through a
 * ResultReceiver taken from the intent's extras. For ACTION_FORGOT_PASSWORD it passes the method
 * and email extras to ForgotPasswordHelper.ForgotPassword and stores the returned value on the
 * intent. The same extras bundle, now also holding the response and a status code, is sent back
 * with the EXTRA_REQUEST_CODE value.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.helper.ForgotPasswordHelper;

import java.io.IOException;

public class ForgotPasswordService extends IntentService {

	/**
	 * Any other action leaves the response extra unset but still reports success.
	 */
	public static final String ACTION_FORGOT_PASSWORD = "ACTION_FORGOT_PASSWORD";
	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_EMAIL = "EXTRA_EMAIL";

	public static final String EXTRA_RESPONSE_FORGOT_PASSWORD = "EXTRA_RESPONSE_FORGOT_PASSWORD";

	// Service logging tag
	private static final String LOG_TAG = ForgotPasswordService.class
			.getSimpleName();

	public Context ctx;

	public ForgotPasswordService() {
		// Names the IntentService worker thread.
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

		// The receiver is fetched outside this try, so missing extras throw before it, and no
		// reply is sent. From here on, every exception becomes a status code instead.
		try {
			// Forgot Password request
			if (action.equals(ACTION_FORGOT_PASSWORD)) {
				ApplicoLogger.i(LOG_TAG, "ACTION_FORGOT_PASSWORD");

				// Extract request parameters from intent and pass them to the
				// Forgot Password method
				String methodparam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				// Missing extras arrive as null and are passed to the helper unchanged.
				String email = intent.getExtras().getString(EXTRA_EMAIL);

				// Return forgot password response object 
				intent.putExtra(
						EXTRA_RESPONSE_FORGOT_PASSWORD,
						ForgotPasswordHelper.ForgotPassword(methodparam, email));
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
