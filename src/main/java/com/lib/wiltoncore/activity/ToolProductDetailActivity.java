/*
 * Shows product details for one tool, passing the store item ID from the launching intent to the
 * detail fragment in the layout. onCreate inflates the layout, configures an up-enabled action
 * bar, finds the fragment and passes it the ID, then opens a Localytics session, tags the screen
 * and uploads. The same session is reopened in onResume and closed and uploaded in onPause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.ToolProductDetailFragment;
import com.localytics.android.LocalyticsSession;

public class ToolProductDetailActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

    private String mStoreItemID;
    private ToolProductDetailFragment mToolProductDetailFragment;

    private LocalyticsSession localyticsSession;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolproductdetail);

        this.configureActionBar();

        // Looked up after setContentView so the fragment from the inflated layout exists to be
        // found.
        mToolProductDetailFragment = (ToolProductDetailFragment) getSupportFragmentManager().findFragmentById(R.id
                .fragment_toolproductdetail_toolProductDetail);

        mStoreItemID = getIntent().getStringExtra("INTENTEXTRA_STORE_ITEM_ID");

        // An empty store item ID means getsetStoreItemID is never called and the fragment keeps
        // whatever state it starts with.
        if (mStoreItemID.length() != 0) {
            mToolProductDetailFragment.getsetStoreItemID(mStoreItemID);
        }

        localyticsSession = new LocalyticsSession (this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen (ToolProductDetailActivity.class.getSimpleName());
        localyticsSession.upload();
    }

    @Override
    public void onResume () {
        super.onResume();

        localyticsSession.open();
    }

    @Override
    public void onPause () {
        // The session is closed, then uploaded, before super.onPause runs.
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

        this.getSupportActionBar().setTitle(R.string.title_toolproductdetail_actionBarTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Home/up finishes this activity and returns true; other items are passed on to
            // BaseActivity.
            case android.R.id.home :
                finish();
                result = true;
                break;
            default :
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
