package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandInRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.action.CreateSharedGroupAction;
import com.zenvavan.glocomgo.ui.chat.media_and_files.MediaAndFilesActivity;
import com.zenvavan.glocomgo.ui.share.ShareActivity;
import pbx.PbxClient;

/**
 * The chat media jobs reached from a group chat's info screen, against the live stand-in: alice's other device made
 * the group; its media and files, and forwarding a file into the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoLiveTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    private PbxClient aliceElsewhere;
    private String session;
    private ChatActivity activity;

    @Before
    public void start() throws Exception {
        aliceElsewhere = new PbxClient(standIn.app.server, "alice@example.com", "alice-secret");
        JsonObject create = new JsonObject();
        create.addProperty("name", "Team");
        JsonArray members = new JsonArray();
        members.add("u1002");
        members.add("u1004");
        create.add("participants", members);
        session = aliceElsewhere.request("chat_action_create_group", create).get("session_id").getAsString();
        waitFor(() -> chat() != null);
        activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createChatIntent(RuntimeEnvironment.getApplication(), chat().id)).setup().get();
        waitFor(() -> activity.findViewById(R.id.messageInput) != null);
    }

    @After
    public void stop() throws Exception {
        if (aliceElsewhere != null) aliceElsewhere.close();
    }

    @Test
    public void theMediaAndFilesOfTheGroupListItsFileAndForwardItIntoShare() throws Exception {
        ChatMessage file = new ChatMessage();
        file.uid = "f1";
        file.sessionId = session;
        file.from = "u1002";
        file.type = "file";
        file.fileName = "plan.pdf";
        file.body = "{\"id\":\"file-1\",\"name\":\"plan.pdf\"}";
        file.status = "delivered";
        file.sentTimestamp = System.currentTimeMillis() * 1_000_000L;
        App.roomDb.getMessageDao().insertWithIgnore(file);
        RecyclerView info = openInfo();
        click(info, activity.getString(R.string.media_files));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaAndFilesActivity.class.getName(), opened.getComponent().getClassName());

        MediaAndFilesActivity media = Robolectric.buildActivity(MediaAndFilesActivity.class, opened).setup().get();
        RecyclerView files = media.findViewById(R.id.mediaAndFilesRecyclerView);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 1);
        row(layout(files), "plan.pdf").performLongClick();
        idle();
        pick((DialogFragment) media.getSupportFragmentManager().findFragmentByTag("FileMediaHandlingUtils"), media.getString(R.string.forward));
        Intent share = shadowOf(media).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("EXTRA_FORWARDING", false));
        assertEquals(file.body, share.getStringExtra("EXTRA_FILE"));

        // Sent as it is (the file is on the server already): alice's other device gets its copy.
        ShareActivity forward = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        RecyclerView chats = forward.findViewById(R.id.share_sessions_list);
        waitFor(() -> chats.getAdapter().getItemCount() == 1);
        layout(chats).getChildAt(0).performClick();
        idle();
        forward.findViewById(R.id.share_send).performClick();
        JsonObject[] copy = new JsonObject[1];
        waitFor(() -> (copy[0] = copy[0] != null ? copy[0] : carbonCopy()) != null);
        assertEquals(file.body, copy[0].get("body").getAsString());
    }

    private JsonObject carbonCopy() {
        try {
            return aliceElsewhere.awaitEvent("chat_event_carbon_copy", 50);
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Test
    public void aChatPinnedThenUnpinnedOnAlicesOtherDeviceEndsUnpinnedInTheApp() throws Exception {
        JsonObject pin = new JsonObject();
        pin.addProperty("session_id", session);
        aliceElsewhere.request("chat_action_pin_session", pin);
        waitFor(() -> chat().pinnedTimestamp > 0);
        aliceElsewhere.request("chat_action_unpin_session", pin);
        waitFor(() -> chat().pinnedTimestamp == 0);
    }

    @Test
    public void aSharedGroupCreatedFromTheAppListsTheAddMembersRow() throws Exception {
        new CreateSharedGroupAction("Crew", List.of("u1002", "u1004")).register();
        String[] crew = new String[1];
        waitFor(() -> (crew[0] = crew[0] != null ? crew[0] : created("Crew")) != null);
        waitFor(() -> App.roomDb.getChatDao().findBySessionId(crew[0]) != null);
        activity = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createChatIntent(RuntimeEnvironment.getApplication(),
                App.roomDb.getChatDao().findBySessionId(crew[0]).id)).setup().get();
        waitFor(() -> activity.findViewById(R.id.messageInput) != null);
        RecyclerView info = openInfo();
        waitFor(() -> IntStream.range(0, info.getAdapter().getItemCount()).anyMatch(i -> info.getAdapter().getItemViewType(i) == 14)); // item_add_members
    }

    /** The session of the group of that name whose creation alice's other device was told of. */
    private String created(String name) {
        try {
            JsonObject e = aliceElsewhere.awaitEvent("chat_event_group_created", 50);
            return e != null && name.equals(e.get("name").getAsString()) ? e.get("session_id").getAsString() : null;
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** Taps the entry of a context menu that shows the text. */
    static void pick(DialogFragment menu, String text) {
        ListView list = find(menu.getDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View entry = list.getAdapter().getView(i, null, list);
            if (contains(entry, text)) {
                list.performItemClick(entry, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String rows(RecyclerView list) {
        layout(list);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), all);
        return all.toString();
    }

    private RecyclerView openInfo() throws InterruptedException {
        activity.findViewById(R.id.activity_module_toolbar).performClick();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("info");
        assertNotNull(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview_chat_info);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        return list;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    private static void click(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    private Chat chat() {
        return App.roomDb.getChatDao().findBySessionId(session);
    }

    static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        out.append(' ');
    }

    static <T extends ViewGroup> T layout(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        ChatLiveTest.waitFor(done);
    }
}
