/*
 * Column names for store product rows, covering images, price range, dates, status, ratings and
 * codes, and a builder for their content URI. The path segment is assetstoretable, not product.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProductColumns implements BaseColumns {

  public static final String ID = "id";
  public static final String TITLE = "title";
  public static final String ITEMTYPE = "itemType";
  public static final String THUMBIMAGEURI = "thumbimageUri";
  public static final String MAINIMAGEURI = "mainImageUri";
  public static final String MINPRICE = "minPrice";
  public static final String MAXPRICE = "maxPrice";
  public static final String CREATEDAT = "createdAt";
  /**
   * The value keeps the uppercase AT used by the asset column classes.
   */
  public static final String UPDATEDAT = "updatedAT";
  public static final String STATUS = "status";
  /**
   * This value starts with a capital S, unlike the other names in this class.
   */
  public static final String STOREURI = "StoreUri";

  public static final String ITEMRATINGAVG = "itemratingAvg";
  public static final String ITEMRATINGCOUNT = "itemratingCount";

  public static final String SKU = "sku";
  public static final String UPC = "upc";


  public static final String HTMLDESCRIPTION = "htmlDescription";

  private ProductColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "assetstoretable");
  }

}
