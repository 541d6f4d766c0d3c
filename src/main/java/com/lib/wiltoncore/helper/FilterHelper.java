/*
 * Turns filter choices into lists of asset ids by querying provider tables through the
 * ContentResolver. The title lookups resolve a category, celebration or theme title to its id. The
 * matching getIdeasIdBy method then scans an asset-to-mapping table whose mappings column holds a
 * list in ArrayList.toString form, such as "[3, 17, 42]". Difficulty and rating filters instead
 * query the asset table directly by numeric range. When nothing matches, the id lookups return
 * null and the list methods return an empty list.
 */
package com.lib.wiltoncore.helper;

import android.content.Context;
import android.database.Cursor;

import com.lib.wiltoncore.data.resolver.AssetCategoryColumns;
import com.lib.wiltoncore.data.resolver.AssetCelebrationColumns;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.AssetThemeColumns;
import com.lib.wiltoncore.data.resolver.CategoryColumns;
import com.lib.wiltoncore.data.resolver.CelebrationColumns;
import com.lib.wiltoncore.data.resolver.ThemeColumns;

import java.util.ArrayList;

public class FilterHelper {
	/**
	 * Returns the id of the first row whose title equals the argument exactly, or null when none
	 * does; with duplicate titles the provider's row order decides which id is returned.
	 */
	public static String getCategoryIdByTitle(Context context, String authority, String categoryTitle){
		String categoryId = null;  
		  
		//Retrieve category id by title
		Cursor cursor = context.getContentResolver().query(CategoryColumns.getCONTENT_URI(authority), 
				null, "title =? ",
				new String[] {categoryTitle},null);
		try  
		{  
		    if(cursor.getCount() == 0) //no category with this title  
		    {  
		        //return null
		    }else{
		    	cursor.moveToFirst();
		    	categoryId = cursor.getString(cursor.getColumnIndex("id"));
		    }  
		}finally  
		{  
		    cursor.close();  
		}
		
		return categoryId;
	}
	
	/**
	 * The four patterns cover every position an id can take in the stored list, so only whole
	 * entries match. For categoryId 4: "[4]" equals a one-item list, "[4,%" matches "[4, 17]", "%,
	 * 4]" matches "[17, 4]" and "%, 4,%" matches "[17, 4, 9]", while "[14, 2]" matches none of
	 * them.
	 */
	public static ArrayList<String> getIdeasIdByCategory(Context context, String authority, String categoryId){
			ArrayList<String> ideasId = new ArrayList<String>();  
			String categorySelection = 
					"mappings = ? or "+
					"mappings like ? or "+
					"mappings like ? or "+
					"mappings like ?";
			String[] categorySelectionArgs = new String[] {
					"["+categoryId+"]",    //'[CATID]'
					"["+categoryId+",%",   // '[CATID,' 
					"%, "+categoryId+"]",  //', CATID]'
					"%, "+categoryId+",%"  // ', CATID,' 
			};
			
			Cursor cursor = context.getContentResolver().query(AssetCategoryColumns.getCONTENT_URI(authority), 
					null, categorySelection, categorySelectionArgs, null);
			try  
			{  
			    if(cursor.getCount() == 0) //asset not exists, no such category id  
			    {  
			    }else{
			    	// moveToNext starts from the position before the first row, so the loop visits
			    	// every row without a separate moveToFirst.
			    	while(cursor.moveToNext())
					{
			    		String assetid = cursor.getString(cursor.getColumnIndex("assetid"));
			    		cursor.getString(cursor.getColumnIndex("mappings"));
						ideasId.add(assetid);
					}//end while loop
			    }  
			}finally  
			{  
			    cursor.close();  
			}
			
			return ideasId;
		}
	
	
	
	/**
	 * Celebration counterpart of getCategoryIdByTitle: exact title match, first row's id, or null
	 * when no row matches.
	 */
	public static String getCelebrationIdByTitle(Context context, String authority, String celebrationTitle){
		String celebrationId = null;  
		  
		//Retrieve celebration id by title
		Cursor cursor = context.getContentResolver().query(CelebrationColumns.getCONTENT_URI(authority), 
				null, "title =? ",
				new String[] {celebrationTitle},null);
		try  
		{  
		    if(cursor.getCount() == 0) //no celebration with this title  
		    {  
		        //return null
		    }else{
		    	cursor.moveToFirst();
		    	celebrationId = cursor.getString(cursor.getColumnIndex("id"));
		    }  
		}finally  
		{  
		    cursor.close();  
		}
		
		return celebrationId;
	}
	
