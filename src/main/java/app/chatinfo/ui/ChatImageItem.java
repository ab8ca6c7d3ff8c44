/*
 * Immutable data for the chat image row. It holds admin and editable flags that control the edit
 * icon, the session id used to find the group icon, optional session info used for the avatar, and
 * the popup listener that receives avatar-source choices. View type 15 pairs it with
 * ChatImageAdapter.
 */
package app.chatinfo.ui;

import android.widget.PopupMenu;

import com.zenvavan.glocomgo.api.FileUploadResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatImageItem implements ChatItem {

	public static final Companion Companion = new Companion(null);
	public static final int STABILITY = 8;
	private final boolean isAdmin;
	private final boolean isEditable;
	private final String sessionId;
	/**
	 * When this is null, ChatImageAdapter falls back to the group icon looked up by sessionId.
	 */
	private final FileUploadResponse sessionInfo;
	/**
	 * ChatImageAdapter calls this with no null check when a popup entry is chosen, so it must be
	 * non-null whenever the edit icon can be shown.
	 */
	private final PopupMenu.OnMenuItemClickListener popupMenuClickListener;

	public ChatImageItem(boolean isAdmin, boolean isEditable, String sessionId, FileUploadResponse sessionInfo, PopupMenu.OnMenuItemClickListener popupMenuClickListener) {
		this.isAdmin = isAdmin;
		this.isEditable = isEditable;
		this.sessionId = sessionId;
		this.sessionInfo = sessionInfo;
		this.popupMenuClickListener = popupMenuClickListener;
	}

	public final FileUploadResponse getSessionInfo() {
		return this.sessionInfo;
	}

	public final PopupMenu.OnMenuItemClickListener getPopupMenuClickListener() {
		return this.popupMenuClickListener;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	@Override
	public int getViewType() {
		return 15;
	}

	public final boolean isAdmin() {
		return this.isAdmin;
	}

	public final boolean isEditable() {
		return this.isEditable;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
