/*
 * Holds a technique entry of three String fields (Id, TechniqueId, Title) and converts it to and
 * from ContentValues keyed by the static key strings. marshall writes each getter under its key,
 * and unmarshall reads those keys with getAsString into the three-argument constructor. The list
 * helpers apply these per element, preserving order.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Technique  {

    private static String sKeyId = "Id";
    private static String sKeyTechniqueId = "TechniqueId";
    private static String sKeyTitle = "Title";
    private String Id;
    private String TechniqueId;
    private String Title;

    /**
     * Id and TechniqueId are separate String values in adjacent positions. unmarshall fills them
     * from the "Id" and "TechniqueId" keys in this order, so swapping them would compile and
     * exchange the two values.
     */
    public Technique(String _Id, String _TechniqueId, String _Title) {
        this.Id = _Id;
        this.TechniqueId = _TechniqueId;
        this.Title = _Title;
    }

    public Technique() {
    }
    public void setId(String _Id) {
        this.Id = _Id;
    }
    public String getId() {
        return this.Id;
    }

    public void setTechniqueId(String _TechniqueId) {
        this.TechniqueId = _TechniqueId;
    }
    public String getTechniqueId() {
        return this.TechniqueId;
    }

    public void setTitle(String _Title) {
        this.Title = _Title;
    }
    public String getTitle() {
        return this.Title;
    }

    /* UTILS */
    public static ContentValues marshall(Technique Technique) {
        // A null Technique throws NullPointerException at the first getter, and null fields become
        // null entries.
        ContentValues values = new ContentValues();
        values.put(Technique.sKeyId, Technique.getId());
        values.put(Technique.sKeyTechniqueId, Technique.getTechniqueId());
        values.put(Technique.sKeyTitle, Technique.getTitle());
        return values;
    }
    public static Technique unmarshall(ContentValues values) {
        return new Technique(
        values.getAsString(sKeyId),
        values.getAsString(sKeyTechniqueId),
        values.getAsString(sKeyTitle));
    }
    public static ContentValues[] marshallList(List<Technique> Techniquelist) {
        ContentValues[] values = new ContentValues[Techniquelist.size()];
        // Index i of the output holds marshall of list element i, and an empty list gives an empty
        // array.
        for (int i = 0; i < values.length; i++) {
            values[i] = marshall(Techniquelist.get(i));
        }
        return values;
    }

    public static List<Technique> unmarshallList(Parcelable[] values) {
        List<Technique> Techniquelist = new ArrayList<>();
        // A null array yields an empty list, and each element must be a non-null ContentValues or
        // the loop throws.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Techniquelist.add(unmarshall((ContentValues) values[i]));
            }
        }
        return Techniquelist;
    }
}
