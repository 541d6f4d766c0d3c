/*
 * Stand-in for Omniture's AppMeasurement analytics library, which is not served here. Analytics
 * services are not rebuilt: the variables the app sets are plain fields, and track() sends nothing.
 */
package com.omniture;

import android.app.Application;

public class AppMeasurement {

	public String account;
	public String pageURL;
	public String currencyCode;
	public boolean debugTracking;
	public String trackingServer;
	public String pageName;
	public String prop1;
	public String prop2;
	public String prop3;
	public String prop13;
	public String events;
	public String products;

	public AppMeasurement() {
	}

	public AppMeasurement(Application application) {
	}

	public void clearVars() {
		pageName = prop1 = prop2 = prop3 = prop13 = events = products = null;
	}

	public void logDebug(String message) {
	}

	public void track() {
	}
}
