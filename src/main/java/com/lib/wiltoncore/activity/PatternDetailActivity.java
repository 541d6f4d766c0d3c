/*
 * Shows one pattern's detail screen: onCreate inflates the layout, looks up the detail fragment it
 * declares, and hands that fragment three intent extras, which are an asset ID, a pattern URI and
 * a title. A Localytics session tags the screen on creation, is reopened in onResume, and is
 * closed and uploaded in onPause. The action bar shows a fixed title and a home-as-up button that
 * finishes the activity.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.PatternDetailFragment;
import com.localytics.android.LocalyticsSession;

public class PatternDetailActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration {

	private String mCursorId;
	private String mPatternUri;
	private String mTitle;
	private LocalyticsSession localyticsSession;
	private PatternDetailFragment mPatternDetailFragment;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patterndetail);

		configureActionBar();
		// This lookup needs the layout set above, because the fragment comes from that layout.
		mPatternDetailFragment = (PatternDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_patterndetail_patternDetail);

		mCursorId = getIntent().getStringExtra("INTENTEXTRA_ASSET_ID");
		mPatternUri = getIntent().getStringExtra(
				"INTENTEXTRA_PATTERN_URI");
		mTitle = getIntent().getStringExtra(
				"INTENTEXTRA_PATTERN_TITLE");

		// Only the title is checked. With a non-empty title all three extras go to the fragment,
		// even if the ID or URI is empty; an empty title skips the call entirely.
		if (mTitle.length() != 0) {
			// Initialize the PatternDetail fragment
			mPatternDetailFragment.getsetStoreItemID(mCursorId, mPatternUri,
					mTitle);
		}

		localyticsSession = new LocalyticsSession(getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");

		localyticsSession.open();
		// tagScreen uses the simple class name, so renaming this class changes the reported screen
		// name.
		localyticsSession
				.tagScreen(PatternDetailActivity.class.getSimpleName());
		localyticsSession.upload();
	}

	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open();
	}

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
				R.string.title_patterndetail_actionBarTitle);
	}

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
