/*
 * Column names for category rows, each with an id, a pid, a rank and a title, and the content URI
 * at the path category for a given authority.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class CategoryColumns implements BaseColumns {
  
  public static final String ID = "id";
  public static final String PID = "pid";
  public static final String RANK = "rank";
  public static final String TITLE = "title";

  private CategoryColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "category");
  }
}
