/*
 * SQLiteOpenHelper for a local database with two tables, whose schemas come from
 * ExtensionsFavoritesDb and FavoriteContactDb. Any version change drops and recreates both tables,
 * losing their rows, and removes a checksum stored in the "profile" preferences. clear() empties
 * both tables and also deletes everything from the Room DAOs reached through App.roomDb, so it
 * wipes both storage layers.
 */
package com.zenvavan.glocomgo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.zenvavan.glocomgo.App;
import app.groupicon.Logger;

public class Database extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which wipes and recreates the two
     * tables instead of migrating them.
     */
    private static final int DATABASE_VERSION = 42;
    private static final String DB_NAME = "com.zenvavan.glocom_next.db.sqlite";

    Context context;

    public static final String KEY_ID = BaseColumns._ID;

    private static final String TAG = Database.class.getSimpleName();

    public Database(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        Logger.info(TAG, "Database <init>");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info(TAG, "onCreate");
        db.execSQL(ExtensionsFavoritesDb.getCreateStatement());
        db.execSQL(FavoriteContactDb.getCreateStatement());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info(TAG, "onUpgrade, old: " + oldVersion + ", new: " + newVersion);
        dropAllTables(db);
        onCreate(db);
        // The checksum is removed after the tables are rebuilt, so the stored value does not
        // outlive the rows it was kept alongside.
        context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit().remove("KEY_EXTENSIONS_PW_CHECKSUM").apply();
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS extensions_favorites");
        db.execSQL("DROP TABLE IF EXISTS favorite_contacts");
    }

    /**
     * Unlike dropAllTables, this deletes the rows but keeps the schema, so no recreate step is
     * needed afterwards.
     */
    private void clearAllTables(SQLiteDatabase db) {
        db.delete("extensions_favorites", null, null);
        db.delete("favorite_contacts", null, null);
        // The Room deletes run on the calling thread, one DAO after another. They are not grouped
        // into a single transaction with the SQLite deletes above.
        App.roomDb.getChatFetchJobDao().deleteAll();
        App.roomDb.getExtensionDao().deleteAll();
        App.roomDb.getChatDao().deleteAll();
        App.roomDb.getMessageDao().deleteAll();
        App.roomDb.getChatParticipantDao().deleteAll();
        App.roomDb.getChatLastMessageDao().deleteAll();
        App.roomDb.getChatLastSeenDao().deleteAll();
        App.roomDb.getVoicemailDao().deleteAll();
        App.roomDb.getRecentCallDao().deleteAll();
        App.roomDb.getDuplicateMessageDao().clear();
        App.roomDb.getMessageFileRepo().deleteAll();
    }

    /**
     * getWritableDatabase opens the database first, and may create or upgrade it, before the
     * tables are emptied.
     */
    public void clear() {
        Logger.warn(TAG, "clearing database...");
        clearAllTables(this.getWritableDatabase());
    }
}
