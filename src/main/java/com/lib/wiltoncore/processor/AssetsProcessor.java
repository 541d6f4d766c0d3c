/*
 * Applies a server change set of assets to the content provider. Each "changedata" object is
 * updated in place when its "ID" already exists and inserted otherwise, and each non-empty
 * "dropdata" id is deleted. A fetched flag is then committed to the shared preferences file.
 * Counts are only logged, and parseArray does nothing.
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

public class AssetsProcessor implements Processor {
	
	private static final String LOG_TAG = AssetsProcessor.class.getSimpleName();
	
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	private SharedPreferences mPrefs; 
	
	public AssetsProcessor(Context context)
	{
		mcontext = context;
		authority = mcontext.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	}
	
	@Override
	public void parseObject(JSONObject object) {
		
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG,"Change Count: "+changecount);

		JSONArray assets = object.optJSONArray("changedata");
		if(assets!=null)
		{
			for(int i=0;i<assets.length();i++)
			{
				JSONObject asset = assets.optJSONObject(i);
				if(asset!=null)
				{
					String id = asset.optString("ID");
					// An entry without "ID" gives an empty string, which is still looked up, and
					// the answer from assetExists alone decides update versus insert.
					if(AssetHelper.assetExists(mcontext, authority, id))
					{
						AssetHelper.updateAsset(mcontext, authority, id, asset);
					}
					else
					{
						AssetHelper.insertAsset(mcontext, authority, asset);
					}
				}
			}	
        }

		Integer dropcount = object.optInt("dropcount");
		ApplicoLogger.d(LOG_TAG,"Drop Count: "+dropcount);

		JSONArray dropAssets = object.optJSONArray("dropdata");
		if(dropAssets!=null)
		{
			
			for(int i=0;i<dropAssets.length();i++)
			{
				String dropId = dropAssets.optString(i);
				// Blank ids are skipped so that no delete is sent for an empty or missing slot.
				if(!(dropId.equalsIgnoreCase("")))
				{
                    ApplicoLogger.d(LOG_TAG,"dropping id:"+dropId);
				    AssetHelper.deleteAsset(mcontext, authority, dropId);
				}
			}
		}
		
		Integer activecount = object.optInt("activecount");
		ApplicoLogger.d(LOG_TAG,"Active Count: "+activecount);
		
		ApplicoLogger.d(LOG_TAG,"END ASSET SERVICE");
		
		// Unlike the theme, category and celebration processors, this one writes no last-updated
		// date; only this flag marks a completed pass.
		SharedPreferences.Editor edit = mPrefs.edit(); 	
		edit.putBoolean("PREFERENCE_GET_ASSETS", true);
		edit.commit();

	}

	@Override
	public void parseArray(JSONArray objectarray) {
	}

}
