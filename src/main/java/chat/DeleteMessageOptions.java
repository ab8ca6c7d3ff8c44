/*
 * Contract for showing deletion choices for one message, with callbacks that run when the user
 * picks "delete for myself" or "delete for everyone".
 */
package chat;

import android.content.Context;

import app.chat.ChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DeleteMessageOptions {
    void showDeleteOptions(Context context,
                           ChatMessage chatMessage,
                           Function0<Unit> onDeleteForMeClick,
                           Function0<Unit> onDeleteForEveryoneClick);
}
