/*
 * Fetches ideas related to a product from the store's remote component and builds Asset objects
 * from them. getProductRelatedIdeas sends the method name and id as request parameters, turns the
 * response stream into a string and hands it to convertJSONToAssetList. The reply must be an
 * object with an integer "recordcount" and a "data" array of objects with upper-case keys, and
 * each object becomes one Asset. Any absent key makes the parse throw, and the exception is
 * rethrown to the caller.
 */
package com.lib.wiltoncore.api;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.domain.Asset;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductIdeasApi {
	private static final String LOG_TAG = ProductIdeasApi.class.getSimpleName();
	
	public static List<Asset> getProductRelatedIdeas(String method, String Id, Integer Limit) throws IOException,Exception{
		String url = "http://www.store.example/components/remote_store.cfc";
		ApplicoLogger.d(LOG_TAG,"url: "+url);
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Type", "application/x-www-form-urlencoded");
		Map<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        params.put("id", Id);
        InputStream instream = ApplicoWebServiceUtil
				.getWebServiceCall(url,params, header,
						0L);
        String json_res = ApplicoWebServiceUtil.convertStreamToString(instream);		
		ApplicoLogger.d(LOG_TAG,"json_res"+json_res);
		return convertJSONToAssetList(json_res);
    }
	
	private static List<Asset> convertJSONToAssetList(String json_str) throws JSONException{
		//JSON Parsing 
		Asset asset = null;
		List<Asset> assetlist = new ArrayList<Asset>();
		try {
			JSONObject jobject = new JSONObject(json_str);
			// recordcount is only logged, and the loop bound comes from the array length instead.
			// getInt still throws if the key is missing or not numeric, which fails the whole
			// parse.
			Integer recordcount = jobject.getInt("recordcount");
			ApplicoLogger.d(LOG_TAG,"record count :"+recordcount);
			JSONArray jsonarray = jobject.getJSONArray("data");
			for(int index=0;index<jsonarray.length();index++){
				asset = new Asset();
				JSONObject object = jsonarray.getJSONObject(index);
				asset.setId(object.getString("ID"));
				asset.setDifficultyAvg(object.getDouble("DIFFICULTYAVG"));
				asset.setRatingCount(object.getInt("RATINGCOUNT"));
				// LINK becomes the asset's URI, IMAGEPATH its image id, and NAME its title.
				asset.setUri(object.getString("LINK"));
				asset.setImageId(object.getString("IMAGEPATH"));
				asset.setRatingCount(object.getInt("RATINGCOUNT"));
				asset.setTitle(object.getString("NAME"));
				asset.setDifficultyCount(object.getInt("DIFFICULTYCOUNT"));
				asset.setTrackingId(object.getString("TRACKINGID"));
	            assetlist.add(asset);							 
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		return assetlist;
	}
}
