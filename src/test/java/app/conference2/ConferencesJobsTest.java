package app.conference2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.DeepLinkActivity;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.phone.ConferenceActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.call.CallInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.call.CentralPhoneBookExKt;
import app.contacts2.Contact;
import app.contacts2.ContactNumber;
import app.contacts2.ContactWithNumbers;

/**
 * The conferences screen (drawer): the PBX's rooms are listed, a room's call button joins it; a
 * link to a listed dynamic conference joins that conference; a conference started there with a
 * picked number calls the phone, and its "Show call" shows that call; in the add button's picker a
 * favourite (phone book contact or extension) is picked by a tap and unpicked by a second one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferencesJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched().withBob().granting(android.Manifest.permission.RECORD_AUDIO);

    @Test
    public void theRoomsAreListedAndTheCallButtonJoinsOne() throws Exception {
        ListView drawer = standIn.main.findViewById(R.id.activity_modules_drawer_menu);
        drawer.performItemClick(null, drawer.getHeaderViewsCount(), 0);
        StandIn.waitFor(() -> {
            RecyclerView list = standIn.main.findViewById(R.id.fragment_conferences_recycler);
            return list != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = standIn.main.findViewById(R.id.fragment_conferences_recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        String number = ((TextView) row.itemView.findViewById(R.id.listItemConferencesFragmentStaticConfNumberTextView)).getText().toString();
        assertEquals("3001", number);

        JsonObject withAlice = new JsonObject(); // bob starts a dynamic conference with alice
        withAlice.add("numbers", new Gson().toJsonTree(new String[] {"1001"}));
        String conf = standIn.bob.request("start_conf", withAlice).get("conf_number").getAsString();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("glocom://join-conf?confNumber=" + conf))).setup().get();
        StandIn.idle();
        assertEquals("Connecting to conference " + conf + "…", ((TextView) link.findViewById(R.id.deep_link_connecting_state_text_view)).getText().toString());
        assertEquals(conf, shadowOf(link).getNextStartedActivity().getStringExtra("EXTRA_CALLEE"));

        row.itemView.findViewById(R.id.listItemConferencesFragmentStaticConfCallImageButton).performClick();

        standIn.app.assertCallPlacedTo("3001");
    }

    @Test
    public void aConferenceStartedHereCallsThePhoneAndShowCallShowsIt() throws Exception {
        ListView drawer = standIn.main.findViewById(R.id.activity_modules_drawer_menu);
        drawer.performItemClick(null, drawer.getHeaderViewsCount(), 0);
        StandIn.idle();
        standIn.main.findViewById(R.id.fragment_conferences_floating_action_button).performClick();
        StandIn.pickNumber(standIn.main, "1002");

        // The PBX calls the phone from the new conference (the first row) and the app answers.
        RecyclerView list = standIn.main.findViewById(R.id.fragment_conferences_recycler);
        java.util.List<com.zenvavan.glocomgo.pw.model.Call> answered = App.getInstance().callsManager.getCalls();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3 && answered.size() == 1 && answered.get(0).getState() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(1, answered.size()); // the PBX called the phone
        assertEquals(3, answered.get(0).getState()); // and says the phone answered
        CallInfo call = standIn.app.service().getCalls().get(0);

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        shadowOf(App.getInstance()).clearNextStartedActivities();
        row.itemView.performClick();
        ConferenceActivity details = Robolectric.buildActivity(ConferenceActivity.class, shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.activity_conference_action).performClick(); // Show call
        Intent shown = shadowOf(details).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(call.getId(), shown.getIntExtra("EXTRA_CALL_ID", -1));
    }

    @Test
    public void aFavouriteTappedInTheAddPickerIsPickedAndATapMoreUnpicksIt() throws Exception {
        ContactWithNumbers erin = new ContactWithNumbers(new Contact(1, Contact.ContactType.GLOBAL, "Erin Evans", "erin@partner.example", "Partner Ltd"),
                java.util.List.of(new ContactNumber(1, ContactNumber.NumberType.WORK, "+15550002001")));
        App.roomDb.getCentralPhoneBookDao().saveContacts(java.util.List.of(erin));
        Intent erinsScreen = DirectoryItemActivity.Companion.contactIntent(standIn.main, // as the phone book page opens it
                CentralPhoneBookExKt.toContactRecordWithLabel(erin, standIn.main, "+15550002001"), true);
        Robolectric.buildActivity(DirectoryItemActivity.class, erinsScreen).setup().get().findViewById(R.id.headerContainer).findViewById(R.id.ivFavorite).performClick();
        Robolectric.buildActivity(DirectoryItemActivity.class, DirectoryItemActivity.Companion.extensionIntent(standIn.main, "u1003")).setup().get().findViewById(R.id.ivFavorite).performClick();
        ListView drawer = standIn.main.findViewById(R.id.activity_modules_drawer_menu);
        drawer.performItemClick(null, drawer.getHeaderViewsCount(), 0);
        StandIn.idle();
        standIn.main.findViewById(R.id.fragment_conferences_floating_action_button).performClick();
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, shadowOf(standIn.main).getNextStartedActivityForResult().intent).setup().get();
        ((ViewPager) picker.findViewById(R.id.activity_pick_contacts_invite_view_pager)).setCurrentItem(2); // Favorites
        RecyclerView[] favorites = new RecyclerView[1];
        StandIn.waitFor(() -> (favorites[0] = picker.findViewById(R.id.fragment_favorites_recycler)) != null && favorites[0].getChildCount() == 2);
        TextView invite = picker.findViewById(R.id.activity_pick_contacts_invite_selected);
        RecyclerView strip = picker.findViewById(R.id.recyclerview_activity_pick_contacts_selected_numbers);

        favoriteRow(favorites[0], "Erin Evans").performClick();
        StandIn.idle();
        assertEquals("Invite (1)", invite.getText().toString().trim());
        assertTrue(favoriteRow(favorites[0], "Erin Evans").findViewById(R.id.list_item_favorite_checked_indicator).isSelected());
        assertEquals(1, strip.getChildCount());
        assertEquals("Erin Evans", ((TextView) strip.getChildAt(0).findViewById(R.id.textview_list_item_contact_picker_selected_contact_name)).getText().toString());

        favoriteRow(favorites[0], "Erin Evans").performClick(); // a second tap unpicks her
        StandIn.idle();
        assertEquals("Invite", invite.getText().toString());
        assertFalse(favoriteRow(favorites[0], "Erin Evans").findViewById(R.id.list_item_favorite_checked_indicator).isSelected());

        favoriteRow(favorites[0], "Carol Cole").performClick(); // a favourite extension is picked the same way
        StandIn.idle();
        assertEquals("Invite (1)", invite.getText().toString().trim());
        assertTrue(favoriteRow(favorites[0], "Carol Cole").findViewById(R.id.list_item_favorite_checked_indicator).isSelected());
    }

    private static View favoriteRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.list_item_favorite_name)).getText().toString())) return row;
        }
        return null;
    }
}
