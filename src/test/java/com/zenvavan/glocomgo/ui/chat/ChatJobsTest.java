package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.media3.session.MediaSessionService;
import androidx.room.paging.LimitOffsetDataSource;

import app.chat.Chat;
import app.chat.ChatLastMessage;
import app.chat.ChatMessage;
import app.chat.MessageWrapper;
import app.chat.thread.Thread;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.events.TransformGroupEvent;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.RoomDb;
import com.zenvavan.glocomgo.service.VoiceMessageAudioPlaybackService;
import com.zenvavan.glocomgo.ui.threads.ThreadActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The chat jobs through the real screens over the database App opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private RoomDb db;
    private Chat chat;
    private ServiceController<VoiceMessageAudioPlaybackService> playerService;
    private final List<PwEvents.SendMessage> sent = new CopyOnWriteArrayList<>();
    private final List<SubscriberExceptionEvent> faults = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication();
        db = App.roomDb;
        chat = new Chat("s1", "Team");
        chat.id = db.getChatDao().insert(chat);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (playerService != null) {
            playerService.destroy();
        }
    }

    @Subscribe
    public void onSend(PwEvents.SendMessage event) {
        sent.add(event);
    }

    @Subscribe
    public void onFault(SubscriberExceptionEvent event) {
        faults.add(event);
    }

    @Test
    public void chatListShowsTheChatsOfTheDatabaseAndOpensOne() {
        db.getChatDao().setChatLastMessage(message("m1", "hello team").toChatLastMessage(), chat);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatListFragment()).commitNow();

        RecyclerView list = host.findViewById(R.id.chatListRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("hello team", ((TextView) row.findViewById(R.id.chat_item_last_message)).getText().toString());

        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chat.id, opened.getLongExtra("CHATID", -1));
    }

    @Test
    public void openingAChatShowsItsMessagesAndSendingStoresAndSendsTheText() {
        db.getMessageDao().insertWithIgnore(message("m1", "first"));
        db.getMessageDao().insertWithIgnore(message("m2", "second"));
        bindVoicePlayer();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createChatIntent(RuntimeEnvironment.getApplication(), chat.id)).setup().get();

        RecyclerView messages = activity.findViewById(R.id.messagesList);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() >= 2);

        TextView input = activity.findViewById(R.id.messageInput);
        input.setText("   ");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> false, 500);
        assertTrue(sent.isEmpty());
        input.setText(new String(new char[10001]).replace('\0', 'x'));
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        input.setText("hi all");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> !sent.isEmpty());

        assertEquals(1, sent.size());
        ChatMessage out = sent.get(0).getMessage();
        assertEquals("hi all", out.body);
        assertEquals("s1", out.sessionId);
        List<MessageWrapper> rows = ((LimitOffsetDataSource<MessageWrapper>) db.getMessageDao().getMessages("s1").create()).loadRange(0, 10);
        assertEquals(3, rows.size());
        assertEquals("hi all", last(rows).message.body);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aMessageNotifiedWhileTheChatScreenStillLoadsIsPassedOnWithoutFault() {
        bindVoicePlayer();
        Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createChatIntent(RuntimeEnvironment.getApplication(), chat.id)).create().start();
        EventBus.getDefault().post(new PwEvents.NewChatMessageNotify(chat, message("m1", "hi")));
        assertTrue(faults.isEmpty());
    }

    @Test
    public void threadsListShowsTheThreadsOfTheSession() {
        ChatMessage origin = message("o1", "shall we?");
        db.getMessageDao().insertWithIgnore(origin);
        ChatMessage reply = message("r1", "yes");
        reply.threadId = "t1";
        db.getMessageDao().insertWithIgnore(reply);
        db.getThreadDao().insert(new Thread("t1", "Plans", "s1", "o1"));
        db.getThreadDao().updateLastMessage("t1", "r1");
        db.getChatDao().setChatLastMessage(reply.toChatLastMessage(), chat);

        ThreadActivity activity = Robolectric.buildActivity(ThreadActivity.class,
                ThreadActivity.Companion.newSessionIntent(RuntimeEnvironment.getApplication(), "s1")).setup().get();
        RecyclerView threads = activity.findViewById(R.id.threadsRecyclerView);
        waitFor(() -> threads.getAdapter() != null && threads.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, threads.getVisibility());
    }

    @Test
    public void aReplyInAThreadIsStoredInTheThread() {
        ThreadActivity activity = openPlansThread();
        waitFor(() -> activity.findViewById(R.id.messageInput) != null);

        TextView input = activity.findViewById(R.id.messageInput);
        input.setText("yes");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> db.getThreadDao().getByThreadId("t1").lastMsgId != null);

        ChatMessage reply = db.getMessageDao().findByMessageUID(db.getThreadDao().getByThreadId("t1").lastMsgId);
        assertEquals("yes", reply.body);
        assertEquals("t1", reply.threadId);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void aThreadWithTenAttachedFilesOpensNoFilePickerButSaysTheLimitIsReached() throws Exception {
        ThreadActivity activity = openPlansThread();
        waitFor(() -> activity.findViewById(R.id.shareView) != null);
        Intent picker = openFilePicker(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        ClipData picked = null;
        for (int i = 0; i < 10; i++) {
            File file = new File(activity.getCacheDir(), "notes" + i + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[] {'x'});
            }
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            if (picked == null) {
                picked = ClipData.newRawUri("", uri);
            } else {
                picked.addItem(new ClipData.Item(uri));
            }
        }
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(openFilePicker(activity));
        assertEquals(activity.getString(R.string.max_limit_reached, 10), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aOneToOneChatWhoseContactIsNotStoredOpens() {
        bindVoicePlayer();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createChatIntent(RuntimeEnvironment.getApplication(), oneToOne("s2").id)).setup().get();
        waitFor(() -> activity.findViewById(R.id.messageInput) != null);
        waitFor(() -> false, 500);
        assertEquals(activity.getString(R.string.unknown), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aUserLeavingAGroupWhileAOneToOneChatWithoutSessionIsOpenRaisesNoFault() {
        bindVoicePlayer();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createChatIntent(RuntimeEnvironment.getApplication(), oneToOne(null).id)).setup().get();
        waitFor(() -> activity.findViewById(R.id.messageInput) != null);
        EventBus.getDefault().post(new PwEvents.ChatParticipantLeft("s1", "u1003"));
        assertTrue(faults.isEmpty());
    }

    @Test
    public void aStoredGroupTransformedEventGetsItsSender() {
        chat.admin = "u1002";
        db.getChatDao().update(chat);
        db.getMessageDao().insertWithIgnore(message("e1", null));
        JsonObject raw = new JsonObject();
        raw.addProperty("event", "group_transformed");
        new TransformGroupEvent().handle("e1", raw);
        JsonObject info = JsonParser.parseString(db.getMessageDao().findByMessageUID("e1").messageInfo).getAsJsonObject();
        assertEquals("u1002", info.get("from").getAsString());
    }

    /** The thread "Plans" (t1), started from the message "shall we?", opened on its own screen. */
    private ThreadActivity openPlansThread() {
        db.getMessageDao().insertWithIgnore(message("o1", "shall we?"));
        db.getThreadDao().insert(new Thread("t1", "Plans", "s1", "o1"));
        bindVoicePlayer();
        return Robolectric.buildActivity(ThreadActivity.class, ThreadActivity.Companion.newExistingThreadIntent(
                RuntimeEnvironment.getApplication(), "t1", chat.id, "Plans", "", null, null)).setup().get();
    }

    /** The share menu's "+" toggle, then its file option: the picker started, or null for none. */
    private static Intent openFilePicker(ThreadActivity activity) {
        // What the screen started before (the login it asks for) is no picker.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        ViewGroup share = activity.findViewById(R.id.shareView);
        share.getChildAt(1).performClick();
        ((ViewGroup) share.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** Robolectric binds no service by itself: the chat screen's voice player gets the real one. */
    private void bindVoicePlayer() {
        ComponentName player = new ComponentName(RuntimeEnvironment.getApplication(), VoiceMessageAudioPlaybackService.class);
        playerService = Robolectric.buildService(VoiceMessageAudioPlaybackService.class).create();
        IBinder binder = playerService.get().onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(player));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(player, binder);
    }

    /** A one-to-one chat with u1002, whose extension row is not stored. */
    private Chat oneToOne(String sessionId) {
        Chat single = new Chat();
        single.type = "chat";
        single.remote = "u1002";
        single.sessionId = sessionId;
        single.id = db.getChatDao().insert(single);
        return single;
    }

    private static MessageWrapper last(List<MessageWrapper> rows) {
        MessageWrapper newest = rows.get(0);
        for (MessageWrapper row : rows) {
            if (row.message.sentTimestamp >= newest.message.sentTimestamp) {
                newest = row;
            }
        }
        return newest;
    }

    private static ChatMessage message(String uid, String body) {
        ChatMessage message = new ChatMessage();
        message.uid = uid;
        message.sessionId = "s1";
        message.body = body;
        message.sentTimestamp = System.currentTimeMillis() - 60_000;
        message.type = ChatMessage.TYPE_TEXT;
        return message;
    }

    /** The screens load on App's executors and post back to the main looper. */
    private static void waitFor(BooleanSupplier done) {
        waitFor(done, 5000);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper while App's executors work, until done or the time is up. */
    private static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                java.lang.Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
