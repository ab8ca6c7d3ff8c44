/*
 * Marker item for the action row in the Chat Info list; it holds no data, only view type 11, which
 * ActionItemRenderer also reports.
 */
package app.chatinfo.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ActionItem implements ChatItem {

    public static final Companion Companion = new Companion(null);

    @Override
    public int getViewType() {
        return 11;
    }

    public ActionItem() {
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
