package com.zenvavan.glocomgo.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.pw.model.ExtensionPresenceCustomStatus;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.contacts.ContactRecord;
import app.contacts2.Contact;
import app.contacts2.ContactNumber;
import app.contacts2.ContactWithNumbers;
import app.directory.DirectoryFragment;

/**
 * The main screen and contact jobs against the PBX stand-in, from the launcher: the directory with presence and search,
 * a contact's screen (call, chat, mail), a group chat picked from a chat, the dashboard's calls of
 * today and presence set from the drawer. Bob is logged in through the stand-in's own client.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    @Rule
    public final StandInRule standIn = new StandInRule().withBob();

    /** The options drawer turns the directory's grid into the list. */
    private static void showAsList(MainActivity main) {
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_glocom_options));
        find(main.findViewById(R.id.rightDrawerScrollView), main.getString(R.string.list), RadioButton.class).performClick();
        StandIn.idle();
    }

    /** Taps the directory tab (NavItem 1) and waits for the stand-in's extensions. */
    private static RecyclerView openDirectory(MainActivity main) throws Exception {
        ViewGroup wrapper = main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(1).performClick();
        StandIn.idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
        assertEquals(DirectoryFragment.class, shown.getClass());
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> {
            list[0] = main.findViewById(R.id.extensionsRecyclerView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 5;
        });
        return list[0];
    }

    /** The shown row that holds the text (the list laid out first), or null. */
    private static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View find(View v, String text, Class<?> type) {
        if (type.isInstance(v) && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the contact from the directory by tapping its row. */
    private DirectoryItemActivity openContact(MainActivity main, String name) throws Exception {
        RecyclerView list = openDirectory(main);
        row(list, name).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DirectoryItemActivity.class.getName(), opened.getComponent().getClassName());
        DirectoryItemActivity contact = Robolectric.buildActivity(DirectoryItemActivity.class, opened).setup().get();
        StandIn.waitFor(() -> name.equals(((TextView) contact.findViewById(R.id.tvName)).getText().toString()));
        return contact;
    }

    @Test
    public void theDirectoryListsTheServersExtensionsWithPresenceAndFindsOneBySearch() throws Exception {
        MainActivity main = standIn.app.launch();
        RecyclerView list = openDirectory(main);
        assertNotNull(row(list, "Carol Cole"));
        assertNotNull(row(list, "Bob Baker"));
        assertNull(row(list, "Alice Archer")); // the user's own extension is left out

        // The options drawer turns the grid into the list, whose rows show the presence message.
        showAsList(main);
        StandIn.waitFor(() -> row(list, "Carol Cole") != null && contains(row(list, "Carol Cole"), "At lunch"));
        assertTrue(contains(row(list, "Carol Cole"), "At lunch"));

        Toolbar toolbar = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content).getView().findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_glocom_search).getActionView();
        search.setQuery("caro", false);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(row(list, "Carol Cole"));
    }

    @Test
    public void aPresenceChangedWhileTheDirectoryListIsShownUpdatesTheRow() throws Exception {
        MainActivity main = standIn.app.launch();
        RecyclerView list = openDirectory(main);
        showAsList(main);
        StandIn.waitFor(() -> row(list, "Bob Baker") != null);

        JsonObject away = new JsonObject();
        away.addProperty("status_code", 3);
        away.addProperty("status_message", "Back at two");
        standIn.bob.request("cmd_change_status", away);
        StandIn.waitFor(() -> contains(row(list, "Bob Baker"), "Back at two"));
        assertTrue(contains(row(list, "Bob Baker"), "Back at two"));
    }

    @Test
    public void extensionsLongPressedInTheDirectoryListGoIntoAConference() throws Exception {
        MainActivity main = standIn.app.launch();
        RecyclerView list = openDirectory(main);
        showAsList(main);
        StandIn.waitFor(() -> row(list, "Carol Cole") != null && row(list, "Carol Cole").findViewById(R.id.listItemExtensionCall) != null);

        row(list, "Carol Cole").findViewById(R.id.listItemExtensionCall).performLongClick(); // selection starts with Carol
        StandIn.idle();
        row(list, "Bob Baker").performLongClick(); // and Bob is added to it
        StandIn.idle();
        extensions.ExtensionsFragment fragment = (extensions.ExtensionsFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.activity_main_content).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof extensions.ExtensionsFragment).findFirst().get();
        assertNotNull(fragment.getActionMode());
        assertTrue(fragment.getActionMode().getMenu().performIdentifierAction(R.id.menu_fragment_main_context_conference, 0));

        java.util.Set<String> joined = new java.util.HashSet<>();
        StandIn.waitFor(() -> {
            JsonObject join = event("event_conf_join");
            if (join != null) joined.add(join.get("num").getAsString());
            return joined.contains("1003") && joined.contains("1002");
        });
        assertTrue(joined.toString(), joined.contains("1003"));
        assertTrue(joined.toString(), joined.contains("1002"));
    }

    @Test
    public void aContactOpensAndMailsChatsAndCalls() throws Exception {
        MainActivity main = standIn.app.launch();
        DirectoryItemActivity contact = openContact(main, "Carol Cole");
        assertEquals("1003", ((TextView) contact.findViewById(R.id.tvPrimaryMiddle)).getText().toString());
        assertTrue(((TextView) contact.findViewById(R.id.tvPrimaryStatus)).getText().toString().contains("At lunch"));

        contact.findViewById(R.id.iconEmail).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("carol@example.com", mail.getData().getSchemeSpecificPart());

        contact.findViewById(R.id.iconChat).performClick();
        Intent chat = shadowOf(contact).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertNotNull(App.roomDb.getChatDao().findByRemote("u1003"));

        contact.findViewById(R.id.activityExtensionInfoCall).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1003", call.getStringExtra("EXTRA_CALLEE"));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void aStarredPhoneBookContactIsListedUnderFavorites() throws Exception {
        App.roomDb.getCentralPhoneBookDao().saveContacts(java.util.List.of(new ContactWithNumbers(
                new Contact(1, Contact.ContactType.GLOBAL, "Erin Evans", "erin@partner.example", "Partner Ltd"),
                java.util.List.of(new ContactNumber(1, ContactNumber.NumberType.PHANTOM, ""), // the name's row, as the sync stores it
                        new ContactNumber(1, ContactNumber.NumberType.WORK, "+15550002001")))));
        MainActivity main = standIn.app.launch();
        openContact(main, "Carol Cole").findViewById(R.id.ivFavorite).performClick(); // a second favourite
        openDirectory(main);
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1); // Contacts, the central phone book
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> (list[0] = main.findViewById(R.id.contactsRecyclerView)) != null && row(list[0], "Erin Evans") != null);
        row(list[0], "Erin Evans").performClick();
        Intent[] opened = new Intent[1]; // past the launcher's permission request
        StandIn.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null && opened[0].getComponent() != null);
        DirectoryItemActivity contact = Robolectric.buildActivity(DirectoryItemActivity.class, opened[0]).setup().get();
        contact.findViewById(R.id.headerContainer).findViewById(R.id.ivFavorite).performClick();

        pager.setCurrentItem(2); // Favorites
        StandIn.waitFor(() -> row(main.findViewById(R.id.fragment_favorites_recycler), "Erin Evans") != null);
        View erin = row(main.findViewById(R.id.fragment_favorites_recycler), "Erin Evans");
        assertTrue(contains(erin, "+15550002001 (" + main.getString(R.string.work) + ")")); // the number with its label
        assertNotNull(row(main.findViewById(R.id.fragment_favorites_recycler), "Carol Cole")); // a row each, both on screen
    }

    @Test
    public void twoContactsPickedFromAChatMakeAGroupChatOnTheServer() throws Exception {
        MainActivity main = standIn.app.launch();
        DirectoryItemActivity contact = openContact(main, "Bob Baker");
        contact.findViewById(R.id.iconChat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> shadowOf(chat).clickMenuItem(R.id.chat_add_participant) && shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PickContactsActivity.class.getName(), pick.intent.getComponent().getClassName());

        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, pick.intent).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> {
            list[0] = picker.findViewById(R.id.fragment_extensions_departments_recycler);
            return list[0] != null && row(list[0], "Gina Gray") != null;
        });
        row(list[0], "Dave Dunn").performClick();
        row(list[0], "Gina Gray").performClick();
        picker.findViewById(R.id.activity_pick_contacts_invite_selected).performClick();
        StandIn.idle();

        DialogFragment sheet = (DialogFragment) picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupChatCreateSheet).findFirst().get();
        ((EditText) sheet.getDialog().findViewById(R.id.groupChatCreateName)).setText("Launch team");
        sheet.getDialog().findViewById(R.id.groupChatCreateCreate).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        JsonObject[] created = new JsonObject[1];
        StandIn.waitFor(() -> (created[0] = created[0] != null ? created[0] : event("chat_event_group_created")) != null);
        assertNotNull(created[0]);
        assertEquals("Launch team", created[0].get("name").getAsString());
    }

    @Test
    public void theGroupSheetStillCreatesTheGroupAfterARotation() throws Exception {
        standIn.app.launch();
        Intent pick = PickContactsActivity.newChatIntent(App.getInstance(), new java.util.ArrayList<>(), true, true, PickContactsActivity.ChatLaunchScreen.FAB);
        ActivityController<PickContactsActivity> controller = Robolectric.buildActivity(PickContactsActivity.class, pick).setup();
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> (list[0] = controller.get().findViewById(R.id.fragment_extensions_departments_recycler)) != null && row(list[0], "Gina Gray") != null);
        row(list[0], "Dave Dunn").performClick();
        row(list[0], "Gina Gray").performClick();
        controller.get().findViewById(R.id.activity_pick_contacts_invite_selected).performClick();
        StandIn.idle();

        PickContactsActivity picker = controller.recreate().get();
        StandIn.idle();
        DialogFragment sheet = (DialogFragment) picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupChatCreateSheet).findFirst().get();
        ((EditText) sheet.getDialog().findViewById(R.id.groupChatCreateName)).setText("Launch team");
        sheet.getDialog().findViewById(R.id.groupChatCreateCreate).performClick();
        assertEquals("Launch team", shadowOf(picker).getResultIntent().getStringExtra("EXTRA_GROUP_CHAT_NAME"));
    }

    @Test
    public void aSecondContactTappedInTheSingleChoicePickerReplacesTheFirst() throws Exception {
        App.roomDb.getCentralPhoneBookDao().saveContacts(java.util.List.of(
                new ContactWithNumbers(new Contact(1, Contact.ContactType.GLOBAL, "Erin Evans", "erin@partner.example", "Partner Ltd"),
                        java.util.List.of(new ContactNumber(1, ContactNumber.NumberType.PHANTOM, ""), new ContactNumber(1, ContactNumber.NumberType.WORK, "+15550002001"))),
                new ContactWithNumbers(new Contact(2, Contact.ContactType.GLOBAL, "Frank Ford", "", "Ford Supply"),
                        java.util.List.of(new ContactNumber(2, ContactNumber.NumberType.PHANTOM, ""), new ContactNumber(2, ContactNumber.NumberType.MOBILE, "+15550002002")))));
        standIn.app.launch();
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class,
                PickContactsActivity.createContactsPickerIntent(App.getInstance(), new java.util.ArrayList<>())).setup().get();
        ((ViewPager) picker.findViewById(R.id.activity_pick_contacts_invite_view_pager)).setCurrentItem(1); // Contacts
        RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> (list[0] = picker.findViewById(R.id.contactsRecyclerView)) != null && row(list[0], "+15550002002") != null);
        row(list[0], "+15550002001").performClick();
        StandIn.idle();
        row(list[0], "+15550002002").performClick();
        StandIn.idle();
        picker.findViewById(R.id.activity_pick_contacts_invite_selected).performClick();
        java.util.List<ContactRecord> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
        assertEquals(1, picked.size());
        assertEquals("+15550002002", picked.get(0).getNumber());
    }

    @Test
    public void theDashboardShowsTodaysCalls() throws Exception {
        standIn.app.server.pbx().callHappened("1001", "1002", 125);
        standIn.app.server.pbx().callHappened("1002", "1001", 0);

        MainActivity main = standIn.app.launch(); // the dashboard is the first tab
        TextView total = main.findViewById(R.id.todayCallsDashboardModuleTextViewTotalCalls);
        StandIn.waitFor(() -> "2".equals(total.getText().toString()));
        assertEquals("2", total.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.todayCallsDashboardModuleTextViewAnsweredCalls)).getText().toString());
        assertEquals("0h 2m", ((TextView) main.findViewById(R.id.todayCallsDashboardModuleTextViewTalkTime)).getText().toString());
    }

    @Test
    public void presenceSetFromTheDrawerReachesTheServer() throws Exception {
        MainActivity main = standIn.app.launch();
        ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
        int presence = App.getInstance().navSettings.getSideItems().size() + 1; // after the side items and "edit bar"
        drawer.performItemClick(null, drawer.getHeaderViewsCount() + presence, presence);
        StandIn.idle();

        DialogFragment edit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_presence");
        AlertDialog dialog = (AlertDialog) edit.getDialog();
        Spinner status = dialog.findViewById(com.zenvavan.glocomgo.R.id.spinner_status);
        for (int i = 0; i < status.getCount(); i++) { // away, with a message of one's own
            ExtensionPresenceCustomStatus s = (ExtensionPresenceCustomStatus) status.getItemAtPosition(i);
            if (s.getStatusCode() == 3 && s.getStatusMessage().isEmpty()) status.setSelection(i);
        }
        ((EditText) dialog.findViewById(com.zenvavan.glocomgo.R.id.edit_text_presence_msg)).setText("Back at two");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        JsonObject[] seen = new JsonObject[1];
        StandIn.waitFor(() -> (seen[0] = seen[0] != null ? seen[0] : alicePresence()) != null);
        assertNotNull(seen[0]);
        assertEquals(3, seen[0].get("status_code").getAsInt());
        assertEquals("Back at two", seen[0].get("status_message").getAsString());
    }

    /** Alice's presence as bob is told of it, once it is away; null while it is not. */
    private JsonObject alicePresence() {
        JsonObject changed = event("event_presence_changed");
        if (changed == null) return null;
        JsonObject info = changed.getAsJsonObject("info");
        return "1001".equals(info.get("extension").getAsString()) && info.get("status_code").getAsInt() == 3 ? info : null;
    }

    private JsonObject event(String name) {
        try {
            return standIn.bob.awaitEvent(name, 50);
        } catch (InterruptedException e) {
            return null;
        }
    }
}
