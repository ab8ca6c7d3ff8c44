/*
 * Offers deletion choices for a chat message and turns the choice into a DeleteChatMessage event
 * on the default event bus. Failed or scheduled messages skip every dialog and are queued for
 * deletion with ChatSyncManager. Any other message needs a connected chat service. "Delete for
 * myself" opens a second confirmation, while "delete for everyone", offered only on outgoing
 * messages, deletes at once. In both paths the caller's callback runs before the event is posted.
 */
package chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.chat.ChatMessage;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.ChatMessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.collections.CollectionsKt;
import org.greenrobot.eventbus.EventBus;

public final class DeleteMessageDialog implements DeleteMessageOptions {
    /**
     * Second-step confirmation. The callback and the delete run only on the positive button, and
     * cancel just dismisses.
     */
    private void showDeleteForMeDialog(
            Context context,
            String sessionId,
            String uid,
            String threadId,
            long timestamp,
            Function0<Unit> onDeleteForMeClick
    ) {
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(R.string.delete_for_myself)
                .setMessage(context.getString(R.string.delete_for_myself_confirmation))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The callback runs first, then the event is posted with deleteForEveryone set
                    // to false.
                    onDeleteForMeClick.invoke();
                    deleteMessage(sessionId, uid, false, threadId, timestamp);
                })
                .show();
    }

    @Override
    public void showDeleteOptions(Context context,
                                  ChatMessage chatMessage,
                                  Function0<Unit> onDeleteForMeClick,
                                  Function0<Unit> onDeleteForEveryoneClick) {
        // The statuses are matched exactly. These messages are removed through ChatSyncManager
        // with a single-uid event and the second argument true, and neither callback is invoked on
        // this path.
        if (
                Objects.equals(chatMessage.status, "failed")
                        || Objects.equals(chatMessage.status, "scheduled")
        ) {
            ChatMessagesDeletedEvent messagesDeletedEvent = new ChatMessagesDeletedEvent();
            messagesDeletedEvent.setSessionId(chatMessage.sessionId);
            messagesDeletedEvent.setMessageUids(
                    CollectionsKt.listOf(new String[]{chatMessage.uid})
            );
            messagesDeletedEvent.setThreadId(chatMessage.threadId);

            ChatSyncManager.getInstance()
                    .enqueueDeletedMessages(messagesDeletedEvent, true);
            return;
        }

        // Checked only after the path above, so failed or scheduled messages can be deleted
        // offline. Otherwise the user gets a short toast and no dialog.
        if (
                App.getInstance().pwService == null ||
                        !App.getInstance().connectionStatus.isPwConnected()
        ) {
            Toast.makeText(
                            context,
                            R.string.not_connected_to_chat_server,
                            Toast.LENGTH_SHORT
                    )
                    .show();
            return;
        }

        // The positive button is always "delete for myself", and it opens showDeleteForMeDialog
        // instead of deleting directly.
        AlertDialog.Builder deleteDialog =
                new AlertDialog.Builder(context, R.style.AlertDialog)
                        .setTitle(R.string.delete_message)
                        .setPositiveButton(
                                R.string.delete_for_myself,
                                (dialog, which) -> onDeleteForMeClicked(
                                        this,
                                        context,
                                        chatMessage,
                                        onDeleteForMeClick,
                                        dialog,
                                        which
                                )
                        );

        // Outgoing messages get three buttons, with "delete for everyone" on the negative slot and
        // cancel on neutral. Incoming messages get two, with cancel on the negative slot.
        if (chatMessage.isOutgoing) {
            deleteDialog
                    .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setNegativeButton(R.string.delete_for_everyone, (dialog, which) -> confirmDeleteForEveryone(onDeleteForEveryoneClick, this, chatMessage, dialog, which));
        } else {
            deleteDialog.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        }
        deleteDialog.create().show();
    }

    /**
     * Passes the message's session, uid, thread and sent timestamp on to the confirmation dialog.
     */
    private static final void onDeleteForMeClicked(
            DeleteMessageDialog messageDialog,
            Context context,
            ChatMessage chatMessage,
            Function0 onDeleteForMeClick,
            DialogInterface dialog,
            int which
    ) {
        messageDialog.showDeleteForMeDialog(
                context,
                chatMessage.sessionId,
                chatMessage.uid,
                chatMessage.threadId,
                chatMessage.sentTimestamp,
                onDeleteForMeClick
        );
    }

    /**
     * No further confirmation: the callback runs and a delete-for-everyone event is posted
     * straight from the first dialog's button.
     */
    private static final void confirmDeleteForEveryone(
            Function0 onDeleteForEveryoneClick,
            DeleteMessageDialog messageDialog,
            ChatMessage chatMessage,
            DialogInterface dialog,
            int which
    ) {
        onDeleteForEveryoneClick.invoke();

        messageDialog.deleteMessage(
                chatMessage.sessionId,
                chatMessage.uid,
                true,
                chatMessage.threadId,
                chatMessage.sentTimestamp
        );
    }

    /**
     * Packs the fields into one event. The constructor takes session, thread, uid, which is not
     * the order of this method's parameters.
     */
    private void deleteMessage(
            String sessionId,
            String messageUid,
            boolean deleteForEveryone,
            String threadId,
            long timestamp
    ) {
        PwEvents.DeleteChatMessage event =
                new PwEvents.DeleteChatMessage(
                        sessionId,
                        threadId,
                        messageUid,
                        deleteForEveryone,
                        timestamp
                );
        // Posted on EventBus.getDefault(). This method returns before any outcome, so success or
        // failure is handled by whoever subscribes to the event.
        EventBus.getDefault().post(event);
    }
}
