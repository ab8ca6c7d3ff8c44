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
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pwcommand.TestKeyStore;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.main.MainActivityStartTest;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;

import java.time.Duration;

import navigation.NavItem;
import java.util.function.BooleanSupplier;

import app.auth.CredentialStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import pbx.Pbx;
import pbx.PbxClient;
import pbx.PbxServer;
import sms.SmsConversation;
import sms.SmsMessage;

/** P7: the SMS jobs from the main screen, against the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmsJobsTest {

    private PbxServer server;
    private ServiceController<PwService> service;

    @BeforeClass
    public static void keyStore() {
        TestKeyStore.install();
    }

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
        System.out.println("S4DBG ready=" + service.get().isSessionReady() + " sms=" + App.getInstance().profile.isSmsPermissionsEnabled() + " new=" + App.getInstance().profile.isNewSmsEnabled() + " nav=" + App.getInstance().gson.toJson(App.getInstance().navSettings));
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
        assertNull(typeNumber(picker, "+15550002002"));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(SmsActivity.class.getName(), opened[0].getComponent().getClassName());
        SmsConversation conversation = App.roomDb.getSmsConversationDao().fetchConversationByNumber("+15550002002");
        assertNotNull(conversation);

        SmsActivity screen = Robolectric.buildActivity(SmsActivity.class, opened[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.binding.smsScreenEditText.setText("   ");
        screen.binding.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(App.roomDb.getSmsConversationDao().findLastMessageUid(conversation.getSessionId())); // whitespace is not sent
        screen.binding.smsScreenEditText.setText("parcel at the door");
        screen.binding.sendButton.performClick();
        String uid = App.roomDb.getSmsConversationDao().findLastMessageUid(conversation.getSessionId());
        waitFor(() -> App.roomDb.getSmsMessageDao().findByUid(uid).getStatus() >= 2);

        SmsMessage sent = App.roomDb.getSmsMessageDao().findByUid(uid);
        assertEquals("parcel at the door", sent.getMessage());
        assertTrue("status " + sent.getStatus(), sent.getStatus() >= 2);
    }
}
