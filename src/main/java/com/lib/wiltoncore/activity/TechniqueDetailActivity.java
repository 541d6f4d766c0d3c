/*
 * Shows details of one technique, handing the technique and asset IDs from the launching intent to
 * the detail fragment declared in its layout. onCreate inflates the layout, configures an
 * up-enabled action bar, finds the fragment and passes it the IDs, then opens a Localytics
 * session, tags the screen and uploads. onResume reopens that session and onPause closes and
 * uploads it.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.TechniqueDetailFragment;
import com.localytics.android.LocalyticsSession;

public class TechniqueDetailActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

    private String mTechniqueID;
    private TechniqueDetailFragment mTechniqueDetailFragment;
    private String mAssetID;

    private LocalyticsSession localyticsSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_techniquedetail);

        this.configureActionBar();

        // Looked up after setContentView so the fragment from the inflated layout can be found by
        // its id.
        mTechniqueDetailFragment = (TechniqueDetailFragment) getSupportFragmentManager().findFragmentById(R.id
                .fragment_techniquedetail_techniqueDetail);

        mAssetID = getIntent().getStringExtra("INTENTEXTRA_ASSET_ID");
        mTechniqueID = getIntent().getStringExtra("INTENTEXTRA_TECHNIQUE_ID");

        // Only the asset ID is tested: when it is non-empty both IDs go to the fragment, technique
        // ID first, and an empty technique ID is passed on as it is.
        if (mAssetID.length() != 0) {
            mTechniqueDetailFragment.getsetStoreItemID(mTechniqueID, mAssetID);
        }

        localyticsSession = new LocalyticsSession (this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen (TechniqueDetailActivity.class.getSimpleName());
        localyticsSession.upload();
    }

    @Override
    public void onResume () {
        super.onResume();

        localyticsSession.open();
    }

    @Override
    public void onPause () {
        // Close then upload sends what was recorded up to this pause.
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

        this.getSupportActionBar().setTitle(R.string.title_techniquedetail_actionBarTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnAction;

        switch (item.getItemId()) {
            // Up/home finishes the activity and returns true; other items go to BaseActivity.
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
