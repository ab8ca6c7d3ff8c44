/*
 * Implements CallActionsRepository using several sources: flags and numbers from the Profile,
 * connection state from ConnectionStatus and App, one setting from SharedPreferences, and
 * favorites, extensions and chats from their DAOs. It keeps no state beyond these references. Each
 * method makes one lookup or one call and returns the result directly, with nothing cached here.
 * ActionsContainer creates a single instance lazily, and the view model forwards to it.
 */
package call.actions;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import app.analytics.AnalyticsRepository;
import app.chat.Chat;
import app.chat.ChatDao;
import app.chat.ExtensionDao;
import app.model.ExtensionItem;
import app.favorites.Favorite;
import app.favorites.FavoritesDao;
import app.notify.ConnectionStatus;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.AppContainer;
import com.zenvavan.glocomgo.pw.model.Profile;
import sms2.SmsNumberInput;

public final class ProfileCallActions implements CallActionsRepository {
    private final ExtensionDao extensionDao;
    private final Profile profile;
    private final ChatDao chatDao;
    private final ConnectionStatus connectionStatus;
    private final SharedPreferences prefs;
    private final App app;
    private final FavoritesDao favoriteDao;
    private final AnalyticsRepository analytics;
    private final AppContainer appContainer;

    public ProfileCallActions(ExtensionDao extensionDao,
                              Profile profile,
                              ChatDao chatDao,
                              ConnectionStatus connectionStatus,
                              SharedPreferences prefs,
                              App app,
                              FavoritesDao favoriteDao,
                              AnalyticsRepository analytics,
                              AppContainer appContainer) {
        this.extensionDao = extensionDao;
        this.profile = profile;
        this.chatDao = chatDao;
        this.connectionStatus = connectionStatus;
        this.prefs = prefs;
        this.app = app;
        this.favoriteDao = favoriteDao;
        this.analytics = analytics;
        this.appContainer = appContainer;
    }

    @Override
    public boolean isSmsEnabled() {
        return profile.isSmsPermissionsEnabled();
    }

    @Override
    public boolean isVoicemailEnabled() {
        return profile.isChatDisabled();
    }

    @Override
    public boolean isCallbackAllowed() {
        return profile.isSmsSyncServicePresent();
    }

    @Override
    public LiveData<ExtensionItem> getExtensionWithPresence(String extensionUid) {
        // Returns the DAO's observable value for this user id instead of a snapshot, so later
        // changes reach observers.
        LiveData<ExtensionItem> presenceLive = extensionDao.observeByUserId(extensionUid);
        return presenceLive;
    }

    /**
     * Looks up the favorite by reference id and reports true only when one is found. The lookup
     * runs on the calling thread, inside this method.
     */
    @Override
    public boolean isFavorite(String referenceId) {
        Favorite favorite = favoriteDao.findByReferenceId(referenceId);
        return favorite != null;
    }

    @Override
    public String getSmsNumber() {
        String smsNumber = profile.getSmsNumber();
        return smsNumber;
    }

    @Override
    public void callNumber(String number, Context baseContext, FragmentManager supportFragmentManager) {
        // Hands the number to the SmsNumberInput from AppContainer, along with a change listener
        // and a validator built for the same context. The final argument is passed as null.
        appContainer.getSmsNumberInput().sendSmsMms(
                number, baseContext, supportFragmentManager,
                appContainer.getSmsNumberInput().createChangeListener(baseContext),
                appContainer.getSmsNumberInput().createValidator(baseContext),
                null);
    }

    @Override
    public boolean isOnline() {
        return app.isNetworkConnected();
    }

    @Override
    public boolean isConnected() {
        return connectionStatus.isSipConnected();
    }

    @Override
    public boolean isConnecting() {
        return connectionStatus.isPwConnected();
    }

    @Override
    public boolean isCallbackAlways() {
        // Reads the useCallbackAlways preference; if the key was never written, the default false
        // is returned.
        return prefs.getBoolean("useCallbackAlways", false);
    }

    @Override
    public LiveData<Chat> getChatLive(String userId) {
        // Finds the chat for this remote user id and returns its LiveData, so observers see the
        // chat change without querying again.
        LiveData<Chat> chatLive = chatDao.findLiveByRemote(userId);
        return chatLive;
    }

    @Override
    public void addFavorite(Favorite favorite) {
        // Pairs with removeFavorite, which deletes by reference id, and isFavorite, which checks
        // for an entry with that id.
        favoriteDao.insert(favorite);
    }

    @Override
    public String getCallMonitorNumber() {
        String callMonitorNumber = profile.getCallMonitorNumber();
        return callMonitorNumber;
    }

    @Override
    public void removeFavorite(String referenceId) {
        favoriteDao.deleteByReferenceId(referenceId);
    }

    @Override
    public String getVoicemailTransferNumber() {
        String voicemailTransferNumber = profile.getVoicemailTransferNumber();
        return voicemailTransferNumber;
    }

    @Override
    public void reportAnalytics() {
        // Delegates the whole report to AnalyticsRepository. No arguments are passed, so what gets
        // reported is decided there.
        analytics.report();
    }

}
