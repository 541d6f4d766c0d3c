package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.localytics.android.LocalyticsSession;

/**
 * Shows the settings list. This activity reads no intent extras.
 */
public class SettingsListActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration {

	private LocalyticsSession localyticsSession;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingslist);

		configureActionBar();

		// The session lives as long as this activity. It is opened here and again in onResume.
		localyticsSession = new LocalyticsSession(getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");

		localyticsSession.open();
		localyticsSession
				.tagScreen(SettingsListActivity.class.getSimpleName());
		localyticsSession.upload();
	}

	/**
	 * This also runs right after onCreate, so on first launch open is called twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open();
	}

	/**
	 * Closes and uploads the session each time the screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		localyticsSession.close();
		localyticsSession.upload();
		super.onPause();
	}

	@Override
	public void configureActionBar() {
		// Display the ActionBar
		getSupportActionBar().show();
		// Set the Home button on the ActionBar to be present
		getSupportActionBar().setHomeButtonEnabled(true);
		// Defaults home button as up.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Sets title should be displayed in the ActionBar
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Sets the title the ActionBar
		getSupportActionBar().setTitle(
				R.string.title_settingslist_actionBarTitle);
	}

	/**
	 * Home finishes this activity and returns to whichever screen launched it. True marks the tap
	 * as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean toReturn = false;

		switch (item.getItemId()) {

		case android.R.id.home:
			toReturn = true;
			finish();
			break;

		default:
			toReturn = super.onOptionsItemSelected(item);
			break;
		}

		return toReturn;
	}

}
