/*
 * Stores a pattern's id, URI string and title and maps them to and from ContentValues, with list
 * helpers that apply the single-item conversion to each element in order.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Pattern {

	// #defines for columns
	private static String sKeyId = "Id";
	private static String sKeyPatternUri = "PatternUri";
	private static String sKeyTitle = "Title";

	// #defines end

	// Private Vars
	private String Id;
	private String PatternUri;
	private String Title;

	// public constructor
	public Pattern(String _Id, String _PatternUri, String _Title) {
		this.Id = _Id;
		this.PatternUri = _PatternUri;
		this.Title = _Title;
	}

	public Pattern() {
		// empty public constructor
	}

	// Setters and getters
	public void setId(String _Id) {
		this.Id = _Id;
	}

	public String getId() {
		return this.Id;
	}

	public void setPatternUri(String _PatternUri) {
		this.PatternUri = _PatternUri;
	}

	public String getPatternUri() {
		return this.PatternUri;
	}

	public void setTitle(String _Title) {
		this.Title = _Title;
	}

	public String getTitle() {
		return this.Title;
	}

	// public marshall and unmarshall
	public static ContentValues marshall(Pattern Pattern) {
		// The parameter named Pattern takes precedence over the type here, so these calls read the
		// passed instance; a null argument throws NullPointerException.
		ContentValues tmpval = new ContentValues();
		tmpval.put(sKeyId, Pattern.getId());
		tmpval.put(sKeyPatternUri, Pattern.getPatternUri());
		tmpval.put(sKeyTitle, Pattern.getTitle());
		return tmpval;
	}

	public static Pattern unmarshall(ContentValues content) {
		return new Pattern(content.getAsString(sKeyId),
				content.getAsString(sKeyPatternUri),
				content.getAsString(sKeyTitle));
	}

	// used to marshall list of patterns
	public static ContentValues[] marshallList(List<Pattern> Patternlist) {
		// A null list throws NullPointerException on size(); an empty list returns a zero-length
		// array.
		ContentValues[] values = new ContentValues[Patternlist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Pattern.marshall(Patternlist.get(i));
		}
		return values;
	}

	// used to unmarshall list of patterns
	public static List<Pattern> unmarshallList(Parcelable[] values) {
		List<Pattern> Patternlist = new ArrayList<Pattern>();

		// Each element must be a ContentValues because it is cast before unmarshall; a null
		// element passes the cast and then fails inside unmarshall with NullPointerException.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				Patternlist.add(Pattern.unmarshall((ContentValues) values[i]));
			}
		}

		return Patternlist;
	}
}
