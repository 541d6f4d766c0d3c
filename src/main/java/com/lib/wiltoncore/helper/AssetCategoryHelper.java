package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.AssetCategoryColumns;

import java.util.ArrayList;
import java.util.Map;

/**
 * Static helpers for asset category rows, keyed by assetid, in the content provider at the given
 * authority.
 */
public class AssetCategoryHelper {

	private static Map<String, String> params;
	private static final String LOG_TAG = AssetCategoryHelper.class.getSimpleName();

	/**
	 * Inserts Asset Category in the URI Content Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * @param assetCategoryId
	 *            assetCategoryId
	 * @param assetMapping
	 *            assetMapping
	 * 
	 * @return the URI representing a row added in the category table
	 */

	public static Uri insertAssetCategory(Context context, String authority,
			String assetCategoryId, ArrayList<String> assetMapping) {
		// mappings is stored as the list's toString. For example, [a, b] is stored as the text
		// "[a, b]".
		ContentValues cv = new ContentValues();
		cv.put("assetid", assetCategoryId);

		cv.put("mappings", assetMapping.toString());
		return context.getContentResolver().insert(
				AssetCategoryColumns.getCONTENT_URI(authority), cv);
	}

	/**
	 * Same as above, but the mapping text is stored unchanged.
	 */
	public static Uri insertAssetCategory(Context context, String authority,
			String assetCategoryId, String assetMapping) {
		ContentValues cv = new ContentValues();

		cv.put("assetid", assetCategoryId);

		cv.put("mappings", assetMapping);
		return context.getContentResolver().insert(
				AssetCategoryColumns.getCONTENT_URI(authority), cv);
	}

	/**
	 * Deletes asset category in the URI Content Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * @param assetCategoryId
	 *            assetCategoryId To be deleted
	 * 
	 * @return Boolean value representing the success status of the deletion
	 */

	public static boolean deleteAssetCategory(Context context,
			String authority, String assetCategoryId) {
		// Returns true if at least one row with this assetid was removed.
		int rows = context.getContentResolver().delete(
				AssetCategoryColumns.getCONTENT_URI(authority),
				"assetid = ?",
				new String[] { assetCategoryId });
		return rows > 0;
	}

	/**
	 * Tests for the existence of a category in the URI Content Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * @param assetCategoryId
	 *            assetCategoryId
	 * 
	 * @return Boolean value representing the existence status of the key
	 */

	public static boolean categoryExists(Context context, String authority,
			String assetCategoryId) {
		// The category exists if any row matches. The cursor is closed on both return paths.
		Cursor c = context.getContentResolver().query(
				AssetCategoryColumns.getCONTENT_URI(authority),
				new String[] { "assetid" },
				"assetid = ?",
				new String[] { assetCategoryId }, null);
		try {
			if (c.getCount() == 0) {
				return false;
			} else
				return true;
		} finally {
			c.close();
		}
	}

	/**
	 * Updates Asset Category in the URI Content Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * @param assetCategoryId
	 *            assetCategoryId
	 * @param assetMapping
	 *            assetMapping
	 * 
	 * @return Boolean value representing the success status of the update
	 */

	public static boolean updateAssetCategory(Context context,
			String authority, String assetCategoryId,
			ArrayList<String> assetMapping) {
		// Overwrites assetid with the same value together with the new mappings. If no row
		// matches, nothing is inserted and the method returns false, so a new category needs
		// insertAssetCategory.
		ContentValues cv = new ContentValues();

		cv.put("assetid", assetCategoryId);

		cv.put("mappings", assetMapping.toString());
		int rows = context.getContentResolver().update(
				AssetCategoryColumns.getCONTENT_URI(authority), cv,
				"assetid = ?",
				new String[] { assetCategoryId });
		return rows > 0;
	}

	/**
	 * Same as above, but the mapping text is stored unchanged.
	 */
	public static boolean updateAssetCategory(Context context,
			String authority, String assetCategoryId, String assetMapping) {
		ContentValues cv = new ContentValues();

		cv.put("assetid", assetCategoryId);

		cv.put("mappings", assetMapping);
		int rows = context.getContentResolver().update(
				AssetCategoryColumns.getCONTENT_URI(authority), cv,
				"assetid = ?",
				new String[] { assetCategoryId });
		return rows > 0;
	}

	/**
	 * Returns a count of the number of asset categories in the URI Content
	 * Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * 
	 * @return int representing the number of asset categories.
	 */

	public static int getAssetCategoryCount(Context context, String authority) {
		// Counts every row in the table. If the query throws, the error is logged and 0 is
		// returned.
		Cursor c = null;
		int count = 0;
		try {
			c = context.getContentResolver().query(
					AssetCategoryColumns.getCONTENT_URI(authority), null, null,
					null, null);
			count = c.getCount();
		} catch (Exception e) {
			ApplicoLogger.e(LOG_TAG, "Exception");
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return count;
	}

}
