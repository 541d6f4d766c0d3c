/*
 * Column names for step rows (an Id, a Body and an Img) and the content URI at the path steps,
 * which is plural unlike most other paths here.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class StepsColumns implements BaseColumns {
    public static final String ID = "Id";
    public static final String BODY = "Body";
    public static final String IMG = "Img";

  private StepsColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "steps");
  }
}
