/*
 * Applies a server change set of asset-to-theme mappings to the content provider and records the
 * outcome in shared preferences. parseObject inserts each "changedata" theme id with the ids from
 * its "MAPPINGS" array and deletes each non-empty id in "dropdata". It then commits a fetched
 * flag, and stores a last-updated timestamp whose value depends on whether the provider's stored
 * count matches the server's "activecount". The preferences file name is the same one the other
 * processors in this package open, so these keys sit beside theirs.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.AssetThemeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetThemesProcessor implements Processor {
	
	private static final String LOG_TAG = AssetThemesProcessor.class.getSimpleName();
	
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	private SharedPreferences mPrefs; 
	
	/**
	 * Resolves the provider authority from a string resource once, so every helper call in
	 * parseObject targets the same provider.
	 */
	public AssetThemesProcessor(Context context)
	{
		mcontext = context;
		authority = mcontext.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	}
	
	@Override
	public void parseObject(JSONObject object) {

		// optInt yields 0 when the key is absent; the change count is only logged, and the loop
		// relies on the array's own length.
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG,"Change Count: "+changecount);

		JSONArray assetthemes = object.optJSONArray("changedata");
		if(assetthemes!=null)
		{
			for(int i=0;i<assetthemes.length();i++)
			{
				JSONObject assettheme = assetthemes.optJSONObject(i);
				if(assettheme!=null)
				{
					String assetThemeId = assettheme.optString("ASSETID");
					
					ApplicoLogger.i(LOG_TAG, "Asset Theme Processor : assetThemeId: " +assetThemeId);
					
					
					JSONArray Mappings = assettheme.optJSONArray("MAPPINGS");
					ArrayList<String> assetMappings = new ArrayList<String>();
					// An entry without a "MAPPINGS" array is skipped entirely, so no insert
					// happens for that theme id.
					if(Mappings !=null)
					{
						
							for(int inindex=0;inindex<Mappings.length();inindex++)
							{
								String mappingIds = Mappings.optString(inindex);
								assetMappings.add(mappingIds);
							}
							
							
							if(AssetThemeHelper.themeExists(mcontext, authority, assetThemeId))
							{
								AssetThemeHelper.insertAssetTheme(mcontext, authority, assetThemeId, assetMappings);
							}
							else
							{
								AssetThemeHelper.insertAssetTheme(mcontext, authority, assetThemeId, assetMappings);
							}
							
					}
					
				}
			}	
        }
		
		Integer dropcount = object.optInt("dropcount");
		ApplicoLogger.d(LOG_TAG,"Drop Count: "+dropcount);

		JSONArray dropAssetTheme = object.optJSONArray("dropdata");
		if(dropAssetTheme!=null)
		{
			
			for(int i=0;i<dropAssetTheme.length();i++)
			{
				String dropId = dropAssetTheme.optString(i);
				// optString returns an empty string for a missing slot, so blanks are filtered out
				// here before any delete is issued.
				if(!(dropId.equalsIgnoreCase("")))
				{
				    ApplicoLogger.d(LOG_TAG,"dropping id:"+dropId);
				    AssetThemeHelper.deleteAssetTheme(mcontext, authority, dropId);
				}
			}
		}

		Integer activecount = object.optInt("activecount");
		ApplicoLogger.d(LOG_TAG,"Active Count: "+activecount);
		
		ApplicoLogger.d(LOG_TAG,"END ASSETS THEMES");

		// The flag is committed before the count check, so it is set even when the timestamp below
		// falls back to the fixed value.
		SharedPreferences.Editor edit = mPrefs.edit(); 	
		edit.putBoolean("PREFERENCE_GET_ASSET_THEMES", true);
		edit.commit();
		
		Integer mCount = AssetThemeHelper.getAssetThemeCount(mcontext, authority);
		
		ApplicoLogger.d(LOG_TAG,"Asset Themes Active Count "+activecount);
		ApplicoLogger.d(LOG_TAG,"Asset Themes mCount "+mCount);
		
		// Both sides are turned into strings before comparing. For example, activecount 12 and a
		// provider count of 12 both become "12" and match, while a null count becomes "null" and
		// never matches a number.
		if(String.valueOf(activecount).equals(String.valueOf(mCount)))
		{
			ApplicoLogger.d(LOG_TAG,"Asset Theme Service Count is equal to Active Count ");
			// The pattern gives day name, day, month name, year, 24-hour time and a numeric zone
			// offset, and Locale.US keeps the names in English whatever the device language.
			SimpleDateFormat postFormater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
			Date newDate = new Date();
			String updateDateStr = postFormater.format(newDate);
			SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
			lastUpdateEdit.putString("PREFERENCES_ASSET_THEMES_LAST_UPDATED_DATE", updateDateStr);
			lastUpdateEdit.commit();
		}
		// counts differ: store a fixed old date
		else
		{
			SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
			lastUpdateEdit.putString("PREFERENCES_ASSET_THEMES_LAST_UPDATED_DATE", "Mon, 18 Jul 2013 11:00:00 -0400");
			lastUpdateEdit.commit();
		}
		
		ApplicoLogger.d(LOG_TAG, "Asset Themes After Update Date "+ mPrefs.getString("PREFERENCES_ASSET_THEMES_LAST_UPDATED_DATE", "Mon, 19 Jul 2013 11:00:00 -0400"));

	}
	

	@Override
	public void parseArray(JSONArray objectarray) {
	}

}
