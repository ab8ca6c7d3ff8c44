/*
 * Converts phone numbers with libphonenumber's PhoneNumberUtil. Calling codes such as 49 are
 * mapped to region codes such as "DE", which are then used to parse, format and validate numbers.
 * Output is cleaned through stripFormatting or normalizeDigitsOnly, except in toE164. Parse
 * failures fall back to the input, cleaned or as given, or to false, rather than throwing.
 */
package app.groupicon;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumberUtils {
    /**
     * The calling code 0, or a target region equal to fromCountry (ignoring case), skips
     * conversion and only strips formatting. A NumberParseException thrown here falls back to the stripped input.
     */
    public static String formatNumber(String phoneNumber, String fromCountry, int toCountryCallingCode) {
        if (toCountryCallingCode == 0) {
            return stripFormatting(phoneNumber);
        }
        String toCountry = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(toCountryCallingCode);
        if (fromCountry.equalsIgnoreCase(toCountry)) {
            return stripFormatting(phoneNumber);
        }

        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // Example: "030 123456" from "DE" to calling code 1 is formatted as dialed from "US",
            // "011 49 30 123456", and then stripped to "0114930123456".
            Phonenumber.PhoneNumber number = util.parse(phoneNumber, fromCountry);
            String result = util.formatOutOfCountryCallingNumber(number, toCountry);
            return stripFormatting(result);
        } catch (NumberParseException ex) {
            ex.printStackTrace();
            return stripFormatting(phoneNumber);
        }
    }

    /**
     * Any exception, NumberParseException or other, returns phoneNumber exactly as given, without stripping.
     */
    public static String toE164(String phoneNumber, int fromCountryCallingCode) {
        // An unknown calling code maps to the region "ZZ", after which only input with a leading +
        // can parse; on success the result looks like "+4930123456".
        String fromCountry = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(fromCountryCallingCode);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(phoneNumber, fromCountry);
            String result = util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            return result;
        } catch (NumberParseException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String formatNational(String phoneNumber, int fromCountryCallingCode) {
        String fromCountry = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(fromCountryCallingCode);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // The empty default region means only numbers written with a leading + parse, and any
            // other input returns just its digits. Formatting from the number's own country gives
            // its national form, so "+4930123456" with code 49 gives "030 123456", reduced to
            // "030123456".
            Phonenumber.PhoneNumber number = util.parse(phoneNumber, "");
            String result = PhoneNumberUtil.normalizeDigitsOnly(util.formatOutOfCountryCallingNumber(number, fromCountry));
            return result;
        } catch (NumberParseException ex) {
            ex.printStackTrace();
            return PhoneNumberUtil.normalizeDigitsOnly(phoneNumber);
        }
    }

    public static String getCallingCode(int fromCountryCallingCode) {
        String country = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(fromCountryCallingCode);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        // Maps the calling code to its main region and back, then passes the code's digits to
        // toE164, which returns them unchanged when they do not parse.
        int code = util.getCountryCodeForRegion(country);

        return toE164(String.valueOf(code), fromCountryCallingCode);
    }

    public static boolean isPossibleNumber(String phoneNumber, String countryCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        return util.isPossibleNumber(phoneNumber, countryCode);
    }

    public static boolean isValidNumber(String phoneNumber, String countryCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        // The length-based isPossibleNumber check runs first; only after it passes is the number
        // parsed and checked against the region's numbering rules, and a parse failure gives
        // false.
        if(phoneUtil.isPossibleNumber(phoneNumber, countryCode)) {
            Phonenumber.PhoneNumber number = null;
            try {
                number = phoneUtil.parse(phoneNumber, countryCode);
            } catch (NumberParseException e) {
                e.toString();
                return false;
            }
            boolean valid = phoneUtil.isValidNumber(number);
            return valid;
        } else {
            return false;
        }
    }

    public static boolean isValidNumberForRegion(String phoneNumber, int countryCallingCode) {
        String countryCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCallingCode);
        return isValidNumber(phoneNumber, countryCode);
    }

    /**
     * Null or empty input gives "". normalizeDigitsOnly removes a leading *, # or +, and the code
     * below restores it, so "*31#555" becomes "*31555".
     */
    public static String stripFormatting(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Example: "+1 23-45/6" becomes "+123456" here, before normalizeDigitsOnly is applied.
        String result = phoneNumber.replace("-", "").replace(" ", "").replace("/", "");
        result = PhoneNumberUtil.normalizeDigitsOnly(result);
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
