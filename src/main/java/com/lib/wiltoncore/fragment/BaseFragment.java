/*
 * Common SherlockFragment base; declares a callback pair for showing and dismissing indeterminate
 * progress.
 */
package com.lib.wiltoncore.fragment;

import com.actionbarsherlock.app.SherlockFragment;

public class BaseFragment extends SherlockFragment{

	public interface CallbackListener {
		public void showIndeterminateProgressDialog();
		public void dismissIndeterminateProgressDialog();
	}
}
