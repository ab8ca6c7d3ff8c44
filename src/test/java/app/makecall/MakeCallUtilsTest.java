package app.makecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeCallUtilsTest {

    @Test
    public void withoutNetworkNothingIsDialedAndTheUserIsTold() {
        App app = App.getInstance();
        new MakeCallUtils().makeCall(app, "1002", "Bob", false, false, false);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.cant_make_call_without_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallbackOpensTheInCallScreenAsCallbackFromOutsideAnActivity() {
        App app = App.getInstance();
        new MakeCallUtils().makeCall(app, "1002", "Bob", true, true, true, "conf-7");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OngoingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ACTION_MAKE_CALL_VIA_CALLBACK", started.getAction());
        assertEquals("1002", started.getStringExtra("EXTRA_CALLEE"));
        assertTrue(started.getBooleanExtra("EXTRA_IS_CONFERENCE", false));
        assertEquals("conf-7", started.getStringExtra("EXTRA_CONFERENCE_ID"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
