/*
 * Applies rating values from a sync response to assets already in the content provider.
 * parseObject reads the "data" array, not "changedata", and passes each entry to
 * AssetHelper.updateAssetRatings when an asset with its "ID" exists. Entries for unknown ids are
 * ignored, since nothing is inserted or dropped. A fetched flag is then committed to the shared
 * preference file. parseArray ignores its input.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.AssetHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetRatingsProcessor implements Processor {
	private static final String LOG_TAG = AssetRatingsProcessor.class
			.getSimpleName();
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	private SharedPreferences mPrefs;

	public AssetRatingsProcessor(Context context) {
		mcontext = context;
		authority = mcontext
				.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences(
				"poc.applicowilton.solnefen", Context.MODE_PRIVATE);

	}

	@Override
	public void parseArray(JSONArray objectarray) {
	}

	@Override
	public void parseObject(JSONObject object) {
		// GET THE CHANGE COUNT
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG, "Change Count: " + changecount);

		// A missing or non-array "data" gives null, so no ratings change but the flag below is
		// still set.
		JSONArray assetRatings = object.optJSONArray("data");
		if (assetRatings != null) {

			for (int index = 0; index < assetRatings.length(); index++) {
				JSONObject assetRating = assetRatings.optJSONObject(index);
				if (assetRating != null) {
					String assetId = assetRating.optString("ID");
					ApplicoLogger.i(LOG_TAG, "Asset Ratings Processor : assetId: "
							+ assetId);

					// Ratings go only onto existing assets; an id not yet stored is skipped, not
					// created.
					if (AssetHelper.assetExists(mcontext, authority,
							assetId)) {
						AssetHelper.updateAssetRatings(mcontext, authority,
								assetId, assetRating);
					}
				}
			}
		}
		ApplicoLogger.d(LOG_TAG, "END ASSET RATING SERVICE");

		// Set however many entries, including none, were applied.
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putBoolean("PREFERENCE_GET_ASSET_RATINGS", true);
		edit.commit();

	}

}
