/*
 * Holds one shared instance in INSTANCE; the private constructor prevents creating any other.
 */
package app.chat.action;

public final class ChatActionUtils {
    public static final ChatActionUtils INSTANCE = new ChatActionUtils();

    private ChatActionUtils() {
    }
}
