/*
 * Serves admin-account requests on IntentService's worker thread. It loads the admins through
 * AdminHelper and marshals them into the request intent. It then stamps a status code and sends
 * the intent's extras back through the caller's ResultReceiver.
 */
package com.lib.wiltoncore.intentservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.GenericConstants;
import com.lib.wiltoncore.domain.Admin;
import com.lib.wiltoncore.helper.AdminHelper;

import java.io.IOException;
import java.util.List;

public class AdminService extends IntentService {
	public static final String ACTION_GET_ADMIN_ACCOUNTS="ACTION_GET_ADMIN_ACCOUNTS";
	public static final String EXTRA_RESPONSE_GET_ADMIN_ACCOUNTS="EXTRA_RESPONSE_GET_ADMIN_ACCOUNTS";

	private static final String LOG_TAG = AdminService.class.getSimpleName();
	public Context ctx;

	public AdminService() {
		super(LOG_TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.ctx = getApplication().getBaseContext();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The caller must put a ResultReceiver under this key; an intent with no extras throws
		// here, before the try block, so no reply is sent.
		ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("EXTRA_RESULT_RECEIVER");
		String action = intent.getAction();

		try {
			// A null action throws inside the try and is reported as a general exception; an
			// unknown action skips the lookup but still reports success.
			if (action.equals(ACTION_GET_ADMIN_ACCOUNTS)){
				ApplicoLogger.i(LOG_TAG, "ACTION_GET_ADMIN_ACCOUNTS");

				List<Admin> adminList = AdminHelper.GetAdmin();
				intent.putExtra(EXTRA_RESPONSE_GET_ADMIN_ACCOUNTS, Admin.marshallList(adminList));
			}
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_SUCCESS);
		} catch (IOException ie) {
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_IOEXCEPTION);
		} catch (Exception es) {
			intent.putExtra("SERVICE_ERROR_RESPONSE", GenericConstants.SERVICE_ERROR_CODE_EXCEPTION);
		}

		// getExtras returns a copy taken at this moment, so it must come after the putExtra calls
		// to carry the payload and status; a missing request code reads as 0.
		receiver.send(intent.getExtras().getInt("EXTRA_REQUEST_CODE"),
				intent.getExtras());

	}
}
