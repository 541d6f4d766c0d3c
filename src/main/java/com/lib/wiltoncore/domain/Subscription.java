/*
 * Holds one subscription record of twenty String fields and converts it to and from ContentValues
 * keyed by the static key strings. marshall copies every getter into a new ContentValues.
 * unmarshall reads the same twenty keys with getAsString and passes them to the twenty-argument
 * constructor. marshallList and unmarshallList repeat these per element in index order. No field
 * is parsed or validated here: dates, rank, price and image references pass through as plain
 * strings.
 */
package com.lib.wiltoncore.domain;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Subscription  {

    private static final String LOG_TAG = Subscription.class.getSimpleName();
    /**
     * Each key string equals its field name. Adding a field therefore needs a key here, a put in
     * marshall, a getAsString in unmarshall and a constructor parameter in the matching position;
     * skipping any one drops the field in one direction of the round trip.
     */
    private static String sKeyId = "Id";
    private static String sKeySubscriptionCode = "SubscriptionCode";
    private static String sKeyAppleProductId = "AppleProductId";
    private static String sKeyStatus = "Status";
    private static String sKeyCreated = "Created";
    private static String sKeyUpdated = "Updated";
    private static String sKeyRank = "Rank";
    private static String sKeyTitle = "Title";
    private static String sKeyListTitle = "ListTitle";
    private static String sKeySubText = "SubText";
    private static String sKeyDescription = "Description";
    private static String sKeyMoreInfo = "MoreInfo";
    private static String sKeyMainImage = "MainImage";
    private static String sKeySashImage = "SashImage";
    private static String sKeySashLargeImage = "SashLargeImage";
    private static String sKeySashPhoneImage = "SashPhoneImage";
    private static String sKeySashPhoneBgImage = "SashPhoneBgImage";
    private static String sKeySampleImages = "SampleImages";
    private static String sKeyPrice = "Price";
    private static String sKeyAssetIds = "AssetIds";
    private String Id;
    private String SubscriptionCode;
    private String AppleProductId;
    private String Status;
    private String Created;
    private String Updated;
    /**
     * Rank is held as a String, unlike Theme's Integer rank, and nothing here converts it.
     */
    private String Rank;
    private String Title;
    private String ListTitle;
    private String SubText;
    private String Description;
    private String MoreInfo;
    private String MainImage;
    private String SashImage;
    private String SashLargeImage;
    private String SashPhoneImage;
    private String SashPhoneBgImage;
    /**
     * Price is declared before SampleImages among the fields and in the constructor, whereas the
     * keys list SampleImages first. The constructor order is the one unmarshall has to follow.
     */
    private String Price;
    private String SampleImages;
    private String AssetIds;

    /**
     * All twenty parameters are String, so the compiler cannot catch a misplaced argument.
     * unmarshall passes them in this exact order, ending with Price, SampleImages, AssetIds.
     */
    public Subscription(String _Id, String _SubscriptionCode, String _AppleProductId, String _Status, String _Created, String _Updated, String _Rank, String _Title, String _ListTitle, String _SubText, String _Description, String _MoreInfo, String _MainImage, String _SashImage, String _SashLargeImage, String _SashPhoneImage, String _SashPhoneBgImage, String _Price, String _SampleImages, String _AssetIds) {
        this.Id = _Id;
        this.SubscriptionCode = _SubscriptionCode;
        this.AppleProductId = _AppleProductId;
        this.Status = _Status;
        this.Created = _Created;
        this.Updated = _Updated;
        this.Rank = _Rank;
        this.Title = _Title;
        this.ListTitle = _ListTitle;
        this.SubText = _SubText;
        this.Description = _Description;
        this.MoreInfo = _MoreInfo;
        this.MainImage = _MainImage;
        this.SashImage = _SashImage;
        this.SashLargeImage = _SashLargeImage;
        this.SashPhoneImage = _SashPhoneImage;
        this.SashPhoneBgImage = _SashPhoneBgImage;
        this.Price = _Price;
        this.SampleImages = _SampleImages;
        this.AssetIds = _AssetIds;
    }

    /**
     * Leaves every field null; marshall on such an instance produces twenty null entries.
     */
    public Subscription() {
    }
    public void setId(String _Id) {
        this.Id = _Id;
    }
    public String getId() {
        return this.Id;
    }

    public void setSubscriptionCode(String _SubscriptionCode) {
        this.SubscriptionCode = _SubscriptionCode;
    }
    public String getSubscriptionCode() {
        return this.SubscriptionCode;
    }

    public void setAppleProductId(String _AppleProductId) {
        this.AppleProductId = _AppleProductId;
    }
    public String getAppleProductId() {
        return this.AppleProductId;
    }

    public void setStatus(String _Status) {
        this.Status = _Status;
    }
    public String getStatus() {
        return this.Status;
    }

    public void setCreated(String _Created) {
        this.Created = _Created;
    }
    public String getCreated() {
        return this.Created;
    }

    public void setUpdated(String _Updated) {
        this.Updated = _Updated;
    }
    public String getUpdated() {
        return this.Updated;
    }

    public void setRank(String _Rank) {
        this.Rank = _Rank;
    }
    public String getRank() {
        return this.Rank;
    }

    public void setTitle(String _Title) {
        this.Title = _Title;
    }
    public String getTitle() {
        return this.Title;
    }

    public void setListTitle(String _ListTitle) {
        this.ListTitle = _ListTitle;
    }
    public String getListTitle() {
        return this.ListTitle;
    }

    public void setSubText(String _SubText) {
        this.SubText = _SubText;
    }
    public String getSubText() {
        return this.SubText;
    }

    public void setDescription(String _Description) {
        this.Description = _Description;
    }
    public String getDescription() {
        return this.Description;
    }

    public void setMoreInfo(String _MoreInfo) {
        this.MoreInfo = _MoreInfo;
    }
    public String getMoreInfo() {
        return this.MoreInfo;
    }

    public void setMainImage(String _MainImage) {
        this.MainImage = _MainImage;
    }
    public String getMainImage() {
        return this.MainImage;
    }

    public void setSashImage(String _SashImage) {
        this.SashImage = _SashImage;
    }
    public String getSashImage() {
        return this.SashImage;
    }

    public void setSashLargeImage(String _SashLargeImage) {
        this.SashLargeImage = _SashLargeImage;
    }
    public String getSashLargeImage() {
        return this.SashLargeImage;
    }

    public void setSashPhoneImage(String _SashPhoneImage) {
        this.SashPhoneImage = _SashPhoneImage;
    }
    public String getSashPhoneImage() {
        return this.SashPhoneImage;
    }

    public void setSashPhoneBgImage(String _SashPhoneBgImage) {
        this.SashPhoneBgImage= _SashPhoneBgImage;
    }
    public String getSashPhoneBgImage() {
        return this.SashPhoneBgImage;
    }

    public void setSampleImages(String _SampleImages) {
        this.SampleImages = _SampleImages;
    }
    public String getSampleImages() { return this.SampleImages; }

    public void setPrice(String _Price) {
        this.Price = _Price;
    }
    public String getPrice() {
        return this.Price;
    }

    public void setAssetIds(String _AssetIds) {
        this.AssetIds = _AssetIds;
    }
    public String getAssetIds() {
        return this.AssetIds;
    }

    /* UTILS */
    public static ContentValues marshall(Subscription Subscription) {
        // The parameter shadows the class name, so Subscription.sKeyId reads the static key
        // through the instance expression while Subscription.getId() calls the instance getter. A
        // null argument throws NullPointerException at the first getter.
        ContentValues values = new ContentValues();
        values.put(Subscription.sKeyId, Subscription.getId());
        values.put(Subscription.sKeySubscriptionCode, Subscription.getSubscriptionCode());
        values.put(Subscription.sKeyAppleProductId, Subscription.getAppleProductId());
        values.put(Subscription.sKeyStatus, Subscription.getStatus());
        values.put(Subscription.sKeyCreated, Subscription.getCreated());
        values.put(Subscription.sKeyUpdated, Subscription.getUpdated());
        values.put(Subscription.sKeyRank, Subscription.getRank());
        values.put(Subscription.sKeyTitle, Subscription.getTitle());
        values.put(Subscription.sKeyListTitle, Subscription.getListTitle());
        values.put(Subscription.sKeySubText, Subscription.getSubText());
        values.put(Subscription.sKeyDescription, Subscription.getDescription());
        values.put(Subscription.sKeyMoreInfo, Subscription.getMoreInfo());
        values.put(Subscription.sKeyMainImage, Subscription.getMainImage());
        values.put(Subscription.sKeySashImage, Subscription.getSashImage());
        values.put(Subscription.sKeySashLargeImage, Subscription.getSashLargeImage());
        values.put(Subscription.sKeySashPhoneImage, Subscription.getSashPhoneImage());
        values.put(Subscription.sKeySashPhoneBgImage, Subscription.getSashPhoneBgImage());
        values.put(Subscription.sKeyPrice, Subscription.getPrice());
        values.put(Subscription.sKeySampleImages, Subscription.getSampleImages());
        values.put(Subscription.sKeyAssetIds, Subscription.getAssetIds());
        return values;
    }
    public static Subscription unmarshall(ContentValues values) {
        // A key absent from values yields null for that field rather than an exception, and extra
        // keys in values are ignored. For example, a ContentValues holding only "Id" and "Title"
        // gives a Subscription with those two set and the other eighteen null.
        return new Subscription(
        values.getAsString(sKeyId),
        values.getAsString(sKeySubscriptionCode),
        values.getAsString(sKeyAppleProductId),
        values.getAsString(sKeyStatus),
        values.getAsString(sKeyCreated),
        values.getAsString(sKeyUpdated),
        values.getAsString(sKeyRank),
        values.getAsString(sKeyTitle),
        values.getAsString(sKeyListTitle),
        values.getAsString(sKeySubText),
        values.getAsString(sKeyDescription),
        values.getAsString(sKeyMoreInfo),
        values.getAsString(sKeyMainImage),
        values.getAsString(sKeySashImage),
        values.getAsString(sKeySashLargeImage),
        values.getAsString(sKeySashPhoneImage),
        values.getAsString(sKeySashPhoneBgImage),
        values.getAsString(sKeyPrice),
        values.getAsString(sKeySampleImages),
        values.getAsString(sKeyAssetIds));
    }
    public static ContentValues[] marshallList(List<Subscription> Subscriptionlist) {
        // The array is sized to the list, so an empty list yields an empty array. Output index i
        // holds the marshalled element i, and a null list throws NullPointerException.
        ContentValues[] values = new ContentValues[Subscriptionlist.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = marshall(Subscriptionlist.get(i));
        }
        return values;
    }

    public static List<Subscription> unmarshallList(Parcelable[] values) {
        List<Subscription> Subscriptionlist = new ArrayList<>();
        // A null array yields an empty list. Each element is cast to ContentValues, so any other
        // Parcelable throws ClassCastException, and a null element throws inside unmarshall.
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                Subscriptionlist.add(unmarshall((ContentValues) values[i]));
            }
        }
        return Subscriptionlist;
    }
}
