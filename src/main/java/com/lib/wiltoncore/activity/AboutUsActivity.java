/*
 * Shows the about screen under an action bar with a title and an up arrow, and records the visit
 * in Localytics. The session is opened, tagged with the class name and uploaded in onCreate,
 * reopened on each resume and closed and uploaded on each pause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.localytics.android.LocalyticsSession;

/**
 * This is the Activity that shows information about us.
 */
public class AboutUsActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

	/**
	 * Created in onCreate, which the lifecycle runs before onResume and onPause, so both can use
	 * it without a null check.
	 */
	private LocalyticsSession localyticsSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout
		setContentView(R.layout.activity_aboutus);
		
		// Action Bar
		configureActionBar();
		
		
        // Localytics begin session
        localyticsSession = new LocalyticsSession(getApplicationContext(), 
        		"YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen(AboutUsActivity.class.getSimpleName());
        localyticsSession.upload();
        
	}
	
	@Override
	public void configureActionBar() {
		// Show ActionBar
		getSupportActionBar().show();
		
		// Configure ActionBar
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.title_aboutus_actionBarTitle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the close() in onPause, so each visible stretch of the screen is bracketed by
		// an open and a close.
		localyticsSession.open();
	}
	
	@Override
	public void onPause() {
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			// The home icon, turned into an up arrow in configureActionBar, just finishes this
			// activity, returning to whatever started it; any other item goes to the base class.
			case android.R.id.home:
				finish();
				ret = true;
			break;
			default:
				ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
}
