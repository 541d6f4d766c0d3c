/*
 * Shows the forgot-password screen with a titled action bar whose home icon closes it, and tracks
 * the screen with Localytics. The session is opened, tagged and uploaded in onCreate, reopened in
 * onResume and closed then uploaded in onPause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.localytics.android.LocalyticsSession;

/**
 * This is the forgot password Activity.
 */
public class ForgotPasswordActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

	/**
	 * Assigned in onCreate before any resume or pause, so the lifecycle methods can use it
	 * directly.
	 */
	private LocalyticsSession localyticsSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Layout
		setContentView(R.layout.activity_forgotpassword);
		
		// Action Bar
		configureActionBar();

        // Localytics begin session
        localyticsSession = new LocalyticsSession(getApplicationContext(), 
        		"YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen(ForgotPasswordActivity.class.getSimpleName());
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
		getSupportActionBar().setTitle(R.string.title_forgotpassword_actionBarTitle);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open();
	}
	
	@Override
	public void onPause() {
		// Mirrors onResume: the session closes and uploads here before the base pause runs, and is
		// reopened if the screen comes back.
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
			// The up arrow leaves this screen by finishing it; true marks the item handled, and
			// any other item goes to the base class.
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
