/*
 * Shows a web page at full screen inside FullscreenWebviewFragment. onCreate requests the window
 * progress feature, and this has to happen before setContentView adds content. It then finds the
 * fragment, reads the URL and title extras, and passes a non-empty URL to displayWebview. After
 * that it configures the action bar and starts a LocalyticsSession. The session is reopened in
 * onResume and closed and uploaded in onPause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.view.MenuItem;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.FullscreenWebviewFragment;
import com.localytics.android.LocalyticsSession;

/**
 * Activity which houses FullscreenWebviewFragment.
 */
public class FullscreenWebviewActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration {

	private LocalyticsSession localyticsSession;
	private FullscreenWebviewFragment mFullscreenWebviewFragment;
	private String mURL;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Request the window progress indicator
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		// Set up the activity
		setContentView(R.layout.activity_fullscreenwebview);
		mFullscreenWebviewFragment = (FullscreenWebviewFragment) getSupportFragmentManager()
				.findFragmentById(
						R.id.fragment_fullscreenwebview_fullScreenWebview);

		mURL = getIntent().getStringExtra(
				"INTENTEXTRA_FULLSCREENWEBVIEW_URL_KEY");
		mTitle = getIntent().getStringExtra(
				"INTENTEXTRA_FULLSCREENWEBVIEW_TITLE_KEY");
		ApplicoLogger.d("FullscreenWebviewActivity", "mTitle" +mTitle);
		// The URL extra is dereferenced, so callers must supply it; an empty value loads nothing.
		if (mURL.length() != 0)
			mFullscreenWebviewFragment.displayWebview(mURL);

		// Runs after mTitle is assigned because the title choice depends on it.
		configureActionBar();

		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open(); // open the session
		localyticsSession.tagScreen(FullscreenWebviewActivity.class
				.getSimpleName());
		localyticsSession.upload(); // upload data to localytics
	}

	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open(); // open the session
	}

	@Override
	public void onPause() {
		// The session is closed before the upload so the finished session is included in that
		// upload.
		localyticsSession.close(); // close the session
		localyticsSession.upload(); // upload data to localytics
		super.onPause();
	}

	/**
	 * Sets up the action bar.
	 */
	@Override
	public void configureActionBar() {
		this.getSupportActionBar().show();
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Both a missing (null) and an empty title extra fall back to the default web view title
		// resource.
		if (mTitle != null && mTitle.length() != 0)
			this.getSupportActionBar().setTitle(mTitle);
		else
			this.getSupportActionBar().setTitle(
					R.string.title_fullscreenWebview_actionBarTitle);

	}

	/**
	 * Event Handling for Individual menu item selected Identified by Ids.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home/Up item finishes this activity and reports the event as handled; any other item
		// goes to the superclass.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
