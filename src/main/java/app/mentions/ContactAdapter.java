package app.mentions;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.ui.binding.MentionItemBinding;
import mentions.MentionCandidate;

/**
 * The mention suggestions under the compose field: one row (avatar and name) per participant
 * matching the typed "@query". A tap hands name and user id to the listener, which inserts the
 * mention.
 */
public class ContactAdapter extends ListAdapter<MentionCandidate, ContactAdapter.MentionViewHolder> {

    public interface OnMentionClickListener {
        void onMentionClick(String displayName, String userId);
    }

    private static final DiffUtil.ItemCallback<MentionCandidate> DIFF = new DiffUtil.ItemCallback<MentionCandidate>() {
        @Override
        public boolean areItemsTheSame(@NonNull MentionCandidate oldItem, @NonNull MentionCandidate newItem) {
            return Objects.equals(oldItem.getUserId(), newItem.getUserId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull MentionCandidate oldItem, @NonNull MentionCandidate newItem) {
            return oldItem.equals(newItem);
        }
    };

    private OnMentionClickListener onMentionClickListener;

    public ContactAdapter() {
        super(DIFF);
    }

    public void setOnMentionClickListener(OnMentionClickListener listener) {
        this.onMentionClickListener = listener;
    }

    @NonNull
    @Override
    public MentionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MentionViewHolder(MentionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MentionViewHolder holder, int position) {
        MentionCandidate candidate = getItem(position);
        holder.binding.nameTextView.setText(candidate.getName());
        if (candidate.getAvatar() != null) {
            holder.binding.avatarContactIconView.setAvatarUrl(candidate.getAvatar());
        }
        holder.binding.avatarContactIconView.setLetter(candidate.getName());
        holder.binding.getRoot().setOnClickListener(v -> {
            if (onMentionClickListener != null) {
                onMentionClickListener.onMentionClick(candidate.getName(), candidate.getUserId());
            }
        });
    }

    static class MentionViewHolder extends RecyclerView.ViewHolder {
        final MentionItemBinding binding;

        MentionViewHolder(MentionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
