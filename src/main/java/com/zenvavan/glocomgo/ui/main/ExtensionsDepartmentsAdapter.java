/*
 * Shows extensions as rows with a name, number, letter avatar, presence icon and check mark, and
 * lets the user toggle the selection of any row whose number is not in the disabled list.
 * Selection lives in the list passed to setSelectedExtensions. The adapter keeps that list itself,
 * so the caller sees each add or remove, and every toggle is also reported to the listener. That
 * list must be set before the first row is bound, because binding reads it. setExtensions refills
 * the list given to the constructor in place and redraws every row.
 */
package com.zenvavan.glocomgo.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.chat.Extension;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExtensionsDepartmentsAdapter extends RecyclerView.Adapter<ExtensionsDepartmentsAdapter.ItemViewHolder> {

    public static final String TAG = ExtensionsDepartmentsAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * setExtensions clears and refills this list in place, so the constructor's list must be
     * mutable, and getExtensions returns this same object.
     */
    private List<Extension> extensions;
    private ExtensionClickedListener extensionClickedListener;
    /**
     * Holds extension numbers, compared against getExtension(), not Extension objects; matching
     * rows can't be toggled and show a red note instead of a check mark.
     */
    private List<String> disabledExtensions;
    /**
     * Has no default and stays null until setSelectedExtensions is called; clicks remove from or
     * add to it, and the owner may clear it from outside.
     */
    private List<Extension> selectedExtensions;
    private boolean mFromChat = false;

    /**
     * Adapter constructor
     *
     * @param context                   context
     * @param extensionClickedListener  listener for extension clicked
     * @param disabledExtensions excluded extensions from adapter
     * @param mFromChat                 is adapter used from chat?
     */
    public ExtensionsDepartmentsAdapter(Context context, List<Extension> contactList,
                                        List<String> disabledExtensions,
                                        ExtensionClickedListener extensionClickedListener,
                                        boolean mFromChat) {
        this.context = context;
        this.extensionClickedListener = extensionClickedListener;
        inflater = LayoutInflater.from(context);
        this.extensions = contactList;
        // A null argument becomes an empty list so the contains() checks in binding and clicks
        // need no null guard; setDisabledExtensions stores its argument as given.
        this.disabledExtensions = disabledExtensions == null ? new ArrayList<>() : disabledExtensions;
        this.mFromChat = mFromChat;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.list_item_extension_compact, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return (this.extensions == null) ? 0 : this.extensions.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder itemViewHolder, int position) {
        final Extension extension = extensions.get(position);

        itemViewHolder.name.setText(extension.getName());
        itemViewHolder.ext.setText(extension.getExtension());
        itemViewHolder.contactIcon.setLetter(extension.getName());
        itemViewHolder.contactIcon.setAvatarUrl(extension.getAvatarFileName());
        // Presence comes from the app-wide map keyed by extension number; with no entry, icon 0 is
        // set so a recycled row drops the previous contact's presence.
        if (App.getInstance().extensionsPresence.containsKey(extension.getExtension()))
            itemViewHolder.contactIcon.setPresenceIcon(App.getInstance().extensionsPresence.get(extension.getExtension()).getStatusIcon());
        else
            itemViewHolder.contactIcon.setPresenceIcon(0);

        itemViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove() returns true when the extension was selected, which deselects it;
                // otherwise it is added. A first click on a row adds it and the listener gets
                // true, and a second click removes it and the listener gets false. This relies on
                // Extension equality.
                if (!disabledExtensions.contains(extension.getExtension())) {
                    // toggle extension select
                    if (!selectedExtensions.remove(extension)){
                        selectedExtensions.add(extension);
                    }

                    // notify listeners
                    extensionClickedListener.onExtensionSelected(extension, selectedExtensions.contains(extension));
                    // The check mark is updated directly so the tapped row changes without waiting
                    // for a rebind.
                    itemViewHolder.checkedIndicator.setSelected(selectedExtensions.contains(extension));
                }
            }
        });

        itemViewHolder.root.setTag(itemViewHolder.getAdapterPosition());
        itemViewHolder.checkedIndicator.setVisibility(View.VISIBLE);
        itemViewHolder.checkedIndicator.setSelected(selectedExtensions.contains(extension));
        // Disabled rows get "already in chat" or "already in call" appended in red, chosen by
        // mFromChat, and lose the check mark. Other rows reset the text to the bare number and
        // show the check mark, so a recycled holder loses any earlier suffix.
        if (disabledExtensions.contains(extension.getExtension())) {
            itemViewHolder.ext.append(Utils.colorText(context.getString(mFromChat ? R.string.already_in_chat : R.string.already_in_call), Color.RED));
            itemViewHolder.checkedIndicator.setVisibility(View.INVISIBLE);
        } else {
            itemViewHolder.checkedIndicator.setVisibility(View.VISIBLE);
            itemViewHolder.ext.setText(extension.getExtension());
        }
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.contactIcon != null) {
            // The icon is cleared when a row is recycled so its image is not carried over to the
            // next extension bound to it.
            holder.contactIcon.clear();
        }
    }

    public List<String> getDisabledExtensions() {
        return disabledExtensions;
    }

    public void setDisabledExtensions(List<String> excludedExtensions) {
        this.disabledExtensions = excludedExtensions;
        Logger.debug(TAG, "excludedExtensions=" + excludedExtensions);
    }

    public List<Extension> getSelectedExtensions() {
        return selectedExtensions;
    }

    public void setSelectedExtensions(List<Extension> selectedExtensions) {
        this.selectedExtensions = selectedExtensions;
    }

    public List<Extension> getExtensions() {
        return extensions;
    }

    /**
     * The argument must not be the stored list itself, since clear() runs first and would empty it
     * before addAll.
     */
    public void setExtensions(List<Extension> extensions) {
        this.extensions.clear();
        this.extensions.addAll(extensions);

        // update ui
        notifyDataSetChanged();
    }

    /**
     * Row clicks in this adapter call onExtensionSelected, passing the new selected state.
     */
    public interface ExtensionClickedListener {
        void onExtensionClicked(int position, Extension extension, View view);

        void onMultiSelectActive(boolean active);

        void onExtensionSelected(Extension extension, boolean selected);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their values.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View root;
        ContactIconView contactIcon;
        TextView name;
        TextView ext;
        View checkedIndicator;

        public ItemViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.item_extension_root);
            contactIcon = (ContactIconView) itemView.findViewById(R.id.list_item_extension_contact_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_extension_name);
            ext = (TextView) itemView.findViewById(R.id.list_item_extension_ext);
            checkedIndicator = itemView.findViewById(R.id.list_item_extension_checked_indicator);
        }
    }
}
