package app.groupicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberUtilsTest {

    @Test
    public void strippingKeepsTheLeadingPlusStarOrHash() {
        assertEquals("+38761234567", PhoneNumberUtils.stripFormatting("+387 61-234/567"));
        assertEquals("*72", PhoneNumberUtils.stripFormatting("*72"));
        assertEquals("", PhoneNumberUtils.stripFormatting(null));
    }

    @Test
    public void numberOfTheSameCountryIsOnlyStripped() {
        // Calling code 1 is the US: a US number stays national, only its formatting goes.
        assertEquals("2015550123", PhoneNumberUtils.formatNumber("(201) 555-0123", "US", 1));
        // No target country: nothing is converted.
        assertEquals("2015550123", PhoneNumberUtils.formatNumber("201 555 0123", "US", 0));
    }

    @Test
    public void e164NeedsAValidNumberForTheRegion() {
        assertEquals("+12015550123", PhoneNumberUtils.toE164("201-555-0123", 1));
        assertTrue(PhoneNumberUtils.isValidNumberForRegion("2015550123", 1));
        assertFalse(PhoneNumberUtils.isValidNumberForRegion("12", 1));
    }
}
