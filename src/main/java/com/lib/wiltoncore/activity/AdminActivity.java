/*
 * Shows the admin screen with a titled action bar whose home icon closes it, and reports the
 * screen to Localytics. A session is opened, tagged and uploaded in onCreate, reopened in
 * onResume, and closed then uploaded in onPause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.localytics.android.LocalyticsSession;

/**
 * This is the admin Activity.
 *
 */
public class AdminActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

	/**
	 * Built once per activity instance in onCreate; onResume and onPause reuse it to open and
	 * close the session around each visible period.
	 */
	private LocalyticsSession localyticsSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Layout
		setContentView(R.layout.activity_admin);
		
		// Action Bar
		configureActionBar();	
		
        // Localytics begin session
        localyticsSession = new LocalyticsSession(getApplicationContext(), 
        		"YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen(AdminActivity.class.getSimpleName());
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
		getSupportActionBar().setTitle(R.string.title_admin_actionBarTitle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reopens the session closed by the previous onPause; on first start this follows the
		// open() already done in onCreate.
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
			// The home icon only finishes this activity, so the user lands back on the screen that
			// launched it; true stops further handling.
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
