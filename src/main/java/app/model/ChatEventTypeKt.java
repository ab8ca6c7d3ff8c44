/*
 * Static helpers for ChatEventType that take the constant as their first argument: a readable
 * label and a test of the constant's bit in a long flag mask. Both work from getCode. A new
 * constant needs its own case in describe to get a label, while isFlagSet covers it with no change
 * as long as its code stays within 64.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class ChatEventTypeKt {

    public static final String describe(ChatEventType chatEventType) {
        // Rejects a null argument with an exception, as the same check in isFlagSet does.
        Intrinsics.checkNotNullParameter(chatEventType, "<this>");
        switch (chatEventType.getCode()) {
            case 1:
                return "File message";
            case 2:
                return "Text message";
            case 3:
                return "Voice message";
            case 4:
                return "Reply";
            case 5:
                return "Create group";
            case 6:
                return "Add participants to group";
            case 7:
                return "Leave group";
            case 8:
                return "Remove from group";
            case 9:
                return "Typing";
            case 10:
                return "Mute group";
            case 11:
                return "Pin session";
            case 12:
                return "Reorder pinned sessions";
            case 13:
                return "Mark session unread";
            case 14:
                return "Pin message";
            case 15:
                return "Rename group";
            case 16:
                return "Assign admin";
            case 17:
                return "Delete sessions";
            case 18:
                return "Delete messages";
            case 19:
                return "Message Info";
            case 20:
                return "Mention";
            case 21:
                return "Shared groups";
            case 22:
                return "Reactions";
            case 23:
                return "Update group icon";
            case 24:
                return "Transform group";
            case 25:
                return "Threads";
            // A code without a case gives an empty string rather than null.
            default:
                return "";
        }
    }

    public static final boolean isFlagSet(ChatEventType chatEventType, long flags) {
        Intrinsics.checkNotNullParameter(chatEventType, "<this>");
        // Tests bit code minus one. Example: TEXT_MESSAGE, code 2, uses mask 1L << 1 = 2, so flags
        // 6 (binary 110) has it set and flags 5 (binary 101) does not. THREADS, code 25, uses bit
        // 24, value 16777216. Shifting a long keeps bits above 31 valid.
        return (flags & (1L << (chatEventType.getCode() - 1))) != 0L;
    }

    /**
     * Whether the chat feature of this type is allowed by the feature flags: the bit test of
     * isFlagSet, under the name the chat screens use.
     */
    public static final boolean isAllowed(ChatEventType chatEventType, long flags) {
        return isFlagSet(chatEventType, flags);
    }
}
