/*
 * Shows the detail of one ingredient product identified by a store item ID. onCreate sets up the
 * action bar, finds IngredientProductDetailFragment and passes it the INTENTEXTRA_STORE_ITEM_ID
 * extra when that extra is non-empty. IdeasListActivity starts this screen with that extra after
 * matching a scanned code. A LocalyticsSession is opened on create and resume, and closed and
 * uploaded on pause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.IngredientProductDetailFragment;
import com.localytics.android.LocalyticsSession;

/**
 * Activity which houses IngredientProductDetailFragment.
 */
public class IngredientProductDetailActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration {

	private LocalyticsSession localyticsSession;
	private IngredientProductDetailFragment mIngredientProductDetailFragment;
	/**
	 * Declared but never assigned in this class; the screen is driven by mStoreItemID.
	 */
	private String mAssetID;
	private String mStoreItemID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ingredientproductdetail);
		configureActionBar();
		mIngredientProductDetailFragment = (IngredientProductDetailFragment)
			getSupportFragmentManager().findFragmentById(R.id.fragment_ingredientproductdetail_ingredientProductDetail);

		// The extra is dereferenced on the next line, so launching intents must include the store
		// item ID.
		mStoreItemID = getIntent().getStringExtra("INTENTEXTRA_STORE_ITEM_ID");

		// An empty ID leaves the fragment without a product to show.
		if (mStoreItemID.length() != 0) {
			mIngredientProductDetailFragment.getsetStoreItemID(mStoreItemID);
		}

		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open(); // open the session
		localyticsSession
				.tagScreen(IngredientProductDetailActivity.class.getSimpleName());
		localyticsSession.upload(); // upload data to localytics

	}

	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open(); // open the session
	}

	@Override
	public void onPause() {
		// Closing first lets the upload include the session that has just ended.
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
		this.getSupportActionBar().setTitle(
				R.string.title_ingredientproductdetail_actionBarTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the activity and reports the event as handled; other items go to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
