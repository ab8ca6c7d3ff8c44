package com.zenvavan.glocomgo.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.chat.Chat;
import app.chat.RecentHolder;
import pbx.PbxClient;

/** Group management from a group chat's info screen, reached from the launcher, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagementTest {
    @Rule
    public final StandInRule standIn = new StandInRule().withBob();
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
        MainActivity main = standIn.app.launch();
        ViewGroup wrapper = main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(8).performClick(); // the chat tab (NavItem 8)
        StandIn.idle();
        RecyclerView list = main.findViewById(R.id.chatListRecyclerView);
        ChatLiveTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ChatInfoLiveTest.layout(list).getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        ChatLiveTest.waitFor(() -> activity.findViewById(R.id.messageInput) != null);
    }

    @After
    public void stop() throws Exception {
        if (aliceElsewhere != null) aliceElsewhere.close();
    }

    @Test
    public void theAdminRenamesTheGroup() throws Exception {
        click(openInfo(), "Team");
        DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        ((EditText) edit.getDialog().findViewById(R.id.edit_text_edit_fragment_value)).setText("Crew");
        ((android.app.AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "Crew".equals(chat().groupName));
        assertEquals("Crew", standIn.bob.request("chat_action_get_session", sessionField()).getAsJsonObject("session")
                .getAsJsonObject("group").get("name").getAsString());
    }

    @Test
    public void theAdminRemovesBobFromTheGroup() throws Exception {
        confirmOnBob(activity.getString(R.string.chat_participant_kick, "Bob Baker"));
        StandIn.waitFor(() -> !participants().contains("u1002"));
        assertEquals(List.of("u1001", "u1004"), serverParticipants(aliceElsewhere));
        assertEquals(List.of("u1001", "u1004"), participants());
    }

    @Test
    public void theAdminMakesBobAdmin() throws Exception {
        confirmOnBob(activity.getString(R.string.assign_as_admin, "Bob Baker"));
        StandIn.waitFor(() -> "u1002".equals(chat().admin));
        assertEquals("u1002", chat().admin);
    }

    @Test
    public void theAdminAddsGinaThroughTheContactPicker() throws Exception {
        click(openInfo(), activity.getString(R.string.add_participant));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickContactsActivity.class.getName(), pick.intent.getComponent().getClassName());
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, pick.intent).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> {
            list[0] = picker.findViewById(R.id.fragment_extensions_departments_recycler);
            return list[0] != null && find(ChatInfoLiveTest.layout(list[0]), "Gina Gray") != null;
        });
        find(list[0], "Gina Gray").performClick();
        picker.findViewById(R.id.activity_pick_contacts_invite_selected).performClick();
        StandIn.idle();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        StandIn.waitFor(() -> participants().contains("u1006"));
        assertEquals(List.of("u1001", "u1002", "u1004", "u1006"), serverParticipants(aliceElsewhere));
        assertEquals(List.of("u1001", "u1002", "u1004", "u1006"), participants());
    }

    @Test
    public void aliceLeavesTheGroup() throws Exception {
        click(openInfo(), activity.getString(R.string.leave_group));
        confirm("fragment_leave");
        StandIn.waitFor(() -> !chat().groupActive);
        assertEquals(List.of("u1002", "u1004"), serverParticipants(standIn.bob));
    }

    @Test
    public void aliceDeletesTheGroup() throws Exception {
        click(openInfo(), activity.getString(R.string.delete_group));
        confirm("fragment_delete");
        StandIn.waitFor(() -> chat() == null);
        assertNull(chat());
        JsonObject list = aliceElsewhere.request("chat_action_sessions", new JsonObject());
        assertTrue(list.getAsJsonArray("deleted_sessions").contains(new JsonPrimitive(session)));
    }

    @Test
    public void theAdminPicksAndCropsANewIconThatIsUploadedAndReachesBob() throws Exception {
        View edit = ChatInfoLiveTest.layout(openInfo()).getChildAt(0).findViewById(R.id.edit);
        edit.performClick();
        PopupMenu sources = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(sources).getOnMenuItemClickListener().onMenuItemClick(sources.getMenu().findItem(R.id.popup_avatar_sources_gallery));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = new File(activity.getCacheDir(), "team.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        StandIn.idle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick(); // the crop button under the image
        ChatMediaJobsTest.useStandInFiles(standIn.app.server);
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        JsonObject[] got = new JsonObject[1];
        StandIn.waitFor(() -> (got[0] = got[0] != null ? got[0] : awaitEvent(standIn.bob, "chat_event_group_icon_updated")) != null);
        assertNotNull("bob got no icon event", got[0]);
        String id = JsonParser.parseString(got[0].get("body").getAsString()).getAsJsonObject().get("id").getAsString();
        StandIn.waitFor(() -> chat().getIconUrl() != null);
        assertNotNull("the app stored no icon", chat().getIconUrl());
        assertEquals(id, chat().getIconUrl().getId());
    }

    @Test
    public void showAllListsEveryParticipantWhileTheDiskThreadIsBusy() throws Exception {
        JsonObject add = sessionField();
        JsonArray gina = new JsonArray();
        gina.add("u1006");
        add.add("participants", gina);
        aliceElsewhere.request("chat_action_add_participants", add);
        StandIn.waitFor(() -> participants().contains("u1006"));
        RecyclerView list = openInfo();
        CountDownLatch busy = new CountDownLatch(1); // other work holds the disk thread meanwhile
        App.getInstance().executors().diskIO().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        try {
            click(list, activity.getString(R.string.show_all_participants));
            assertNotNull(ChatInfoLiveTest.rows(list), find(ChatInfoLiveTest.layout(list), "Gina Gray"));
        } finally {
            busy.countDown();
        }
    }

    @Test
    public void backFromTheInfoScreenStaysInTheChat() throws Exception {
        openInfo();
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private static JsonObject awaitEvent(PbxClient client, String name) {
        try {
            return client.awaitEvent(name, 50);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** Picks the entry of Bob's menu on the info screen and confirms it. */
    private void confirmOnBob(String entry) throws InterruptedException {
        click(openInfo(), "Bob Baker");
        ChatInfoLiveTest.pick((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatInfoFragment"), entry);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void confirm(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
    }

    /** The user ids of the chat's participant rows in the app's database, sorted. */
    private List<String> participants() {
        List<String> ids = new ArrayList<>();
        for (RecentHolder h : App.roomDb.getChatParticipantDao().getByChatId(chat().id)) ids.add(h.store.userId);
        Collections.sort(ids);
        return ids;
    }

    private List<String> serverParticipants(PbxClient client) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JsonElement p : client.request("chat_action_participants", sessionField()).getAsJsonArray("participants")) {
            ids.add(p.getAsJsonObject().get("user_id").getAsString());
        }
        Collections.sort(ids);
        return ids;
    }

    private JsonObject sessionField() {
        JsonObject o = new JsonObject();
        o.addProperty("session_id", session);
        return o;
    }

    /** Taps the row that shows the text, once it shows (participants are stored as the chat opens). */
    private static void click(RecyclerView list, String text) throws InterruptedException {
        StandIn.waitFor(() -> find(ChatInfoLiveTest.layout(list), text) != null);
        View row = find(list, text);
        if (row == null) throw new AssertionError("no row shows " + text + ": " + ChatInfoLiveTest.rows(list));
        row.performClick();
        StandIn.idle();
    }

    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ChatInfoLiveTest.contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private RecyclerView openInfo() throws InterruptedException {
        activity.findViewById(R.id.activity_module_toolbar).performClick();
        StandIn.idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("info");
        assertNotNull(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview_chat_info);
        ChatLiveTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        return list;
    }

    private Chat chat() {
        return App.roomDb.getChatDao().findBySessionId(session);
    }

}
