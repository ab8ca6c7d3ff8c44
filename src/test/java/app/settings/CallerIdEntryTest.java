package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import eb.CallbackPhoneNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallerIdEntryTest {

    @Test
    public void onlyTheProfilesSelectedCallbackNumberComesBackAsTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("profile", 0).edit()
                .putString("countryCode", "US")
                .putString("KEY_CALLBACK_NUMBER", "+14155550100")
                .commit();

        CallbackPhoneNumber selected = new CallerIdEntry("+14155550100", "Mobile").toCallbackPhoneNumber(context);
        CallbackPhoneNumber other = new CallerIdEntry("4155550199", "Work").toCallbackPhoneNumber(context);

        assertTrue(selected.isDefault());
        assertEquals("Mobile", selected.label);
        assertFalse(other.isDefault());
        assertEquals("4155550199", other.number);
    }
}
