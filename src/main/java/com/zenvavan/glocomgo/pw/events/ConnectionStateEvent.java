/*
 * Holds a connection state report with value-based equality over its three fields. There are no
 * setters and no constructor arguments, so the private fields can only be filled reflectively, as
 * a JSON mapper does.
 */
package com.zenvavan.glocomgo.pw.events;

public final class ConnectionStateEvent {
    private int connected;
    private String event;
    private String type;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionStateEvent)) {
            return false;
        }
        ConnectionStateEvent connectionStateEvent = (ConnectionStateEvent) obj;
        if (this.connected != connectionStateEvent.connected) {
            return false;
        }
        // areEqual compares null-safely: two null events are equal, while one null and one
        // non-null are not.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.event, connectionStateEvent.event)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.type, connectionStateEvent.type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the fields with the usual multiplier of 31, and a null string adds 0. For
        // example, connected=1 with both strings null gives (1*31+0)*31+0 = 961.
        return (((this.connected * 31) + (this.event == null ? 0 : this.event.hashCode())) * 31) + (this.type == null ? 0 : this.type.hashCode());
    }

    public String toString() {
        return "ConnectionStateEvent(connected=" + this.connected + ", event=" + this.event + ", type=" + this.type + ")";
    }
}
