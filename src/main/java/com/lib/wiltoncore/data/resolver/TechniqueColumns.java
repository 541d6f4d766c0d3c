/*
 * Column names for technique rows (an Id, a TechniqueId and a Title) and the content URI at the
 * path technique for a given authority.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class TechniqueColumns implements BaseColumns {

  public static final String ID = "Id";
  public static final String TECHNIQUEID = "TechniqueId";
  public static final String TITLE = "Title";

  private TechniqueColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "technique");
  }
}
