/*
 * Sets up the app's Room database. It creates, drops and checks a SQLite schema of 30 tables, two
 * of them FTS4 search indexes, plus 12 views, and it hands out one lazily built DAO per getter.
 * Each getter caches its DAO in a volatile field using double-checked locking on this instance,
 * and passes the database to the DAO's constructor. createOpenHelper builds a RoomOpenHelper
 * delegate whose createAllTables, onValidateSchema and migration hooks must all agree on the same
 * table, index, trigger and view SQL. createInvalidationTracker tells Room which base tables feed
 * each view and FTS table, so observers of a view hear about writes to those tables.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.chat.*;
import app.chat.ChatDao;
import app.chat.ChatMessageDao;
import app.chat.ChatLastMessageDao;
import app.chat.DuplicateMessageDao;
import app.chat.ExtensionDao;
import app.chat.VoicemailDao;
import chat.*;
import app.chat.thread.*;
import app.contacts2.*;
import app.sms.*;
import app.favorites.*;
import feedback.*;
import sms.*;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of RoomDb that fills in its abstract DAO getters and schema hooks. Each
 * private field below holds at most one DAO for the lifetime of this database object. No field is
 * written anywhere except inside its own getter, and only while the field is still null.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDb_Impl extends RoomDb {
  // Cache behind getFetchJobDao. It holds a ModifiedFetchJobDaoImpl whatever its name says. It
  // stays null until the first call, and afterwards every caller receives the same instance.
  private volatile FetchJobDao voicemailDao;

  // Cache behind getThreadDao, holding a ThreadDaoImpl. Like every field here it is volatile, so
  // the unlocked null check in the getter sees a fully built object once another thread has stored
  // it.
  private volatile ThreadDao callbackPhoneNumberDao;

  // Cache behind getExtensionSourceDao, holding an ExtensionSourceDaoImpl. It is filled on the
  // first call and never replaced.
  private volatile ExtensionSourceDao smsConversationDao;

  // Cache behind getCallbackPhoneNumberDao, holding a CallbackPhoneNumberDaoImpl. The field is
  // named chatDao, but it carries no chat DAO; getChatDao uses messageDao instead.
  private volatile CallbackPhoneNumberDao chatDao;

  // Cache behind getExtensionDao, holding an ExtensionDaoImpl. It is built on first demand under
  // the shared lock on this instance.
  private volatile ExtensionDao pinnedMessageDao;

  // Cache behind getChatDao, holding a ChatDaoImpl. It is null until getChatDao first runs.
  private volatile ChatDao messageDao;

  // Cache behind getMessageDao, holding a ChatMessageDao_Impl. It is assigned once, inside the
  // synchronized block of that getter.
  private volatile ChatMessageDao lastMessageDao;

  // Cache behind getChatLastMessageDao, holding a ChatLastMessageDao_Impl. It is shared by all
  // callers after the first.
  private volatile ChatLastMessageDao recentDao;

  // Cache behind getChatParticipantDao, holding a ChatParticipantDao_Impl. getDuplicateMessageDao
  // uses chatForShortcutsDao, not this field.
  private volatile ChatParticipantDao duplicateMessageDao;

  // Cache behind getMessageFileRepo, holding a MessageFileRepoImpl. Its name matches another
  // getter, but only getMessageFileRepo reads or writes it.
  private volatile MessageFileRepo chatLastSeenDao;

  // Cache behind getChatLastSeenDao, holding a ChatLastSeenDao typed as ChatLastSeenDaoBase.
  // getExtensionDao uses pinnedMessageDao instead of this field.
  private volatile ChatLastSeenDaoBase extensionDao;

  // Cache behind getChatForShortcutsDao, holding a ChatForShortcutsDaoImpl. It is built on the
  // first call only.
  private volatile ChatForShortcutsDao groupChatIconParticipantDao;

  // Cache behind getFavoritesDao, holding a FavoritesDaoImpl. This is one of the few fields whose
  // name matches the getter that fills it.
  private volatile FavoritesDao favoritesDao;

  // Cache behind getSmsMessageFtsDao, holding an SmsMessageFtsDaoImpl. It is filled lazily like
  // the rest.
  private volatile SmsMessageFtsDao smsMessageFtsDao;

  // Cache behind getSmsConversationDao, holding an SmsConversationDaoImpl. getFetchJobDao uses
  // voicemailDao, not this field.
  private volatile SmsConversationDao fetchJobDao;

  // Cache behind getDuplicateMessageDao, holding a DuplicateMessageDao typed as
  // DuplicateMessageDaoBase. getChatForShortcutsDao uses groupChatIconParticipantDao instead.
  private volatile DuplicateMessageDaoBase chatForShortcutsDao;

  // Cache behind getSmsMessageDao, holding a MessageDaoImpl typed as MessageDao. It is null until
  // that getter first runs.
  private volatile MessageDao smsSyncJobDao;

  // Cache behind getSmsStore, holding an SmsMessageDaoImpl typed as SmsStore.
  // getExtensionPresenceDao uses extensionPresenceStore, not this field.
  private volatile SmsStore extensionPresenceDao;

  // Cache behind getSmsFetchJobDao, holding an SmsFetchJobDaoImpl. It is assigned once under the
  // lock on this instance.
  private volatile SmsFetchJobDao modifiedFetchJobDao;

  // Cache behind getSmsRepository, holding an SmsRepositoryImpl. getChatParticipantDao uses
  // duplicateMessageDao instead of this field.
  private volatile SmsRepository participantDao;

  // Cache behind getRecentCallDao, holding a RecentDaoImpl typed as RecentCallDao. It shares no
  // state with the SMS getters despite its name.
  private volatile RecentCallDao smsMessageDao;

  // Cache behind getGroupChatIconDao, holding a GroupChatIconDaoImpl. getFeedbackDao uses
  // groupChatIconDao, so the two names are crossed.
  private volatile GroupChatIconDao advanceFeedbackDao;

  // Cache behind getMmsSlideDao, holding a SlideDaoImpl typed as SlideDao. It is built on first
  // demand.
  private volatile SlideDao smsSlideDao;

  // Cache behind getCentralPhoneBookDao, holding a CentralPhoneBookDaoImpl. getThreadDao uses
  // callbackPhoneNumberDao instead of this field.
  private volatile CentralPhoneBookDao threadDao;

  // Cache behind getVoicemailDao, holding a VoicemailDaoImpl. It is read and written only by that
  // getter.
  private volatile VoicemailDao smsMessageOldDao;

  // Cache behind getFeedbackDao, holding an AdvanceFeedbackDaoImpl typed as AdvanceFeedbackDao. It
  // is filled lazily under the shared lock.
  private volatile AdvanceFeedbackDao groupChatIconDao;

  // Cache behind getSyncJobDao, holding an SmsSyncJobDaoImpl typed as SyncJobDao.
  // getCentralPhoneBookDao uses threadDao instead of this field.
  private volatile SyncJobDao centralPhoneBookDao;

  // Cache behind getChatFetchJobDao, holding a ChatFetchJobDao_Impl. Its name matches its type and
  // its getter.
  private volatile ChatFetchJobDao chatFetchJobDao;

  // Cache behind getExtensionPresenceDao, holding an ExtensionPresenceDao_Impl. It is assigned
  // once, the first time that getter runs.
  private volatile ExtensionPresenceDao extensionPresenceStore;

  // Returns the AdvanceFeedbackDao, building an AdvanceFeedbackDaoImpl around this database on
  // first use and caching it in groupChatIconDao. Every later call returns the same object without
  // taking any lock. The same pattern repeats in every getter of this class, each with its own
  // field and implementation class.
  @Override
  public AdvanceFeedbackDao getFeedbackDao() {
    // Fast path: once the field is set, the read alone is enough. Because the field is volatile, a
    // non-null value guarantees that the constructor finished before the value became visible.
    if (groupChatIconDao != null) {
      return groupChatIconDao;
    } else {
      // Two threads can both see null above. Locking on this and testing the field again inside
      // ensures that only the first one builds the DAO, and that the second returns that same
      // instance instead of making another.
      synchronized (this) {
        if(groupChatIconDao == null) {
          groupChatIconDao = new AdvanceFeedbackDaoImpl(this);
        }
        // Returning from inside the block hands back whichever instance won the race, never one
        // that was built and then discarded.
        return groupChatIconDao;
      }
    }
  }

  // Returns the CallbackPhoneNumberDao, a CallbackPhoneNumberDaoImpl kept in chatDao. The first
  // call builds it under the lock on this instance; later calls read the volatile field only.
  @Override
  public CallbackPhoneNumberDao getCallbackPhoneNumberDao() {
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized (this) {
        // A second test under the lock stops two racing first calls from each constructing a
        // CallbackPhoneNumberDaoImpl.
        if(chatDao == null) {
          chatDao = new CallbackPhoneNumberDaoImpl(this);
        }
        return chatDao;
      }
    }
  }

  // Hands out the shared CentralPhoneBookDao, a CentralPhoneBookDaoImpl cached in threadDao.
  @Override
  public CentralPhoneBookDao getCentralPhoneBookDao() {
    if (threadDao != null) {
      return threadDao;
    } else {
      // The lock is the monitor of this database object, which every getter here shares. The first
      // build of any DAO therefore briefly blocks the first build of any other, while later
      // fast-path reads never wait.
      synchronized (this) {
        if(threadDao == null) {
          threadDao = new CentralPhoneBookDaoImpl(this);
        }
        return threadDao;
      }
    }
  }

  // Returns the ChatDao, built as a ChatDaoImpl and cached in messageDao. The cached object is
  // shared by every caller for the life of this database.
  @Override
  public ChatDao getChatDao() {
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized (this) {
        // The field is checked again because another thread may have stored a ChatDaoImpl between
        // the unlocked read and acquiring the lock.
        if(messageDao == null) {
          messageDao = new ChatDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  // Returns the ChatForShortcutsDao, a ChatForShortcutsDaoImpl cached in
  // groupChatIconParticipantDao. It is lazily built with the same double-checked locking as the
  // other getters.
  @Override
  public ChatForShortcutsDao getChatForShortcutsDao() {
    if (groupChatIconParticipantDao != null) {
      return groupChatIconParticipantDao;
    } else {
      synchronized (this) {
        if(groupChatIconParticipantDao == null) {
          groupChatIconParticipantDao = new ChatForShortcutsDaoImpl(this);
        }
        return groupChatIconParticipantDao;
      }
    }
  }

  // Returns the ChatLastSeenDaoBase view of a ChatLastSeenDao instance cached in extensionDao.
  // Callers get the interface type; the concrete class is fixed here.
  @Override
  public ChatLastSeenDaoBase getChatLastSeenDao() {
    if (extensionDao != null) {
      return extensionDao;
    } else {
      synchronized (this) {
        if(extensionDao == null) {
          // The concrete class is ChatLastSeenDao. getRequiredTypeConverters asks this same class
          // for its converter list.
          extensionDao = new ChatLastSeenDao(this);
        }
        return extensionDao;
      }
    }
  }

  // Returns the ChatLastMessageDao, a ChatLastMessageDao_Impl cached in recentDao. The field is
  // volatile, so callers on other threads see the finished object.
  @Override
  public ChatLastMessageDao getChatLastMessageDao() {
    if (recentDao != null) {
      return recentDao;
    } else {
      synchronized (this) {
        if(recentDao == null) {
          recentDao = new ChatLastMessageDao_Impl(this);
        }
        return recentDao;
      }
    }
  }

  // Hands out the shared ChatMessageDao, a ChatMessageDao_Impl cached in lastMessageDao.
  @Override
  public ChatMessageDao getMessageDao() {
    if (lastMessageDao != null) {
      return lastMessageDao;
    } else {
      // The slow path runs at most once per thread race, before lastMessageDao is published. After
      // that, every call takes the unlocked return above.
      synchronized (this) {
        if(lastMessageDao == null) {
          lastMessageDao = new ChatMessageDao_Impl(this);
        }
        return lastMessageDao;
      }
    }
  }

  // Returns the FetchJobDao, built as a ModifiedFetchJobDaoImpl and cached in voicemailDao.
  // getChatFetchJobDao returns a separate ChatFetchJobDao instance.
  @Override
  public FetchJobDao getFetchJobDao() {
    if (voicemailDao != null) {
      return voicemailDao;
    } else {
      synchronized (this) {
        if(voicemailDao == null) {
          // The implementation chosen is ModifiedFetchJobDaoImpl. Its converter list is the one
          // registered for FetchJobDao in getRequiredTypeConverters.
          voicemailDao = new ModifiedFetchJobDaoImpl(this);
        }
        return voicemailDao;
      }
    }
  }

  // Hands out the shared ChatFetchJobDao (the fetch_job table), a ChatFetchJobDao_Impl.
  @Override
  public ChatFetchJobDao getChatFetchJobDao() {
    if (chatFetchJobDao != null) {
      return chatFetchJobDao;
    } else {
      // Same shared monitor as every other getter. The inner null test is what keeps
      // ChatFetchJobDao_Impl a single instance.
      synchronized (this) {
        if(chatFetchJobDao == null) {
          chatFetchJobDao = new ChatFetchJobDao_Impl(this);
        }
        return chatFetchJobDao;
      }
    }
  }

  // Returns the ChatParticipantDao, a ChatParticipantDao_Impl cached in duplicateMessageDao. It is
  // built on first use and shared afterwards.
  @Override
  public ChatParticipantDao getChatParticipantDao() {
    if (duplicateMessageDao != null) {
      return duplicateMessageDao;
    } else {
      synchronized (this) {
        if(duplicateMessageDao == null) {
          duplicateMessageDao = new ChatParticipantDao_Impl(this);
        }
        return duplicateMessageDao;
      }
    }
  }

  // Returns the MessageFileRepo, a MessageFileRepoImpl cached in chatLastSeenDao. It is created
  // lazily with double-checked locking on this instance.
  @Override
  public MessageFileRepo getMessageFileRepo() {
    if (chatLastSeenDao != null) {
      return chatLastSeenDao;
    } else {
      synchronized (this) {
        if(chatLastSeenDao == null) {
          chatLastSeenDao = new MessageFileRepoImpl(this);
        }
        return chatLastSeenDao;
      }
    }
  }

  // Returns the DuplicateMessageDaoBase, implemented by the DuplicateMessageDao class and cached
  // in chatForShortcutsDao. It is built once and then reused.
  @Override
  public DuplicateMessageDaoBase getDuplicateMessageDao() {
    if (chatForShortcutsDao != null) {
      return chatForShortcutsDao;
    } else {
      synchronized (this) {
        if(chatForShortcutsDao == null) {
          chatForShortcutsDao = new DuplicateMessageDao(this);
        }
        return chatForShortcutsDao;
      }
    }
  }

  // Returns the ExtensionDao, an ExtensionDaoImpl cached in pinnedMessageDao. The volatile read
  // lets later calls skip the lock.
  @Override
  public ExtensionDao getExtensionDao() {
    if (pinnedMessageDao != null) {
      return pinnedMessageDao;
    } else {
      synchronized (this) {
        if(pinnedMessageDao == null) {
          pinnedMessageDao = new ExtensionDaoImpl(this);
        }
        return pinnedMessageDao;
      }
    }
  }

  // Returns the ExtensionSourceDao, an ExtensionSourceDaoImpl cached in smsConversationDao. It is
  // created on the first call only.
  @Override
  public ExtensionSourceDao getExtensionSourceDao() {
    if (smsConversationDao != null) {
      return smsConversationDao;
    } else {
      synchronized (this) {
        if(smsConversationDao == null) {
          smsConversationDao = new ExtensionSourceDaoImpl(this);
        }
        return smsConversationDao;
      }
    }
  }

  // Returns the GroupChatIconDao, a GroupChatIconDaoImpl cached in advanceFeedbackDao. Every
  // caller shares the same instance.
  @Override
  public GroupChatIconDao getGroupChatIconDao() {
    if (advanceFeedbackDao != null) {
      return advanceFeedbackDao;
    } else {
      synchronized (this) {
        if(advanceFeedbackDao == null) {
          advanceFeedbackDao = new GroupChatIconDaoImpl(this);
        }
        return advanceFeedbackDao;
      }
    }
  }

  // Returns the FavoritesDao, a FavoritesDaoImpl cached in the field of the same name. It is
  // lazily built under the shared lock.
  @Override
  public FavoritesDao getFavoritesDao() {
    if (favoritesDao != null) {
      return favoritesDao;
    } else {
      synchronized (this) {
        if(favoritesDao == null) {
          favoritesDao = new FavoritesDaoImpl(this);
        }
        return favoritesDao;
      }
    }
  }

  // Returns the SmsMessageFtsDao, an SmsMessageFtsDaoImpl cached in smsMessageFtsDao. It is built
  // on first demand.
  @Override
  public SmsMessageFtsDao getSmsMessageFtsDao() {
    if (smsMessageFtsDao != null) {
      return smsMessageFtsDao;
    } else {
      synchronized (this) {
        if(smsMessageFtsDao == null) {
          smsMessageFtsDao = new SmsMessageFtsDaoImpl(this);
        }
        return smsMessageFtsDao;
      }
    }
  }

  // Returns the SlideDao through getMmsSlideDao, building a SlideDaoImpl and caching it in
  // smsSlideDao. Later calls return that object.
  @Override
  public SlideDao getMmsSlideDao() {
    if (smsSlideDao != null) {
      return smsSlideDao;
    } else {
      synchronized (this) {
        if(smsSlideDao == null) {
          smsSlideDao = new SlideDaoImpl(this);
        }
        return smsSlideDao;
      }
    }
  }

  // Returns the SmsConversationDao, an SmsConversationDaoImpl cached in fetchJobDao. It is created
  // once under the lock.
  @Override
  public SmsConversationDao getSmsConversationDao() {
    if (fetchJobDao != null) {
      return fetchJobDao;
    } else {
      synchronized (this) {
        if(fetchJobDao == null) {
          fetchJobDao = new SmsConversationDaoImpl(this);
        }
        return fetchJobDao;
      }
    }
  }

  // Returns the RecentCallDao, built as a RecentDaoImpl and cached in smsMessageDao. The converter
  // map registers RecentDaoImpl.emptyClassList for this interface.
  @Override
  public RecentCallDao getRecentCallDao() {
    if (smsMessageDao != null) {
      return smsMessageDao;
    } else {
      synchronized (this) {
        if(smsMessageDao == null) {
          smsMessageDao = new RecentDaoImpl(this);
        }
        return smsMessageDao;
      }
    }
  }

  // Returns the SmsRepository, an SmsRepositoryImpl cached in participantDao. It is built on the
  // first call and shared afterwards.
  @Override
  public SmsRepository getSmsRepository() {
    if (participantDao != null) {
      return participantDao;
    } else {
      synchronized (this) {
        if(participantDao == null) {
          participantDao = new SmsRepositoryImpl(this);
        }
        return participantDao;
      }
    }
  }

  // Returns the SmsFetchJobDao, an SmsFetchJobDaoImpl cached in modifiedFetchJobDao. It uses the
  // same double-checked locking as the rest.
  @Override
  public SmsFetchJobDao getSmsFetchJobDao() {
    if (modifiedFetchJobDao != null) {
      return modifiedFetchJobDao;
    } else {
      synchronized (this) {
        if(modifiedFetchJobDao == null) {
          modifiedFetchJobDao = new SmsFetchJobDaoImpl(this);
        }
        return modifiedFetchJobDao;
      }
    }
  }

  // Returns the MessageDao through getSmsMessageDao, building a MessageDaoImpl and caching it in
  // smsSyncJobDao.
  @Override
  public MessageDao getSmsMessageDao() {
    if (smsSyncJobDao != null) {
      return smsSyncJobDao;
    } else {
      synchronized (this) {
        if(smsSyncJobDao == null) {
          smsSyncJobDao = new MessageDaoImpl(this);
        }
        return smsSyncJobDao;
      }
    }
  }

  // Returns the SmsStore, implemented by SmsMessageDaoImpl and cached in extensionPresenceDao. The
  // converter map pairs SmsStore with SmsMessageDaoImpl.getRequiredClasses.
  @Override
  public SmsStore getSmsStore() {
    if (extensionPresenceDao != null) {
      return extensionPresenceDao;
    } else {
      synchronized (this) {
        if(extensionPresenceDao == null) {
          extensionPresenceDao = new SmsMessageDaoImpl(this);
        }
        return extensionPresenceDao;
      }
    }
  }

  // Returns the SyncJobDao, implemented by SmsSyncJobDaoImpl and cached in centralPhoneBookDao.
  // The converter map uses SmsSyncJobDaoImpl.getEmptyClassList for it.
  @Override
  public SyncJobDao getSyncJobDao() {
    if (centralPhoneBookDao != null) {
      return centralPhoneBookDao;
    } else {
      synchronized (this) {
        if(centralPhoneBookDao == null) {
          centralPhoneBookDao = new SmsSyncJobDaoImpl(this);
        }
        return centralPhoneBookDao;
      }
    }
  }

  // Returns the ExtensionPresenceDao, an ExtensionPresenceDao_Impl cached in
  // extensionPresenceStore. getSmsStore uses extensionPresenceDao, so the two similar names hold
  // different objects.
  @Override
  public ExtensionPresenceDao getExtensionPresenceDao() {
    if (extensionPresenceStore != null) {
      return extensionPresenceStore;
    } else {
      synchronized (this) {
        if(extensionPresenceStore == null) {
          extensionPresenceStore = new ExtensionPresenceDao_Impl(this);
        }
        return extensionPresenceStore;
      }
    }
  }

  // Returns the ThreadDao, a ThreadDaoImpl cached in callbackPhoneNumberDao. It is built on first
  // use under the lock on this instance.
  @Override
  public ThreadDao getThreadDao() {
    if (callbackPhoneNumberDao != null) {
      return callbackPhoneNumberDao;
    } else {
      synchronized (this) {
        if(callbackPhoneNumberDao == null) {
          callbackPhoneNumberDao = new ThreadDaoImpl(this);
        }
        return callbackPhoneNumberDao;
      }
    }
  }

  // Builds the tracker that turns writes to tables into change notices for observers. It passes
  // three things: which FTS table each content table stands behind, which base tables each view
  // reads, and the full list of tracked tables. The tracker handles a view by watching the tables
  // named for it here.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow map pairs each FTS4 virtual table with its content table. SQLite cannot put
    // triggers on a virtual table, so the tracker watches sms_message in place of sms_message_fts,
    // and sms_message_old in place of sms_message_fts_old.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(2);
    _shadowTablesMap.put("sms_message_fts", "sms_message");
    _shadowTablesMap.put("sms_message_fts_old", "sms_message_old");
    // Holds one entry per view, twelve in all. Each set must list the tables in that view's FROM
    // and JOIN clauses, or an observer of the view would miss writes to the table left out.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(12);
    // chat_sessions_view reads chat, its last_message row and extensions (joined twice, for the
    // chat partner and for the last sender). A write to any of these three marks the view changed.
    HashSet<String> _chatSessionsViewTables = new HashSet<String>(3);
    _chatSessionsViewTables.add("chat");
    _chatSessionsViewTables.add("last_message");
    _chatSessionsViewTables.add("extensions");
    _viewTables.put("chat_sessions_view", _chatSessionsViewTables);
    // The search view draws on the same three tables in both halves of its UNION, so it is tracked
    // exactly like chat_sessions_view.
    HashSet<String> _chatSessionsSearchViewTables = new HashSet<String>(3);
    _chatSessionsSearchViewTables.add("chat");
    _chatSessionsSearchViewTables.add("last_message");
    _chatSessionsSearchViewTables.add("extensions");
    _viewTables.put("chat_sessions_search_view", _chatSessionsSearchViewTables);
    // chat_for_shortcuts joins the same three tables, even though it selects only a few columns.
    HashSet<String> _chatForShortcutsViewTables = new HashSet<String>(3);
    _chatForShortcutsViewTables.add("chat");
    _chatForShortcutsViewTables.add("last_message");
    _chatForShortcutsViewTables.add("extensions");
    _viewTables.put("chat_for_shortcuts", _chatForShortcutsViewTables);
    // The sent-timestamp ordering view reads chat, last_message and extensions, like the other
    // chat list views.
    HashSet<String> _chatWithRelationsViewSentTimestampOrderingViewTables = new HashSet<String>(3);
    _chatWithRelationsViewSentTimestampOrderingViewTables.add("chat");
    _chatWithRelationsViewSentTimestampOrderingViewTables.add("last_message");
    _chatWithRelationsViewSentTimestampOrderingViewTables.add("extensions");
    _viewTables.put("chat_with_relations_view_sent_timestamp_ordering", _chatWithRelationsViewSentTimestampOrderingViewTables);
    // The current SMS conversation list joins sms_conversation to its last sms_message and to the
    // extension that owns it.
    HashSet<String> _smsConversationWithLastMsgViewTables = new HashSet<String>(3);
    _smsConversationWithLastMsgViewTables.add("sms_conversation");
    _smsConversationWithLastMsgViewTables.add("extensions");
    _smsConversationWithLastMsgViewTables.add("sms_message");
    _viewTables.put("sms_conversation_with_last_msg", _smsConversationWithLastMsgViewTables);
    // Message-with-slides rows come from sms_message, the sender's extension and mms_slide. A new
    // slide therefore notifies observers of this view.
    HashSet<String> _smsMmsSlideViewViewTables = new HashSet<String>(3);
    _smsMmsSlideViewViewTables.add("sms_message");
    _smsMmsSlideViewViewTables.add("extensions");
    _smsMmsSlideViewViewTables.add("mms_slide");
    _viewTables.put("sms_mms_slide_view", _smsMmsSlideViewViewTables);
    // The old-schema conversation view reads sms_conversation_old, extensions and sms_message_old,
    // mirroring the current one with the old tables.
    HashSet<String> _smsConversationWithLastMsgOldViewTables = new HashSet<String>(3);
    _smsConversationWithLastMsgOldViewTables.add("sms_conversation_old");
    _smsConversationWithLastMsgOldViewTables.add("extensions");
    _smsConversationWithLastMsgOldViewTables.add("sms_message_old");
    _viewTables.put("sms_conversation_with_last_msg_old", _smsConversationWithLastMsgOldViewTables);
    // The old slide view joins sms_message_old to mms_slide_old only; it has no extension join, so
    // extensions is absent here.
    HashSet<String> _smsMmsSlideViewOldViewTables = new HashSet<String>(2);
    _smsMmsSlideViewOldViewTables.add("sms_message_old");
    _smsMmsSlideViewOldViewTables.add("mms_slide_old");
    _viewTables.put("sms_mms_slide_view_old", _smsMmsSlideViewOldViewTables);
    // The dialer search view joins contacts to their numbers, so edits to either table refresh it.
    HashSet<String> _centralPhoneBookContactForDialerSearchViewTables = new HashSet<String>(2);
    _centralPhoneBookContactForDialerSearchViewTables.add("central_phone_book_contact");
    _centralPhoneBookContactForDialerSearchViewTables.add("central_phone_book_contact_number");
    _viewTables.put("central_phone_book_contact_for_dialer_search", _centralPhoneBookContactForDialerSearchViewTables);
    // participant_extension_view reads participant rows together with their extension details.
    HashSet<String> _participantExtensionViewViewTables = new HashSet<String>(2);
    _participantExtensionViewViewTables.add("participant");
    _participantExtensionViewViewTables.add("extensions");
    _viewTables.put("participant_extension_view", _participantExtensionViewViewTables);
    // extension_with_presence_view joins extensions to extension_presence through the extension
    // column.
    HashSet<String> _extensionWithPresenceViewViewTables = new HashSet<String>(2);
    _extensionWithPresenceViewViewTables.add("extensions");
    _extensionWithPresenceViewViewTables.add("extension_presence");
    _viewTables.put("extension_with_presence_view", _extensionWithPresenceViewViewTables);
    // thread_with_relations is the only view with four base tables: thread, its chat, its
    // last_message and the last sender's extension.
    HashSet<String> _threadWithRelationsViewTables = new HashSet<String>(4);
    _threadWithRelationsViewTables.add("thread");
    _threadWithRelationsViewTables.add("chat");
    _threadWithRelationsViewTables.add("last_message");
    _threadWithRelationsViewTables.add("extensions");
    _viewTables.put("thread_with_relations", _threadWithRelationsViewTables);
    // The names after the two maps are the 30 tracked tables, in the same order createAllTables
    // creates them, with both FTS tables included. A table left off this list would produce no
    // change notices for its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "extensions","chat","message","last_message","pinned_message","chat_last_seen","participant","fetch_job","voicemail","recent","duplicate_message_table","sms_conversation","sms_message","sms_message_fts","sms_sync_job","sms_message_old","sms_conversation_old","sms_message_fts_old","group_chat_icon","group_chat_icon_participant","callback_phone_number","advance_feedback","mms_slide","mms_slide_old","central_phone_book_contact","central_phone_book_contact_number","favorites","modified_fetch_job","extension_presence","thread");
  }

  @Override
  public VoicemailDao getVoicemailDao() {
    if (smsMessageOldDao != null) {
      return smsMessageOldDao;
    } else {
      synchronized (this) {
        if(smsMessageOldDao == null) {
          smsMessageOldDao = new VoicemailDaoImpl(this);
        }
        return smsMessageOldDao;
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate below is the single place that creates, drops, checks and migrates the schema;
    // 62 is the schema version handed to RoomOpenHelper. Changing any table here means changing
    // createAllTables, onValidateSchema and the identity hash together, because RoomOpenHelper
    // compares the stored hash and the validated structure on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(62) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_id is the text key that the views join against chat.remote, participant.user_id,
        // sms_conversation.extension_user_id and message senders. The INTEGER NOT NULL columns
        // such as dnd, archived and suspend have no default, so every insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `extensions` (`user_id` TEXT NOT NULL, `extension` TEXT, `name` TEXT, `email` TEXT, `protocol` TEXT, `description` TEXT, `voicemail` TEXT, `avatar` TEXT, `dnd` INTEGER NOT NULL, `departments` TEXT, `mobile_phones` TEXT, `show_in_app` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sms_did` TEXT, `widget_selected` INTEGER NOT NULL, `suspend` INTEGER NOT NULL, `is_in_my_departments` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // A unique index on the primary key column itself, plus an index on archived.
        // onValidateSchema expects exactly these two indexes, so adding or removing one here
        // without changing it there makes validation fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_extensions_user_id` ON `extensions` (`user_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_extensions_archived` ON `extensions` (`archived`)");
        // _id is an AUTOINCREMENT alias of the rowid. last_msg_id stores a last_message.uid that
        // every chat view joins on, and pinned_timestamp is the first sort key of
        // chat_sessions_view.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `remote` TEXT, `type` TEXT, `admin` TEXT, `group_name` TEXT, `is_muted` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `last_msg_id` TEXT, `last_delivered_msg_id` TEXT, `group_active` INTEGER NOT NULL, `participant_count` INTEGER NOT NULL, `typing_timestamp` INTEGER NOT NULL, `pinned_timestamp` INTEGER NOT NULL, `pinned_msg_event_uid` TEXT, `draft_message` TEXT, `draft_message_type` TEXT, `reply_draft_message_uid` TEXT, `marked_unread` INTEGER NOT NULL, `group_type` TEXT, `widget_selected` INTEGER NOT NULL, `chat_icon` TEXT, `participants_hash` TEXT)");
        // session_id and remote are unique but nullable. SQLite treats NULLs as distinct in a
        // unique index, so many chats may lack a remote, while a second chat with remote 'u1'
        // fails with a constraint error unless a conflict clause is used.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_session_id` ON `chat` (`session_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_remote` ON `chat` (`remote`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_pin_timestamp` ON `chat` (`pinned_timestamp`)");
        // Full chat message rows, 24 columns. chat_id links to chat._id and thread_id groups
        // replies, but no foreign key ties either column to another table, so the database does
        // not catch orphans.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `body` TEXT, `is_outgoing` INTEGER NOT NULL, `status` TEXT, `deleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `from_user` TEXT, `type` TEXT, `message_info` TEXT, `localf_path` TEXT, `file_transfer` INTEGER NOT NULL, `is_dirty` INTEGER NOT NULL, `reply_message_id` TEXT, `subtype` TEXT, `mentioned` INTEGER NOT NULL, `file_name` TEXT, `reaction_count` INTEGER NOT NULL, `last_reaction` INTEGER NOT NULL, `my_reaction` INTEGER NOT NULL, `thread_id` TEXT, `is_thread_root` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_session_id` ON `message` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chat_id` ON `message` (`chat_id`)");
        // A non-null uid identifies one message. Inserting another row with the same uid raises a
        // constraint error, or is ignored or replaced, depending on the statement's conflict
        // clause. Rows with a null uid never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_uid` ON `message` (`uid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_status` ON `message` (`status`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_is_outgoing` ON `message` (`is_outgoing`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_is_dirty` ON `message` (`is_dirty`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_timestamp` ON `message` (`timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_thread_id` ON `message` (`thread_id`)");
        // last_message repeats the first twelve columns of message, without file, reaction or
        // thread columns. chat.last_msg_id and thread.last_msg_id point at its uid, which is how
        // the views pick each preview.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `last_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `body` TEXT, `is_outgoing` INTEGER NOT NULL, `status` TEXT, `deleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `from_user` TEXT, `type` TEXT, `message_info` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_last_message_chat_id` ON `last_message` (`chat_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_last_message_uid` ON `last_message` (`uid`)");
        // The unique uid makes the LEFT JOIN on lm.uid in the chat views match at most one row per
        // chat. The unique session_id allows at most one last_message row per non-null session.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_last_message_session_id` ON `last_message` (`session_id`)");
        // Pinned message records, keyed by an AUTOINCREMENT _id. event_uid is indexed but not
        // unique, so the same event uid may appear in several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pinned_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_uid` TEXT, `session_id` TEXT, `msg_uid` TEXT, `msg_type` TEXT, `pin_content` TEXT, `deleted` INTEGER NOT NULL, `event_timestamp` INTEGER NOT NULL, `user_id` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_pinned_message_event_uid` ON `pinned_message` (`event_uid`)");
        // The unique session_id allows at most one pinned_message row per session. Storing a new
        // pin for a session that already has one needs an update or a replacing insert.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pinned_message_session_id` ON `pinned_message` (`session_id`)");
        // One last-seen timestamp per session. The text key is declared NOT NULL, so a null
        // session_id is rejected and a repeated one conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_last_seen` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`session_id`))");
        // Chat membership rows with a surrogate _id. chat_id and session_id both identify the
        // chat, and each has its own index for lookups from either side.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `participant` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `user_id` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_participant_session_id` ON `participant` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_participant_chat_id` ON `participant` (`chat_id`)");
        // The pair must be unique: adding ('s1','u1') twice fails, while ('s1','u2') is accepted.
        // A row with a null session_id or user_id never collides with another.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_participant_session_id_user_id` ON `participant` (`session_id`, `user_id`)");
        // Each fetch_job row holds a session, an optional thread, an integer direction and a
        // bounding pair of message uids. Lookups by session_id and by direction each have their
        // own index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fetch_job` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `thread_id` TEXT, `direction` INTEGER NOT NULL, `from_msg_uid` TEXT, `to_msg_uid` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_fetch_job_session_id` ON `fetch_job` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_fetch_job_direction` ON `fetch_job` (`direction`)");
        // Voicemail entries keyed by an AUTOINCREMENT id. duration, timestamp, folder, seen and
        // last_synced are NOT NULL integers without defaults.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voicemail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromExtension` TEXT, `from_name` TEXT, `duration` INTEGER NOT NULL, `file_name` TEXT, `timestamp` INTEGER NOT NULL, `folder` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `last_synced` INTEGER NOT NULL)");
        // The pair (fromExtension, timestamp) is unique, so a second voicemail from the same
        // sender at the same timestamp conflicts. Rows with a null fromExtension never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_voicemail_fromExtension_timestamp` ON `voicemail` (`fromExtension`, `timestamp`)");
        // Call history rows. Direction and type are stored as integers, and emails and
        // group_criteria as text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `number` TEXT, `name` TEXT, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar` TEXT, `group_criteria` TEXT, `emails` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_name` ON `recent` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_number` ON `recent` (`number`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_timestamp` ON `recent` (`timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_group_criteria` ON `recent` (`group_criteria`)");
        // Only uuid is unique among the five recent indexes. Name, number, timestamp and
        // group_criteria are indexed for lookups and sorting and may repeat.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_uuid` ON `recent` (`uuid`)");
        // The composite primary key lets one duplicate_key pair with many message_id values, but
        // never twice with the same one. Each column also gets its own index, because the
        // composite key only speeds lookups that start with duplicate_key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `duplicate_message_table` (`duplicate_key` TEXT NOT NULL, `message_id` INTEGER NOT NULL, PRIMARY KEY(`duplicate_key`, `message_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_message_table_duplicate_key` ON `duplicate_message_table` (`duplicate_key`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_message_table_message_id` ON `duplicate_message_table` (`message_id`)");
        // number is the only required text column. session_id links the conversation to
        // sms_message rows, and last_message_uid points at the uid the conversation view joins on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_conversation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `session_id` TEXT, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL, `last_message_uid` TEXT, `draft_message` TEXT, `draft_mms_files` TEXT)");
        // The unique session_id gives at most one conversation per non-null session, while
        // conversations with no session_id may coexist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_conversation_session_id` ON `sms_conversation` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_name` ON `sms_conversation` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_last_message_uid` ON `sms_conversation` (`last_message_uid`)");
        // Every column is NOT NULL. _id is declared last but is still the rowid alias, so it is
        // also the docid the FTS triggers use. uid is the parent key that mms_slide references.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_message` (`uid` TEXT NOT NULL, `session_id` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sender_user_id` TEXT NOT NULL, `direction` INTEGER NOT NULL, `is_dirty` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // This unique index is required, not just an optimisation. SQLite needs the parent column
        // of a foreign key to be a primary key or have a unique index, and mms_slide.msg_uid
        // references sms_message.uid.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_message_uid` ON `sms_message` (`uid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_session_id` ON `sms_message` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_sent_timestamp` ON `sms_message` (`sent_timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_status` ON `sms_message` (`status`)");
        // content=`sms_message` makes this an external-content FTS4 index over session_id and
        // message. It stores only the search index and reads the text from sms_message by rowid,
        // so it stays correct only while the four triggers below keep it in step.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts` USING FTS4(`session_id` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message`)");
        // The old index entry is removed before the row changes or disappears. External-content
        // FTS4 needs the old text still in place to find what to remove, which is why these two
        // triggers run BEFORE.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE BEFORE UPDATE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE BEFORE DELETE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        // After an insert or update, the new text is indexed under docid NEW.rowid. Updating row 7
        // from 'hi' to 'bye' first drops docid 7 in the BEFORE trigger, then adds docid 7 with
        // 'bye' here.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE AFTER UPDATE ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT AFTER INSERT ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        // One sync job per session. next_page is the only nullable column. The separate session_id
        // index duplicates what the primary key already provides, and onValidateSchema expects it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_sync_job` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `next_page` INTEGER, PRIMARY KEY(`session_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_sync_job_session_id` ON `sms_sync_job` (`session_id`)");
        // Old-schema SMS rows. server_id is nullable while number, message and the timestamps of
        // sending are required. _id again acts as the rowid that the old FTS table and
        // mms_slide_old rely on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_message_old` (`server_id` INTEGER, `number` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `delivery_timestamp` INTEGER, `read` INTEGER NOT NULL, `type` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // server_id is unique when present. Any number of local rows without a server_id may
        // coexist, since NULLs never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_message_old_server_id` ON `sms_message_old` (`server_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_number` ON `sms_message_old` (`number`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_sent_timestamp` ON `sms_message_old` (`sent_timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_status` ON `sms_message_old` (`status`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_read` ON `sms_message_old` (`read`)");
        // The old conversation table has no session_id. Conversations are told apart by number,
        // and last_message_id is an integer pointing at sms_message_old._id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_conversation_old` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL, `last_message_id` INTEGER, `draft_message` TEXT, `draft_mms_files` TEXT)");
        // The unique, non-null number allows exactly one old conversation per phone number. A
        // second insert for '555' conflicts.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_conversation_old_number` ON `sms_conversation_old` (`number`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_old_name` ON `sms_conversation_old` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_old_last_message_id` ON `sms_conversation_old` (`last_message_id`)");
        // The old FTS index searches number and message over sms_message_old. The next four
        // triggers keep it in step in the same before-delete, after-insert way as the current one.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts_old` USING FTS4(`number` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message_old`)");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_UPDATE BEFORE UPDATE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_DELETE BEFORE DELETE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_UPDATE AFTER UPDATE ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_INSERT AFTER INSERT ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
        // group_chat_icon rows hold a required session_id and two NOT NULL integer flags, is_dirty
        // and reload_participants.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_icon` (`session_id` TEXT NOT NULL, `is_dirty` INTEGER NOT NULL, `reload_participants` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The unique session_id serves as the parent key for group_chat_icon_participant. Without
        // it, SQLite would report a foreign key mismatch when the child table is written.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_chat_icon_session_id` ON `group_chat_icon` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_is_dirty` ON `group_chat_icon` (`is_dirty`)");
        // Each participant row must name an existing group_chat_icon session while foreign keys
        // are on. Deleting the icon row for 's1' removes all participants of 's1' through ON
        // DELETE CASCADE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_icon_participant` (`session_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `group_chat_icon`(`session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_participant_session_id` ON `group_chat_icon_participant` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_participant_user_id` ON `group_chat_icon_participant` (`user_id`)");
        // Saved callback numbers, each with a label, a NOT NULL integer country_flag_res and a NOT
        // NULL integer selected flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `callback_phone_number` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT, `label` TEXT, `country_flag_res` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
        // phone_number is unique when present, so the same number cannot be saved twice. Rows with
        // a null number never collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_callback_phone_number_phone_number` ON `callback_phone_number` (`phone_number`)");
        // id is a plain integer primary key without AUTOINCREMENT, so the caller chooses it.
        // `where` and `when` are SQL keywords and only work as column names because they are
        // backtick-quoted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advance_feedback` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `product` INTEGER NOT NULL, `what` TEXT NOT NULL, `where` TEXT NOT NULL, `attention` TEXT NOT NULL, `when` TEXT NOT NULL, `benefit` TEXT NOT NULL, `file_image1` TEXT, `file_image2` TEXT, `file_image3` TEXT, `file_video` TEXT, `content_image1` TEXT, `content_image2` TEXT, `content_image3` TEXT, `content_video` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each slide belongs to an sms_message through its uid, and deleting that message deletes
        // its slides. The table has no index of its own; onValidateSchema expects an empty index
        // set for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mms_slide` (`msg_uid` TEXT NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `file_transfer_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `local_file_path` TEXT NOT NULL, `content_type` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`msg_uid`) REFERENCES `sms_message`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The old slide table links by integer msg_id to sms_message_old._id, the rowid alias,
        // with the same cascading delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mms_slide_old` (`msg_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `file_transfer_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `local_file_path` TEXT NOT NULL, `content_type` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`msg_id`) REFERENCES `sms_message_old`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // contact_id is a caller-supplied integer key. Only full_name is indexed, which supports
        // name lookups and ordering.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `central_phone_book_contact` (`contact_id` INTEGER NOT NULL, `contact_type` INTEGER NOT NULL, `full_name` TEXT, `email` TEXT, `company` TEXT, PRIMARY KEY(`contact_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_full_name` ON `central_phone_book_contact` (`full_name`)");
        // Numbers hang off a contact via cpb_contact_id. Deleting contact 5 cascades to every
        // number row of contact 5.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `central_phone_book_contact_number` (`cpb_contact_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `number` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`cpb_contact_id`) REFERENCES `central_phone_book_contact`(`contact_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_number_cpb_contact_id` ON `central_phone_book_contact_number` (`cpb_contact_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_number_number` ON `central_phone_book_contact_number` (`number`)");
        // Favorites store a NOT NULL reference_id and an integer type, with an AUTOINCREMENT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`reference_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorites_type` ON `favorites` (`type`)");
        // The unique reference_id means an item can be a favorite only once, whatever its type.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_reference_id` ON `favorites` (`reference_id`)");
        // modified_fetch_job rows store a required session, an optional thread and a NOT NULL
        // from_timestamp. session_id is indexed but not unique, so a session may have several
        // jobs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modified_fetch_job` (`session_id` TEXT NOT NULL, `thread_id` TEXT, `from_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_modified_fetch_job_session_id` ON `modified_fetch_job` (`session_id`)");
        // Presence is keyed by extension text, one row per extension. extension_with_presence_view
        // joins on this column rather than on user_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `extension_presence` (`extension` TEXT NOT NULL, `status_code` INTEGER NOT NULL, `status_message` TEXT, `online_status` INTEGER NOT NULL, `desktop_status` INTEGER NOT NULL, `mobile_status` INTEGER NOT NULL, `web_status` INTEGER NOT NULL, `status_icon` INTEGER NOT NULL, `ringing` INTEGER NOT NULL, PRIMARY KEY(`extension`))");
        // Threads have a text primary key. session_id is indexed but not unique, so one chat
        // session may own many threads.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `thread` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `unread` INTEGER NOT NULL, `muted` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `origin` TEXT NOT NULL, `last_msg_id` TEXT, `draft_msg` TEXT, `draft_msg_type` TEXT, `reply_draft_msg_uid` TEXT, `last_delivered_msg_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_thread_session_id` ON `thread` (`session_id`)");
        // Unlike the tables, the views carry no IF NOT EXISTS, so this step expects none of them
        // to exist yet. This view keeps only chats whose last_msg_id matches a last_message row,
        // and sorts pinned chats first. Example: B (pinned 300, time 100) comes before C (pinned
        // 0, time 500, _id 9), which comes before A (pinned 0, time 500, _id 4).
        _db.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.group_type, chat.widget_selected, chat.chat_icon, chat.participants_hash, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        // The first half of the UNION has no WHERE, so chats without a matching last message also
        // appear. The second half adds one row per unarchived extension that no chat uses as
        // remote, filling chat fields with NULL or 0 and type 'chat'. UNION also drops fully
        // identical rows.
        _db.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, chat.widget_selected, chat.chat_icon, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, 0 AS widget_selected, NULL AS chat_icon, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, e1.suspend AS e_suspend, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        // A narrow chat list with only seven columns, limited to chats that have a last message
        // and sorted by that message's time, newest first. The lme join adds no selected column.
        _db.execSQL("CREATE VIEW `chat_for_shortcuts` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.group_name, e.name AS e_name, lm.timestamp AS lm_timestamp FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC");
        // Same joins and filter as chat_sessions_view, but ordered by last message time and then
        // _id, without putting pinned chats first.
        _db.execSQL("CREATE VIEW `chat_with_relations_view_sent_timestamp_ordering` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.widget_selected, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
        // The WHERE tests the conversation's own last_message_uid, not the joined row. A
        // conversation pointing at a uid missing from sms_message still appears, with NULL lm_*
        // columns. It sorts by that message's time, then _id.
        _db.execSQL("CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.session_id, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_uid, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.message AS lm_message, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type, lm.direction AS lm_direction, lm.sender_user_id AS lm_sender_user_id FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm.uid = sms_conversation.last_message_uid  WHERE last_message_uid IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");
        // Gives one row per message and slide pair. A message with three slides yields three rows,
        // and a message with none yields one row with NULL s_* columns. e.name and e.avatar keep
        // their bare column names.
        _db.execSQL("CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.uid, msg.session_id, msg.status, msg.message, msg.sent_timestamp, msg.type, msg.direction, msg.sender_user_id, e.name, e.avatar, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN extensions e ON msg.sender_user_id = e.user_id LEFT JOIN mms_slide s ON msg.uid = s.msg_uid ORDER BY msg.sent_timestamp ASC, s.id ASC");
        // The old conversation list joins by the integer last_message_id and keeps only
        // conversations where it is set, newest message first.
        _db.execSQL("CREATE VIEW `sms_conversation_with_last_msg_old` AS SELECT sms_conversation_old._id, sms_conversation_old.number, sms_conversation_old.name, sms_conversation_old.avatar, sms_conversation_old.last_message_id, sms_conversation_old.contact_id, sms_conversation_old.extension_user_id, sms_conversation_old.unread_count, sms_conversation_old.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.number AS lm_number, lm.server_id AS lm_server_id, lm.message AS lm_message, lm.delivery_timestamp AS lm_delivery_timestamp, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type FROM sms_conversation_old  LEFT JOIN extensions e ON e.user_id = sms_conversation_old.extension_user_id  LEFT JOIN sms_message_old lm ON lm._id = sms_conversation_old.last_message_id  WHERE last_message_id IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation_old._id DESC");
        // The old slide view has no sender join and orders by sent time, then slide id, like the
        // current one.
        _db.execSQL("CREATE VIEW `sms_mms_slide_view_old` AS SELECT msg._id, msg.server_id, msg.number, msg.status, msg.message, msg.sent_timestamp, msg.delivery_timestamp, msg.read, msg.type, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id ORDER BY msg.sent_timestamp ASC, s.id ASC");
        // Because NULL != '' is not true in SQLite, contacts without any number row drop out,
        // along with empty numbers. Contact 5 with numbers '100' and '' plus contact 6 with none
        // yields only (5, '100').
        _db.execSQL("CREATE VIEW `central_phone_book_contact_for_dialer_search` AS SELECT contact_id, full_name, number, contact_type, email, type FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE number != ''");
        // Participants keep their rows even without a matching extension. Those get NULL e_name
        // and, in SQLite's ascending order, sort before named ones.
        _db.execSQL("CREATE VIEW `participant_extension_view` AS SELECT participant._id, participant.chat_id, participant.session_id, participant.user_id, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived FROM participant LEFT JOIN extensions e ON e.user_id = participant.user_id ORDER BY e.name ASC");
        // Every extension appears once at most, because extension_presence is keyed by extension.
        // Missing presence yields NULL ep_* values even though those table columns are NOT NULL.
        _db.execSQL("CREATE VIEW `extension_with_presence_view` AS SELECT extensions.user_id,  extensions.extension,  extensions.name,  extensions.email,  extensions.protocol,  extensions.description,  extensions.voicemail,  extensions.avatar,  extensions.dnd,  extensions.show_in_app,  extensions.archived,  extensions.sms_did,  extensions.departments,  extensions.mobile_phones, extensions.suspend, extensions.is_in_my_departments, extension_presence.status_code AS ep_status_code,  extension_presence.status_message AS ep_status_message,  extension_presence.online_status AS ep_online_status,  extension_presence.desktop_status AS ep_desktop_status,  extension_presence.mobile_status AS ep_mobile_status,  extension_presence.web_status AS ep_web_status,  extension_presence.status_icon AS ep_status_icon,  extension_presence.ringing AS ep_ringing  FROM extensions  LEFT JOIN extension_presence ON extensions.extension = extension_presence.extension");
        // Every thread appears, with its chat matched through the unique chat.session_id. Threads
        // with no matching last message have a NULL lm_timestamp and, under DESC, sort after all
        // others.
        _db.execSQL("CREATE VIEW `thread_with_relations` AS SELECT thread.id, thread.name, thread.muted, thread.unread, thread.session_id, thread.origin, thread.last_msg_id, thread.draft_msg, thread.draft_msg_type, thread.reply_draft_msg_uid, chat.group_name, chat._id, chat.chat_icon, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM thread LEFT JOIN chat ON thread.session_id = chat.session_id LEFT JOIN last_message lm ON thread.last_msg_id = lm.uid LEFT JOIN extensions lme ON lme.user_id = lm.from_user ORDER BY lm.timestamp DESC");
        // room_master_table holds the identity hash that RoomOpenHelper compares on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The inserted hash must equal the first hash argument passed to RoomOpenHelper at the end
        // of this delegate. INSERT OR REPLACE keeps a single row under its fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15465981d57a27dcabe7995188bc6cc9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes all 30 tables, then all 12 views. Dropping sms_message and sms_message_old also
        // removes their FTS sync triggers and indexes, since SQLite deletes a table's triggers and
        // indexes along with it.
        _db.execSQL("DROP TABLE IF EXISTS `extensions`");
        _db.execSQL("DROP TABLE IF EXISTS `chat`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `last_message`");
        _db.execSQL("DROP TABLE IF EXISTS `pinned_message`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_last_seen`");
        _db.execSQL("DROP TABLE IF EXISTS `participant`");
        _db.execSQL("DROP TABLE IF EXISTS `fetch_job`");
        _db.execSQL("DROP TABLE IF EXISTS `voicemail`");
        _db.execSQL("DROP TABLE IF EXISTS `recent`");
        _db.execSQL("DROP TABLE IF EXISTS `duplicate_message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_message`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_message_fts`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_sync_job`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_message_old`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_conversation_old`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_message_fts_old`");
        _db.execSQL("DROP TABLE IF EXISTS `group_chat_icon`");
        _db.execSQL("DROP TABLE IF EXISTS `group_chat_icon_participant`");
        _db.execSQL("DROP TABLE IF EXISTS `callback_phone_number`");
        _db.execSQL("DROP TABLE IF EXISTS `advance_feedback`");
        _db.execSQL("DROP TABLE IF EXISTS `mms_slide`");
        _db.execSQL("DROP TABLE IF EXISTS `mms_slide_old`");
        _db.execSQL("DROP TABLE IF EXISTS `central_phone_book_contact`");
        _db.execSQL("DROP TABLE IF EXISTS `central_phone_book_contact_number`");
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `modified_fetch_job`");
        _db.execSQL("DROP TABLE IF EXISTS `extension_presence`");
        _db.execSQL("DROP TABLE IF EXISTS `thread`");
        // The views are dropped separately, because dropping a table leaves any view over it in
        // place.
        _db.execSQL("DROP VIEW IF EXISTS `chat_sessions_view`");
        _db.execSQL("DROP VIEW IF EXISTS `chat_sessions_search_view`");
        _db.execSQL("DROP VIEW IF EXISTS `chat_for_shortcuts`");
        _db.execSQL("DROP VIEW IF EXISTS `chat_with_relations_view_sent_timestamp_ordering`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_conversation_with_last_msg`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_mms_slide_view`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_conversation_with_last_msg_old`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_mms_slide_view_old`");
        _db.execSQL("DROP VIEW IF EXISTS `central_phone_book_contact_for_dialer_search`");
        _db.execSQL("DROP VIEW IF EXISTS `participant_extension_view`");
        _db.execSQL("DROP VIEW IF EXISTS `extension_with_presence_view`");
        _db.execSQL("DROP VIEW IF EXISTS `thread_with_relations`");
        // Only after the whole schema is gone are registered callbacks told of the destructive
        // migration. The list size is read once, before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Creation is forwarded to each registered callback in list order. Nothing happens when
        // none are registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored in the inherited mDatabase field before any other step, so
        // the tracker setup and the callbacks that follow run against a database object that
        // already knows its connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker is set up before the open callbacks run, so that writes those callbacks make
        // are already reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Puts back the eight FTS sync triggers that onPreMigrate removed, with the same text as
        // in createAllTables. IF NOT EXISTS leaves alone any trigger that a migration already
        // recreated.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE BEFORE UPDATE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE BEFORE DELETE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE AFTER UPDATE ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT AFTER INSERT ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_UPDATE BEFORE UPDATE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_DELETE BEFORE DELETE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_UPDATE AFTER UPDATE ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_INSERT AFTER INSERT ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Migrations run without the FTS sync triggers, so statements that copy, rename or rewrite
        // sms_message or sms_message_old do not also write into the FTS tables while the schema is
        // changing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Checks each table, FTS table and view against the live database in turn. The first
        // mismatch returns a failure; only when every one matches does the method report success.
        final HashMap<String, TableInfo.Column> _columnsExtensions = new HashMap<String, TableInfo.Column>(17);
        // Each Column gives the name, declared type, NOT NULL flag and primary key position: 0
        // outside the key, 1 for a sole key column. The map must list every live column, because
        // TableInfo equality compares the full set.
        _columnsExtensions.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsExtensions.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("voicemail", new TableInfo.Column("voicemail", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("dnd", new TableInfo.Column("dnd", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("departments", new TableInfo.Column("departments", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("mobile_phones", new TableInfo.Column("mobile_phones", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("show_in_app", new TableInfo.Column("show_in_app", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("sms_did", new TableInfo.Column("sms_did", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("widget_selected", new TableInfo.Column("widget_selected", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("suspend", new TableInfo.Column("suspend", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("is_in_my_departments", new TableInfo.Column("is_in_my_departments", "INTEGER", true, 0, null, 1));
        // Empty set, because extensions declares no foreign keys. A live foreign key on this table
        // would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtensions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtensions = new HashSet<TableInfo.Index>(2);
        _indicesExtensions.add(new TableInfo.Index("index_extensions_user_id", true, Arrays.asList("user_id"), Arrays.asList("ASC")));
        _indicesExtensions.add(new TableInfo.Index("index_extensions_archived", false, Arrays.asList("archived"), Arrays.asList("ASC")));
        final TableInfo _infoExtensions = new TableInfo("extensions", _columnsExtensions, _foreignKeysExtensions, _indicesExtensions);
        // Reads the live table's columns, foreign keys and indexes from the open database, to be
        // compared with the expected description above.
        final TableInfo _existingExtensions = TableInfo.read(_db, "extensions");
        // On a difference, validation stops here and returns a result whose message shows both the
        // expected and the found schema. Tables checked later are never looked at.
        if (! _infoExtensions.equals(_existingExtensions)) {
          return new RoomOpenHelper.ValidationResult(false, "extensions(com.zenvavan.glocomgo.roomdb.Extension).\n"
                  + " Expected:\n" + _infoExtensions + "\n"
                  + " Found:\n" + _existingExtensions);
        }
        // The chat check expects all 23 columns and the three indexes, with unique set on
        // session_id and remote, exactly as createAllTables declares them.
        final HashMap<String, TableInfo.Column> _columnsChat = new HashMap<String, TableInfo.Column>(23);
        _columnsChat.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsChat.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsChat.put("remote", new TableInfo.Column("remote", "TEXT", false, 0, null, 1));
        _columnsChat.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsChat.put("admin", new TableInfo.Column("admin", "TEXT", false, 0, null, 1));
        _columnsChat.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
        _columnsChat.put("is_muted", new TableInfo.Column("is_muted", "INTEGER", true, 0, null, 1));
        _columnsChat.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsChat.put("last_msg_id", new TableInfo.Column("last_msg_id", "TEXT", false, 0, null, 1));
        _columnsChat.put("last_delivered_msg_id", new TableInfo.Column("last_delivered_msg_id", "TEXT", false, 0, null, 1));
        _columnsChat.put("group_active", new TableInfo.Column("group_active", "INTEGER", true, 0, null, 1));
        _columnsChat.put("participant_count", new TableInfo.Column("participant_count", "INTEGER", true, 0, null, 1));
        _columnsChat.put("typing_timestamp", new TableInfo.Column("typing_timestamp", "INTEGER", true, 0, null, 1));
        _columnsChat.put("pinned_timestamp", new TableInfo.Column("pinned_timestamp", "INTEGER", true, 0, null, 1));
        _columnsChat.put("pinned_msg_event_uid", new TableInfo.Column("pinned_msg_event_uid", "TEXT", false, 0, null, 1));
        _columnsChat.put("draft_message", new TableInfo.Column("draft_message", "TEXT", false, 0, null, 1));
        _columnsChat.put("draft_message_type", new TableInfo.Column("draft_message_type", "TEXT", false, 0, null, 1));
        _columnsChat.put("reply_draft_message_uid", new TableInfo.Column("reply_draft_message_uid", "TEXT", false, 0, null, 1));
        _columnsChat.put("marked_unread", new TableInfo.Column("marked_unread", "INTEGER", true, 0, null, 1));
        _columnsChat.put("group_type", new TableInfo.Column("group_type", "TEXT", false, 0, null, 1));
        _columnsChat.put("widget_selected", new TableInfo.Column("widget_selected", "INTEGER", true, 0, null, 1));
        _columnsChat.put("chat_icon", new TableInfo.Column("chat_icon", "TEXT", false, 0, null, 1));
        _columnsChat.put("participants_hash", new TableInfo.Column("participants_hash", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChat = new HashSet<TableInfo.Index>(3);
        _indicesChat.add(new TableInfo.Index("index_chat_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesChat.add(new TableInfo.Index("index_chat_remote", true, Arrays.asList("remote"), Arrays.asList("ASC")));
        _indicesChat.add(new TableInfo.Index("index_chat_pin_timestamp", false, Arrays.asList("pinned_timestamp"), Arrays.asList("ASC")));
        final TableInfo _infoChat = new TableInfo("chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final TableInfo _existingChat = TableInfo.read(_db, "chat");
        if (! _infoChat.equals(_existingChat)) {
          return new RoomOpenHelper.ValidationResult(false, "chat(com.zenvavan.glocomgo.roomdb.Chat).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(24);
        _columnsMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMessage.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsMessage.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsMessage.put("is_outgoing", new TableInfo.Column("is_outgoing", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsMessage.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("from_user", new TableInfo.Column("from_user", "TEXT", false, 0, null, 1));
        _columnsMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMessage.put("message_info", new TableInfo.Column("message_info", "TEXT", false, 0, null, 1));
        _columnsMessage.put("localf_path", new TableInfo.Column("localf_path", "TEXT", false, 0, null, 1));
        _columnsMessage.put("file_transfer", new TableInfo.Column("file_transfer", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("is_dirty", new TableInfo.Column("is_dirty", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("reply_message_id", new TableInfo.Column("reply_message_id", "TEXT", false, 0, null, 1));
        _columnsMessage.put("subtype", new TableInfo.Column("subtype", "TEXT", false, 0, null, 1));
        _columnsMessage.put("mentioned", new TableInfo.Column("mentioned", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsMessage.put("reaction_count", new TableInfo.Column("reaction_count", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("last_reaction", new TableInfo.Column("last_reaction", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("my_reaction", new TableInfo.Column("my_reaction", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("thread_id", new TableInfo.Column("thread_id", "TEXT", false, 0, null, 1));
        _columnsMessage.put("is_thread_root", new TableInfo.Column("is_thread_root", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        // Eight expected indexes for message. Only index_message_uid is unique, matching the DDL.
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(8);
        _indicesMessage.add(new TableInfo.Index("index_message_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_message_chat_id", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_message_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_message_is_outgoing", false, Arrays.asList("is_outgoing"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_message_is_dirty", false, Arrays.asList("is_dirty"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_message_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        _indicesMessage.add(new TableInfo.Index("index_message_thread_id", false, Arrays.asList("thread_id"), Arrays.asList("ASC")));
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message(com.zenvavan.glocomgo.roomdb.ChatMessage).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsLastMessage = new HashMap<String, TableInfo.Column>(12);
        _columnsLastMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsLastMessage.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("is_outgoing", new TableInfo.Column("is_outgoing", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("from_user", new TableInfo.Column("from_user", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("message_info", new TableInfo.Column("message_info", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastMessage = new HashSet<TableInfo.Index>(3);
        _indicesLastMessage.add(new TableInfo.Index("index_last_message_chat_id", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesLastMessage.add(new TableInfo.Index("index_last_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        _indicesLastMessage.add(new TableInfo.Index("index_last_message_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final TableInfo _infoLastMessage = new TableInfo("last_message", _columnsLastMessage, _foreignKeysLastMessage, _indicesLastMessage);
        final TableInfo _existingLastMessage = TableInfo.read(_db, "last_message");
        if (! _infoLastMessage.equals(_existingLastMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "last_message(com.zenvavan.glocomgo.roomdb.ChatLastMessage).\n"
                  + " Expected:\n" + _infoLastMessage + "\n"
                  + " Found:\n" + _existingLastMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsPinnedMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsPinnedMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsPinnedMessage.put("event_uid", new TableInfo.Column("event_uid", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("msg_uid", new TableInfo.Column("msg_uid", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("pin_content", new TableInfo.Column("pin_content", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsPinnedMessage.put("event_timestamp", new TableInfo.Column("event_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPinnedMessage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPinnedMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPinnedMessage = new HashSet<TableInfo.Index>(2);
        _indicesPinnedMessage.add(new TableInfo.Index("index_pinned_message_event_uid", false, Arrays.asList("event_uid"), Arrays.asList("ASC")));
        _indicesPinnedMessage.add(new TableInfo.Index("index_pinned_message_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final TableInfo _infoPinnedMessage = new TableInfo("pinned_message", _columnsPinnedMessage, _foreignKeysPinnedMessage, _indicesPinnedMessage);
        final TableInfo _existingPinnedMessage = TableInfo.read(_db, "pinned_message");
        if (! _infoPinnedMessage.equals(_existingPinnedMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "pinned_message(com.zenvavan.glocomgo.roomdb.ChatPinnedMessage).\n"
                  + " Expected:\n" + _infoPinnedMessage + "\n"
                  + " Found:\n" + _existingPinnedMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsChatLastSeen = new HashMap<String, TableInfo.Column>(2);
        _columnsChatLastSeen.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        _columnsChatLastSeen.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatLastSeen = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatLastSeen = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatLastSeen = new TableInfo("chat_last_seen", _columnsChatLastSeen, _foreignKeysChatLastSeen, _indicesChatLastSeen);
        final TableInfo _existingChatLastSeen = TableInfo.read(_db, "chat_last_seen");
        if (! _infoChatLastSeen.equals(_existingChatLastSeen)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_last_seen(com.zenvavan.glocomgo.roomdb.ChatLastCarbonSeen).\n"
                  + " Expected:\n" + _infoChatLastSeen + "\n"
                  + " Found:\n" + _existingChatLastSeen);
        }
        final HashMap<String, TableInfo.Column> _columnsParticipant = new HashMap<String, TableInfo.Column>(4);
        _columnsParticipant.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsParticipant.put("chat_id", new TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsParticipant.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsParticipant.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParticipant = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParticipant = new HashSet<TableInfo.Index>(3);
        _indicesParticipant.add(new TableInfo.Index("index_participant_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesParticipant.add(new TableInfo.Index("index_participant_chat_id", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesParticipant.add(new TableInfo.Index("index_participant_session_id_user_id", true, Arrays.asList("session_id","user_id"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoParticipant = new TableInfo("participant", _columnsParticipant, _foreignKeysParticipant, _indicesParticipant);
        final TableInfo _existingParticipant = TableInfo.read(_db, "participant");
        if (! _infoParticipant.equals(_existingParticipant)) {
          return new RoomOpenHelper.ValidationResult(false, "participant(com.zenvavan.glocomgo.roomdb.ChatParticipant).\n"
                  + " Expected:\n" + _infoParticipant + "\n"
                  + " Found:\n" + _existingParticipant);
        }
        final HashMap<String, TableInfo.Column> _columnsFetchJob = new HashMap<String, TableInfo.Column>(6);
        _columnsFetchJob.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsFetchJob.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsFetchJob.put("thread_id", new TableInfo.Column("thread_id", "TEXT", false, 0, null, 1));
        _columnsFetchJob.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0, null, 1));
        _columnsFetchJob.put("from_msg_uid", new TableInfo.Column("from_msg_uid", "TEXT", false, 0, null, 1));
        _columnsFetchJob.put("to_msg_uid", new TableInfo.Column("to_msg_uid", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFetchJob = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFetchJob = new HashSet<TableInfo.Index>(2);
        _indicesFetchJob.add(new TableInfo.Index("index_fetch_job_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesFetchJob.add(new TableInfo.Index("index_fetch_job_direction", false, Arrays.asList("direction"), Arrays.asList("ASC")));
        final TableInfo _infoFetchJob = new TableInfo("fetch_job", _columnsFetchJob, _foreignKeysFetchJob, _indicesFetchJob);
        final TableInfo _existingFetchJob = TableInfo.read(_db, "fetch_job");
        if (! _infoFetchJob.equals(_existingFetchJob)) {
          return new RoomOpenHelper.ValidationResult(false, "fetch_job(com.zenvavan.glocomgo.roomdb.ChatFetchJob).\n"
                  + " Expected:\n" + _infoFetchJob + "\n"
                  + " Found:\n" + _existingFetchJob);
        }
        final HashMap<String, TableInfo.Column> _columnsVoicemail = new HashMap<String, TableInfo.Column>(9);
        _columnsVoicemail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsVoicemail.put("fromExtension", new TableInfo.Column("fromExtension", "TEXT", false, 0, null, 1));
        _columnsVoicemail.put("from_name", new TableInfo.Column("from_name", "TEXT", false, 0, null, 1));
        _columnsVoicemail.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsVoicemail.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("folder", new TableInfo.Column("folder", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("last_synced", new TableInfo.Column("last_synced", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoicemail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoicemail = new HashSet<TableInfo.Index>(1);
        _indicesVoicemail.add(new TableInfo.Index("index_voicemail_fromExtension_timestamp", true, Arrays.asList("fromExtension","timestamp"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoVoicemail = new TableInfo("voicemail", _columnsVoicemail, _foreignKeysVoicemail, _indicesVoicemail);
        final TableInfo _existingVoicemail = TableInfo.read(_db, "voicemail");
        if (! _infoVoicemail.equals(_existingVoicemail)) {
          return new RoomOpenHelper.ValidationResult(false, "voicemail(com.zenvavan.glocomgo.roomdb.Voicemail).\n"
                  + " Expected:\n" + _infoVoicemail + "\n"
                  + " Found:\n" + _existingVoicemail);
        }
        final HashMap<String, TableInfo.Column> _columnsRecent = new HashMap<String, TableInfo.Column>(11);
        _columnsRecent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecent.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        _columnsRecent.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, 1));
        _columnsRecent.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsRecent.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsRecent.put("group_criteria", new TableInfo.Column("group_criteria", "TEXT", false, 0, null, 1));
        _columnsRecent.put("emails", new TableInfo.Column("emails", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecent = new HashSet<TableInfo.Index>(5);
        _indicesRecent.add(new TableInfo.Index("index_recent_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesRecent.add(new TableInfo.Index("index_recent_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesRecent.add(new TableInfo.Index("index_recent_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        _indicesRecent.add(new TableInfo.Index("index_recent_group_criteria", false, Arrays.asList("group_criteria"), Arrays.asList("ASC")));
        _indicesRecent.add(new TableInfo.Index("index_recent_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
        final TableInfo _infoRecent = new TableInfo("recent", _columnsRecent, _foreignKeysRecent, _indicesRecent);
        final TableInfo _existingRecent = TableInfo.read(_db, "recent");
        if (! _infoRecent.equals(_existingRecent)) {
          return new RoomOpenHelper.ValidationResult(false, "recent(com.zenvavan.glocomgo.roomdb.Recent).\n"
                  + " Expected:\n" + _infoRecent + "\n"
                  + " Found:\n" + _existingRecent);
        }
        // duplicate_key has key position 1 and message_id position 2, the order of PRIMARY
        // KEY(duplicate_key, message_id). Swapping the positions would no longer match the live
        // table.
        final HashMap<String, TableInfo.Column> _columnsDuplicateMessageTable = new HashMap<String, TableInfo.Column>(2);
        _columnsDuplicateMessageTable.put("duplicate_key", new TableInfo.Column("duplicate_key", "TEXT", true, 1, null, 1));
        _columnsDuplicateMessageTable.put("message_id", new TableInfo.Column("message_id", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDuplicateMessageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDuplicateMessageTable = new HashSet<TableInfo.Index>(2);
        _indicesDuplicateMessageTable.add(new TableInfo.Index("index_duplicate_message_table_duplicate_key", false, Arrays.asList("duplicate_key"), Arrays.asList("ASC")));
        _indicesDuplicateMessageTable.add(new TableInfo.Index("index_duplicate_message_table_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final TableInfo _infoDuplicateMessageTable = new TableInfo("duplicate_message_table", _columnsDuplicateMessageTable, _foreignKeysDuplicateMessageTable, _indicesDuplicateMessageTable);
        final TableInfo _existingDuplicateMessageTable = TableInfo.read(_db, "duplicate_message_table");
        if (! _infoDuplicateMessageTable.equals(_existingDuplicateMessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "duplicate_message_table(com.zenvavan.glocomgo.roomdb.DuplicateMessage).\n"
                  + " Expected:\n" + _infoDuplicateMessageTable + "\n"
                  + " Found:\n" + _existingDuplicateMessageTable);
        }
        final HashMap<String, TableInfo.Column> _columnsSmsConversation = new HashMap<String, TableInfo.Column>(11);
        _columnsSmsConversation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSmsConversation.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsSmsConversation.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", false, 0, null, 1));
        _columnsSmsConversation.put("extension_user_id", new TableInfo.Column("extension_user_id", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1));
        _columnsSmsConversation.put("last_message_uid", new TableInfo.Column("last_message_uid", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("draft_message", new TableInfo.Column("draft_message", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("draft_mms_files", new TableInfo.Column("draft_mms_files", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmsConversation = new HashSet<TableInfo.Index>(3);
        _indicesSmsConversation.add(new TableInfo.Index("index_sms_conversation_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesSmsConversation.add(new TableInfo.Index("index_sms_conversation_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesSmsConversation.add(new TableInfo.Index("index_sms_conversation_last_message_uid", false, Arrays.asList("last_message_uid"), Arrays.asList("ASC")));
        final TableInfo _infoSmsConversation = new TableInfo("sms_conversation", _columnsSmsConversation, _foreignKeysSmsConversation, _indicesSmsConversation);
        final TableInfo _existingSmsConversation = TableInfo.read(_db, "sms_conversation");
        if (! _infoSmsConversation.equals(_existingSmsConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation(com.zenvavan.glocomgo.roomdb.sms.SmsConversation).\n"
                  + " Expected:\n" + _infoSmsConversation + "\n"
                  + " Found:\n" + _existingSmsConversation);
        }
        final HashMap<String, TableInfo.Column> _columnsSmsMessage = new HashMap<String, TableInfo.Column>(10);
        // uid is NOT NULL with key position 0 because _id, further down, is the primary key. Its
        // uniqueness comes from the index, not the key.
        _columnsSmsMessage.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("sent_timestamp", new TableInfo.Column("sent_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("sender_user_id", new TableInfo.Column("sender_user_id", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("is_dirty", new TableInfo.Column("is_dirty", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmsMessage = new HashSet<TableInfo.Index>(4);
        _indicesSmsMessage.add(new TableInfo.Index("index_sms_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        _indicesSmsMessage.add(new TableInfo.Index("index_sms_message_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesSmsMessage.add(new TableInfo.Index("index_sms_message_sent_timestamp", false, Arrays.asList("sent_timestamp"), Arrays.asList("ASC")));
        _indicesSmsMessage.add(new TableInfo.Index("index_sms_message_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        final TableInfo _infoSmsMessage = new TableInfo("sms_message", _columnsSmsMessage, _foreignKeysSmsMessage, _indicesSmsMessage);
        final TableInfo _existingSmsMessage = TableInfo.read(_db, "sms_message");
        if (! _infoSmsMessage.equals(_existingSmsMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message(com.zenvavan.glocomgo.roomdb.sms.SmsMessage).\n"
                  + " Expected:\n" + _infoSmsMessage + "\n"
                  + " Found:\n" + _existingSmsMessage);
        }
        // FTS tables are checked by column names and the options parsed from their CREATE
        // statement, not through TableInfo.
        final HashSet<String> _columnsSmsMessageFts = new HashSet<String>(3);
        _columnsSmsMessageFts.add("session_id");
        _columnsSmsMessageFts.add("message");
        // The CREATE text must match the one in createAllTables, including content=`sms_message`.
        // Otherwise the parsed options differ and validation fails.
        final FtsTableInfo _infoSmsMessageFts = new FtsTableInfo("sms_message_fts", _columnsSmsMessageFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts` USING FTS4(`session_id` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message`)");
        // Reads the live FTS table's columns and options for comparison. The sync triggers are not
        // part of this check.
        final FtsTableInfo _existingSmsMessageFts = FtsTableInfo.read(_db, "sms_message_fts");
        if (! _infoSmsMessageFts.equals(_existingSmsMessageFts)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message_fts(com.zenvavan.glocomgo.roomdb.sms.SmsMessageFts).\n"
                  + " Expected:\n" + _infoSmsMessageFts + "\n"
                  + " Found:\n" + _existingSmsMessageFts);
        }
        // sms_sync_job expects session_id as the key with position 1, next_page as the only
        // nullable column, and a separate non-unique session_id index.
        final HashMap<String, TableInfo.Column> _columnsSmsSyncJob = new HashMap<String, TableInfo.Column>(3);
        _columnsSmsSyncJob.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        _columnsSmsSyncJob.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsSmsSyncJob.put("next_page", new TableInfo.Column("next_page", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsSyncJob = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmsSyncJob = new HashSet<TableInfo.Index>(1);
        _indicesSmsSyncJob.add(new TableInfo.Index("index_sms_sync_job_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final TableInfo _infoSmsSyncJob = new TableInfo("sms_sync_job", _columnsSmsSyncJob, _foreignKeysSmsSyncJob, _indicesSmsSyncJob);
        final TableInfo _existingSmsSyncJob = TableInfo.read(_db, "sms_sync_job");
        if (! _infoSmsSyncJob.equals(_existingSmsSyncJob)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_sync_job(com.zenvavan.glocomgo.roomdb.sms.SmsSyncJob).\n"
                  + " Expected:\n" + _infoSmsSyncJob + "\n"
                  + " Found:\n" + _existingSmsSyncJob);
        }
        final HashMap<String, TableInfo.Column> _columnsSmsMessageOld = new HashMap<String, TableInfo.Column>(9);
        _columnsSmsMessageOld.put("server_id", new TableInfo.Column("server_id", "INTEGER", false, 0, null, 1));
        _columnsSmsMessageOld.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsSmsMessageOld.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsSmsMessageOld.put("sent_timestamp", new TableInfo.Column("sent_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("delivery_timestamp", new TableInfo.Column("delivery_timestamp", "INTEGER", false, 0, null, 1));
        _columnsSmsMessageOld.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsMessageOld = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmsMessageOld = new HashSet<TableInfo.Index>(5);
        _indicesSmsMessageOld.add(new TableInfo.Index("index_sms_message_old_server_id", true, Arrays.asList("server_id"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new TableInfo.Index("index_sms_message_old_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new TableInfo.Index("index_sms_message_old_sent_timestamp", false, Arrays.asList("sent_timestamp"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new TableInfo.Index("index_sms_message_old_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new TableInfo.Index("index_sms_message_old_read", false, Arrays.asList("read"), Arrays.asList("ASC")));
        final TableInfo _infoSmsMessageOld = new TableInfo("sms_message_old", _columnsSmsMessageOld, _foreignKeysSmsMessageOld, _indicesSmsMessageOld);
        final TableInfo _existingSmsMessageOld = TableInfo.read(_db, "sms_message_old");
        if (! _infoSmsMessageOld.equals(_existingSmsMessageOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsMessageOld).\n"
                  + " Expected:\n" + _infoSmsMessageOld + "\n"
                  + " Found:\n" + _existingSmsMessageOld);
        }
        final HashMap<String, TableInfo.Column> _columnsSmsConversationOld = new HashMap<String, TableInfo.Column>(10);
        _columnsSmsConversationOld.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSmsConversationOld.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsSmsConversationOld.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", false, 0, null, 1));
        _columnsSmsConversationOld.put("extension_user_id", new TableInfo.Column("extension_user_id", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1));
        _columnsSmsConversationOld.put("last_message_id", new TableInfo.Column("last_message_id", "INTEGER", false, 0, null, 1));
        _columnsSmsConversationOld.put("draft_message", new TableInfo.Column("draft_message", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("draft_mms_files", new TableInfo.Column("draft_mms_files", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmsConversationOld = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmsConversationOld = new HashSet<TableInfo.Index>(3);
        _indicesSmsConversationOld.add(new TableInfo.Index("index_sms_conversation_old_number", true, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesSmsConversationOld.add(new TableInfo.Index("index_sms_conversation_old_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesSmsConversationOld.add(new TableInfo.Index("index_sms_conversation_old_last_message_id", false, Arrays.asList("last_message_id"), Arrays.asList("ASC")));
        final TableInfo _infoSmsConversationOld = new TableInfo("sms_conversation_old", _columnsSmsConversationOld, _foreignKeysSmsConversationOld, _indicesSmsConversationOld);
        final TableInfo _existingSmsConversationOld = TableInfo.read(_db, "sms_conversation_old");
        if (! _infoSmsConversationOld.equals(_existingSmsConversationOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsConversationOld).\n"
                  + " Expected:\n" + _infoSmsConversationOld + "\n"
                  + " Found:\n" + _existingSmsConversationOld);
        }
        final HashSet<String> _columnsSmsMessageFtsOld = new HashSet<String>(3);
        _columnsSmsMessageFtsOld.add("number");
        _columnsSmsMessageFtsOld.add("message");
        final FtsTableInfo _infoSmsMessageFtsOld = new FtsTableInfo("sms_message_fts_old", _columnsSmsMessageFtsOld, "CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts_old` USING FTS4(`number` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message_old`)");
        final FtsTableInfo _existingSmsMessageFtsOld = FtsTableInfo.read(_db, "sms_message_fts_old");
        if (! _infoSmsMessageFtsOld.equals(_existingSmsMessageFtsOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message_fts_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsMessageFtsOld).\n"
                  + " Expected:\n" + _infoSmsMessageFtsOld + "\n"
                  + " Found:\n" + _existingSmsMessageFtsOld);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupChatIcon = new HashMap<String, TableInfo.Column>(4);
        _columnsGroupChatIcon.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsGroupChatIcon.put("is_dirty", new TableInfo.Column("is_dirty", "INTEGER", true, 0, null, 1));
        _columnsGroupChatIcon.put("reload_participants", new TableInfo.Column("reload_participants", "INTEGER", true, 0, null, 1));
        _columnsGroupChatIcon.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChatIcon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupChatIcon = new HashSet<TableInfo.Index>(2);
        _indicesGroupChatIcon.add(new TableInfo.Index("index_group_chat_icon_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesGroupChatIcon.add(new TableInfo.Index("index_group_chat_icon_is_dirty", false, Arrays.asList("is_dirty"), Arrays.asList("ASC")));
        final TableInfo _infoGroupChatIcon = new TableInfo("group_chat_icon", _columnsGroupChatIcon, _foreignKeysGroupChatIcon, _indicesGroupChatIcon);
        final TableInfo _existingGroupChatIcon = TableInfo.read(_db, "group_chat_icon");
        if (! _infoGroupChatIcon.equals(_existingGroupChatIcon)) {
          return new RoomOpenHelper.ValidationResult(false, "group_chat_icon(com.zenvavan.glocomgo.roomdb.GroupChatIcon).\n"
                  + " Expected:\n" + _infoGroupChatIcon + "\n"
                  + " Found:\n" + _existingGroupChatIcon);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupChatIconParticipant = new HashMap<String, TableInfo.Column>(3);
        _columnsGroupChatIconParticipant.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsGroupChatIconParticipant.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsGroupChatIconParticipant.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupChatIconParticipant = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments run: parent table, ON DELETE action, ON UPDATE action, child
        // columns, parent columns. This matches the DDL clause ON UPDATE NO ACTION ON DELETE
        // CASCADE.
        _foreignKeysGroupChatIconParticipant.add(new TableInfo.ForeignKey("group_chat_icon", "CASCADE", "NO ACTION", Arrays.asList("session_id"), Arrays.asList("session_id")));
        final HashSet<TableInfo.Index> _indicesGroupChatIconParticipant = new HashSet<TableInfo.Index>(2);
        _indicesGroupChatIconParticipant.add(new TableInfo.Index("index_group_chat_icon_participant_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesGroupChatIconParticipant.add(new TableInfo.Index("index_group_chat_icon_participant_user_id", false, Arrays.asList("user_id"), Arrays.asList("ASC")));
        final TableInfo _infoGroupChatIconParticipant = new TableInfo("group_chat_icon_participant", _columnsGroupChatIconParticipant, _foreignKeysGroupChatIconParticipant, _indicesGroupChatIconParticipant);
        final TableInfo _existingGroupChatIconParticipant = TableInfo.read(_db, "group_chat_icon_participant");
        if (! _infoGroupChatIconParticipant.equals(_existingGroupChatIconParticipant)) {
          return new RoomOpenHelper.ValidationResult(false, "group_chat_icon_participant(com.zenvavan.glocomgo.roomdb.GroupChatIconParticipant).\n"
                  + " Expected:\n" + _infoGroupChatIconParticipant + "\n"
                  + " Found:\n" + _existingGroupChatIconParticipant);
        }
        final HashMap<String, TableInfo.Column> _columnsCallbackPhoneNumber = new HashMap<String, TableInfo.Column>(5);
        _columnsCallbackPhoneNumber.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCallbackPhoneNumber.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, 1));
        _columnsCallbackPhoneNumber.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsCallbackPhoneNumber.put("country_flag_res", new TableInfo.Column("country_flag_res", "INTEGER", true, 0, null, 1));
        _columnsCallbackPhoneNumber.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallbackPhoneNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallbackPhoneNumber = new HashSet<TableInfo.Index>(1);
        _indicesCallbackPhoneNumber.add(new TableInfo.Index("index_callback_phone_number_phone_number", true, Arrays.asList("phone_number"), Arrays.asList("ASC")));
        final TableInfo _infoCallbackPhoneNumber = new TableInfo("callback_phone_number", _columnsCallbackPhoneNumber, _foreignKeysCallbackPhoneNumber, _indicesCallbackPhoneNumber);
        final TableInfo _existingCallbackPhoneNumber = TableInfo.read(_db, "callback_phone_number");
        if (! _infoCallbackPhoneNumber.equals(_existingCallbackPhoneNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "callback_phone_number(com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber).\n"
                  + " Expected:\n" + _infoCallbackPhoneNumber + "\n"
                  + " Found:\n" + _existingCallbackPhoneNumber);
        }
        // advance_feedback expects 17 columns, among them the keyword-named where and when, which
        // take no quoting in this map. It expects no foreign keys and no indexes.
        final HashMap<String, TableInfo.Column> _columnsAdvanceFeedback = new HashMap<String, TableInfo.Column>(17);
        _columnsAdvanceFeedback.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAdvanceFeedback.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsAdvanceFeedback.put("product", new TableInfo.Column("product", "INTEGER", true, 0, null, 1));
        _columnsAdvanceFeedback.put("what", new TableInfo.Column("what", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("where", new TableInfo.Column("where", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("attention", new TableInfo.Column("attention", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("when", new TableInfo.Column("when", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("benefit", new TableInfo.Column("benefit", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("file_image1", new TableInfo.Column("file_image1", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("file_image2", new TableInfo.Column("file_image2", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("file_image3", new TableInfo.Column("file_image3", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("file_video", new TableInfo.Column("file_video", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_image1", new TableInfo.Column("content_image1", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_image2", new TableInfo.Column("content_image2", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_image3", new TableInfo.Column("content_image3", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_video", new TableInfo.Column("content_video", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvanceFeedback = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvanceFeedback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvanceFeedback = new TableInfo("advance_feedback", _columnsAdvanceFeedback, _foreignKeysAdvanceFeedback, _indicesAdvanceFeedback);
        final TableInfo _existingAdvanceFeedback = TableInfo.read(_db, "advance_feedback");
        if (! _infoAdvanceFeedback.equals(_existingAdvanceFeedback)) {
          return new RoomOpenHelper.ValidationResult(false, "advance_feedback(com.zenvavan.glocomgo.ui.settings.feedbackform.AdvanceFeedback).\n"
                  + " Expected:\n" + _infoAdvanceFeedback + "\n"
                  + " Found:\n" + _existingAdvanceFeedback);
        }
        final HashMap<String, TableInfo.Column> _columnsMmsSlide = new HashMap<String, TableInfo.Column>(10);
        _columnsMmsSlide.put("msg_uid", new TableInfo.Column("msg_uid", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("file_transfer_status", new TableInfo.Column("file_transfer_status", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("local_file_path", new TableInfo.Column("local_file_path", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMmsSlide = new HashSet<TableInfo.ForeignKey>(1);
        // mms_slide is expected to reference sms_message.uid with a cascading delete. The index
        // set after it is empty.
        _foreignKeysMmsSlide.add(new TableInfo.ForeignKey("sms_message", "CASCADE", "NO ACTION", Arrays.asList("msg_uid"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesMmsSlide = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMmsSlide = new TableInfo("mms_slide", _columnsMmsSlide, _foreignKeysMmsSlide, _indicesMmsSlide);
        final TableInfo _existingMmsSlide = TableInfo.read(_db, "mms_slide");
        if (! _infoMmsSlide.equals(_existingMmsSlide)) {
          return new RoomOpenHelper.ValidationResult(false, "mms_slide(com.zenvavan.glocomgo.roomdb.sms.MmsSlide).\n"
                  + " Expected:\n" + _infoMmsSlide + "\n"
                  + " Found:\n" + _existingMmsSlide);
        }
        final HashMap<String, TableInfo.Column> _columnsMmsSlideOld = new HashMap<String, TableInfo.Column>(10);
        _columnsMmsSlideOld.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("file_transfer_status", new TableInfo.Column("file_transfer_status", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("local_file_path", new TableInfo.Column("local_file_path", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMmsSlideOld = new HashSet<TableInfo.ForeignKey>(1);
        // The old slide table is expected to reference sms_message_old._id, with the same delete
        // and update actions.
        _foreignKeysMmsSlideOld.add(new TableInfo.ForeignKey("sms_message_old", "CASCADE", "NO ACTION", Arrays.asList("msg_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesMmsSlideOld = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMmsSlideOld = new TableInfo("mms_slide_old", _columnsMmsSlideOld, _foreignKeysMmsSlideOld, _indicesMmsSlideOld);
        final TableInfo _existingMmsSlideOld = TableInfo.read(_db, "mms_slide_old");
        if (! _infoMmsSlideOld.equals(_existingMmsSlideOld)) {
          return new RoomOpenHelper.ValidationResult(false, "mms_slide_old(com.zenvavan.glocomgo.roomdb.sms.old.MmsSlideOld).\n"
                  + " Expected:\n" + _infoMmsSlideOld + "\n"
                  + " Found:\n" + _existingMmsSlideOld);
        }
        final HashMap<String, TableInfo.Column> _columnsCentralPhoneBookContact = new HashMap<String, TableInfo.Column>(5);
        _columnsCentralPhoneBookContact.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 1, null, 1));
        _columnsCentralPhoneBookContact.put("contact_type", new TableInfo.Column("contact_type", "INTEGER", true, 0, null, 1));
        _columnsCentralPhoneBookContact.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, 1));
        _columnsCentralPhoneBookContact.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsCentralPhoneBookContact.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCentralPhoneBookContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCentralPhoneBookContact = new HashSet<TableInfo.Index>(1);
        _indicesCentralPhoneBookContact.add(new TableInfo.Index("index_central_phone_book_contact_full_name", false, Arrays.asList("full_name"), Arrays.asList("ASC")));
        final TableInfo _infoCentralPhoneBookContact = new TableInfo("central_phone_book_contact", _columnsCentralPhoneBookContact, _foreignKeysCentralPhoneBookContact, _indicesCentralPhoneBookContact);
        final TableInfo _existingCentralPhoneBookContact = TableInfo.read(_db, "central_phone_book_contact");
        if (! _infoCentralPhoneBookContact.equals(_existingCentralPhoneBookContact)) {
          return new RoomOpenHelper.ValidationResult(false, "central_phone_book_contact(com.zenvavan.glocomgo.roomdb.centralphonebook.CentralPhoneBookContact).\n"
                  + " Expected:\n" + _infoCentralPhoneBookContact + "\n"
                  + " Found:\n" + _existingCentralPhoneBookContact);
        }
        final HashMap<String, TableInfo.Column> _columnsCentralPhoneBookContactNumber = new HashMap<String, TableInfo.Column>(4);
        _columnsCentralPhoneBookContactNumber.put("cpb_contact_id", new TableInfo.Column("cpb_contact_id", "INTEGER", true, 0, null, 1));
        _columnsCentralPhoneBookContactNumber.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsCentralPhoneBookContactNumber.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsCentralPhoneBookContactNumber.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCentralPhoneBookContactNumber = new HashSet<TableInfo.ForeignKey>(1);
        // Contact numbers are expected to cascade from central_phone_book_contact.contact_id.
        _foreignKeysCentralPhoneBookContactNumber.add(new TableInfo.ForeignKey("central_phone_book_contact", "CASCADE", "NO ACTION", Arrays.asList("cpb_contact_id"), Arrays.asList("contact_id")));
        final HashSet<TableInfo.Index> _indicesCentralPhoneBookContactNumber = new HashSet<TableInfo.Index>(2);
        _indicesCentralPhoneBookContactNumber.add(new TableInfo.Index("index_central_phone_book_contact_number_cpb_contact_id", false, Arrays.asList("cpb_contact_id"), Arrays.asList("ASC")));
        _indicesCentralPhoneBookContactNumber.add(new TableInfo.Index("index_central_phone_book_contact_number_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        final TableInfo _infoCentralPhoneBookContactNumber = new TableInfo("central_phone_book_contact_number", _columnsCentralPhoneBookContactNumber, _foreignKeysCentralPhoneBookContactNumber, _indicesCentralPhoneBookContactNumber);
        final TableInfo _existingCentralPhoneBookContactNumber = TableInfo.read(_db, "central_phone_book_contact_number");
        if (! _infoCentralPhoneBookContactNumber.equals(_existingCentralPhoneBookContactNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "central_phone_book_contact_number(com.zenvavan.glocomgo.roomdb.centralphonebook.CentralPhoneBookContactNumber).\n"
                  + " Expected:\n" + _infoCentralPhoneBookContactNumber + "\n"
                  + " Found:\n" + _existingCentralPhoneBookContactNumber);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(3);
        _columnsFavorites.put("reference_id", new TableInfo.Column("reference_id", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsFavorites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(2);
        _indicesFavorites.add(new TableInfo.Index("index_favorites_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        _indicesFavorites.add(new TableInfo.Index("index_favorites_reference_id", true, Arrays.asList("reference_id"), Arrays.asList("ASC")));
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.zenvavan.glocomgo.roomdb.favorites.Favorite).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        final HashMap<String, TableInfo.Column> _columnsModifiedFetchJob = new HashMap<String, TableInfo.Column>(4);
        _columnsModifiedFetchJob.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsModifiedFetchJob.put("thread_id", new TableInfo.Column("thread_id", "TEXT", false, 0, null, 1));
        _columnsModifiedFetchJob.put("from_timestamp", new TableInfo.Column("from_timestamp", "INTEGER", true, 0, null, 1));
        _columnsModifiedFetchJob.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModifiedFetchJob = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModifiedFetchJob = new HashSet<TableInfo.Index>(1);
        _indicesModifiedFetchJob.add(new TableInfo.Index("index_modified_fetch_job_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final TableInfo _infoModifiedFetchJob = new TableInfo("modified_fetch_job", _columnsModifiedFetchJob, _foreignKeysModifiedFetchJob, _indicesModifiedFetchJob);
        final TableInfo _existingModifiedFetchJob = TableInfo.read(_db, "modified_fetch_job");
        if (! _infoModifiedFetchJob.equals(_existingModifiedFetchJob)) {
          return new RoomOpenHelper.ValidationResult(false, "modified_fetch_job(com.zenvavan.glocomgo.roomdb.ChatModifiedMessagesFetchJob).\n"
                  + " Expected:\n" + _infoModifiedFetchJob + "\n"
                  + " Found:\n" + _existingModifiedFetchJob);
        }
        final HashMap<String, TableInfo.Column> _columnsExtensionPresence = new HashMap<String, TableInfo.Column>(9);
        _columnsExtensionPresence.put("extension", new TableInfo.Column("extension", "TEXT", true, 1, null, 1));
        _columnsExtensionPresence.put("status_code", new TableInfo.Column("status_code", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("status_message", new TableInfo.Column("status_message", "TEXT", false, 0, null, 1));
        _columnsExtensionPresence.put("online_status", new TableInfo.Column("online_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("desktop_status", new TableInfo.Column("desktop_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("mobile_status", new TableInfo.Column("mobile_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("web_status", new TableInfo.Column("web_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("status_icon", new TableInfo.Column("status_icon", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("ringing", new TableInfo.Column("ringing", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtensionPresence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExtensionPresence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExtensionPresence = new TableInfo("extension_presence", _columnsExtensionPresence, _foreignKeysExtensionPresence, _indicesExtensionPresence);
        final TableInfo _existingExtensionPresence = TableInfo.read(_db, "extension_presence");
        if (! _infoExtensionPresence.equals(_existingExtensionPresence)) {
          return new RoomOpenHelper.ValidationResult(false, "extension_presence(com.zenvavan.glocomgo.roomdb.extension.ExtensionPresence).\n"
                  + " Expected:\n" + _infoExtensionPresence + "\n"
                  + " Found:\n" + _existingExtensionPresence);
        }
        // thread is expected to have a TEXT id as key position 1 and a single non-unique index on
        // session_id.
        final HashMap<String, TableInfo.Column> _columnsThread = new HashMap<String, TableInfo.Column>(11);
        _columnsThread.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsThread.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsThread.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsThread.put("muted", new TableInfo.Column("muted", "INTEGER", true, 0, null, 1));
        _columnsThread.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsThread.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, 1));
        _columnsThread.put("last_msg_id", new TableInfo.Column("last_msg_id", "TEXT", false, 0, null, 1));
        _columnsThread.put("draft_msg", new TableInfo.Column("draft_msg", "TEXT", false, 0, null, 1));
        _columnsThread.put("draft_msg_type", new TableInfo.Column("draft_msg_type", "TEXT", false, 0, null, 1));
        _columnsThread.put("reply_draft_msg_uid", new TableInfo.Column("reply_draft_msg_uid", "TEXT", false, 0, null, 1));
        _columnsThread.put("last_delivered_msg_id", new TableInfo.Column("last_delivered_msg_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThread = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThread = new HashSet<TableInfo.Index>(1);
        _indicesThread.add(new TableInfo.Index("index_thread_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final TableInfo _infoThread = new TableInfo("thread", _columnsThread, _foreignKeysThread, _indicesThread);
        final TableInfo _existingThread = TableInfo.read(_db, "thread");
        if (! _infoThread.equals(_existingThread)) {
          return new RoomOpenHelper.ValidationResult(false, "thread(com.zenvavan.glocomgo.roomdb.thread.Thread).\n"
                  + " Expected:\n" + _infoThread + "\n"
                  + " Found:\n" + _existingThread);
        }
        // ViewInfo compares the view's name and its stored SQL text, so this string must match the
        // CREATE VIEW in createAllTables character for character. That includes the double space
        // before WHERE.
        final ViewInfo _viewChatSessionsView = new ViewInfo("chat_sessions_view", "CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.group_type, chat.widget_selected, chat.chat_icon, chat.participants_hash, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        final ViewInfo _existingChatSessionsView = ViewInfo.read(_db, "chat_sessions_view");
        // Any edit to a view's SQL in one place but not the other fails here on an existing
        // database.
        if (! _viewChatSessionsView.equals(_existingChatSessionsView)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_sessions_view(com.zenvavan.glocomgo.roomdb.ChatWithRelations).\n"
                  + " Expected:\n" + _viewChatSessionsView + "\n"
                  + " Found:\n" + _existingChatSessionsView);
        }
        // The whole UNION statement is compared as one string, so both halves and the trailing
        // ORDER BY must stay identical to the creation text.
        final ViewInfo _viewChatSessionsSearchView = new ViewInfo("chat_sessions_search_view", "CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, chat.widget_selected, chat.chat_icon, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, 0 AS widget_selected, NULL AS chat_icon, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, e1.suspend AS e_suspend, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        final ViewInfo _existingChatSessionsSearchView = ViewInfo.read(_db, "chat_sessions_search_view");
        if (! _viewChatSessionsSearchView.equals(_existingChatSessionsSearchView)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_sessions_search_view(com.zenvavan.glocomgo.roomdb.ChatWithRelationsForSearch).\n"
                  + " Expected:\n" + _viewChatSessionsSearchView + "\n"
                  + " Found:\n" + _existingChatSessionsSearchView);
        }
        final ViewInfo _viewChatForShortcuts = new ViewInfo("chat_for_shortcuts", "CREATE VIEW `chat_for_shortcuts` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.group_name, e.name AS e_name, lm.timestamp AS lm_timestamp FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC");
        final ViewInfo _existingChatForShortcuts = ViewInfo.read(_db, "chat_for_shortcuts");
        if (! _viewChatForShortcuts.equals(_existingChatForShortcuts)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_for_shortcuts(com.zenvavan.glocomgo.roomdb.ChatForShortcuts).\n"
                  + " Expected:\n" + _viewChatForShortcuts + "\n"
                  + " Found:\n" + _existingChatForShortcuts);
        }
        final ViewInfo _viewChatWithRelationsViewSentTimestampOrdering = new ViewInfo("chat_with_relations_view_sent_timestamp_ordering", "CREATE VIEW `chat_with_relations_view_sent_timestamp_ordering` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.widget_selected, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
        final ViewInfo _existingChatWithRelationsViewSentTimestampOrdering = ViewInfo.read(_db, "chat_with_relations_view_sent_timestamp_ordering");
        if (! _viewChatWithRelationsViewSentTimestampOrdering.equals(_existingChatWithRelationsViewSentTimestampOrdering)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_with_relations_view_sent_timestamp_ordering(com.zenvavan.glocomgo.roomdb.ChatWithRelationsWithSentTimestampOrdering).\n"
                  + " Expected:\n" + _viewChatWithRelationsViewSentTimestampOrdering + "\n"
                  + " Found:\n" + _existingChatWithRelationsViewSentTimestampOrdering);
        }
        final ViewInfo _viewSmsConversationWithLastMsg = new ViewInfo("sms_conversation_with_last_msg", "CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.session_id, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_uid, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.message AS lm_message, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type, lm.direction AS lm_direction, lm.sender_user_id AS lm_sender_user_id FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm.uid = sms_conversation.last_message_uid  WHERE last_message_uid IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");
        final ViewInfo _existingSmsConversationWithLastMsg = ViewInfo.read(_db, "sms_conversation_with_last_msg");
        if (! _viewSmsConversationWithLastMsg.equals(_existingSmsConversationWithLastMsg)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation_with_last_msg(com.zenvavan.glocomgo.roomdb.sms.SmsConversationWithLastMessage).\n"
                  + " Expected:\n" + _viewSmsConversationWithLastMsg + "\n"
                  + " Found:\n" + _existingSmsConversationWithLastMsg);
        }
        final ViewInfo _viewSmsMmsSlideView = new ViewInfo("sms_mms_slide_view", "CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.uid, msg.session_id, msg.status, msg.message, msg.sent_timestamp, msg.type, msg.direction, msg.sender_user_id, e.name, e.avatar, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN extensions e ON msg.sender_user_id = e.user_id LEFT JOIN mms_slide s ON msg.uid = s.msg_uid ORDER BY msg.sent_timestamp ASC, s.id ASC");
        final ViewInfo _existingSmsMmsSlideView = ViewInfo.read(_db, "sms_mms_slide_view");
        if (! _viewSmsMmsSlideView.equals(_existingSmsMmsSlideView)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_mms_slide_view(com.zenvavan.glocomgo.ui.sms.SmsMessageWithSlide).\n"
                  + " Expected:\n" + _viewSmsMmsSlideView + "\n"
                  + " Found:\n" + _existingSmsMmsSlideView);
        }
        final ViewInfo _viewSmsConversationWithLastMsgOld = new ViewInfo("sms_conversation_with_last_msg_old", "CREATE VIEW `sms_conversation_with_last_msg_old` AS SELECT sms_conversation_old._id, sms_conversation_old.number, sms_conversation_old.name, sms_conversation_old.avatar, sms_conversation_old.last_message_id, sms_conversation_old.contact_id, sms_conversation_old.extension_user_id, sms_conversation_old.unread_count, sms_conversation_old.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.number AS lm_number, lm.server_id AS lm_server_id, lm.message AS lm_message, lm.delivery_timestamp AS lm_delivery_timestamp, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type FROM sms_conversation_old  LEFT JOIN extensions e ON e.user_id = sms_conversation_old.extension_user_id  LEFT JOIN sms_message_old lm ON lm._id = sms_conversation_old.last_message_id  WHERE last_message_id IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation_old._id DESC");
        final ViewInfo _existingSmsConversationWithLastMsgOld = ViewInfo.read(_db, "sms_conversation_with_last_msg_old");
        if (! _viewSmsConversationWithLastMsgOld.equals(_existingSmsConversationWithLastMsgOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation_with_last_msg_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsConversationWithLastMessageOld).\n"
                  + " Expected:\n" + _viewSmsConversationWithLastMsgOld + "\n"
                  + " Found:\n" + _existingSmsConversationWithLastMsgOld);
        }
        final ViewInfo _viewSmsMmsSlideViewOld = new ViewInfo("sms_mms_slide_view_old", "CREATE VIEW `sms_mms_slide_view_old` AS SELECT msg._id, msg.server_id, msg.number, msg.status, msg.message, msg.sent_timestamp, msg.delivery_timestamp, msg.read, msg.type, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id ORDER BY msg.sent_timestamp ASC, s.id ASC");
        final ViewInfo _existingSmsMmsSlideViewOld = ViewInfo.read(_db, "sms_mms_slide_view_old");
        if (! _viewSmsMmsSlideViewOld.equals(_existingSmsMmsSlideViewOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_mms_slide_view_old(com.zenvavan.glocomgo.ui.sms.old.SmsMessageWithSlideOld).\n"
                  + " Expected:\n" + _viewSmsMmsSlideViewOld + "\n"
                  + " Found:\n" + _existingSmsMmsSlideViewOld);
        }
        // The dialer search view text, including WHERE number != '', must match its creation
        // statement exactly.
        final ViewInfo _viewCentralPhoneBookContactForDialerSearch = new ViewInfo("central_phone_book_contact_for_dialer_search", "CREATE VIEW `central_phone_book_contact_for_dialer_search` AS SELECT contact_id, full_name, number, contact_type, email, type FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE number != ''");
        final ViewInfo _existingCentralPhoneBookContactForDialerSearch = ViewInfo.read(_db, "central_phone_book_contact_for_dialer_search");
        if (! _viewCentralPhoneBookContactForDialerSearch.equals(_existingCentralPhoneBookContactForDialerSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "central_phone_book_contact_for_dialer_search(com.zenvavan.glocomgo.roomdb.centralphonebook.CentralPhoneBookContactForDialerSearch).\n"
                  + " Expected:\n" + _viewCentralPhoneBookContactForDialerSearch + "\n"
                  + " Found:\n" + _existingCentralPhoneBookContactForDialerSearch);
        }
        final ViewInfo _viewParticipantExtensionView = new ViewInfo("participant_extension_view", "CREATE VIEW `participant_extension_view` AS SELECT participant._id, participant.chat_id, participant.session_id, participant.user_id, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived FROM participant LEFT JOIN extensions e ON e.user_id = participant.user_id ORDER BY e.name ASC");
        final ViewInfo _existingParticipantExtensionView = ViewInfo.read(_db, "participant_extension_view");
        if (! _viewParticipantExtensionView.equals(_existingParticipantExtensionView)) {
          return new RoomOpenHelper.ValidationResult(false, "participant_extension_view(com.zenvavan.glocomgo.roomdb.mention.ParticipantWithExtension).\n"
                  + " Expected:\n" + _viewParticipantExtensionView + "\n"
                  + " Found:\n" + _existingParticipantExtensionView);
        }
        final ViewInfo _viewExtensionWithPresenceView = new ViewInfo("extension_with_presence_view", "CREATE VIEW `extension_with_presence_view` AS SELECT extensions.user_id,  extensions.extension,  extensions.name,  extensions.email,  extensions.protocol,  extensions.description,  extensions.voicemail,  extensions.avatar,  extensions.dnd,  extensions.show_in_app,  extensions.archived,  extensions.sms_did,  extensions.departments,  extensions.mobile_phones, extensions.suspend, extensions.is_in_my_departments, extension_presence.status_code AS ep_status_code,  extension_presence.status_message AS ep_status_message,  extension_presence.online_status AS ep_online_status,  extension_presence.desktop_status AS ep_desktop_status,  extension_presence.mobile_status AS ep_mobile_status,  extension_presence.web_status AS ep_web_status,  extension_presence.status_icon AS ep_status_icon,  extension_presence.ringing AS ep_ringing  FROM extensions  LEFT JOIN extension_presence ON extensions.extension = extension_presence.extension");
        final ViewInfo _existingExtensionWithPresenceView = ViewInfo.read(_db, "extension_with_presence_view");
        if (! _viewExtensionWithPresenceView.equals(_existingExtensionWithPresenceView)) {
          return new RoomOpenHelper.ValidationResult(false, "extension_with_presence_view(com.zenvavan.glocomgo.roomdb.extension.ExtensionWithPresenceView).\n"
                  + " Expected:\n" + _viewExtensionWithPresenceView + "\n"
                  + " Found:\n" + _existingExtensionWithPresenceView);
        }
        final ViewInfo _viewThreadWithRelations = new ViewInfo("thread_with_relations", "CREATE VIEW `thread_with_relations` AS SELECT thread.id, thread.name, thread.muted, thread.unread, thread.session_id, thread.origin, thread.last_msg_id, thread.draft_msg, thread.draft_msg_type, thread.reply_draft_msg_uid, chat.group_name, chat._id, chat.chat_icon, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM thread LEFT JOIN chat ON thread.session_id = chat.session_id LEFT JOIN last_message lm ON thread.last_msg_id = lm.uid LEFT JOIN extensions lme ON lme.user_id = lm.from_user ORDER BY lm.timestamp DESC");
        final ViewInfo _existingThreadWithRelations = ViewInfo.read(_db, "thread_with_relations");
        if (! _viewThreadWithRelations.equals(_existingThreadWithRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "thread_with_relations(com.zenvavan.glocomgo.roomdb.thread.ThreadWithRelations).\n"
                  + " Expected:\n" + _viewThreadWithRelations + "\n"
                  + " Found:\n" + _existingThreadWithRelations);
        }
        // Every table, FTS table and view matched, so the schema is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "15465981d57a27dcabe7995188bc6cc9", "a15ed5a96aabb957af786ddc0e3968e9");
    // Builds the configuration for the underlying SQLite helper from the context and database name
    // in the Room configuration. It attaches the RoomOpenHelper as the callback that receives
    // create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory creates the helper. The database itself is opened later, when a
    // connection is first requested, and that is when the callbacks above run.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so any schema step has to come from migrations
    // supplied elsewhere.
    return Arrays.asList();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares. Room checks
    // these lists against the converters supplied to the database.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ExtensionDao.class, ExtensionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatDao.class, ChatDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatMessageDao.class, ChatMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatLastMessageDao.class, ChatLastMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageFileRepo.class, MessageFileRepoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatLastSeenDaoBase.class, ChatLastSeenDao.getRequiredConverters());
    _typeConvertersMap.put(ChatParticipantDao.class, ChatParticipantDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatForShortcutsDao.class, ChatForShortcutsDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SmsMessageFtsDao.class, SmsMessageFtsDaoImpl.getRequiredConverters());
    // The list for VoicemailDao comes from VoicemailDaoImpl, the class getVoicemailDao builds.
    _typeConvertersMap.put(VoicemailDao.class, VoicemailDaoImpl.getTypeConverters());
    // The RecentCallDao entry uses RecentDaoImpl.emptyClassList rather than a
    // getRequiredConverters method.
    _typeConvertersMap.put(RecentCallDao.class, RecentDaoImpl.emptyClassList());
    _typeConvertersMap.put(DuplicateMessageDaoBase.class, DuplicateMessageDao.getRequiredConverters());
    _typeConvertersMap.put(SmsRepository.class, SmsRepositoryImpl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
    // The SyncJobDao entry takes its list from SmsSyncJobDaoImpl.getEmptyClassList, the class
    // getSyncJobDao builds.
    _typeConvertersMap.put(SyncJobDao.class, SmsSyncJobDaoImpl.getEmptyClassList());
    _typeConvertersMap.put(SmsFetchJobDao.class, SmsFetchJobDaoImpl.getRequiredConverters());
    // The SmsStore entry takes its list from SmsMessageDaoImpl.getRequiredClasses, matching the
    // class getSmsStore builds.
    _typeConvertersMap.put(SmsStore.class, SmsMessageDaoImpl.getRequiredClasses());
    _typeConvertersMap.put(SmsConversationDao.class, SmsConversationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CallbackPhoneNumberDao.class, CallbackPhoneNumberDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AdvanceFeedbackDao.class, AdvanceFeedbackDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SlideDao.class, SlideDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CentralPhoneBookDao.class, CentralPhoneBookDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavoritesDao.class, FavoritesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtensionSourceDao.class, ExtensionSourceDaoImpl.getRequiredConverters());
    // FetchJobDao's list comes from ModifiedFetchJobDaoImpl, the class getFetchJobDao builds.
    _typeConvertersMap.put(FetchJobDao.class, ModifiedFetchJobDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatFetchJobDao.class, ChatFetchJobDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupChatIconDao.class, GroupChatIconDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ThreadDao.class, ThreadDaoImpl.getRequiredConverters());
    // The map is built fresh on each call, and nothing here holds on to it.
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, consistent with the empty auto-migration list above.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
