/*
 * Holds one review record with three Integer counters (NotHelpful, Helpful, Rating) and six String
 * fields, and converts it to and from ContentValues keyed by the static key strings. marshall
 * writes all nine getters under their keys. unmarshall reads them back with getAsInteger for the
 * counters and getAsString for the rest, then passes them to the nine-argument constructor.
 * marshallList and unmarshallList repeat these steps per element and keep order, so marshallList's
 * ContentValues[] output can be handed straight to unmarshallList as a Parcelable[].
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Review  {

    private static String sKeyNotHelpful = "NotHelpful";
    private static String sKeyDifficulty = "Difficulty";
    private static String sKeyHelpful = "Helpful";
    private static String sKeyId = "Id";
    private static String sKeyReview = "Review";
    private static String sKeyDifficultyName = "DifficultyName";
    private static String sKeyScreenName = "ScreenName";
    private static String sKeyCreated = "Created";
    private static String sKeyRating = "Rating";
    /**
     * NotHelpful, Helpful and Rating are boxed Integers, so each can be null after unmarshall when
     * its key is absent.
     */
    private Integer NotHelpful;
    private String Difficulty;
    private Integer Helpful;
    private String Id;
    private String Review;
    private String DifficultyName;
    private String ScreenName;
    private String Created;
    private Integer Rating;

    /**
     * Arguments are positional, and six of them are String, so swapping Difficulty, Id, Review,
     * DifficultyName, ScreenName or Created compiles and silently mislabels data. unmarshall must
     * follow this exact order: Integer, String, Integer, five Strings, Integer.
     */
    public Review(Integer _NotHelpful, String _Difficulty, Integer _Helpful, String _Id, String _Review, String _DifficultyName, String _ScreenName, String _Created, Integer _Rating) {
        this.NotHelpful = _NotHelpful;
        this.Difficulty = _Difficulty;
        this.Helpful = _Helpful;
        this.Id = _Id;
        this.Review = _Review;
        this.DifficultyName = _DifficultyName;
        this.ScreenName = _ScreenName;
        this.Created = _Created;
        this.Rating = _Rating;
    }

    public Review() {
    }
    public void setNotHelpful(Integer _NotHelpful) {
        this.NotHelpful = _NotHelpful;
    }
    public Integer getNotHelpful() {
        return this.NotHelpful;
    }

    public void setDifficulty(String _Difficulty) {
        this.Difficulty = _Difficulty;
    }
    public String getDifficulty() {
        return this.Difficulty;
    }

    public void setHelpful(Integer _Helpful) { this.Helpful = _Helpful; }
    public Integer getHelpful() { return this.Helpful; }

    public void setId(String _Id) {
        this.Id = _Id;
    }
    public String getId() {
        return this.Id;
    }

    public void setReview(String _Review) {
        this.Review = _Review;
    }
    public String getReview() {
        return this.Review;
    }

    public void setDifficultyName(String _DifficultyName) { this.DifficultyName = _DifficultyName; }
    public String getDifficultyName() { return this.DifficultyName; }

    public void setScreenName(String _ScreenName) { this.ScreenName = _ScreenName; }
    public String getScreenName() { return this.ScreenName; }

    public void setCreated(String _Created) { this.Created = _Created; }
    public String getCreated() { return this.Created; }

    public void setRating(Integer _Rating) {
        this.Rating = _Rating;
    }
    public Integer getRating() {
        return this.Rating;
    }

    /* UTILS */
    public static ContentValues marshall(Review Review) {
        // Produces nine entries, one per key. The three Integer getters go through put(String,
        // Integer) and the rest through put(String, String), and a null field becomes a null
        // entry. A null review throws NullPointerException at the first getter.
        ContentValues values = new ContentValues();
        values.put(Review.sKeyNotHelpful, Review.getNotHelpful());
        values.put(Review.sKeyDifficulty, Review.getDifficulty());
        values.put(Review.sKeyHelpful, Review.getHelpful());
        values.put(Review.sKeyId, Review.getId());
        values.put(Review.sKeyReview, Review.getReview());
        values.put(Review.sKeyDifficultyName, Review.getDifficultyName());
        values.put(Review.sKeyScreenName, Review.getScreenName());
        values.put(Review.sKeyCreated, Review.getCreated());
        values.put(Review.sKeyRating, Review.getRating());
        return values;
    }
    public static Review unmarshall(ContentValues values) {
        // Each getter call must match the type marshall stored: the three counters are read with
        // getAsInteger and the rest with getAsString, and any absent key yields null.
        return new Review(
                values.getAsInteger(sKeyNotHelpful),
        values.getAsString(sKeyDifficulty),
        values.getAsInteger(sKeyHelpful),
        values.getAsString(sKeyId),
        values.getAsString(sKeyReview),
        values.getAsString(sKeyDifficultyName),
        values.getAsString(sKeyScreenName),
        values.getAsString(sKeyCreated),
        values.getAsInteger(sKeyRating));
    }
    public static ContentValues[] marshallList(List<Review> Reviewlist) {
        // The array length equals the list size, so an empty list gives an empty array. Position i
        // in the output matches position i in the input, and a null list throws
        // NullPointerException.
        ContentValues[] values = new ContentValues[Reviewlist.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = marshall(Reviewlist.get(i));
        }
        return values;
    }

    public static List<Review> unmarshallList(Parcelable[] values) {
        List<Review> Reviewlist = new ArrayList<>();
        // A null array gives an empty list. A null element passes the cast and then throws in
        // unmarshall, and an element that is not a ContentValues throws ClassCastException.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Reviewlist.add(unmarshall((ContentValues) values[i]));
            }
        }
        return Reviewlist;
    }
}