	/**
	 * Same whole-entry matching as getIdeasIdByCategory, run against the asset-celebration mapping
	 * rows.
	 */
	public static ArrayList<String> getIdeasIdByCelebration(Context context, String authority, String celebrationId){
			ArrayList<String> ideasId = new ArrayList<String>();  
			String celebrationSelection = 
					"mappings = ? or "+
					"mappings like ? or "+
					"mappings like ? or "+
					"mappings like ?";
			String[] celebrationSelectionArgs = new String[] {
					"["+celebrationId+"]",    //'[CATID]'
					"["+celebrationId+",%",   // '[CATID,' 
					"%, "+celebrationId+"]",  //', CATID]'
					"%, "+celebrationId+",%"  // ', CATID,' 
			};
			
			Cursor cursor = context.getContentResolver().query(AssetCelebrationColumns.getCONTENT_URI(authority), 
					null, celebrationSelection, celebrationSelectionArgs, null);
			try  
			{  
			    if(cursor.getCount() == 0) //asset not exists, no such celebration id  
			    {  
			    }else{
			    	while(cursor.moveToNext())
					{
			    		String assetid = cursor.getString(cursor.getColumnIndex("assetid"));
						ideasId.add(assetid);
					}//end while loop
			    }  
			}finally  
			{  
			    cursor.close();  
			}
			
			return ideasId;
		}
	
	
	/**
	 * Theme counterpart of the title lookups: returns the first matching row's id, or null.
	 */
	public static String getThemeIdByTitle(Context context, String authority, String themeTitle){
		String themeId = null;  
		  
		//Retrieve theme id by title
		Cursor cursor = context.getContentResolver().query(ThemeColumns.getCONTENT_URI(authority), 
				null, "title =? ",
				new String[] {themeTitle},null);
		try  
		{  
		    if(cursor.getCount() == 0) //no theme with this title  
		    {  
		        //return null
		    }else{
		    	cursor.moveToFirst();
		    	themeId = cursor.getString(cursor.getColumnIndex("id"));
		    }  
		}finally  
		{  
		    cursor.close();  
		}
		
		return themeId;
	}
		
	/**
	 * Searches the rows written by AssetThemeHelper, whose list overloads produce the "[a, b]"
	 * layout these four patterns expect.
	 */
	public static ArrayList<String> getIdeasIdByTheme(Context context, String authority, String themeId){
			ArrayList<String> ideasId = new ArrayList<String>();  
			String themeSelection = 
					"mappings = ? or "+
					"mappings like ? or "+
					"mappings like ? or "+
					"mappings like ?";
			String[] themeSelectionArgs = new String[] {
					"["+themeId+"]",    //'[CATID]'
					"["+themeId+",%",   // '[CATID,' 
					"%, "+themeId+"]",  //', CATID]'
					"%, "+themeId+",%"  // ', CATID,' 
			};
			
			Cursor cursor = context.getContentResolver().query(AssetThemeColumns.getCONTENT_URI(authority), 
					null, themeSelection, themeSelectionArgs, null);
			try  
			{  
			    if(cursor.getCount() == 0) //asset not exists, no such theme id  
			    {  
			    }else{
			    	while(cursor.moveToNext())
					{
			    		String assetid = cursor.getString(cursor.getColumnIndex("assetid"));
						ideasId.add(assetid);
					}//end while loop
			    }  
			}finally  
			{  
			    cursor.close();  
			}
			
			return ideasId;
		}
	
	/**
	 * value1 and value2 are placed directly into the selection text, not bound as arguments, so
	 * they must be numeric text with value1 not above value2; SQL BETWEEN includes both ends. With
	 * value1 "2", value2 "4" and the flag set, rows averaging 2.0 through 4.0 and rows with
	 * difficultyAvg 0.0 are returned.
	 */
	public static ArrayList<String> getIdeasIdByDifficulty(Context context, String authority, String value1, String value2, boolean includeMisingDifficulty){
			ArrayList<String> ideasId = new ArrayList<String>();
			String difficultySelection;
			
			if(includeMisingDifficulty)
				difficultySelection  = "difficultyAvg between "+value1+" and "+value2+" or difficultyAvg = 0.0";
			else
				difficultySelection  = "difficultyAvg between "+value1+" and "+value2;
			
			Cursor cursor = context.getContentResolver().query(AssetColumns.getCONTENT_URI(authority), 
					null, difficultySelection, null, null);
			
			try  
			{  
			    if(cursor.getCount() == 0) 
			    {  
			    }else{
			    	while(cursor.moveToNext())
					{
			    		// Ids come from the asset table's own id column here, unlike the
			    		// mapping-table queries, which read assetid.
			    		String assetid = cursor.getString(cursor.getColumnIndex("id"));
						
						ideasId.add(assetid);
					}//end while loop
			    }  
			}finally  
			{  
			    cursor.close();  
			}
			
			return ideasId;
		}
	
	/**
	 * Same range query as getIdeasIdByDifficulty on ratingAvg. The bounds are concatenated into
	 * the selection and are inclusive, and the flag adds rows whose ratingAvg is exactly 0.0.
	 */
	public static ArrayList<String> getIdeasIdByRating(Context context, String authority, String value1, String value2, boolean includeMisingRating){
			ArrayList<String> ideasId = new ArrayList<String>();
			String ratingSelection;
			
			if(includeMisingRating)
				ratingSelection = "ratingAvg between "+value1+" and "+value2+" or ratingAvg = 0.0";
			else
				ratingSelection = "ratingAvg between "+value1+" and "+value2;
			
			Cursor cursor = context.getContentResolver().query(AssetColumns.getCONTENT_URI(authority), 
					null, ratingSelection, null, null);
			
			try  
			{  
			    if(cursor.getCount() == 0) 
			    {  
			    }else{
			    	while(cursor.moveToNext())
					{
			    		String assetid = cursor.getString(cursor.getColumnIndex("id"));
			    		
			    		ideasId.add(assetid);
					}//end while loop
			    }  
			}finally  
			{  
			    cursor.close();  
			}
			
			return ideasId;
		}
}
