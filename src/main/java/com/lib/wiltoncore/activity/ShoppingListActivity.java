/*
 * Shows the shopping list screen with an up-enabled action bar and reports the screen to
 * Localytics. onCreate inflates the layout and sets up the action bar, then opens a session, tags
 * the screen by class name and uploads. onResume reopens the same session, and onPause closes and
 * uploads it.
 */
package com.lib.wiltoncore.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.lib.wiltoncore.R;
import com.localytics.android.LocalyticsSession;

public class ShoppingListActivity extends BaseActivity implements BaseActivity.BaseConfiguration {


    /**
     * Created in onCreate, which the activity lifecycle always runs before onResume and onPause
     * use this field.
     */
    private LocalyticsSession localyticsSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppinglist);

        this.configureActionBar();

        localyticsSession = new LocalyticsSession (this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
        localyticsSession.open();
        localyticsSession.tagScreen (ShoppingListActivity.class.getSimpleName());
        localyticsSession.upload();
    }

    @Override
    public void onResume() {
        super.onResume();
        localyticsSession.open();
    }

    @Override
    public void onPause() {
        // Closing comes before uploading, so the upload carries what the session recorded up to
        // this pause; onResume opens it again.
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

        this.getSupportActionBar().setTitle(R.string.title_shoppinglist_actionBarTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnAction;

        switch (item.getItemId()) {
            // The home icon, enabled as up in configureActionBar, finishes this activity and
            // returns true to mark the item handled; any other item goes to BaseActivity.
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
