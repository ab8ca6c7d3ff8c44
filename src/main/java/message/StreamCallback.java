/*
 * Receives each tagged message from a stream, plus a reason when the stream closes.
 */
package message;

public interface StreamCallback {
    void onMessage(String tag, StreamMessage msg);

    void onClosed(String reason);
}
