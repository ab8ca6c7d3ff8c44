/*
 * Declares the app's Room database. Each DAO is exposed through an abstract getter that Room
 * implements. A few hand-written helpers sit beside them: attachmentDao, a lazily built
 * SmsConversationStore, a cast view of the SMS store, and an override of clearAllTables that wipes
 * every listed table and then compacts the file.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.ChatParticipantDao;
import android.os.Build;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import feedback.AdvanceFeedbackDao;

import app.chat.CallbackPhoneNumberDao;
import app.chat.ChatDao;
import app.chat.ChatLastMessageDao;
import app.chat.ChatLastSeenDaoBase;
import app.chat.ChatMessageDao;
import app.chat.FetchJobDao;
import app.chat.MessageFileRepo;
import app.chat.DuplicateMessageDaoBase;
import app.chat.ExtensionDao;
import app.chat.ExtensionSourceDao;
import app.chat.RecentCallDao;
import app.chat.VoicemailDao;
import app.favorites.FavoritesDao;
import chat.GroupChatIconDao;
import app.sms.SmsStore;
import app.sms.SmsMessageDao;
import sms.SlideDao;
import sms.SmsConversationDao;
import sms.SmsRepository;
import sms.MessageDao;
import sms.SyncJobDao;
import app.chat.thread.ThreadDao;
import app.contacts2.CentralPhoneBookDao;

/**
 * Room database with one abstract accessor per DAO; Room supplies the implementations.
 */
public abstract class RoomDb extends RoomDatabase {
    public abstract RecentCallDao getRecentCallDao();
    public abstract SmsRepository getSmsRepository();
    public abstract ChatDao getChatDao();
    public abstract CentralPhoneBookDao getCentralPhoneBookDao();
    public abstract FavoritesDao getFavoritesDao();
    public abstract SmsStore getSmsStore();
    public abstract SlideDao getMmsSlideDao();
    public abstract SmsConversationDao getSmsConversationDao();
    public abstract MessageDao getSmsMessageDao();
    public abstract SmsMessageFtsDao getSmsMessageFtsDao();
    public abstract SmsFetchJobDao getSmsFetchJobDao();
    public abstract AdvanceFeedbackDao getFeedbackDao();
    public abstract VoicemailDao getVoicemailDao();
    public abstract ChatMessageDao getMessageDao();
    public abstract MessageFileRepo getMessageFileRepo();
    public abstract ExtensionDao getExtensionDao();
    public abstract ExtensionSourceDao getExtensionSourceDao();
    public abstract ChatParticipantDao getChatParticipantDao();
    public abstract CallbackPhoneNumberDao getCallbackPhoneNumberDao();
    public abstract ChatForShortcutsDao getChatForShortcutsDao();
    public abstract GroupChatIconDao getGroupChatIconDao();
    public abstract ChatLastMessageDao getChatLastMessageDao();
    public abstract ChatLastSeenDaoBase getChatLastSeenDao();
    public abstract FetchJobDao getFetchJobDao();
    public abstract ChatFetchJobDao getChatFetchJobDao();
    public abstract SyncJobDao getSyncJobDao();
    public abstract DuplicateMessageDaoBase getDuplicateMessageDao();
    public abstract ThreadDao getThreadDao();
    public abstract ExtensionPresenceDao getExtensionPresenceDao();

    /** Attachments of chat messages, read from the message table. */
    public AttachmentDao attachmentDao() {
        // A new AttachmentDao is built on every call; unlike conversationStore, it is not cached.
        return new AttachmentDao(this);
    }

    /**
     * volatile makes the double-checked locking in getConversationStore publish a fully built
     * store to other threads.
     */
    private volatile app.sms.SmsConversationStore conversationStore;

    /** The conversations of the old SMS stack (sms_conversation_old). */
    public app.sms.SmsConversationStore getConversationStore() {
        // The unlocked check avoids taking the lock once the store exists. The second check inside
        // the lock stops two racing threads from each creating a store.
        if (conversationStore == null) {
            synchronized (this) {
                if (conversationStore == null) {
                    conversationStore = new app.sms.SmsConversationStore(this);
                }
            }
        }
        return conversationStore;
    }

    /**
     * The older SMS store (sms_message_old, sms_conversation_old) as the SMS protocol events and
     * the chat context menu reach it; Room builds it as SmsMessageDaoImpl behind getSmsStore.
     */
    public SmsMessageDao smsDao() {
        // If the Room-built SmsStore is not also a SmsMessageDao, this cast throws
        // ClassCastException.
        return (SmsMessageDao) getSmsStore();
    }

    /**
     * Empties every table in one transaction (foreign keys deferred to its end), then checkpoints
     * the write-ahead log and vacuums the file. The schema stays.
     */
    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, because it does blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // SQLite ignores a change to foreign_keys inside a transaction, so older devices switch it
        // off before beginTransaction. On newer devices, defer_foreign_keys is set inside the
        // transaction because it resets when each transaction ends.
        final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // Because foreign keys are deferred or off, the order of these deletes does not
            // matter; any check happens only at commit, when every listed table is empty.
            _db.execSQL("DELETE FROM `extensions`");
            _db.execSQL("DELETE FROM `chat`");
            _db.execSQL("DELETE FROM `message`");
            _db.execSQL("DELETE FROM `last_message`");
            _db.execSQL("DELETE FROM `pinned_message`");
            _db.execSQL("DELETE FROM `chat_last_seen`");
            _db.execSQL("DELETE FROM `participant`");
            _db.execSQL("DELETE FROM `fetch_job`");
            _db.execSQL("DELETE FROM `voicemail`");
            _db.execSQL("DELETE FROM `recent`");
            _db.execSQL("DELETE FROM `duplicate_message_table`");
            _db.execSQL("DELETE FROM `sms_conversation`");
            _db.execSQL("DELETE FROM `sms_message`");
            _db.execSQL("DELETE FROM `sms_message_fts`");
            _db.execSQL("DELETE FROM `sms_sync_job`");
            _db.execSQL("DELETE FROM `sms_message_old`");
            _db.execSQL("DELETE FROM `sms_conversation_old`");
            _db.execSQL("DELETE FROM `sms_message_fts_old`");
            _db.execSQL("DELETE FROM `group_chat_icon`");
            _db.execSQL("DELETE FROM `group_chat_icon_participant`");
            _db.execSQL("DELETE FROM `callback_phone_number`");
            _db.execSQL("DELETE FROM `advance_feedback`");
            _db.execSQL("DELETE FROM `mms_slide`");
            _db.execSQL("DELETE FROM `mms_slide_old`");
            _db.execSQL("DELETE FROM `central_phone_book_contact`");
            _db.execSQL("DELETE FROM `central_phone_book_contact_number`");
            _db.execSQL("DELETE FROM `favorites`");
            _db.execSQL("DELETE FROM `modified_fetch_job`");
            _db.execSQL("DELETE FROM `extension_presence`");
            _db.execSQL("DELETE FROM `thread`");
            // If any DELETE throws, this line is skipped and endTransaction rolls every delete
            // back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // On older devices, foreign keys are switched back on after the transaction whether it
            // committed or not.
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A FULL checkpoint copies the write-ahead log into the main file. The returned cursor
            // is closed at once so it does not leak.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped when the caller still holds an
            // outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
