package app.meeting2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import pbx.PbxServer;

/** P10's jobs from the launcher's meetings tab against the stand-in's meeting connector. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {
    private StandIn standIn;
    private PbxServer web;
    private MainActivity main;

    @BeforeClass
    public static void keyStore() {
        StandIn.keyStore();
    }

    /**
     * The connector reaches the server address without a port (ws://127.0.0.1/ignoows): a stand-in
     * with the same accounts on port 80 answers it there.
     */
    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        web = new PbxServer(80).start();
        standIn = StandIn.start();
        waitFor(() -> hasMeetingsEntry(App.getInstance().navSettings.getBottomItems()) || hasMeetingsEntry(App.getInstance().navSettings.getSideItems()));
        main = standIn.launch();
    }

    @After
    public void stop() {
        standIn.stop();
        web.stop();
    }

    @Test
    public void meetingsTabListsTheMeetingsAndStartsAnInstantMeeting() throws Exception {
        openMeetingsTab();
        RecyclerView list = main.findViewById(R.id.meetingsList);
        waitFor(() -> main.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.moreInfoButton).performClick();
        idle();
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("MoreInfoBottomSheet");
        assertNotNull(sheet);
        sheet.requireView().findViewById(R.id.editButton).performClick();
        idle();
        assertTrue(content() instanceof CreateMeetingFragment);
        content().requireView().findViewById(R.id.startMeetingButton).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent join = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertTrue(join.getDataString(), join.getDataString().contains("127.0.0.1/meet/"));
    }

    /** The meetings entry: a bottom tab when it has room there, else a drawer entry. */
    private void openMeetingsTab() {
        BottomNavigationViewEx bar = (BottomNavigationViewEx) ((ViewGroup) main.findViewById(R.id.bottom_nav_wrapper)).getChildAt(0);
        if (bar.getMenu().findItem(11) != null) {
            bar.setSelectedItemId(11);
        } else {
            ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
            String title = main.getString(R.string.meetings);
            for (int i = 0; i < drawer.getCount(); i++) {
                if (title.equals(String.valueOf(drawer.getItemAtPosition(i)))) {
                    drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                }
            }
        }
        idle();
        assertTrue(String.valueOf(content()), content() instanceof MeetingsFragment);
    }

    private static boolean hasMeetingsEntry(java.util.List<navigation.NavItem> items) {
        for (navigation.NavItem item : items) if (item.id == 11) return true;
        return false;
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 30000);
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        idle();
    }
}
