/*
 * Starts chat screens from contact picking. startContactPicker launches the picker for a result,
 * and onContactsPicked reads the returned extensions: one pick opens a one-to-one chat and several
 * start a group. Starting a group needs the chat service to exist and the connection not to be
 * disconnecting. When full history is allowed it registers a shared-group action; otherwise it
 * posts a group-session request on the given bus.
 */
package chat;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.chat.Extension;
import app.chat.action.CreateSharedGroupAction;
import app.notify.ConnectionStatus;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public final class ChatLauncher implements ChatNavigator {

    @Override
    public void onContactsPicked(
            Context context,
            Intent data,
            App app,
            ConnectionStatus connectionStatus,
            EventBus eventBus
    ) {
        // The list is null when the result intent lacks the extra, and an empty list falls through
        // without doing anything.
        final ArrayList<Extension> extensions =
                data.getParcelableArrayListExtra(
                        "EXTRA_SELECTED_EXTENSIONS"
                );

        if (extensions != null) {
            if (extensions.size() == 1) {
                openChatWithUser(context, extensions.get(0).getUserId());
            } else if (extensions.size() > 1) {
                // Read only for groups. A missing history flag defaults to false, while a missing
                // group name throws NullPointerException through requireNonNull.
                boolean allowFullHistory = data.getBooleanExtra(
                        "EXTRA_GROUP_CHAT_ALLOW_FULL_HISTORY", false);
                String groupChatName = Objects.requireNonNull(data.getStringExtra(
                        "EXTRA_GROUP_CHAT_NAME"));
                startGroupChat(
                        extensions,
                        context,
                        app,
                        connectionStatus,
                        eventBus,
                        allowFullHistory,
                        groupChatName
                );
            }
        }
    }

    @Override
    public void startContactPicker(Fragment fragment,
                                   int requestCode,
                                   boolean shouldGetResult,
                                   boolean isGroupCreation,
                                   PickContactsActivity.ChatLaunchScreen chatLaunchIntentScreen) {
        // The picker always starts with no preselected members.
        final ArrayList<String> chatMembers = new ArrayList<>();
        Intent intent = PickContactsActivity.newChatIntent(
                fragment.requireContext(),
                chatMembers,
                shouldGetResult,
                isGroupCreation,
                chatLaunchIntentScreen
        );
        // The caller recognises the picker's reply by requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openChatById(Context context, long id) {
        ChatActivity.startChat(context, id);
    }

    public void startGroupChat(List<? extends Extension> extensions,
                               Context context,
                               App app,
                               ConnectionStatus connectionStatus,
                               EventBus eventBus,
                               boolean allowFullHistory,
                               String groupChatName) {
        // If the service is absent or the connection is disconnecting, the user gets a long toast
        // and no group is created.
        if (app.pwService != null && !connectionStatus.isPwDisconnecting()) {
            final ArrayList<String> participants = new ArrayList<>();

            // Only user ids go into the request, in pick order. For example, picks A then B give
            // the participants [A's id, B's id].
            for (final Extension extension : extensions) {
                participants.add(extension.getUserId());
            }
            // With full history, CreateSharedGroupAction registers itself. Otherwise a
            // StartGroupSession event carrying the same participants and name is posted on the
            // supplied bus.
            if (allowFullHistory) {
                new CreateSharedGroupAction(groupChatName, participants).register();
            } else {
                eventBus.post(new PwEvents.StartGroupSession(participants, groupChatName));
            }
        } else {
            Toast.makeText(context, R.string.not_connected_to_chat_server, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Opens the chat by user id, unlike openChatById, which takes a numeric chat id.
     */
    public void openChatWithUser(Context context, String userId) {
        ChatActivity.startChatByName(context, userId);
    }
}
