/*
 * Runs the launch screen: it makes sure the local content database holds data, starts background
 * fetch services, and after a short delay opens the dashboard. onCreate asks the content provider
 * whether the asset table has any rows. If it has none, a background task copies a bundled
 * database file from the app assets into the database path and then continues; otherwise onCreate
 * continues directly. Both paths clear the same ten fetch flags in shared preferences, start ten
 * fetch services when the device reports a connection, and set isDatabaseLoadComplete. A Handler
 * message 0, delivered after two seconds, reads that flag to either open the dashboard or reveal a
 * waiting text, and onDestroy cancels pending messages.
 */
package com.lib.wiltoncore.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.obvavik.utils.ApplicoInternetConnectionUtils;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.AssetColumns;
import com.lib.wiltoncore.data.resolver.SubscriptionColumns;
import com.lib.wiltoncore.helper.AssetHelper;
import com.lib.wiltoncore.intentservices.AssetCategoriesService;
import com.lib.wiltoncore.intentservices.AssetCelebrationsService;
import com.lib.wiltoncore.intentservices.AssetDetailService;
import com.lib.wiltoncore.intentservices.AssetRatingService;
import com.lib.wiltoncore.intentservices.AssetService;
import com.lib.wiltoncore.intentservices.AssetStoreService;
import com.lib.wiltoncore.intentservices.AssetThemesService;
import com.lib.wiltoncore.intentservices.CategoryService;
import com.lib.wiltoncore.intentservices.CelebrationService;
import com.lib.wiltoncore.intentservices.ThemesService;
import com.localytics.android.LocalyticsSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements BaseActivity.BaseConfiguration so configureActionBar can hide the action bar. All
 * state is per instance except the three database name strings, which are static yet rewritten
 * from string resources on every onCreate.
 */
