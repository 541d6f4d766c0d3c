/*
 * Each method passes its message through String.valueOf, so a null message is logged as "null".
 */
package com.obvavik.utils;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log used throughout the app.
 */
public class ApplicoLogger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
