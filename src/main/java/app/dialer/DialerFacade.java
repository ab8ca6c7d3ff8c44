package app.dialer;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;
import app.notify.ConnectionStatus;
import app.search.SearchResult;
import app.ui.picker.KeyToneListener;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
/**
 * Everything the dialer needs from the rest of the app: platform actions, connection and call
 * state, observable flows, and contact search.
 */
public interface DialerFacade {
    void openUrl(Context context, String url);
    void openSettings(Context context, String packageName);
    void copyToClipboard(Context context, String string);
    void showConfirmDialog(Context context, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick);
    boolean isValidNumber(String number);
    void refresh();

    String getDisplayName();
    boolean isOnline();
    boolean isConnected();
    boolean isMuted();
    boolean isRegistered();
    boolean isPaused();

    boolean isDialerReady();
    boolean isInitialized();
    boolean isCallActive();

    String getCountryCode();

    StateFlow<Boolean> observeLoading();
    StateFlow<Boolean> observeVisible();

    public StateFlow<Boolean> observeConnected();

    void showRationaleDialog(
            Context context,
            FragmentManager fm,
            String tag
    );

    public Flow<Integer> observeBadgeCount();

    Flow<Boolean> observeFeatureState();
    boolean isFeatureAvailable();

    public ConnectionStatus getConfig();

    KeyToneListener getRepository();

    boolean isNumberAllowed(String number);

    boolean hasPermission();

    /**
     * A Kotlin suspend function seen from Java. The list is delivered through the continuation,
     * and the returned Object is either that list or the coroutine-suspended marker.
     */
    Object loadSearchResults(
            String query,
            boolean append,
            Context context,
            boolean isLocalSearch,
            boolean isCallHistorySearch,
            boolean isPhonebookSearch,
            Continuation<? super List<SearchResult>> continuation
    );
}
