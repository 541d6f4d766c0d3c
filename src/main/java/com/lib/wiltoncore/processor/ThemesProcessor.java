/*
 * Applies a themes sync response to the local store through ThemesHelper. Entries in "changedata"
 * are updated if their ID already exists and inserted otherwise, and then IDs in "dropdata" are
 * deleted. Afterwards it marks themes as processed in private preferences and compares the
 * server's "activecount" with the local theme count. Only when they agree does the stored
 * last-updated timestamp move to the current time; otherwise it is set to a fixed date string.
 */
package com.lib.wiltoncore.processor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.helper.ThemesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemesProcessor implements Processor {
    private static final String LOG_TAG = ThemesProcessor.class.getSimpleName();
    private Context mcontext;
    private String authority;
    private ContentResolver cr;
    private SharedPreferences mPrefs;


    public ThemesProcessor(Context c) {
        mcontext = c;
        authority = mcontext.getString(R.string.content_provider_authority);
        cr = c.getContentResolver();
        mPrefs = c.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
    }

    @Override
    public void parseObject(JSONObject object) {

        Integer changecount = object.optInt("changecount");
        ApplicoLogger.d(LOG_TAG, "Change Count: " + changecount);
        //loop through changed themes
        JSONArray changeThemes = object.optJSONArray("changedata");
        if (changeThemes != null) {
            for (int i = 0; i < changeThemes.length(); i++) {
                JSONObject theme = changeThemes.optJSONObject(i);
                if (theme != null) {
                    String themeId = theme.optString("ID");
                    ApplicoLogger.i(LOG_TAG, "Themes Processor : Theme Id" + themeId);

                    // Upsert by ID: the helper's existence check picks the update path for known
                    // IDs and the insert path for new ones.
                    if (ThemesHelper.themeExists(mcontext, authority, themeId)) {
                        ThemesHelper.updateTheme(mcontext, authority, themeId, theme);
                    } else {
                        ThemesHelper.insertTheme(mcontext, authority, theme);
                    }
                }
            }
        }
        Integer dropcount = object.optInt("dropcount");
        ApplicoLogger.d(LOG_TAG, "Drop Count: " + dropcount);
        //loop through dropped themes
        JSONArray dropThemes = object.optJSONArray("dropdata");
        if (dropThemes != null) {
            for (int i = 0; i < dropThemes.length(); i++) {
                String dropId = dropThemes.optString(i);
                // Blank entries in dropdata are skipped, so no delete is issued with an empty ID.
                if (!dropId.equalsIgnoreCase("")) {
                    ApplicoLogger.d(LOG_TAG, "dropping id:" + dropId);
                    ThemesHelper.deleteTheme(mcontext, authority, dropId);
                }
            }
        }


        Integer activecount = object.optInt("activecount");
        ApplicoLogger.d(LOG_TAG, "Active Count: " + activecount);

        ApplicoLogger.d(LOG_TAG, "END THEMES");
        //Mark themes as processed in preferences
        SharedPreferences.Editor edit = mPrefs.edit();
        // The processed flag is set whether or not the counts below match.
        edit.putBoolean("PREFERENCE_THEMES", true);
        edit.commit();

        Integer mCount = ThemesHelper.getThemeCount(mcontext,authority);

        // equals compares the Integer values; with ==, two boxed counts above 127 would compare as
        // different objects. A missing activecount reads as 0, so it matches only an empty local
        // table.
        if (activecount.equals(mCount)) {
            ApplicoLogger.d(LOG_TAG, "Themes Service Count is equal to Active Count ");

            SimpleDateFormat postFormater = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss Z",Locale.US);

            String updateDateStr = postFormater.format(new Date());
            SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
            lastUpdateEdit.putString("PREFERENCES_THEMES_LAST_UPDATED_DATE", updateDateStr);
            lastUpdateEdit.commit();
        } else {
            // On a mismatch the last-updated value is overwritten with a fixed string rather than
            // left as it was.
            SharedPreferences.Editor lastUpdateEdit = mPrefs.edit();
            lastUpdateEdit.putString("PREFERENCES_THEMES_LAST_UPDATED_DATE", "Mon, 18 Jul 2013 11:00:00 -0400");
            lastUpdateEdit.commit();
        }

    }

    @Override
    public void parseArray(JSONArray objectarray) {

    }

}
