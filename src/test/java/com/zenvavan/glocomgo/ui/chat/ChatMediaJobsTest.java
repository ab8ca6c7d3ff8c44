package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.chat.ChatMessage;
import app.mediapreview.MediaPreviewFragment;
import pbx.PbxClient;

/** P6's media jobs in a chat session against the live stand-in: alice in the app, bob through the stand-in's client. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobsTest {
    private StandIn standIn;
    private PbxClient bob;
    private String session;

    @BeforeClass
    public static void keyStore() {
        StandIn.keyStore();
    }

    @Before
    public void start() throws Exception {
        standIn = StandIn.start();
        bob = new PbxClient(standIn.server, "bob@example.com", "bob-secret");
        JsonObject create = new JsonObject();
        create.addProperty("remote", "1001");
        session = bob.request("chat_action_create_session", create).get("session_id").getAsString();
        JsonObject send = new JsonObject();
        send.addProperty("session_id", session);
        send.addProperty("msg_type", "text");
        send.addProperty("body", "look");
        bob.request("chat_action_send_msg", send);
    }

    @After
    public void stop() throws Exception {
        if (bob != null) bob.close();
        standIn.stop();
    }

    @Test
    public void tappingBobsImageOpensThePreviewShowingIt() throws Exception {
        ChatActivity chat = openSession();
        File image = new File(chat.getFilesDir(), "chat_media/photo.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessage photo = new ChatMessage();
        photo.uid = "f1";
        photo.sessionId = session;
        photo.chatId = App.roomDb.getChatDao().findBySessionId(session).id;
        photo.from = "u1002";
        photo.type = "file";
        photo.fileName = "photo.png";
        photo.body = "{\"id\":\"file-1\",\"name\":\"photo.png\"}";
        photo.localFilePath = image.getPath();
        photo.status = "delivered";
        photo.sentTimestamp = System.currentTimeMillis() * 1_000_000L;
        App.roomDb.getMessageDao().insertWithIgnore(photo);
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        ChatLiveTest.waitFor(() -> shows(layout(messages), "photo.png"));

        bubble(layout(messages), "photo.png").performClick();
        ChatLiveTest.waitFor(() -> shadowOf(chat.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(chat.getApplication()).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), opened.getComponent().getClassName());
        android.net.Uri uri = opened.getParcelableExtra("EXTRA_MEDIA_URI");
        assertEquals("photo.png", uri.getLastPathSegment());
        assertEquals("IMAGE", opened.getStringExtra("EXTRA_MEDIA_TYPE"));
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, opened).setup().get();
        // The image goes to Glide, which can't read a content URI's file under this JVM (java.io not opened).
        assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MediaPreviewFragment);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.gifImageView).getVisibility());
    }

    /** From the launcher: the chat tab, then bob's session. */
    private ChatActivity openSession() throws Exception {
        MainActivity main = standIn.launch();
        ViewGroup wrapper = main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(8).performClick(); // the chat tab (NavItem 8)
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.chatListRecyclerView);
        ChatLiveTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list).getChildAt(0).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        ChatLiveTest.waitFor(() -> messages.getAdapter() != null && shows(layout(messages), "look"));
        return chat;
    }

    private static View bubble(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i).findViewById(R.id.msgBubble);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static <T extends ViewGroup> T layout(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }
}
