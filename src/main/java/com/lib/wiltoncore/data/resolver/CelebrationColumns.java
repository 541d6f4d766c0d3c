/*
 * The same four columns as categories and themes (id, pid, rank and title) for celebration rows,
 * plus their content URI at the path celebration.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class CelebrationColumns implements BaseColumns {
  
  public static final String ID = "id";
  public static final String PID = "pid";
  public static final String RANK = "rank";
  public static final String TITLE = "title";

  private CelebrationColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "celebration");
  }
}
