/*
 * Renders the chat image row and its edit control. bindItem loads the avatar from the item's
 * session info when present; otherwise it loads the group icon found by session id. The edit icon
 * is shown only for an admin on an editable item. Tapping it opens a menu of avatar sources
 * anchored to the icon, and the chosen entry goes to the listener held by the ChatImageItem, so
 * this adapter never acts on the choice itself. View type 15 matches ChatImageItem.
 */
package app.chatinfo.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.groupicon.GroupChatIconUtils;
import app.groupicon.Logger;
import app.ui.binding.ItemChatImageBinding;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatImageAdapter extends ChatItemRenderer<ChatImageItem, ChatImageAdapter.ChatImageHolder> {

	public static final Companion Companion = new Companion(null);

	/**
	 * A new PopupMenu is built and inflated on every tap; no reference is kept afterwards.
	 */
	private final void showEditPopup(ImageView view, ChatImageItem chatImage) {
		Logger.debug("ChatInfoItemChatImageRe", "showEditImagePopup");
		PopupMenu popup = new PopupMenu(view.getContext(), view);

		popup.inflate(R.menu.popup_avatar_sources);
		popup.setOnMenuItemClickListener((menuItem) -> onPopupItemClick(chatImage, menuItem));
		popup.show();
	}

	/**
	 * The edit view is read from the holder at click time, so the popup anchors to the icon in the
	 * row that was tapped.
	 */
	private static final void onEditImageClick(ChatImageAdapter adapter, ChatImageHolder holder, ChatItem item, View it) {
		ImageView editView = holder.getBinding().edit;
		adapter.showEditPopup(editView, (ChatImageItem) item);
	}

	/**
	 * The boolean returned by the item's listener goes back to PopupMenu as whether the click was
	 * consumed.
	 */
	private static final boolean onPopupItemClick(ChatImageItem chatImage, MenuItem it) {
		return chatImage.getPopupMenuClickListener().onMenuItemClick(it);
	}

	@Override
	public void bindItem(ChatItem item, ChatImageHolder holder, int position, ChatInfoAdapter.OnItemClickListener listener) {
		// Items of any other type are skipped, and the holder keeps whatever it showed before.
		if (item instanceof ChatImageItem) {
			if (((ChatImageItem) item).getSessionInfo() != null) {
				// The avatar view receives the session info's id and name.
				holder.getBinding().avatar.loadImage(((ChatImageItem) item).getSessionInfo().getId(), ((ChatImageItem) item).getSessionInfo().getName());
			} else {
				GroupChatIconUtils iconUtils = GroupChatIconUtils.INSTANCE;
				// The group icon URI is resolved with the application context, not the row's
				// context.
				Context context = App.getInstance().getApplicationContext();
				Uri uri = iconUtils.getIconUri(context, ((ChatImageItem) item).getSessionId());
				holder.getBinding().avatar.setGroupImage(uri);
			}

			// Both flags must be true: an admin on a non-editable item, or a non-admin on an
			// editable one, sees no edit icon.
			holder.getBinding().edit.setVisibility(((ChatImageItem) item).isAdmin() && ((ChatImageItem) item).isEditable() ? View.VISIBLE : View.GONE);
			// The click handler is set even when the icon is GONE; it simply cannot be reached
			// then.
			holder.getBinding().edit.setOnClickListener(view -> onEditImageClick(this, holder, item, view));
		}

	}

	@Override
	public ChatImageHolder createViewHolder(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent != null ? parent.getContext() : null);
		ItemChatImageBinding binding = ItemChatImageBinding.inflate(inflater, parent, false);
		return new ChatImageHolder(binding);
	}

	@Override
	public int getItemViewType() {
		return 15;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public final class ChatImageHolder extends RecyclerView.ViewHolder {

		private final ItemChatImageBinding binding;

		public ChatImageHolder(ItemChatImageBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		public final ItemChatImageBinding getBinding() {
			return this.binding;
		}
	}
}
