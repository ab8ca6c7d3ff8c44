/*
 * Binds paged recent-call records into list rows, each showing a contact icon, name, formatted
 * time, call direction and an optional call button. The paging library diffs pages with
 * DIFF_CALLBACK, and rows are built from one layout. Each ViewHolder routes clicks to a Listener
 * together with the current conference map. setConferences replaces that map whole and rebinds
 * every row, so conference call buttons reflect the new set. When no item exists at a position,
 * getItem yields null, binding is skipped and the item id falls back to -1.
 */
package app.recent;

import app.call.ui.CallbackDialogs;

import app.chat.CallRecord;
import app.chat.RecentCall;

import app.groupicon.DateFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import androidx.paging.PagedListAdapter;
public class RecentAdapter extends PagedListAdapter<CallRecord, RecentAdapter.ViewHolder> {
    /**
     * Rows count as the same item when their ids match. Their content is unchanged only if every
     * listed field matches, so a change in count or duration alone triggers a rebind.
     */
    private static DiffUtil.ItemCallback<CallRecord> DIFF_CALLBACK = new DiffUtil.ItemCallback<CallRecord>() {
        @Override
        public boolean areContentsTheSame(CallRecord oldItem, CallRecord newItem) {
            return Objects.equals(oldItem.getContactName(), newItem.getContactName())
                    && Objects.equals(oldItem.getNumber(), newItem.getNumber())
                    && Objects.equals(oldItem.getType(), newItem.getType())
                    && Objects.equals(oldItem.getPhotoUri(), newItem.getPhotoUri())
                    && Objects.equals(oldItem.getTimestamp(), newItem.getTimestamp())
                    && Objects.equals(oldItem.getDirection(), newItem.getDirection())
                    && Objects.equals(oldItem.getDuration(), newItem.getDuration())
                    && Objects.equals(oldItem.getCount(), newItem.getCount());
        }

        @Override
        public boolean areItemsTheSame(CallRecord oldItem, CallRecord newItem) {
            return oldItem.getId() == newItem.getId();
        }
    };

    private Listener listener;
    /**
     * Keyed by conference number; it decides whether a conference row gets a call button and is
     * handed to the listener on clicks.
     */
    private HashMap<String, Conference> conferences = new HashMap<>();

    interface Listener {
        void onCallClick(CallRecord r, HashMap<String, Conference> conferences);

        void onItemClick(RecentCall r, HashMap<String, Conference> conferences);

        boolean onItemLongClick(CallRecord r);
    }

