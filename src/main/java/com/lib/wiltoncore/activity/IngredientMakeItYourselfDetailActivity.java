/*
 * Shows make-it-yourself detail for an ingredient. onCreate sets up the action bar, finds
 * IngredientMakeItYourselfDetailFragment, and passes it two IDs from the launching intent: the
 * make-it-yourself asset ID and the asset ID. It then opens a LocalyticsSession tagged with this
 * class name. The session is reopened in onResume and closed and uploaded in onPause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.IngredientMakeItYourselfDetailFragment;
import com.localytics.android.LocalyticsSession;

/**
 * Activity which houses IngredientMakeItYourselfDetailFragment.
 */
public class IngredientMakeItYourselfDetailActivity extends BaseActivity
		implements BaseActivity.BaseConfiguration {

	private LocalyticsSession localyticsSession;
	private IngredientMakeItYourselfDetailFragment mIngredientMakeItYourselfDetailFragment;
	/**
	 * From INTENTEXTRA_MAKE_IT_YOURSELF_ASSET_ID; getStringExtra returns null when the extra is
	 * missing.
	 */
	private String mMakeitYourselfAssetID;
	/**
	 * From INTENTEXTRA_ASSET_ID; like the field above, it is null when absent.
	 */
	private String mAssetID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ingredientmakeityourselfdetail);

		configureActionBar();
		mIngredientMakeItYourselfDetailFragment = (IngredientMakeItYourselfDetailFragment) getSupportFragmentManager()
				.findFragmentById(
						R.id.fragment_ingredientmakeityourselfdetail_ingredientMakeItYourselfDetail);

		mMakeitYourselfAssetID = getIntent().getStringExtra(
				"INTENTEXTRA_MAKE_IT_YOURSELF_ASSET_ID");
		mAssetID = getIntent().getStringExtra("INTENTEXTRA_ASSET_ID");
		// Both IDs are forwarded together with no empty check, so the fragment gets whatever the
		// intent held, null included.
		mIngredientMakeItYourselfDetailFragment.getsetID(mMakeitYourselfAssetID, mAssetID);

		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open(); // open the session
		localyticsSession
				.tagScreen(IngredientMakeItYourselfDetailActivity.class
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
		// Closing the session before upload lets the finished session be sent in that upload.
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
		// Uses the same title resource as the ingredient product detail screen.
		this.getSupportActionBar().setTitle(
				R.string.title_ingredientproductdetail_actionBarTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up finishes the activity and returns to the screen that launched it.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
