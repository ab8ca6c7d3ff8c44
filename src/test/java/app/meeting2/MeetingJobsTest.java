package app.meeting2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.settings.meeting.MeetingSettingsActivity;
import com.zenvavan.glocomgo.ui.settings.model.SettingsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.meeting3.MeetingItem;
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
        waitFor(() -> main.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.moreInfoButton).performClick();
        idle();
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("MoreInfoBottomSheet");
        assertNotNull(sheet);
        sheet.requireView().findViewById(R.id.editButton).performClick();
        idle();
        assertTrue(content() instanceof CreateMeetingFragment);
        content().requireView().findViewById(R.id.startMeetingButton).performClick();

        // The meeting is created and started; the screen closes back to the list, which shows it in progress.
        waitFor(() -> content() instanceof MeetingsFragment && names(main.findViewById(R.id.meetingsList)).size() == 1);
        MeetingItem started = ((MeetingListAdapter) ((RecyclerView) main.findViewById(R.id.meetingsList)).getAdapter()).getCurrentList().get(0);
        assertEquals(Integer.valueOf(1), started.getStatus());
        assertTrue(started.getJoinLink(), started.getJoinLink().contains("127.0.0.1/meet/"));
    }

    @Test
    public void schedulesAWeeklyMeetingWithTwoParticipantsAndListsIt() throws Exception {
        CreateMeetingFragment create = openScheduleScreen();
        Fragment schedule = create.getChildFragmentManager().findFragmentById(R.id.scheduleCreateMeetingInclude);
        ((EditText) schedule.requireView().findViewById(R.id.titleText)).setText("Weekly sync");
        schedule.requireView().findViewById(R.id.dateCreateMeetingLayout).performClick();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        datePicker.updateDate(nextWeek.get(Calendar.YEAR), nextWeek.get(Calendar.MONTH), nextWeek.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        schedule.requireView().findViewById(R.id.recurringLayout).performClick();
        idle();
        Fragment recurring = create.getChildFragmentManager().findFragmentByTag("RecurringDialogFragment");
        View dialog = recurring.requireView();
        dialog.findViewById(R.id.customRadioButton).performClick();
        ((Spinner) dialog.findViewById(R.id.repeatEverySpinner)).setSelection(1);
        waitFor(() -> dialog.findViewById(R.id.weekdaysContainer).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.mondayButton).performClick();
        dialog.findViewById(R.id.wednesdayButton).performClick();
        tapMenu(dialog, R.id.menu_item_done);

        Fragment participants = create.getChildFragmentManager().findFragmentById(R.id.participantsCreateMeetingInclude);
        participants.requireView().findViewById(R.id.editParticipantsText).performClick();
        idle();
        Fragment edit = create.getChildFragmentManager().findFragmentByTag("EditParticipantsDialogFragment");
        inviteByEmail(edit, "bob@example.com");
        inviteByEmail(edit, "carol@example.com");
        tapMenu(edit.requireView(), R.id.menu_item_save);
        assertEquals(main.getString(R.string._participants, 2),
                ((TextView) participants.requireView().findViewById(R.id.editParticipantsText)).getText().toString());

        tapMenu(create.requireView(), R.id.menu_item_done);
        waitFor(() -> content() instanceof MeetingsFragment && listed("Weekly sync") != null);
        MeetingItem listed = listed("Weekly sync");
        assertEquals(Integer.valueOf(2), listed.getParticipantCount());
        assertTrue(listed.getRecurrence(), listed.getRecurrence().contains("FREQ=WEEKLY") && listed.getRecurrence().contains("BYDAY=MO,WE"));
    }

    @Test
    public void theHostReplacesAParticipantOfAScheduledMeeting() throws Exception {
        web.pbx().meetings().host("alice@example.com", meeting("Planning", 3, "bob@example.com", "carol@example.com"));
        openMeetingsTab();
        waitFor(() -> listed("Planning") != null);
        tapListed("Planning");
        assertTrue(content() instanceof MeetingInfoFragment);
        View info = content().requireView();
        waitFor(() -> info.findViewById(R.id.meetingInfoEditButton).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.meetingInfoEditButton).performClick();
        idle();
        CreateMeetingFragment create = (CreateMeetingFragment) content();
        Fragment participants = create.getChildFragmentManager().findFragmentById(R.id.participantsCreateMeetingInclude);
        TextView count = participants.requireView().findViewById(R.id.editParticipantsText);
        waitFor(() -> main.getString(R.string._participants, 2).equals(count.getText().toString()));

        count.performClick();
        idle();
        Fragment edit = create.getChildFragmentManager().findFragmentByTag("EditParticipantsDialogFragment");
        inviteByEmail(edit, "dave@example.com");
        RecyclerView rows = edit.requireView().findViewById(R.id.participantsRecyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && holderAt(rows, 1) != null);
        holderAt(rows, 1).itemView.findViewById(R.id.actionButton).performClick();
        idle();
        Fragment actions = null;
        for (Fragment f : edit.getChildFragmentManager().getFragments()) if (f instanceof ParticipantActionsSheet) actions = f;
        assertEquals("carol@example.com", ((TextView) actions.requireView().findViewById(R.id.nameTextView)).getText().toString());
        actions.requireView().findViewById(R.id.removeParticipantButton).performClick();
        idle();
        tapMenu(edit.requireView(), R.id.menu_item_save);
        tapMenu(create.requireView(), R.id.menu_item_done);

        waitFor(() -> content() instanceof MeetingsFragment && listed("Planning") != null);
        tapListed("Planning");
        LinearLayout shown = content().requireView().findViewById(R.id.meetingInfoParticipantsContainer);
        waitFor(() -> shown.getChildCount() == 2);
        assertEquals("bob@example.com", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("dave@example.com", ((TextView) shown.getChildAt(1)).getText().toString());
    }

    @Test
    public void historyListsAMeetingThatIsOver() throws Exception {
        web.pbx().meetings().host("alice@example.com", meeting("Retro", -1, "bob@example.com"));
        openMeetingsTab();
        tapMenu(content().requireView(), R.id.menu_item_history);
        assertTrue(content() instanceof MeetingsHistoryFragment);
        RecyclerView history = main.findViewById(R.id.meetingHistoryRecyclerView);
        waitFor(() -> names(history).contains("Retro"));
        assertEquals(java.util.List.of("Retro"), names(history));
    }

    @Test
    public void joinsAnotherUsersMeetingByItsNumber() throws Exception {
        String number = web.pbx().meetings().host("bob@example.com", meeting("Bob's demo", 1));
        openMeetingsTab();
        main.findViewById(R.id.moreInfoButton).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("MoreInfoBottomSheet").requireView().findViewById(R.id.shareButton).performClick();
        idle();
        Fragment join = content().getChildFragmentManager().findFragmentByTag("JoinMeetingBottomSheet");
        ((EditText) join.requireView().findViewById(R.id.numberInput)).setText(number);
        join.requireView().findViewById(R.id.joinButton).performClick();

        Intent opened = nextStarted(main, Intent.ACTION_VIEW);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().contains("127.0.0.1/meet/"));
    }

    @Test
    public void switchingMeetingsOffDropsThemFromTheSettings() throws Exception {
        SettingsActivity settings = openSettings();
        ListView list = settings.findViewById(R.id.fragment_main_settings_list);
        int row = positionOf(list, 15);
        assertTrue(row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent opened = nextStarted(settings, null);
        assertEquals(MeetingSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MeetingSettingsActivity> page = Robolectric.buildActivity(MeetingSettingsActivity.class, opened);
        page.get().setTheme(R.style.AppTheme_NoActionBar);
        CompoundButton enabled = page.setup().get().findViewById(R.id.joinLinkSwitch);
        idle();
        assertTrue(enabled.isChecked());
        assertEquals(settings.getString(R.string.meetings), enabled.getText().toString());
        assertEquals(settings.getString(R.string.meetings_settings_description), ((TextView) page.get().findViewById(R.id.joinLinkTitle)).getText().toString());

        enabled.performClick();
        idle();
        assertFalse(enabled.isChecked());
        assertEquals(-1, positionOf(openSettings().findViewById(R.id.fragment_main_settings_list), 15));
    }

    @Test
    public void aScheduledMeetingWithoutATitleIsRefused() throws Exception {
        CreateMeetingFragment create = openScheduleScreen();
        Fragment schedule = create.getChildFragmentManager().findFragmentById(R.id.scheduleCreateMeetingInclude);
        tapMenu(create.requireView(), R.id.menu_item_done);
        waitFor(() -> content() != create, 2000);
        assertEquals(main.getString(R.string.label_field_neccessary), String.valueOf(((EditText) schedule.requireView().findViewById(R.id.titleText)).getError()));
        assertEquals(create, content());
    }

    /** The meetings tab, its options sheet and its schedule entry. */
    private CreateMeetingFragment openScheduleScreen() throws Exception {
        openMeetingsTab();
        waitFor(() -> main.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.moreInfoButton).performClick();
        idle();
        main.getSupportFragmentManager().findFragmentByTag("MoreInfoBottomSheet").requireView().findViewById(R.id.removeButton).performClick();
        idle();
        assertTrue(content() instanceof CreateMeetingFragment);
        return (CreateMeetingFragment) content();
    }

    /** Taps a toolbar item of the screen or dialog (its toolbar holds the options menu). */
    private static void tapMenu(View screen, int itemId) throws InterruptedException {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(itemId) != null);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static void inviteByEmail(Fragment editDialog, String email) {
        editDialog.requireView().findViewById(R.id.inviteByEmailTextView).performClick();
        idle();
        android.app.AlertDialog invite = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.alertDialogEditText)).setText(email);
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A meeting as a client creates it: starting in so many hours (negative: over), with participants by e-mail. */
    private static JsonObject meeting(String name, int inHours, String... emails) {
        JsonObject m = new JsonObject();
        m.addProperty("name", name);
        m.addProperty("type", 1);
        m.addProperty("duration", 30);
        m.addProperty("date_time", LocalDateTime.now(ZoneOffset.UTC).plusHours(inHours).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonArray participants = new JsonArray();
        for (String email : emails) {
            JsonObject p = new JsonObject();
            p.addProperty("email", email);
            p.addProperty("role", 10);
            participants.add(p);
        }
        m.add("participants", participants);
        return m;
    }

    private void tapListed(String name) {
        RecyclerView list = main.findViewById(R.id.meetingsList);
        PagedList<MeetingItem> items = ((MeetingListAdapter) list.getAdapter()).getCurrentList();
        holderAt(list, items.indexOf(listed(name))).itemView.performClick();
        idle();
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        idle();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position);
    }

    private static java.util.List<String> names(RecyclerView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        PagedList<MeetingItem> items = list.getAdapter() == null ? null : ((MeetingListAdapter) list.getAdapter()).getCurrentList();
        if (items != null) for (MeetingItem item : items) names.add(item.getName());
        return names;
    }

    /** The settings screen, opened from the main screen's drawer. */
    private SettingsActivity openSettings() throws InterruptedException {
        ListView drawer = main.findViewById(R.id.activity_modules_drawer_menu);
        int row = -1;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (main.getString(R.string.settings).equals(drawer.getAdapter().getItem(i))) row = i;
        }
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        Intent opened = nextStarted(main, null);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, opened);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        SettingsActivity settings = controller.setup().get();
        idle();
        return settings;
    }

    private static int positionOf(ListView list, int itemId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingsItem) list.getAdapter().getItem(i)).getId() == itemId) return i;
        }
        return -1;
    }

    /** The upcoming meeting of that name in the meetings list, or null. */
    private MeetingItem listed(String name) {
        RecyclerView list = main.findViewById(R.id.meetingsList);
        if (list == null || list.getAdapter() == null) return null;
        PagedList<MeetingItem> items = ((MeetingListAdapter) list.getAdapter()).getCurrentList();
        if (items == null) return null;
        for (MeetingItem item : items) if (name.equals(item.getName())) return item;
        return null;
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
