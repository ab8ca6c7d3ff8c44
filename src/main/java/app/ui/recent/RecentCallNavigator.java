/*
 * Declares how the recent-calls screen opens a call's detail page and its action menu, with a
 * checked exception for a conference request that lacks the conference map.
 */
package app.ui.recent;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.contextmenu.ChatActionItems;
import app.chat.contextmenu.ContextMenuUtil;

import app.chat.CallRecord;
import app.chat.Extension;

public interface RecentCallNavigator {

    /**
     * Receives the number the user picked through the edit-and-call option.
     */
    interface NumberSelectedCallback {
        void onNumberSelected(String number);
    }

    void startRecentInfo(Context context, boolean activeConference,
                         String number, List<String> emails,
                         Map<String, ? extends Conference> activeConferences)
            throws ActiveConferenceMissingException;

    void showContextMenu(Context context, Fragment fragment, CallRecord recentCall,
                         boolean inConference,
                         ConcurrentHashMap<String, Extension> extensionsMap,
                         ChatActionItems contextMenuUtilTitle,
                         ContextMenuUtil contextMenuUtilOption,
                         int requestCode,
                         NumberSelectedCallback editAndCallCallback);

    /**
     * Checked, so every caller of startRecentInfo has to handle it.
     */
    final class ActiveConferenceMissingException extends Exception {
        public ActiveConferenceMissingException(String message) {
            super(message);
        }
    }


}
