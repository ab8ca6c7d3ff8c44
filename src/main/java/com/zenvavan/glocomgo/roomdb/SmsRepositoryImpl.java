package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import app.chat.Extension;
import app.sms2.SmsListHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import sms.MessageDao;
import sms.SmsConversation;
import sms.SmsConversationDao;
import sms.SmsConversationWithLastMessage;
import sms.SmsMessage;
import sms.SmsRepository;

/**
 * SmsRepository over the SMS conversation and message tables, through the database's
 * SmsConversationDao and MessageDao. The suspending methods run their work on Room's query
 * executor.
 */
public final class SmsRepositoryImpl implements SmsRepository {
  private final RoomDatabase __db;

  private final SmsConversationDao conversationDao;

  private final MessageDao messageDao;

  public SmsRepositoryImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.conversationDao = ((RoomDb) __db).getSmsConversationDao();
    this.messageDao = ((RoomDb) __db).getSmsMessageDao();
  }

  @Override
  public DataSource.Factory<Integer, SmsConversationWithLastMessage> pagedConversationsByQuery(final String query) {
    return conversationDao.searchConversations(query);
  }

  @Override
  public DataSource.Factory<Integer, SmsConversationWithLastMessage> pagedConversations() {
    return conversationDao.allConversations();
  }

  @Override
  public SmsConversationWithLastMessage findConversationWithLastMessage(final String sessionId) {
    return conversationDao.findWithLastMessage(sessionId);
  }

  @Override
  public Object fetchConversation(final String sessionId, final Continuation<? super SmsConversation> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<SmsConversation>() {
      @Override
      public SmsConversation call() {
        return conversationDao.findConversation(sessionId);
      }
    }, continuation);
  }

  /**
   * The conversation with this number, null when there is none.
   */
  @Override
  public SmsConversation findConversation(final String number) {
    return conversationDao.fetchConversationByNumber(number);
  }

  /**
   * The message becomes the last message of the session's conversation; returns how many
   * conversations changed.
   */
  @Override
  public int countMessages(final String sessionId, final String uid) {
    return conversationDao.updateLastMessage(sessionId, uid);
  }

  @Override
  public long insertConversation(final SmsConversation conversation) {
    return conversationDao.insert(conversation);
  }

  @Override
  public void updateConversation(final SmsConversation conversation) {
    conversationDao.update(conversation);
  }

  /**
   * A receipt from userId: the session's messages sent by that user up to ts get the status (its
   * number as text).
   */
  @Override
  public Object updateMessageStatus(final long ts, final String sessionId, final String userId, final String status,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.getOpenHelper().getWritableDatabase().execSQL(
            "UPDATE sms_message SET status = ? WHERE session_id = ? AND sender_user_id = ? AND sent_timestamp <= ?",
            new Object[] {Integer.parseInt(status), sessionId, userId, ts});
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  @Override
  public String getSessionIdByNumber(final String number) {
    final SmsConversation conversation = conversationDao.fetchConversationByNumber(number);
    return conversation != null ? conversation.getSessionId() : null;
  }

  @Override
  public Object fetchConversationByNumber(final String number, final Continuation<? super SmsConversation> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<SmsConversation>() {
      @Override
      public SmsConversation call() {
        return conversationDao.fetchConversationByNumber(number);
      }
    }, continuation);
  }

  @Override
  public LiveData<Integer> observeUnreadCount() {
    return conversationDao.observeUnreadCount();
  }

  @Override
  public void updateUnreadCount(final String sessionId, final int unreadCount) {
    conversationDao.updateUnreadCount(sessionId, unreadCount);
  }

  @Override
  public Object saveConversations(final List<SmsConversation> conversations, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        conversationDao.saveConversations(conversations);
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  /**
   * Removes every conversation and message.
   */
  @Override
  public void clearAll() {
    __db.runInTransaction(new Runnable() {
      @Override
      public void run() {
        conversationDao.deleteAll();
        messageDao.deleteAll();
      }
    });
  }

  /**
   * The session's conversation with the extension it is with (null for a plain number); updated
   * whenever either table changes.
   */
  @Override
  public LiveData<SmsListHolder> observeMessages(final String sessionId) {
    return __db.getInvalidationTracker().createLiveData(new String[] {"sms_conversation", "extensions"}, false,
        new Callable<SmsListHolder>() {
          @Override
          public SmsListHolder call() {
            final SmsListHolder holder = new SmsListHolder();
            final SmsConversation conversation = conversationDao.findConversation(sessionId);
            holder.setDataSource(conversation);
            if (conversation != null && conversation.getExtensionUserId() != null) {
              final Extension account = ((RoomDb) __db).getExtensionDao().getByUserId(conversation.getExtensionUserId());
              holder.setAccount(account);
            }
            return holder;
          }
        });
  }

  @Override
  public long saveConversation(final SmsConversation conversation) {
    return conversationDao.insert(conversation);
  }

  /**
   * Removes the conversation and its messages.
   */
  @Override
  public void deleteConversation(final SmsConversation conversation) {
    __db.runInTransaction(new Runnable() {
      @Override
      public void run() {
        conversationDao.delete(conversation);
        messageDao.deleteSession(conversation.getSessionId());
      }
    });
  }

  @Override
  public void updateLastMessage(final SmsMessage message, final SmsConversation smsConversation) {
    conversationDao.saveConversation(message, smsConversation);
  }

  @Override
  public Object markConversationsRead(final List<String> sessionIds, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        conversationDao.markRead(sessionIds);
        return Unit.INSTANCE;
      }
    }, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
