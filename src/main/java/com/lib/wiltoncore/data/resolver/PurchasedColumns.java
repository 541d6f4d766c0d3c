/*
 * Column names for purchase records (a purchased value and a product id) and the content URI at
 * the path purchased.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class PurchasedColumns implements BaseColumns {
  public static final String PURCHASED = "purchased";
  public static final String APPLEPRODUCTID = "appleproductid";

  private PurchasedColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "purchased");
  }

}
