/*
 * Shows the detail of one idea. The asset ID from the launching intent goes to IdeaDetailFragment
 * through getsetID. The activity also implements BaseFragment.CallbackListener, so a fragment can
 * ask it to show or hide a shared progress dialog whose message comes from the
 * generic_updatingBookmark string. A LocalyticsSession is opened on create and on resume, and
 * closed and uploaded on pause.
 */
package com.lib.wiltoncore.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.BaseFragment;
import com.lib.wiltoncore.fragment.IdeaDetailFragment;
import com.localytics.android.LocalyticsSession;

/**
 * Activity which houses IdeaDetailFragment.
 */
public class IdeaDetailActivity extends BaseActivity implements
		BaseActivity.BaseConfiguration, BaseFragment.CallbackListener {

	private LocalyticsSession localyticsSession;
	private IdeaDetailFragment mIdeaDetailFragment;
	private ProgressDialog mProgressDialog;
	/**
	 * Asset ID taken from INTENTEXTRA_ASSET_ID; only a non-empty value is forwarded to the
	 * fragment.
	 */
	private String mID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ideadetail);
		// The title here is a fixed resource and needs no intent data, so the action bar can be
		// set up before the fragment lookup.
		configureActionBar();
		mIdeaDetailFragment = (IdeaDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_ideaDetail_ideaDetail);

		mID = getIntent().getStringExtra("INTENTEXTRA_ASSET_ID");
		ApplicoLogger.d("asd", "pandaga2 is  " + mID);
		// length() is called on the extra, so callers must provide the asset ID; an empty string
		// skips the fragment call.
		if (mID.length() != 0)
			mIdeaDetailFragment.getsetID(mID);

		mProgressDialog = new ProgressDialog(this);
		// Because the dialog is not cancelable, the back key cannot hide it; only
		// dismissIndeterminateProgressDialog closes it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getString(R.string.generic_updatingBookmark));

		localyticsSession = new LocalyticsSession(this.getApplicationContext(),
				"YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open(); // open the session
		localyticsSession.tagScreen(IdeaDetailActivity.class.getSimpleName());
		localyticsSession.upload(); // upload data to localytics
	}

	@Override
	public void onResume() {
		super.onResume();
		localyticsSession.open(); // open the session
	}

	@Override
	public void onPause() {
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
				R.string.title_ideadetail_actionBarTitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void showIndeterminateProgressDialog() {
		// The null check covers a callback that arrives before onCreate has built the dialog.
		if (mProgressDialog != null)
			mProgressDialog.show();
	}

	@Override
	public void dismissIndeterminateProgressDialog() {
		// The isShowing check lets a fragment call dismiss more than once without effect.
		if (mProgressDialog != null)
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
	}
}
