/*
 * Lists chat event and feature kinds, each tied to a fixed integer code from 1 to 25. getCode
 * returns the code. Companion.fromCode maps a code back to its constant and returns null for
 * anything else. ChatEventTypeKt uses the code to pick a text label and a bit in a feature-flag
 * mask. Codes must stay unique and between 1 and 64, because the flag bit is the code minus one
 * inside a long.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ChatEventType {
    FILE_MESSAGE(1),
    TEXT_MESSAGE(2),
    VOICE_MESSAGE(3),
    REPLY(4),
    CREATE_GROUP(5),
    ADD_PARTICIPANTS_TO_GROUP(6),
    LEAVE_GROUP(7),
    REMOVE_FROM_GROUP(8),
    TYPING(9),
    MUTE_GROUP(10),
    PIN_SESSION(11),
    REORDER_PINNED_SESSIONS(12),
    MARK_SESSION_UNREAD(13),
    PIN_MESSAGE(14),
    RENAME_GROUP(15),
    ASSIGN_ADMIN(16),
    DELETE_SESSIONS(17),
    DELETE_MESSAGES(18),
    MESSAGE_INFO(19),
    MENTION(20),
    SHARED_GROUPS(21),
    REACTIONS(22),
    UPDATE_GROUP_ICON(23),
    TRANSFORM_GROUP(24),
    THREADS(25);

    /**
     * Holds fromCode; it is created once through the marker constructor with null.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Fixed for each constant; it also decides the describe label and the feature-flag bit.
     */
    private final int code;

    ChatEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The lookup uses explicit cases rather than the ordinal, so reordering the constants does
         * not change the mapping. Example: fromCode(14) returns PIN_MESSAGE, while fromCode(0) or
         * fromCode(26) returns null, which callers must handle.
         */
        public ChatEventType fromCode(int code) {
            switch (code) {
                case 1:
                    return FILE_MESSAGE;
                case 2:
                    return TEXT_MESSAGE;
                case 3:
                    return VOICE_MESSAGE;
                case 4:
                    return REPLY;
                case 5:
                    return CREATE_GROUP;
                case 6:
                    return ADD_PARTICIPANTS_TO_GROUP;
                case 7:
                    return LEAVE_GROUP;
                case 8:
                    return REMOVE_FROM_GROUP;
                case 9:
                    return TYPING;
                case 10:
                    return MUTE_GROUP;
                case 11:
                    return PIN_SESSION;
                case 12:
                    return REORDER_PINNED_SESSIONS;
                case 13:
                    return MARK_SESSION_UNREAD;
                case 14:
                    return PIN_MESSAGE;
                case 15:
                    return RENAME_GROUP;
                case 16:
                    return ASSIGN_ADMIN;
                case 17:
                    return DELETE_SESSIONS;
                case 18:
                    return DELETE_MESSAGES;
                case 19:
                    return MESSAGE_INFO;
                case 20:
                    return MENTION;
                case 21:
                    return SHARED_GROUPS;
                case 22:
                    return REACTIONS;
                case 23:
                    return UPDATE_GROUP_ICON;
                case 24:
                    return TRANSFORM_GROUP;
                case 25:
                    return THREADS;
                default:
                    return null;
            }
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
