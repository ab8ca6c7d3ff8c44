/*
 * Names the grid and list display modes, each tagged with an integer code that isGrid and isList
 * compare against.
 */
package app.extensions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ViewMode {
    GRID(0),
    LIST(1);
    
    public static final Companion Companion = new Companion(null);
    private final int code;

    ViewMode(int code) {
        this.code = code;
    }

    /**
     * Compares codes, not identity. Because the two codes differ, exactly one of isGrid and isList
     * is true for either constant.
     */
    public final boolean isGrid() {
        return this.code == GRID.code;
    }

    public final boolean isList() {
        return this.code == LIST.code;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
