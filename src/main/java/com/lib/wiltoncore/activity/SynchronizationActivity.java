/*
 * Shows the synchronization screen with an up-enabled action bar and reports the screen to
 * Localytics. onCreate inflates the layout and configures the bar, then opens a session, tags it
 * with the class name and uploads. The one session field is reopened in onResume and closed and
 * uploaded in onPause.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.localytics.android.LocalyticsSession;

public class SynchronizationActivity extends BaseActivity implements BaseActivity.BaseConfiguration {


    /**
     * Assigned only in onCreate; the resume and pause handlers depend on it already existing.
     */
    private LocalyticsSession localyticsSession;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synchronization);

        this.configureActionBar();

        localyticsSession = new LocalyticsSession (this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen (SynchronizationActivity.class.getSimpleName());
        localyticsSession.upload();
    }

    @Override
    public void onResume () {
        super.onResume();

        localyticsSession.open();
    }

    @Override
    public void onPause () {
        // The session is closed and then uploaded before super.onPause, so the data recorded so
        // far is sent on each pause.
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

        this.getSupportActionBar().setTitle(R.string.title_synchronization_actionBarTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Up/home ends this screen with finish and reports the item as consumed; other ids
            // fall through to the BaseActivity handling.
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
