/*
 * Column names for subscription rows, from codes, price and titles through several sash images and
 * a list of asset ids, and a builder for their content URI at the path subscription.
 */
package com.lib.wiltoncore.data.resolver;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Unlike the other column classes, this one declares no private constructor, so the public default
 * constructor the compiler supplies lets it be instantiated.
 */
public class SubscriptionColumns implements BaseColumns {
  public static final String SUBSCRIPTIONCODE = "SubscriptionCode";
  public static final String APPLEPRODUCTID = "AppleProductId";
  public static final String ID = "Id";
  public static final String PURCHASED = "Purchased";
  public static final String STATUS = "Status";
  public static final String PRICE = "Price";
  public static final String SAMPLEIMAGES = "SampleImages";
  public static final String TITLE = "Title";
  public static final String MAINIMAGE = "MainImage";
  public static final String DESCRIPTION = "Description";
  public static final String SASHIMAGE = "SashImage";
  public static final String SASHLARGEIMAGE = "SashLargeImage";
  public static final String SASHPHONEIMAGE = "SashPhoneImage";
  public static final String SASHPHONEBGIMAGE = "SashPhoneBgImage";
  public static final String MOREINFO = "MoreInfo";
  public static final String CREATED = "Created";
  public static final String UPDATED = "Updated";
  public static final String RANK = "Rank";
  public static final String LISTTITLE = "ListTitle";
  public static final String SUBTEXT = "SubText";
  public static final String ASSETIDS = "AssetIds";

  public static Uri getCONTENT_URI(String authority) {

    Uri uri = Uri.parse("content://" + authority);

    return Uri.withAppendedPath(uri, "subscription");
  }
}
