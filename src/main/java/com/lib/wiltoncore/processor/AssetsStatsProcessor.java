/*
 * Merges per-asset statistics from the server's "data" array into rows that already exist in the
 * content provider. Entries whose "ID" has no matching asset are ignored rather than inserted. The
 * "success" value is only logged.
 */
package com.lib.wiltoncore.processor;

import android.content.Context;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.AssetHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetsStatsProcessor implements Processor {

private static final String LOG_TAG = AssetsStatsProcessor.class.getSimpleName();
	
	private Context mcontext;
	private String  Id;
	private String authority;
	
	/**
	 * This is the only processor that takes an id, which the factory passes through from its own
	 * Id argument.
	 */
	public AssetsStatsProcessor(String ID, Context context)
	{
		mcontext = context;
		this.Id = ID;
		authority = mcontext.getString(R.string.content_provider_authority);
	}
	
	@Override
	public void parseObject(JSONObject object) {
		
		String success = object.optString("success");
		ApplicoLogger.d(LOG_TAG,"success: "+success);
		
		 JSONArray Data= object.optJSONArray("data");
	        ApplicoLogger.d(LOG_TAG,"Data = "+Data);
			if(Data!=null)
			{
				for(int i=0;i<Data.length();i++)
				{
					JSONObject DataObj = Data.optJSONObject(i);
					if(DataObj!=null)
					{
						String id = DataObj.optString("ID");
						if(AssetHelper.assetExists(mcontext, authority, id))
						{
							AssetHelper.updateAssetStats(mcontext, authority, id, DataObj);
						}
						
					}
				}	
	        }
		
		ApplicoLogger.d(LOG_TAG,"END ASSETS STATS");
	}

	@Override
	public void parseArray(JSONArray objectarray) {
	
	}

}
