package com.zenvavan.glocomgo.db;

import android.provider.BaseColumns;

/**
 * The favorite_contacts table of the older favorites store (Database): one row per phone contact
 * marked as a favorite, keyed by the contact's lookup key, in the order the user put them.
 */
public final class FavoriteContactDb {

    public static final String TABLE_NAME = "favorite_contacts";

    public static final String KEY_LOOKUP_KEY = "lookup_key";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_POSITION = "position";

    private FavoriteContactDb() {
    }

    public static String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_LOOKUP_KEY + " TEXT NOT NULL UNIQUE, "
                + KEY_NUMBER + " TEXT, "
                + KEY_POSITION + " INTEGER NOT NULL DEFAULT 0)";
    }
}
