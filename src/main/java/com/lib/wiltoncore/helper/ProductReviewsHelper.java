/*
 * Fetches the reviews for one item from a remote products endpoint and turns the JSON reply into
 * Review objects. GetProductReviews builds the form parameters and a form-encoded content-type
 * header, sends them through ApplicoWebServiceUtil, and reads the whole reply into a string. It
 * then passes that string to convertJSONToReviewResponse. The reply stream is closed in a finally
 * block whether or not the request and parsing succeed.
 */
package com.lib.wiltoncore.helper;

import android.util.Log;

import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.domain.Review;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewsHelper {

	private static final String LOG_TAG = ProductReviewsHelper.class.getSimpleName();
	private static Map<String, String> params; 
	
    /**
     * Only methodparam and id go into the request. Failures from the web call or the stream
     * conversion propagate to the caller, while a reply that is not valid JSON yields an empty
     * list.
     */
    public static List<Review> GetProductReviews(String methodparam, String id, String visitorid, String start, String limit) throws IOException, Exception{
    	
    	InputStream instream = null;
    	List<Review> reviewlist = new ArrayList<Review>();
    	
        try {
        	
        	Map<String, String> params = new HashMap<String, String>(); 
			params.put("method", methodparam); 
			params.put("id", id); 
			
			Map<String, String> header = new HashMap<String, String>(); 
			header.put("Content-Type", "application/x-www-form-urlencoded"); 

			instream = ApplicoWebServiceUtil.getWebServiceCall("https://www.bakeshop.example/components/remote_products.cfc", params, header, 0);

			// Convert the InputStream into a string
			String json_res = ApplicoWebServiceUtil.convertStreamToString(instream);
			
			reviewlist = convertJSONToReviewResponse(json_res);
		
        }
		finally {
			// instream is still null when the web call throws, so this guard keeps a
			// NullPointerException from replacing the original exception.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e){
					e.printStackTrace();
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}   
        
		return reviewlist;
    }
    
	/**
	 * Reads the top-level "reviews" array and skips entries that are not objects. Missing fields
	 * fall back to 0 from optInt or the empty string from optString. Only the JSONObject
	 * constructor can throw here, so a parse failure prints the stack trace and returns the
	 * still-empty list.
	 */
	private static List<Review> convertJSONToReviewResponse(String json_str) {

		JSONObject json;
		JSONArray reviews;
		List<Review> reviewlist = new ArrayList<Review>();
		
		try {
			
			// convert to JSON
			json = new JSONObject(json_str);

			// get the response array from the json
			reviews = json.optJSONArray("reviews");
			if (reviews != null) {
				for (int i = 0; i < reviews.length(); i++) {
					JSONObject e = reviews.optJSONObject(i);
					if (e != null) {
						Review rev = new Review();
						rev.setNotHelpful(e.optInt("NOTHELPFUL"));
						rev.setDifficulty(e.optString("DIFFICULTY"));
						rev.setHelpful(e.optInt("HELPFUL"));
						rev.setId(e.optString("ID"));
						rev.setReview(e.optString("REVIEW"));
						rev.setDifficultyName(e.optString("DIFFICULTYNAME"));
						rev.setScreenName(e.optString("SCREENNAME"));
						rev.setCreated(e.optString("CREATED"));
						rev.setRating(e.optInt("RATING"));
						
						reviewlist.add(rev);

					}
				}
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reviewlist;
	}
}
