/*
 * Lists the column names of asset rows, from identity and dates through ratings and a bookmark
 * flag, and builds their content URI at the path asset under an authority the caller gives.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

public class AssetColumns implements BaseColumns {
  public static final String ID = "id";
  public static final String IMAGE_ID = "imageId";
  public static final String URI = "uri";
  public static final String CREATEDAT = "createdAt";
  /**
   * The value ends in an uppercase AT, unlike CREATEDAT, so refer to the constant rather than
   * retyping the name.
   */
  public static final String UPDATEDAT = "updatedAT";
  public static final String PUBLISHEDDATE ="publishedDate";
  public static final String STATUS = "status";
  public static final String TITLE = "title";
  public static final String TYPE = "type";
  public static final String SOURCE = "source";
  public static final String SUB_CODE = "subCode";
  public static final String TEASER = "teaser";
  public static final String KEYWORDS = "keywords";
  public static final String DIFFICULTYAVG = "difficultyAvg";
  public static final String DIFFICULTYLEVEL = "difficultyLevel";
  public static final String QUESTIONCOUNT = "questionCount";
  public static final String REVIEWCOUNT = "reviewCount";
  public static final String RATINGAVG = "ratingAvg";
  public static final String RATINGCOUNT = "ratingCount";
  public static final String RANK = "rank";
  public static final String BOOKMARKED = "bookmarked";
  private AssetColumns() {
  }

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "asset");
  }

}
