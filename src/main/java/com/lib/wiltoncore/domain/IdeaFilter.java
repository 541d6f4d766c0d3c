/*
 * Keeps one set of idea-filter choices as twelve values and converts them to and from an Android
 * ContentValues map. marshall reads each value through its getter and stores it under a fixed key.
 * unmarshall reads the same keys back and passes them, in order, to the full constructor. Both
 * methods share the private key strings, so a map written by marshall round-trips only while both
 * use them unchanged. The class is also Serializable, so a whole instance can go through Java
 * serialization as well.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;

import java.io.Serializable;

public class IdeaFilter implements Serializable {

	// #defines for columns
	private static String sKeyCategoryId = "categoryId";
	/**
	 * ContentValues matches keys case-sensitively, so the exact spelling here ("ThemeId" next to
	 * "celebrationId") is part of the stored format; renaming a key stops unmarshall from finding
	 * values marshalled under the old one.
	 */
	private static String sKeyCelebrationid = "celebrationId";
	private static String sKeyThemeid = "ThemeId";
	private static String sKeyPurchased = "Purchased";
	private static String sKeyRating = "rating";
	private static String sKeyRatingUnreviewed = "ratingunreviewed";
	private static String sKeyDifficulty = "difficulty";
	private static String sKeyDiffUnReviewed = "diffunreviewed";
	private static String sKeySortBy = "sortBy";
	private static String sKeyDifficultyPosition = "difficultyPosition";
	private static String sKeyRatingPosition = "ratingPosition";
	private static String sKeySortByPosition = "sortByPosition";

	// #defines end

	// Private Vars
	private String CategoryID;
	private String CelebrationID;
	private String ThemeID;
	private String Purchased;
	private String Rating;
	/**
	 * Both unreviewed flags and the three position fields are primitives, so an instance from the
	 * no-argument constructor holds false and 0 for them while every String field starts null.
	 */
	private boolean RatingUnReviewed;
	private String Difficulty;
	private boolean DiffUnReviewed;
	private String SortBy;
	private int Difficulty_position;
	private int Rating_position;
	private int SortBy_position;

	// public constructor
	public IdeaFilter(String _categoryId, String _celebrationId,
			String _ThemeId, String _Purchased, String _rating,
			boolean _ratingunreviewd, String _difficulty,
			boolean _diffunreviewed, String _sortBy,
			int _difficultyPosition, int _ratingPosition,
			int _sortByPosition) {

		// Each argument is stored as given with no checks; null Strings are kept and are later
		// written into the map as null values.
		this.CategoryID = _categoryId;
		this.CelebrationID = _celebrationId;
		this.ThemeID = _ThemeId;
		this.Purchased = _Purchased;
		this.Rating = _rating;
		this.RatingUnReviewed = _ratingunreviewd;
		this.Difficulty = _difficulty;
		this.DiffUnReviewed = _diffunreviewed;
		this.SortBy = _sortBy;
		this.Difficulty_position = _difficultyPosition;
		this.Rating_position = _ratingPosition;
		this.SortBy_position = _sortByPosition;
	}

	/**
	 * All fields stay at their defaults (null, false, 0) until the setters fill them.
	 */
	public IdeaFilter() {
		// empty public constructor
	}

	// Setters and getters
	public void setCategoryID(String _CategoryID) {
		this.CategoryID = _CategoryID;
	}

	public String getCategoryID() {
		return this.CategoryID;
	}

	public void setCelebrationID(String _CelebrationID) {
		this.CelebrationID = _CelebrationID;
	}

	public String getCelebrationID() {
		return this.CelebrationID;
	}

	public void setThemeID(String _ThemeID) {
		this.ThemeID = _ThemeID;
	}

	public String getThemeID() {
		return this.ThemeID;
	}

	public void setPurchased(String _Purchased) {
		this.Purchased = _Purchased;
	}

	public String getPurchased() {
		return this.Purchased;
	}

	public void setRating(String _Rating) {
		this.Rating = _Rating;
	}

	public String getRating() {
		return this.Rating;
	}

	public void setRatingUnReviewed(boolean _RatingUnReviewed) {
		this.RatingUnReviewed = _RatingUnReviewed;
	}

	public boolean getRatingUnReviewed() {
		return this.RatingUnReviewed;
	}

	public void setDifficulty(String _Difficulty) {
		this.Difficulty = _Difficulty;
	}

	public String getDifficulty() {
		return this.Difficulty;
	}

	public void setDiffUnReviewed(boolean _DiffUnReviewed) {
		this.DiffUnReviewed = _DiffUnReviewed;
	}

	public boolean getDiffUnReviewed() {
		return this.DiffUnReviewed;
	}

	public void setSortBy(String _SortBy) {
		this.SortBy = _SortBy;
	}

	public String getSortBy() {
		return this.SortBy;
	}

	public void setDifficultyPosition(int _difficultyPosition) {
		this.Difficulty_position = _difficultyPosition;
	}

	public int getDifficultyPosition() {
		return this.Difficulty_position;
	}

	public void setRatingPosition(int _ratingPosition) {
		this.Rating_position = _ratingPosition;
	}

	public int getRatingPosition() {
		return this.Rating_position;
	}

	public void setSortByPosition(int _sortByPosition) {
		this.SortBy_position = _sortByPosition;
	}

	public int getSortByPosition() {
		return this.SortBy_position;
	}

	// public marshall and unmarshall
	public static ContentValues marshall(IdeaFilter filter) {
		// The booleans and ints are boxed on put, so the map holds Boolean and Integer values; a
		// null filter throws NullPointerException at the first getter call.
		ContentValues tmpval = new ContentValues();
		tmpval.put(sKeyCategoryId, filter.getCategoryID());
		tmpval.put(sKeyCelebrationid, filter.getCelebrationID());
		tmpval.put(sKeyThemeid, filter.getThemeID());
		tmpval.put(sKeyPurchased, filter.getPurchased());
		tmpval.put(sKeyRating, filter.getRating());
		tmpval.put(sKeyRatingUnreviewed, filter.getRatingUnReviewed());
		tmpval.put(sKeyDifficulty, filter.getDifficulty());
		tmpval.put(sKeyDiffUnReviewed, filter.getDiffUnReviewed());
		tmpval.put(sKeySortBy, filter.getSortBy());
		tmpval.put(sKeyDifficultyPosition, filter.getDifficultyPosition());
		tmpval.put(sKeyRatingPosition, filter.getRatingPosition());
		tmpval.put(sKeySortByPosition, filter.getSortByPosition());
		return tmpval;
	}

	public static IdeaFilter unmarshall(ContentValues content) {
		// Arguments must follow the constructor's parameter order, and several neighbouring
		// parameters are all String, so a swapped pair would still compile and move values between
		// fields. getAsBoolean and getAsInteger return null for an absent key, and unboxing that
		// into the primitive parameters throws NullPointerException, so all five non-String keys
		// must be present; a missing String key only gives a null field.
		return new IdeaFilter(content.getAsString(sKeyCategoryId),
				content.getAsString(sKeyCelebrationid),
				content.getAsString(sKeyThemeid),
				content.getAsString(sKeyPurchased),
				content.getAsString(sKeyRating),
				content.getAsBoolean(sKeyRatingUnreviewed),
				content.getAsString(sKeyDifficulty),
				content.getAsBoolean(sKeyDiffUnReviewed),
				content.getAsString(sKeySortBy),
				content.getAsInteger(sKeyDifficultyPosition),
				content.getAsInteger(sKeyRatingPosition),
				content.getAsInteger(sKeySortByPosition));
	}
}
