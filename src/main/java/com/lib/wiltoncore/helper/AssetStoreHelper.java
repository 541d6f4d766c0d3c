/*
 * Static helpers that store product records from JSON in a content-provider table and read them
 * back. Writes copy fixed JSON keys into columns, mostly as text. The rating average is stored as
 * a double and the rating count as an int, and createdAt is always written as an empty string.
 * Lookups by UPC use a substring LIKE match and take the first returned row, either as its id or
 * as a Product filled column by column.
 */
package com.lib.wiltoncore.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.data.resolver.ProductColumns;
import com.lib.wiltoncore.domain.Product;

import java.util.Map;

import org.json.JSONObject;

public class AssetStoreHelper {


    /**
     * Tag passed to ApplicoLogger when getAssetStoreCount catches an exception.
     */
    private static final String LOG_TAG = AssetStoreHelper.class.getSimpleName();
    private static Map<String,String> params;

    /**
     * optDouble gives NaN for a missing or non-numeric RAVG, and optInt gives 0 for RCNT, so those
     * two columns always get a value. Prices stay as their JSON text, for example "12.5". The JSON
     * LINK key is stored in the StoreUri column.
     */
    public static Uri insertProduct(Context context, String providerAuthority, JSONObject storeItem){
        ContentValues cv = new ContentValues();

        cv.put("id", storeItem.optString("ID"));
        cv.put("createdAt", "");
        cv.put("htmlDescription", storeItem.optString("DESCRIPTION"));
        cv.put("itemratingAvg", storeItem.optDouble("RAVG"));
        cv.put("itemratingCount", storeItem.optInt("RCNT"));
        cv.put("itemType", storeItem.optString("ITEMTYPE"));
        cv.put("mainImageUri", storeItem.optString("MAINIMAGE"));
        cv.put("maxPrice", storeItem.optString("MAXPRICE"));
        cv.put("minPrice", storeItem.optString("MINPRICE"));
        cv.put("sku", storeItem.optString("SKU"));
        cv.put("status", storeItem.optString("STATUS"));
        cv.put("StoreUri", storeItem.optString("LINK"));
        cv.put("thumbimageUri", storeItem.optString("THUMBIMAGE"));
        cv.put("title", storeItem.optString("TITLE"));
        cv.put("upc", storeItem.optString("UPC"));
        cv.put("updatedAT", storeItem.optString("LASTUPDATE"));

        return context.getContentResolver().insert(ProductColumns.getCONTENT_URI(providerAuthority), cv);
    }
    /**
     * The UPC is wrapped in % wildcards, so "123" also matches a stored "0012345". When several
     * products match, only the first row's id is returned. When none match, the result is null.
     */
    public static String getStoreItemIdByUPC(Context context,String providerAuthority,String productUPC) {

        Cursor c = context.getContentResolver().query(ProductColumns.getCONTENT_URI(providerAuthority), null, "upc like ?", new String[]{"%"+productUPC+"%"}, null);
        try {
            String storeItemId =null ;
            if (c.getCount() == 0) {
                return storeItemId;
            } else {
                c.moveToFirst();
                storeItemId = c.getString(c.getColumnIndex("id"));
            }


            return storeItemId;
        } finally {
            c.close();
        }
    }

