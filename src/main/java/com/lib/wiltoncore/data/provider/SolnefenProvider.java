/*
 * Exposes the tables behind DataSource as a content provider: each request URI is mapped to one
 * table name, and the call is passed through with the caller's selection, arguments and values.
 * onCreate must run first, since it reads the authority, fills the shared static UriMatcher and
 * builds the DataSource that every other method uses. Successful writes notify the content
 * resolver, and query registers the same URI on its cursor, so observers of a table URI see later
 * changes to it. A URI that maps to no table throws IllegalArgumentException.
 */
package com.lib.wiltoncore.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.lib.wiltoncore.R;

public class SolnefenProvider extends ContentProvider {

    private static String LOG_TAG = SolnefenProvider.class.getSimpleName();

    /**
     * <p/>
     * Uri matcher ID for query type on different kind of tables
     */
    private static final int ASSET = 1;
    private static final int ASSET_DETAIL = 2;
    private static final int PROMOTION = 3;
    private static final int CATEGORY = 4;
    private static final int ASSET_CATEGORY = 5;
    private static final int CELEBRATION = 6;
    private static final int ASSET_CELEBRATION = 7;
    private static final int THEME = 8;
    private static final int ASSET_THEME = 9;
    private static final int TOOL = 10;
    private static final int INGREDIENT = 11;
    private static final int STEPS = 12;
    private static final int TECHNIQUE = 13;
    private static final int PATTERN = 14;
    private static final int ASSET_STORE = 15;
    private static final int QUESTION = 16;
    private static final int ANSWER = 17;
    private static final int SUBSCRIPTION = 18;
    private static final int PURCHASED = 19;

    /**
     * <p/>
     * table declarations to do query on those tables
     */
    public static final String ASSET_TABLE = "asset";
    public static final String PROMOTION_TABLE = "promotion";
    public static final String CATEGORY_TABLE = "category";
    public static final String ASSET_CATEGORY_TABLE = "assetcategory";
    public static final String CELEBRATION_TABLE = "celebration";
    public static final String ASSET_CELEBRATION_TABLE = "assetcelebration";
    public static final String THEME_TABLE = "theme";
    public static final String ASSET_THEME_TABLE = "assettheme";
    public static final String TOOL_TABLE = "tool";
    public static final String INGREDIENT_TABLE = "ingredient";
    public static final String STEPS_TABLE = "steps";
    public static final String TECHNIQUE_TABLE = "technique";
    public static final String PATTERN_TABLE = "pattern";
    public static final String ASSET_STORE_TABLE = "assetstoretable";
    public static final String ASSET_DETAIL_TABLE = "assetdetail";
    public static final String QUESTION_TABLE = "question";
    public static final String ANSWER_TABLE = "answer";
    public static final String SUBSCRIPTION_TABLE = "subscription";
    public static final String PURCHASED_TABLE = "purchased";

    /**
     * <p/>
     * Resourced fields with content provider
     * Db interactor
     * Uri matcher object
     */

    private static DataSource wDataSource;
    private static String wAuthority;
    private static Context wContext;
    /**
     * Any URI not registered below makes match return a code outside 1 to 19, either -1 or this
     * root code 0, and matchUri's default then throws.
     */
    private static final UriMatcher wUriMatcher = new UriMatcher(0);


