/*
 * Column names for tool rows, matching the ingredient columns except for AssetId, and the content
 * URI at the path tool.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class ToolColumns implements BaseColumns {
  public static final String ID = "Id";
  public static final String NAME = "Name";
  public static final String QTY = "Qty";
  public static final String STOREITEMID = "StoreItemId";
  public static final String ADDINFO = "AddInfo";

  private ToolColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "tool");
  }

}
