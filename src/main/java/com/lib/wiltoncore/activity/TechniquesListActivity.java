/*
 * Lists techniques for one asset, passing the asset ID from the launching intent to the list
 * fragment in the layout. onCreate inflates the layout, configures an up-enabled action bar, finds
 * the fragment and passes it the ID, then opens, tags and uploads a Localytics session. onResume
 * reopens that session and onPause closes and uploads it.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.TechniquesListFragment;
import com.localytics.android.LocalyticsSession;

public class TechniquesListActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

    /**
     * Filled from the INTENTEXTRA_ASSET_ID extra, so it holds an asset ID.
     */
    private String mID;
    private TechniquesListFragment mTechniquesListFragment;

    private LocalyticsSession localyticsSession;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_techniqueslist);

        this.configureActionBar();

        // Done after setContentView so the fragment declared in the inflated layout can be found.
        mTechniquesListFragment = (TechniquesListFragment) getSupportFragmentManager().findFragmentById(R.id
                .fragment_techniqueslist_techniqueslist);

        mID = getIntent().getStringExtra("INTENTEXTRA_ASSET_ID");

        // An empty ID skips getsetID and leaves the fragment as the layout built it.
        if (mID.length() != 0) {
            mTechniquesListFragment.getsetID(mID);
        }

        localyticsSession = new LocalyticsSession (this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen (TechniquesListActivity.class.getSimpleName());
        localyticsSession.upload();
    }

    @Override
    public void onResume () {
        super.onResume();

        localyticsSession.open();
    }

    @Override
    public void onPause () {
        // Closing before uploading means each pause sends the session data gathered so far.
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

        this.getSupportActionBar().setTitle(R.string.title_techniquesList_actionBarTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnAction;

        switch (item.getItemId()) {
            // The up/home icon finishes this activity and returns true; every other id is left to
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
