/*
 * Shows general details for a tool, handing the asset and store item IDs from the launching intent
 * to the detail fragment in the layout. onCreate inflates the layout, configures an up-enabled
 * action bar, finds the fragment and passes it the IDs, then opens a Localytics session, tags the
 * screen and uploads. onResume reopens that session and onPause closes and uploads it.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.ToolGeneralDetailFragment;
import com.localytics.android.LocalyticsSession;

public class ToolGeneralDetailActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

    private String mStoreItemID;
    private String mAssetID;
    private ToolGeneralDetailFragment mToolGeneralDetailFragment;

    private LocalyticsSession localyticsSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolgeneraldetail);

        this.configureActionBar();

        // Found by id after setContentView, once the layout that declares it has been inflated.
        mToolGeneralDetailFragment = (ToolGeneralDetailFragment) getSupportFragmentManager().findFragmentById(R.id
                .fragment_toolgeneraldetail_toolGeneralDetail);

        mStoreItemID = getIntent().getStringExtra("INTENTEXTRA_STORE_ITEM_ID");
        mAssetID = getIntent().getStringExtra("INTENTEXTRA_ASSET_ID");

        // The test is on the store item ID, not the asset ID; when it is non-empty both go to the
        // fragment with the asset ID first, the reverse of the order they are read.
        if (mStoreItemID.length() != 0) {
            mToolGeneralDetailFragment.getsetStoreItemID(mAssetID, mStoreItemID);
        }

        localyticsSession = new LocalyticsSession (this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen (ToolGeneralDetailActivity.class.getSimpleName());
        localyticsSession.upload();
    }

    @Override
    public void onResume () {
        super.onResume();

        localyticsSession.open();
    }

    @Override
    public void onPause () {
        // Close first, then upload, so this pause's session data is sent.
        localyticsSession.close();
        localyticsSession.upload();

        super.onPause();
    }

    @Override
    public void configureActionBar() {
        this.getSupportActionBar().show();
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);

        this.getSupportActionBar().setTitle(R.string.title_toolgeneraldetail_actionBarTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnAction;

        switch (item.getItemId()) {
            // Up/home finishes the activity and reports it handled with true; other items go to
            // BaseActivity.
            case android.R.id.home :
                finish();
                returnAction = true;
                break;
            default :
                returnAction = super.onOptionsItemSelected(item);
                break;
        }
        return returnAction;
    }

}
