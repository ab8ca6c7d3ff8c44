/*
 * Gives the UI a ViewModel whose every method forwards unchanged to one CallActionsRepository,
 * with no state, caching or threading of its own. Because a ViewModel outlives configuration
 * changes, the repository it holds is kept across them. CallActionsViewModelFactory supplies that
 * repository from ActionsContainer.
 */
package call.actions;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import app.chat.Chat;
import app.model.ExtensionItem;
import app.favorites.Favorite;

public final class CallActionsViewModel extends ViewModel {
    private final CallActionsRepository repository;

    /**
     * Any CallActionsRepository works here; the factory passes the shared ProfileCallActions.
     */
    public CallActionsViewModel(CallActionsRepository repository) {
        this.repository = repository;
    }

    public final void addFavorite(Favorite favorite) {
        repository.addFavorite(favorite);
    }

    public final void removeFavorite(String referenceId) {
        repository.removeFavorite(referenceId);
    }

    public final boolean isFavorite(String referenceId) {
        return repository.isFavorite(referenceId);
    }

    public final boolean isSmsEnabled() {
        return repository.isSmsEnabled();
    }

    public final boolean isVoicemailEnabled() {
        return repository.isVoicemailEnabled();
    }

    public final boolean isCallbackAllowed() {
        return repository.isCallbackAllowed();
    }

    /**
     * Hands back the repository's LiveData directly, so the observer's lifecycle, not this
     * ViewModel, decides how long updates are delivered.
     */
    public final LiveData<ExtensionItem> getExtensionWithPresence(String extensionUid) {
        return repository.getExtensionWithPresence(extensionUid);
    }

    public final String getSmsNumber() {
        return repository.getSmsNumber();
    }

    /**
     * The context and fragment manager only pass through to the repository call and are never
     * stored in this class, so the ViewModel keeps no reference to them after the call returns.
     */
    public final void callNumber(String number, Context baseContext, FragmentManager supportFragmentManager) {
        repository.callNumber(number, baseContext, supportFragmentManager);
    }

    public final boolean isOnline() {
        return repository.isOnline();
    }

    public final boolean isConnected() {
        return repository.isConnected();
    }

    public final boolean isConnecting() {
        return repository.isConnecting();
    }

    public final boolean isCallbackAlways() {
        return repository.isCallbackAlways();
    }

    public final LiveData<Chat> getChatLive(String userId) {
        return repository.getChatLive(userId);
    }

    public final String getCallMonitorNumber() {
        return repository.getCallMonitorNumber();
    }

    public final String getVoicemailTransferNumber() {
        return repository.getVoicemailTransferNumber();
    }

    public final void reportAnalytics() {
        repository.reportAnalytics();
    }
}
