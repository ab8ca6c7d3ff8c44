package app.filter;

/**
 * Which meetings a list request asks the connector for: those still to come or those past. The
 * lower-case name is sent in the request.
 */
public enum MeetingFilter {
    UPCOMING,
    PAST;

    public final String getValue() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
