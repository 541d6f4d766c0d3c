package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class AnswerColumns implements BaseColumns {
  public static final String ID = "Id";
  public static final String SCREENNAME = "ScreenName";
  public static final String ANSWER = "Answer";
  public static final String CREATED = "Created";
  public static final String HELPFUL = "Helpful";
  public static final String NOTHELPFUL = "NotHelpful";

  /**
   * Private, so the class only holds constants and cannot be instantiated from outside.
   */
  private AnswerColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "answer");
  }

}
