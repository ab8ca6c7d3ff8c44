/*
 * Marker item for the full-history row in the Chat Info list; it carries no data, only view type
 * 12, which FullHistoryRenderer matches.
 */
package app.chatinfo.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FullHistoryItem implements ChatItem {

    public static final Companion Companion = new Companion(null);

    @Override
    public int getViewType() {
        return 12;
    }

    public FullHistoryItem() {
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
