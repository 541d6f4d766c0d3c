/*
 * Shared constants for the app, with no behaviour of their own. They cover punctuation and boolean
 * literals, HTTP method names and status codes, SQL keywords, durations in milliseconds, location
 * update thresholds, service result codes and Intent extra keys. ApplicoWebServiceUtil reads
 * CONTENT_TYPE_HEADER when it logs a request's Content-Type.
 */
package com.obvavik.utils;

public class GenericConstants {

	public static final String EMPTY_STRING = "";
	public static final String SLASH = "/";
	public static final String COMMA = ", ";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String SPELL_ZERO = "0";
	public static final String SPACE = " ";
	public static final String BLANK = "";

	public static final String QUESTION_MARK = "?";

	public static final String AMPERSAND_SYMBOL = "&";

	public static final String AMP = "&";

	public static final String EQUAL_SYMBOL = "=";

	public static final String EQUALS = "=";

	public static final int NEGATIVE_ONE = -1;

	/**
	 * The literal text "null", the same text String.valueOf gives for a null reference.
	 */
	public static final String NULL_STRING = "null";

	/**
	 * In milliseconds: 10000 ms is ten seconds, and SECOND_THIRTY below is 30000 ms.
	 */
	public static final long SECOND_TEN = 10000;

	public static final long SECOND_THIRTY = 30000;

	public static final String NEWLINE = "\n";

	public static final String CURRENCY_SYMBOL = "$";

	public static final String PERCENT_SYMBOL = "%";

	public static final boolean TRUE_BOOLEAN = true;

	public static final boolean FALSE_BOOLEAN = false;

	public static final int TRUE_INT = 1;

	public static final int FALSE_INT = 0;

	public static final String TRUE_INT_STRING = "1";
	public static final String FALSE_INT_STRING = "0";

	public static final String PLUS_SYMBOL = "+";

	public static final String HTTP_METHOD_GET = "GET";

	public static final String HTTP_METHOD_POST = "POST";

	/**
	 * Java matches charset names regardless of case, so the lowercase "utf-8" resolves to UTF-8.
	 */
	public static final String ENCODING_UTF_8 = "utf-8";

	public static final String SQL_DISTINCT = "DISTINCT";

	public static final String SQL_LIMIT = "LIMIT";

	public static final String SQL_OR = "OR";

	public static final String SQL_SORT_COLLATE_NOCASE = "COLLATE NOCASE";

	public static final String SQL_SORT_ASCENDING = "ASC";

	public static final String SQL_SORT_DESCENDING = "DESC";

	public static final String SQL_AND = "AND";

	public static final String AND = "AND";

	public static final String FORWARD_SLASH = "/";

	public static final String ELLIPSIZE = "...";

	// used for content type headers
	public static final String CONTENT_TYPE_HEADER = "Content-Type";

	public static final String CONTENT_TYPE_JSON = "application/json";

	public static final String LEFT_PARENTHESES = "(";

	public static final String RIGHT_PARENTHESES = ")";

	public static final String NO = "no";

	public static final String YES = "yes";

	public static final String MIME_TYPE_HTML = "text/html";
	public static final String MIME_TYPE_XML = "text/xml";

	/**
	 * 1000 * 60 * 10 = 600,000 ms; GPS_UPDATE_TIME below is 1000 * 60 * 3 = 180,000 ms.
	 */
	public static final int NETWORK_UPDATE_TIME = 1000 * 60 * 10; // 10 minutes

	public static final float NETWORK_UPDATE_DISTANCE = 500; // 500 meters.

	public static final int GPS_UPDATE_TIME = 1000 * 60 * 3; // 3 minutes

	public static final float GPS_UPDATE_DISTANCE = 10; // 10 meters.

	public static final int SERVICE_ERROR_CODE_SUCCESS = 1;

	// An IOException occurred when running the service.
	public static final int SERVICE_ERROR_CODE_IOEXCEPTION = 2;

	// An exception occurred when running the service.
	public static final int SERVICE_ERROR_CODE_EXCEPTION = 3;

