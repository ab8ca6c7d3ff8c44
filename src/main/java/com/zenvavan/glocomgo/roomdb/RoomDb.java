package com.zenvavan.glocomgo.roomdb;

import androidx.room.RoomDatabase;

import feedback.AdvanceFeedbackDao;

import app.chat.CallbackPhoneNumberDao;
import contacts.ContactDao;
import app.chat.ChatDao;
import chat.ChatEventDao;
import app.chat.ChatLastSeenDaoBase;
import app.chat.ChatLastMessageDao;
import app.chat.ChatMessageDao;
import app.chat.FetchJobDao;
import app.chat.ChatParticipantDao;
import app.chat.MessageFileRepo;
import app.chat.DuplicateMessageDaoBase;
import app.chat.ExtensionDao;
import app.chat.ExtensionSourceDao;
import chat.ChatSyncJobDao;
import app.chat.RecentCallDao;
import app.chat.VoicemailDao;
import reaction.ReactionDao;
import favorites.FavoritesDao;
import smsdata.SmsGroupDao;
import smsdata.SmsConversationDao;
import app.sms.SmsStore;
import sms.SlideDao;
import sms.SmsRepository;
import sms.MessageDao;
import sms.SyncJobDao;
import app.chat.thread.ThreadDao;

/**
 * Room database with one abstract accessor per DAO; Room supplies the implementations. Getter
 * names and DAO types do not always match, so check the return type before picking one.
 */
public abstract class RoomDb extends RoomDatabase {
    public abstract SmsGroupDao getSmsGroupDao();
    public abstract RecentCallDao getRecentCallDao();
    public abstract SmsRepository getSmsRepository();
    public abstract ChatDao getChatDao();
    public abstract ContactDao getContactDao();
    public abstract FavoritesDao getFavoritesDao();
    public abstract SmsStore getSmsStore();
    public abstract SlideDao getSlideDao();
    public abstract SmsConversationDao getSmsConversationDao();
    /**
     * Returns the SMS MessageDao. Chat messages go through getMessageDao.
     */
    public abstract MessageDao getSmsMessageDao();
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
    public abstract ReactionDao getReactionDao();
    public abstract ChatSyncJobDao getChatSyncJobDao();
    public abstract ChatLastMessageDao getChatLastMessageDao();
    public abstract ChatLastSeenDaoBase getChatLastSeenDao();
    public abstract FetchJobDao getFetchJobDao();
    public abstract SyncJobDao getSyncJobDao();
    public abstract DuplicateMessageDaoBase getDuplicateMessageDao();
    public abstract ThreadDao getThreadDao();
    public abstract ChatEventDao getChatEventDao();


}
