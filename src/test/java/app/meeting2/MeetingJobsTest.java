package app.meeting2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import pbx.PbxServer;

/**
 * The meeting jobs from the launcher against the stand-in's meeting connector, a PBX without the meeting
 * licence: starting, scheduling and listing are refused, joining by number works.
 */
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
     * with the same accounts on port 80 answers it there. The launcher's meetings entry, kept from a
     * time the PBX had the licence, goes when the connector says meeting_active false; the launcher
     * then opens the meetings as the chat's "schedule" does: the list with the schedule screen over it.
     */
    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        web = new PbxServer(80).start();
        App.getInstance().navSettings.getSideItems().add(new navigation.NavItem(11, "ic_meeting"));
        App.getInstance().prefs.edit().putString(App.PREF_NAV_SETTINGS, App.getInstance().gson.toJson(App.getInstance().navSettings)).commit();
        standIn = StandIn.start();
        waitFor(() -> !hasMeetingsEntry(App.getInstance().navSettings.getBottomItems()) && !hasMeetingsEntry(App.getInstance().navSettings.getSideItems()));
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.createScheduleMeetingIntent(App.getInstance(), null, null)).setup().get();
        idle();
        assertTrue(String.valueOf(content()), content() instanceof CreateMeetingFragment);
    }

    @After
    public void stop() {
        standIn.stop();
        web.stop();
    }

    @Test
    public void theMeetingsListShowsNone() throws Exception {
        openList();
        waitFor(() -> main.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        Toolbar toolbar = content().requireView().findViewById(R.id.toolbar); // on screen, with the title and its menu
        assertTrue(toolbar.getGlobalVisibleRect(new Rect()) && toolbar.getHeight() > 0 && main.findViewById(R.id.emptyView).getGlobalVisibleRect(new Rect()));
        assertEquals(main.getString(R.string.meetings), toolbar.getTitle().toString());
        assertTrue(toolbar.getMenu().findItem(R.id.menu_item_history).isVisible());
        assertEquals(main.getString(R.string.organize_meeting), ((Button) main.findViewById(R.id.moreInfoButton)).getText().toString());
        assertEquals("No meetings", ((TextView) main.findViewById(R.id.emptyView)).getText().toString());

        tapMenu(content().requireView(), R.id.menu_item_history); // History: its toolbar, the list in its refresh layout, the empty text
        assertTrue(String.valueOf(content()), content() instanceof MeetingsHistoryFragment);
        TextView empty = main.findViewById(R.id.historyEmptyMeetingHistoryTextView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        Toolbar history = content().requireView().findViewById(R.id.toolbar);
        Rect bar = new Rect(), text = new Rect();
        assertTrue(history.getGlobalVisibleRect(bar) && history.getHeight() > 0 && empty.getGlobalVisibleRect(text) && text.top >= bar.bottom);
        assertEquals(main.getString(R.string.history), history.getTitle().toString());
        assertEquals(main.findViewById(R.id.meetingHistorySwipeRefreshLayout), main.findViewById(R.id.meetingHistoryRecyclerView).getParent());
        assertEquals("No meetings", empty.getText().toString());
    }

    @Test
    public void startingAnInstantMeetingIsRefused() throws Exception {
        openList();
        option(R.id.editButton);
        assertTrue(content() instanceof CreateMeetingFragment);
        content().requireView().findViewById(R.id.startMeetingButton).performClick();
        waitFor(() -> main.getString(R.string.no_meeting_license).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(content() instanceof CreateMeetingFragment);
    }

    @Test
    public void schedulingAMeetingIsRefused() throws Exception {
        CreateMeetingFragment create = (CreateMeetingFragment) content();
        Fragment schedule = create.getChildFragmentManager().findFragmentById(R.id.scheduleCreateMeetingInclude);
        ((EditText) schedule.requireView().findViewById(R.id.titleText)).setText("Weekly sync");
        schedule.requireView().findViewById(R.id.dateCreateMeetingLayout).performClick();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        datePicker.updateDate(nextWeek.get(Calendar.YEAR), nextWeek.get(Calendar.MONTH), nextWeek.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tapMenu(create.requireView(), R.id.menu_item_done);
        waitFor(() -> main.getString(R.string.no_meeting_license).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(create, content());
    }

    @Test
    public void joinsAMeetingByItsNumber() throws Exception {
        openList();
        option(R.id.shareButton);
        Fragment join = content().getChildFragmentManager().findFragmentByTag("JoinMeetingBottomSheet");
        ((EditText) join.requireView().findViewById(R.id.numberInput)).setText("700001");
        join.requireView().findViewById(R.id.joinButton).performClick();

        Intent opened = nextStarted(main, Intent.ACTION_VIEW);
        assertTrue(opened.getDataString(), opened.getDataString().contains("127.0.0.1/meet/mt700001"));
    }

    @Test
    public void aScheduledMeetingWithoutATitleIsRefused() throws Exception {
        CreateMeetingFragment create = (CreateMeetingFragment) content();
        Fragment schedule = create.getChildFragmentManager().findFragmentById(R.id.scheduleCreateMeetingInclude);
        tapMenu(create.requireView(), R.id.menu_item_done);
        waitFor(() -> content() != create, 2000);
        assertEquals(main.getString(R.string.label_field_neccessary), String.valueOf(((EditText) schedule.requireView().findViewById(R.id.titleText)).getError()));
        assertEquals(create, content());
    }

    @Test
    public void closingTheParticipantsDialogGivesTheActionBarBack() throws Exception {
        CreateMeetingFragment create = (CreateMeetingFragment) content();
        create.getChildFragmentManager().findFragmentById(R.id.participantsCreateMeetingInclude).requireView().findViewById(R.id.editParticipantsText).performClick();
        idle();
        ((androidx.fragment.app.DialogFragment) create.getChildFragmentManager().findFragmentByTag("EditParticipantsDialogFragment")).dismiss();
        idle();
        assertEquals(main.getString(R.string.schedule_meeting), main.getSupportActionBar().getTitle().toString());
    }

    /** Back from the schedule screen to the meetings list under it. */
    private void openList() {
        main.onBackPressed();
        idle();
        assertTrue(String.valueOf(content()), content() instanceof MeetingsFragment);
    }

    /** An entry of the meetings list's options sheet. */
    private void option(int button) {
        main.findViewById(R.id.moreInfoButton).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("MoreInfoBottomSheet").requireView().findViewById(button).performClick();
        idle();
    }

    /** Taps a toolbar item of the screen or dialog (its toolbar holds the options menu). */
    private static void tapMenu(View screen, int itemId) throws InterruptedException {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(itemId) != null);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The next screen that the activity started with this action (null: any), past the permission requests of the start. */
    private static Intent nextStarted(android.app.Activity activity, String action) throws InterruptedException {
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            while (next != null && (action == null ? "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) : !action.equals(next.getAction()))) {
                shadowOf(activity).getNextStartedActivity();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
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