    protected RecentAdapter(Listener listener) {
        super(DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CallRecord item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.list_item_recent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any image or loading state held by the icon before the view is reused; exceptions
        // are swallowed so an icon failure does not escape recycling.
        if (holder.contactIcon != null) {
            try {
                holder.contactIcon.clear();
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * Later entries with the same number overwrite earlier ones. notifyDataSetChanged forces every
     * visible row to rebind against the new map.
     */
    public void setConferences(ArrayList<Conference> conferences) {
        HashMap<String, Conference> confMap = new HashMap<>();
        for (Conference conference : conferences) {
            confMap.put(conference.getNumber(), conference);
        }
        this.conferences = confMap;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        CallRecord item = getItem(position);
        return item != null ? item.getId() : -1;
    }

    /**
     * Returns null instead of throwing when position is outside the current list, e.g. a stale
     * position after the list shrank.
     */
    protected CallRecord getItem(int position) {
        try {
            return super.getItem(position);
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ContactIconView contactIcon;
        private TextView nameView;
        private TextView timeView;
        private ImageButton callButton;
        private ImageView directionIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            contactIcon = itemView.findViewById(R.id.list_item_recent_contact_icon);
            nameView = itemView.findViewById(R.id.list_item_recent_name_text_view);
            timeView = itemView.findViewById(R.id.list_item_recent_time_text_view);
            callButton = itemView.findViewById(R.id.list_item_recent_call_image_button);
            directionIcon = itemView.findViewById(R.id.list_item_recent_direciton_image_view);
        }

        /**
         * Picks one image source. Type 0 records use the avatar URL cached for their number,
         * others use a stored photo URI, and an unnamed record without a photo gets the default
         * avatar drawable. A named record of another type with no photo gets only the letter set
         * here.
         */
        private void bindIcon(CallRecord r) {
            String letter = r.getDisplayName();
            contactIcon.setLetter(letter);
            if (r.getType() == 0) {
                String avatarUrl = App.getInstance().nameCache.getAvatarUrl(r.getNumber());
                contactIcon.setAvatarUrl(avatarUrl);
            } else if (r.getPhotoUri() != null) {
                contactIcon.setUri(r.getPhotoUri());
            } else if (r.getContactName().isEmpty()) {
                contactIcon.setImageResource(R.drawable.ic_avatar);
            }
        }

        private void bindCallButton(CallRecord r) {
            // Visibility is reset to VISIBLE on every bind because holders are reused for rows
            // that may have hidden the button.
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(button -> onCallClicked(r, button));
            callButton.setOnLongClickListener(button -> onCallLongClicked(r, button));
        }

        private void onCallClicked(CallRecord r, View v) {
            if (listener != null) {
                listener.onCallClick(r, conferences);
            }
        }

        /**
         * Returning false for types 2 and 3 leaves the long press unconsumed; other types show the
         * callback dialog and consume it.
         */
        private static boolean onCallLongClicked(CallRecord r, View v) {
            if (r.getType() == 2 || r.getType() == 3) {
                return false;
            } else {
                Context ctx = v.getContext();
                CallbackDialogs.INSTANCE.createCallbackDialog(ctx, r.getNumber(), r.getContactName()).create().show();
                return true;
            }
        }

        private void onItemClicked(CallRecord r, View v) {
            if (listener != null) {
                // The CallRecord is passed where the listener takes a RecentCall, which compiles
                // because CallRecord is assignable to RecentCall.
                listener.onItemClick(r, conferences);
            }
        }

        private boolean onItemLongClicked(CallRecord r, View v) {
            if (listener != null) {
                return listener.onItemLongClick(r);
            }
            return false;
        }

        private void bindDirection(CallRecord r) {
            // Shown first because a recycled holder may have hidden the icon; values other than 0,
            // 1 or 2 hide it again.
            directionIcon.setVisibility(View.VISIBLE);
            if (r.getDirection() == 0) { // Incoming
                directionIcon.setImageResource(R.drawable.ic_incoming_call);
            } else if (r.getDirection() == 1) { // Outgoing
                directionIcon.setImageResource(R.drawable.ic_outgoing_call);
            } else if (r.getDirection() == 2) { // Missed
                directionIcon.setImageResource(R.drawable.ic_missed_call);
            } else {
                directionIcon.setVisibility(View.GONE);
            }
        }

        private void bindCallVisibility(CallRecord r) {
            // Non-conference rows need isCallable. Conference rows get a button only if their
            // number is in the current conference map, whatever isCallable returns.
            if (!r.isConference() && r.isCallable()) {
                bindCallButton(r);
            } else if (r.isConference()) {
                if (conferences.containsKey(r.getNumber())) {
                    bindCallButton(r);
                } else {
                    callButton.setVisibility(View.GONE);
                }
            } else {
                callButton.setVisibility(View.GONE);
            }
        }

        public void bind(CallRecord r) {
            bindIcon(r);
            nameView.setText(r.getDisplayName());
            timeView.setText(DateFormatter.format(r.getTimestamp()));
            bindDirection(r);
            bindCallVisibility(r);

            // Listeners are replaced on each bind so the lambdas capture the record now shown in
            // this row, not one from an earlier binding.
            itemView.setOnClickListener(view -> onItemClicked(r, view));
            itemView.setOnLongClickListener(view -> onItemLongClicked(r, view));
        }
    }
}
