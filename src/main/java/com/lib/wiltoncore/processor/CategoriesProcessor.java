/*
 * Applies a server change set of categories to the content provider and records the result in
 * shared preferences. Each "changedata" object is updated when its "ID" exists and inserted
 * otherwise, each non-empty "dropdata" id is deleted, and then a fetched flag is committed.
 * Finally the provider's category count is compared with the server's "activecount". On a match
 * the current time is stored as the last-updated date; otherwise a fixed string is stored.
 * parseArray does nothing.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.CategoryHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesProcessor implements Processor {
	private static final String LOG_TAG = CategoriesProcessor.class.getSimpleName();
	
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	private SharedPreferences mPrefs; 
	
	public CategoriesProcessor(Context context)
	{
		mcontext = context;
		authority = mcontext.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	}
	
	@Override
	public void parseObject(JSONObject object) {

		// optInt gives 0 when the key is missing, and this count is only logged.
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG,"Change Count Asset Catgories: "+changecount);

		JSONArray changeCategories = object.optJSONArray("changedata");
		if(changeCategories!=null)
		{
			for(int i=0;i<changeCategories.length();i++)
			{
				JSONObject category = changeCategories.optJSONObject(i);
				if(category!=null)
				{
					String categoryId = category.optString("ID");
					
					ApplicoLogger.i(LOG_TAG, "Categories Processor : Category Id" +categoryId);
					
					if(CategoryHelper.categoryExists(mcontext, authority, categoryId))
					{
						CategoryHelper.updateCategory(mcontext, authority, categoryId, category);
					}
					else
					{
						CategoryHelper.insertCategory(mcontext, authority, category);
					}
					
				}
			}	
        }

		Integer dropcount = object.optInt("dropcount");
		ApplicoLogger.d(LOG_TAG,"Drop Count: "+dropcount);

		JSONArray dropCategories = object.optJSONArray("dropdata");
		if(dropCategories!=null)
		{
			for(int i=0;i<dropCategories.length();i++)
			{
				String dropId = dropCategories.optString(i);
				// Blank ids are skipped so that no delete runs for an empty or missing slot.
				if(!(dropId.equalsIgnoreCase("")))
				{
				    ApplicoLogger.d(LOG_TAG,"dropping id:"+dropId);
                    CategoryHelper.deleteCategory(mcontext, authority, dropId);
				}
			}
		}

		Integer activecount = object.optInt("activecount");
		ApplicoLogger.d(LOG_TAG,"Active Count: "+activecount);
		
		ApplicoLogger.d(LOG_TAG,"END CATEGORIES");
		
		// This is committed before the count check, so the flag is true even when the date falls
		// back to the fixed value.
		SharedPreferences.Editor edit = mPrefs.edit(); 	
		edit.putBoolean("PREFERENCE_CATEGORIES", true);
		edit.commit();
		
		Integer mCount = CategoryHelper.getCategoryCount(mcontext, authority);
		// activecount is a boxed Integer, so equals compares values: a server count of 40 matches
		// a provider count of 40 but not 39. The upserts and drops above run first, so the
		// provider count already reflects this change set.
		if(activecount.equals(mCount))
		{
			ApplicoLogger.d(LOG_TAG,"Categories Service Count is equal to Active Count ");
			// Locale.US keeps day and month names in English regardless of the device locale,
			// matching the textual form of the fixed fallback string.
			SimpleDateFormat postFormater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
			Date newDate = new Date();
			String updateDateStr = postFormater.format(newDate);
			SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
			lastUpdateEdit.putString("PREFERENCES_CATEGORIES_LAST_UPDATED_DATE", updateDateStr);
			lastUpdateEdit.commit();
		}
		// counts differ: store a fixed old date
		else
		{
			SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
			lastUpdateEdit.putString("PREFERENCES_CATEGORIES_LAST_UPDATED_DATE", "Mon, 18 Jul 2013 11:00:00 -0400");
			lastUpdateEdit.commit();
		}

	}
	

	@Override
	public void parseArray(JSONArray objectarray) {
		
	
	}

}
