/*
 * Lists tools for one asset, passing the asset ID from the launching intent to the list fragment
 * in the layout. onCreate inflates the layout, configures an up-enabled action bar, finds the
 * fragment and hands it the ID, then opens, tags and uploads a Localytics session. onResume
 * reopens that session and onPause closes and uploads it.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.fragment.ToolsListFragment;
import com.localytics.android.LocalyticsSession;

public class ToolsListActivity extends BaseActivity implements BaseActivity.BaseConfiguration {

    private ToolsListFragment mToolsListFragment;
    /**
     * Read from the INTENTEXTRA_ASSET_ID extra, so it holds an asset ID.
     */
    private String mID;

    private LocalyticsSession localyticsSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolslist);

        this.configureActionBar();

        // Done after setContentView so the fragment declared in the inflated layout can be found
        // by id.
        mToolsListFragment = (ToolsListFragment) getSupportFragmentManager().findFragmentById(R.id
                .fragment_toolslist_toolsList);

        mID = getIntent().getStringExtra("INTENTEXTRA_ASSET_ID");

        // A non-empty ID is handed to the fragment through getsetID; an empty one is not passed
        // on.
        if (mID.length() != 0) {
            mToolsListFragment.getsetID(mID);
        }

        localyticsSession = new LocalyticsSession (this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen (ToolsListActivity.class.getSimpleName());
        localyticsSession.upload();
    }

    @Override
    public void onResume () {
        super.onResume();

        localyticsSession.open();
    }

    @Override
    public void onPause () {
        // Closing then uploading sends the session's data at every pause.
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

        this.getSupportActionBar().setTitle(R.string.title_toolsList_actionBarTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnAction;

        switch (item.getItemId())
        {
            // The up/home icon finishes this activity and returns true; anything else goes to
            // BaseActivity.
            case android.R.id.home :
                finish();
                returnAction = true;
                break;
            default:
                returnAction = super.onOptionsItemSelected(item);
                break;
        }
        return returnAction;
    }

}
