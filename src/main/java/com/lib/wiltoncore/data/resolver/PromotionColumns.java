/*
 * Column names for promotion rows, keyed by slot id with view, category, theme, celebration and
 * two image fields, plus their content URI at the path promotion.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionColumns implements BaseColumns {
  public static final String SLOTID = "slotId";
  public static final String VIEW = "view";
  public static final String CATEGORY = "category";
  public static final String THEME = "theme";
  public static final String CELEBRATION = "celebration";
  public static final String HIMAGE = "himage";
  public static final String VIMAGE = "vimage";

  private PromotionColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "promotion");
  }

}
