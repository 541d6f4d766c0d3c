/*
 * Static wrappers that turn category JSON objects into rows of the table behind CategoryColumns
 * and read them back through the ContentResolver. The JSON keys ID, PID, RANK and TITLE map to the
 * columns id, pid, rank and title. The id column is the match key for delete, update and the
 * existence check, and title is what FilterHelper.getCategoryIdByTitle searches.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.CategoryColumns;

import java.util.Map;

import org.json.JSONObject;

public class CategoryHelper {
	private static final String LOG_TAG = CategoryHelper.class
			.getSimpleName();
	private static Map<String, String> params;
	
	/**
	 * optString and optInt do not throw on a missing key: an absent ID, PID or TITLE is stored as
	 * an empty string and an absent RANK as 0.
	 */
	public static Uri insertCategory(Context context,String authority, JSONObject category) {
		ContentValues cv = new ContentValues();  
		
		cv.put("id", category.optString("ID"));
		cv.put("pid", category.optString("PID"));
		cv.put("rank", category.optInt("RANK"));
		cv.put("title", category.optString("TITLE"));
		
		return context.getContentResolver().insert(CategoryColumns.getCONTENT_URI(authority), cv);
	}
	
	/**
	 * Deletes rows with a matching id and returns true only when the provider reports at least one
	 * deleted row.
	 */
	public static boolean deleteCategory(Context context,String authority, String categoryId) {
		int updateCount = 0;
		boolean result = false;
				
		updateCount = context
				.getContentResolver()
				.delete(CategoryColumns.getCONTENT_URI(authority),
						"id = ?", new String[]{categoryId});
		
		if(updateCount > 0 ) 
			result = true;
		else
			result = false;
		
		return result;
	}
	
	/**
	 * Only the id column is projected since only the count is tested; the cursor is closed on
	 * every return path.
	 */
	public static boolean categoryExists(Context context,String authority, String categoryId){
		boolean isCategoryExists = false;
		Cursor cursor = context.getContentResolver().query(CategoryColumns.getCONTENT_URI(authority), 
				new String[] { "id"}, "id = ?", new String[] {categoryId}, null);
		try
		{
			if(cursor.getCount() == 0){
				isCategoryExists = false;
				return isCategoryExists;
			}
			isCategoryExists=true;
		}finally
		{
			cursor.close();
		}
		
		return isCategoryExists;
	}
	
	/**
	 * id is left out of the values, so matched rows keep categoryId. Keys missing from the JSON
	 * overwrite the stored columns with an empty string or 0.
	 */
	public static boolean updateCategory(Context context,String authority, String categoryId, JSONObject category) {
				ContentValues cv = new ContentValues();  
				
				cv.put("pid", category.optString("PID"));
				cv.put("rank", category.optInt("RANK"));
				cv.put("title", category.optString("TITLE"));
				boolean result = false;
				int updateCount=0;
				
				updateCount = context
						.getContentResolver()
						.update(CategoryColumns.getCONTENT_URI(authority),
								cv,
								"id = ?",
								new String[] {categoryId});
				
				if(updateCount > 0) 
					result = true;
				else
					result = false;
				
				return result;
	}
	
	/**
	 * Returns 0 both for an empty table and for a query that threw, because the exception is only
	 * logged.
	 */
	public static int getCategoryCount(Context context,String authority) {
		Cursor cursor = null;
		int count = 0;

		try {
			cursor = context.getContentResolver().query(
					CategoryColumns.getCONTENT_URI(authority),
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
