/*
 * Holds a theme entry with an Integer rank and three String fields (pid, id, title) and converts
 * it to and from ContentValues keyed by the static key strings. marshall writes each getter under
 * its key. unmarshall reads rank with getAsInteger and the rest with getAsString into the
 * four-argument constructor. The list helpers apply these per element in index order.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Theme {

    /**
     * All four keys are lowercase, unlike the capitalized "Id" and "Title" keys of the sibling
     * classes, so a ContentValues meant for Theme must use "rank", "pid", "id" and "title" or
     * those fields unmarshall as null.
     */
    private static String sKeyRank = "rank";
    private static String sKeyPid = "pid";
    private static String sKeyId = "id";
    private static String sKeyTitle = "title";
    /**
     * rank is a boxed Integer, so it is null when unmarshall finds no "rank" entry, and callers
     * unboxing it must check first.
     */
    private Integer rank;
    private String pid;
    private String id;
    private String title;

    public Theme(Integer _rank, String _pid, String _id, String _title) {
        this.rank = _rank;
        this.pid = _pid;
        this.id = _id;
        this.title = _title;
    }

    public Theme() {
    }

    public void setRank(Integer _rank) {
        this.rank = _rank;
    }

    public Integer getRank() {
        return this.rank;
    }

    public void setPid(String _Pid) {
        this.pid = _Pid;
    }

    public String getPid() {
        return this.pid;
    }

    public void setId(String _id) {
        this.id = _id;
    }

    public String getId() {
        return this.id;
    }

    public void setTitle(String _title) {
        this.title = _title;
    }

    public String getTitle() {
        return this.title;
    }

    /* UTILS */
    public static ContentValues marshall(Theme Theme) {
        // A null Theme throws NullPointerException at the first getter, and a null rank is stored
        // as a null entry.
        ContentValues values = new ContentValues();
        values.put(Theme.sKeyRank, Theme.getRank());
        values.put(Theme.sKeyPid, Theme.getPid());
        values.put(Theme.sKeyId, Theme.getId());
        values.put(Theme.sKeyTitle, Theme.getTitle());
        return values;
    }

    public static Theme unmarshall(ContentValues values) {
        // The argument order (rank, pid, id, title) must match the constructor; pid, id and title
        // are all String, so a swap would compile unnoticed.
        return new Theme(
                values.getAsInteger(sKeyRank),
                values.getAsString(sKeyPid),
                values.getAsString(sKeyId),
                values.getAsString(sKeyTitle));
    }

    public static ContentValues[] marshallList(List<Theme> ThemeList) {
        // An empty list gives an empty array, and output index i corresponds to list index i.
        ContentValues[] values = new ContentValues[ThemeList.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = marshall(ThemeList.get(i));
        }
        return values;
    }

    public static List<Theme> unmarshallList(Parcelable[] values) {
        List<Theme> ThemeList = new ArrayList<>();
        // A null array yields an empty list, and each element must be a non-null ContentValues or
        // the loop throws.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                ThemeList.add(unmarshall((ContentValues) values[i]));
            }
        }
        return ThemeList;
    }
}
