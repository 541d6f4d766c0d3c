/*
 * Six fixed request codes, 201 to 206; a result code is compared against them to tell which
 * request it answers, so each value must stay distinct.
 */
package com.lib.wiltoncore.utils;

/**
 * Request codes that a fragment hands to an IntentService as EXTRA_REQUEST_CODE and gets back as
 * the result code of its DefaultResultReceiver.
 */
public class Constants {
	public static final Integer REQUEST_LOAD_PROMOTIONS = 201;
	public static final Integer REQUEST_DEV_LOAD_PROMOTIONS = 202;
	public static final Integer REQUEST_GET_SUBSCRIPTIONS = 203;
	public static final Integer REQUESTCODE_LOGIN = 204;
	public static final Integer REQUESTCODE_ADMIN_CHECK = 205;
	public static final Integer REQUESTCODE_FORGOT_PASSWORD = 206;
}
