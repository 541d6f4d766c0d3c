/*
 * Holds one question record, with an Integer following value and four String fields, and converts
 * it to and from Android ContentValues using the private static key strings. marshall copies each
 * getter into a new ContentValues under its key. unmarshall reads the same keys back through the
 * five-argument constructor, so the two stay symmetric only while both use the same keys. The list
 * helpers apply these conversions element by element and keep list order, and unmarshallList
 * expects every array element to be a ContentValues.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Question  {

    /**
     * Keys are case-sensitive, and this one is lowercase while the other four are capitalized, so
     * a ContentValues built with "Following" unmarshalls to a null Following.
     */
    private static String sKeyFollowing = "following";
    private static String sKeyId = "Id";
    private static String sKeyScreenName = "ScreenName";
    private static String sKeyCreated = "Created";
    private static String sKeyQuestion = "Question";
    private Integer Following;
    private String Id;
    private String ScreenName;
    private String Created;
    private String Question;

    /**
     * Arguments are positional and the four String ones can be swapped without a compile error, so
     * unmarshall must pass them in exactly this order.
     */
    public Question(Integer _Following, String _Id, String _ScreenName, String _Created, String _Question) {
        this.Following = _Following;
        this.Id = _Id;
        this.ScreenName = _ScreenName;
        this.Created = _Created;
        this.Question = _Question;
    }

    public Question() {
    }

    public void setFollowing(Integer _Following) { this.Following = _Following; }
    public Integer getFollowing() { return this.Following; }

    public void setId(String _Id) { this.Id = _Id; }
    public String getId() { return this.Id; }

    public void setScreenName(String _ScreenName) { this.ScreenName = _ScreenName; }
    public String getScreenName() { return this.ScreenName; }

    public void setCreated(String _Created) { this.Created = _Created; }
    public String getCreated() { return this.Created; }

    public void setQuestion(String _Question) {
        this.Question = _Question;
    }
    public String getQuestion() {
        return this.Question;
    }

    /* UTILS */
    public static ContentValues marshall(Question Question) {
        // The parameter shadows the class name, so Question.sKeyFollowing reads the static key
        // through the instance expression. A null argument throws NullPointerException at the
        // first getter call, and null fields are stored as null entries rather than skipped.
        ContentValues values = new ContentValues();
        values.put(Question.sKeyFollowing, Question.getFollowing());
        values.put(Question.sKeyId, Question.getId());
        values.put(Question.sKeyScreenName, Question.getScreenName());
        values.put(Question.sKeyCreated, Question.getCreated());
        values.put(Question.sKeyQuestion, Question.getQuestion());
        return values;
    }
    /**
     * A key missing from values comes back as null, so the resulting Question has null in that
     * field rather than 0 or an empty string.
     */
    public static Question unmarshall(ContentValues values) {
        return new Question(
                values.getAsInteger(sKeyFollowing),
        values.getAsString(sKeyId),
        values.getAsString(sKeyScreenName),
        values.getAsString(sKeyCreated),
        values.getAsString(sKeyQuestion));
    }
    public static ContentValues[] marshallList(List<Question> Questionlist) {
        ContentValues[] values = new ContentValues[Questionlist.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = marshall(Questionlist.get(i));
        }
        return values;
    }

    public static List<Question> unmarshallList(Parcelable[] values) {
        List<Question> Questionlist = new ArrayList<>();
        // A null array yields an empty list instead of throwing, but a null element still throws
        // inside unmarshall.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Questionlist.add(unmarshall((ContentValues) values[i]));
            }
        }
        return Questionlist;
    }
}
