package app.groupicon;

import gl.j_2;

public final class IpAddressPatterns {
    public final j_2 ipv4Pattern() {
        return new j_2(octetPattern() + "\\." + octetPattern() + "\\." + octetPattern() + "\\." + octetPattern());
    }

    /**
     * The port part allows zero digits after the colon.
     */
    public final j_2 ipWithPortPattern() {
        return new j_2(
                "" + ipv4Pattern() + portPattern()
        );
    }

    /**
     * Empty input is rejected before any matching.
     */
    public final boolean isIpAddress(String value) {
        //Check whether "value" is an IP or not
        if (value.length() == 0) {
            return false;
        }
        return ipv4Pattern().d(value);
    }

    public final boolean isIpAddressWithPort(String value) {
        //Check whether "value" is an IP with a port or not
        if (value.length() == 0) {
            return false;
        }
        return ipWithPortPattern().d(value);
    }

    public final j_2 portPattern() {
        return new j_2(":[0-9]*");
    }

    /**
     * Accepts any one or two digits (so "07" passes), 000-199, 200-249 or 250-255.
     */
    public final j_2 octetPattern() {
        return new j_2("(\\d{1,2}|(0|1)\\" +
                "d{2}|2[0-4]\\d|25[0-5])");
    }
}
