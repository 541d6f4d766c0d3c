/*
 * Represents one ingredient as six String values and converts it to and from ContentValues, singly
 * or in lists. marshall writes each getter's value under a fixed key and unmarshall reads those
 * keys back into the full constructor. marshallList and unmarshallList apply the single-item
 * methods element by element, turning a List into a ContentValues array and a Parcelable array
 * back into a List.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Ingredient {

	// #defines for columns
	private static String sKeyId = "Id";
	private static String sKeyQty = "Qty";
	private static String sKeyStoreItemId = "StoreItemId";
	private static String sKeyName = "Name";
	private static String sKeyAddInfo = "AddInfo";
	private static String sKeyAssetId = "AssetId";

	// #defines end

	// Private Vars
	private String Id;
	private String Qty;
	private String StoreItemId;
	private String Name;
	private String AddInfo;
	private String AssetId;

	// public constructor
	public Ingredient(String _Id, String _Qty, String _StoreItemId,
			String _Name, String _AddInfo, String _AssetId) {
		this.Id = _Id;
		this.Qty = _Qty;
		this.StoreItemId = _StoreItemId;
		this.Name = _Name;
		this.AddInfo = _AddInfo;
		this.AssetId = _AssetId;
	}

	public Ingredient() {
		// empty public constructor
	}

	// Setters and getters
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

	public void setAddInfo(String _AddInfo) {
		this.AddInfo = _AddInfo;
	}

	public String getAddInfo() {
		return this.AddInfo;
	}

	public void setAssetId(String _AssetId) {
		this.AssetId = _AssetId;
	}

	public String getAssetId() {
		return this.AssetId;
	}

	// public marshall and unmarshall
	public static ContentValues marshall(Ingredient ingredient) {
		ContentValues tmpval = new ContentValues();
		tmpval.put(sKeyId, ingredient.getId());
		tmpval.put(sKeyQty, ingredient.getQty());
		tmpval.put(sKeyStoreItemId, ingredient.getStoreItemId());
		tmpval.put(sKeyName, ingredient.getName());
		tmpval.put(sKeyAddInfo, ingredient.getAddInfo());
		tmpval.put(sKeyAssetId, ingredient.getAssetId());
		return tmpval;
	}

	public static Ingredient unmarshall(ContentValues content) {
		// Every field is a String, so a missing key just yields a null field rather than an
		// exception.
		return new Ingredient(content.getAsString(sKeyId),
				content.getAsString(sKeyQty),
				content.getAsString(sKeyStoreItemId),
				content.getAsString(sKeyName),
				content.getAsString(sKeyAddInfo),
				content.getAsString(sKeyAssetId));
	}

	// used to marshall list of ingredients
	public static ContentValues[] marshallList(List<Ingredient> ingredientlist) {
		// The array is sized from the list, so an empty list gives an empty array and a null list
		// throws NullPointerException; array entry i always comes from list element i.
		ContentValues[] values = new ContentValues[ingredientlist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Ingredient.marshall(ingredientlist.get(i));
		}
		return values;
	}

	// used to unmarshall list of ingredients
	public static List<Ingredient> unmarshallList(Parcelable[] values) {
		// The parameter type is Parcelable[] because ContentValues implements Parcelable. Each
		// element is cast to ContentValues, so any other Parcelable type throws
		// ClassCastException. A null array returns an empty list instead of failing.
		List<Ingredient> ingredientlist = new ArrayList<Ingredient>();

		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				ingredientlist.add(Ingredient
						.unmarshall((ContentValues) values[i]));
			}
		}

		return ingredientlist;
	}
}
