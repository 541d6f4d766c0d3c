/*
 * Queries the store's remote component for the products of a group and maps the reply into Product
 * objects. getProductGroupProducts sends the caller's method name and id as request parameters
 * through ApplicoWebServiceUtil.getWebServiceCall, reads the body into a string and passes it to
 * convertJSONToProductList. The reply must be an object whose "data" array holds one object per
 * product, with upper-case keys. Unlike the promotion parsers, every field is read with a strict
 * getter, so one missing or mistyped field fails the whole call.
 */
package com.lib.wiltoncore.api;

import com.obvavik.utils.ApplicoLogger;
import com.obvavik.utils.ApplicoWebServiceUtil;
import com.lib.wiltoncore.domain.Product;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductGroupProductsApi {
	private static final String LOG_TAG = ProductGroupProductsApi.class.getSimpleName();
	
	/**
	 * The Id argument is sent under the lower-case "id" parameter, and both arguments go into the
	 * map unchanged.
	 */
	public static List<Product> getProductGroupProducts(String method, String Id) throws IOException,Exception{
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
		return convertJSONToProductList(json_res);
    }
	
	/**
	 * The JSONException is printed and then rethrown, so callers never receive a partial list.
	 * Either every entry parses or the call throws.
	 */
	private static List<Product> convertJSONToProductList(String json_str) throws JSONException{
		//JSON Parsing 
		Product product = null;
		List<Product> ProductList = new ArrayList<Product>();
		try {
			JSONObject jobject = new JSONObject(json_str);
			JSONArray jsonarray = jobject.getJSONArray("data");
			for(int index=0;index<jsonarray.length();index++){
			    product = new Product();
			    JSONObject object = jsonarray.getJSONObject(index);
			    product.setStatus(object.getString("PURCHASESTATUS"));
			    // The single "PRICE" value sets both the maximum and the minimum, so a product
			    // from this reply always has a price range of zero width.
			    product.setMaxPrice(object.getDouble("PRICE"));
			    product.setMinPrice(object.getDouble("PRICE"));
			    product.setHtmlDescription(object.getString("CONTENT"));
			    product.setMainImageUri(object.getString("IMAGE_A"));
			    product.setThumbImageUri(object.getString("IMAGE_B"));
			    product.setSku(object.getString("SKU"));
			    product.setItemRatingCount(object.getInt("RATINGCOUNT"));
			    product.setId(object.getString("ID"));
			    product.setItemratingAvg(object.getDouble("RATINGAVG"));
			    product.setTitle(object.getString("TITLE"));	
		        ProductList.add(product);							 
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		return ProductList;
	}
}
