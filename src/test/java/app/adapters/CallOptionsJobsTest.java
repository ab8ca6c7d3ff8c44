package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.StandIn;
import com.zenvavan.glocomgo.StandInRule;
import com.zenvavan.glocomgo.pw.model.ExtensionPresenceCustomStatus;
import com.zenvavan.glocomgo.ui.dashboard.calloptionsandvoicemal.CallForwardingNumberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pbx.PbxClient;

/** The dashboard's call options (forwarding, caller id, do not disturb) against the PBX stand-in, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CallOptionsJobsTest {

    @Rule
    public final StandInRule standIn = new StandInRule().launched(); // the dashboard is the first tab

    /** Alice's second link to the stand-in: reads what the server holds for her. */
    private PbxClient alice;

    @Before
    public void start() throws Exception {
        alice = new PbxClient(standIn.app.server, "alice@example.com", "alice-secret");
    }

    @After
    public void stop() throws Exception {
        if (alice != null) alice.close();
    }

    private Dialog dialog(String tag) {
        StandIn.idle();
        Fragment dashboard = standIn.main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content);
        return ((DialogFragment) dashboard.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The caller ID dialog, opened from the dashboard, once it lists the own extension, block and the server's numbers. */
    private Dialog callerIdDialog() throws Exception {
        StandIn.waitFor(() -> standIn.main.findViewById(R.id.callForwardingModuleView).isEnabled()); // the server's services are in
        standIn.main.findViewById(R.id.callerIdModuleView).performClick();
        Dialog callerId = dialog("CallerIdDialogFragment");
        RecyclerView list = callerId.findViewById(R.id.callerIdRecyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 2);
        return callerId;
    }

    /** The list's row at the position, bound. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row.itemView;
    }

    @Test
    public void forwardingToANumberPickedOnTheDashboardReachesTheServerAndShowsThere() throws Exception {
        // Her mobile number, set at the server, is the one that the forwarding picker lists.
        JsonObject phones = JsonParser.parseString("{\"phones\":[{\"+15550003003\":\"Mobile\"}]}").getAsJsonObject();
        alice.request("cmd_set_mobile_phones", phones);
        StandIn.waitFor(() -> standIn.main.findViewById(R.id.callForwardingModuleView).isEnabled()); // call_forward is on
        standIn.main.findViewById(R.id.callForwardingModuleView).performClick();
        Dialog forwarding = dialog("CallForwardingDialogFragment");
        EditText field = forwarding.findViewById(R.id.callForwardingNumberEditText);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 0, 0)); // its picker icon
        Intent pick = shadowOf(standIn.main).getNextStartedActivityForResult().intent;
        assertEquals(CallForwardingNumberActivity.class.getName(), pick.getComponent().getClassName());
        CallForwardingNumberActivity picker = Robolectric.buildActivity(CallForwardingNumberActivity.class, pick).setup().get();
        RecyclerView numbers = picker.findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> numbers.getAdapter().getItemCount() > 0);
        row(numbers, 0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(standIn.main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIn.idle();
        assertEquals("+15550003003", field.getText().toString());
        forwarding.findViewById(R.id.callForwardingSwitch).performClick();
        forwarding.findViewById(R.id.positiveButton).performClick();

        TextView number = standIn.main.findViewById(R.id.callForwardingModuleView).findViewById(R.id.callForwardingNumberTextView);
        StandIn.waitFor(() -> "+15550003003".contentEquals(number.getText()));
        assertEquals("+15550003003", number.getText().toString());
        TextView state = standIn.main.findViewById(R.id.callForwardingModuleView).findViewById(R.id.stateTextView);
        assertEquals(standIn.main.getString(R.string.enabled), state.getText().toString());
        JsonObject held = alice.request("cmd_get_call_forwarding_status", new JsonObject());
        assertEquals(1, held.get("on").getAsInt());
        assertEquals("+15550003003", held.get("number").getAsString());
    }

    @Test
    public void callerIdBlockedOnTheDashboardReachesTheServerAndShowsThere() throws Exception {
        String anonymous = standIn.main.getString(R.string.anonymous);
        Dialog callerId = callerIdDialog();
        RecyclerView list = callerId.findViewById(R.id.callerIdRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (anonymous.contentEquals(((TextView) row.findViewById(R.id.numberText)).getText())) {
                row.performClick();
                break;
            }
        }
        callerId.findViewById(R.id.positiveButton).performClick();

        TextView shown = standIn.main.findViewById(R.id.callerIdModuleView).findViewById(R.id.callerIdTextView);
        StandIn.waitFor(() -> anonymous.contentEquals(shown.getText()));
        assertEquals(anonymous, shown.getText().toString());
        JsonObject held = alice.request("cmd_get_callerid_numbers", new JsonObject());
        assertEquals("", held.get("selected").getAsString()); // blocked
    }

    @Test
    public void aNumberTheServerOffersIsListedAndPickedAsCallerId() throws Exception {
        Dialog callerId = callerIdDialog();
        RecyclerView list = callerId.findViewById(R.id.callerIdRecyclerView);
        assertTrue(list.getChildCount() > 1 && list.getChildAt(1).getBottom() <= list.getHeight()); // two rows on screen
        View row = row(list, list.getAdapter().getItemCount() - 1); // the last of the server's numbers: her SMS number
        assertEquals("+15550001001", ((TextView) row.findViewById(R.id.numberText)).getText().toString());
        assertEquals("SMS", ((TextView) row.findViewById(R.id.labelText)).getText().toString());

        row.performClick();
        assertTrue(callerId.findViewById(R.id.positiveButton).isEnabled());
    }

    /**
     * Do not disturb is set as the presence of that name (the dashboard has no DND switch; cmd_dnd is
     * sent only by screens nothing starts), for an hour: the server then marks her with the DND dot
     * until then, and the drawer's header shows it too.
     */
    @Test
    public void doNotDisturbForAnHourSetOnTheDashboardReachesTheServerAndShowsThere() throws Exception {
        String dnd = standIn.main.getString(R.string.presence_dnd);
        TextView presence = standIn.main.findViewById(R.id.profileDashboardModulePresence);
        presence.performClick();
        AlertDialog dialog = (AlertDialog) dialog("EditPresenceDialogFragment");
        Spinner status = dialog.findViewById(com.zenvavan.glocomgo.R.id.spinner_status);
        for (int i = 0; i < status.getCount(); i++) {
            ExtensionPresenceCustomStatus s = (ExtensionPresenceCustomStatus) status.getItemAtPosition(i);
            if (s.getStatusCode() == 2 && s.getStatusMessage().isEmpty()) status.setSelection(i);
        }
        ((Spinner) dialog.findViewById(com.zenvavan.glocomgo.R.id.spinner_expire_time)).setSelection(1); // 1 hour
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        StandIn.waitFor(() -> dnd.contentEquals(presence.getText()));
        assertEquals(dnd, presence.getText().toString());
        assertEquals(dnd, ((TextView) standIn.main.findViewById(R.id.textview_my_presence)).getText().toString());
        ViewGroup avatar = standIn.main.findViewById(R.id.profileDashboardModuleAvatar);
        ImageView dot = (ImageView) avatar.getChildAt(avatar.getChildCount() - 1);
        assertEquals(R.drawable.ic_presence_dnd, shadowOf(dot.getDrawable()).getCreatedFromResId());
        JsonObject held = null;
        for (JsonElement e : alice.request("cmd_get_presence", new JsonObject()).getAsJsonArray("extensions")) {
            if ("1001".equals(e.getAsJsonObject().get("extension").getAsString())) held = e.getAsJsonObject();
        }
        assertEquals(2, held.get("status_code").getAsInt());
        assertEquals(3, held.get("status_icon").getAsInt()); // the do-not-disturb dot
        assertEquals(3600, held.get("expires").getAsLong() - System.currentTimeMillis() / 1000, 60);
    }
}
