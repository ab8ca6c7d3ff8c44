/*
 * Opens a recent call's detail activity through an Intent and builds the call's action menu as a
 * dialog fragment. startRecentInfo passes the number, any emails and an active-conference flag as
 * extras. showContextMenu picks which actions apply and shows them on the fragment's parent
 * fragment manager.
 */
package app.ui.recent;

import com.zenvavan.glocomgo.utils.Utils;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.ui.phone.recent.RecentInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.contextmenu.ChatActionItems;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.chat.contextmenu.ContextMenuUtil;

import app.chat.Extension;
import app.chat.CallRecord;

public final class RecentCallNavigatorImpl implements RecentCallNavigator {
    @Override
    public void startRecentInfo(Context context, boolean activeConference, String number, List<String> emails, Map<String, ? extends Conference> activeConferences) throws RecentCallNavigator.ActiveConferenceMissingException {
        Intent intent = new Intent(context, RecentInfoActivity.class);
        intent.putExtra("EXTRA_RECENT_NUMBER", number);
        // The emails extra is added only for a non-empty list, copied into an ArrayList because
        // putStringArrayListExtra takes that type.
        if (!emails.isEmpty()) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(emails);
            intent.putStringArrayListExtra("EXTRA_EMAILS", arrayList);
        }
        if (activeConference) {
            // This check runs before startActivity, so a missing map means no activity is started.
            if (activeConferences == null) {
                throw new RecentCallNavigator.ActiveConferenceMissingException("Trying to show conference, activeDynamicConference can't be null");
            }
            // Example: for number "800" and a map keyed by "800" the extra is true; for any other
            // number it is left out.
            if (activeConferences.containsKey(number)) {
                intent.putExtra("EXTRA_ACTIVE_CONFERENCE", true);
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void showContextMenu(Context context, Fragment fragment, CallRecord recentCall, boolean inConference, ConcurrentHashMap<String, Extension> extensionsMap, ChatActionItems contextMenuUtilTitle, ContextMenuUtil contextMenuUtilOption, int requestCode, RecentCallNavigator.NumberSelectedCallback editAndCallCallback) {
        // Conference entries and non-dialable calls get no menu at all.
        if (recentCall.isConference() || !recentCall.isDialable()) {
            return;
        }
        ContextMenuDialogFragment contextMenuDialogFragment = new ContextMenuDialogFragment();
        contextMenuDialogFragment.setHeaderView(contextMenuUtilTitle.createTitle(context, recentCall));
        // Options are added in a fixed order: add to contacts when allowed, send message, edit and
        // call, then copy.
        if (Utils.canAddToContacts(recentCall)) {
            String remoteNumber = recentCall.getRemoteNumber();
            contextMenuDialogFragment.addItem(contextMenuUtilOption.createAddToContactsOption(fragment, remoteNumber, requestCode));
        }
        // Messaging is offered only outside a conference, and only when the remote number is a key
        // in the extensions map.
        if (!inConference && extensionsMap.containsKey(recentCall.getRemoteNumber())) {
            String remoteNumber = recentCall.getRemoteNumber();
            contextMenuDialogFragment.addItem(contextMenuUtilOption.createSendMessageOption(context, remoteNumber));
        }
        contextMenuDialogFragment.addItem(contextMenuUtilOption.createEditAndCallOption(fragment, recentCall, editAndCallCallback));
        String remoteNumber = recentCall.getRemoteNumber();
        String copiedMessage = context.getString(R.string.number_copied_to_clipboard);
        // The copy option carries the confirmation text shown after copying.
        contextMenuDialogFragment.addItem(contextMenuUtilOption.createCopyOption(context, remoteNumber, copiedMessage));
        contextMenuDialogFragment.show(fragment.getParentFragmentManager(), "Recent Call Action");
    }
}
