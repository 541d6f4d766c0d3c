/*
 * Carries the four String values of a login reply and converts them to and from ContentValues, one
 * at a time or as lists, using the same key strings in both directions.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LoginResponse {

	// #defines for columns
	private static String sKeySuccess = "success";
	private static String sKeyStatus = "status";
	private static String sKeyId = "id";
	private static String sKeyScreenName = "screenname";

	// #defines end

	// Private Vars
	private String success;
	private String status;
	private String id;
	private String screenname;

	// public constructor
	public LoginResponse(String _success, String _status, String _Id,
			String _screenname) {
		this.success = _success;
		this.status = _status;
		this.id = _Id;
		this.screenname = _screenname;
	}

	public LoginResponse() {
		// empty public constructor
	}

	// Setters and getters
	public void setSuccess(String _success) {
		this.success = _success;
	}

	public String getSuccess() {
		return this.success;
	}

	public void setStatus(String _status) {
		this.status = _status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setId(String _id) {
		this.id = _id;
	}

	public String getId() {
		return this.id;
	}

	public void setScreenname(String _screenname) {
		this.screenname = _screenname;
	}

	public String getScreenname() {
		return this.screenname;
	}

	// public marshall and unmarshall
	public static ContentValues marshall(LoginResponse LoginResponse) {
		// Inside this method the name LoginResponse means the parameter, not the class, because
		// Java prefers a variable over a type of the same name; the getter calls therefore read
		// the passed instance.
		ContentValues tmpval = new ContentValues();
		tmpval.put(sKeySuccess, LoginResponse.getSuccess());
		tmpval.put(sKeyStatus, LoginResponse.getStatus());
		tmpval.put(sKeyId, LoginResponse.getId());
		tmpval.put(sKeyScreenName, LoginResponse.getScreenname());
		return tmpval;
	}

	public static LoginResponse unmarshall(ContentValues content) {
		// A missing key gives a null field; all four values are Strings, so no unboxing can fail
		// here.
		return new LoginResponse(content.getAsString(sKeySuccess),
				content.getAsString(sKeyStatus),
				content.getAsString(sKeyId),
				content.getAsString(sKeyScreenName));
	}

	// used to marshall list of login responses
	public static ContentValues[] marshallList(
			List<LoginResponse> LoginResponselist) {
		// For example, a list of two responses yields an array of length 2, each entry built by
		// marshall in list order.
		ContentValues[] values = new ContentValues[LoginResponselist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = LoginResponse.marshall(LoginResponselist.get(i));
		}
		return values;
	}

	// used to unmarshall list of login responses
	public static List<LoginResponse> unmarshallList(Parcelable[] values) {
		List<LoginResponse> LoginResponselist = new ArrayList<LoginResponse>();

		// A null array yields an empty list rather than null, so callers can iterate the result
		// directly.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				LoginResponselist.add(LoginResponse
						.unmarshall((ContentValues) values[i]));
			}
		}

		return LoginResponselist;
	}
}
