package app.groupicon;

/**
 * Supplies a title, a timestamp, and text for a raw long value.
 */
public interface Ticker {
    String getTitle();
    String formatValue(long value);
    long getTimestamp();

    /** The API token the server handed out at login ({@code api_token}), empty without one. */
    String getToken();

    /** The API token signed with the current time, as the PW proxy's token login sends it. */
    String getOrGenerateApiToken();
}
