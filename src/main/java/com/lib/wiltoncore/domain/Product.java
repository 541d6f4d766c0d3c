/*
 * Models one product record of sixteen values and converts it to and from ContentValues. Most
 * values are Strings; the two prices and the average rating are Double and the rating count is
 * Integer. marshall stores each value through its getter under a fixed key, and unmarshall reads
 * the same keys with the typed getAs methods and feeds them positionally into the sixteen-argument
 * constructor. Because the numeric fields are boxed, a null price or rating is stored and read
 * back as null rather than failing. marshallList and unmarshallList repeat the single-item
 * conversion across a List and a Parcelable array.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Product {

	// #defines for columns
	private static String sKeyCreatedAt = "createdAt";
	private static String sKeyHTMLDescription = "htmlDescription";
	private static String sKeyId = "id";
	private static String sKeyItemRatingAvg = "itemratingAvg";
	private static String sKeyItemRatingCount = "itemratingCount";
	private static String sKeyItemType = "itemType";
	private static String sKeyMainImageUri = "mainImageUri";
	private static String sKeyMaxPrice = "maxPrice";
	private static String sKeyMinPrice = "minPrice";
	private static String sKeySku = "sku";
	private static String sKeyStatus = "status";
	private static String sKeyStoreUri = "StoreUri";
	private static String sKeyThumbImageUri = "thumbimageUri";
	private static String sKeyTitle = "title";
	private static String sKeyUPC = "upc";
	/**
	 * ContentValues matches keys case-sensitively, so this spelling, like "StoreUri" above, is
	 * part of the stored format and must stay identical for marshall and unmarshall.
	 */
	private static String sKeyUpdatedAt = "updatedAT";

	// #defines end

	// Private Vars
	private String createdAt;
	private String htmlDescription;
	private String id;
	/**
	 * Being boxed, these numeric fields can hold null; an instance from the no-argument
	 * constructor does, and marshall and unmarshall carry that null through unchanged.
	 */
	private Double itemratingAvg;
	private Integer itemratingCount;
	private String itemType;
	private String mainImageUri;
	private Double maxPrice;
	private Double minPrice;
	private String sku;
	private String status;
	private String StoreUri;
	private String thumbimageUri;
	private String title;
	private String upc;
	private String updatedAt;

	// public constructor
	public Product(String _createdAt, String _htmlDescription, String _id,
			Double _itemratingAvg, Integer _itemratingCount, String _itemType,
			String _mainImageUri, Double _maxPrice, Double _minPrice,
			String _sku, String _status, String _StoreUri, String _thumbimageUri,
			String _title, String _upc, String _updatedAt) {
		// The constructor has sixteen positional parameters, and some adjacent ones share a type
		// (maxPrice then minPrice, both Double). Callers must pass them in exactly this order,
		// because the compiler cannot catch a swap between same-typed arguments.
		this.createdAt = _createdAt;
		this.htmlDescription = _htmlDescription;
		this.id = _id;
		this.itemratingAvg = _itemratingAvg;
		this.itemratingCount = _itemratingCount;
		this.itemType = _itemType;
		this.mainImageUri = _mainImageUri;
		this.maxPrice = _maxPrice;
		this.minPrice = _minPrice;
		this.sku = _sku;
		this.status = _status;
		this.StoreUri = _StoreUri;
		this.thumbimageUri = _thumbimageUri;
		this.title = _title;
		this.upc = _upc;
		this.updatedAt = _updatedAt;
	}

	public Product() {
		// empty public constructor

	}

	// Setters and getters
	public void setCreatedAt(String _createdAt) {
		this.createdAt = _createdAt;
	}

	public String getCreatedAt() {
		return this.createdAt;
	}

	public void setHtmlDescription(String _htmlDescription) {
		this.htmlDescription = _htmlDescription;
	}

	public String getHtmlDescription() {
		return this.htmlDescription;
	}

	public void setId(String _id) {
		this.id = _id;
	}

	public String getId() {
		return this.id;
	}

	public void setItemratingAvg(Double _itemratingAvg) {
		this.itemratingAvg = _itemratingAvg;
	}

	public Double getItemratingAvg() {
		return this.itemratingAvg;
	}

	public void setItemRatingCount(Integer _itemratingCount) {
		this.itemratingCount = _itemratingCount;
	}

	public Integer getItemRatingCount() {
		return this.itemratingCount;
	}

	public void setItemType(String _itemType) {
		this.itemType = _itemType;
	}

	public String getItemType() {
		return this.itemType;
	}

	public void setMainImageUri(String _mainImageUri) {
		this.mainImageUri = _mainImageUri;
	}

	public String getMainImageUri() {
		return this.mainImageUri;
	}

	public void setMaxPrice(Double _maxPrice) {
		this.maxPrice = _maxPrice;
	}

	public Double getMaxPrice() {
		return this.maxPrice;
	}

	public void setMinPrice(Double _minPrice) {
		this.minPrice = _minPrice;
	}

	public Double getMinPrice() {
		return this.minPrice;
	}

	public void setSku(String _sku) {
		this.sku = _sku;
	}

	public String getSku() {
		return this.sku;
	}

	public void setStatus(String _status) {
		this.status = _status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStoreUri(String _StoreUri) {
		this.StoreUri = _StoreUri;
	}

	public String getStoreUri() {
		return this.StoreUri;
	}

	public void setThumbImageUri(String _thumbimageUri) {
		this.thumbimageUri = _thumbimageUri;
	}

	public String getThumbImageUri() {
		return this.thumbimageUri;
	}

	public void setTitle(String _title) {
		this.title = _title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUPC(String _upc) {
		this.upc = _upc;
	}

	public String getUPC() {
		return this.upc;
	}

	public void setUpdatedAt(String _updatedAt) {
		this.updatedAt = _updatedAt;
	}

	public String getUpdatedAt() {
		return this.updatedAt;
	}

	// public marshall and unmarshall
	public static ContentValues marshall(Product product) {
		ContentValues tmpval = new ContentValues();
		tmpval.put(sKeyCreatedAt, product.getCreatedAt());
		tmpval.put(sKeyHTMLDescription, product.getHtmlDescription());
		tmpval.put(sKeyId, product.getId());
		// put(String, Double) and put(String, Integer) accept null, so an unset rating, count or
		// price is stored as a null value under its key.
		tmpval.put(sKeyItemRatingAvg, product.getItemratingAvg());
		tmpval.put(sKeyItemRatingCount, product.getItemRatingCount());
		tmpval.put(sKeyItemType, product.getItemType());
		tmpval.put(sKeyMainImageUri, product.getMainImageUri());
		tmpval.put(sKeyMaxPrice, product.getMaxPrice());
		tmpval.put(sKeyMinPrice, product.getMinPrice());
		tmpval.put(sKeySku, product.getSku());
		tmpval.put(sKeyStatus, product.getStatus());
		tmpval.put(sKeyStoreUri, product.getStoreUri());
		tmpval.put(sKeyThumbImageUri, product.getThumbImageUri());
		tmpval.put(sKeyTitle, product.getTitle());
		tmpval.put(sKeyUPC, product.getUPC());
		tmpval.put(sKeyUpdatedAt, product.getUpdatedAt());
		return tmpval;
	}

	public static Product unmarshall(ContentValues content) {
		// getAsDouble and getAsInteger return stored numbers, so a price put as Double 12.5 comes
		// back as 12.5. An absent key returns null, which the boxed parameters accept. maxPrice is
		// read before minPrice to match the constructor's parameter order.
		return new Product(content.getAsString(sKeyCreatedAt),
				content.getAsString(sKeyHTMLDescription),
				content.getAsString(sKeyId),
				content.getAsDouble(sKeyItemRatingAvg),
				content.getAsInteger(sKeyItemRatingCount),
				content.getAsString(sKeyItemType),
				content.getAsString(sKeyMainImageUri),
				content.getAsDouble(sKeyMaxPrice),
				content.getAsDouble(sKeyMinPrice),
				content.getAsString(sKeySku),
				content.getAsString(sKeyStatus),
				content.getAsString(sKeyStoreUri),
				content.getAsString(sKeyThumbImageUri),
				content.getAsString(sKeyTitle),
				content.getAsString(sKeyUPC),
				content.getAsString(sKeyUpdatedAt));
	}

	// used to marshall list of products
	public static ContentValues[] marshallList(List<Product> productlist) {
		// A null list throws NullPointerException at size(); an empty list gives an empty array.
		ContentValues[] values = new ContentValues[productlist.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = Product.marshall(productlist.get(i));
		}
		return values;
	}

	// used to unmarshall list of products
	public static List<Product> unmarshallList(Parcelable[] values) {
		List<Product> productlist = new ArrayList<Product>();

		// A null array returns an empty list; any element that is not a ContentValues throws
		// ClassCastException at the cast.
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				productlist.add(Product.unmarshall((ContentValues) values[i]));
			}
		}

		return productlist;
	}
}
