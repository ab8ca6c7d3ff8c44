/*
 * Shows a list of extensions as list rows or grid cells with name, avatar, presence icon and, in
 * rows, a status text, and lets the user pick several of them. updateItems snapshots the current
 * items, diffs them against the new list on a background executor through ExtensionsDiffCallback,
 * and applies the result on the main thread only if no later update has started. setExtensions
 * replaces the items at once without a diff. The view holders' click handlers share the extensions
 * list, the selectedExtensions list and the pickerMode flag, and report to the two listener
 * interfaces. A long press enters picker mode, and removing the last selection by tapping leaves
 * it.
 */
package com.zenvavan.glocomgo.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.model.ExtensionPresence;
import app.chat.Extension;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import app.groupicon.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExtensionsRecyclerAdapter extends RecyclerView.Adapter {

    public static final String TAG = ExtensionsRecyclerAdapter.class.getSimpleName();

    /**
     * Read only in onCreateViewHolder, so it decides the layout of holders created after it is set
     * and should be set before the first holders are made.
     */
    private boolean isGridAdapter = false;
    private boolean pickerMode;
    private List<Extension> extensions = new ArrayList<>();
    /**
     * Counts updateItems calls so that only the newest diff is applied. Example: calls 1 and 2
     * both start before diff 1 returns; diff 1 then sees 2 here and is dropped.
     */
    private int updateGeneration;
    /**
     * Membership is tested with contains and remove, so Extension equality decides what counts as
     * selected. The getter hands out this live list, and setSelectedExtensions swaps it for the
     * caller's list.
     */
    private List<Extension> selectedExtensions;

    private LayoutInflater inflater;
    private ExtensionClickedListener extensionClickedListener;
    private CallClickedListener callClickedListener;

    public ExtensionsRecyclerAdapter(Context context,
                                     CallClickedListener callClickedListener,
                                     ExtensionClickedListener extensionClickedListener) {
        this.callClickedListener = callClickedListener;
        this.extensionClickedListener = extensionClickedListener;
        this.inflater = LayoutInflater.from(context);
        this.extensions = new ArrayList<>();
        selectedExtensions = new ArrayList<>();
    }

    /**
     * The new list is kept by reference for both the diff and the later copy into extensions, so
     * the caller should not change it until the result is applied.
     */
    public void updateItems(final List<Extension> newItems) {

        // The copy fixes the old side of the diff even if setExtensions or another update changes
        // extensions while the background diff runs.
        final List<Extension> oldItems = new ArrayList<>(extensions);
        final int generation = ++updateGeneration;

        App.getInstance().executors().diffExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, and areContentsTheSame also writes the current
                // presence onto items of newItems here.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ExtensionsDiffCallback(oldItems, newItems));

                App.getInstance().executors().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A newer update was requested and diffed against the same current
                        // items, so this older result is not applied.
                        if (generation != updateGeneration) {
                            return;
                        }
                        applyDiffResult(newItems, diffResult);
                    }
                });
            }
        });

    }

    /**
     * Leaving picker mode empties the selection list in place, which also empties a list passed to
     * setSelectedExtensions. The full rebind then shows or hides every check indicator and call
     * icon.
     */
    public void setPickerMode(boolean pickerMode) {
        this.pickerMode = pickerMode;

        if (!pickerMode) {
            getSelectedExtensions().clear();
        }

        notifyDataSetChanged();
    }

    /**
     * The items are replaced before the updates are dispatched, so the adapter already reports the
     * new size when RecyclerView reacts to them.
     */
    private void applyDiffResult(List<Extension> newItems, DiffUtil.DiffResult diffResult) {
        if (extensions == null) {
            return;
        }
        extensions.clear();
        extensions.addAll(newItems);
        diffResult.dispatchUpdatesTo(ExtensionsRecyclerAdapter.this);
    }

    /**
     * The adapter uses a single view type; the layout comes only from isGridAdapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (isGridAdapter) {
            vh = new GridItemViewHolder(inflater.inflate(R.layout.grid_item_extension, parent, false));
        } else {
            vh = new ListItemViewHolder(inflater.inflate(R.layout.list_item_extension, parent, false));
        }
        return vh;
    }

    /**
     * Payloads are ignored: the icon is cleared as on recycling and the row is then fully rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onViewRecycled(holder);
        onBindViewHolder(holder, position);
    }

    /**
     * ListItemViewHolder extends GridItemViewHolder, so the list type must be tested first; any
     * other holder is treated as a grid cell.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Extension extension = extensions.get(position);
        if (holder instanceof ListItemViewHolder) {
            ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;

            listItemViewHolder.name.setText(extension.getName());
            // Cleared first because the status text is appended below, so text from the previous
            // item bound to this holder must not remain.
            listItemViewHolder.ext.setText("");

            listItemViewHolder.contactIcon.setLetter(extension.getName());
            listItemViewHolder.contactIcon.setAvatarUrl(extension.getAvatarFileName());

            // Presence comes from the app-wide map keyed by the extension number. A non-empty
            // status message wins over the status code text, a status code of 0 adds nothing, and
            // no entry shows presence icon 0.
            ExtensionPresence pp = App.getInstance().extensionsPresence.get(extension.getExtension());
            if (pp != null) {
                listItemViewHolder.contactIcon.setPresenceIcon(pp.getStatusIcon());
                if (!pp.getStatusMessage().isEmpty()) {
                    listItemViewHolder.ext.append(pp.getStatusMessage());
                } else {
                    if (pp.getStatusCode() != 0) {
                        listItemViewHolder.ext.append(inflater.getContext().getString(ExtensionPresence.getStatusCodeTextResId(pp.getStatusCode())));
                    }
                }
            } else {
                listItemViewHolder.contactIcon.setPresenceIcon(0);
            }

            // The status line is hidden when neither a message nor a code text was added.
            if (listItemViewHolder.ext.getText().toString().isEmpty()) {
                listItemViewHolder.ext.setVisibility(View.GONE);
            } else {
                listItemViewHolder.ext.setVisibility(View.VISIBLE);
            }

            // The check indicator is shown only in picker mode, and its selected state comes from
            // selectedExtensions; the call icon is hidden in picker mode.
            listItemViewHolder.checkedIndicator.setVisibility(pickerMode ? View.VISIBLE : View.GONE);
            listItemViewHolder.checkedIndicator.setSelected(selectedExtensions.contains(extensions.get(position)));

            listItemViewHolder.callIcon.setVisibility(pickerMode ? View.GONE : View.VISIBLE);
            if (pickerMode) {
                listItemViewHolder.checkedIndicator.setVisibility(View.VISIBLE);
            }

        } else {
            GridItemViewHolder gridItemViewHolder = (GridItemViewHolder) holder;

            gridItemViewHolder.name.setText(extensions.get(position).getName());

            gridItemViewHolder.contactIcon.setLetter(extension.getName());
            gridItemViewHolder.contactIcon.setAvatarUrl(extension.getAvatarFileName());

            // Grid cells show only the presence icon, with no status text.
            if (App.getInstance().extensionsPresence.containsKey(extension.getExtension())) {
                gridItemViewHolder.contactIcon.setPresenceIcon(App.getInstance().extensionsPresence.get(extension.getExtension()).getStatusIcon());
            } else {
                gridItemViewHolder.contactIcon.setPresenceIcon(0);
            }

            // INVISIBLE keeps the indicator's space in the cell, so grid cells do not change size
            // when picker mode toggles.
            gridItemViewHolder.checkedIndicator.setVisibility(pickerMode ? View.VISIBLE : View.INVISIBLE);
            gridItemViewHolder.checkedIndicator.setSelected(selectedExtensions.contains(extensions.get(position)));
        }
    }

    /**
     * Also called from the payload bind above, not only when RecyclerView recycles a holder.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        ContactIconView iconView = null;

        if (holder instanceof ListItemViewHolder) {
            ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
            iconView = listItemViewHolder.contactIcon;
        } else {
            GridItemViewHolder gridItemViewHolder = (GridItemViewHolder) holder;
            iconView = gridItemViewHolder.contactIcon;
        }

        if (iconView != null) {
            iconView.clear();
        }
    }

    @Override
    public int getItemCount() {
        return extensions.size();
    }

    public List<Extension> getSelectedExtensions() {
        return selectedExtensions;
    }

    public void setSelectedExtensions(List<Extension> selectedExtensions) {
        this.selectedExtensions = selectedExtensions;
    }

    public void setGridAdapter(boolean gridAdapter) {
        isGridAdapter = gridAdapter;
    }

    public List<Extension> getExtensions() {
        return extensions;
    }

    /**
     * Copies into the existing list and rebinds everything without a diff. updateGeneration is not
     * changed, so a pending updateItems result still applies afterwards and replaces these items.
     */
    public void setExtensions(List<Extension> extensions) {
        this.extensions.clear();
        this.extensions.addAll(extensions);
        notifyDataSetChanged();
    }

    /**
     * The grid layout uses the same view ids as the list layout. Here only the contact icon takes
     * clicks; ListItemViewHolder adds the row and call handlers on top.
     */
    private class GridItemViewHolder extends RecyclerView.ViewHolder {
        View root;

        ContactIconView contactIcon;
        TextView name;
        View checkedIndicator;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_extension_root);
            contactIcon = itemView.findViewById(R.id.list_item_extension_contact_icon);
            name = itemView.findViewById(R.id.list_item_extension_name);
            checkedIndicator = itemView.findViewById(R.id.list_item_extension_checked_indicator);

            // In picker mode a tap toggles the item: remove returns false when it was absent, and
            // then it is added. Example: with selection [A], tapping A empties the list, so picker
            // mode ends, all items rebind and onMultiSelectActive(false) is sent. Outside picker
            // mode the tap is reported with the icon as the view.
            contactIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Extension extension = extensions.get(position);
                    Logger.debug(TAG, "pickerMode=" + pickerMode + " selectedExtensions=" + selectedExtensions);
                    if (pickerMode) {
                        if (!selectedExtensions.remove(extension)) {
                            selectedExtensions.add(extension);
                        }
                        extensionClickedListener.onExtensionSelected(extension, selectedExtensions.contains(extension));
                        // Only this holder's indicator is updated; other rows keep their bound
                        // state.
                        checkedIndicator.setSelected(selectedExtensions.contains(extensions.get(position)));

                        if (selectedExtensions.isEmpty()) {
                            pickerMode = false;
                            notifyDataSetChanged();
                            extensionClickedListener.onMultiSelectActive(false);
                        }
                    } else {
                        extensionClickedListener.onExtensionClicked(position, extension, contactIcon);
                    }
                }
            });
            // pickerMode is set before the position check, so a press on a holder without a
            // position turns the mode on without a rebind. Returning true consumes the event, so
            // the click handler does not also run.
            contactIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.debug(TAG, "onLongClick");

                    pickerMode = true;

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return true;
                    }

                    Extension extension = extensions.get(position);
                    selectedExtensions.add(extension);
                    notifyDataSetChanged();
                    extensionClickedListener.onMultiSelectActive(true);

                    return true;
                }
            });
        }

    }

    /**
     * The row root repeats the contact icon's toggle-or-click logic. The call icon reports a call,
     * and the root and call icon share one long-press handler that starts picker mode.
     */
    private class ListItemViewHolder extends GridItemViewHolder {
        TextView ext;
        View callIcon;

        public ListItemViewHolder(View itemView) {
            super(itemView);

            ext = itemView.findViewById(R.id.list_item_extension_ext);
            callIcon = itemView.findViewById(R.id.list_item_extension_call);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    Extension extension = extensions.get(position);

                    Logger.debug(TAG, "pickerMode=" + pickerMode + " selectedExtensions=" + selectedExtensions);
                    if (pickerMode) {
                        if (!selectedExtensions.remove(extension)) {
                            selectedExtensions.add(extension);
                        }
                        extensionClickedListener.onExtensionSelected(extension, selectedExtensions.contains(extension));
                        checkedIndicator.setSelected(selectedExtensions.contains(extensions.get(position)));

                        if (selectedExtensions.isEmpty()) {
                            pickerMode = false;
                            notifyDataSetChanged();
                            extensionClickedListener.onMultiSelectActive(false);
                        }
                    } else {
                        extensionClickedListener.onExtensionClicked(position, extension, contactIcon);
                    }
                }
            });

            // The call is reported only while the holder has a valid adapter position.
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        callClickedListener.onCallClicked(extensions.get(position));
                    }
                }
            });

            // One instance serves both the root and the call icon, so a long press on either
            // starts picker mode the same way.
            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Logger.debug(TAG, "onLongClick");

                    pickerMode = true;

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return true;
                    }

                    Extension extension = extensions.get(position);
                    selectedExtensions.add(extension);
                    notifyDataSetChanged();
                    extensionClickedListener.onMultiSelectActive(true);

                    return true;
                }
            };

            root.setOnLongClickListener(longClickListener);
            callIcon.setOnLongClickListener(longClickListener);

        }
    }


    /**
     * onExtensionSelected receives the checked state after the toggle. onMultiSelectActive(true)
     * is sent on each long press with a valid position, and false when a tap empties the
     * selection.
     */
    public interface ExtensionClickedListener {
        void onExtensionClicked(int position, Extension extension, View view);
        void onExtensionSelected(Extension extension, boolean isChecked);
        void onMultiSelectActive(boolean active);
    }

    public interface CallClickedListener {
        void onCallClicked(Extension extension);
    }

    /**
     * Items are matched by their extension number, and contents also count presence taken from the
     * app-wide map. Null lists count as size 0.
     */
    private static class ExtensionsDiffCallback extends DiffUtil.Callback {

        private List<Extension> mOldList;
        private List<Extension> mNewList;

        public ExtensionsDiffCallback(List<Extension> oldList, List<Extension> newList) {
            this.mOldList = oldList;
            this.mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            return mOldList != null ? mOldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewList != null ? mNewList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // getExtension() of the new item must not be null, since equals is called on it.
            return mNewList.get(newItemPosition).getExtension().equals(mOldList.get(oldItemPosition).getExtension());
        }

        /**
         * Equal only if the items are equal, their avatar file names match, and the current
         * presence equals the presence stored on the old item. When any of these differs, the new
         * item gets the current presence, so the next diff compares against it.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            Extension oldItem = mOldList.get(oldItemPosition);
            Extension newItem = mNewList.get(newItemPosition);

            boolean same = Objects.equals(oldItem, newItem)
                    && Objects.equals(oldItem.getAvatarFileName(), newItem.getAvatarFileName());

            // a changed presence marks the item as changed and is stored on the new item
            ExtensionPresence pp = App.getInstance().extensionsPresence.get(newItem.getExtension());
            if (!same || !Objects.equals(pp, oldItem.getExtensionPresence())) {
                same = false;
                newItem.setExtensionPresence(pp);
            }

            return same;
        }

    }
}
