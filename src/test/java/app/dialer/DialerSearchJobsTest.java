package app.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.ui.phone.dialer.DialerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.search.SearchResult;

/** The dialer's contact search: letters typed on the keypad find an extension, a tap calls it. */
@RunWith(RobolectricTestRunner.class)
public class DialerSearchJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched().granting(android.Manifest.permission.RECORD_AUDIO);

    @Test
    public void aContactFoundByTypingHisNameIsCalledWithATap() throws Exception {
        RecyclerView.ViewHolder row = firstRowFoundForBob();
        assertEquals(1, ((RecyclerView) standIn.main.findViewById(R.id.searchResultsList)).getAdapter().getItemCount());
        row.itemView.findViewById(R.id.actionButton).performClick();

        standIn.app.assertCallPlacedTo("1002");
    }

    @Test
    public void aTappedRowPutsItsNumberInTheDialer() throws Exception {
        firstRowFoundForBob().itemView.performClick();

        assertEquals("1002", ((DialerView) standIn.main.findViewById(R.id.dialerView)).getDialedNumber());
    }

    /** B-O-B typed on the dialer's keypad: the first row found, bound. */
    private RecyclerView.ViewHolder firstRowFoundForBob() throws Exception {
        ViewGroup wrapper = standIn.main.findViewById(R.id.bottom_nav_wrapper);
        wrapper.getChildAt(0).findViewById(0).performClick();
        StandIn.idle();
        // The search reads the stored extensions once per key; PwService stores them on a worker
        // thread after the session starts, so wait for them before typing.
        StandIn.waitFor(() -> !App.roomDb.getExtensionDao().findByNumber("1002").isEmpty());
        standIn.main.findViewById(R.id.dialer_key_2).performClick();
        standIn.main.findViewById(R.id.dialer_key_6).performClick();
        standIn.main.findViewById(R.id.dialer_key_2).performClick();
        RecyclerView list = standIn.main.findViewById(R.id.searchResultsList);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);

        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return row;
    }

    @Test
    public void aRowWhoseMatchesMoveWithTheNextKeyIsRebound() {
        SearchResult b = new SearchResult("1002", SearchResult.Source.EXTENSION, null, "Bob", "1002", List.of(0), List.of(), null, null);
        SearchResult bo = new SearchResult("1002", SearchResult.Source.EXTENSION, null, "Bob", "1002", List.of(0, 1), List.of(), null, null);
        assertFalse(new SearchResultDiffCallback().areContentsTheSame(b, bo));
    }
}
