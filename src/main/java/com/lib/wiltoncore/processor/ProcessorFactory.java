/*
 * Maps an action string to a new processor instance for that kind of server response, so a caller
 * can hand the parsed JSON to whichever processor matches.
 */
package com.lib.wiltoncore.processor;

import android.content.Context;

public class ProcessorFactory {
	
	private static final String LOG_TAG = ProcessorFactory.class.getCanonicalName();

	public static Processor createProcessor(Context context, String action, String Id)
	{
	    // Actions are tested in order with exact, case-sensitive equals. An unmatched action
	    // yields null, and a null action throws NullPointerException on the first comparison. Id
	    // is forwarded only for the asset stats action.
	    return (
	    		action.equals("ACTION_GET_ASSETS") 		            ? new AssetsProcessor(context) :
	    		action.equals("ACTION_GET_CATEGORIES") 		        ? new CategoriesProcessor(context) : 
	    		action.equals("ACTION_GET_CELEBRATIONS") 	            ? new CelebrationsProcessor(context) : 
	    		action.equals("ACTION_GET_THEMES") 			        ? new ThemesProcessor(context) : 
	    		action.equals("ACTION_GET_ASSET_CATEGORIES")          ? new AssetCategoriesProcessor(context) :
	    		action.equals("ACTION_GET_ASSET_CELEBRATIONS") 		? new AssetCelebrationsProcessor(context) :
	    		action.equals("ACTION_GET_ASSET_THEMES") 		        ? new AssetThemesProcessor(context) :
	    		action.equals("ACTION_GET_ASSETS_RATINGS") 			? new AssetRatingsProcessor(context) :
	    		action.equals("ACTION_GET_ASSET_DETAILS")             ? new AssetDetailsProcessor(context) :
	    		action.equals("ACTION_GET_STORE_ITEMS")               ? new AssetStoreProcessor(context) :
				action.equals("ACTION_LOAD_HOME_PROMOTIONS")          ? new PromotionsProcessor(context) :
				action.equals("ACTION_GET_ASSETS_STATS")          	? new AssetsStatsProcessor(Id, context) :
				action.equals("ACTION_GET_QUESTIONS_AND_ANSWERS")          	? new QuestionsAndAnswersProcessor(context) :
	                                                                   null
	    );
	}
}
