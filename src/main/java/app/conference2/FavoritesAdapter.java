/*
 * Lists favourite extensions and phone contacts in a RecyclerView, along with arbitrary views
 * wrapped in container rows. Each FavoriteItem carries a type code: 1 for an extension, 2 for a
 * contact and 3 for a view. getItemViewType returns that code, and onCreateViewHolder uses it to
 * choose the row holder. In picker mode rows are compact, the call button is hidden, and taps
 * report selection to the listener instead of opening the entry. Entries whose number appears in
 * the already-added lists are marked and cannot be picked. Selection lives in lists the caller
 * supplies, and the indicator is re-read from them after every selection callback.
 */
package app.conference2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import app.contacts.ContactRecord;

import app.call.ui.CallbackDialogs;

import app.chat.Extension;

import java.util.ArrayList;
import java.util.List;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;

class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * One row's data; only the field matching type is set and the others stay null.
	 */
	public static class FavoriteItem {
		private int type;
		private ContactRecord contact;
		private Extension extension;
		private View view;

		public FavoriteItem(Extension ext) {
			this.extension = ext;
			this.type = 1;
		}

		public FavoriteItem(ContactRecord contact) {
			this.contact = contact;
			this.type = 2;
		}

		public FavoriteItem(View view) {
			this.view = view;
			this.type = 3;
		}

		public ContactRecord getContact() {
			return contact;
		}

		public Extension getExtension() {
			return extension;
		}

		public int getType() {
			return type;
		}

		public View getView() {
			return view;
		}
	}

	public interface FavoritesListener {
		void onContactClick(ContactRecord contact, View view);
		void onContactCall(ContactRecord contact);
		void onExtensionClick(Extension extension);
		void onExtensionCall(Extension extension);
		void onContactSelected(ContactRecord contact, boolean selected);
		void onExtensionSelected(Extension extension, boolean selected);
	}

	/**
	 * Both layouts inflated for types 1 and 2 must provide these ids, since onBindViewHolder uses
	 * the text views, callButton and checkedIndicator without null checks.
	 */
	public class FavoriteViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView numberView;
		ContactIconView avatarView;
		View callButton;
		View checkedIndicator;

		public FavoriteViewHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.list_item_favorite_name);
			numberView = (TextView) view.findViewById(R.id.list_item_favorite_number);
			avatarView = (ContactIconView) view.findViewById(R.id.list_item_favorite_avatar);
			callButton = (View) view.findViewById(R.id.list_item_favorite_call);
			checkedIndicator = (View) view.findViewById(R.id.list_item_favorite_checked_indicator);
		}
	}

	/**
	 * Wraps a bare FrameLayout that receives the item's own View at bind time.
	 */
	public class ContainerViewHolder extends RecyclerView.ViewHolder {
		ViewGroup container;
		public ContainerViewHolder(View itemView) {
			super(itemView);
			this.container = (ViewGroup) itemView;
		}
	}

	private List<FavoriteItem> items;
	private FavoritesListener listener;
	/**
	 * Held by reference and only read here; a selection listener has to change these same lists
	 * for the indicators to follow.
	 */
	private List<ContactRecord> selectedContacts;
	private List<Extension> selectedExtensions;
	/**
	 * Numbers of extensions and contacts already added; matching rows get a note and ignore picker
	 * taps. Their setters do not refresh rows.
	 */
	private ArrayList<String> alreadyAddedExtensions;
	private ArrayList<String> alreadyAddedContacts;
	/**
	 * Read by onCreateViewHolder to choose the compact layout, so it must be set before rows are
	 * created; setPickerMode does not notify.
	 */
	private boolean pickerMode;
	private Activity activity;
	private boolean checkable;

	public FavoritesAdapter(Activity activity, FavoritesListener listener) {
		this.activity = activity;
		items = new ArrayList<>();
		this.listener = listener;
		this.selectedContacts = new ArrayList<>();
		this.selectedExtensions = new ArrayList<>();
		this.alreadyAddedExtensions = new ArrayList<>();
		this.alreadyAddedContacts = new ArrayList<>();
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		if(holder instanceof FavoriteViewHolder) {
			FavoriteViewHolder favoriteHolder = (FavoriteViewHolder) holder;
			if (favoriteHolder.avatarView != null) {
				// Clears the avatar so a reused row does not keep the previous entry's image.
				favoriteHolder.avatarView.clear();
			}
		}
	}

	public void setSelectedContacts(List<ContactRecord> contacts) {
		this.selectedContacts = contacts;
		// Rebinds every row so the checked indicators re-read the new list.
		notifyDataSetChanged();
	}

	public void setSelectedExtensions(List<Extension> extensions) {
		this.selectedExtensions = extensions;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof FavoriteViewHolder) {
			final FavoriteViewHolder favoriteHolder = (FavoriteViewHolder) holder;

			Logger.debug("FavoritesAdapter", "pickerMode: " + pickerMode);

			// Visibility is reset on every bind, which also undoes the INVISIBLE set for an
			// already-added entry that this holder showed before.
			if(checkable) {
				favoriteHolder.checkedIndicator.setVisibility(View.VISIBLE);
			} else {
				favoriteHolder.checkedIndicator.setVisibility(View.GONE);
			}

			favoriteHolder.callButton.setVisibility(pickerMode ? View.GONE : View.VISIBLE);

			if (items.get(position).type == 1) {
				final Extension extension = items.get(favoriteHolder.getAdapterPosition()).extension;
				favoriteHolder.nameView.setText(items.get(position).getExtension().getName());
				favoriteHolder.numberView.setText(items.get(position).getExtension().getExtension());
				favoriteHolder.avatarView.setLetter(items.get(position).getExtension().getName());
				favoriteHolder.avatarView.setAvatarUrl(items.get(position).getExtension().getAvatar());

				favoriteHolder.checkedIndicator.setSelected(selectedExtensions.contains(extension));
				// setText above replaces the number first, so the already-added note is appended
				// only once per bind. The indicator goes INVISIBLE, hidden but still taking its
				// space.
				if (alreadyAddedExtensions.contains(extension.getExtension())) {
					favoriteHolder.checkedIndicator.setVisibility(View.INVISIBLE);
					favoriteHolder.numberView.append(Utils.colorText(holder.itemView.getContext().getResources().getString(R.string.already_added), -65536));
				}

				favoriteHolder.callButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onExtensionCall(extension);
					}
				});

				// A long press opens the callback dialog for this extension's number and name, and
				// returns true so no click follows.
				favoriteHolder.callButton.setOnLongClickListener(view -> {
					Context context = view.getContext();
					CallbackDialogs.INSTANCE.createCallbackDialog(context,
							extension.getExtension(),
							extension.getName())
							.create()
							.show();
					return true;
				});

				favoriteHolder.itemView.setOnClickListener(view -> {
					if (pickerMode) {
						// Already-added entries ignore taps in picker mode.
						if (alreadyAddedExtensions.contains(extension.getExtension())) {
							return;
						}
						// selected is the state before the tap. The indicator is then re-read from
						// selectedExtensions, so it only flips if the listener changed that same
						// list.
						boolean selected = selectedExtensions.contains(extension);
						listener.onExtensionSelected(extension, selected);
						favoriteHolder.checkedIndicator.setSelected(selectedExtensions.contains(extension));
					} else {
						listener.onExtensionClick(extension);
					}
				});
			} else {
				final ContactRecord contact = items.get(favoriteHolder.getAdapterPosition()).contact;
				favoriteHolder.nameView.setText(items.get(position).getContact().getName());
				// Number and label are joined, so number 1001 with label Work shows as "1001
				// (Work)".
				favoriteHolder.numberView.setText(items.get(position).getContact().getNumber() + " (" + items.get(position).getContact().getNumberLabel() + ")");
				favoriteHolder.avatarView.setLetter(items.get(position).getContact().getName());
				favoriteHolder.avatarView.setUri(items.get(position).getContact().getPhotoUri());

				favoriteHolder.checkedIndicator.setSelected(selectedContacts.contains(contact));
				// Contacts count as already added by phone number, not by record identity.
				if (alreadyAddedContacts.contains(contact.getNumber())) {
					favoriteHolder.checkedIndicator.setVisibility(View.INVISIBLE);
					favoriteHolder.numberView.append(Utils.colorText(favoriteHolder.itemView.getContext().getResources().getString(R.string.already_added), -65536));
				}

				favoriteHolder.callButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onContactCall(contact);
					}
				});

				favoriteHolder.callButton.setOnLongClickListener(view -> {
					Context context = view.getContext();
					CallbackDialogs.INSTANCE.createCallbackDialog(context,
							contact.getNumber(),
							contact.getName())
							.create()
							.show();
					return true;
				});

				favoriteHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (pickerMode) {
							if (alreadyAddedContacts.contains(contact.getNumber())) {
								return;
							}
							// Same order as for extensions: report the prior state, then re-read
							// the list the listener may have changed.
							boolean selected = selectedContacts.contains(contact);
							listener.onContactSelected(contact, selected);
							favoriteHolder.checkedIndicator.setSelected(selectedContacts.contains(contact));
						} else {
							listener.onContactClick(contact, favoriteHolder.itemView);
						}

					}
				});
			}
		}
		if (holder instanceof ContainerViewHolder) {
			ContainerViewHolder containerHolder = (ContainerViewHolder) holder;
			// A reused container may still hold an earlier item's view, so it is emptied first.
			containerHolder.container.removeAllViews();

			// A View can have only one parent, so the item's view is detached from any previous
			// container; otherwise addView throws.
			if (items.get(position).getView().getParent() != null) {
				((ViewGroup) items.get(position).getView().getParent()).removeView(items.get(position).getView());
			}
			containerHolder.container.addView(items.get(position).getView());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Types 1 and 2 share the favourite row layout. Any other type, including 3, gets an empty
		// FrameLayout container.
		switch (viewType) {
			case 1:
			case 2:
				return new FavoriteViewHolder(inflater.inflate(pickerMode ? R.layout.list_item_favorite_compact : R.layout.list_item_favorite, parent, false));
		}
		return new ContainerViewHolder(new FrameLayout(parent.getContext()));
	}

	public List<FavoriteItem> getItems() {
		return items;
	}

	public void setAlreadyAddedContacts(ArrayList<String> alreadyAddedContacts) {
		// No notify here; rows show the new list only on their next bind.
		this.alreadyAddedContacts = alreadyAddedContacts;
	}

	public void setAlreadyAddedExtensions(ArrayList<String> alreadyAddedExtensions) {
		this.alreadyAddedExtensions = alreadyAddedExtensions;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	public void setPickerMode(boolean pickerMode) {
		this.pickerMode = pickerMode;
	}

	public void setItems(List<FavoriteItem> items) {
		// The list is kept by reference, so later changes made to it directly need their own
		// notify call.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The stored type code doubles as the RecyclerView view type.
		return items.get(position).getType();
	}
}