    /**
     * Same LIKE lookup as getStoreItemIdByUPC, but the first matching row becomes a Product.
     * Returns null when nothing matches. The finally block closes the cursor in both cases.
     */
    public static Product getStoreItemProductByUPC(Context context,String providerAuthority,String productUPC) {
        Cursor c = context.getContentResolver().query(ProductColumns.getCONTENT_URI(providerAuthority), null, "upc like ?", new String[]{"%"+productUPC+"%"}, null);
        try {
            Product pro = null ;
            if (c.getCount() == 0) {
                return pro;
            } else {
                c.moveToFirst();

                pro = new Product();
                pro.setStoreUri(c.getString(c.getColumnIndex("StoreUri")));
                pro.setCreatedAt(c.getString(c.getColumnIndex("createdAt")));
                pro.setHtmlDescription(c.getString(c.getColumnIndex("htmlDescription")));
                pro.setId(c.getString(c.getColumnIndex("id")));
                pro.setItemratingAvg(c.getDouble(c.getColumnIndex("itemratingAvg")));;
                pro.setItemRatingCount(c.getInt(c.getColumnIndex("itemratingCount")));
                pro.setItemType(c.getString(c.getColumnIndex("itemType")));
                pro.setMainImageUri(c.getString(c.getColumnIndex("mainImageUri")));
                // maxPrice was written as text. getDouble converts the stored value, so "12.5"
                // reads back as 12.5.
                pro.setMaxPrice(c.getDouble(c.getColumnIndex("maxPrice")));
                pro.setSku(c.getString(c.getColumnIndex("sku")));
                pro.setStatus(c.getString(c.getColumnIndex("status")));
                pro.setStoreUri(c.getString(c.getColumnIndex("StoreUri")));
                pro.setThumbImageUri(c.getString(c.getColumnIndex("thumbimageUri")));
                pro.setTitle(c.getString(c.getColumnIndex("title")));
                pro.setUPC(c.getString(c.getColumnIndex("upc")));
                pro.setUpdatedAt(c.getString(c.getColumnIndex("updatedAT")));
            }


            return pro;
        } finally {
            c.close();
        }
    }
    /**
     * Deletes the product whose id column equals productId. Returns true when a row matched.
     */
    public static boolean deleteProduct(Context context,String providerAuthority,String productId) {
        int rows = context.getContentResolver().delete(ProductColumns.getCONTENT_URI(providerAuthority), "id = ?", new String[]{productId});
        return rows > 0;
    }
    /**
     * Asks for only the id column, since only whether any row matches is used.
     */
    public static boolean productExists(Context context,String providerAuthority,String productId) {
        Cursor c = context.getContentResolver().query(ProductColumns.getCONTENT_URI(providerAuthority), new String[]{"id"}, "id = ?", new String[]{productId}, null);
        try {
            if (c.getCount() == 0) {
                return false;
            } else {
                return true;
            }
        } finally {
            c.close();
        }
    }
    /**
     * Keeps the id column, rewrites every other column from the JSON, and sets createdAt back to
     * "" on each update, as insertProduct does. Returns false when no row has productId.
     */
    public static boolean updateProduct(Context context,String providerAuthority,String productId, JSONObject storeItem) {

        ContentValues cv = new ContentValues();

        cv.put("createdAt", "");
        cv.put("htmlDescription", storeItem.optString("DESCRIPTION"));
        cv.put("itemratingAvg", storeItem.optDouble("RAVG"));
        cv.put("itemratingCount", storeItem.optInt("RCNT"));
        cv.put("itemType", storeItem.optString("ITEMTYPE"));
        cv.put("mainImageUri", storeItem.optString("MAINIMAGE"));
        cv.put("maxPrice", storeItem.optString("MAXPRICE"));
        cv.put("minPrice", storeItem.optString("MINPRICE"));
        cv.put("sku", storeItem.optString("SKU"));
        cv.put("status", storeItem.optString("STATUS"));
        cv.put("StoreUri", storeItem.optString("LINK"));
        cv.put("thumbimageUri", storeItem.optString("THUMBIMAGE"));
        cv.put("title", storeItem.optString("TITLE"));
        cv.put("upc", storeItem.optString("UPC"));
        cv.put("updatedAT", storeItem.optString("LASTUPDATE"));

        int rows = context.getContentResolver().update(ProductColumns.getCONTENT_URI(providerAuthority), cv, "id = ?", new String[]{productId});
        return rows > 0;
    }
    /**
     * Loads every product row and returns the cursor's size. Any exception is logged and leaves
     * the result at 0. The finally block closes the cursor whenever one was obtained.
     */
    public static int getAssetStoreCount(Context context, String authority) {
        Cursor c = null;
        int count = 0;
        try {
            c = context.getContentResolver().query(
                    ProductColumns.getCONTENT_URI(authority),
                    null,
                    null,
                    null,
                    null);
            if (c != null) {
                count = c.getCount();
            }
        } catch(Exception e) {
            ApplicoLogger.e(LOG_TAG,"Exception");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

}
