/*
 * Shows a paged list of voicemails from one folder and runs a multi-select mode through an
 * AppCompat contextual action bar. Rows come from the paged list through getItemAt, and each view
 * holder binds one voicemail and sends its taps back into the adapter. A long press starts the
 * action mode, and its callback turns selectionMode on. Taps then toggle ids in selectedIds until
 * the set is empty or a menu action runs. Move, archive and delete give the ActionListener a copy
 * of the selected ids and then close the action mode, which clears the selection and leaves
 * selection mode.
 */
package app.voicemail;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Pair;
import app.groupicon.TimeFormatter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.voicemail.VoicemailPlayActivity;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import app.chat.Voicemail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.paging.PagedListAdapter;
public class VoicemailAdapter extends PagedListAdapter<Voicemail, VoicemailAdapter.VoicemailViewHolder> {

    /**
     * Receives move and delete requests. Tapping a row opens a voicemail only when this is set, so
     * while it is null taps outside selection mode do nothing.
     */
    private ActionListener listener;
    /**
     * Folder this list shows: the value 1 switches the context menu to move-to-new instead of
     * archive, and any other value gets archive.
     */
    private int folder = 0;
    /**
     * Ids of the checked voicemails. They are kept by id rather than by position, so checks stay
     * with their items when the paged list is replaced.
     */
    private List<Long> selectedIds = new ArrayList<>();
    /**
     * While true, rows show their check indicator and taps toggle selection instead of opening the
     * voicemail.
     */
    private boolean selectionMode = false;
    private ActionCallback actionCallback;
    /**
     * The action mode now on screen, or null. finishActionMode and onDestroyActionMode both check
     * it before doing anything.
     */
    private androidx.appcompat.view.ActionMode actionMode;

