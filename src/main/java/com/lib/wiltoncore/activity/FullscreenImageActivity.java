/*
 * Shows one image at full screen. onCreate inflates the layout, finds the embedded
 * FullscreenImageFragment and reads the URL and title extras from the launching intent. It hands a
 * non-empty URL to the fragment, then sets up the action bar and a LocalyticsSession. The session
 * is opened, tagged with the class name and uploaded on create, reopened in onResume, and closed
 * and uploaded in onPause, so analytics track the time the screen is in the foreground.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.FullscreenImageFragment;
import com.localytics.android.LocalyticsSession;

/**
 * Activity which houses FullscreenImageFragment.
 */
public class FullscreenImageActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration {

	private LocalyticsSession localyticsSession;
	private FullscreenImageFragment mFullscreenImageFragment;
	private String mURL;
	private String mTitle;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fullscreenimage);
		mFullscreenImageFragment = (FullscreenImageFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_fullscreenimage_fullScreenImage);

		mURL = getIntent().getStringExtra(
				"INTENTEXTRA_FULLSCREENIMAGE_URL_KEY");
		mTitle = getIntent().getStringExtra(
				"INTENTEXTRA_FULLSCREENIMAGE_TITLE_KEY");

		// length() is called on the extra, so the launching intent is expected to supply the URL;
		// an empty string leaves the fragment without an image.
		if (mURL.length() != 0)
			mFullscreenImageFragment.displayImage(mURL);

		// configureActionBar reads mTitle, so it must run after the title extra is read above.
		configureActionBar();

		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open(); // open the session
		localyticsSession.tagScreen(FullscreenImageActivity.class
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
		// Closing before upload lets the session that just ended be included in the upload.
		localyticsSession.close(); // close the session
		localyticsSession.upload(); // upload data to localytics
		super.onPause();
	}

	@Override
	public void configureActionBar() {
		this.getSupportActionBar().show();
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		// An empty title falls back to the generic full-screen image title resource.
		if (mTitle.length() != 0)
			this.getSupportActionBar().setTitle(mTitle);
		else
			this.getSupportActionBar().setTitle(
					R.string.title_fullscreenImage_actionBarTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up simply finishes, returning to whichever activity started this one rather than a fixed
		// parent.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
