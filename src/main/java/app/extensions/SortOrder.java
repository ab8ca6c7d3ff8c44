/*
 * Names the two extension sort orders, each carrying an integer value. fromValue maps an integer
 * back to an order.
 */
package app.extensions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SortOrder {
    SORT_BY_ONLINE_STATUS(1),
    SORT_ALPHABETICALLY(2);
    
    public static final Companion Companion = new Companion(null);
    private final int value;

    SortOrder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Only 1 gives SORT_BY_ONLINE_STATUS. Any other int, such as 2, 0 or -5, gives
         * SORT_ALPHABETICALLY, so an unknown stored value never throws.
         */
        public final SortOrder fromValue(int value) {
            return value == SortOrder.SORT_BY_ONLINE_STATUS.getValue() ? SortOrder.SORT_BY_ONLINE_STATUS : SortOrder.SORT_ALPHABETICALLY;
        }
    }
}
