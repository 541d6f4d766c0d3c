/*
 * Column names and content URI for rows linking assets to celebrations; the names equal those of
 * the category and theme mappings, and only the path differs.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class AssetCelebrationColumns implements BaseColumns {

  public static final String MAPPING = "mappings";
  public static final String ASSETID = "assetid";

  private AssetCelebrationColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "assetcelebration");
  }
}
