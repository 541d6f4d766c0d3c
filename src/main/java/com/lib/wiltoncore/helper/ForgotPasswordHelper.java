/*
 * Sends a password-reset request as a form-encoded web-service call and returns the STATUS string
 * from the data object of the JSON reply. ForgotPassword builds the request, reads the whole
 * response and always closes the stream, and convertJSONToResponse does the parsing. Malformed
 * JSON yields null rather than an exception.
 */
package com.lib.wiltoncore.helper;

import android.util.Log;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordHelper {

	private static final String LOG_TAG = ForgotPasswordHelper.class.getSimpleName();
	
	/**
	 * Errors from the call or from reading the stream reach the caller; only a failure to close
	 * the stream is caught and logged.
	 */
	public static String ForgotPassword(String methodparam, String email)
			throws IOException, Exception {
		InputStream instream = null;
		String responsecode = null;

		try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", methodparam);
				params.put("email", email);
				
				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/x-www-form-urlencoded");
				
				
				// methodparam selects the remote operation, and the email travels as a second form
				// field.
				instream = ApplicoWebServiceUtil.getWebServiceCall("https://www.bakeryshop.example/components/remote_user.cfc", params, 
						header, 0L);
					
					String json_res = ApplicoWebServiceUtil
							.convertStreamToString(instream);
					
					responsecode = convertJSONToResponse(json_res);
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d( LOG_TAG, e.getMessage());
				}
			}
		}

		return responsecode;
	}
	
	/**
	 * The JSONException is caught here, so unparsable text returns the initial null instead of
	 * throwing.
	 */
	private static String convertJSONToResponse(String json_str) {
		String status=null;
		
		try {
			ApplicoLogger.d(LOG_TAG, json_str);
			JSONObject json = new JSONObject(json_str);
			json.optString("success");
			
			JSONObject data = json.optJSONObject("data");
			
			status=data.optString("STATUS");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return status;
	}
	
	
	
}
