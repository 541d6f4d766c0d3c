/*
 * Column names for theme rows, sharing the id, pid, rank and title names of categories and
 * celebrations, and the content URI at the path theme.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class ThemeColumns implements BaseColumns {
  
  public static final String ID = "id";
  public static final String PID = "pid";
  public static final String RANK = "rank";
  public static final String TITLE = "title";

  private ThemeColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "theme");
  }
}
