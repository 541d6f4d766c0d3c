package com.lib.wiltoncore.helper;

import android.util.Log;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.domain.Admin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminHelper {
	private static final String LOG_TAG = AdminHelper.class.getSimpleName();


	/**
	 * Returns null rather than throwing when the body is not a valid JSON object; network errors
	 * still propagate. The stream is closed in finally, and a failed close is only logged.
	 */
	public static List<Admin> GetAdmin() throws IOException, Exception{	

		InputStream instream = null;
		List<Admin>adminlist = new ArrayList<Admin>();

		try {
			Map<String, String>header = new HashMap<String, String>();
			header.put("Content-Type", "application/x-www-form-urlencoded");

			instream = ApplicoWebServiceUtil.getWebServiceCall("http://www.vendor.example/ios-resources/admins.json", null, header, 0L);
			String json_res = ApplicoWebServiceUtil.convertStreamToString(instream);

			adminlist = convertJSONToAdminList(json_res);
		} finally
		{
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}	
		return adminlist;

	}

	/**
	 * List order follows the JSONObject's key iteration. Any JSONException, for instance on a
	 * non-object body, discards the partly built list and yields null.
	 */
	private static List<Admin> convertJSONToAdminList(String json_str)
	{
		String name;
		String email = null;
		List<Admin> list = null;

		try 
		{
			list = new ArrayList<Admin>();

			JSONObject obj = new JSONObject(json_str);
			Iterator<String> iter = obj.keys();

			while (iter.hasNext()) {
				name = iter.next();;
				email = obj.getString(name);
				email = email.trim();
				ApplicoLogger.d(LOG_TAG, name);
				ApplicoLogger.d(LOG_TAG, email);

				Admin admin = new Admin();
				admin.setName(name);
				admin.setEmail(email);
				list.add(admin);
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			list = null;
		}

		return list;
	}


}
