/*
 * Shows a paged list of voicemails for one folder and lets the user pick several rows to archive
 * or delete from a contextual action bar. Rows are matched by id and compared by content when the
 * paged list changes. The adapter, its view holder and its action-mode callback all share one list
 * of selected ids and a selecting flag, and each change to either triggers a full rebind. A long
 * click starts the action mode and selects that row, and later clicks toggle rows. A plain click
 * outside selection opens the player with the ids of all loaded rows.
 */
package com.zenvavan.glocomgo.ui.voicemail;

import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.chat.Voicemail;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;
import com.zenvavan.glocomgo.utils.ChangePayload;
import com.zenvavan.glocomgo.utils.FormattingUtils;
import com.zenvavan.glocomgo.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VoicemailAdapter extends PagedListAdapter<Voicemail, VoicemailAdapter.VoicemailViewHolder> {

    private static final String TAG = VoicemailAdapter.class.getSimpleName();
    private ItemViewClickListener itemViewClickListener;
    private VoicemailActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    /**
     * Only the value 1 changes behaviour: it hides the archive action when the action-mode menu is
     * prepared.
     */
    private int folderType = 0;
    /**
     * Ids of the selected rows; the checkbox state of each row is read from this list on every
     * bind.
     */
    private List<Long> selectedVoicemails = new ArrayList<>();
    /**
     * True while the action mode is active; it shows the checkboxes and makes a click toggle a row
     * instead of opening it.
     */
    private boolean selecting = false;
    /**
     * Two entries are the same row when their ids match, and unchanged when all seven compared
     * fields are equal, so a change in only the seen flag still rebinds the row.
     */
    private static DiffUtil.ItemCallback<Voicemail> DIFF_CALLBACK = new DiffUtil.ItemCallback<Voicemail>() {

        @Override
        public boolean areItemsTheSame(Voicemail oldVoicemail, Voicemail newVoicemail) {
            return (oldVoicemail.getId() == newVoicemail.getId());
        }

        @Override
        public boolean areContentsTheSame(Voicemail oldVoicemail, Voicemail newVoicemail) {
            return (Objects.equals(oldVoicemail.getFromExtension(), newVoicemail.getFromExtension()) &&
                    Objects.equals(oldVoicemail.getFromName(), newVoicemail.getFromName()) &&
                    Objects.equals(oldVoicemail.getDuration(), newVoicemail.getDuration()) &&
                    Objects.equals(oldVoicemail.getFileName(), newVoicemail.getFileName()) &&
                    Objects.equals(oldVoicemail.getTimestamp(), newVoicemail.getTimestamp()) &&
                    Objects.equals(oldVoicemail.getFolder(), newVoicemail.getFolder()) &&
                    Objects.equals(oldVoicemail.isSeen(), newVoicemail.isSeen())
            );
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull Voicemail oldVoicemail, @NonNull Voicemail newVoicemail) {
            return new ChangePayload<>(oldVoicemail, newVoicemail);
        }
    };

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
        // Every visible row has to rebind to show or hide its checkbox, so a full refresh is used
        // rather than a per-row one.
        notifyDataSetChanged();
    }

    /**
     * @param folderType is type of folder which UI is using to manage this view
     */
    protected VoicemailAdapter(int folderType) {
        super(DIFF_CALLBACK);
        // Stable ids come from getItemId, which returns the voicemail id, so rows keep their
        // identity across paging updates.
        setHasStableIds(true);
        this.folderType = folderType;
        this.actionModeCallback = new VoicemailActionModeCallback();
    }

    public void setItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * Does not notify the list; callers that need the checkboxes redrawn trigger the rebind
     * themselves.
     */
    public void clearSelectedList() {
        if (selectedVoicemails != null && !selectedVoicemails.isEmpty()) {
            selectedVoicemails.clear();
        }
    }

    @NonNull
    @Override
    public VoicemailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_voicemail, parent, false);
        return new VoicemailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VoicemailViewHolder holder, int position) {
        final Voicemail item = getItem(position);
        if (item != null) {
            holder.onBind(item);
        }
    }

    /**
     * Placeholder rows that are not loaded yet, and positions out of range, get NO_ID.
     */
    @Override
    public long getItemId(int position) {
        Voicemail item = getItem(position);
        if (item != null) {
            return item.getId();
        } else {
            return RecyclerView.NO_ID;
        }
    }

    /**
     * An out-of-range position yields null instead of throwing, so callers handle it the same way
     * as an unloaded placeholder; every caller here checks for null.
     */
    @Override
    protected Voicemail getItem(int position) {
        try {
            return super.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public void addVoicemail(Voicemail voicemail) {
        selectedVoicemails.add(voicemail.getId());
        notifyDataSetChanged();
    }

    public void removeVoicemail(Voicemail voicemail) {
        selectedVoicemails.remove(voicemail.getId());
        notifyDataSetChanged();
    }

    /**
     * Only loaded rows are added, so unloaded placeholders stay unselected.
     */
    public void selectAllVoicemails() {
        selectedVoicemails.clear();

        final int itemCount = super.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            final Voicemail item = getItem(i);
            if (item != null) {
                selectedVoicemails.add(item.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAllVoicemails() {
        setSelecting(false);
        stopActionMode();
    }

    /**
     * Counts include placeholders: with 10 rows of which 8 are loaded, selecting all stores 8 ids,
     * and 8 != 10 gives false.
     */
    public boolean areAllSelected() {
        return selectedVoicemails.size() == super.getItemCount();
    }

    /**
     * Ids are in list order and skip unloaded rows, so an id's index here can differ from its
     * adapter position.
     */
    public ArrayList<Long> extractAllVoicemailIds() {
        ArrayList<Long> voicemailIds = new ArrayList<>();
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            final Voicemail item = getItem(i);
            if (item != null) {
                voicemailIds.add(item.getId());
            }
        }
        return voicemailIds;
    }

    /**
     * Does nothing until an action mode has been created; otherwise the callback finishes the mode
     * and turns selecting off.
     */
    public void stopActionMode() {
        if (actionModeCallback != null && actionMode != null) {
            actionModeCallback.onDestroyActionMode(actionMode);
            clearSelectedList();
        }
    }

    /**
     * The row's context must be an AppCompatActivity for the cast to succeed; starting the mode
     * runs onCreateActionMode, which stores the mode and turns selecting on, and the pressed row
     * is then added as the first selection.
     */
    private void startActionMode(View view, Voicemail voicemail) {
        if (actionModeCallback != null) {
            ((AppCompatActivity) view.getContext()).startSupportActionMode(actionModeCallback);
            addVoicemail(voicemail);
        }
    }

    class VoicemailViewHolder extends RecyclerView.ViewHolder {

        View voicemailCheckedIndicator;
        ContactIconView voicemailAvatar;
        TextView voicemailContactName;
        TextView voicemailDetails;

        public VoicemailViewHolder(@NonNull View itemView) {
            super(itemView);
            voicemailCheckedIndicator = itemView.findViewById(R.id.list_item_voicemail_checked_indicator);
            voicemailAvatar = itemView.findViewById(R.id.list_item_voicemail_avatar);
            voicemailContactName = itemView.findViewById(R.id.list_item_voicemail_contactName);
            voicemailDetails = itemView.findViewById(R.id.list_item_voicemail_details);
        }

        /**
         * Click listeners are set again on each bind because holders are recycled and the lambdas
         * capture this row's voicemail.
         */
        public void onBind(Voicemail voicemail) {
            if (voicemail != null) {
                voicemailCheckedIndicator.setVisibility(calculateVisibility());
                voicemailCheckedIndicator.setSelected(calculateSelected(voicemail));
                voicemailContactName.setText(formatVoicemailContactName(voicemail));
                voicemailContactName.setTypeface(null, calculateTypeface(voicemail.isSeen()));
                voicemailDetails.setText(formatVoicemailDetails(voicemail));
                voicemailAvatar.setLetter(voicemail.getFromName());
                // The avatar file name is looked up in the app-wide name cache by the caller's
                // extension.
                voicemailAvatar.setAvatarUrl(App.getInstance().nameCache.getAvatarFileName(voicemail.getFromExtension()));

                itemView.setOnLongClickListener(view -> onLongClickListener(view, voicemail));
                itemView.setOnClickListener(view -> onClickListener(view, voicemail));
            }
        }

        /**
         * @return visibility of the checkbox icon, visible only while selecting
         */
        private int calculateVisibility() {
            return selecting ? View.VISIBLE : View.GONE;
        }

        /**
         * @return true if checkbox icon needs to be selected
         */
        private boolean calculateSelected(Voicemail voicemail) {
            return selectedVoicemails.contains(voicemail.getId());
        }

        private String formatVoicemailContactName(Voicemail voicemail) {
            // A name of "Front Desk" and extension 204 give "Front Desk(204)".
            return voicemail.getFromName() + "(" + voicemail.getFromExtension() + ")";
        }

        private String formatVoicemailDetails(Voicemail voicemail) {
            String formattedDuration = "";
            try {
                // Duration and timestamp are multiplied by 1000, treating them as seconds, and the
                // relative time such as "5 minutes ago" is shown in the secondary grey.
                formattedDuration = FormattingUtils.getTimeStringMins(voicemail.getDuration() * 1000) + " " +
                        Utils.colorText(
                                DateUtils.getRelativeTimeSpanString(voicemail.getTimestamp() * 1000L).toString(),
                                voicemailDetails.getContext().getResources().getColor(R.color.sht_grey_text_secondary));
            } catch (Exception e) {
                // Any failure while formatting leaves the details line empty rather than breaking
                // the bind.
                return "";
            }

            return formattedDuration;
        }

        /**
         * Returning true consumes the long press so a normal click is not delivered after it.
         */
        private boolean onLongClickListener(View view, Voicemail voicemail) {
            if (!selecting) {
                clearSelectedList();
                startActionMode(view, voicemail);
                setSelecting(true);
            }

            return true;
        }

        /**
         * During selection a click toggles the row, and the mode ends once the last row is
         * deselected.
         */
        private void onClickListener(View view, Voicemail voicemail) {
            if (selecting) {
                addOrRemoveVoicemail(voicemail);
                refreshVoicemailList();
                notifyDataSetChanged();
            } else if (VoicemailAdapter.this.itemViewClickListener != null && view.getContext() != null) {
                openVoicemail(view.getContext());
            }
        }

        private void addOrRemoveVoicemail(Voicemail voicemail) {
            if (selectedVoicemails.contains(voicemail.getId())) {
                removeVoicemail(voicemail);
            } else {
                addVoicemail(voicemail);
            }
        }

        private void refreshVoicemailList() {
            if (selectedVoicemails.isEmpty()) {
                stopActionMode();
            }
        }

        private void openVoicemail(Context context) {
            final ArrayList<Long> voicemailIds = VoicemailAdapter.this.extractAllVoicemailIds();
            Intent intent = new Intent(context, VoicemailPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The player receives this row's index in the id list together with the ids of all
            // loaded items.
            intent.putExtra("EXTRA_CURRENT_POSITION", voicemailIds.indexOf(getItemId()));
            intent.putExtra("EXTRA_VOICEMAIL_IDS", voicemailIds);
            context.startActivity(intent);
        }

        private int calculateTypeface(boolean isSeen) {
            // Unseen voicemails show the caller's name in bold.
            return isSeen ? Typeface.NORMAL : Typeface.BOLD;
        }
    }

    /**
     * This is implementation of ActionMode.Callback used for handling context menu click events
     */
    class VoicemailActionModeCallback implements ActionMode.Callback {

        /**
         * Inflate ActionMode menu
         *
         * @param mode ActionMode on which menu is created
         * @param menu Menu that is inflated
         * @return true so the action mode is created
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The mode is stored so stopActionMode and the menu handlers can finish it later.
            actionMode = mode;
            setSelecting(true);
            actionMode.getMenuInflater().inflate(R.menu.fragment_voicemail_context_menu, menu);
            return true;
        }

        /**
         * Prepare ActionMode menu
         *
         * @param mode ActionMode to prepare
         * @param menu Menu that is prepared
         * @return false so no invalidation is needed
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            actionMode = mode;
            disableArchiveOptionForOldFolder(menu);
            return false;
        }

        /**
         * Handle an action item selection in ActionMode menu
         *
         * @param mode ActionMode that is handled
         * @param item Menu selected
         * @return false if item was not selected and can be handled elsewhere, true if this method has handled it
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Each menu handler either toggles the whole selection or hands the selected ids to
            // the listener and then closes the mode.
            actionMode = mode;
            switch (item.getItemId()) {
                case R.id.menu_voicemail_selectAll:
                    selectOrDeselectAllVoicemails();
                    break;
                case R.id.menu_voicemail_archive:
                    archiveSelectedVoicemails();
                    break;
                case R.id.menu_voicemail_delete:
                    deleteSelectedVoicemails();
                    break;
                default:
                    return false;
            }
            return true;
        }

        /**
         * Called when ActionMode should be destroyed
         *
         * @param mode ActionMode that is destroyed
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = mode;
            mode.finish();
            // Selecting is turned off before the list is cleared; both are needed for the
            // checkboxes to disappear and clicks to open rows again.
            VoicemailAdapter.this.setSelecting(false);

            VoicemailAdapter.this.clearSelectedList();
        }

        private void selectOrDeselectAllVoicemails() {
            // With unloaded placeholders the two counts never match, so this branch always selects
            // again.
            if (selectedVoicemails.size() == getItemCount()) {
                deselectAllVoicemails();
            } else {
                selectAllVoicemails();
            }
        }

        private void deleteSelectedVoicemails() {
            if (VoicemailAdapter.this.itemViewClickListener != null) {
                // A copy is passed because onDestroyActionMode clears the shared list right after
                // the listener returns.
                final ArrayList<Long> voicemailIds = new ArrayList<>(selectedVoicemails);
                VoicemailAdapter.this.itemViewClickListener.onVoicemailDeleteListener(voicemailIds);
                // The mode is closed only when a listener exists; otherwise the selection stays as
                // it was.
                onDestroyActionMode(actionMode);
            }
        }

        private void archiveSelectedVoicemails() {
            if (VoicemailAdapter.this.itemViewClickListener != null) {
                final ArrayList<Long> voicemailIds = new ArrayList<>(selectedVoicemails);
                VoicemailAdapter.this.itemViewClickListener.onVoicemailArchiveListener(voicemailIds);
                onDestroyActionMode(actionMode);
            }
        }

        // Folder type 1 holds old voicemails, which cannot be archived again
        private void disableArchiveOptionForOldFolder(Menu menu) {
            if (folderType == 1) {
                // The menu resource must contain the archive item, or findItem returns null and
                // the next line fails.
                MenuItem archiveMenuItem = menu.findItem(R.id.menu_voicemail_archive);
                archiveMenuItem.setVisible(false);
                archiveMenuItem.setEnabled(false);
            }
        }
    }

    /**
     * Receives the ids chosen for a bulk action; each list is a separate copy of the selection.
     */
    public interface ItemViewClickListener {

        void onVoicemailArchiveListener(List<Long> voicemailIds);

        void onVoicemailDeleteListener(List<Long> voicemailIds);
    }
}
