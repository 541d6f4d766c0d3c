package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.AssetCelebrationColumns;

import java.util.ArrayList;
import java.util.Map;

/**
 * Static helpers for asset celebration rows, keyed by assetid, in the content provider at the
 * given authority.
 */
public class AssetCelebrationHelper {
	private static Map<String, String> params;
	private static final String LOG_TAG = AssetCelebrationHelper.class.getSimpleName();

	/**
	 * Inserts Asset celebrations in the URI Content Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * @param assetCelebrationId
	 *            assetCelebrationId
	 * @param assetMapping
	 *            assetMapping
	 * @return Uri The URI representing a row added in the celebration
	 *         table
	 */

	public static Uri insertAssetCelebration(Context context,
			String authority, String assetCelebrationId,
			ArrayList<String> assetMapping) {
		// mappings is stored as the list's toString. For example, [x, y] is stored as "[x, y]".
		ContentValues cv = new ContentValues();
		cv.put("assetid", assetCelebrationId);
		cv.put("mappings", assetMapping.toString());
		return context.getContentResolver().insert(
				AssetCelebrationColumns.getCONTENT_URI(authority), cv);
	}

	/**
	 * Same as above, but the mapping text is stored unchanged.
	 */
	public static Uri insertAssetCelebration(Context context,
			String authority, String assetCelebrationId, String assetMapping) {
		ContentValues cv = new ContentValues();
		cv.put("assetid", assetCelebrationId);
		cv.put("mappings", assetMapping);
		return context.getContentResolver().insert(
				AssetCelebrationColumns.getCONTENT_URI(authority), cv);
	}

	/**
	 * Deletes Asset Celebrations in the URI Content Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * @param assetCelebrationId
	 *            assetCelebrationId To be Deleted
	 * @return boolean rows. Return a bool representing the success status of
	 *         the deletion
	 */

	public static boolean deleteAssetCelebration(Context context,
			String authority, String assetCelebrationId) {
		// Returns true if at least one row with this assetid was removed.
		int rows = context.getContentResolver().delete(
				AssetCelebrationColumns.getCONTENT_URI(authority),
				"assetid = ?",
				new String[] { assetCelebrationId });
		return rows > 0;
	}

	/**
	 * Checks the Existence of Asset Celebrations in the URI Content Provider
	 * 
	 * @param context
	 *            application/activity Context
	 * @param authority
	 *            authority string
	 * @param assetCelebrationId
	 *            assetCelebrationId to look up
	 * @return boolean contains. Return a bool representing the existence of the
	 *         celebration in the table
	 */

	public static boolean celebrationExists(Context context, String authority,
			String assetCelebrationId) {
		// The celebration exists if any row matches. The cursor is closed on both return paths.
		Cursor c = context.getContentResolver().query(
				AssetCelebrationColumns.getCONTENT_URI(authority),
				new String[] { "assetid" },
				"assetid = ?",
				new String[] { assetCelebrationId }, null);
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
	 * Rewrites assetid to the same value and replaces mappings. If no row matches, nothing is
	 * inserted and the result is false.
	 */
	public static boolean updateAssetCelebration(Context context,
			String authority, String assetCelebrationId,
			ArrayList<String> assetMapping) {
		ContentValues cv = new ContentValues();
		cv.put("assetid", assetCelebrationId);

		cv.put("mappings", assetMapping.toString());
		int rows = context.getContentResolver().update(
				AssetCelebrationColumns.getCONTENT_URI(authority), cv,
				"assetid = ?",
				new String[] { assetCelebrationId });
		return rows > 0;

	}

	/**
	 * Same as above, but the mapping text is stored unchanged.
	 */
	public static boolean updateAssetCelebration(Context context,
			String authority, String assetCelebrationId, String assetMapping) {
		ContentValues cv = new ContentValues();

		cv.put("assetid", assetCelebrationId);

		cv.put("mappings", assetMapping);
		int rows = context.getContentResolver().update(
				AssetCelebrationColumns.getCONTENT_URI(authority), cv,
				"assetid = ?",
				new String[] { assetCelebrationId });
		return rows > 0;
	}

	/**
	 * Counts every row in the celebration table. If the query throws, the error is logged and 0 is
	 * returned.
	 */
	public static int getAssetCelebrationsCount(Context context,
			String authority) {
		Cursor c = null;
		int count = 0;
		try {
			c = context.getContentResolver().query(
					AssetCelebrationColumns.getCONTENT_URI(authority), null,
					null, null, null);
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
