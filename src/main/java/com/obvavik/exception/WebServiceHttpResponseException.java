/*
 * A checked exception whose only content is its message; status 404 with body "Not found" gives
 * "HTTP 404: Not found".
 */
package com.obvavik.exception;

/**
 * Thrown when a web service answers with an HTTP status of 300 or above; its message carries the
 * status and the body that came with it.
 */
public class WebServiceHttpResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebServiceHttpResponseException(int statusCode, String responseBody) {
		super("HTTP " + statusCode + ": " + responseBody);
	}
}
