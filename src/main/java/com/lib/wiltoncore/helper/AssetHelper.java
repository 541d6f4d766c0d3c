/*
 * Static helpers that keep a local copy of asset records in a content-provider table, reached
 * through an authority the caller passes in. Inserts and full updates copy a fixed set of JSON
 * keys into columns, and both set bookmarked to false. The narrower updates change only status or
 * the statistics columns, matching the row by id. The read helpers open a cursor, check its count
 * or first row, and close it in a finally block.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.AssetColumns;

import java.util.Map;

import org.json.JSONObject;

public class AssetHelper {


    private static final String LOG_TAG = AssetHelper.class.getSimpleName();
    private static Map<String,String> params;

    /**
     * RANK is read with optInt, so a missing or non-numeric rank is stored as 0. Every other field
     * is stored as text, "" when absent. A new asset starts unbookmarked.
     */
    public static Uri insertAsset(Context context,String providerAuthority, JSONObject asset){

        ContentValues cv = new ContentValues();
        cv.put("subCode", asset.optString("SC"));
        cv.put("updatedAT", asset.optString("LASTUPDATE"));
        cv.put("rank", asset.optInt("RANK"));
        cv.put("teaser", asset.optString("TEASER"));
        cv.put("publishedDate", asset.optString("PUBLISHDATE"));
        cv.put("status", asset.optString("STATUS"));
        cv.put("imageId", asset.optString("IMAGEID"));
        cv.put("keywords", asset.optString("KEYWORDS"));
        cv.put("source", asset.optString("SOURCE"));
        cv.put("id", asset.optString("ID"));
        cv.put("type", asset.optString("TYPE"));
        cv.put("title", asset.optString("TITLE"));
        cv.put("uri", asset.optString("URI"));
        cv.put("bookmarked", false);

        return context.getContentResolver().insert(AssetColumns.getCONTENT_URI(providerAuthority), cv);
    }

    /**
     * Looks up one asset by id and returns the title of the first matching row, or null when
     * nothing matches. The finally block closes the cursor on both paths.
     */
    public static String assetname(Context context,String providerAuthority,String assetDetailId) {
        Cursor c = context.getContentResolver().query(AssetColumns.getCONTENT_URI(providerAuthority), null, "id = ?", new String[]{assetDetailId}, null);
        try {
            String name =null ;
            if (c.getCount() == 0) {
                return name;
            } else {
                // A new cursor sits before its first row, so it must be moved there before any
                // column can be read.
                c.moveToFirst();
                ApplicoLogger.d("asdsad","Riley is a bitch"+c.getString(c.getColumnIndex("title")));


                 return  c.getString(c.getColumnIndex("title"));

            }
        } finally {
            c.close();
        }
    }
    /**
     * Removes only the asset row with that id. Returns true when a row matched.
     */
    public static boolean deleteAsset(Context context,String providerAuthority,String assetId) {
        int rows = context.getContentResolver().delete(AssetColumns.getCONTENT_URI(providerAuthority), "id = ?", new String[]{assetId});
        return rows > 0;
    }
    /**
     * Clears the whole asset table. This returns false when the table was already empty, not only
     * on failure.
     */
    public static boolean deleteAllAsset(Context context,String providerAuthority) {
        int rows = context.getContentResolver().delete(AssetColumns.getCONTENT_URI(providerAuthority), null, null);
        return rows > 0;
    }
    /**
     * Asks for only the id column, since only whether any row matches is used.
     */
    public static boolean assetExists(Context context,String providerAuthority,String assetId) {
        Cursor c = context.getContentResolver().query(AssetColumns.getCONTENT_URI(providerAuthority), new String[]{"id"}, "id = ?", new String[]{assetId}, null);
        try {
            if (c.getCount() == 0) {
                return false;
            } else {
                return true;
            }
        } finally {
            c.close();
        }
    }
    /**
     * Rewrites the listed columns of the row with assetId but leaves id and status alone, so a
     * status set by updateAssetPublished is kept. bookmarked is set back to false on every call.
     */
    public static boolean updateAsset(Context context,String providerAuthority,String assetId, JSONObject asset) {

        ContentValues cv = new ContentValues();
        cv.put("subCode", asset.optString("SC"));
        cv.put("updatedAT", asset.optString("LASTUPDATE"));
        cv.put("rank", asset.optInt("RANK"));
        cv.put("teaser", asset.optString("TEASER"));
        cv.put("publishedDate", asset.optString("PUBLISHDATE"));
        cv.put("imageId", asset.optString("IMAGEID"));
        cv.put("keywords", asset.optString("KEYWORDS"));
        cv.put("source", asset.optString("SOURCE"));
        cv.put("type", asset.optString("TYPE"));
        cv.put("title", asset.optString("TITLE"));
        cv.put("uri", asset.optString("URI"));
        cv.put("bookmarked", false);

        int rows = context.getContentResolver().update(AssetColumns.getCONTENT_URI(providerAuthority), cv, "id = ?", new String[]{assetId});
        return rows > 0;
    }

    /**
     * Writes only the status column, with the fixed text "Purchased Subscription". All other
     * columns keep their values.
     */
    public static boolean updateAssetPublished(Context context,String providerAuthority,String assetId) {

        ContentValues cv = new ContentValues();
        cv.put("status", "Purchased Subscription");

        int rows = context.getContentResolver().update(AssetColumns.getCONTENT_URI(providerAuthority), cv, "id = ?", new String[]{assetId});
        return rows > 0;
    }

    /**
     * Updates the six review, rating, difficulty and question columns from their short JSON keys,
     * all as text. Rank is not changed here.
     */
    public static boolean updateAssetStats(Context context,String providerAuthority,String assetId, JSONObject asset) {

        ContentValues cv = new ContentValues();
        cv.put("reviewCount", asset.optString("REVIEWS"));
        cv.put("ratingAvg", asset.optString("RAVG"));
        cv.put("difficultyAvg", asset.optString("DAVG"));
        cv.put("difficultyLevel", asset.optString("DLABEL"));
        cv.put("questionCount", asset.optString("QUESTIONS"));
        cv.put("ratingCount", asset.optString("RCNT"));

        int rows = context.getContentResolver().update(AssetColumns.getCONTENT_URI(providerAuthority), cv, "id = ?", new String[]{assetId});
        return rows > 0;
    }

    /**
     * Writes the same columns as updateAssetStats plus rank. Rank goes through optInt, so a JSON
     * object without RANK resets the stored rank to 0.
     */
    public static boolean updateAssetRatings(Context context,String providerAuthority,String assetId, JSONObject asset) {


        ContentValues cv = new ContentValues();
        cv.put("reviewCount", asset.optString("REVIEWS"));
        cv.put("ratingAvg", asset.optString("RAVG"));
        cv.put("rank", asset.optInt("RANK"));
        cv.put("difficultyAvg", asset.optString("DAVG"));
        cv.put("questionCount", asset.optString("QUESTIONS"));
        cv.put("difficultyLevel", asset.optString("DLABEL"));
        cv.put("ratingCount", asset.optString("RCNT"));

        int rows = context.getContentResolver().update(AssetColumns.getCONTENT_URI(providerAuthority), cv, "id = ?", new String[]{assetId});
        return rows > 0 ;
    }
   
    /**
     * Counts asset rows from the size of a full-table cursor. Any exception, including a
     * NullPointerException caught on its own, ends with 0 returned and nothing logged. The cursor
     * is closed whenever one was obtained.
     */
    public static int getAssetCount(Context context,String authority){
        Cursor c = null;
        int count = 0;
        try {
            c = context.getContentResolver().query(
                    AssetColumns.getCONTENT_URI(authority),
                    null,
                    null,
                    null,
                    null);
            if (c != null) {
                count = c.getCount();
            }
        }catch(NullPointerException np){

        }
        catch(Exception e){

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

}
