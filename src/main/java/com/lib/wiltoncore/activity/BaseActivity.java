package com.lib.wiltoncore.activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base class for the activities of the app.
 */
public class BaseActivity extends SherlockFragmentActivity {

	/**
	 * Interface that should be implement in each activity of the app
	 *
	 */
	public interface BaseConfiguration {

		// Forces implementing activities to configure their action bar
		public void configureActionBar();

	}
	
}
