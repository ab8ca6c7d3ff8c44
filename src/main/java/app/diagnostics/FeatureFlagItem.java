/*
 * Models one row in a list of ChatEventType flags: the type, a title and whether isFlagSet reports
 * it on for a long value. Companion.createAll, called directly or through defaultFlags, walks
 * ChatEventType.values() in declaration order. For each constant it builds one item, taking the
 * title from ChatEventTypeKt.describe and the state from ChatEventTypeKt.isFlagSet. equals and
 * hashCode cover all three fields, so two items match only when type, title and state all agree.
 */
package app.diagnostics;

import java.util.ArrayList;
import java.util.List;

import app.model.ChatEventType;
import app.model.ChatEventTypeKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureFlagItem {
    public static final Companion Companion = new Companion(null);
    public static final int MAX_COUNT = 8;
    private final ChatEventType featureFlag;
    private final String title;
    private boolean enabled;

    public FeatureFlagItem(ChatEventType featureFlag, String title, boolean enabled) {
        Intrinsics.checkNotNullParameter(featureFlag, "featureFlag");
        Intrinsics.checkNotNullParameter(title, "title");
        this.featureFlag = featureFlag;
        this.title = title;
        this.enabled = enabled;
    }

    public final ChatEventType getFeatureFlag() {
        return this.featureFlag;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeatureFlagItem)) {
            return false;
        }
        FeatureFlagItem featureFlagItem = (FeatureFlagItem) other;
        // Enum constants are single instances, so comparing references is enough for the type.
        if (this.featureFlag != featureFlagItem.featureFlag) {
            return false;
        }
        return Intrinsics.areEqual(this.title, featureFlagItem.title) && this.enabled == featureFlagItem.enabled;
    }

    @Override
    public int hashCode() {
        // Folds the fields as (type*31 + title)*31 + state, where enabled adds 1 when true and 0
        // when false; toggling only the state therefore changes the hash by exactly 1.
        return (((this.featureFlag.hashCode() * 31) + this.title.hashCode()) * 31) + (this.enabled ? 1 : 0);
    }

    @Override
    public String toString() {
        // The label printed is FeatureFlagCompose rather than the class name, so log searches must
        // use that text.
        return "FeatureFlagCompose(featureFlag=" + this.featureFlag + ", title=" + this.title + ", isEnabled=" + this.enabled + ')';
    }

    /**
     * The list the developer options start from before the stored bitmask is collected: one item
     * per ChatEventType, as Companion.createAll makes it.
     */
    public static List<FeatureFlagItem> defaultFlags(long flags) {
        return Companion.createAll(flags);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new mutable ArrayList on every call, holding exactly as many items as
         * ChatEventType has constants.
         */
        public final List<FeatureFlagItem> createAll(long flags) {
            List<FeatureFlagItem> items = new ArrayList<>();
            for (ChatEventType chatEventType : ChatEventType.values()) {
                items.add(new FeatureFlagItem(chatEventType, ChatEventTypeKt.describe(chatEventType), ChatEventTypeKt.isFlagSet(chatEventType, flags)));
            }
            return items;
        }
    }
}
