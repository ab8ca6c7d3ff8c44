package com.zenvavan.glocomgo.pwcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.chat.ChatMediaJobsTest;
import com.zenvavan.glocomgo.ui.sms.SmsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.chat.contextmenu.ContextMenuDialogFragment;
import app.sms2.SmsMessageAdapter;
import app.sms2.SmsMessageWithSlide;
import sms.SmsMessage;

/** The app (alice) and the stand-in's own client (bob) exchange an SMS (ChatLiveTest: a chat message). */
@RunWith(RobolectricTestRunner.class)
public class StandInExchangeTest {
    @Rule
    public final StandInRule standIn = new StandInRule().withBob();

    @Test
    public void bobsSmsIsStoredAndNotifiedAndAliceAnswersFromTheConversationItOpens() throws Exception {
        SmsMessage received = bobSends("u-bob-1", "sms to alice");
        assertEquals("sms to alice", received.getMessage());
        assertEquals(1, received.getDirection()); // incoming: the left-hand bubble
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification[] shown = new Notification[1];
        StandIn.waitFor(() -> (shown[0] = opening(notifications, SmsActivity.class)) != null);
        assertNotNull("no notification opens the conversation", shown[0]);

        Intent open = shadowOf(shown[0].contentIntent).getSavedIntent();
        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class, open).setup().get();
        StandIn.idle();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            activity.binding.smsScreenEditText.setText("sms to bob");
            activity.binding.sendButton.performClick();

            JsonObject got = awaitEvent("sms_event_message_received");
            assertEquals("sms to bob", got.get("body").getAsString());
            assertEquals("+15550001001", got.get("from").getAsString());
            // Delivered comes after the sent events (sms_event_message_sent, event_sms_sent): all taken without a throw.
            StandIn.waitFor(() -> lastMessageWith("+15550001002").getStatus() == 3);
            assertEquals(3, lastMessageWith("+15550001002").getStatus());
            assertEquals("[]", thrown.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aliceDeletesBobsSmsAndThenTheConversation() throws Exception {
        SmsActivity screen = opened(bobSends("u-bob-3", "delete me"));
        RecyclerView rows = screen.findViewById(R.id.messagesList);
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        screen.onMessageMenu(screen, ((SmsMessageAdapter) rows.getAdapter()).getItem(0));
        StandIn.idle();
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SmsActivity");
        ((ListView) ((ViewGroup) menu.getHeaderView().getParent()).getChildAt(1)).performItemClick(null, 1, 1); // copy, delete
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());

        shadowOf(screen).clickMenuItem(R.id.sms_delete_session);
        StandIn.idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SmsActivity");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> App.roomDb.getSmsConversationDao().fetchConversationByNumber("+15550001002") == null);
        assertNull(App.roomDb.getSmsConversationDao().fetchConversationByNumber("+15550001002"));
    }

    @Test
    public void anImageWithATextGoesToBobAsOneMms() throws Exception {
        SmsActivity screen = opened(bobSends("u-bob-4", "send a photo"));
        JsonObject got = sendsAnImage(screen);

        assertEquals("here it is", got.get("body").getAsString());
        assertEquals(1, got.getAsJsonArray("files").size());
    }

