/*
 * Static wrappers that read and write asset-theme rows through the Android ContentResolver,
 * building each URI from the caller's authority via AssetThemeColumns. A row pairs an assetid with
 * a mappings string. The list overloads store ArrayList.toString(), so three theme ids become text
 * like "[a, b, c]", the bracket and comma-space layout that FilterHelper's LIKE patterns match.
 * Insert, update and delete are independent calls and none checks for an existing row, so a caller
 * that wants one row per asset must test themeExists before choosing insert or update.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.AssetThemeColumns;

import java.util.ArrayList;
import java.util.Map;

public class AssetThemeHelper {
	private static final String LOG_TAG = AssetThemeHelper.class.getSimpleName();
	private static Map<String, String> params;

	/**
	 * Stores the list in its toString form: the elements "7" and "12" become "[7, 12]", joined by
	 * a comma and a space, which the theme filter query depends on.
	 */
	public static Uri insertAssetTheme(Context context,String authority, String assetThemeId, ArrayList<String> assetMapping) {
		ContentValues cv = new ContentValues();  
		
		cv.put("assetid", assetThemeId);
		cv.put("mappings", assetMapping.toString());
		
		return context.getContentResolver().insert(AssetThemeColumns.getCONTENT_URI(authority), cv);
	}

	/**
	 * String overload: the mapping text is stored as given, so it must already be in the
	 * bracketed, comma-space list form for FilterHelper.getIdeasIdByTheme to find it.
	 */
	public static Uri insertAssetTheme(Context context,String authority, String assetThemeId, String assetMapping) {
		ContentValues cv = new ContentValues();  
		
		cv.put("assetid", assetThemeId);
		cv.put("mappings", assetMapping);
		
		return context.getContentResolver().insert(AssetThemeColumns.getCONTENT_URI(authority), cv);
	}

	/**
	 * Removes every row whose assetid equals the argument and returns true when at least one row
	 * went; zero matches gives false rather than an exception.
	 */
	public static boolean deleteAssetTheme(Context context,String authority, String assetThemeId) {
		int updateCount = 0;
		boolean result = false;
				
		updateCount = context
				.getContentResolver()
				.delete(AssetThemeColumns.getCONTENT_URI(authority),
						"assetid = ?", new String[]{assetThemeId});
		
		if(updateCount > 0 ) 
			result = true;
		else
			result = false;
		
		return result;
	}
	
	/**
	 * Projects only the assetid column because just the row count matters; the finally block
	 * closes the cursor on both the early return and the fall-through path.
	 */
	public static boolean themeExists(Context context,String authority, String assetThemeId){
		boolean isThemeExists = false;
		Cursor cursor = context.getContentResolver().query(AssetThemeColumns.getCONTENT_URI(authority), 
				new String[] { "assetid"}, "assetid = ?", new String[] {assetThemeId}, null);
		try
		{
			if(cursor.getCount() == 0){
				isThemeExists = false;
				return isThemeExists;
			}
			isThemeExists=true;
		}finally
		{
			cursor.close();
		}
		
		return isThemeExists;
	}
	
	/**
	 * Rewrites both columns of rows matched by assetid, with assetid set to the value it was
	 * matched on. A false result means no row matched, which is when an insert is needed instead.
	 */
	public static boolean updateAssetTheme(Context context,String authority, String assetThemeId, ArrayList<String> assetMapping) {
				ContentValues cv = new ContentValues();  
				
				cv.put("assetid", assetThemeId);
				cv.put("mappings", assetMapping.toString());
				boolean result = false;
				int updateCount=0;
				
				updateCount = context
						.getContentResolver()
						.update(AssetThemeColumns.getCONTENT_URI(authority),
								cv,
								"assetid = ?",
								new String[] {assetThemeId});
				
				if(updateCount > 0) 
					result = true;
				else
					result = false;
				
				return result;
	}

	/**
	 * Same as the list overload, except the mapping text is written unchanged.
	 */
	public static boolean updateAssetTheme(Context context,String authority, String assetThemeId, String assetMapping) {
				ContentValues cv = new ContentValues();  
				
				cv.put("assetid", assetThemeId);
				cv.put("mappings", assetMapping);
				boolean result = false;
				int updateCount=0;
				
				updateCount = context
						.getContentResolver()
						.update(AssetThemeColumns.getCONTENT_URI(authority),
								cv,
								"assetid = ?",
								new String[] {assetThemeId});
				
				if(updateCount > 0) 
					result = true;
				else
					result = false;
				
				return result;
	}
	
	/**
	 * Counts all rows with a query that has no projection or selection. Any exception is only
	 * logged and 0 is returned, so 0 means either an empty table or a failed query.
	 */
	public static int getAssetThemeCount(Context context,String authority) {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = context.getContentResolver().query(
					AssetThemeColumns.getCONTENT_URI(authority),
					null, null, null, null);
			count = cursor.getCount();
			
		}catch (Exception e) {
			ApplicoLogger.e(LOG_TAG, "Exception");
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return count;
	}
}
