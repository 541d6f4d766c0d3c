/*
 * Stores, looks up, changes, removes and counts theme rows through a content provider at a
 * caller-given authority. Field values come from theme JSON objects: ID, PID, RANK and TITLE map
 * to lowercase columns through opt getters, so absent keys become "" or 0. Rows are matched by the
 * id column in every method except getThemeCount.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.ThemeColumns;

import java.util.Map;

import org.json.JSONObject;

public class ThemesHelper {
	
	private static final String LOG_TAG = ThemesHelper.class.getSimpleName();
	private static Map<String, String> params; 

	
	/**
	 * Unlike updateTheme, the insert also writes the id column taken from the JSON "ID" field. The
	 * returned Uri is the provider's answer for the new row.
	 */
	public static Uri insertTheme(Context context, String authority, JSONObject theme) {
    	
    	ContentValues cv = new ContentValues();
    	cv.put("id", theme.optString("ID"));
    	cv.put("pid", theme.optString("PID"));
    	cv.put("rank", theme.optInt("RANK"));
    	cv.put("title", theme.optString("TITLE"));
    	
    	return context.getContentResolver().insert(ThemeColumns.getCONTENT_URI(authority), cv);
    }
	
	/**
	 * Returns true only when at least one row with that id was removed.
	 */
	public static boolean deleteTheme(Context context, String authority, String themeId) {
		int rows = context.getContentResolver().delete(ThemeColumns.getCONTENT_URI(authority), "id = ?",
				new String[] { themeId });
		if (rows > 0){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Projects just the id column, because only the row count matters. The cursor is closed even
	 * when a result is returned from inside the try.
	 */
	public static boolean themeExists(Context context, String authority, String themeId) {
		Cursor c = context.getContentResolver().query(ThemeColumns.getCONTENT_URI(authority),
				new String[] { "id" }, "id = ?", new String[] { themeId }, null);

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
	 * The id column is left out of the values since rows are located by themeId. The method
	 * returns false when no row matched.
	 */
	public static boolean updateTheme(Context context, String authority, String themeId, JSONObject theme){
		ContentValues cv = new ContentValues();
    	cv.put("pid", theme.optString("PID"));
    	cv.put("rank", theme.optInt("RANK"));
    	cv.put("title", theme.optString("TITLE"));
	
		int rows = context.getContentResolver().update(ThemeColumns.getCONTENT_URI(authority), 
				cv, "id = ?", new String[] { themeId });
		if (rows > 0){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Any exception is logged and leaves count at 0, so a return of 0 covers both an empty table
	 * and a failed query.
	 */
	public static int getThemeCount(Context context, String authority) {
		Cursor c = null;
		int count = 0;
		try {
			c = context.getContentResolver().query(
					ThemeColumns.getCONTENT_URI(authority), null, null,
					null, null);
			// read the count before the cursor is closed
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
