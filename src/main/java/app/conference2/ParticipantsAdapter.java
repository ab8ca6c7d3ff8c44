/*
 * Shows conference participants in a RecyclerView, sorted by their order value, using a
 * view-binding row. Each row has the caller name, a subtitle that is either the number or an
 * italic status text, and an avatar. When showMoreOptions is on, a muted icon, a redial button and
 * a more icon appear depending on the participant's state. Taps go to the optional listener
 * together with the adapter-wide callEnabled flag. The user's extension is read from the app
 * profile on each bind. It decides whether the profile's own avatar file is used and hides the
 * more icon on the user's own row.
 */
package app.conference2;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media2.CallerInfo;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;

import app.ui.binding.ParticipantItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.groupicon.Logger;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder> {

    /**
     * Ascending by getOrder, with equal orders comparing as 0; Collections.sort is stable, so ties
     * keep their incoming sequence.
     */
    private static int compareParticipants(Conference.Participant lhs, Conference.Participant rhs) {
        if (lhs.getOrder() > rhs.getOrder()) {
            return 1;
        } else if (lhs.getOrder() < rhs.getOrder()) {
            return -1;
        }
        return 0;
    }

    public class ParticipantViewHolder extends RecyclerView.ViewHolder {

        public ParticipantItemBinding binding;
        /**
         * Replaced on every bind, including with null. The click handlers read it at tap time, so
         * they act on the row's current participant.
         */
        private Conference.Participant participant;

        public ParticipantViewHolder(ParticipantItemBinding itemBinding) {
            super(itemBinding.getRoot());

            binding = itemBinding;
            // Attached once per holder. The redial button reports through onParticipantClick and
            // the more icon through onParticipantCallClick.
            itemBinding.redialButton.setOnClickListener(this::handleItemClick);
            itemBinding.moreIcon.setOnClickListener(this::handleCallClick);
        }

        private void handleItemClick(View v) {
            if (listener != null) {
                listener.onParticipantClick(v, participant);
            }
        }

        private void handleCallClick(View v) {
           if (listener != null) {
                // callEnabled is read from the adapter when tapped, not captured at bind time.
                listener.onParticipantCallClick(v, participant, callEnabled);
           }
        }

        private void bindAvatar(Conference.Participant participant, CallerInfo callerInfo) {
            String extension = App.getInstance().profile.getExtension();
            String avatarFileName = App.getInstance().profile.getAvatarFileName();
            // The letter is set on every row as a fallback. The image source then depends on
            // whether the participant's caller id equals the user's extension.
            binding.avatar.setLetter(callerInfo.getDisplayName());

            if (participant.getCid().equals(extension)) {
                binding.avatar.setAvatarUrl(avatarFileName);
            } else {
                binding.avatar.setUri(callerInfo.getAvatar());
            }
        }

        private void bindSubtitle(Conference.Participant participant, CallerInfo callerInfo) {
            if (participant.isActive()) {
                binding.number.setTypeface(null, Typeface.NORMAL);

                // When the display name equals the number, the number line is hidden so the same
                // text is not shown twice.
                if (Objects.equals(callerInfo.getDisplayName(), callerInfo.getNumber())) {
                    binding.number.setVisibility(View.GONE);
                } else {
                    binding.number.setText(callerInfo.getNumber());
                    binding.number.setVisibility(View.VISIBLE);
                }
            } else {
                // Inactive participants show their status text in italic. Active rows set normal
                // here, and onViewRecycled also resets it.
                binding.number.setTypeface(null, Typeface.ITALIC);
                String statusText = participant.getStatusText(binding.getRoot().getContext());
                binding.number.setVisibility(View.VISIBLE);
                binding.number.setText(statusText);
            }
        }

        public void bind(Conference.Participant  participant) {
            this.participant = participant;
            Logger.debug("ParticipantsAdapter", "onBind: showMoreOptions: " + showMoreOptions);
            // For a null participant, binding stops here; the views keep their previous content
            // and taps pass null to the listener.
            if (participant == null) {
                return;
            }
            CallerInfo cidInfo = new CallerInfo(participant.getCidName(), participant.getCid());
            binding.name.setText(cidInfo.getDisplayName());

            bindSubtitle(participant, cidInfo);
            bindAvatar(participant, cidInfo);

            String extension = App.getInstance().profile.getExtension();
            if (showMoreOptions) {
                if (participant.isActive()) {
                    binding.redialButton.setVisibility(View.GONE);
                    if (participant.isMuted()) {
                        binding.statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        binding.statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    binding.statusIcon.setVisibility(View.GONE);
                    // Redial shows only for inactive participants whose status equals 5.
                    if (participant.getStatus() == 5) {
                        binding.redialButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.redialButton.setVisibility(View.GONE);
                    }
                }

                // The more icon is hidden on the user's own row and on every inactive row.
                if (participant.getCid().equals(extension) || !participant.isActive()) {
                    binding.moreIcon.setVisibility(View.GONE);
                } else {
                    binding.moreIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // With options off, all three controls are hidden whatever the participant's
                // state.
                binding.statusIcon.setVisibility(View.GONE);
                binding.redialButton.setVisibility(View.GONE);
                binding.moreIcon.setVisibility(View.GONE);
            }
        }
    }

    public interface ParticipantClickListener {
        void onParticipantClick(View view, Conference.Participant participant);
        void onParticipantCallClick(View view, Conference.Participant participant, boolean callEnabled);
    }

    private List<Conference.Participant> participants;
    private ParticipantClickListener listener;
    /**
     * Passed to the listener on each more-icon tap; setCallEnabled rebinds all rows.
     */
    private boolean callEnabled;
    /**
     * Defaults to true. setShowMoreOptions does not notify, so a change applies from the next
     * bind.
     */
    private boolean showMoreOptions = true;

    public ParticipantsAdapter() {
        this.participants = new ArrayList<>();
    }

    public void setCallEnabled(boolean callEnabled) {
        this.callEnabled = callEnabled;
        notifyDataSetChanged();
    }

    public void setParticipants(List<Conference.Participant> participants) {
        Logger.debug("ParticipantsAdapter", "setParticipants");
        // Sorts the caller's list in place and then keeps it, so the caller's list is reordered
        // too and must be modifiable.
        Collections.sort(participants, ParticipantsAdapter::compareParticipants);
        this.participants = participants;
        notifyDataSetChanged();
    }

    public List<Conference.Participant> getParticipants() {
        return this.participants;
    }

    @Override
    @NonNull
    public ParticipantViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        ParticipantItemBinding itemBinding = ParticipantItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ParticipantViewHolder(itemBinding);
    }

    @Override
    public void onViewRecycled(@NonNull ParticipantViewHolder holder) {
        super.onViewRecycled(holder);
        ParticipantItemBinding binding = holder.binding;
        binding.avatar.clear();
        // Undoes the italic set for inactive participants, so a reused row starts in the normal
        // style.
        binding.number.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public void onBindViewHolder(@NonNull final ParticipantViewHolder viewHolder, final int i) {
        viewHolder.bind(participants.get(i));
    }

    public void setListener(ParticipantClickListener listener) {
        this.listener = listener;
    }

    public void setShowMoreOptions(boolean showMoreOptions) {
        this.showMoreOptions = showMoreOptions;
    }

    @Override
    public int getItemCount() {
        return this.participants.size();
    }
}
