/*
 * Column names for ingredient rows and their content URI at the path ingredient; unlike the tool
 * columns, each ingredient also carries an AssetId.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class IngredientColumns implements BaseColumns {
  public static final String ID = "Id";
  public static final String ASSETID = "AssetId";
  public static final String NAME = "Name";
  public static final String QTY = "Qty";
  public static final String STOREITEMID = "StoreItemId";
  public static final String ADDINFO = "AddInfo";

  private IngredientColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "ingredient");
  }

}
