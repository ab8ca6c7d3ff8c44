/*
 * Navigation contract for chat flows: launching the contact picker, handling its result, and
 * opening a chat by numeric id. ChatLauncher implements it.
 */
package chat;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.notify.ConnectionStatus;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;

import org.greenrobot.eventbus.EventBus;

public interface ChatNavigator {
    void onContactsPicked(Context context, Intent intent, App app, ConnectionStatus connectionStatus, EventBus eventBus);
    /**
     * The parameter names here differ from ChatLauncher's shouldGetResult and isGroupCreation; the
     * arguments line up by position.
     */
    void startContactPicker(Fragment fragment, int requestCode, boolean isGrouping, boolean shareGroup, PickContactsActivity.ChatLaunchScreen chatLaunchIntentScreen);
    void openChatById(Context context, long chatId);

}
