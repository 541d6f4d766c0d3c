/*
 * Column names for the detail record of an asset, such as intro, ingredients, tools, steps,
 * patterns and techniques, and a builder for its content URI at the path assetdetail.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class AssetDetailColumns implements BaseColumns {
  public static final String ID = "id";
  public static final String INTRO = "intro";
  public static final String INGREDIENTS = "ingredients";
  public static final String TOOLS = "tools";
  public static final String STEPS = "steps";
  public static final String PATTERNS = "patterns";
  public static final String TECHNIQUES = "techniques";
  public static final String CREATEDAT = "createdAt";
  /**
   * The value keeps the uppercase AT used in AssetColumns, so both classes give the same name.
   */
  public static final String UPDATEDAT = "updatedAT";
  public static final String YIELD = "yield";

  private AssetDetailColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "assetdetail");
  }

}
