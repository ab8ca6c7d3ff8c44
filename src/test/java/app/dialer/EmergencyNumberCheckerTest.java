package app.dialer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyNumberCheckerTest {

    @Test
    public void onlyUsEmergencyNumbersWithTheNativeDialerCount() {
        Profile profile = App.getInstance().profile;
        EmergencyNumberChecker checker = new EmergencyNumberChecker(profile);

        profile.setCountryCode("US");
        profile.setNativeDialer(true);
        assertTrue(checker.isEmergencyNumber("911"));
        assertTrue(checker.isEmergencyNumber("112"));
        assertFalse(checker.isEmergencyNumber("9110"));

        profile.setCountryCode("DE");
        assertFalse(checker.isEmergencyNumber("112"));

        profile.setCountryCode("USA");
        profile.setNativeDialer(false);
        assertFalse(checker.isEmergencyNumber("911"));
    }
}