    /**
     * Items are matched by id. Contents compare the shown fields plus folder and seen, so a change
     * in any of them, such as seen turning true, counts as a changed row.
     */
    private static DiffUtil.ItemCallback<Voicemail> DIFF_CALLBACK = new DiffUtil.ItemCallback<Voicemail>() {
        @Override
        public boolean areItemsTheSame(Voicemail oldItem, Voicemail newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(Voicemail oldItem, Voicemail newItem) {
            return Objects.equals(oldItem.getFromExtension(),newItem.getFromExtension()) &&
                    Objects.equals(oldItem.getFromName(),newItem.getFromName()) &&
                    Objects.equals(oldItem.getDuration(),newItem.getDuration()) &&
                    Objects.equals(oldItem.getFileName(),newItem.getFileName()) &&
                    Objects.equals(oldItem.getTimestamp(),newItem.getTimestamp()) &&
                    Objects.equals(oldItem.getFolder(),newItem.getFolder()) &&
                    Objects.equals(oldItem.isSeen(),newItem.isSeen());
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull Voicemail oldItem, @NonNull Voicemail newItem) {
            // The payload carries both the old and the new version of the changed item as a pair.
            return new Pair<>(oldItem, newItem);
        }
    };

    /**
     * Stable ids let RecyclerView keep track of rows by voicemail id, which getItemId supplies.
     */
    protected VoicemailAdapter(int folder) {
        super(DIFF_CALLBACK);
        setHasStableIds(true);

        this.folder = folder;
        actionCallback = new ActionCallback();
    }

    /**
     * The view's context must be an AppCompatActivity, or the cast throws. Starting the mode
     * invokes onCreateActionMode, which records actionMode and turns on selection mode; the
     * pressed voicemail is then checked.
     */
    private void startSelection(View view, Voicemail voicemail) {
        if (actionCallback != null) {
            // start the contextual action mode on the hosting activity
            ((androidx.appcompat.app.AppCompatActivity) view.getContext()).startSupportActionMode(actionCallback);
            select(voicemail);
        }
    }

    /**
     * Adds the id without checking for an existing entry, then rebinds every row so the check
     * states refresh.
     */
    public void select(Voicemail voicemail) {
        selectedIds.add(voicemail.getId());
        notifyDataSetChanged();
    }

    /**
     * Removes the id and rebinds all rows.
     */
    public void deselect(Voicemail voicemail) {
        selectedIds.remove(voicemail.getId());
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from every position in the paged list. Positions whose item is null
     * are skipped, so with 10 positions and 7 loaded items, 7 ids end up selected.
     */
    public void selectAllItems() {
        selectedIds.clear();

        int itemCount = super.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Voicemail voicemail = getItemAt(i);
            if (voicemail != null) selectedIds.add(voicemail.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the selection without notifying the adapter, so rows keep their drawn check state
     * until the next rebind.
     */
    public void clearSelection() {
        if (selectedIds != null && !selectedIds.isEmpty()) {
            selectedIds.clear();
        }
    }

    /**
     * Every row is rebound so the check indicator's visibility follows the new mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * Turns off selection mode, then closes any open action mode, which also clears the selection.
     */
    public void exitSelectionMode() {
        setSelectionMode(false);
        finishActionMode();
    }

    /**
     * Acts only while an action mode is open. It calls the callback's destroy handler directly,
     * which finishes the mode, leaves selection mode and clears the selection; the selection is
     * then cleared once more.
     */
    public void finishActionMode() {
        if (actionCallback != null && actionMode != null) {
            actionCallback.onDestroyActionMode(actionMode);
            clearSelection();
        }
    }

    @Override
    public VoicemailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_voicemail, parent, false);
        return new VoicemailViewHolder(itemView);
    }

    /**
     * A null item leaves the holder showing whatever it was last bound to.
     */
    @Override
    public void onBindViewHolder(@NonNull VoicemailViewHolder holder, int position) {
        Voicemail voicemail = getItemAt(position);
        if (voicemail != null) {
            holder.bind(voicemail);
        }
    }

    /**
     * Required by setHasStableIds; a null item gets NO_ID.
     */
    @Override
    public long getItemId(int position) {
        Voicemail voicemail = getItemAt(position);
        return voicemail != null
                ? voicemail.getId()
                : RecyclerView.NO_ID;
    }

    /**
     * Wraps getItem so that an out-of-range position returns null instead of throwing. Each caller
     * in this class checks the result for null.
     */
    protected Voicemail getItemAt(int position) {
        Voicemail item;
        try {
            item = super.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            item = null;
        }
        return item;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Holds one row's views and the voicemail it last bound. The click handlers read that field,
     * so taps before the first bind are ignored.
     */
    class VoicemailViewHolder extends RecyclerView.ViewHolder {

        Voicemail voicemail;
        ContactIconView avatar;
        TextView contactName, details;
        View checkedIndicator;

        public VoicemailViewHolder(View itemView) {
            super(itemView);

            checkedIndicator = itemView.findViewById(R.id.list_item_voicemail_checked_indicator);
            avatar = itemView.findViewById(R.id.list_item_voicemail_avatar);
            contactName = itemView.findViewById(R.id.list_item_voicemail_contactName);
            details = itemView.findViewById(R.id.list_item_voicemail_details);

            // The long-press handler always consumes the event, so a long press is never followed
            // by a plain click.
            itemView.setOnLongClickListener(view -> onItemLongClick(view));
            itemView.setOnClickListener(view -> onItemClick(view));
        }

        /**
         * Moves one id into or out of selectedIds; both branches already notify the adapter.
         */
        private void toggleSelection(Voicemail voicemail) {
            if (selectedIds.contains(voicemail.getId())) {
                deselect(voicemail);
            } else {
                select(voicemail);
            }
        }

        /**
         * Builds the duration, a space, and the relative time in the secondary color. Duration and
         * timestamp are both treated as seconds and scaled to milliseconds: a 75-second message
         * passes 75000 to formatMs. Any exception gives an empty string instead of failing the
         * bind.
         */
        private String formatDetails(Voicemail vm) {
            String ret;
            try {
                StringBuilder builder = new StringBuilder();
                builder.append(TimeFormatter.formatMs(vm.getDuration() * 1000))
                        .append(" ")
                        .append(Utils.colorText(
                                DateUtils.getRelativeTimeSpanString(vm.getTimestamp() * 1000).toString(),
                                details.getContext().getResources().getColor(R.color.secondaryColor)));

                ret = builder.toString();
            } catch (Exception ex) {
                ret = "";
            }
            return ret;
        }

        /**
         * Returns true, marking the long press as handled even when nothing is bound.
         */
        private boolean onItemLongClick(View view) {
            if (voicemail != null) {
                beginSelection(view, voicemail);
            }
            return true;
        }

        private void onItemClick(View view) {
            if (voicemail != null) {
                handleClick(view, voicemail);
            }
        }

        /**
         * In selection mode, a tap toggles the row and closes the action mode once the last check
         * is removed. Outside it, the tap opens the player, but only when a listener has been set.
         */
        private void handleClick(View view, Voicemail voicemail) {
            if (selectionMode) {
                toggleSelection(voicemail);
                finishSelectionIfEmpty();
                notifyDataSetChanged();
            } else {
                if (listener != null && view.getContext() != null) {
                    openVoicemail(view.getContext(), voicemail);
                }
            }
        }

        /**
         * A long press while already selecting does nothing. Otherwise old ids are dropped first,
         * then the action mode starts and selects the pressed item, and selection mode is set on.
         */
        private boolean beginSelection(View view, Voicemail voicemail) {
            if (!selectionMode) {
                clearSelection();
                startSelection(view, voicemail);
                setSelectionMode(true);
            }

            return true;
        }

        private void openVoicemail(Context context, Voicemail voicemail) {
            context.startActivity(VoicemailPlayActivity.createIntent(context, voicemail));
        }

        /**
         * An empty selection ends the action mode, which also leaves selection mode.
         */
        private void finishSelectionIfEmpty() {
            if (selectedIds.isEmpty()) {
                finishActionMode();
            }
        }

        /**
         * Fills every visible field of the row. The name is bold until the voicemail is seen. The
         * avatar takes its letter from the sender name and its url from the app's name cache,
         * looked up by extension.
         */
        public void bind(Voicemail voicemail) {
            this.voicemail = voicemail;
            if (voicemail != null) {
                checkedIndicator.setVisibility(getSelectionVisibility());
                checkedIndicator.setSelected(isSelected(voicemail));
                contactName.setText(formatName(voicemail));
                contactName.setTypeface(null, getTypefaceStyle(voicemail.isSeen()));
                details.setText(formatDetails(voicemail));
                avatar.setLetter(voicemail.getFromName());
                avatar.setAvatarUrl(App.getInstance().nameCache.getAvatarUrl(voicemail.getFromExtension()));
            }
        }

        private boolean isSelected(Voicemail voicemail) {
            return selectedIds.contains(voicemail.getId());
        }

        private int getTypefaceStyle(boolean isRead) {
            return isRead ? Typeface.NORMAL : Typeface.BOLD;
        }

        private int getSelectionVisibility() {
            return selectionMode ? View.VISIBLE : View.GONE;
        }

        /**
         * Name, then the extension in parentheses with no space: Sales and 201 become Sales(201).
         * A null part prints as null.
         */
        private String formatName(Voicemail voicemail) {
            return voicemail.getFromName() + "(" + voicemail.getFromExtension() + ")";
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host, which receives its own copy of the selected ids.
     */
    public interface ActionListener {
        void onMove(List<Long> selectedIds);

        void onDelete(List<Long> selectedIds);
    }

    /**
     * Drives the contextual bar. The create, prepare and item-click callbacks each store the mode
     * they are given in actionMode, so finishActionMode can reach it.
     */
    class ActionCallback implements androidx.appcompat.view.ActionMode.Callback {

        // action mode created: enter selection mode and inflate the context menu
        @Override
        public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
            actionMode = mode;
            setSelectionMode(true);
            mode.getMenuInflater().inflate(R.menu.fragment_voicemail_context_menu, menu);
            return true;
        }

        // action mode prepared: show the menu items that fit the folder
        @Override
        public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
            actionMode = mode;
            updateMenu(menu);
            return false;
        }

        private void updateMenu(Menu menu) {
            // Folder 1 offers moving back to new and hides archive; every other folder offers
            // archive and hides move. Both items are looked up on each prepare, so the menu
            // resource needs both ids.
            if (folder == 1) {
                MenuItem arch = menu.findItem(R.id.menu_voicemail_archive);
                MenuItem move = menu.findItem(R.id.menu_voicemail_move_to_new);
                arch.setVisible(false);
                arch.setEnabled(false);
                move.setVisible(true);
                move.setEnabled(true);

            } else {
                MenuItem arch = menu.findItem(R.id.menu_voicemail_archive);
                MenuItem move = menu.findItem(R.id.menu_voicemail_move_to_new);
                arch.setVisible(true);
                arch.setEnabled(true);
                move.setVisible(false);
                move.setEnabled(false);
            }
        }

        // action mode destroyed: finish it and leave selection mode
        @Override
        public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
            // The null check stops re-entry: finishing the mode makes AppCompat call this method
            // again, and by then actionMode is already null. It also turns a repeated
            // finishActionMode call into a no-op.
            if (actionMode == null) return;
            actionMode = null;
            mode.finish();
            setSelectionMode(false);
            clearSelection();
        }

        // context menu item clicked
        @Override
        public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
            actionMode = mode;
            switch (item.getItemId()) {
                // Archive and move-to-new share one path, and the listener call is the same for
                // both; only the folder differs.
                case R.id.menu_voicemail_archive:
                case R.id.menu_voicemail_move_to_new:
                    moveSelected();
                    break;
                case R.id.menu_voicemail_delete:
                    deleteSelected();
                    break;
                case R.id.menu_voicemail_selectAll:
                    toggleSelectAll();
                    break;
                default:
                    return false;
            }
            return true;
        }

        private void moveSelected() {
            if (listener != null) {
                // The selection is copied before being handed over, because onDestroyActionMode below clears
                // selectedIds.
                List<Long> selectedVoicemails = new ArrayList<>(selectedIds);
                listener.onMove(selectedVoicemails);
                onDestroyActionMode(actionMode);
            }
        }

        /**
         * Copies the ids, sends them, then destroys the mode, in the same order as moveSelected.
         * With no listener, nothing is sent and the bar stays open.
         */
        private void deleteSelected() {
            if (listener != null) {
                List<Long> selectedVoicemails = new ArrayList<>(selectedIds);
                listener.onDelete(selectedVoicemails);
                onDestroyActionMode(actionMode);
            }
        }

        /**
         * If every position is already checked, this press leaves selection mode; otherwise it
         * selects all. With 5 positions and 5 ids it exits; with 3 ids it checks all 5.
         */
        private void toggleSelectAll() {
            if (selectedIds.size() == getItemCount()) {
                exitSelectionMode();
            } else {
                selectAllItems();
            }
        }
    }
}