    @Test
    public void aliceRetriesHerFailedMmsAndBobGetsItsImageAgain() throws Exception {
        SmsActivity screen = opened(bobSends("u-bob-5", "send it again"));
        JsonObject first = sendsAnImage(screen);
        String uid = lastMessageWith("+15550001002").getUid();
        StandIn.waitFor(() -> App.roomDb.getSmsMessageDao().findByUid(uid).getStatus() == 3);

        App.roomDb.getSmsMessageDao().updateStatus(uid, 0); // failed, as the sync fails an outdated send
        RecyclerView rows = screen.findViewById(R.id.messagesList);
        SmsMessageWithSlide[] failed = new SmsMessageWithSlide[1];
        StandIn.waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                SmsMessageWithSlide row = ((SmsMessageAdapter) rows.getAdapter()).getItem(i);
                if (row != null && uid.equals(row.getUid()) && row.getStatus() == 0) failed[0] = row;
            }
            return failed[0] != null;
        });
        screen.onMessageClick(screen, failed[0]);

        JsonObject again = awaitEvent("sms_event_message_received");
        assertEquals(first.getAsJsonArray("files"), again.getAsJsonArray("files"));
    }

    /** Alice picks a small PNG and sends it with "here it is": what bob gets. */
    private JsonObject sendsAnImage(SmsActivity screen) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache"); // static: a former test's data dir
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File image = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = FileProvider.getUriForFile(screen, screen.getPackageName() + ".provider", image);
        screen.addPickedFile(picked, picked, "image/png");
        StandIn.idle();
        ChatMediaJobsTest.useStandInFiles(standIn.app.server);
        screen.binding.smsScreenEditText.setText("here it is");
        screen.binding.sendButton.performClick();
        return awaitEvent("sms_event_message_received");
    }

    @Test
    public void anSmsSentWhileAlicesServiceIsDownIsSyncedWhenItConnectsAgain() throws Exception {
        standIn.app.controller.destroy();
        JsonObject conversation = standIn.bob.request("sms_action_create_session", fields("number", "+15550001001")).getAsJsonObject("conversation");
        standIn.bob.request("sms_action_send_sms", fields("session_id", conversation.get("session_id").getAsString(), "uid", "u-bob-2", "message", "while away"));

        standIn.app.controller = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        StandIn.waitFor(() -> lastMessageWith("+15550001002") != null);
        SmsMessage synced = lastMessageWith("+15550001002");
        assertNotNull("the conversation held on the server was not synced", synced);
        assertEquals("while away", synced.getMessage());
    }

    @Test
    public void aliceSentMmsKeepsItsPartsWhenTheNextSyncBringsItBack() throws Exception {
        SmsActivity screen = opened(bobSends("u-bob-6", "send a photo"));
        String server = App.getInstance().profile.getServerAddress(); // sendsAnImage points it at the stand-in's files
        sendsAnImage(screen);
        String uid = lastMessageWith("+15550001002").getUid();
        StandIn.waitFor(() -> App.roomDb.getSmsMessageDao().findByUid(uid).getStatus() == 3);
        String stored = App.roomDb.getMmsSlideDao().getSlides(uid).toString(); // the uploaded file and the text

        long lastSync = App.getInstance().profile.getSmsSyncTimestamp();
        App.getInstance().profile.setServerAddress(server);
        standIn.app.controller.destroy();
        standIn.app.controller = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        StandIn.waitFor(() -> App.getInstance().profile.getSmsSyncTimestamp() != lastSync);
        CountDownLatch synced = new CountDownLatch(1); // the sync's message pages run on after the timestamp
        App.getInstance().executors().diskIO().execute(synced::countDown);
        StandIn.waitFor(() -> synced.getCount() == 0);
        assertNotEquals("no sync ran", lastSync, App.getInstance().profile.getSmsSyncTimestamp());
        assertEquals(stored, App.roomDb.getMmsSlideDao().getSlides(uid).toString());
    }

    /** Bob's SMS to alice, as she stores it. */
    private SmsMessage bobSends(String uid, String text) throws Exception {
        // Sent after alice's first SMS sync (on the SMS executor): a message that sync fetches is stored without a notification.
        StandIn.waitFor(() -> App.getInstance().profile.getSmsSyncTimestamp() != 0);
        CountDownLatch synced = new CountDownLatch(1);
        App.getInstance().executors().diskIO().execute(synced::countDown);
        StandIn.waitFor(() -> synced.getCount() == 0);
        JsonObject conversation = standIn.bob.request("sms_action_create_session", fields("number", "+15550001001")).getAsJsonObject("conversation");
        standIn.bob.request("sms_action_send_sms", fields("session_id", conversation.get("session_id").getAsString(), "uid", uid, "message", text));
        StandIn.waitFor(() -> lastMessageWith("+15550001002") != null);
        SmsMessage received = lastMessageWith("+15550001002");
        assertNotNull("no conversation with bob's number holding his SMS", received);
        return received;
    }

    /** Alice's conversation with bob, opened on the message. */
    private static SmsActivity opened(SmsMessage message) {
        SmsActivity screen = Robolectric.buildActivity(SmsActivity.class,
                SmsActivity.Companion.createIntent(App.getInstance(), "+15550001002", message.getSessionId(), null)).setup().get();
        StandIn.idle();
        return screen;
    }

    /** The last message of the stored conversation with the number, or null while there is none. */
    private static SmsMessage lastMessageWith(String number) {
        sms.SmsConversation conversation = App.roomDb.getSmsConversationDao().fetchConversationByNumber(number);
        String uid = conversation == null ? null : App.roomDb.getSmsConversationDao().findLastMessageUid(conversation.getSessionId());
        return uid == null ? null : App.roomDb.getSmsMessageDao().findByUid(uid);
    }

    /** The shown notification whose tap opens the screen, or null (the service's own one opens none). */
    private static Notification opening(NotificationManager notifications, Class<?> screen) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.contentIntent == null) continue;
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            if (open.getComponent() != null && screen.getName().equals(open.getComponent().getClassName())) return n;
        }
        return null;
    }

    private JsonObject awaitEvent(String name) throws InterruptedException {
        JsonObject[] got = new JsonObject[1];
        StandIn.waitFor(() -> {
            try {
                got[0] = standIn.bob.awaitEvent(name, 100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return got[0] != null;
        });
        assertNotNull("bob got no " + name, got[0]);
        return got[0];
    }

    private static JsonObject fields(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }
}
