package com.solnefen.util;

/**
 * Used to store global application level constants.
 *
 */
public class Constants {
	/** Localytics. */
	public static final String LOCALYTICS_API_KEY =
		"YOUR_LOCALYTICS_API_KEY";
	
	// Google Play license check 
	
	public static final String PLAY_STORE_PUBLIC_KEY ="YOUR_PLAY_STORE_PUBLIC_KEY";
	
}
