package com.zenvavan.glocomgo.roomdb;

import app.chat.ChatParticipantDao;
import app.chat.Chat;
import androidx.room.RoomDatabase;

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
import favorites.FavoritesDao;
import app.sms.SmsStore;
import sms.SlideDao;
import sms.SmsConversationDao;
import sms.SmsRepository;
import sms.MessageDao;
import sms.SyncJobDao;
import app.chat.thread.ThreadDao;

/**
 * Room database with one abstract accessor per DAO; Room supplies the implementations.
 */
public abstract class RoomDb extends RoomDatabase {
    public abstract RecentCallDao getRecentCallDao();
    public abstract SmsRepository getSmsRepository();
    public abstract ChatDao getChatDao();
    public abstract ContactsDao getContactsDao();
    public abstract FavoritesDao getFavoritesDao();
    public abstract SmsStore getSmsStore();
    public abstract SlideDao getMmsSlideDao();
    public abstract SmsConversationDao getSmsConversationDao();
    /**
     * Returns the SMS MessageDao. Chat messages go through getMessageDao.
     */
    public abstract MessageDao getSmsMessageDao();
    public abstract SmsMessageFtsDao getSmsMessageFtsDao();
    public abstract SmsFetchJobDao getSmsFetchJobDao();
    public abstract AdvanceFeedbackDao getFeedbackDao();
    public abstract VoicemailDao getVoicemailDao();
    /**
     * Holds chat messages, which the receivers and the transfer manager look up by uid.
     */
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
    public abstract SyncJobDao getSyncJobDao();
    public abstract DuplicateMessageDaoBase getDuplicateMessageDao();
    public abstract ThreadDao getThreadDao();
}
