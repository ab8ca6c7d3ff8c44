package app.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.phone.recent.RecentInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.Pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import sendemail.ui.SendEmailBottomSheet;

/**
 * Call history: calls the PBX carries reach the recents screen (opened from the dialer), grouped
 * as the database groups them; a row opens its details, whose call button calls back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched().withBob().granting(android.Manifest.permission.RECORD_AUDIO);

    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
    }

    /** Opens the recents screen from the dialer and waits until it lists that many rows. */
    private RecyclerView recents(int rows) throws Exception {
        ViewGroup wrapper = standIn.main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(0).performClick();
        StandIn.idle();
        Toolbar toolbar = standIn.main.findViewById(R.id.activity_module_toolbar);
        toolbar.getMenu().findItem(R.id.phoneDialerRecentCallsMenuItem).getActionView().performClick();
        StandIn.waitFor(() -> {
            RecyclerView list = standIn.main.findViewById(R.id.fragment_recents_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        return standIn.main.findViewById(R.id.fragment_recents_list);
    }

    @Test
    public void historyIsGroupedAndAnEntryCallsBack() throws Exception {
        // Bob calls twice (one group: same number, direction and day), then Alice calls him.
        standIn.app.server.pbx().callHappened("1002", "1001", 30);
        standIn.app.server.pbx().callHappened("1002", "1001", 12);
        standIn.app.server.pbx().callHappened("1001", "1002", 40);

        RecyclerView list = recents(2);
        assertEquals(2, list.getAdapter().getItemCount());
        StandIn.idle();
        assertEquals(2, list.getChildCount()); // both rows show, each its own height
        ViewGroup page = (ViewGroup) list.getParent();
        assertTrue(page.findViewById(R.id.activity_module_toolbar).getBottom() <= list.getTop()); // the toolbar heads the list
        assertEquals(standIn.main.getString(R.string.no_recent_calls),
                ((TextView) page.findViewById(R.id.fragment_recents_empty_view)).getText().toString());

        tap(list, 0);
        Intent info = shadowOf(standIn.main).getNextStartedActivity();
        assertEquals(RecentInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1002", info.getStringExtra("EXTRA_RECENT_NUMBER"));
        RecentInfoActivity screen = Robolectric.buildActivity(RecentInfoActivity.class, info).setup().get();
        RecyclerView calls = screen.findViewById(R.id.recyclerview_activity_recent_info);
        StandIn.waitFor(() -> calls.getAdapter().getItemCount() == 3);
        assertEquals(3, calls.getAdapter().getItemCount());
        StandIn.idle();
        assertEquals(3, calls.getChildCount());

        screen.findViewById(R.id.imagebutton_activity_recent_info_call).performClick();
        standIn.app.assertCallPlacedTo("1002");
    }

    @Test
    public void aCallPlacedFromTheAppEntersBothPartiesHistory() throws Exception {
        StandIn.waitFor(() -> App.getInstance().getPjsua().accountGetCount() > 0);
        OngoingCallActivity call = Robolectric.buildActivity(OngoingCallActivity.class,
                OngoingCallActivity.makeCall(App.getInstance(), "1002", "")).setup().get();
        ShadowLooper.idleMainLooper(Pjsua.ANSWER_DELAY_MS, TimeUnit.MILLISECONDS);
        call.findViewById(R.id.fragment_call_hangup).performClick();

        RecyclerView list = recents(1);
        assertEquals(1, list.getAdapter().getItemCount());
        JsonObject bobs = standIn.bob.request("cmd_get_call_history", new JsonObject()).getAsJsonArray("calls").get(0).getAsJsonObject();
        assertEquals("1001", bobs.get("remoteNumber").getAsString());
        assertEquals(0, bobs.get("direction").getAsInt()); // incoming, answered
    }

    @Test
    public void theEmailButtonOffersEachAddressOfTheEntry() throws Exception {
        Intent info = new Intent(App.getInstance(), RecentInfoActivity.class)
                .putExtra("EXTRA_RECENT_NUMBER", "1002")
                .putStringArrayListExtra("EXTRA_EMAILS", new ArrayList<>(Arrays.asList("bob@example.com", "bob@home.example.com")));
        RecentInfoActivity screen = Robolectric.buildActivity(RecentInfoActivity.class, info).setup().get();
        screen.findViewById(R.id.imagebutton_activity_send_email).performClick();
        StandIn.idle();
        SendEmailBottomSheet sheet = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SendEmailBottomSheet) sheet = (SendEmailBottomSheet) f;
        }
        assertNotNull(sheet); // the sheet stays open once it is resumed
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(2, ((RadioGroup) sheet.requireView().findViewById(R.id.emails_radio_group)).getChildCount());
    }
}