    @Override
    public boolean onCreate() {

        // The context and data source are kept in static fields shared by every method.
        wContext = getContext();
        // initialize authority with resource
        wAuthority = wContext.getString(R.string.content_provider_authority);

        // The authority must be set before this call, because each addURI uses it.
        initUriMatchers();

        // data source initialized
        wDataSource = new DataSource(wContext);


        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        String tableName = matchUri(uri);

        // groupBy and having are fixed at null, so only the standard ContentProvider query
        // arguments reach SQLite.
        Cursor cursor = wDataSource.query(wContext, tableName, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the request URI, so a later notifyChange on it, as update and delete
        // send, marks this cursor's data as changed.
        cursor.setNotificationUri(wContext.getContentResolver(), uri);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        String tableName = matchUri(uri);

        Uri _uri = null;
        Long rowId = wDataSource.insert(tableName, null, values);

        // A positive row id means success; row 42 in the tool table gives the request URI with /42
        // appended. No registered pattern has a # segment, so that returned URI does not resolve
        // in matchUri and cannot be passed back to query or delete.
        if (rowId > 0) {
            _uri = ContentUris.withAppendedId(uri, rowId);

            wContext.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        // A failed insert, reported by DataSource as -1, ends here as an SQLException carrying the
        // request URI.
        throw new SQLException(
                "Failed to insert row for:\t" + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;

        String tableName = matchUri(uri);

        count = wDataSource.delete(tableName, selection, selectionArgs);

        // Observers are notified only when at least one row was removed, so a delete matching
        // nothing sends no change.
        if (count > 0)
            wContext.getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count;

        String tableName = matchUri(uri);

        count = wDataSource.update(tableName, values, selection, selectionArgs);

        // As in delete, a zero count sends no notification.
        if (count > 0)
            wContext.getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI, registered or not.
        return null;
    }

    private String matchUri(Uri uri) {

        String tableName = null;

        switch (wUriMatcher.match(uri)) {
            case ASSET:
                tableName = ASSET_TABLE;
                break;

            case ASSET_DETAIL:
                tableName = ASSET_DETAIL_TABLE;
                break;

            case PROMOTION:
                tableName = PROMOTION_TABLE;
                break;

            case CATEGORY:
                tableName = CATEGORY_TABLE;
                break;

            case ASSET_CATEGORY:
                tableName = ASSET_CATEGORY_TABLE;
                break;

            case CELEBRATION:
                tableName = CELEBRATION_TABLE;
                break;

            case ASSET_CELEBRATION:
                tableName = ASSET_CELEBRATION_TABLE;
                break;

            case THEME:
                tableName = THEME_TABLE;
                break;

            case ASSET_THEME:
                tableName = ASSET_THEME_TABLE;
                break;

            case TOOL:
                tableName = TOOL_TABLE;
                break;

            case INGREDIENT:
                tableName = INGREDIENT_TABLE;
                break;

            case STEPS:
                tableName = STEPS_TABLE;
                break;

            case TECHNIQUE:
                tableName = TECHNIQUE_TABLE;
                break;

            case PATTERN:
                tableName = PATTERN_TABLE;
                break;

            case ASSET_STORE:
                tableName = ASSET_STORE_TABLE;
                break;

            case QUESTION:
                tableName = QUESTION_TABLE;
                break;

            case ANSWER:
                tableName = ANSWER_TABLE;
                break;

            case SUBSCRIPTION:
                tableName = SUBSCRIPTION_TABLE;
                break;

            case PURCHASED:
                tableName = PURCHASED_TABLE;
                break;

            default:
                // Thrown before any database work, this propagates out of whichever provider
                // method called matchUri.
                throw new IllegalArgumentException("Could not match Uri:\t" + uri);
        }

        return tableName;
    }

    /**
     * Registers each table name as a single-segment path under the authority, paired with the code
     * of the same name; matchUri relies on these pairs agreeing with its cases.
     */
    private void initUriMatchers() {
        wUriMatcher.addURI(wAuthority, ASSET_TABLE, ASSET);
        wUriMatcher.addURI(wAuthority, ASSET_DETAIL_TABLE, ASSET_DETAIL);
        wUriMatcher.addURI(wAuthority, PROMOTION_TABLE, PROMOTION);
        wUriMatcher.addURI(wAuthority, CATEGORY_TABLE, CATEGORY);
        wUriMatcher.addURI(wAuthority, ASSET_CATEGORY_TABLE, ASSET_CATEGORY);
        wUriMatcher.addURI(wAuthority, CELEBRATION_TABLE, CELEBRATION);
        wUriMatcher.addURI(wAuthority, ASSET_CELEBRATION_TABLE, ASSET_CELEBRATION);
        wUriMatcher.addURI(wAuthority, THEME_TABLE, THEME);
        wUriMatcher.addURI(wAuthority, ASSET_THEME_TABLE, ASSET_THEME);
        wUriMatcher.addURI(wAuthority, TOOL_TABLE, TOOL);
        wUriMatcher.addURI(wAuthority, INGREDIENT_TABLE, INGREDIENT);
        wUriMatcher.addURI(wAuthority, STEPS_TABLE, STEPS);
        wUriMatcher.addURI(wAuthority, TECHNIQUE_TABLE, TECHNIQUE);
        wUriMatcher.addURI(wAuthority, PATTERN_TABLE, PATTERN);
        wUriMatcher.addURI(wAuthority, ASSET_STORE_TABLE, ASSET_STORE);
        wUriMatcher.addURI(wAuthority, QUESTION_TABLE, QUESTION);
        wUriMatcher.addURI(wAuthority, ANSWER_TABLE, ANSWER);
        wUriMatcher.addURI(wAuthority, SUBSCRIPTION_TABLE, SUBSCRIPTION);
        wUriMatcher.addURI(wAuthority, PURCHASED_TABLE, PURCHASED);
    }
}
