/*
 * Applies one sync response of asset celebrations to the local content provider through
 * AssetCelebrationHelper and records the outcome in shared preferences. parseObject first writes
 * each "changedata" entry's ASSETID with its MAPPINGS strings. It then deletes each non-empty
 * "dropdata" id and sets the fetched flag. The server's "activecount" is compared with the local
 * row count to decide whether the last-updated preference gets the current time or a fixed
 * fallback string. parseArray ignores its input.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.AssetCelebrationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetCelebrationsProcessor implements Processor {
	private static final String LOG_TAG =AssetCelebrationsProcessor.class.getSimpleName();
	
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	private SharedPreferences mPrefs;

	public AssetCelebrationsProcessor(Context context) {
		mcontext = context;
		authority = mcontext.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences(
				"poc.applicowilton.solnefen", Context.MODE_PRIVATE);

	}

	@Override
	public void parseObject(JSONObject object) {

		// GET THE CHANGE COUNT
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG, "Change Count: " + changecount);

		// A missing or non-array "changedata" gives null and skips to the drop phase; non-object
		// entries are passed over.
		JSONArray celebrations = object.optJSONArray("changedata");
		if (celebrations != null) {
			for (int index = 0; index < celebrations.length(); index++) {
				JSONObject assetcelebration = celebrations.optJSONObject(index);
				if (assetcelebration != null) {

					String assetCelebrationId = assetcelebration
							.optString("ASSETID");
					ApplicoLogger.i(LOG_TAG,
							"Asset Celebration Processor : assetCelebrationId: "+ assetCelebrationId);

					JSONArray Mappings = assetcelebration
							.optJSONArray("MAPPINGS");
					// The list is built only when MAPPINGS is an array; without it the entry is
					// not written, while an empty array writes the id with no mappings.
					if (Mappings != null) {
						ArrayList<String> assetMappings = new ArrayList<String>();
						for (int inindex = 0; inindex < Mappings.length(); inindex++) {
							// Non-string elements are stored in their text form, for example 7 as
							// "7".
							String mappingIds = Mappings.optString(inindex);
							assetMappings.add(mappingIds);
						}

						if (AssetCelebrationHelper.celebrationExists(
								mcontext, authority, assetCelebrationId)) {
							AssetCelebrationHelper.insertAssetCelebration(
									mcontext, authority, assetCelebrationId,
									assetMappings);
						} else {
							AssetCelebrationHelper.insertAssetCelebration(
									mcontext, authority, assetCelebrationId,
									assetMappings);
						}
					}
				}
			}
		}
			// GET THE COUNT OF THE RECORDS FOR DROPPING
			Integer dropcount = object.optInt("dropcount");
			ApplicoLogger.d(LOG_TAG, "Drop Count: " + dropcount);

			// Processed after changes, so an id listed in both arrays is deleted in the end.
			JSONArray dropAssetCelebration = object
					.optJSONArray("dropdata");
			if (dropAssetCelebration != null) {
				for (int index = 0; index < dropAssetCelebration.length(); index++) {
					String dropId = dropAssetCelebration.optString(index);
					// Out-of-range or missing elements yield "" and are skipped.
					if (!dropId.equalsIgnoreCase("")) {
						ApplicoLogger.d(LOG_TAG, "dropping id:" + dropId);
						AssetCelebrationHelper.deleteAssetCelebration(mcontext,
								authority, dropId);
					}
				}
			}
			// GET THE COUNT OF THE ACTIVE RECORDS
			Integer activecount = object.optInt("activecount");
			ApplicoLogger.d(LOG_TAG, "Active Count: " + activecount);
			ApplicoLogger.d(LOG_TAG, "END ASSET CELEBRATIONS");

			// The flag is committed before the count check, so it is set even when the counts
			// disagree.
			SharedPreferences.Editor edit = mPrefs.edit();
			edit.putBoolean(
					"PREFERENCE_GET_ASSET_CELEBRATIONS", true);
			edit.commit();

			// Read after inserts and drops, so it counts the state this response left behind.
			Integer mCount = AssetCelebrationHelper
					.getAssetCelebrationsCount(mcontext, authority);
			ApplicoLogger.d(LOG_TAG, "Asset Themes Active Count "
					+ activecount);
			ApplicoLogger.d(LOG_TAG, "Asset Themes mCount " + mCount);

			// String comparison of the two numbers: active 5 with local 5 stores the formatted
			// current time, 5 with 4 stores the fixed string; a missing "activecount" becomes 0.
			if(String.valueOf(activecount).equals(String.valueOf(mCount))){
				ApplicoLogger.d(LOG_TAG, "Asset Celebration Service Count is equal to Active Count ");
				// GET THE CURRENT DATE AND UPDATE IT TO PREFERENCES
				SimpleDateFormat postFormater = new SimpleDateFormat(
						"EEE, dd MMM yyyy HH:mm:ss Z",
						Locale.US);
				// Pattern gives English abbreviations from Locale.US, 24-hour time and a numeric
				// zone offset such as -0400.
				String updateDateStr = postFormater.format(new Date());

				SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
				lastUpdateEdit.putString("PREFERENCES_ASSET_CELEBRATIONS_LAST_UPDATED_DATE",
						updateDateStr);
				lastUpdateEdit.commit();
			}
			else{
				SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
				lastUpdateEdit.putString("PREFERENCES_ASSET_CELEBRATIONS_LAST_UPDATED_DATE",
						"Mon, 18 Jul 2013 11:00:00 -0400");
				lastUpdateEdit.commit();
			}			
			// Logs the value just committed; the default applies only if the key is absent.
			ApplicoLogger.d(
					LOG_TAG,
					"Asset Celebrations After Update Date " +
					mPrefs.getString(
							"PREFERENCES_ASSET_CELEBRATIONS_LAST_UPDATED_DATE",
							"Mon, 19 Jul 2013 11:00:00 -0400"));
	}

	@Override
	public void parseArray(JSONArray objectarray) {
	}

}
