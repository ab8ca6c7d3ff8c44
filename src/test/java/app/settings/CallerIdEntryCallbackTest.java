package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber;

@RunWith(RobolectricTestRunner.class)
public class CallerIdEntryCallbackTest {

    @Test
    public void onlyTheChosenCallbackNumberIsTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("profile", Context.MODE_PRIVATE).edit()
                .putString("phoneNumber", "+38160111222").commit();

        CallbackPhoneNumber chosen = new CallerIdEntry("+38160111222", "Mobile").toCallbackPhoneNumber(context);
        CallbackPhoneNumber other = new CallerIdEntry("+38111333444", "Work").toCallbackPhoneNumber(context);

        assertTrue(chosen.isDefault());
        assertEquals("Mobile", chosen.label);
        assertFalse(other.isDefault());
    }
}
