/*
 * Declares what a call-actions screen needs: profile flags, connection state, favorites, live
 * extension and chat lookups, dialing and analytics. ProfileCallActions implements it, and
 * ActionsContainer builds that implementation.
 */
package call.actions;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import app.chat.Chat;
import app.model.ExtensionItem;
import app.favorites.Favorite;

public interface CallActionsRepository {
    boolean isSmsEnabled();

    boolean isVoicemailEnabled();

    boolean isCallbackAllowed();

    /**
     * Returns a LiveData stream, so callers observe it for updates instead of reading a single
     * value.
     */
    LiveData<ExtensionItem> getExtensionWithPresence(String extensionUid);

    boolean isFavorite(String referenceId);

    String getSmsNumber();

    void callNumber(String number, Context context, FragmentManager supportFragmentManager);

    boolean isOnline();

    boolean isConnected();

    boolean isConnecting();

    boolean isCallbackAlways();

    LiveData<Chat> getChatLive(String userId);

    void addFavorite(Favorite favorite);

    String getCallMonitorNumber();

    void removeFavorite(String referenceId);

    String getVoicemailTransferNumber();

    void reportAnalytics();
}
