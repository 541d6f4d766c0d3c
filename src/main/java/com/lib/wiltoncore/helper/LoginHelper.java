/*
 * Performs a login web-service call with method, email and password form fields and maps the JSON
 * reply into a LoginResponse. Login sends the request and closes the stream, and
 * convertJSONToResponse copies the top-level success value and the STATUS, id and screenname
 * fields of the data object.
 */
package com.lib.wiltoncore.helper;

import android.util.Log;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.domain.LoginResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
	private static final String LOG_TAG = LoginHelper.class.getSimpleName();

	/**
	 * Exceptions from the call itself propagate to the caller, while a failure to close the stream
	 * is only logged.
	 */
	public static LoginResponse Login(String methodparam,
			String email, String password) throws IOException, Exception {
		LoginResponse loginres = new LoginResponse();

		InputStream instream = null;

		try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", methodparam);
				params.put("email", email);
				params.put("password", password);
				
				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/x-www-form-urlencoded");
				
				
				instream = ApplicoWebServiceUtil.getWebServiceCall("https://www.bakeryshop.example/components/remote_user.cfc", params, 
						header, 0L);
					
					String json_res = ApplicoWebServiceUtil
							.convertStreamToString(instream);
					
					loginres = convertJSONToResponse(json_res);
				
			} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}

		return loginres;
	}
	
	/**
	 * If the text is not valid JSON, the exception is caught and an empty LoginResponse with no
	 * fields set is returned, not null, so callers must check its contents. Keys absent from the
	 * reply are stored as empty strings by optString.
	 */
	private static LoginResponse convertJSONToResponse(String json_str) {
		LoginResponse loginres = new LoginResponse();
		
		try {
			
			ApplicoLogger.d(LOG_TAG, "Login Response: "+json_str);
			
			JSONObject json = new JSONObject(json_str);
			String successstatus = json.optString("success");
			
			JSONObject data = json.optJSONObject("data");
			
			loginres.setSuccess(successstatus);
			loginres.setStatus(data.optString("STATUS"));
			loginres.setId(data.optString("id"));
			loginres.setScreenname(data.optString("screenname"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return loginres;
	}
}
