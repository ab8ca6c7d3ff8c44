/*
 * Adapts PickContactsActivity to the group-creation callback of GroupChatCreateSheet, handing the
 * sheet's success flag and toast message to the activity's group chat result handling unchanged.
 */
package app.contacts;

import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.main.GroupChatCreateSheet;

public final class PickContactsCallback implements GroupChatCreateSheet.GroupCreateCallback {

    public final PickContactsActivity activity;

    public PickContactsCallback(PickContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the group chat creation result on to the activity.
     */
    @Override
    public final void onGroupCreated(boolean result, String toastMessage) {
        activity.returnGroupChatResult(result, toastMessage);
    }
}
