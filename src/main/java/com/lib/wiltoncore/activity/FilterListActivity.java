/*
 * Lets the user build an idea filter and hands it back to the caller as the activity result. The
 * list fragment in the layout edits the filter; when it needs a value chosen, the activity opens a
 * FilterPickerDialogFragment with the values, and the pick comes back through onFilterPicked and
 * is forwarded to the list fragment. A finished filter arrives in onFilterSet, which returns it
 * under INTENTEXTRA_FILTER_KEY with RESULT_OK and closes the screen. A launch with the
 * pre-populate action seeds the fragment with a filter from the intent. Localytics tracks the
 * screen as the other activities do.
 */
package com.lib.wiltoncore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.domain.IdeaFilter;
import com.lib.wiltoncore.fragment.FilterListFragment;
import com.lib.wiltoncore.fragment.FilterPickerDialogFragment;
import com.localytics.android.LocalyticsSession;

/**
 * This is the Activity that display a list of fliters. By selecting a filter
 * it shows a list of filter values.
 */
public class FilterListActivity extends BaseActivity implements BaseActivity.BaseConfiguration,
FilterListFragment.FilterListFragmentListener,
FilterPickerDialogFragment.FilterPickerDialogFragmentListener {

	// Constants
	private final String LOG_TAG = FilterListActivity.class.getSimpleName();

	// Others 
	/**
	 * Fragment
	 */
	private FilterListFragment mFilterListFragment;

	/**
	 * FilterPickerDialog
	 */
	private FilterPickerDialogFragment mFilterPickerDialogFragment;

	/**
	 * Context
	 */
	private Context cxt;
	
	/**
	 * SharedPreferences
	 */
	SharedPreferences prefs; // the preferences object
	
	/**
	 * Empty Data load Preference
	 */
	Integer loaddb; // the load empty database preference
	
	private LocalyticsSession localyticsSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layout
		setContentView(R.layout.activity_filterlist);

		// Fragment
		mFilterListFragment = (FilterListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filterlist_inActivity);

		// Action Bar
		configureActionBar();

		// Context
		cxt = this;
		
		// set preferences
		prefs = this.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	    // getInt returns 0 when the key has never been stored.
	    loaddb = prefs.getInt("PREFERENCE_ZERO_DATA_2", 0); // 0 is the default value
		
		if (getIntent() != null) {
			ApplicoLogger.d(LOG_TAG, "getIntent not null");
			if (getIntent().getAction() != null) {
				ApplicoLogger.d(LOG_TAG, "getAction not null");
				// The fragment must already be found by id above, because prePopulateFilter is
				// called on it here with the IdeaFilter read from INTENTEXTRA_FILTER_KEY.
				if (getIntent().getAction().equalsIgnoreCase("INTENTACTION_PRE_POPULATE_FILTER")) {
					ApplicoLogger.d(LOG_TAG, "prepopulate in activity");
					mFilterListFragment.prePopulateFilter((IdeaFilter) getIntent().getSerializableExtra("INTENTEXTRA_FILTER_KEY"));
					// Clearing the action on the held intent means later reads of getIntent() in
					// this instance no longer see the pre-populate request.
					getIntent().setAction(null);
				}
			}
		}

        // Localytics begin session
        localyticsSession = new LocalyticsSession(getApplicationContext(),
        		"YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen(FilterListActivity.class.getSimpleName());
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
		getSupportActionBar().setTitle(R.string.title_filter_actionBarTitle);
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
	public void onFilterSet(IdeaFilter ideaFilter) {
		// The filter goes back under the same key the pre-populate path reads, so a caller can
		// pass the result straight into a later launch.
		Intent closingIntent = new Intent();
		closingIntent.putExtra("INTENTEXTRA_FILTER_KEY",ideaFilter);
		setResult(RESULT_OK, closingIntent);
		finish();
	}
	
	@Override
	public void showPicker(String[] values, int pickerType) {
		// Null or empty value arrays open no dialog, so the user never sees a picker with nothing
		// to choose.
		if(values != null && values.length > 0) {
			FragmentManager fm = getSupportFragmentManager();
			// A new dialog is created for each request and shown with a fixed tag; the field keeps
			// only the latest one.
			mFilterPickerDialogFragment = new FilterPickerDialogFragment(values, pickerType);
			mFilterPickerDialogFragment.show(fm, "fragment_filterPickerDialog");
		}
	}

	@Override
	public void onFilterPicked(String filterName, int pickerType) {
		// pickerType is passed through unchanged so the list fragment knows which filter field the
		// chosen name belongs to.
		mFilterListFragment.onFilterPicked(filterName, pickerType);
	}

}
