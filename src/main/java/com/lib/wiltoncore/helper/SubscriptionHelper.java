/*
 * Downloads the subscription catalogue from a remote endpoint into Subscription objects and keeps
 * local subscription and purchase rows through a content provider at a caller-supplied authority.
 * The fetch path goes from GetSubscriptions, which requests and reads the reply, to the JSON
 * converter, which builds each Subscription. The remaining methods read or write provider rows
 * keyed by the product id column: purchase flags, prices, and the asset ids that updatePurchased
 * hands to AssetHelper. Each cursor these methods open is closed before they return.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.data.resolver.PurchasedColumns;
import com.lib.wiltoncore.data.resolver.SubscriptionColumns;
import com.lib.wiltoncore.domain.Subscription;
import com.lib.wiltoncore.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionHelper {
	

	private static final String LOG_TAG = SubscriptionHelper.class.getSimpleName();
	private static Map<String, String> params; 
	

	/**
	 * Only the method parameter goes into the request. The full reply text is logged at debug
	 * level before parsing, and request or stream failures propagate to the caller.
	 */
	public static List<Subscription> GetSubscriptions(String methodparam, String status, String localchangedate) throws IOException, Exception{
		
		InputStream instream = null;
		List<Subscription> subscriptionlist = new ArrayList<Subscription>();
		
		try {
			
			Map<String, String> params = new HashMap<String, String>(); 
			params.put("method", methodparam); 

			
			Map<String, String> header = new HashMap<String, String>(); 
			header.put("Content-Type", "application/x-www-form-urlencoded"); 

			instream = ApplicoWebServiceUtil.getWebServiceCall("https://www.bakeshop.example/components/remote_subscriptions.cfc", params, header, 0);

			// Convert the InputStream into a string
			String json_res = ApplicoWebServiceUtil.convertStreamToString(instream);
			ApplicoLogger.d(LOG_TAG, "subscription stream:"+json_res);
			subscriptionlist = convertJSONToSubscriptionResponse(json_res);
		
		}
		finally {
			// The stream is closed only if the web call returned one, and close failures are
			// logged instead of rethrown.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e){
					e.printStackTrace();
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}   
		
		return subscriptionlist;
	}
	

	/**
	 * Maps each object in "subscriptions" to a Subscription, reading the plain fields with
	 * optString so absent keys become "". Sample image names and asset ids are flattened into
	 * comma-terminated strings. A failure anywhere in the try block ends the loop and returns the
	 * subscriptions built so far.
	 */
	private static List<Subscription> convertJSONToSubscriptionResponse(String json_str) {

		JSONObject json;
		JSONArray subscriptions;
		List<Subscription> subscriptionlist = new ArrayList<Subscription>();
		
		try {
			
			// convert to JSON
			json = new JSONObject(json_str);

			// get the response array from the json
			subscriptions = json.optJSONArray("subscriptions");
			if (subscriptions != null) {
				for (int i = 0; i < subscriptions.length(); i++) {
					JSONObject e = subscriptions.optJSONObject(i);
					if (e != null) {
						Subscription subscri = new Subscription ();
						subscri.setId(e.optString("ID"));
						subscri.setSubscriptionCode(e.optString("SUBSCRIPTIONCODE"));
						subscri.setAppleProductId(e.optString("APPLEPRODUCTID"));
						subscri.setStatus(e.optString("STATUS"));
						subscri.setCreated(e.optString("CREATEDATE"));
						subscri.setUpdated(e.optString("UPDATEDATE"));
						subscri.setRank(e.optString("RANK"));
						subscri.setTitle(e.optString("TITLE"));
						subscri.setListTitle(e.optString("LISTTITLE"));
						subscri.setSubText(e.optString("SUBTEXT"));
						subscri.setDescription(e.optString("DESCRIPTION"));
						subscri.setMoreInfo(e.optString("MOREINFO"));		
						
						// The IMAGES object supplies both the samples array read next and the
						// named image fields set after the asset ids.
						JSONObject imageobj = e.optJSONObject("IMAGES");
						JSONArray sampleImagesObj = imageobj.optJSONArray("samples");
						List<String> sampleImagesList = new ArrayList<String>();
						for(int j=0; j<sampleImagesObj.length(); j++){

							String ar = sampleImagesObj.getString(j);
							sampleImagesList.add(ar);
						}
						// Every element is followed by a comma, so ["a.jpg","b.jpg"] becomes
						// "a.jpg,b.jpg," and an empty array becomes "".
						String sampleImagesListString = "";
						for (String string : sampleImagesList) {
							sampleImagesListString += string + ",";
						}
						
						// ASSETIDS is flattened the same way as the samples, for example ["7","9"]
						// becomes "7,9,".
						JSONArray assetIdsObj = e.optJSONArray("ASSETIDS");
						List<String> assetIdsList = new ArrayList<String>();
						for(int j=0; j<assetIdsObj.length(); j++){
							
							String ar = assetIdsObj.getString(j);
							assetIdsList.add(ar);
						}
						String assetIdsListString = "";
						for (String string : assetIdsList) {
							assetIdsListString += string + ",";
						}
						

						subscri.setMainImage( imageobj.optString("main"));
						subscri.setSashImage(imageobj.optString("sash"));
						subscri.setSashLargeImage(imageobj.optString("sash-large"));
						subscri.setSashPhoneImage(imageobj.optString("sash-phone"));
						subscri.setSashPhoneBgImage(imageobj.optString("sash-phone-bg"));
					    subscri.setSampleImages(sampleImagesListString);
					    subscri.setAssetIds(assetIdsListString);
						subscriptionlist.add(subscri);
					}
				}
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subscriptionlist;
	}
	

    /**
     * Subscription.marshall supplies the column values. The returned Uri is whatever the
     * provider's insert reports for the new row.
     */
    public static Uri insertSubscription(Context context, String authority, Subscription subscription) {
    	ContentValues contentValues = Subscription.marshall(subscription);
    	Uri returnUri = context.getContentResolver().insert(SubscriptionColumns.getCONTENT_URI(authority), contentValues);
    	return returnUri;
    }
    
    public static boolean deleteAllSubscriptions(Context context, String authority){
    	// Null selection and arguments target every row. The method returns true only if at least
    	// one row was removed, so an already empty table gives false.
    	int rows = context.getContentResolver().delete(SubscriptionColumns.getCONTENT_URI(authority), null, null);
		if (rows > 0){
			return true;
		} else {
			return false;
		}
    }
    
    /**
     * Returns true when the query yields at least one row. A null cursor (caught as
     * NullPointerException) and any SQLiteException both leave the result false.
     */
    public static boolean subscriptionsExist(Context context, String authority){

    	Cursor c = null;
    	boolean rtvalue = false;
		try {
			ApplicoLogger.d(authority, "subscription helper authority is " + authority);
			ApplicoLogger.d(authority, "subscription helper context is " + context);
			c = context.getContentResolver().
					query(SubscriptionColumns.getCONTENT_URI(authority), 
							null, null, null, null);
			int count = c.getCount();
			if (count > 0)
				rtvalue = true;
			else
				rtvalue = false;

		} catch (NullPointerException e) {
		} catch (SQLiteException e) {
			String exceptionMessage = e.getMessage().toString();
			if (exceptionMessage.contains("no such table")){
			}
		}
		 finally {
				if (c != null) {
					c.close(); // Always close the cursor
				}
		}
		return rtvalue;
    }
    

    
    /**
     * Each call inserts a new row with purchased set to true for the given product id, without
     * looking for an existing row first.
     */
    public static Uri insertPurchased(Context context, String authority, String appleProductId) {
    	ContentValues values = new ContentValues();
    	values.put("purchased", true);
    	ApplicoLogger.d(LOG_TAG, "appleProductId" + appleProductId);
    	values.put("appleproductid", appleProductId);
    	Uri returnUri = context.getContentResolver().insert(PurchasedColumns.getCONTENT_URI(authority), values);
    	return returnUri;
    }
    
    /**
     * Returns true when any row matches the product id. The stored purchased value is projected
     * but not examined. The finally block closes the cursor even on the early returns.
     */
    public static boolean isPurchased(Context context, String authority, String subscriptionId){
    	String[] projection = {"purchased"};
    	String selection = "appleproductid = ?";
    	String[] selectionArgs = new String[1];
    	selectionArgs[0] = subscriptionId;
    	
    	Cursor c = context.getContentResolver().query(PurchasedColumns.getCONTENT_URI(authority), projection, selection, selectionArgs, null);
    	try {
    		if (c.getCount() == 0){
    			return false;
    		} else {
    			ApplicoLogger.d(LOG_TAG, "row count:"+ c.getCount());
    			return true;
    		}
	    }
	    finally {
		     c.close();
	    }    	
    }
    
    /**
     * Reads the AssetIds column of the subscription rows whose AppleProductId equals mId and
     * splits it on commas. Each resulting id is passed to AssetHelper.updateAssetPublished.
     */
    public static void updatePurchased(Context context, String authority, String mId){
    	String assetIdString = "";
    	ArrayList<String> assetIdsList = null;
    	assetIdsList = new ArrayList<String>();
    	
    	String subselection = "AppleProductId =?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = mId;
		
		Cursor subcursor = context.getContentResolver().query(SubscriptionColumns.getCONTENT_URI(authority), 
				null, subselection, selectionArgs, null);
		
		// When several rows match, each pass replaces assetIdsList, so only the last row's ids are
		// used. With no match the list stays empty and no asset is touched.
		while (subcursor.moveToNext()) {
			 assetIdString = subcursor.getString(subcursor.getColumnIndex("AssetIds"));
			 assetIdsList = Util.stringToArrayList(assetIdString, ",");	
		}
		
		for (String assetId : assetIdsList) {
			AssetHelper.updateAssetPublished(context, authority, assetId);
		}

    }
    
    /**
     * Writes the price to every subscription row with the given AppleProductId. It returns true
     * only if at least one row changed.
     */
    public static boolean updatePrice(Context context, String authority, String subscriptionId, String price){
    	ContentValues values = new ContentValues();
    	values.put("Price", price);
    	int count = context.getContentResolver().update(SubscriptionColumns.getCONTENT_URI(authority), values, 
    			"AppleProductId = ?", new String[]{subscriptionId});
		if (count > 0){
			return true;
		} else {
			return false;
		}
    }

    /**
     * Returns null when no subscription row has this product id, otherwise the Price of the first
     * matching row.
     */
    public static String getPrice(Context context, String authority, String subscriptionId){
    	String[] projection = {"Price"};
    	String selection = "AppleProductId = ?";
    	String[] selectionArgs = new String[1];
    	selectionArgs[0] = subscriptionId;
    	String price = null;
    	Cursor c = context.getContentResolver().query(SubscriptionColumns.getCONTENT_URI(authority), projection, selection, selectionArgs, null);
    	try {
    		if (c.getCount() == 0){
    			return price;
    		} else {
    			// A fresh cursor sits before the first row, so one moveToNext is needed before
    			// reading; the count check above ensures that row exists.
    			c.moveToNext();
    			price = c.getString(c.getColumnIndex("Price"));
    			return price;
    		}
	    }
	    finally {
		     c.close();
	    }    	
    }
}
