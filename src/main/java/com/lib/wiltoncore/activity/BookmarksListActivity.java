/*
 * Shows the bookmarks list under a titled action bar and owns a blocking progress dialog that
 * hosted fragments drive through the BaseFragment.CallbackListener methods. Localytics tracking
 * follows the same lifecycle as the other screens: open, tag and upload in onCreate, reopen on
 * resume, close and upload on pause. The home icon finishes the activity.
 */
package com.lib.wiltoncore.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.BaseFragment;
import com.localytics.android.LocalyticsSession;

/**
 * This is the Activity that shows a list of bookmarks.
 */
public class BookmarksListActivity extends BaseActivity implements BaseActivity.BaseConfiguration,
BaseFragment.CallbackListener{

	/**
	 * One dialog is built in onCreate and reused for every show and dismiss request, so repeated
	 * updates don't stack dialogs.
	 */
	private ProgressDialog mProgressDialog;
	
	private LocalyticsSession localyticsSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Layout
		setContentView(R.layout.activity_bookmarkslist);
		
		// Action Bar
		configureActionBar();
		
		// Progress Dialog
		mProgressDialog = new ProgressDialog(BookmarksListActivity.this);
		// Not cancelable, so back or an outside tap can't hide it; only
		// dismissIndeterminateProgressDialog closes it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getString(R.string.generic_updatingBookmark));
		
        // Localytics begin session
        localyticsSession = new LocalyticsSession(getApplicationContext(), 
        		"YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen(BookmarksListActivity.class.getSimpleName());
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
		// Show ActionBar
		getSupportActionBar().show();
		
		// Configure ActionBar
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.title_bookmarksList_actionBarTitle);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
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

	/*
	 * Progress Dialog callback
	 */
	
	@Override
	public void showIndeterminateProgressDialog() {
		// The null check covers calls that arrive before onCreate has built the dialog; showing an
		// already visible dialog is harmless.
		if(mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

	@Override
	public void dismissIndeterminateProgressDialog() {
		// Dismissing only when showing makes extra dismiss calls, such as one without a matching
		// show, do nothing.
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}
