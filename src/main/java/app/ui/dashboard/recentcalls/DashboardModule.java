package app.ui.dashboard.recentcalls;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.call.ui.CallbackDialogs;
import app.chat.CallRecord;
import app.chat.Extension;
import app.chat.RecentCallDao;
import app.chat.contextmenu.ChatActionItems;
import app.chat.contextmenu.ContextMenuUtil;
import app.conference.ConferenceManager;
import app.conference.SettingsCache;
import app.contacts.ContactsRepository;
import app.ui.recent.RecentCallNavigatorImpl;
import kotlinx.coroutines.flow.Flow;

/**
 * The call history behind the dashboard's recent calls module: the latest grouped calls from
 * Room, and the name to show for each.
 */
public final class DashboardModule {

    /** How many grouped calls the module lists. */
    public static final int RECENT_CALLS_LIMIT = 5;

    private final App app;
    private final Profile profile;
    private final SettingsCache nameCache;
    private final ConcurrentHashMap<String, Extension> extensions;
    private final RecentCallDao recentDao;
    private final ConferenceManager conferenceManager;
    private final ContactsRepository contactsRepository;
    private final RecentCallNavigatorImpl recentCallNavigator;
    private final CallbackDialogs callbackDialogs;
    private final ChatActionItems chatActionItems;
    private final ContextMenuUtil contextMenuUtil;

    public DashboardModule(App app, Profile profile, SettingsCache nameCache,
                           ConcurrentHashMap<String, Extension> extensions, RecentCallDao recentDao,
                           ConferenceManager conferenceManager, ContactsRepository contactsRepository,
                           RecentCallNavigatorImpl recentCallNavigator, CallbackDialogs callbackDialogs,
                           ChatActionItems chatActionItems, ContextMenuUtil contextMenuUtil) {
        this.app = app;
        this.profile = profile;
        this.nameCache = nameCache;
        this.extensions = extensions;
        this.recentDao = recentDao;
        this.conferenceManager = conferenceManager;
        this.contactsRepository = contactsRepository;
        this.recentCallNavigator = recentCallNavigator;
        this.callbackDialogs = callbackDialogs;
        this.chatActionItems = chatActionItems;
        this.contextMenuUtil = contextMenuUtil;
    }

    public Flow<List<CallRecord>> watchRecentCalls() {
        return recentDao.watchLatestCalls(RECENT_CALLS_LIMIT);
    }

    /**
     * The name the call history holds, else the name of the device contact with that number,
     * else the number itself.
     */
    public String displayName(CallRecord call) {
        String name = call.getRemoteName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String contactName = contactsRepository.findDisplayName(app.getContentResolver(), call.getRemoteNumber());
        return TextUtils.isEmpty(contactName) ? call.getRemoteNumber() : contactName;
    }
}
