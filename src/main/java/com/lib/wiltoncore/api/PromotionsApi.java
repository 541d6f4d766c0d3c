/*
 * Downloads the promotion feed JSON with a GET request and turns its array entries into Promotion
 * objects, without any logging. getHomePromotions passes no parameters, only a form-encoded
 * Content-Type header, then sends the body text to convertJSONToPromotionList. Each entry's
 * "slotid" and "image" come from the entry itself, while view, category, celebration and theme
 * come from its nested "link" object.
 */
package com.lib.wiltoncore.api;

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

public class PromotionsApi {
	private static final String LOG_TAG = PromotionsApi.class.getSimpleName();
	
	public static List<Promotion> getHomePromotions() throws IOException,Exception{
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/x-www-form-urlencoded");
		InputStream is = ApplicoWebServiceUtil
				.getWebServiceCall("http://www.store.example/android-resources/android_home.json",null, header,
						0L);
		String json_res = ApplicoWebServiceUtil.convertStreamToString(is);
		return convertJSONToPromotionList(json_res);
	}
	
	/**
	 * Errors are printed and swallowed, so this method never throws. Malformed text gives an empty
	 * list, and an entry missing "link" ends parsing with only the earlier entries kept.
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
				prom.setSlotId(object.optInt("slotid"));
				
				JSONObject linkobj = object.getJSONObject("link");				
				prom.setView(linkobj.optString("view"));
				prom.setCategory(linkobj.optString("category"));
				prom.setCelebration(linkobj.optString("celebration"));
				prom.setTheme(linkobj.optString("theme"));
				
				prom.setImage(object.optString("image"));			
				
					
				promlist.add(prom);							 
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return promlist;
	}

}
