/*
 * Checks typed text against one precompiled pattern for email addresses.
 */
package com.obvavik.utils;

import java.util.regex.Pattern;

/**
 * Validation of text the user types.
 */
public class TextValidation {

	private static final Pattern EMAIL = Pattern
			.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	public static boolean isValidEmail(String email) {
		// matches() needs the whole string to fit, and null gives false.
		return email != null && EMAIL.matcher(email).matches();
	}
}
