/*
 * Fetches a promotion feed as JSON, logs the URL and raw body, and turns the feed into Promotion
 * objects. getHomePromotions makes the network call through ApplicoWebServiceUtil's POST helper
 * with a form-encoded Content-Type header and no parameters, then hands the text to
 * convertJSONToPromotionList. Parsing expects a top-level JSON array whose entries each carry a
 * "link" object, and each entry's values are copied into a fresh Promotion.
 */
package com.lib.wiltoncore.api;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.domain.Promotion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevPromotionApi {
	private static final String LOG_TAG = DevPromotionApi.class.getSimpleName();
	
	public static List<Promotion> getHomePromotions() throws IOException,Exception{
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/x-www-form-urlencoded");
		String url = "http://staging.example/android-resources/android_home.json";
		ApplicoLogger.d(LOG_TAG,"url: "+url);
		InputStream is = ApplicoWebServiceUtil
				.postRSWebServiceCallWithCredentials(url,null, header,
						0L);
		String json_res = ApplicoWebServiceUtil.convertStreamToString(is);
		ApplicoLogger.d(LOG_TAG,"json_res"+json_res);
		return convertJSONToPromotionList(json_res);
	}
	
	/**
	 * The method never throws and returns whatever was parsed before the first JSONException.
	 * Malformed top-level text yields an empty list. An entry without a "link" object stops the
	 * loop and drops every entry after it, so a failure at index 2 returns only the entries from
	 * indexes 0 and 1.
	 */
	private static List<Promotion> convertJSONToPromotionList(String json_str){
		//JSON Parsing 
		Promotion prom = null;
		List<Promotion> promlist = new ArrayList<Promotion>();
		try {
			JSONArray jsonarray = new JSONArray(json_str);
			
			
			for(int index=0;index<jsonarray.length();index++){
				prom = new Promotion();
				JSONObject object = jsonarray.getJSONObject(index);
				// optInt and optString fill missing keys with 0 and "" instead of throwing, so
				// only getJSONObject(index) and getJSONObject("link") can abort parsing.
				prom.setSlotId(object.optInt("slotid"));
				
				JSONObject linkobj = object.getJSONObject("link");				
				prom.setView(linkobj.optString("view"));
				prom.setCategory(linkobj.optString("category"));
				prom.setCelebration(linkobj.optString("celebration"));
				prom.setTheme(linkobj.optString("theme"));
				
				prom.setImage(object.optString("image"));			
				
				ApplicoLogger.d(LOG_TAG,"1 SlotId :"+prom.getSlotId());
				ApplicoLogger.d(LOG_TAG,"2 Image :"+prom.getImage());
				ApplicoLogger.d(LOG_TAG,"3 Category :"+prom.getCategory());
				ApplicoLogger.d(LOG_TAG,"4 Celebration :"+prom.getCelebration());
				ApplicoLogger.d(LOG_TAG,"5 View :"+prom.getView());
				ApplicoLogger.d(LOG_TAG,"6 Theme :"+prom.getTheme());
				
					
				promlist.add(prom);							 
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return promlist;
	}

}
