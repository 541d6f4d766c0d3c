/*
 * Static helpers that copy an asset-detail record and its child rows (patterns, tools,
 * ingredients, steps, techniques) into tables behind a content provider, whose authority the
 * caller passes in. Each write copies named JSON keys into ContentValues and passes them to the
 * ContentResolver. Each child row stores the parent detail id in its "Id" column, and the
 * deleteAll...UnderAssetDetail methods filter on that column. The insert methods here never check
 * for an existing row, so a caller refreshing a detail can delete its children by the parent id
 * and then insert them again. No state is kept between calls.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.AssetDetailColumns;
import com.lib.wiltoncore.data.resolver.IngredientColumns;
import com.lib.wiltoncore.data.resolver.PatternColumns;
import com.lib.wiltoncore.data.resolver.StepsColumns;
import com.lib.wiltoncore.data.resolver.TechniqueColumns;
import com.lib.wiltoncore.data.resolver.ToolColumns;

import java.util.Map;

import org.json.JSONObject;

public class AssetDetailHelper {


    /**
     * Tag passed to ApplicoLogger when getAssetDetailsCount catches an exception.
     */
    private static final String LOG_TAG = AssetDetailHelper.class.getSimpleName();
    private static Map<String, String> params;

    /**
     * Maps the upper-case JSON keys to the provider's column names. optString gives an empty
     * string for a missing key, so an absent INTRO is stored as "" rather than null. Returns the
     * Uri the provider reports for the new row.
     */
    public static Uri insertAssetDetail(Context context,String providerAuthority, JSONObject assetDetail){
        ContentValues cv = new ContentValues();

        cv.put("id", assetDetail.optString("ID"));
        cv.put("intro", assetDetail.optString("INTRO"));
        cv.put("updatedAT", assetDetail.optString("LASTUPDATE"));
        cv.put("yield", assetDetail.optString("YIELD"));

        return context.getContentResolver().insert(AssetDetailColumns.getCONTENT_URI(providerAuthority), cv);
    }

    /**
     * Deletes only the detail row. The child rows in the pattern, tool, ingredient, step and
     * technique tables need their own deleteAll calls. Returns true when at least one row matched.
     */
    public static boolean deleteAssetDetail(Context context,String providerAuthority,String assetDetailId) {
        // Define 'where' part of query.
        String selection = "id = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {assetDetailId};
        // Issue SQL statement.
        int rows = context.getContentResolver().delete(AssetDetailColumns.getCONTENT_URI(providerAuthority), selection, selectionArgs);
        return rows > 0;
    }
    /**
     * A null selection with null arguments deletes every row in the asset-detail table. The method
     * returns false when the table was already empty, so false does not mean an error.
     */
    public static boolean deleteAllAssetDetail(Context context,String providerAuthority) {
        int rows = context.getContentResolver().delete(AssetDetailColumns.getCONTENT_URI(providerAuthority), null, null);
        return rows > 0;
    }
    /**
     * Asks for only the id column because only the row count matters. The finally block closes the
     * cursor on both return paths.
     */
    public static boolean assetDetailExists(Context context,String providerAuthority,String assetDetailId) {
        Cursor c = context.getContentResolver().query(AssetDetailColumns.getCONTENT_URI(providerAuthority), new String[]{"id"}, "id = ?", new String[]{assetDetailId}, null);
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
     * Unlike the insert, this does not write the id column. The row is found by assetDetailId, and
     * only intro, updatedAT and yield are replaced, each with "" when its JSON key is missing.
     * Returns false when no row has that id.
     */
    public static boolean updateAssetDetail(Context context,String providerAuthority,String assetDetailId, JSONObject assetDetail) {
        ContentValues cv = new ContentValues();
        cv.put("intro", assetDetail.optString("INTRO"));
        cv.put("updatedAT", assetDetail.optString("LASTUPDATE"));
        cv.put("yield", assetDetail.optString("YIELD"));

        int rows = context.getContentResolver().update(AssetDetailColumns.getCONTENT_URI(providerAuthority), cv, "id = ?", new String[]{assetDetailId});
        return rows > 0;
    }


    /**
     * Every pattern of one detail gets the same parent id in its Id column, and
     * deleteAllPatternsUnderAssetDetail filters on that column. The pattern's own URI key is
     * stored as PatternUri.
     */
    public static Uri insertPattern(Context context,String providerAuthority,String assetDetailId, JSONObject pattern){
        ContentValues cv = new ContentValues();

        cv.put("Id", assetDetailId);
        cv.put("Title", pattern.optString("TITLE"));
        cv.put("PatternUri", pattern.optString("URI"));

        return context.getContentResolver().insert(PatternColumns.getCONTENT_URI(providerAuthority), cv);
    }
    /**
     * Removes every pattern whose Id equals the given detail id. False just means there were none,
     * which is expected for a detail with no patterns.
     */
    public static boolean deleteAllPatternsUnderAssetDetail(Context context,String providerAuthority,String assetDetailId) {
        int rows = context.getContentResolver().delete(PatternColumns.getCONTENT_URI(providerAuthority), "Id = ?", new String[]{assetDetailId});
        return rows > 0;
    }

    /**
     * Stores one tool row under the parent detail id. QTY is read with optString, so a numeric 2
     * in the JSON is stored as the text "2".
     */
    public static Uri insertTool(Context context,String providerAuthority,String assetDetailId, JSONObject tools){
        ContentValues cv = new ContentValues();

        cv.put("Id", assetDetailId);
        cv.put("StoreItemId", tools.optString("STOREITEMID"));
        cv.put("Qty", tools.optString("QTY"));
        cv.put("Name", tools.optString("NAME"));
        cv.put("AddInfo", tools.optString("ADDINFO"));

        return context.getContentResolver().insert(ToolColumns.getCONTENT_URI(providerAuthority), cv);
    }
    /**
     * The given value is compared with the StoreItemId column, not the parent Id. The result is
     * true when any tool row, under any detail, refers to that store item.
     */
    public static boolean isTool(Context context,String providerAuthority,String assetDetailId) {
        Cursor c = context.getContentResolver().query(ToolColumns.getCONTENT_URI(providerAuthority), new String[]{"Id"}, "StoreItemId = ?", new String[]{assetDetailId}, null);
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
    public static boolean deleteAllToolsUnderAssetDetail(Context context,String providerAuthority,String assetDetailId) {
        int rows = context.getContentResolver().delete(ToolColumns.getCONTENT_URI(providerAuthority), "Id = ?", new String[]{assetDetailId});
        return rows > 0;
    }

    /**
     * Writes the same columns as a tool row, plus AssetId taken from the ingredient's ASSETID key.
     * Missing keys become empty strings.
     */
    public static Uri insertIngredient(Context context,String providerAuthority,String assetDetailId, JSONObject ingredients){
        ContentValues cv = new ContentValues();

        cv.put("Id", assetDetailId);
        cv.put("StoreItemId", ingredients.optString("STOREITEMID"));
        cv.put("Qty", ingredients.optString("QTY"));
        cv.put("Name", ingredients.optString("NAME"));
        cv.put("AddInfo", ingredients.optString("ADDINFO"));
        cv.put("AssetId", ingredients.optString("ASSETID"));

        return context.getContentResolver().insert(IngredientColumns.getCONTENT_URI(providerAuthority), cv);
    }
    /**
     * As in isTool, the value is matched against StoreItemId in the ingredient table, whichever
     * detail the row belongs to.
     */
    public static boolean isIngredient(Context context,String providerAuthority,String assetDetailId) {
        Cursor c = context.getContentResolver().query(IngredientColumns.getCONTENT_URI(providerAuthority), new String[]{"Id"}, "StoreItemId = ?", new String[]{assetDetailId}, null);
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
    public static boolean deleteAllIngredientsUnderAssetDetail(Context context,String providerAuthority,String assetDetailId) {
        int rows = context.getContentResolver().delete(IngredientColumns.getCONTENT_URI(providerAuthority), "Id = ?", new String[]{assetDetailId});
        return rows > 0;
    }

    /**
     * Each step row holds an image reference and body text under the parent detail id. No position
     * or order column is written here.
     */
    public static Uri insertSteps(Context context,String providerAuthority,String assetDetailId, JSONObject steps){
        ContentValues cv = new ContentValues();

        cv.put("Id", assetDetailId);
        cv.put("Img", steps.optString("IMG"));
        cv.put("Body", steps.optString("BODY"));

        return context.getContentResolver().insert(StepsColumns.getCONTENT_URI(providerAuthority), cv);
    }
    public static boolean deleteAllStepsUnderAssetDetail(Context context,String providerAuthority,String assetDetailId) {
        int rows = context.getContentResolver().delete(StepsColumns.getCONTENT_URI(providerAuthority), "Id = ?", new String[]{assetDetailId});
        return rows > 0;
    }


    /**
     * The technique's own ID goes into TechniqueId because the Id column holds the parent detail
     * id.
     */
    public static Uri insertTechnique(Context context,String providerAuthority,String assetDetailId, JSONObject technique){
        ContentValues cv = new ContentValues();

        cv.put("Id", assetDetailId);
        cv.put("Title", technique.optString("TITLE"));
        cv.put("TechniqueId", technique.optString("ID"));

        return context.getContentResolver().insert(TechniqueColumns.getCONTENT_URI(providerAuthority), cv);
    }
    public static boolean deleteAllTechniquesUnderAssetDetail(Context context,String providerAuthority,String assetDetailId) {
        int rows = context.getContentResolver().delete(TechniqueColumns.getCONTENT_URI(providerAuthority), "Id = ?", new String[]{assetDetailId});
        return rows > 0;
    }

    /**
     * Counts rows by querying every column of every row and reading the cursor's size. A null
     * cursor, or an exception (which is logged), leaves count at 0, so 0 can mean an empty table
     * or a failed query. The finally block closes the cursor whenever one was obtained.
     */
    public static int getAssetDetailsCount(Context context, String authority) {
        Cursor c = null;
        int count = 0;
        try {
            c = context.getContentResolver().query(
                    AssetDetailColumns.getCONTENT_URI(authority),
                    null,
                    null,
                    null,
                    null);
            if (c != null) {
                count = c.getCount();
            }
        } catch(Exception e) {
            ApplicoLogger.e(LOG_TAG,"Exception");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }
}
