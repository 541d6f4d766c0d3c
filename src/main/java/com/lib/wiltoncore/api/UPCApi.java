/*
 * Looks up a product by UPC code on the store's remote component and returns only the product id
 * from the reply. getProductByUPC sends the method name and code as the "method" and "upc"
 * parameters, parses the body as a JSON object and reads the nested "data" object.
 */
package com.lib.wiltoncore.api;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UPCApi {
	private static final String LOG_TAG = UPCApi.class.getSimpleName();
	
	public static String getProductByUPC(String methodparam, String upccode) throws IOException,Exception{
		String url = "http://www.store.example/components/remote_store.cfc";
		ApplicoLogger.d(LOG_TAG,"url: "+url);
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/x-www-form-urlencoded");
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", methodparam);
		params.put("upc", upccode);
		InputStream instream = ApplicoWebServiceUtil
				.getWebServiceCall(url,params, header,
						0L);
		String json_res = ApplicoWebServiceUtil.convertStreamToString(instream);
		ApplicoLogger.d(LOG_TAG,"json_res"+json_res);
		JSONObject jobject = new JSONObject(json_res);
		// "success" is read with optString and only logged, so the result depends on "data" alone.
		// A missing "data" object or a missing PRODUCTID throws JSONException out of the method.
		String success = jobject.optString("success");
		ApplicoLogger.d(LOG_TAG,"success"+success);
		JSONObject inobject = jobject.getJSONObject("data");
		// PRODUCTGROUPID is required by getString and is logged, but only PRODUCTID is returned.
		String productgroupid = inobject.getString("PRODUCTGROUPID");
		String productid = inobject.getString("PRODUCTID");
		ApplicoLogger.d(LOG_TAG,"productgroupid "+productgroupid);
		ApplicoLogger.d(LOG_TAG,"productid "+productid);
		return productid;
	}
}
