/*
 * Syncs store product records into the content provider through AssetStoreHelper. parseObject
 * updates each "changedata" object whose "ID" already exists and inserts it otherwise. It then
 * deletes each non-empty id in "dropdata" and commits a fetched flag to the shared preference
 * file. The counts in the response are only logged, and parseArray ignores its input.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.AssetStoreHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetStoreProcessor implements Processor {
	private static final String LOG_TAG = AssetStoreProcessor.class.getSimpleName();
	
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	private SharedPreferences mPrefs;
	
	public AssetStoreProcessor(Context context){
		mcontext = context;
		authority = mcontext
				.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences("poc.applicowilton.solnefen",
				Context.MODE_PRIVATE);
	}
	
	@Override
	public void parseObject(JSONObject object) {
		// GET THE CHANGE COUNT
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG, "Change Count: "
				+ changecount);

		// Null when missing or not an array, in which case the loop is skipped and the drop phase
		// still runs.
		JSONArray products = object.optJSONArray("changedata");

		if (products != null) {
			for (int index = 0; index < products.length(); index++) {
				JSONObject product = products.optJSONObject(index);
				if (product != null) {

					// GET THE ID
					String storeId = product.optString("ID");

					// Updates pass the id and the whole object; inserts pass only the object, so
					// the helper reads the id from it.
					if (AssetStoreHelper.productExists(mcontext,
							authority, storeId)) {
						AssetStoreHelper.updateProduct(mcontext,
								authority, storeId, product);
					} else {
						AssetStoreHelper.insertProduct(mcontext,
								authority, product);
                    }

				}
			}
		}

		// GET THE COUNT OF THE RECORDS FOR DROPPING
		Integer dropcount = object.optInt("dropcount");
		ApplicoLogger.d(LOG_TAG, "Drop Count: "
				+ dropcount);

		// Runs after the upserts, so a product listed in both arrays ends up deleted; out-of-range
		// or missing elements read as "" and are skipped.
		JSONArray dropStoreItems = object.optJSONArray("dropdata");
		if (dropStoreItems != null) {
			for (int index = 0; index < dropStoreItems.length(); index++) {
				String dropId = dropStoreItems.optString(index);
				if (!dropId.equalsIgnoreCase("")) {
					ApplicoLogger.d(LOG_TAG, "dropping id:" + dropId);
					AssetStoreHelper.deleteProduct(mcontext,
								authority, dropId);
				}
			}
		}
		// GET THE COUNT OF THE ACTIVE RECORDS
		Integer activecount = object.optInt("activecount");
		ApplicoLogger.d(LOG_TAG, "Active Count: " + activecount);

		ApplicoLogger.d(LOG_TAG, "END ASSET STORE");

		// Committed regardless of how many products changed or whether the counts agree.
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("PREFERENCE_GET_ASSET_STORE_ITEMS", true);
		edit.commit();
	}

	@Override
	public void parseArray(JSONArray objectarray) {
	}

}
