/*
 * Applies a server change set of celebrations to the content provider, then records sync state in
 * shared preferences. Each "changedata" object goes to updateCelebration when its "ID" is already
 * stored and to insertCelebration otherwise, and each non-empty "dropdata" id is deleted.
 * Afterwards a fetched flag is committed. The last-updated date is then set to the current time
 * only when the provider's celebration count equals the server's "activecount"; otherwise a fixed
 * string is stored. parseArray does nothing.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.CelebrationHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CelebrationsProcessor implements Processor {

	private static final String LOG_TAG = CelebrationsProcessor.class.getSimpleName();
	
	private Context mcontext;
	private ContentResolver cr;
	private String authority;
	private SharedPreferences mPrefs; 
	
	public CelebrationsProcessor(Context context)
	{
		mcontext = context;
		authority = mcontext.getString(R.string.content_provider_authority);
		cr = context.getContentResolver();
		mPrefs = mcontext.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	}
	
	@Override
	public void parseObject(JSONObject object) {

		// optInt defaults to 0 for a missing key; the value is only logged, and the loop uses the
		// array length instead.
		Integer changecount = object.optInt("changecount");
		ApplicoLogger.d(LOG_TAG,"Change Count: "+changecount);

		JSONArray changeCelebrations = object.optJSONArray("changedata");
		if(changeCelebrations!=null)
		{
			for(int i=0;i<changeCelebrations.length();i++)
			{
				JSONObject celebration = changeCelebrations.optJSONObject(i);
				if(celebration!=null)
				{
					String celebrationId = celebration.optString("ID");
					
					ApplicoLogger.i(LOG_TAG, "Celebration Processor : Celebration Id" +celebrationId);
					
					// The existence check uses the id read from the entry itself, so the update
					// targets the row with that same id.
					if(CelebrationHelper.celebrationExists(mcontext, authority, celebrationId))
					{
						CelebrationHelper.updateCelebration(mcontext, authority, celebrationId, celebration);
					}
					else
					{
						CelebrationHelper.insertCelebration(mcontext, authority, celebration);
					}
					
				}
			}	
        }
		
		Integer dropcount = object.optInt("dropcount");
		ApplicoLogger.d(LOG_TAG,"Drop Count: "+dropcount);

		JSONArray dropCelebrations = object.optJSONArray("dropdata");
		if(dropCelebrations!=null)
		{
			
			for(int i=0;i<dropCelebrations.length();i++)
			{
				
				String dropId = dropCelebrations.optString(i);
				// Empty ids are skipped, so a missing array slot never reaches deleteCelebration.
				if(!(dropId.equalsIgnoreCase("")))
				{
				    ApplicoLogger.d(LOG_TAG,"dropping id:"+dropId);
                    CelebrationHelper.deleteCelebration(mcontext, authority, dropId);
				}
			}
		}

		Integer activecount = object.optInt("activecount");
		ApplicoLogger.d(LOG_TAG,"Active Count: "+activecount);
		
		ApplicoLogger.d(LOG_TAG,"END CELEBRATIONS");
		
		// The flag is written regardless of the count comparison below.
		SharedPreferences.Editor edit = mPrefs.edit(); 	
		edit.putBoolean("PREFERENCE_CELEBRATIONS", true);
		edit.commit();
		
		Integer mCount = CelebrationHelper.getCelebrationCount(mcontext, authority);
		// The check runs after inserts and deletes, so the provider count includes this batch. For
		// example, "activecount" 25 against 25 stored rows records the current time, while 24
		// stored rows take the else branch.
		if(activecount.equals(mCount))
		{
			ApplicoLogger.d(LOG_TAG,"Celebrations Service Count is equal to Active Count ");
			// A fixed English locale keeps the stored text in the same day, date, time and
			// zone-offset layout as the fallback string.
			SimpleDateFormat postFormater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
			Date newDate = new Date();
			String updateDateStr = postFormater.format(newDate);
			SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
			lastUpdateEdit.putString("PREFERENCES_CELEBRATIONS_LAST_UPDATED_DATE", updateDateStr);
			lastUpdateEdit.commit();
		}
		// counts differ: store a fixed old date
		else
		{
			SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
			lastUpdateEdit.putString("PREFERENCES_CELEBRATIONS_LAST_UPDATED_DATE", "Mon, 18 Jul 2013 11:00:00 -0400");
			lastUpdateEdit.commit();
		}
		
	
	}

	@Override
	public void parseArray(JSONArray objectarray) {
		}
}
