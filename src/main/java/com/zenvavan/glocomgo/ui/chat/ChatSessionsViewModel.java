/*
 * Supplies a chat-session list screen with a paged, searchable list of ChatSession rows, an unread
 * count, and permission checks read from the profile's feature flags. Every value set on
 * searchQuery goes through switchMap. switchMap picks one of four ChatDao queries: unfiltered or
 * search, each in a pinned or a timestamp variant. It pages the result in groups of 20 and
 * refreshes each loaded session before handing it out. The can* methods and the query choice read
 * the flags on each call, so flag state is never cached here.
 */
package com.zenvavan.glocomgo.ui.chat;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.pw.model.Profile;

import app.chat.ChatSession;
import app.chat.ChatDao;
import app.chat.thread.ThreadDao;
import app.conference.UserStatusModel;
import app.model.ChatEventType;
import app.model.ChatEventTypeKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChatSessionsViewModel extends ViewModel {

    private final ChatDao chatDao;
    private final ThreadDao threadDao;
    private final Profile profile;
    private final UserStatusModel sessionRepository;
    /**
     * Starts with no value, and switchMap only runs its function once the source has a value, so
     * sessions emits nothing until a caller sets this, for example to an empty string.
     */
    private final MutableLiveData<String> searchQuery;
    /**
     * Each new query swaps in a fresh paged list source; observers of this LiveData keep their
     * subscription and receive the new list.
     */
    private LiveData<PagedList<ChatSession>> sessions;
    private final LiveData<Long> unreadTotal;

    public ChatSessionsViewModel(ChatDao chatDao, ThreadDao threadDao, Profile profile) {
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(threadDao, "threadDao");
        Intrinsics.checkNotNullParameter(profile, "profile");

        this.chatDao = chatDao;
        this.threadDao = threadDao;
        this.profile = profile;
        this.sessionRepository = this.profile.sipSettings;
        this.unreadTotal = sessionRepository.getTimestampData();

        this.searchQuery = new MutableLiveData();
        // Loads pages of 20 rows with placeholders off, so the list holds only rows that have
        // loaded instead of null slots for the full count.
        PagedList.Config config = (new PagedList.Config.Builder())
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build();
        Intrinsics.checkNotNullExpressionValue(config, "Builder()\n            .s\u2026lse)\n            .build()");
        sessions = Transformations.switchMap(searchQuery, new Function1<String, LiveData<PagedList<ChatSession>>>() {

            @Override
            public LiveData<PagedList<ChatSession>> invoke(String value) {
                DataSource.Factory factory;
                // Null, an empty string and the literal "%%" all select the unfiltered queries;
                // any other text, even a single space, goes to the search queries.
                if (value == null || Intrinsics.areEqual(value, "") || Intrinsics.areEqual(value, "%%")) {
                    // Show all results
                    if (canPinSession()) {
                        factory = chatDao.findAllPinned();
                        Intrinsics.checkNotNullExpressionValue(factory, "{\n                    ch\u2026ndAll()\n                }");
                    } else {
                        factory = chatDao.findAllByTimestamp();
                        Intrinsics.checkNotNullExpressionValue(factory, "{\n                    ch\u2026stamp()\n                }");
                    }

                    // mapByPage runs loadItems on each page as it loads, so sessions are refreshed
                    // page by page rather than all at once.
                    return new LivePagedListBuilder<>(factory.mapByPage((Function) (new Function<List, List>() {

                        @Override
                        public List apply(List sessions) {
                            Intrinsics.checkNotNullParameter(sessions, "input1");
                            return loadItems(sessions);
                        }
                    })), config).build();
                } else {
                    // Show search results
                    if (canPinSession()) {
                        factory = chatDao.searchPinned(searchQuery.getValue());
                        Intrinsics.checkNotNullExpressionValue(factory, "{\n                    ch\u2026.value)\n                }");
                    } else {
                        factory = chatDao.searchByTimestamp(searchQuery.getValue());
                        Intrinsics.checkNotNullExpressionValue(factory, "{\n                    ch\u2026.value)\n                }");
                    }

                    return new LivePagedListBuilder<>(factory.mapByPage((Function) (new Function<List, List>() {

                        @Override
                        public List apply(List results) {
                            Intrinsics.checkNotNullParameter(results, "input12");

                            return loadItems(results);
                        }
                    })), config).build();
                }
            }
        });
    }

    public final MutableLiveData<String> getSearchQuery(){
        return this.searchQuery;
    }

    public final LiveData<PagedList<ChatSession>> getSessions() {
        return this.sessions;
    }

    /**
     * Comes straight from ThreadDao and does not depend on searchQuery, so the count ignores the
     * current search filter.
     */
    public final LiveData<Integer> getUnreadCount() {
        return this.threadDao.countUnread();
    }

    /**
     * Calls refresh on each session in place and returns the same list object cast to the element
     * type; an empty page passes through unchanged.
     */
    private final List<ChatSession> loadItems(List<? extends ChatSession> result){
        for (ChatSession session : result) {
            session.refresh();
        }

        return (List<ChatSession>) result;
    }

    /**
     * The can* methods all test one ChatEventType against the profile's current feature flags on
     * every call, so their results follow flag changes without rebuilding the view model.
     */
    public final boolean canCreateGroup() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.CREATE_GROUP, profile.getFeatureFlags());
    }

    public final boolean canDeleteSessions() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.DELETE_SESSIONS, profile.getFeatureFlags());
    }

    public final boolean canMarkUnread() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.MARK_SESSION_UNREAD, profile.getFeatureFlags());
    }

    public final boolean canMuteGroup() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.MUTE_GROUP, profile.getFeatureFlags());
    }

    public final boolean canPinSession() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.PIN_SESSION, profile.getFeatureFlags());
    }

    public final boolean canReorderPinned() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.REORDER_PINNED_SESSIONS, profile.getFeatureFlags());
    }
}
