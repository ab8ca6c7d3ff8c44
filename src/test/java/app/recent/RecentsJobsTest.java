package app.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.phone.recent.RecentInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.call.CallInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Call history: calls the PBX carries reach the recents screen (opened from the dialer), grouped
 * as the database groups them; a row opens its details, whose call button calls back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched().granting(android.Manifest.permission.RECORD_AUDIO);

    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
    }

    @Test
    public void historyIsGroupedAndAnEntryCallsBack() throws Exception {
        // Bob calls twice (one group: same number, direction and day), then Alice calls him.
        standIn.app.server.pbx().callHappened("1002", "1001", 30);
        standIn.app.server.pbx().callHappened("1002", "1001", 12);
        standIn.app.server.pbx().callHappened("1001", "1002", 40);

        ViewGroup wrapper = standIn.main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(0).performClick();
        StandIn.idle();
        Toolbar toolbar = standIn.main.findViewById(R.id.activity_module_toolbar);
        toolbar.getMenu().findItem(R.id.phoneDialerRecentCallsMenuItem).getActionView().performClick();
        StandIn.waitFor(() -> {
            RecyclerView list = standIn.main.findViewById(R.id.fragment_recents_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = standIn.main.findViewById(R.id.fragment_recents_list);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(list, 0);
        Intent info = shadowOf(standIn.main).getNextStartedActivity();
        assertEquals(RecentInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1002", info.getStringExtra("EXTRA_RECENT_NUMBER"));
        RecentInfoActivity screen = Robolectric.buildActivity(RecentInfoActivity.class, info).setup().get();
        RecyclerView calls = screen.findViewById(R.id.recyclerview_activity_recent_info);
        StandIn.waitFor(() -> calls.getAdapter().getItemCount() == 3);
        assertEquals(3, calls.getAdapter().getItemCount());

        screen.findViewById(R.id.imagebutton_activity_recent_info_call).performClick();
        Intent call = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), call.getComponent().getClassName());
        Robolectric.buildActivity(OngoingCallActivity.class, call).setup();
        StandIn.idle();
        CallInfo[] placed = standIn.app.service().getCalls().toArray(new CallInfo[0]);
        assertEquals(1, placed.length);
        assertTrue(placed[0].getRemoteInfo().contains("1002"));
    }
}
