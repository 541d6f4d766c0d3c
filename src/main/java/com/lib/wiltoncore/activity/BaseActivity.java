package com.lib.wiltoncore.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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
	
	/**
	 * Newer platforms inflate a layout's fragment tag through this four-argument form, which the
	 * support library's FragmentActivity doesn't override; hand it to the support fragments.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}
	
}
