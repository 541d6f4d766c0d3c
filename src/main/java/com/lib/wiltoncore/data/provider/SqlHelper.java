/*
 * Creates and versions the SQLite schema that DataSource opens: SQLiteOpenHelper calls onCreate
 * when the database has no schema yet and onUpgrade when the stored version is below the requested
 * one, each inside a transaction. onCreate builds nineteen tables, each with an autoincrement _id,
 * and all but purchased carry a UNIQUE constraint with ON CONFLICT REPLACE, so re-inserting an
 * existing key overwrites the old row. Upgrades walk one version at a time and, on the step to
 * version 8, drop all nineteen tables and rebuild them through onCreate, discarding stored rows.
 */
package com.lib.wiltoncore.data.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvavik.utils.ApplicoLogger;

public class SqlHelper extends SQLiteOpenHelper {

    private static String LOG_TAG = "SqlHelper";

    public SqlHelper(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // With ON CONFLICT REPLACE on id, inserting a second asset with id a1 deletes the first
        // row and inserts the new one under a fresh _id, so _id values do not survive a re-insert.
        sqLiteDatabase.execSQL("CREATE TABLE asset (_id INTEGER PRIMARY KEY AUTOINCREMENT,bookmarked TEXT,createdAt TEXT,difficultyAvg DOUBLE,difficultyLevel TEXT,id TEXT,imageId TEXT,keywords TEXT,publishedDate TEXT,questionCount INTEGER,rank INTEGER,ratingAvg DOUBLE,ratingCount INTEGER,reviewCount INTEGER, source TEXT, status TEXT, subCode TEXT, teaser TEXT, title TEXT, type TEXT, updatedAT TEXT, uri TEXT, UNIQUE (id) ON CONFLICT REPLACE )");
        sqLiteDatabase.execSQL("CREATE TABLE assetdetail (_id INTEGER PRIMARY KEY AUTOINCREMENT,createdAt TEXT,id TEXT,ingredients TEXT,intro TEXT,patterns TEXT,steps TEXT,techniques TEXT,tools TEXT,updatedAT TEXT,yield TEXT,UNIQUE (id) ON CONFLICT REPLACE )");

        // promotion table
        sqLiteDatabase.execSQL("CREATE TABLE promotion (_id INTEGER PRIMARY KEY AUTOINCREMENT,slotId INTEGER,view TEXT,category TEXT,celebration TEXT,theme TEXT,himage TEXT,vimage TEXT, UNIQUE (slotId) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,pid TEXT,rank INTEGER,title TEXT,UNIQUE (id) ON CONFLICT REPLACE )");

        // Mapping tables are keyed by assetid alone, so each asset keeps one row and a new insert
        // for the same asset replaces it.
        sqLiteDatabase.execSQL("CREATE TABLE assetcategory (_id INTEGER PRIMARY KEY AUTOINCREMENT,mappings TEXT,assetid TEXT,UNIQUE (assetid) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE celebration (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,pid TEXT,rank INTEGER,title TEXT,UNIQUE (id) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE assetcelebration (_id INTEGER PRIMARY KEY AUTOINCREMENT,mappings TEXT,assetid TEXT,UNIQUE (assetid) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE theme (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,pid TEXT,rank INTEGER,title TEXT,UNIQUE (id) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE assettheme (_id INTEGER PRIMARY KEY AUTOINCREMENT,mappings TEXT,assetid TEXT,UNIQUE (assetid) ON CONFLICT REPLACE )");

        // Uniqueness is on the pair (Id, Name): tool rows t1/Scissors and t1/Glue both stay, while
        // a second t1/Scissors replaces the first; ingredient, steps, technique and pattern use
        // pairs the same way.
        sqLiteDatabase.execSQL("CREATE TABLE tool (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,Qty TEXT,StoreItemId TEXT,Name TEXT,AddInfo TEXT,UNIQUE (Id,Name) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE ingredient (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,Qty TEXT,StoreItemId TEXT,Name TEXT,AddInfo TEXT,AssetId TEXT,UNIQUE (Id,Name) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE steps (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,Img TEXT,Body TEXT,UNIQUE (Id,Body) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE technique (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,TechniqueId TEXT,Title TEXT,UNIQUE (Id,TechniqueId) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE pattern (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,PatternUri TEXT,Title TEXT,UNIQUE (Id,PatternUri) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE assetstoretable (_id INTEGER PRIMARY KEY AUTOINCREMENT,createdAt TEXT,htmlDescription TEXT,id TEXT,itemratingAvg DOUBLE,itemratingCount INTEGER,itemType TEXT,mainImageUri TEXT,maxPrice TEXT,minPrice TEXT,sku TEXT,status TEXT,StoreUri TEXT,thumbimageUri TEXT, title TEXT, upc TEXT, updatedAT TEXT, UNIQUE (id) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE question (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,Following INTEGER,Created TEXT,ScreenName TEXT,Question TEXT,UNIQUE (Id) ON CONFLICT REPLACE )");

        sqLiteDatabase.execSQL("CREATE TABLE answer (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,NotHelpful INTEGER,Helpful INTEGER,Created TEXT,ScreenName TEXT,Answer TEXT,UNIQUE (Id) ON CONFLICT REPLACE )");

        // IF NOT EXISTS makes only this statement a no-op on an existing table; the other CREATE
        // statements would fail, which is why the upgrade drops tables first.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS subscription (_id INTEGER PRIMARY KEY AUTOINCREMENT,Id TEXT,SubscriptionCode TEXT,AppleProductId TEXT,Status TEXT,Created TEXT,Updated TEXT,Rank TEXT,Title TEXT,ListTitle TEXT,SubText TEXT,Description TEXT,MoreInfo TEXT,MainImage TEXT,SashImage TEXT,SashLargeImage TEXT,SashPhoneImage TEXT,SashPhoneBgImage TEXT,SampleImages TEXT,Price TEXT,AssetIds TEXT,UNIQUE (Id) ON CONFLICT REPLACE )");

        // purchased has no UNIQUE constraint, so each insert adds a row even for a repeated
        // appleproductid.
        sqLiteDatabase.execSQL("CREATE TABLE purchased (_id INTEGER PRIMARY KEY AUTOINCREMENT,purchased BOOLEAN,appleproductid TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLiteOpenHelper calls onUpgrade only when the version rises; a lower requested version
        // goes to onDowngrade instead.
        if (oldVersion < newVersion) {
            upgradeDatabase(db, oldVersion, newVersion);
        }
    }

    /**
     * Upgrades the database. When upgrading past version 7, every table is dropped
     * and recreated once, on the step to version 8.
     *
     * @param db
     */
    private void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion){

        // Loop through all updates available, incrementally upgrading the database
        while (oldVersion < newVersion) {
            // Each pass handles one step; from 6 to 9 the passes see 7, 8 and 9, and only 8 has
            // work.
            int nextVersion = oldVersion + 1;

            // Each case is the step to its version, so from 5 to 8 or beyond, case 8 runs once.
            switch (nextVersion) {
                case 8:

                    // IF EXISTS keeps each drop harmless for a table an older schema lacked.
                    db.execSQL("DROP TABLE IF EXISTS promotion");
                    db.execSQL("DROP TABLE IF EXISTS asset");
                    db.execSQL("DROP TABLE IF EXISTS assetdetail");
                    db.execSQL("DROP TABLE IF EXISTS category");
                    db.execSQL("DROP TABLE IF EXISTS assetcategory");
                    db.execSQL("DROP TABLE IF EXISTS celebration");
                    db.execSQL("DROP TABLE IF EXISTS assetcelebration");
                    db.execSQL("DROP TABLE IF EXISTS theme");
                    db.execSQL("DROP TABLE IF EXISTS assettheme");
                    db.execSQL("DROP TABLE IF EXISTS tool");
                    db.execSQL("DROP TABLE IF EXISTS ingredient");
                    db.execSQL("DROP TABLE IF EXISTS steps");
                    db.execSQL("DROP TABLE IF EXISTS technique");
                    db.execSQL("DROP TABLE IF EXISTS pattern");
                    db.execSQL("DROP TABLE IF EXISTS assetstoretable");
                    db.execSQL("DROP TABLE IF EXISTS question");
                    db.execSQL("DROP TABLE IF EXISTS answer");
                    db.execSQL("DROP TABLE IF EXISTS subscription");
                    db.execSQL("DROP TABLE IF EXISTS purchased");

                    oldVersion++;

                    // Logs the value after the increment, 8 on the step from 7.
                    ApplicoLogger.d(LOG_TAG, "OldVersion:" + oldVersion + "New Version:" + newVersion);

                    // Rebuilds the schema on the emptied database; the drop list and onCreate must
                    // name the same tables, or a CREATE would hit an existing table.
                    onCreate(db);

                    break;
            }

            // The counter is set from nextVersion whatever the case body changed, so the loop runs
            // exactly newVersion minus oldVersion passes.
            oldVersion = nextVersion;
        }
    }
}
