/*
 * Static wrappers that store celebration JSON objects as rows of the table behind
 * CelebrationColumns and query that table through the ContentResolver. They mirror the category
 * helper: ID, PID, RANK and TITLE map to id, pid, rank and title. The id column keys delete,
 * update and the existence check, and title is what FilterHelper.getCelebrationIdByTitle matches.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.CelebrationColumns;

import java.util.Map;

import org.json.JSONObject;

public class CelebrationHelper {
	private static final String LOG_TAG = CelebrationHelper.class
			.getSimpleName();
	private static Map<String, String> params;
	
	/**
	 * Missing JSON keys do not fail the insert: optString yields an empty string and optInt yields
	 * 0.
	 */
	public static Uri insertCelebration(Context context,String authority, JSONObject celebration) {
		ContentValues cv = new ContentValues();  
		
		cv.put("id", celebration.optString("ID"));
		cv.put("pid", celebration.optString("PID"));
		cv.put("rank", celebration.optInt("RANK"));
		cv.put("title", celebration.optString("TITLE"));
		
		return context.getContentResolver().insert(CelebrationColumns.getCONTENT_URI(authority), cv);
	}
	
	/**
	 * True when the provider deleted one or more rows with this id, false when none matched.
	 */
	public static boolean deleteCelebration(Context context,String authority, String celebrationId) {
		int updateCount = 0;
		boolean result = false;
				
		updateCount = context
				.getContentResolver()
				.delete(CelebrationColumns.getCONTENT_URI(authority),
						"id = ?", new String[]{celebrationId});
		
		if(updateCount > 0 ) 
			result = true;
		else
			result = false;
		
		return result;
	}
	
	/**
	 * Fetches only the id column and returns true for a non-empty result; the cursor is closed
	 * whether or not the early return is taken.
	 */
	public static boolean celebrationExists(Context context,String authority, String celebrationId){
		boolean isCelebrationExists = false;
		Cursor cursor = context.getContentResolver().query(CelebrationColumns.getCONTENT_URI(authority), 
				new String[] { "id"}, "id = ?", new String[] {celebrationId}, null);
		try
		{
			if(cursor.getCount() == 0){
				isCelebrationExists = false;
				return isCelebrationExists;
			}
			isCelebrationExists=true;
		}finally
		{
			cursor.close();
		}
		
		return isCelebrationExists;
	}
	
	/**
	 * The id is not written, so matched rows keep celebrationId. A false return means no row had
	 * that id.
	 */
	public static boolean updateCelebration(Context context,String authority, String celebrationId, JSONObject celebration) {
				ContentValues cv = new ContentValues();  
				
				cv.put("pid", celebration.optString("PID"));
				cv.put("rank", celebration.optInt("RANK"));
				cv.put("title", celebration.optString("TITLE"));
				boolean result = false;
				int updateCount=0;
				
				updateCount = context
						.getContentResolver()
						.update(CelebrationColumns.getCONTENT_URI(authority),
								cv,
								"id = ?",
								new String[] {celebrationId});
				
				if(updateCount > 0) 
					result = true;
				else
					result = false;
				
				return result;
	}
	
	/**
	 * A thrown exception is logged and swallowed, so the result is 0 for both an empty table and a
	 * failed query.
	 */
	public static int getCelebrationCount(Context context,String authority) {
		Cursor cursor = null;
		int count = 0;

		try {
			cursor = context.getContentResolver().query(
					CelebrationColumns.getCONTENT_URI(authority),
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
