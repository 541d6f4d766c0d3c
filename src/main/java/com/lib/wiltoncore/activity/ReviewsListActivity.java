package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.ReviewsListFragment;
import com.localytics.android.LocalyticsSession;

/**
 * This class has no onOptionsItemSelected override, so Home taps are left to the superclass.
 */
public class ReviewsListActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration {

	private static final String LOG_TAG = ReviewsListActivity.class.getName();
	private LocalyticsSession localyticsSession;
	private ReviewsListFragment mReviewsListFragment;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reviewslist);

		configureActionBar();
		// The fragment is declared in the layout, so this lookup only finds it after
		// setContentView has inflated it.
		mReviewsListFragment = (ReviewsListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_reviewslist_reviewsList);

		// Both extras go through unchecked, with no empty-string test. Either one is null when the
		// caller omits it.
		mReviewsListFragment.getsetID(getIntent().getStringExtra(
				"INTENTEXTRA_ID_KEY"), getIntent()
				.getStringExtra("INTENTEXTRA_TYPE_KEY"));

		localyticsSession = new LocalyticsSession(getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");

		localyticsSession.open();
		localyticsSession.tagScreen(ReviewsListActivity.class.getSimpleName());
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
		getSupportActionBar().setTitle(R.string.title_reviewsList_actionBarTitle);
	}

}
