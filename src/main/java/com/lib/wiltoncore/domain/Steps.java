/*
 * Holds one step with three String fields (Id, Img, Body) and converts it to and from
 * ContentValues keyed by the static key strings. marshall writes each getter under its key, and
 * unmarshall reads the same keys with getAsString into the three-argument constructor. The list
 * helpers do this per element in index order, and unmarshallList treats a null array as empty.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Steps  {

    private static String sKeyId = "Id";
    private static String sKeyImg = "Img";
    private static String sKeyBody = "Body";
    private String Id;
    private String Img;
    private String Body;

    /**
     * All three arguments are String, so their order (Id, Img, Body) must match unmarshall exactly
     * or fields are silently swapped.
     */
    public Steps(String _Id, String _Img, String _Body) {
        this.Id = _Id;
        this.Img = _Img;
        this.Body = _Body;
    }

    public Steps() {
    }

    public void setId(String _Id) { this.Id = _Id; }
    public String getId() { return this.Id; }

    public void setImg(String _Img) { this.Img = _Img; }
    public String getImg() { return this.Img; }

    public void setBody(String _Body) {
        this.Body = _Body;
    }
    public String getBody() {
        return this.Body;
    }

    /* UTILS */
    public static ContentValues marshall(Steps Steps) {
        // A null Steps throws NullPointerException at the first getter, and null fields are stored
        // as null entries.
        ContentValues values = new ContentValues();
        values.put(Steps.sKeyId, Steps.getId());
        values.put(Steps.sKeyImg, Steps.getImg());
        values.put(Steps.sKeyBody, Steps.getBody());
        return values;
    }
    public static Steps unmarshall(ContentValues values) {
        return new Steps(
        values.getAsString(sKeyId),
        values.getAsString(sKeyImg),
        values.getAsString(sKeyBody));
    }
    /**
     * The parameter named Steps shadows the class, so Steps.size() and Steps.get(i) here refer to
     * the list, not the type.
     */
    public static ContentValues[] marshallList(List<Steps> Steps) {
        ContentValues[] values = new ContentValues[Steps.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = marshall(Steps.get(i));
        }
        return values;
    }

    public static List<Steps> unmarshallList(Parcelable[] values) {
        List<Steps> Stepslist = new ArrayList<>();
        // A null array yields an empty list, while a null or non-ContentValues element throws.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Stepslist.add(unmarshall((ContentValues) values[i]));
            }
        }
        return Stepslist;
    }
}
