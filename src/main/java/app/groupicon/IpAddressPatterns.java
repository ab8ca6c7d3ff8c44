/*
 * Builds kotlin Regex patterns for dotted IPv4 addresses, with or without a trailing port, by
 * joining the pattern text of smaller Regex objects; matches requires the whole string to fit.
 */
package app.groupicon;

import kotlin.text.Regex;

public final class IpAddressPatterns {
    public final Regex ipv4Pattern() {
        return new Regex(octetPattern() + "\\." + octetPattern() + "\\." + octetPattern() + "\\." + octetPattern());
    }

    public final Regex ipWithPortPattern() {
        return new Regex(
                "" + ipv4Pattern() + portPattern()
        );
    }

    public final boolean isIpAddress(String value) {
        //Check whether "value" is an IP or not
        if (value.length() == 0) {
            return false;
        }
        return ipv4Pattern().matches(value);
    }

    public final boolean isIpAddressWithPort(String value) {
        //Check whether "value" is an IP with a port or not
        if (value.length() == 0) {
            return false;
        }
        return ipWithPortPattern().matches(value);
    }

    public final Regex portPattern() {
        return new Regex(":[0-9]*");
    }

    public final Regex octetPattern() {
        // Each octet accepts 0 to 255, and leading zeros such as "007" also pass.
        return new Regex("(\\d{1,2}|(0|1)\\" +
                "d{2}|2[0-4]\\d|25[0-5])");
    }
}
