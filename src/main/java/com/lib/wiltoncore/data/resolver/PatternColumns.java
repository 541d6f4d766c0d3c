/*
 * Column names for pattern rows (an Id, a Title and a PatternUri) and the content URI at the path
 * pattern.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class PatternColumns implements BaseColumns {
  public static final String ID = "Id";
  public static final String TITLE = "Title";
  public static final String PATTERNURI = "PatternUri";

  private PatternColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "pattern");
  }

}
