/*
 * Wraps one SQLite database opened through SqlHelper and runs query, insert, update and delete
 * against whatever table name and SQL fragments the caller passes. The helper and name are static,
 * so every instance shares the helper built by the latest constructor call, and each operation
 * gets the writable database on demand.
 */
package com.lib.wiltoncore.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.lib.wiltoncore.R;

public class DataSource {

    private static SqlHelper wSqlHelper;
    public static final int VERSION = 2;
    // der class Name
    private static String LOG_TAG = DataSource.class.getSimpleName();
    private static String DATABASE_NAME;

    /**
     * Only the helper is built here; no database is opened until the first operation calls
     * getWritableDatabase.
     */
    public DataSource(Context context) {

        /**
         * Initializing database with name from resource file and the fixed version
         */

        DATABASE_NAME = context.getString(R.string.content_provider_database_name);
        wSqlHelper = new SqlHelper(context, DATABASE_NAME, null, VERSION);
    }

    public Cursor query(Context context, String tableName, String[] projection, String selection,
                        String[] selectionContent, String groupBy, String having, String sortOrder) {

        SQLiteDatabase sqLiteDatabase = wSqlHelper.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);

        return queryBuilder.query(sqLiteDatabase, projection, selection, selectionContent, groupBy, having, sortOrder);
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {

        SQLiteDatabase sqLiteDatabase = wSqlHelper.getWritableDatabase();
        return sqLiteDatabase.delete(tableName, whereClause, whereArgs);
    }


    public Long insert(String tableName, Object table, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = wSqlHelper.getWritableDatabase();
        // With a null null-column hack an empty ContentValues cannot be inserted, and
        // SQLiteDatabase.insert then returns -1, as it does for other failures, so callers must
        // check the id.
        return sqLiteDatabase.insert(tableName, null, values);
    }

    public void close() {
        SQLiteDatabase sqLiteDatabase = wSqlHelper.getWritableDatabase();

        sqLiteDatabase.close();
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase sqLiteDatabase = wSqlHelper.getWritableDatabase();
        return sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
    }

}
