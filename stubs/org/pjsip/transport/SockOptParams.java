/*
 * A stand-in for the native SIP stack (pjsua): extra socket options of a transport (none set).
 */
package org.pjsip.transport;

import java.util.ArrayList;
import java.util.List;

public class SockOptParams {
    private final List<String> options = new ArrayList<> ();

    @Override
    public String toString () {
        return "SockOptParams{options=" + options + '}';
    }
}
