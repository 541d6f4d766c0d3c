/*
 * Shows the account screen with a titled action bar whose home icon closes it, and reports the
 * screen to Localytics. onCreate opens a session, tags the screen and uploads; onResume reopens
 * the session and onPause closes and uploads it.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.localytics.android.LocalyticsSession;

/**
 * This is the account Activity.
 */
public class AccountActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

	/**
	 * Set in onCreate and then shared by onResume and onPause, which open and close it around each
	 * time the screen is visible.
	 */
	private LocalyticsSession localyticsSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout
		setContentView(R.layout.activity_account);
		
		// Action Bar
		configureActionBar();
		
        // Localytics begin session
        localyticsSession = new LocalyticsSession(getApplicationContext(), 
        		"YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen(AccountActivity.class.getSimpleName());
        localyticsSession.upload();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open();
	}
	
	@Override
	public void onPause() {
		// Close and upload run before super.onPause(), while the activity is still in its paused
		// transition, mirroring onResume, which opens after super.onResume().
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}
	
	@Override
	public void configureActionBar() {
		// Show ActionBar
		getSupportActionBar().show();
		
		// Configure ActionBar
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.title_account_actionBarTitle);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			// Up from this screen means leaving it: finish() pops it and true marks the item
			// handled; other items fall through to the base class.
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
