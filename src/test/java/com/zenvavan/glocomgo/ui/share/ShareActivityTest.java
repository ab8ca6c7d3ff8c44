package com.zenvavan.glocomgo.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.Chat;
import app.chat.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static Intent send(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.setClass(App.getInstance(), ShareActivity.class);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    @Test
    public void sharedTextGoesToThePickedChatAndOpensIt() throws Exception {
        Chat chat = new Chat("g-1", "Team");
        chat.id = App.roomDb.getChatDao().insert(chat);
        ChatMessage first = new ChatMessage("m-1", chat.id, "g-1", "hi", false, "delivered", 1_000L, "u-2", "text", null);
        App.roomDb.getMessageDao().insertWithIgnore(first);
        App.roomDb.getChatDao().setChatLastMessage(first.toChatLastMessage(), chat.id, "g-1");

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send("look at this")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chats = activity.findViewById(R.id.share_sessions_list);
        chats.measure(0, 0);
        chats.layout(0, 0, 1000, 2000);
        assertEquals(1, chats.getAdapter().getItemCount());
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.share_send).performClick();

        assertTrue(activity.isFinishing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenvavan.glocomgo.ui.chat.ChatActivity", opened.getComponent().getClassName());
        String body = null;
        for (int i = 0; i < 100 && !"look at this".equals(body); i++) {
            Thread.sleep(20);
            try (Cursor c = App.roomDb.getOpenHelper().getReadableDatabase()
                    .query("SELECT body FROM last_message ORDER BY timestamp DESC LIMIT 1")) {
                body = c.moveToFirst() ? c.getString(0) : null;
            }
        }
        assertEquals("look at this", body);
    }

    @Test
    public void nothingToShareClosesWithAToast() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send(null)).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.nothing_to_share), ShadowToast.getTextOfLatestToast());
    }
}
