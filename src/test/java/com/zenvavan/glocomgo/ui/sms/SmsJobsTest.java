package com.zenvavan.glocomgo.ui.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView;

import java.time.Duration;

import navigation.NavItem;
import java.util.function.BooleanSupplier;

import app.auth.CredentialStore;
import app.chat.contextmenu.ContextMenuDialogFragment;
import app.contacts.SmsCreateBottomSheet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pbx.Pbx;
import pbx.PbxClient;
import pbx.PbxServer;
import sms.SmsConversation;
import sms.SmsMessage;

/** The SMS jobs from the main screen, against the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmsJobsTest {

    private PbxServer server;
    private ServiceController<PwService> service;

    @After
    public void stop() {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < until && !condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logged in as alice (1001, SMS number +15550001001) against a stand-in of that PBX version. */
    private MainActivity start(String pbxVersion) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        JsonObject settings = Pbx.loadSettings(null);
        settings.addProperty("pbxware_version", pbxVersion);
        server = new PbxServer(0, settings).start();
        Profile profile = App.getInstance().profile;
        profile.setServerAddress("127.0.0.1");
        profile.setPwApiPort(server.port());
        profile.setAllowAllCertificates(true);
        CredentialStore.INSTANCE.setEmail("alice@example.com");
        CredentialStore.INSTANCE.setPassword("alice-secret");
        MainActivityStartTest.logIn();
        service = Robolectric.buildService(PwService.class).create().startCommand(0, 1);
        waitFor(() -> service.get().isSessionReady() && App.getInstance().profile.isSmsPermissionsEnabled());
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(App.getInstance(), PwService.class), service.get().onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start-up permission request
        }
        return main;
    }

    /** SMS is the sixth item, so the server's SMS permission puts it into the drawer. */
    private static Fragment openSmsTab(MainActivity activity) {
        ListView drawer = activity.findViewById(R.id.activity_modules_drawer_menu);
        int position = App.getInstance().navSettings.getSideItems().indexOf(new NavItem(10, "sht_ic_sms"));
        assertTrue(position >= 0);
        drawer.performItemClick(null, drawer.getHeaderViewsCount() + position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
    }

    /** Types the number into the picker's add-number dialog; returns the error it shows, or null. */
    private static CharSequence typeNumber(PickContactsActivity picker, String number) {
        DialogFragment dialog = (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("fragment_add_phone_number");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        EditText input = alert.findViewById(R.id.edit_text_edit_fragment_value);
        input.setText(number);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return input.getError();
    }

    @Test
    public void newSmsToATypedNumberOpensItsConversationAndIsSent() throws Exception {
        MainActivity main = start("7.2.0");
        Fragment list = openSmsTab(main);
        assertEquals(app.sms2.SmsListFragment.class, list.getClass()); // PBX 7: the newer SMS stack

        list.getView().findViewById(R.id.smsListFloatingActionButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PickContactsActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(main).getNextStartedActivity(); // the same start, in the plain list
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, pick.intent).setup().get();
        shadowOf(picker).clickMenuItem(R.id.menu_pick_contacts_add_numbers);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picker.getString(R.string.error_phone_number_only_digits), String.valueOf(typeNumber(picker, "555-0202")));
        assertNull(typeNumber(picker, "+16502530000"));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(SmsActivity.class.getName(), opened[0].getComponent().getClassName());
        SmsConversation conversation = App.roomDb.getSmsConversationDao().fetchConversationByNumber("+16502530000");
        assertNotNull(conversation);

        SmsActivity screen = Robolectric.buildActivity(SmsActivity.class, opened[0]).setup().get();
        waitFor(() -> screen.getSelectedSession() != null && screen.getSelectedSession().getDataSource() != null);
        screen.binding.smsScreenEditText.setText("   ");
        screen.binding.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(App.roomDb.getSmsConversationDao().findLastMessageUid(conversation.getSessionId())); // whitespace is not sent
        screen.binding.smsScreenEditText.setText("parcel at the door");
        screen.binding.sendButton.performClick();
        String uid = App.roomDb.getSmsConversationDao().findLastMessageUid(conversation.getSessionId());
        waitFor(() -> App.roomDb.getSmsMessageDao().findByUid(uid).getStatus() == 1);

        SmsMessage sent = App.roomDb.getSmsMessageDao().findByUid(uid);
        assertEquals("parcel at the door", sent.getMessage());
        assertEquals(1, sent.getStatus()); // sent: the grey tick
    }


    @Test
    public void aNumberTheCountryCannotTakeIsHeldForCorrectionAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = start("7.2.0");
        Fragment list = openSmsTab(main);
        list.getView().findViewById(R.id.smsListFloatingActionButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity(); // the same start, in the plain list
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, pick.intent).setup().get();
        shadowOf(picker).clickMenuItem(R.id.menu_pick_contacts_add_numbers);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(typeNumber(picker, "+1555")); // digits only: the picker takes it
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Not a number of the PBX's country (+1): the new-SMS sheet asks for a correction.
        View[] sheet = new View[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof SmsCreateBottomSheet && f.getView() != null) sheet[0] = f.getView();
            }
            return sheet[0] != null && sheet[0].findViewById(R.id.smsCreateInvalidNumberLayout).getVisibility() == View.VISIBLE;
        });
        EditText number = sheet[0].findViewById(R.id.smsCreateNumberInput);
        assertEquals("+1555", number.getText().toString());
        assertNull(App.roomDb.getSmsConversationDao().fetchConversationByNumber("+1555"));

        number.setText("");
        sheet[0].findViewById(R.id.smsCreateContinue).performClick();
        assertEquals(main.getString(R.string.sms_validate_empty_number), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, sheet[0].findViewById(R.id.smsCreateInvalidNumberLayout).getVisibility());
    }

    /**
     * The older stack: a PBX older than 7 is logged out after its init (PwService.onInitialized),
     * so no session runs the older SMS events; the list shows on the stored flag, the SMS comes in
     * as that event stores it, and the conversation's answer goes out through PwService.
     */
    @Test
    public void theOlderStacksListShowsAReceivedSmsAndItsConversationAnswersIt() throws Exception {
        start("7.2.0");
        AppCompatActivity activity = olderStacksListWithBobsSms();
        RecyclerView rows = activity.findViewById(R.id.smsListRecyclerView);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("old stack hello", ((TextView) row.findViewById(R.id.smsLastMsgTextView)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmsActivityOld.class.getName(), opened.getComponent().getClassName());

        SmsActivityOld screen = Robolectric.buildActivity(SmsActivityOld.class, opened).setup().get();
        waitFor(() -> screen.getMessagesAdapter() != null && screen.getMessagesAdapter().getItemCount() == 1);
        assertEquals(1, screen.getMessagesAdapter().getItemCount());
        try (PbxClient bob = new PbxClient(server, "bob@example.com", "bob-secret")) {
            screen.binding.input.setText("old stack reply");
            screen.binding.sendButton.performClick();
            JsonObject[] got = new JsonObject[1];
            waitFor(() -> {
                try {
                    return (got[0] = bob.awaitEvent("event_sms_received", 50)) != null;
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            assertNotNull(got[0]);
            assertEquals("old stack reply", got[0].get("text").getAsString());
            assertEquals("+15550001001", got[0].get("from").getAsString());
        }
        waitFor(() -> screen.getMessagesAdapter().getItemCount() == 2);
        assertEquals(2, screen.getMessagesAdapter().getItemCount());
    }

    /** The older stack's list: a conversation deleted through its long-press menu leaves the list. */
    @Test
    public void theOlderStacksListDeletesAConversationFromItsMenu() throws Exception {
        SmsTestProfile.login(false);
        AppCompatActivity activity = olderStacksListWithBobsSms();
        RecyclerView rows = activity.findViewById(R.id.smsListRecyclerView);

        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SmsListAdapter");
        ListView items = (ListView) ((ViewGroup) menu.getHeaderView().getParent()).getChildAt(1);
        items.performItemClick(null, 0, 0); // delete conversation
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> rows.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptySmsListTextView).getVisibility());
    }

    /** The older stack's list in a host screen, laid out once Bob's SMS "old stack hello" is in it. */
    private static AppCompatActivity olderStacksListWithBobsSms() throws Exception {
        App.getInstance().gson.fromJson("{\"event\":\"event_sms_received\",\"event_id\":1,\"id\":7,"
                + "\"from\":\"+15550001002\",\"text\":\"old stack hello\",\"timestamp\":1700000000}", SmsReceivedEvent.class).isDelivered();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = host.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, messaging.SmsListFragment.Companion.create()).commitNow();
        RecyclerView rows = activity.findViewById(R.id.smsListRecyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return activity;
    }

    /** The older stack's conversation search: the hits are counted in the search bar. */
    @Test
    public void theOlderStacksConversationSearchFindsItsSms() throws Exception {
        SmsTestProfile.login(false);
        App.getInstance().gson.fromJson("{\"event\":\"event_sms_received\",\"event_id\":1,\"id\":7,"
                + "\"from\":\"+15550001002\",\"text\":\"old stack hello\",\"timestamp\":1700000000}", SmsReceivedEvent.class).isDelivered();
        SmsActivityOld screen = Robolectric.buildActivity(SmsActivityOld.class,
                SmsActivityOld.Companion.createIntent(App.getInstance(), "+15550001002")).setup().get();
        waitFor(() -> screen.getMessagesAdapter() != null && screen.getMessagesAdapter().getItemCount() == 1);

        MessageSearchView search = (MessageSearchView) shadowOf(screen).getOptionsMenu().findItem(R.id.sms_search).getActionView();
        EditText query = (EditText) search.getChildAt(0);
        query.setText("hello");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView counter = (TextView) search.getChildAt(1);
        waitFor(() -> "1/1".contentEquals(counter.getText()));
        assertEquals("1/1", counter.getText().toString());
    }
}
