package app.groupicon;

import android.text.TextUtils;

import ij.g_2;
import ij.h_2;
import ij.m_2;

public class PhoneNumberUtils {
    /**
     * The calling code 0, or a target region equal to fromCountry (ignoring case), skips
     * conversion and only strips formatting. A g_2 thrown here falls back to the stripped input.
     */
    public static String formatNumber(String phoneNumber, String fromCountry, int toCountryCallingCode) {
        if (toCountryCallingCode == 0) {
            return stripFormatting(phoneNumber);
        }
        String toCountry = h_2.u().B(toCountryCallingCode);
        if (fromCountry.equalsIgnoreCase(toCountry)) {
            return stripFormatting(phoneNumber);
        }

        h_2 util = h_2.u();
        try {
            m_2 number = util.Y(phoneNumber, fromCountry);
            String result = util.p(number, toCountry);
            return stripFormatting(result);
        } catch (g_2 ex) {
            ex.printStackTrace();
            return stripFormatting(phoneNumber);
        }
    }

    /**
     * Any exception, g_2 or other, returns phoneNumber exactly as given, without stripping.
     */
    public static String toE164(String phoneNumber, int fromCountryCallingCode) {
        String fromCountry = h_2.u().B(fromCountryCallingCode);
        h_2 util = h_2.u();
        try {
            m_2 number = util.Y(phoneNumber, fromCountry);
            String result = util.k(number, h_2.b_2.E164);
            return result;
        } catch (g_2 ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String formatNational(String phoneNumber, int fromCountryCallingCode) {
        String fromCountry = h_2.u().B(fromCountryCallingCode);
        h_2 util = h_2.u();
        try {
            m_2 number = util.Y(phoneNumber, "");
            String result = h_2.W(util.p(number, fromCountry));
            return result;
        } catch (g_2 ex) {
            ex.printStackTrace();
            return h_2.W(phoneNumber);
        }
    }

    /**
     * The bare code digits go back through toE164, so if that fails the caller gets the digits
     * unchanged.
     */
    public static String getCallingCode(int fromCountryCallingCode) {
        String country = h_2.u().B(fromCountryCallingCode);
        h_2 util = h_2.u();
        int code = util.s(country).f();

        return toE164(String.valueOf(code), fromCountryCallingCode);
    }

    public static boolean isPossibleNumber(String phoneNumber, String countryCode) {
        h_2 util = h_2.u();
        return util.I(phoneNumber, countryCode);
    }

    public static boolean isValidNumber(String phoneNumber, String countryCode) {
        h_2 phoneUtil = h_2.u();

        if(phoneUtil.I(phoneNumber, countryCode)) {
            m_2 number = null;
            try {
                number = phoneUtil.Y(phoneNumber, countryCode);
            } catch (g_2 e) {
                e.toString();
                return false;
            }
            boolean valid = phoneUtil.L(number);
            return valid;
        } else {
            return false;
        }
    }

    public static boolean isValidNumberForRegion(String phoneNumber, int countryCallingCode) {
        String countryCode = h_2.u().B(countryCallingCode);
        return isValidNumber(phoneNumber, countryCode);
    }

    /**
     * Null or empty input gives "". The leading '*', '#' or '+' is read from the original string
     * and put back in front of the result.
     */
    public static String stripFormatting(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Example: "+1 23-45/6" becomes "+123456" here, before W is applied.
        String result = phoneNumber.replace("-", "").replace(" ", "").replace("/", "");
        result = h_2.W(result);
        if (phoneNumber.startsWith("*")) {
            result = "*" + result;
        } else if (phoneNumber.startsWith("#")) {
            result = "#" + result;
        } else if (phoneNumber.startsWith("+")) {
            result = "+" + result;
        }
        return result;
    }
}
