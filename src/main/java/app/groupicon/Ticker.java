package app.groupicon;

/**
 * Supplies a title, a timestamp, and text for a raw long value.
 */
public interface Ticker {
    String getTitle();
    String formatValue(long value);
    long getTimestamp();
}
