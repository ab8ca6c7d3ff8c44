/*
 * Marker item for the secondary action row; it holds no data, only view type 13, which
 * SecondaryActionItemRenderer also returns.
 */
package app.chatinfo.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SecondaryActionItem implements ChatItem {

    public static final Companion Companion = new Companion(null);

    @Override
    public int getViewType() {
        return 13;
    }

    public SecondaryActionItem() {
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
