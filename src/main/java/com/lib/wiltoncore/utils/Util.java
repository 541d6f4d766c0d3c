/*
 * Static helpers shared across the library: stream copying, number and date formatting,
 * string/list conversion, and device and intent checks. Three lookups return a named entry plus
 * its direct children from the category, celebration or theme tables of the content provider. All
 * three share one algorithm: query rows whose title equals the argument, remember the last
 * matching id, then query rows whose pid equals that id. The date helpers return null instead of
 * throwing on bad input.
 */
package com.lib.wiltoncore.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.CategoryColumns;
import com.lib.wiltoncore.data.resolver.CelebrationColumns;
import com.lib.wiltoncore.data.resolver.ThemeColumns;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Util {
    public static final String LOG_TAG = Util.class.getSimpleName();


    /**
     * Copies in 1024-byte chunks until read returns -1. Only count bytes from each read are
     * written, since a read may fill the buffer partly. Neither stream is closed or flushed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        while (true) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    /**
     * FEATURE_CAMERA refers to a rear-facing camera, so a device with only a front camera reports
     * false.
     */
    public static boolean hasCamera(Context cxt) {
        return cxt.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Parses the text as a double and groups thousands, e.g. "1234567" becomes "1,234,567".
     * Fractions are rounded half-even to a whole number, so "1234.5" gives "1,234". The grouping
     * symbol follows the default locale, and non-numeric text throws NumberFormatException.
     */
    public static String formatSearchCount(String numberString) {
        double value = Double.parseDouble(numberString);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(value);
    }

    public static String formatSearchCount(int number) {
        double value = number;
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(value);
    }

    /**
     * Returns the children of a category
     *
     * @param cxt   context
     * @param Title the title to find
     * @return the array lists of childen of a title
     */

    public static ArrayList<String> CategoryGetChildren(Context cxt,
                                                        String Title) {
        String ID = null;
        String authority = cxt.getString(R.string.content_provider_authority);
        ContentResolver cr = cxt.getContentResolver();

        String[] projection = new String[]{"id", "pid", "rank",
                "title"};

        ApplicoLogger.d(LOG_TAG, "Title is: " + Title);
        Cursor idcursor = cr.query(CategoryColumns.getCONTENT_URI(authority),
                projection, "title = ?",
                new String[]{String.valueOf(Title)}, null);

        ArrayList<String> CatChildren = new ArrayList<String>();
        // If several rows share the title, every one of them is added, but ID keeps only the last
        // row's id.
        while (idcursor.moveToNext()) {
            ID = idcursor.getString(idcursor.getColumnIndex("id"));
            CatChildren.add(idcursor.getString(idcursor
                    .getColumnIndex("title")));
        }
        idcursor.close();
        ApplicoLogger.d(LOG_TAG, "children ID: " + ID);
        // With no title match ID is still null, and String.valueOf binds the text "null" as the
        // pid argument.
        Cursor getchildrencursor = cr.query(
                CategoryColumns.getCONTENT_URI(authority), projection,
                "pid = ?", new String[]{String.valueOf(ID)}, null);


        while (getchildrencursor.moveToNext()) {
            CatChildren.add(getchildrencursor.getString(getchildrencursor
                    .getColumnIndex("title")));
        }

        // A lone entry means the title itself with no children, so the result becomes empty.
        // Example: "A" (id 5) with children "B" and "C" gives [A, B, C]; "A" alone gives [].
        if (CatChildren.size() == 1) {
            CatChildren.remove(0);
        }
        ApplicoLogger.d(LOG_TAG, "children size: " + CatChildren.size());
        getchildrencursor.close();


        return CatChildren;
    }

    /**
     * Returns the children of a celebration
     *
     * @param cxt
     * @param Title the title to find
     * @return the array lists of childen of a title
     */
    public static ArrayList<String> CelebrationGetChildren(Context cxt,
                                                           String Title) {

        // Same two-step lookup as CategoryGetChildren, against the celebration table, including
        // the removal of a lone entry.
        String ID = null;
        String authority = cxt.getString(R.string.content_provider_authority);
        ContentResolver cr = cxt.getContentResolver();

        String[] projection = new String[]{"id", "pid",
                "rank", "title"};
        ArrayList<String> CelebChildren = new ArrayList<String>();
        Cursor idcursor = cr.query(CelebrationColumns.getCONTENT_URI(authority),
                projection, "title = ?",
                new String[]{String.valueOf(Title)}, null);
        while (idcursor.moveToNext()) {
            ID = idcursor.getString(idcursor.getColumnIndex("id"));
            CelebChildren.add(idcursor.getString(idcursor
                    .getColumnIndex("title")));
        }
        idcursor.close();
        Cursor getchildrencursor = cr.query(
                CelebrationColumns.getCONTENT_URI(authority), projection,
                "pid = ?", new String[]{String.valueOf(ID)},
                null);


        while (getchildrencursor.moveToNext()) {
            CelebChildren.add(getchildrencursor.getString(getchildrencursor
                    .getColumnIndex("title")));
        }

        if (CelebChildren.size() == 1) {
            CelebChildren.remove(0);
        }

        getchildrencursor.close();

        return CelebChildren;
    }


    /**
     * Same lookup again, against the theme table.
     */
    public static ArrayList<String> ThemeGetChildren(Context cxt, String Title) {
        String ID = null;
        String authority = cxt.getString(R.string.content_provider_authority);
        ContentResolver cr = cxt.getContentResolver();

        String[] projection = new String[]{"id", "pid", "rank",
                "title"};
        Cursor idcursor = cr.query(ThemeColumns.getCONTENT_URI(authority),
                projection, "title = ?",
                new String[]{String.valueOf(Title)}, null);

        ArrayList<String> ThemeChildren = new ArrayList<String>();
        while (idcursor.moveToNext()) {
            ID = idcursor.getString(idcursor.getColumnIndex("id"));
            ThemeChildren.add(idcursor.getString(idcursor
                    .getColumnIndex("title")));
        }
        idcursor.close();
        Cursor getchildrencursor = cr.query(
                ThemeColumns.getCONTENT_URI(authority), projection, "pid"
                        + " = ?", new String[]{String.valueOf(ID)}, null);


        while (getchildrencursor.moveToNext()) {
            ThemeChildren.add(getchildrencursor.getString(getchildrencursor
                    .getColumnIndex("title")));
        }

        if (ThemeChildren.size() == 1) {
            ThemeChildren.remove(0);
        }

        getchildrencursor.close();

        return ThemeChildren;
    }

    public static String[] arrayListToStringArray(ArrayList<String> list) {
        String[] stockArr = new String[list.size()];
        // The presized array is filled in place and returned, so its length equals the list size.
        stockArr = list.toArray(stockArr);
        return stockArr;

    }

    public static ArrayList<String> stringToArrayList(String list,
                                                      String separator) {
        // split takes a regular expression, so separators such as "|" or "." must be escaped, and
        // trailing empty pieces are dropped; each piece is then trimmed. Example: "a, b ,c" with
        // "," gives [a, b, c].
        String[] pieces = list.split(separator);

        for (int z = pieces.length - 1; z >= 0; z--) {
            pieces[z] = pieces[z].trim();
        }

        return new ArrayList<String>(Arrays.asList(pieces));
    }

    /**
     * Check to see if the intent is available
     *
     * @param ctx
     * @param intent
     * @return true if the intent is available.
     */
    public static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what an
        // implicit startActivity needs, so true means such a call would find a target.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    public static Date stringToDate(String dateString, SimpleDateFormat sdf) {
        Date date = null;
        // Null input and a parse failure both yield null, so callers must check the result.
        if (dateString == null || sdf == null)
            ApplicoLogger.e(LOG_TAG, "stringToDate : incoming dateString or dateFormat is null");
        else {
            try {
                date = sdf.parse(dateString);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        return date;

    }

    public static String dateToString(Date date, SimpleDateFormat sdf) {
        String s = null;

        // Returns null rather than throwing when either argument is null.
        if (date == null || sdf == null)
            ApplicoLogger.e(LOG_TAG, "stringToDate : incoming date or dateFormat is null");
        else {
            s = sdf.format(date);
        }


        return s;

    }


}
