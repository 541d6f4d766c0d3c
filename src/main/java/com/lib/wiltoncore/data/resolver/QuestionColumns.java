/*
 * Column names for question rows, with the same Id, ScreenName and Created names as answers plus
 * the question text and a Following field, and the content URI at the path question.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class QuestionColumns implements BaseColumns {
  public static final String ID = "Id";
  public static final String SCREENNAME = "ScreenName";
  public static final String QUESTION = "Question";
  public static final String CREATED = "Created";
  public static final String FOLLOWING = "Following";


  private QuestionColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "question");
  }

}
