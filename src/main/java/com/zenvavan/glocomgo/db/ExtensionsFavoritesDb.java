package com.zenvavan.glocomgo.db;

import android.provider.BaseColumns;

/**
 * The extensions_favorites table of the older favorites store (Database): one row per extension
 * marked as a favorite, in the order the user put them.
 */
public final class ExtensionsFavoritesDb {

    public static final String TABLE_NAME = "extensions_favorites";

    public static final String KEY_EXTENSION_ID = "extension_id";
    public static final String KEY_POSITION = "position";

    private ExtensionsFavoritesDb() {
    }

    public static String getCreateStatement() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_EXTENSION_ID + " TEXT NOT NULL UNIQUE, "
                + KEY_POSITION + " INTEGER NOT NULL DEFAULT 0)";
    }
}
