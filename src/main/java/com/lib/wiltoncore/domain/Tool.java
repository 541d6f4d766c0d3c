/*
 * Holds a tool entry of five String fields (Id, Qty, StoreItemId, Name, AddInfo) and converts it
 * to and from ContentValues keyed by the static key strings. marshall writes each getter under its
 * key, and unmarshall reads the same keys with getAsString into the five-argument constructor.
 * marshallList and unmarshallList apply these per element and keep order, and a null input array
 * becomes an empty list.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Tool  {

    private static String sKeyId = "Id";
    private static String sKeyQty = "Qty";
    private static String sKeyStoreItemId = "StoreItemId";
    private static String sKeyName = "Name";
    private static String sKeyAddInfo = "AddInfo";
    private String Id;
    /**
     * Qty is a String, not a number, and is stored and read back verbatim with no parsing, so "2"
     * and "02" stay distinct.
     */
    private String Qty;
    private String StoreItemId;
    private String Name;
    private String AddInfo;

    /**
     * All five parameters are String, so unmarshall must pass Id, Qty, StoreItemId, Name and
     * AddInfo in exactly this order or values land in the wrong fields.
     */
    public Tool(String _Id, String _Qty, String _StoreItemId, String _Name, String _AddInfo) {
        this.Id = _Id;
        this.Qty = _Qty;
        this.StoreItemId = _StoreItemId;
        this.Name = _Name;
        this.AddInfo = _AddInfo;
    }

    public Tool() {
    }
    public void setId(String _Id) {
        this.Id = _Id;
    }
    public String getId() {
        return this.Id;
    }

    public void setQty(String _Qty) {
        this.Qty = _Qty;
    }
    public String getQty() {
        return this.Qty;
    }

    public void setStoreItemId(String _StoreItemId) {
        this.StoreItemId = _StoreItemId;
    }
    public String getStoreItemId() {
        return this.StoreItemId;
    }

    public void setName(String _Name) {
        this.Name = _Name;
    }
    public String getName() {
        return this.Name;
    }

    public void setAddInfo(String _AddInfo) { this.AddInfo = _AddInfo; }
    public String getAddInfo() { return this.AddInfo; }

    /* UTILS */
    public static ContentValues marshall(Tool Tool) {
        // A null Tool throws NullPointerException at the first getter, and null fields become null
        // entries.
        ContentValues values = new ContentValues();
        values.put(Tool.sKeyId, Tool.getId());
        values.put(Tool.sKeyQty, Tool.getQty());
        values.put(Tool.sKeyStoreItemId, Tool.getStoreItemId());
        values.put(Tool.sKeyName, Tool.getName());
        values.put(Tool.sKeyAddInfo, Tool.getAddInfo());
        return values;
    }
    public static Tool unmarshall(ContentValues values) {
        // A key absent from values yields null for that field; for example, a ContentValues
        // holding only "Name" gives a Tool with every other field null.
        return new Tool(values.getAsString(sKeyId),
        values.getAsString(sKeyQty),
        values.getAsString(sKeyStoreItemId),
        values.getAsString(sKeyName),
        values.getAsString(sKeyAddInfo));
    }
    public static ContentValues[] marshallList(List<Tool> Toollist) {
        // The array is sized to the list, so an empty list gives an empty array and a null list
        // throws NullPointerException.
        ContentValues[] values = new ContentValues[Toollist.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = marshall(Toollist.get(i));
        }
        return values;
    }

    public static List<Tool> unmarshallList(Parcelable[] values) {
        List<Tool> Toollist = new ArrayList<>();
        // A null array yields an empty list. A null element passes the cast and throws in
        // unmarshall, and a non-ContentValues element throws ClassCastException.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Toollist.add(unmarshall((ContentValues) values[i]));
            }
        }
        return Toollist;
    }
}
