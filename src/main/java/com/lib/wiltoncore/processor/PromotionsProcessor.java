/*
 * Turns a JSON array of promotion slots into content provider rows, one insert per element,
 * flattening its "link" and "slides" objects into a single set of column values. parseObject does
 * nothing.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.PromotionColumns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionsProcessor implements Processor {

	private static final String LOG_TAG = PromotionsProcessor.class.getSimpleName();
	
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	
	public PromotionsProcessor(Context context)
	{
		mcontext = context;
		authority = mcontext.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
	}
	
	@Override
	public void parseObject(JSONObject object) {
	}

	@Override
	public void parseArray(JSONArray objectarray) {
		if(objectarray!=null)
		{
			// The try wraps the whole loop, so a JSONException from one element stops processing
			// of the rest, while rows inserted before it remain.
			try{
			for(int i=0;i<objectarray.length();i++)
			{
				JSONObject object = objectarray.getJSONObject(i);
				if(object!=null)
				{
					ContentValues cv = new ContentValues();
					// optInt stores 0 when "slotid" is absent.
					cv.put("slotId", object.optInt("slotid"));
					// getJSONObject throws when "link" or "slides" is missing or not an object,
					// unlike the opt calls, which default to empty strings.
					JSONObject linkobj = object.getJSONObject("link");
					cv.put("view", linkobj.optString("view"));
					cv.put("celebration", linkobj.optString("celebration"));
					cv.put("category", linkobj.optString("category"));
					cv.put("theme", linkobj.optString("theme"));
					JSONObject slidesobj = object.getJSONObject("slides");
					cv.put("himage", slidesobj.optString("himage"));
					cv.put("vimage", slidesobj.optString("vimage"));
					
					cr.insert(PromotionColumns.getCONTENT_URI(authority), cv);
					
				}
			}
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

}
