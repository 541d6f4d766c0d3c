/*
 * Column names and content URI for rows that map assets to themes, at the path assettheme.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class AssetThemeColumns implements BaseColumns {

  public static final String MAPPING = "mappings";
  public static final String ASSETID = "assetid";

  private AssetThemeColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "assettheme");
  }
}
