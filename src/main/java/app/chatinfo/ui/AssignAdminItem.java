/*
 * Immutable list entry for the assign-admin row. It stores only whether the button is shown and
 * reports view type 10, as AssignAdminAdapter does.
 */
package app.chatinfo.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AssignAdminItem implements ChatItem {

	public static final Companion Companion = new Companion(null);
	private final boolean visible;

	public AssignAdminItem(boolean visible) {
		this.visible = visible;
	}

	// Default-arguments constructor: bit 0 of mask selects the default value for visible.
	public AssignAdminItem(boolean visible, int mask, DefaultConstructorMarker marker) {
		// Example: a mask of 1 gives visible false whatever value was passed, while a mask of 0
		// keeps the passed value.
		this((mask & 1) != 0 ? false : visible);
	}

	/**
	 * The no-argument form yields visible false, so the button starts hidden.
	 */
	public AssignAdminItem() {
		this(false, 1, (DefaultConstructorMarker) null);
	}

	public final boolean getVisible() {
		return this.visible;
	}

	@Override
	public int getViewType() {
		return 10;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
