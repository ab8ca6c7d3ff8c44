/*
 * Lists meetings in a RecyclerView through BaseListAdapter, which is given DIFF_CALLBACK to tell
 * which rows changed between lists. Each row shows the date, title, time range, participant count,
 * an in-progress mark and the host. The host's name and avatar come from the MeetingListListener.
 * A tap on a row passes the meeting bound there to onMeetingClick.
 */
package app.meeting2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.Extension;
import app.meeting3.MeetingItem;
import adapter.BaseListAdapter;
import app.ui.binding.MeetingItemBinding;

import java.util.Objects;

public final class MeetingListAdapter extends BaseListAdapter<MeetingItem, MeetingListAdapter.MeetingViewHolder> {

    public final static MeetingListCompanion Companion = new MeetingListCompanion();
    private static final DiffUtil.ItemCallback<MeetingItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<>() {
        @Override
        public boolean areItemsTheSame(@NonNull MeetingItem oldItem, @NonNull MeetingItem newItem) {
            // Rows are matched by meeting id alone, so a meeting whose name changes under the same
            // id is updated in place instead of being removed and reinserted.
            return Objects.equals(oldItem.getMeetingId(), newItem.getMeetingId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull MeetingItem oldItem, MeetingItem newItem) {
            // Only these seven fields decide whether a row is rebound. A change elsewhere, such as
            // a different contact returned by getContact, leaves the row as drawn until something
            // else rebinds it.
            return Objects.equals(oldItem.getMeetingId(), newItem.getMeetingId()) &&
                    Objects.equals(oldItem.getName(), newItem.getName()) &&
                    Objects.equals(oldItem.getUtcDateTime(), newItem.getUtcDateTime()) &&
                    Objects.equals(oldItem.getDuration(), newItem.getDuration()) &&
                    Objects.equals(oldItem.getHostExtension(), newItem.getHostExtension()) &&
                    Objects.equals(oldItem.getStatus(), newItem.getStatus()) &&
                    Objects.equals(oldItem.getParticipantCount(), newItem.getParticipantCount());
        }
    };
    private final MeetingListAdapter.MeetingListListener listener;

    public MeetingListAdapter(MeetingListListener meetingListInterface) {
        super(DIFF_CALLBACK);
        this.listener = meetingListInterface;
    }

    public void onBindViewHolder(MeetingViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public MeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MeetingItemBinding binding = MeetingItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new MeetingViewHolder(binding);
    }

    @Override
    public void onViewRecycled(MeetingViewHolder holder) {
        super.onViewRecycled(holder);
        // Undoes what bind may have shown for the previous meeting: the in-progress mark and the
        // host avatar.
        holder.getBinding().inProgressTextView.setVisibility(View.GONE);
        holder.getBinding().contactIconView.reset();
    }

    public interface MeetingListListener {
        void onMeetingClick(MeetingItem meeting);

        Extension getContact(String extension);

        String getCurrentUserExtension();
    }

    public final MeetingListListener getListener() {
        return listener;
    }

    public static final class MeetingListCompanion {
        private MeetingListCompanion() {}
    }

    public final class MeetingViewHolder extends RecyclerView.ViewHolder {

        private final MeetingItemBinding binding;
        private MeetingItem meeting;

        public MeetingViewHolder(MeetingItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.getRoot().setOnClickListener(
                    (View view) -> handleClick(this, MeetingListAdapter.this, view)
            );
        }

        private static final void handleClick(MeetingViewHolder holder, MeetingListAdapter adapter, View v) {
            MeetingItem meeting = holder.meeting;
            // Clicks that arrive before the first bind, while meeting is still null, do nothing.
            if (meeting != null) {
                adapter.getListener().onMeetingClick(meeting);
            }
        }

        public final void bind(MeetingItem meeting) {
            // A null item leaves the row and the stored meeting exactly as the previous bind set
            // them.
            if (meeting == null) {
                return;
            }

            this.meeting = meeting;

            MeetingItemBinding binding = this.binding;

            Context context = binding.getRoot().getContext();
            binding.dateTextView.setText(meeting.formatRelativeDate(context));

            binding.titleTextView.setText(meeting.getName());
            binding.titleTextView.setTypeface(null, Typeface.BOLD);

            binding.timeTextView.setText(meeting.formatTimeRange(context));

            // A null count hides the field rather than showing text; a count of 0 is shown as "0".
            if (meeting.getParticipantCount() != null) {
                binding.participantCountTextView.setText(meeting.getParticipantCount().toString());
                binding.participantCountTextView.setVisibility(View.VISIBLE);
            } else {
                binding.participantCountTextView.setVisibility(View.GONE);
            }

            // Only status 1 shows the in-progress mark; null or any other value hides it.
            if (meeting.getStatus() != null && meeting.getStatus() == 1) {
                binding.inProgressTextView.setVisibility(View.VISIBLE);
            } else {
                binding.inProgressTextView.setVisibility(View.GONE);
            }

            String hostExtension = meeting.getHostExtension();
            // The host is looked up through the listener on every bind. A host it does not know
            // leaves the name blank.
            Extension hostContact = MeetingListAdapter.this.getListener().getContact(hostExtension);

            String currentUserExtension = MeetingListAdapter.this.getListener().getCurrentUserExtension();

            if (hostContact != null) {
                binding.nameTextView.setText(meeting.getHostDisplayName(currentUserExtension, hostContact, context));

                binding.contactIconView.setAvatarUrl(hostContact.getAvatar());
                binding.contactIconView.setLetter(hostContact.getName());
            } else {
                // Only the name is cleared here; the avatar is reset in onViewRecycled.
                binding.nameTextView.setText("");
            }

        }

        public final MeetingItemBinding getBinding() {
            return binding;
        }
    }
}
