/*
 * Keeps the signed-in user's session (email address, screen name, admin flag and a dev-server
 * flag) in one private SharedPreferences file, read and written through static methods. Every
 * method reopens the file from the Context passed in and reassigns the static mPref/mEditor
 * fields, so no method depends on an earlier call having set them. Writes use commit, which stores
 * to disk before returning. After clearUserSession removes all four keys, isUserSessionValid
 * returns false and both flags read false.
 */
package com.lib.wiltoncore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class StateManager {
    private static final String LOG_TAG = StateManager.class.getSimpleName();

    private static final String PREF_KEY_SESSION_ISDEVSERVER = "PREF_KEY_SESSION_ISDEVSERVER";
    private static final String PREF_KEY_SESSION_EMAILADDRESS = "PREF_KEY_SESSION_EMAILADDRESS";
    private static final String PREF_KEY_SESSION_SCREENNAME = "PREF_KEY_SESSION_SCREENNAME";
    private static final String PREF_KEY_SESSION_ISADMIN = "ISADMIN";

    private static final String PREF_FILE_SESSION = "PREF_FILE_SESSION";

    private static SharedPreferences mPref;
    private static SharedPreferences.Editor mEditor;

    /**
     * Saves the user session data
     */
    public static void saveUserSession(Context context, String emailAddress, String screenName, boolean isAdmin) {
        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);
        mEditor = mPref.edit();

        mEditor.putString(PREF_KEY_SESSION_EMAILADDRESS, emailAddress);
        mEditor.putString(PREF_KEY_SESSION_SCREENNAME, screenName);
        mEditor.putBoolean(PREF_KEY_SESSION_ISADMIN, isAdmin);

        // The email, screen name and admin flag are written in one commit, so readers see either
        // the old set or the new one.
        mEditor.commit();
    }

    /**
     * User is valid if user session data is not empty
     */
    public static boolean isUserSessionValid(Context context) {
        String emailAddress = null;
        String screenName = null;
        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);

        emailAddress = mPref.getString(PREF_KEY_SESSION_EMAILADDRESS, null);
        screenName = mPref.getString(PREF_KEY_SESSION_SCREENNAME, null);


        // Only null counts as missing, so a session saved with empty strings is still valid; both
        // values are required.
        if (emailAddress != null && screenName != null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUserSessionAdmin(Context context) {
        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);
        boolean isAdmin = false;
        isAdmin = mPref.getBoolean(PREF_KEY_SESSION_ISADMIN, false);
        if (isAdmin) {
            return true;
        }
        return false;
    }

    /**
     * Writes only the dev flag and leaves the other session keys as they are. It has no effect on
     * isUserSessionDevServer unless the admin flag is also set.
     */
    public static void setUserSessionDevServer(Context context, boolean isDevServer) {
        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
        mEditor.putBoolean(PREF_KEY_SESSION_ISDEVSERVER, isDevServer);
        mEditor.commit();
    }

    public static boolean isUserSessionDevServer(Context context) {
        boolean isDevServer = false;

        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);
        // The dev-server flag is honoured only for admins: for a non-admin session this returns
        // false even if true was stored.
        if (isUserSessionAdmin(context)) {
            isDevServer = mPref.getBoolean(PREF_KEY_SESSION_ISDEVSERVER, false);
        }

        if (isDevServer) {
            return true;
        }

        return false;
    }

    public static String getUserSessionEmailAddress(Context context) {
        String strEmailAddress = null;

        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);
        // Returns null when no session has been saved or after clearUserSession.
        strEmailAddress = mPref.getString(PREF_KEY_SESSION_EMAILADDRESS, null);

        return strEmailAddress;
    }

    public static String getUserSessionScreenName(Context context) {
        String strScreenName = null;

        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);
        strScreenName = mPref.getString(PREF_KEY_SESSION_SCREENNAME, null);

        return strScreenName;
    }

    public static void clearUserSession(Context context) {
        mPref = context.getSharedPreferences(PREF_FILE_SESSION, Context.MODE_PRIVATE);
        mEditor = mPref.edit();

        // Remove individual keys
        mEditor.remove(PREF_KEY_SESSION_EMAILADDRESS);
        mEditor.remove(PREF_KEY_SESSION_SCREENNAME);
        mEditor.remove(PREF_KEY_SESSION_ISADMIN);
        mEditor.remove(PREF_KEY_SESSION_ISDEVSERVER);
        mEditor.commit();

        Log.d(LOG_TAG, "StateManager: clearUserSession: SESSION CLEARED");
    }

}
