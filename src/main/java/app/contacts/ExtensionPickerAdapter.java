/*
 * Binds a list of extensions to compact rows for PickContactsActivity, showing name, avatar,
 * presence and either the extension or its SMS and phone numbers. Rows whose extension appears in
 * existingNumbers are marked as already added in red and lose their selection indicator. A tap on
 * any row reports the extension to the listener. The adapter keeps no selection state of its own:
 * it reads the list given through setSelectedExtensions only to draw the checked indicator.
 */
package app.contacts;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.Extension;
import com.zenvavan.glocomgo.utils.Utils;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.List;

public class ExtensionPickerAdapter extends RecyclerView.Adapter<ExtensionPickerAdapter.ExtensionViewHolder> {
	private ExtensionClickListener listener;
	private List<Extension> items;
	private List<Extension> selectedExtensions;
	private List<String> existingNumbers;
	private List<ExtensionPhoneNumber> selectedPhoneNumbers = new ArrayList<>();
	private PickContactsActivity activity;

	private boolean singleSelect = false;

	private boolean showSmsNumbers = false;
	private boolean showCheckboxes;

	public ExtensionPickerAdapter(List<Extension> items, List<String> existingNumbers, ExtensionClickListener listener, boolean singleSelect, boolean showSmsNumbers, PickContactsActivity activity, boolean showCheckboxes) {
		this.listener = listener;
		this.items = items;
		// Defaulting to an empty list keeps the contains check in onBindViewHolder from failing on
		// null.
		this.existingNumbers = existingNumbers != null ? existingNumbers : new ArrayList<>();
		this.singleSelect = singleSelect;
		this.showSmsNumbers = showSmsNumbers;
		this.activity = activity;
		this.showCheckboxes = showCheckboxes;
	}

	/**
	 * Shows one number plus a count of the rest. With an SMS DID and 2 phone numbers, all is 3 and
	 * the text names the DID with 2 more. With no numbers at all, the text is cleared.
	 */
	private void bindSmsNumber(ExtensionViewHolder holder, Extension extension) {
		String number = null;
		int all = extension.getPhoneNumbers().size();
		if (showSmsNumbers && extension.getSmsDid() != null && !extension.getSmsDid().isEmpty()) {
			all++;
			number = extension.getSmsDid();
		} else if (all > 0) {
			number = extension.getPhoneNumbers().get(0).phoneNumber;
		}

		if (all == 1)
			holder.numberText.setText(number);
		else if (all > 1) {
			String numberText = holder.itemView.getContext().getString(R.string.sms_number_more, number, all - 1);
			holder.numberText.setText(numberText);
		} else {
			holder.numberText.setText("");
		}
	}

	@Override
	public void onBindViewHolder(ExtensionViewHolder holder, int position) {
		Extension item = items.get(position);

		holder.nameText.setText(item.getName());
		if (showSmsNumbers) {
			bindSmsNumber(holder, item);
		} else {
			holder.numberText.setText(item.getExtension());
		}
		holder.avatarView.setLetter(item.getName());
		holder.avatarView.setAvatarUrl(item.getAvatar());
		// Presence is looked up by extension in the app-wide map; icon 0 is passed when no
		// presence is known.
		if (App.getInstance().extensionsPresence.containsKey(item.getExtension())) {
			holder.avatarView.setPresenceIcon(App.getInstance().extensionsPresence.get(item.getExtension()).getStatusIcon());
		} else {
			holder.avatarView.setPresenceIcon(0);
		}

		// The listener always receives add as true, whether or not the row is already checked, so
		// any toggling is left to the listener.
		holder.itemRoot.setOnClickListener(view -> {
			onExtensionClicked(item, view);
		});
		holder.itemRoot.setTag(holder.getAdapterPosition());

		// selectedExtensions starts null, so setSelectedExtensions must be called before any row
		// binds with checkboxes on and SMS numbers off.
		if (!showSmsNumbers && showCheckboxes) {
			holder.checkedIndicator.setVisibility(View.VISIBLE);
			holder.checkedIndicator.setSelected(selectedExtensions.contains(item));
		} else {
			holder.checkedIndicator.setVisibility(View.GONE);
		}

		// Matching is on the extension string. append relies on numberText already holding the
		// text set above, and INVISIBLE rather than GONE keeps the indicator's space in the
		// layout.
		if (existingNumbers.contains(item.getExtension())) {
			String already = " " + holder.itemView.getContext().getString(R.string.already_added);
			holder.numberText.append(Utils.colorText(already, Color.RED));
			holder.checkedIndicator.setVisibility(View.INVISIBLE);
		} else {
			if (showSmsNumbers) {
				bindSmsNumber(holder, item);
			} else {
				if (showCheckboxes) {
					holder.checkedIndicator.setVisibility(View.VISIBLE);
					holder.numberText.setText(item.getExtension());
				}
			}
		}
	}

	@Override
	public ExtensionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ExtensionViewHolder(inflater.inflate(R.layout.list_item_extension_compact, parent, false));
	}

	@Override
	public void onViewRecycled(ExtensionViewHolder holder) {
		// Clearing the avatar view before reuse stops a recycled holder from carrying state over
		// from its previous row.
		super.onViewRecycled(holder);

		if (holder.avatarView != null) {
			holder.avatarView.clear();
		}
	}

	/**
	 * Refills the list passed to the constructor in place, so that list must be mutable and the
	 * caller's reference sees the new contents; every row is then rebound.
	 */
	public void setItems(List<Extension> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Stores the caller's list by reference; later changes to it show only at the next bind.
	 */
	public void setSelectedExtensions(List<Extension> selectedExtensions) {
		this.selectedExtensions = selectedExtensions;
		notifyDataSetChanged();
	}

	public void setSelectedPhoneNumbers(List<ExtensionPhoneNumber> selectedExtensions) {
		this.selectedPhoneNumbers = selectedExtensions;
		notifyDataSetChanged();
	}

	private void onExtensionClicked(Extension item, View view) {
		listener.onExtensionSelected(item, true);
	}

	@Override
	public int getItemCount() {
		// Null items count as zero rows; onBindViewHolder and setItems still need a non-null list.
		return items == null ? 0 : items.size();
	}

	public interface ExtensionClickListener {
		void onExtensionSelected(Extension extension, boolean add);
	}

	public class ExtensionViewHolder extends RecyclerView.ViewHolder {
		View itemRoot;
		ContactIconView avatarView;
		TextView nameText;
		TextView numberText;
		View checkedIndicator;

		/**
		 * Views are looked up once per inflated row; the ids come from
		 * list_item_extension_compact.
		 */
		public ExtensionViewHolder(View itemView) {
			super(itemView);
			itemRoot = itemView.findViewById(R.id.item_extension_root);
			avatarView = itemView.findViewById(R.id.list_item_extension_contact_icon);
			nameText = itemView.findViewById(R.id.list_item_extension_name);
			numberText = itemView.findViewById(R.id.list_item_extension_ext);
			checkedIndicator = itemView.findViewById(R.id.list_item_extension_checked_indicator);
		}
	}
}
