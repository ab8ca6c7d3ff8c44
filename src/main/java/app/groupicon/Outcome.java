/*
 * Holds an optional value and an optional message in three fixed shapes: Success keeps the value
 * with no message, Failure keeps a message and a value, and Flagged keeps neither but records a
 * boolean.
 */
package app.groupicon;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Outcome<T> {
    private final String message;
    private final T value;

    public static final class Success<T> extends Outcome<T> {
        public Success(T value) {
            super(value, null, 2, null);
        }
    }

    public static final class Failure<T> extends Outcome<T> {
        public Failure(String message, T value) {
            super(value, message, null);
        }

        /**
         * Mask bit 2 drops the value, so Failure(msg, x, 2, null) holds msg and a null value.
         */
        public Failure(String message, Object value, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(message, (T) ((mask & 2) != 0 ? null : value));
        }
    }

    public static final class Flagged<T> extends Outcome<T> {
        private final boolean enabled;

        public Flagged(boolean enabled) {
            super(null, null, 2, null);
            this.enabled = enabled;
        }
    }

    private Outcome(T value, String message) {
        this.value = value;
        this.message = message;
    }

    /**
     * Mask bit 1 drops the value and bit 2 drops the message; Success passes 2, so only its value
     * survives.
     */
    public Outcome(Object value, String message, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : value, (mask & 2) != 0 ? null : message, null);
    }

    public Outcome(Object value, String message, DefaultConstructorMarker defaultConstructorMarker) {
        this((T) value, message);
    }

    public final T getValue() {
        return this.value;
    }

    public final String getMessage() {
        return this.message;
    }
}
