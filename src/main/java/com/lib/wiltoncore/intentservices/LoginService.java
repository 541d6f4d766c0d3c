/*
 * Performs a login on IntentService's worker thread and answers through the ResultReceiver passed
 * in the extras. For ACTION_LOGIN the method, email and password extras go to LoginHelper.Login,
 * and the result is stored on the incoming intent via LoginResponse.marshall. A status code joins
 * the same bundle, which is sent back with the EXTRA_REQUEST_CODE value, defaulting to 0.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.domain.LoginResponse;
import com.lib.wiltoncore.helper.LoginHelper;

import java.io.IOException;

public class LoginService extends IntentService {

	/**
	 * Only this action runs the login; others get the success code with no response extra.
	 */
	public static final String ACTION_LOGIN = "ACTION_LOGIN";
	public static final String EXTRA_METHOD_PARAM = "EXTRA_METHOD_PARAM";
	public static final String EXTRA_EMAIL = "EXTRA_EMAIL";
	public static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";

	public static final String EXTRA_RESPONSE_USER_LOGIN = "EXTRA_RESPONSE_USER_LOGIN";

	// Service logging tag
	private static final String LOG_TAG = LoginService.class.getSimpleName();

	public Context ctx;

	public LoginService() {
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

		// Reading the receiver happens before this try, so a missing extras bundle ends the call
		// with no reply. Errors inside the try, including a null action, are turned into status
		// codes.
		try {
			// Login request
			if (action.equals(ACTION_LOGIN)) {
				ApplicoLogger.i(LOG_TAG, "ACTION_LOGIN");

				// Extract request parameters from intent and pass them to the
				// Login method
				String methodparam = intent.getExtras().getString(
						EXTRA_METHOD_PARAM);
				String email = intent.getExtras().getString(EXTRA_EMAIL);
				// An absent email or password extra comes back as null and is passed to
				// LoginHelper.Login as is.
				String password = intent.getExtras().getString(EXTRA_PASSWORD);

				// Return login response object 
				intent.putExtra(EXTRA_RESPONSE_USER_LOGIN, 
						LoginResponse.marshall(LoginHelper.Login(methodparam, email, password)));
				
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
