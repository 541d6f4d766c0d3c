/*
 * Column names and content URI for rows that map assets to categories, under the path
 * assetcategory.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class AssetCategoryColumns implements BaseColumns {

  public static final String MAPPING = "mappings";
  public static final String ASSETID = "assetid";

  private AssetCategoryColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "assetcategory");
  }
}
