/*
 * Collects the nine dependencies that call actions need and hands out one ProfileCallActions built
 * from them. The repository is created on the first getRepository call, not in the constructor.
 * The constructor only stores references, and the lazy holder reads them back through the getters,
 * so every field is assigned before the repository can be requested. CallActionsViewModelFactory
 * asks for the repository each time it builds a view model, so all those view models share the
 * single instance.
 */
package call.actions;

import android.content.SharedPreferences;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.AppContainer;
import com.zenvavan.glocomgo.pw.model.Profile;
import app.analytics.AnalyticsRepository;
import app.chat.ChatDao;
import app.chat.ExtensionDao;
import app.favorites.FavoritesDao;
import app.notify.ConnectionStatus;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ActionsContainer {

    private final ExtensionDao extensionDao;
    private final Profile profile;
    private final ChatDao chatDao;
    private final ConnectionStatus connectionStatus;
    private final SharedPreferences prefs;
    private final App app;

    public ActionsContainer(ExtensionDao extensionDao,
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
        // kotlin.lazy with no mode argument is synchronized, so concurrent first calls still build
        // one ProfileCallActions, and later calls return that same object.
        this.repository = LazyKt.lazy(() -> new ProfileCallActions(this.getExtensionDao(), this.getProfile(), this.getChatDao(), this.getConnectionStatus(), this.getPrefs(), this.getApp(), this.getFavoriteDao(), this.getAnalytics(), this.getAppContainer()));
    }

    public final ExtensionDao getExtensionDao() {
        return this.extensionDao;
    }

    public final Profile getProfile() {
        return this.profile;
    }

    public final ChatDao getChatDao() {
        return this.chatDao;
    }

    public final ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public final SharedPreferences getPrefs() {
        return this.prefs;
    }

    public final App getApp() {
        return this.app;
    }

    public final FavoritesDao getFavoriteDao() {
        return this.favoriteDao;
    }

    public final AnalyticsRepository getAnalytics() {
        return this.analytics;
    }

    public final AppContainer getAppContainer() {
        return this.appContainer;
    }

    private final FavoritesDao favoriteDao;
    private final AnalyticsRepository analytics;
    private final AppContainer appContainer;

    private final Lazy repository;

    /**
     * The first call builds the repository. The cast holds because the lazy initializer only ever
     * produces a ProfileCallActions.
     */
    public final CallActionsRepository getRepository() {
        return (CallActionsRepository) this.repository.getValue();
    }

}
