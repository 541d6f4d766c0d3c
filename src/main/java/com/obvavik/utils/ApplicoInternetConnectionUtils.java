/*
 * Asks ConnectivityManager for the active network; with no active network, or no manager, the
 * device counts as not connected.
 */
package com.obvavik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ApplicoInternetConnectionUtils {

	private static final String TAG = ApplicoInternetConnectionUtils.class.getSimpleName();

	/**
	 * True when the active network is connected. With log set, the answer is logged.
	 */
	public static boolean isInternetConnected(Context context, boolean log) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager is treated the same as having no active network, so no exception is
		// thrown.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (log) {
			ApplicoLogger.d(TAG, "internet connected: " + connected);
		}
		return connected;
	}
}
