/*
 * Stand-in for the Localytics analytics library, which is not served here. Analytics services are
 * not rebuilt: this session records nothing and sends nothing; it only lets the app's calls run.
 */
package com.localytics.android;

import android.content.Context;

public class LocalyticsSession {

	public LocalyticsSession(Context context, String appKey) {
	}

	public void open() {
	}

	public void close() {
	}

	public void tagScreen(String screen) {
	}

	public void upload() {
	}
}