public class SplashscreenActivity extends BaseActivity implements BaseActivity.BaseConfiguration
{
	/**
	 * Made visible by the handler when a delayed check arrives before loading has finished.
	 */
	private LinearLayout layout_splashscreen_linearText;
	private static final String LOG_TAG = SplashscreenActivity.class.getSimpleName();
	String loaddb;
	/**
	 * prefs and mPrefs open the same private preferences file; mPrefs is used to write the fetch
	 * flags and prefs to read the last-updated dates.
	 */
	SharedPreferences prefs;
	private Context cxt;
	/**
	 * The copy task reads the bundled asset name and the target database name from these statics.
	 */
	private static String DATABASE_NAME;
	private static String DATABASE_PRELOADED_NAME;
	private static String DATABASE_PATH;
	private String authority;
	private SharedPreferences mPrefs;
	/**
	 * A new Message is built for each post, since a Message that is still queued cannot be sent
	 * again.
	 */
	private Message mMessage;
	/**
	 * Set in onDestroy so that a message still arriving afterwards is ignored.
	 */
	private boolean isAppKilled = false;
	/**
	 * Becomes true once the database is known to hold rows, or once the copy task has finished. It
	 * is written in onCreate and onPostExecute and read in handleMessage, all on the main thread.
	 */
	private boolean isDatabaseLoadComplete = false;
	/**
	 * Opened in onCreate and onResume, then closed and uploaded in onPause.
	 */
	private LocalyticsSession localyticsSession;
	/**
	 * Splashscreen message handler and logic
	 */
	private Handler splashHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Keeps a late message from starting the dashboard or touching views after the
			// activity is destroyed.
			if (!isAppKilled)
			{
				switch (msg.what)
				{
					// stop splash
					case 0:
						Log.d(LOG_TAG, "case: STOPSPLASH");
						// With the flag set, the dashboard opens and finish removes the splash
						// from the back stack. Without it, for example when onResume's message
						// arrives while the copy task still runs, only the text is shown; the copy
						// task later posts its own message 0, which then navigates.
						if (isDatabaseLoadComplete)
						{
							startActivity(new Intent(cxt, DashboardActivity.class));
							finish();
						}
						else
						{
							layout_splashscreen_linearText.setVisibility(View.VISIBLE);
						}
						break;
				}
			}
		} // end handleMessage
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so it applies to the window and to the layout
		// inflated afterwards.
		setTheme(R.style.Theme_Sherlock_NoActionBar);
		super.onCreate(savedInstanceState);
		cxt = this;
		mPrefs = cxt.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
		authority = getString(R.string.content_provider_authority);
		DATABASE_NAME = cxt.getString(R.string.content_provider_database_name);
		DATABASE_PRELOADED_NAME = cxt.getString(R.string.content_provider_preloaded_database_name);
		DATABASE_PATH = cxt.getString(R.string.content_provider_database_path);
		/* Localytics implementation */
		localyticsSession = new LocalyticsSession(getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
		// The session is opened, tagged with this screen's name and uploaded straight away.
		localyticsSession.open();
		localyticsSession.tagScreen(SplashscreenActivity.class.getSimpleName());
		localyticsSession.upload();
		/* End Localytics Implementation */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature is called just before this because window features must be
		// requested before any content is set.
		setContentView(R.layout.activity_splashscreen);
		layout_splashscreen_linearText = (LinearLayout) findViewById(R.id.linearLayout_splashscreen_text);
		prefs = getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
		loaddb = prefs.getString("PREFERENCE_ZERO_DATA", "FALSE");
		// The database counts as present only if the asset table returns at least one row, so an
		// empty table also triggers the copy.
		if (!DatabaseExists(cxt))
		{
			ApplicoLogger.d(LOG_TAG, "database does not exist, copy preloaded database");
			// copy preloaded database from assets to database location, then
			// open app
			new CopyPreLoadedDatabase().execute();
		}
		else
		{
			ApplicoLogger.d(LOG_TAG, "database exists, open app");
			ApplicoLogger.d(LOG_TAG,"Asset count is "+AssetHelper.getAssetCount(cxt,authority));
			// reset master fetch flags
			SharedPreferences.Editor editor = mPrefs.edit();
			// Clears all ten fetch flags before any service starts, so values stored by an earlier
			// launch do not carry over.
			editor.putBoolean("PREFERENCE_GET_ASSETS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_RATINGS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_DETAIL", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_STORE_ITEMS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_CATEGORIES", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_CELEBRATIONS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_THEMES", false);
			editor.putBoolean("PREFERENCE_CATEGORIES", false);
			editor.putBoolean("PREFERENCE_CELEBRATIONS", false);
			editor.putBoolean("PREFERENCE_THEMES", false);
			// commit writes synchronously, so the cleared flags are stored before the services
			// below are started.
			editor.commit();
			// With no connection, no service is started, yet the load flag is still set, so the
			// app opens on local data alone.
			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true))
			{
				ApplicoLogger.d(LOG_TAG, "database exists, open app");
				if (SubscriptiontableExist(cxt))
				{
					ApplicoLogger.d(LOG_TAG, "subscription table do exist, open app");
				}
				else
				{
					ApplicoLogger.d(LOG_TAG, "subscrption table does not exist, open app");
				}
				
				// The formatted current time is used only for the debug log.
				SimpleDateFormat postFormater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);				
				String currentDateStr = postFormater.format(new Date());
				ApplicoLogger.d(LOG_TAG, "current date:" + currentDateStr);
				// Each content type keeps its own last-updated string in prefs. When the string is
				// absent, a fixed default timestamp is passed instead; the service receives it as
				// EXTRA_LOCAL_CHANGE_DATA_PARAM.
				String lastupdatedatestrforAssets = prefs.getString("PREFERENCES_ASSET_SERVICE_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Assets:: " + lastupdatedatestrforAssets);
        		// Each fetch intent carries the same method name, its own JSON resource file name
        		// and its stored date. startService does not wait for the service, so onCreate
        		// returns without waiting for any fetch.
        		Intent assetintent = new Intent(this, AssetService.class);
        		assetintent.setAction("ACTION_GET_ASSETS");
        		assetintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "assets.json");
        		assetintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssets);
        		cxt.startService(assetintent);
        		String lastupdatedatestrforCategories = prefs.getString("PREFERENCES_CATEGORIES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Categories:: " + lastupdatedatestrforCategories);
        		Intent categoryintent = new Intent(this, CategoryService.class);
        		categoryintent.setAction("ACTION_GET_CATEGORIES");
        		categoryintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		categoryintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "categories.json");
        		categoryintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforCategories);
        		cxt.startService(categoryintent);
        		
        		String lastupdatedatestrforCelebrations = prefs.getString("PREFERENCES_CELEBRATIONS_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Celebrations:: " + lastupdatedatestrforCelebrations);
        		Intent celebrationintent = new Intent(this, CelebrationService.class);
        		celebrationintent.setAction("ACTION_GET_CELEBRATIONS");
        		celebrationintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		celebrationintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "occasions.json");
        		celebrationintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforCelebrations);
        		cxt.startService(celebrationintent);
        		
        		String lastupdatedatestrforThemes = prefs.getString("PREFERENCES_THEMES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Themes:: " + lastupdatedatestrforThemes);
        		Intent themeintent = new Intent(this, ThemesService.class);
        		themeintent.setAction("ACTION_GET_THEMES");
        		themeintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		themeintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "themes.json");
        		themeintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforThemes);
        		cxt.startService(themeintent);
        		
				/* asset categories, celebrations and themes fetching below */
				String lastupdatedatestrforAssetCategories = prefs.getString("PREFERENCES_ASSET_CATEGORIES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Categories:: " + lastupdatedatestrforAssetCategories);
        		Intent assetcategoriesintent = new Intent(cxt, AssetCategoriesService.class);
        		assetcategoriesintent.setAction("ACTION_GET_ASSET_CATEGORIES");
        		assetcategoriesintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetcategoriesintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_categories.json");
        		assetcategoriesintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetCategories);
        		cxt.startService(assetcategoriesintent);
        		
        		String lastupdatedatestrforAssetCelebrations = prefs.getString("PREFERENCES_ASSET_CELEBRATIONS_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Celebrations:: " + lastupdatedatestrforAssetCelebrations);
        		Intent assetcelebrationintent = new Intent(cxt, AssetCelebrationsService.class);
        		assetcelebrationintent.setAction("ACTION_GET_ASSET_CELEBRATIONS");
        		assetcelebrationintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetcelebrationintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_occasions.json");
        		assetcelebrationintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetCelebrations);
        		cxt.startService(assetcelebrationintent);
        		
        		String lastupdatedatestrforAssetThemes = prefs.getString("PREFERENCES_ASSET_THEMES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Themes:: " + lastupdatedatestrforAssetThemes);
        		Intent assetthemeintent = new Intent(cxt, AssetThemesService.class);
        		assetthemeintent.setAction("ACTION_GET_ASSET_THEMES");
        		assetthemeintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetthemeintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_themes.json");
        		assetthemeintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetThemes);
        		cxt.startService(assetthemeintent);
        
				// The ratings service receives only an action, with no method, file or date
				// extras.
				Intent ratingsintent = new Intent(this, AssetRatingService.class);
				ratingsintent.setAction("ACTION_GET_ASSETS_RATINGS");
				cxt.startService(ratingsintent);
				
				String lastupdatedatestrforAssetDetails = prefs.getString("PREFERENCES_ASSET_DETAILS_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Details:: " + lastupdatedatestrforAssetDetails);
        		Intent assetdetailintent = new Intent(this, AssetDetailService.class);
        		assetdetailintent.setAction("ACTION_GET_ASSET_DETAILS");
        		assetdetailintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetdetailintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_details.json");
        		assetdetailintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetDetails);
        		cxt.startService(assetdetailintent);
        		
        		String lastupdatedatestrforAssetStore = prefs.getString("PREFERENCES_ASSET_STORE_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Store:: " + lastupdatedatestrforAssetStore);
        		Intent assetstoreintent = new Intent(this, AssetStoreService.class);
        		assetstoreintent.setAction("ACTION_GET_STORE_ITEMS");
        		assetstoreintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetstoreintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "store_items.json");
        		assetstoreintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetStore);
        		cxt.startService(assetstoreintent);
				} // end internet connected
					// update database loaded flag
				isDatabaseLoadComplete = true;
			} // end database exists
	} // end onCreate method

	/**
	 * Copies the preloaded database from the assets into the database location
	 * in the background, then starts the update services
	 */
	private class CopyPreLoadedDatabase extends AsyncTask<Boolean, Void, Boolean>
	{
		/**
		 * Nothing needs preparing on the main thread before the copy.
		 */
		@Override
		protected void onPreExecute()
		{
		}

		/**
		 * Runs on a worker thread and ignores the param array. Returns true when the whole asset
		 * was copied and false if any step threw.
		 */
		@Override
		protected Boolean doInBackground(Boolean... param)
		{
			ApplicoLogger.d(LOG_TAG, "copying preloaded database");
			try
			{
				// Open your local db as the input stream
				InputStream myInput = getApplicationContext().getAssets().open(
						DATABASE_PRELOADED_NAME);
				// Path to the just created empty db
				String outFileName = getDatabasePath(DATABASE_NAME).getPath();

				// The target is the app database path for DATABASE_NAME. FileOutputStream
				// truncates any file already there, so an existing but empty database is replaced
				// by the bundled copy.
				ApplicoLogger.d(LOG_TAG, "outFileName :" + outFileName);
				// Open the empty db as the output stream
				OutputStream myOutput = new FileOutputStream(outFileName);

				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at the end of the stream, which ends the loop. For example, a
				// 2,500-byte asset is written as 1024, 1024 and 452 bytes.
				while ((length = myInput.read(buffer)) > 0)
				{
					myOutput.write(buffer, 0, length);
				}

				// Close the streams
				myOutput.flush();
				// The output is flushed and closed before the input is closed, and both are closed
				// before reporting success.
				myOutput.close();
				myInput.close();
				return true;
			}
			catch (Exception e)
			{
				// Any failure, such as a missing asset name, is logged and reported as false.
				ApplicoLogger.e(LOG_TAG, "Exception in Loading database: " + e.getMessage());
				return false;
			}
		}// doInBackground

		/**
		 * Runs on the main thread after the copy. The success value is not read, so the steps
		 * below run the same way after a failed copy.
		 */
		@Override
		protected void onPostExecute(Boolean success)
		{
			ApplicoLogger.d(LOG_TAG, "finished copying database");
			// The subscription check here, and again below, only affects what is logged.
			if (SubscriptiontableExist(cxt))
			{
				ApplicoLogger.d(LOG_TAG, "subscription table do exist, open app");
			}
			else
			{
				ApplicoLogger.d(LOG_TAG, "subscrption table does not exist, open app");
			}
			ApplicoLogger.d(LOG_TAG, "database exists, open app");
			// reset master fetch flags
			SharedPreferences.Editor editor = mPrefs.edit();
			// The same flag reset as in onCreate, committed synchronously before any service
			// starts.
			editor.putBoolean("PREFERENCE_GET_ASSETS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_RATINGS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_DETAIL", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_STORE_ITEMS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_CATEGORIES", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_CELEBRATIONS", false);
			editor.putBoolean("PREFERENCE_GET_ASSET_THEMES", false);
			editor.putBoolean("PREFERENCE_CATEGORIES", false);
			editor.putBoolean("PREFERENCE_CELEBRATIONS", false);
			editor.putBoolean("PREFERENCE_THEMES", false);
			editor.commit();
			if (ApplicoInternetConnectionUtils.isInternetConnected(cxt, true))
			{
				ApplicoLogger.d(LOG_TAG, "database exists, open app");
				if (SubscriptiontableExist(cxt))
				{
					ApplicoLogger.d(LOG_TAG, "subscription table do exist, open app");
				}
				else
				{
					ApplicoLogger.d(LOG_TAG, "subscrption table does not exist, open app");
				}
				// This general last-updated date is used only for logging; the services receive
				// their own per-type dates below.
				String lastupdatedatestr = prefs.getString("PREFERENCES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated:: " + lastupdatedatestr);
				SimpleDateFormat postFormater = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z",
						Locale.US);
				Date newDate = new Date();
				String currentDateStr = postFormater.format(newDate);
				ApplicoLogger.d(LOG_TAG, "current date:" + currentDateStr);
				String lastupdatedatestrforAssets = prefs.getString("PREFERENCES_ASSET_SERVICE_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Assets:: " + lastupdatedatestrforAssets);
        		// The same ten service starts as in onCreate, using cxt, the activity, as the
        		// context.
        		Intent assetintent = new Intent(cxt, AssetService.class);
        		assetintent.setAction("ACTION_GET_ASSETS");
        		assetintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "assets.json");
        		assetintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssets);
        		cxt.startService(assetintent);
        		String lastupdatedatestrforCategories = prefs.getString("PREFERENCES_CATEGORIES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Categories:: " + lastupdatedatestrforCategories);
        		Intent categoryintent = new Intent(cxt, CategoryService.class);
        		categoryintent.setAction("ACTION_GET_CATEGORIES");
        		categoryintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		categoryintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "categories.json");
        		categoryintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforCategories);
        		cxt.startService(categoryintent);
        		String lastupdatedatestrforCelebrations = prefs.getString("PREFERENCES_CELEBRATIONS_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Celebrations:: " + lastupdatedatestrforCelebrations);
        		Intent celebrationintent = new Intent(cxt, CelebrationService.class);
        		celebrationintent.setAction("ACTION_GET_CELEBRATIONS");
        		celebrationintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		celebrationintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "occasions.json");
        		celebrationintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforCelebrations);
        		cxt.startService(celebrationintent);
        		String lastupdatedatestrforThemes = prefs.getString("PREFERENCES_THEMES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Themes:: " + lastupdatedatestrforThemes);
        		Intent themeintent = new Intent(cxt, ThemesService.class);
        		themeintent.setAction("ACTION_GET_THEMES");
        		themeintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		themeintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "themes.json");
        		themeintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforThemes);
        		cxt.startService(themeintent);
				/* asset categories, celebrations and themes fetching below */
				String lastupdatedatestrforAssetCategories = prefs.getString("PREFERENCES_ASSET_CATEGORIES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Categories:: " + lastupdatedatestrforAssetCategories);
        		Intent assetcategoriesintent = new Intent(cxt, AssetCategoriesService.class);
        		assetcategoriesintent.setAction("ACTION_GET_ASSET_CATEGORIES");
        		assetcategoriesintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetcategoriesintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_categories.json");
        		assetcategoriesintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetCategories);
        		cxt.startService(assetcategoriesintent);
        		String lastupdatedatestrforAssetCelebrations = prefs.getString("PREFERENCES_ASSET_CELEBRATIONS_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Celebrations:: " + lastupdatedatestrforAssetCelebrations);
        		Intent assetcelebrationintent = new Intent(cxt, AssetCelebrationsService.class);
        		assetcelebrationintent.setAction("ACTION_GET_ASSET_CELEBRATIONS");
        		assetcelebrationintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetcelebrationintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_occasions.json");
        		assetcelebrationintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetCelebrations);
        		cxt.startService(assetcelebrationintent);
        		String lastupdatedatestrforAssetThemes = prefs.getString("PREFERENCES_ASSET_THEMES_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Themes:: " + lastupdatedatestrforAssetThemes);
        		Intent assetthemeintent = new Intent(cxt, AssetThemesService.class);
        		assetthemeintent.setAction("ACTION_GET_ASSET_THEMES");
        		assetthemeintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetthemeintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_themes.json");
        		assetthemeintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetThemes);
        		cxt.startService(assetthemeintent);
				// As in onCreate, the ratings service is started with only an action.
				Intent ratingsintent = new Intent(SplashscreenActivity.this, AssetRatingService.class);
				ratingsintent.setAction("ACTION_GET_ASSETS_RATINGS");
				cxt.startService(ratingsintent);
				String lastupdatedatestrforAssetDetails = prefs.getString("PREFERENCES_ASSET_DETAILS_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Details:: " + lastupdatedatestrforAssetDetails);
        		Intent assetdetailintent = new Intent(cxt, AssetDetailService.class);
        		assetdetailintent.setAction("ACTION_GET_ASSET_DETAILS");
        		assetdetailintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetdetailintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "asset_details.json");
        		assetdetailintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetDetails);
        		cxt.startService(assetdetailintent);
        		String lastupdatedatestrforAssetStore = prefs.getString("PREFERENCES_ASSET_STORE_LAST_UPDATED_DATE",
						"Mon, 19 Jul 2013 11:00:00 -0400");
				ApplicoLogger.d(LOG_TAG, "Last updated Asset Store:: " + lastupdatedatestrforAssetStore);
        		Intent assetstoreintent = new Intent(cxt, AssetStoreService.class);
        		assetstoreintent.setAction("ACTION_GET_STORE_ITEMS");
        		assetstoreintent.putExtra("EXTRA_METHOD_PARAM", "getResourceFileRecordsJSON");
        		assetstoreintent.putExtra("EXTRA_RESOURCE_FILE_PARAM", "store_items.json");
        		assetstoreintent.putExtra("EXTRA_LOCAL_CHANGE_DATA_PARAM", lastupdatedatestrforAssetStore);
        		cxt.startService(assetstoreintent);
			} // end internet connected
				// update database loaded flag
			isDatabaseLoadComplete = true;
			// Send message to start a delayed splashscreen
			mMessage = new Message();
			mMessage.what = 0;
			// This path posts its own check after 2000 ms because the check posted by onResume may
			// already have fired while the copy was running.
			splashHandler.sendMessageDelayed(mMessage, 2000L);
		} // end onPostExecute
	}

	/**
	 * Returns the total size of the filesystem holding the data directory, as block count times
	 * block size, formatted by formatSize. Both values are longs, so the product does not overflow
	 * int. For example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes, then 4,000,000
	 * KB, then 3906 MB, shown as "3,906MB".
	 */
	public static String getTotalInternalMemorySize()
	{

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return formatSize(totalBlocks * blockSize);
	} // end getTotalInternalMemorySize

	/**
	 * Scales a byte count to KB and at most to MB using integer division, then adds thousands
	 * separators and appends the suffix with no space. For example, 2,000,000,000 becomes
	 * 1,953,125 KB, then 1907 MB, giving "1,907MB"; 500 stays "500" with no suffix.
	 */
	public static String formatSize(long size)
	{
		String suffix = null;
		// The second division happens only inside the first, so GB is never reached and very large
		// sizes keep growing in MB.
		if (size >= 1024L)
		{
			suffix = "KB";
			size /= 1024L;
			if (size >= 1024L)
			{
				suffix = "MB";
				size /= 1024L;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Commas are inserted every three digits, counting from the right. For "1907" the first
		// offset is 1, giving "1,907"; the loop stops before offset 0, so no leading comma
		// appears.
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0)
		{
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null)
			resultBuffer.append(suffix);
		return resultBuffer.toString();
	}// end formatSize

	/**
	 * this function checks to see if the subscription table exists
	 */
	public boolean SubscriptiontableExist(Context context)
	{
		// Reports true whenever the provider returns any cursor for the subscription URI, even an
		// empty one; only a null cursor counts as missing.
		Boolean doesItExist = true;
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver
				.query(SubscriptionColumns.getCONTENT_URI(authority), null, null, null, null);
		if (c != null)
		{
			// Only the cursor's presence matters, so it is closed at once.
			c.close();
			doesItExist = true;
		}
		else
		{
			doesItExist = false;
		}
		return doesItExist;
	} // end SubscriptiontableExist

	/**
	 * this function checks to see if the database exists and holds assets
	 */
	public boolean DatabaseExists(Context context)
	{
		Boolean doesItExist = true;
		ContentResolver resolver = context.getContentResolver();
		// Queries every asset row through the provider for this authority. A count above zero
		// counts as existing and zero as not existing.
		Cursor c = resolver.query(AssetColumns.getCONTENT_URI(authority), null, null, null, null);
		try
		{
			if (c.getCount() > 0)
			{
				doesItExist = true;
			}
			else
			{
				doesItExist = false;
			}
		}
		finally
		{
			// Closed in finally so the cursor is released even if getCount throws.
			c.close();
		}
		return doesItExist;
	} // end DatabaseExists

	/**
	 * Not used, checks for the database file directly instead of through the content provider
	 */
	private static boolean doesDatabaseExist(Context context, String dbName)
	{
		// Looks for the file in the app database directory directly, without going through the
		// provider.
		File dbFile = context.getDatabasePath(dbName);
		return dbFile.exists();
	} // end doesDatabaseExist

	@Override
	protected void onPause()
	{
		// The session is closed and uploaded whenever the screen is left; onResume reopens it.
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Send message to end the splashscreen after a delay
		mMessage = new Message();
		mMessage.what = 0;
		// Posted on every resume, so returning to the splash schedules another check after 2000
		// ms.
		splashHandler.sendMessageDelayed(mMessage, 2000L);
		localyticsSession.open();
	}

	/**
	 * Override method call prior to destruction of the activity
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		isAppKilled = true;
		// Removes any queued message 0 so no delayed check runs after destruction. isAppKilled is
		// set as well, so handleMessage ignores any message that still arrives.
		splashHandler.removeMessages(0);
	}// end onDestroy

	/**
	 * Hides the ActionBar on the splashscreen
	 */
	@Override
	public void configureActionBar()
	{
		// Hides the bar and turns off its home and up affordances, since the splash offers no
		// navigation.
		getSupportActionBar().hide();
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}
}