	public static final String SERVICE_ERROR_RESPONSE = "SERVICE_ERROR_RESPONSE";

	public static final String SERVICE_REQUEST_CODE = "SERVICE_REQUEST_CODE";

	public static final String SERVICE_RESULT_RECEIVER = "SERVICE_RESULT_RECEIVER";

	public static final String SERVICE_ACTION = "SERVICE_INTENT_ACTION";

	
	public static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";

	public static final String EXTRA_RESULT_RECEIVER = "EXTRA_RESULT_RECEIVER";

	public static final String EXTRA_RESPONSE_CODE = "EXTRA_RESPONSE_CODE";

	public static final String EXTRA_RESPONSE_MESSAGE = "EXTRA_RESPONSE_MESSAGE";

	// HTTP RESPONSE CODES
	public static final int HTTP_RESPONSE_CODE_REQUEST_ERROR = 400;
	public static final int HTTP_RESPONSE_CODE_SUCCESS = 200;
	/**
	 * ApplicoWebServiceUtil throws for every status of 300 or more, so this code arrives as a
	 * WebServiceHttpResponseException, while 200 and 210 come back as normal responses.
	 */
	public static final int HTTP_RESPONSE_CODE_UNCONFIRMED_USER = 300;
	public static final int HTTP_RESPONSE_CODE_INVALID_LOGIN = 210;
	public static final int HTTP_RESPONSE_CODE_SERVER_ERROR = 500;
	public static final int HTTP_RESPONSE_CODE_RESOURCE_ERROR = 404;

	public static final int ZERO = 0;
	public static final int ONE = 1;
	/**
	 * MINUTE is 60,000 ms and HOUR is 3,600,000 ms, both small enough for int.
	 */
	public static final int MINUTE = 60 * 1000;
	public static final int HOUR = 60 * MINUTE;

	public static final long MINUTE_ONE = 1 * 60 * 1000;
	public static final long MINUTE_TWO = 2 * 60 * 1000;
	public static final long MINUTE_THREE = 3 * 60 * 1000;
	public static final long MINUTE_FIVE = 5 * 60 * 1000;
	public static final long MINUTE_TEN = 10 * 60 * 1000;
	public static final long MINUTE_FIFTEEN = 15 * 60 * 1000;
	public static final long MINUTE_TWENTY = 20 * 60 * 1000;
	public static final long MINUTE_THIRTY = 30 * 60 * 1000;

	public static final long HOUR_ONE = 1 * 60 * 60 * 1000;

	/**
	 * Computed in int arithmetic: a day is 86,400,000 ms, which fits in an int.
	 */
	public static final long DAY = 24 * 60 * 60 * 1000;
	/**
	 * Still int arithmetic: 604,800,000 ms is below Integer.MAX_VALUE (2,147,483,647), so nothing
	 * overflows.
	 */
	public static final long WEEK = 7 * 24 * 60 * 60 * 1000;
	/**
	 * The 30L makes the product long; in int, 30 days = 2,592,000,000 ms would exceed
	 * Integer.MAX_VALUE and wrap.
	 */
	public static final long MONTH = 30L * 24 * 60 * 60 * 1000;

	public static final double ZERO_DOUBLE = 0.0;
	public static final long ZERO_LONG = 0;

	/**
	 * The character classes list only uppercase A to Z, so a lowercase address matches only when
	 * the pattern is compiled case-insensitively. The final part after the last dot must be 2 to 4
	 * letters.
	 */
	public static final String PATTERN_EMAIL = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$";
	
	public static final String KEY_OVERDRIVE = "KEY_OVERDRIVE";
	
	public static final String KEY_LATITUDE = "KEY_LATITUDE";
	public static final String KEY_LONGITUDE = "KEY_LONGITUDE";
	public static final String KEY_ACCURACY = "KEY_ACCURACY";
	
	public static final String KEY_HASGPS = "KEY_HASGPS";
	public static final String KEY_HASNETWORK = "KEY_HASNETWORK";
}
