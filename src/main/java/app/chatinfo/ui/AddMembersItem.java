/*
 * List entry for the add-members row that carries no data and reports view type 14, the same value
 * AddMembersAdapter returns.
 */
package app.chatinfo.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AddMembersItem implements ChatItem {

	public static final Companion Companion = new Companion(null);

	@Override
	public int getViewType() {
		return 14;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
