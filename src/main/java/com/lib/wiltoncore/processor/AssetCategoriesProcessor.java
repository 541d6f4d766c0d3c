/*
 * Applies one sync response of asset categories to the local content provider and then records the
 * result in private shared preferences. parseObject goes through the "changedata" entries and
 * gives each id and its list of mapping strings to AssetCategoryHelper. It then deletes every
 * non-empty id listed in "dropdata". Finally it sets a fetched flag, compares the server's
 * "activecount" with the row count the helper reports, and stores either the current formatted
 * time or a fixed fallback string as the last-updated value. parseArray does nothing, so callers
 * must pass the whole response object.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.AssetCategoryHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetCategoriesProcessor implements Processor {
	private static final String LOG_TAG = AssetCategoriesProcessor.class
			.getSimpleName();

	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	/**
	 * Preference file shared by every processor here; each processor writes its own keys into it.
	 */
	private SharedPreferences mPrefs;

	/**
	 * The authority is read from resources once, so every helper call in this instance targets the
	 * same provider.
	 */
	public AssetCategoriesProcessor(Context context) {
		mcontext = context;
		authority = mcontext
				.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences(
				"poc.applicowilton.solnefen", Context.MODE_PRIVATE);

	}

	@Override
	public void parseObject(JSONObject object) {

		// GET THE CHANGE COUNT
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG, "Change Count: " + changecount);

		JSONArray categories = object.optJSONArray("changedata");
		// optJSONArray gives null for a missing or non-array value, so an absent "changedata"
		// skips straight to the drop phase.
		if (categories != null) {
			
			for (int index = 0; index < categories.length(); index++) {
				JSONObject assetcategory = categories.optJSONObject(index);
				if (assetcategory != null) {

					// optString gives "" for a missing key, so an entry without ASSETID is still
					// passed on with an empty id.
					String assetCategoryId = assetcategory.optString("ASSETID");
					ApplicoLogger
							.i(LOG_TAG,
									"Asset Category Processor : assetCategoryId: "
											+ assetCategoryId);

					JSONArray Mappings = assetcategory.optJSONArray("MAPPINGS");
					ArrayList<String> assetMappings = new ArrayList<String>();
					// An entry with no MAPPINGS array is not written at all, while an empty array
					// still writes the id with an empty list.
					if (Mappings != null) {
						for (int inindex = 0; inindex < Mappings.length(); inindex++) {
							// optString turns non-string elements into text, so a numeric element
							// 42 is stored as "42".
							String mappingIds = Mappings.optString(inindex);
							assetMappings.add(mappingIds);
						}
						
						if (AssetCategoryHelper.categoryExists(mcontext, authority, assetCategoryId)) {
							AssetCategoryHelper.insertAssetCategory(mcontext,
									authority, assetCategoryId, assetMappings);
						} 
						else {
							AssetCategoryHelper.insertAssetCategory(mcontext,
									authority, assetCategoryId, assetMappings);
						}
					}
				}
			}
		}
		
		
		// GET THE COUNT OF THE RECORDS FOR DROPPING
				Integer dropcount = object.optInt("dropcount");
				ApplicoLogger.d(LOG_TAG, "Drop Count: "
						+ dropcount);

				// Drops run after changes, so an id present in both arrays ends up deleted.
				JSONArray dropAssetCategories = object.optJSONArray("dropdata");
				if (dropAssetCategories != null) {
					for (int index = 0; index < dropAssetCategories.length(); index++) {
						String dropId = dropAssetCategories.optString(index);
						// Elements past the end or missing come back as "" and are skipped rather
						// than sent to the delete call.
						if (!dropId.equalsIgnoreCase("")) {
							ApplicoLogger.d(LOG_TAG, "dropping id:" + dropId);
							AssetCategoryHelper.deleteAssetCategory(mcontext, authority,
									dropId);
						}
					}
				}
				
				// GET THE COUNT OF THE ACTIVE RECORDS
						int activecount = object.optInt("activecount");
						ApplicoLogger.d(LOG_TAG, "Active Count: " + activecount);

						ApplicoLogger.d(LOG_TAG, "END ASSET CATEGORIES");

						// The fetched flag is set whether or not the counts later match; commit
						// writes synchronously.
						SharedPreferences.Editor edit = mPrefs.edit();
						edit.putBoolean(
								"PREFERENCE_GET_ASSET_CATEGORIES", true);
						edit.commit();
						
						// Counted after inserts and drops, so the number reflects this whole
						// response.
						int mCount = AssetCategoryHelper.getAssetCategoryCount(mcontext, authority);
						ApplicoLogger.d(LOG_TAG, "Asset Categories Active Count "+ activecount);
						ApplicoLogger.d(LOG_TAG, "Asset Categories mCount "+ mCount);
						
						//GET THE CURRENT DATE AND UPDATE IT TO PREFERENCES
						SimpleDateFormat postFormater = new SimpleDateFormat(
								"EEE, dd MMM yyyy HH:mm:ss Z",
								Locale.US);
						String updateDateStr = postFormater.format(new Date());
						ApplicoLogger.d(LOG_TAG, "Asset Categories updateDateStr "+updateDateStr);

						// Comparing the string forms is the same as comparing the ints: 12 and 12
						// store the current time, 12 and 11 store the fixed string. A missing
						// "activecount" reads as 0 and matches only an empty table.
						if(String.valueOf(activecount).equals(String.valueOf(mCount))){

							SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
							lastUpdateEdit.putString("PREFERENCES_ASSET_CATEGORIES_LAST_UPDATED_DATE",
									updateDateStr);
							lastUpdateEdit.commit();
							ApplicoLogger.d(LOG_TAG, "Asset Categories Service Count is equal to Active Count ");
						}else{
							// Overwrites any earlier stored time with the fixed string, so the
							// last-updated value does not advance when the counts differ.
							SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
							lastUpdateEdit.putString("PREFERENCES_ASSET_CATEGORIES_LAST_UPDATED_DATE",
									"Mon, 18 Jul 2013 11:00:00 -0400");
							lastUpdateEdit.commit();
						}
					
					// Reads back the value just committed; the default string is used only if the
					// key is absent.
					ApplicoLogger.d(
							LOG_TAG,
							"Asset Categories After Update Date " +
							mPrefs.getString(
									"PREFERENCES_ASSET_CATEGORIES_LAST_UPDATED_DATE",
									"Mon, 19 Jul 2013 11:00:00 -0400"));
	}

	@Override
	public void parseArray(JSONArray objectarray) {
	}
}
