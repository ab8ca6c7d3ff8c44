/*
 * Shows voicemails in a RecyclerView. Each row shows the sender's name, a letter avatar built from
 * that name, and an avatar URL looked up by the sender's extension in the app-wide name cache.
 * setVoicemails replaces the whole list and rebinds every row; the list starts empty, so
 * getItemCount is zero before the first call. Every row click calls the same onVoicemailClick with
 * no argument, so the listener is not told which voicemail was tapped.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;

import java.util.List;

import kotlin.collections.CollectionsKt;
import app.chat.Voicemail;

import app.ui.binding.VoicemailItemBinding;

public final class VoicemailAdapter extends RecyclerView.Adapter<VoicemailAdapter.VoicemailViewHolder> {
    private final VoicemailClickListener onClickListener;
    private List<? extends Voicemail> voicemails;

    public interface VoicemailClickListener {
        void onVoicemailClick();
    }

    public VoicemailAdapter(VoicemailClickListener clickListener) {
        onClickListener = clickListener;
        voicemails = CollectionsKt.emptyList();
    }

    @Override
    public VoicemailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        VoicemailItemBinding binding = VoicemailItemBinding.inflate(inflater, parent, false);
        return new VoicemailViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(VoicemailViewHolder holder, int position) {
        holder.bind(voicemails.get(position));
    }

    @Override
    public int getItemCount() {
        return voicemails.size();
    }

    /**
     * The given list itself is stored, not a copy, so later changes the caller makes to it show up
     * on the next bind without a notification.
     */
    public final void setVoicemails(List<? extends Voicemail> value) {
        voicemails = value;
        notifyDataSetChanged();
    }

    public final List<Voicemail> getVoicemails() {
        // Unchecked cast of the stored wildcard list; it hands back the same list object that was
        // passed to setVoicemails.
        return (List<Voicemail>) voicemails;
    }

    public final VoicemailClickListener getClickListener() {
        return onClickListener;
    }

    public final class VoicemailViewHolder extends RecyclerView.ViewHolder {
        private final VoicemailItemBinding binding;

        public VoicemailViewHolder(VoicemailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Voicemail voicemail) {
            // Despite the variable name, this holds the avatar URL that the name cache returns for
            // the sender's extension.
            String name = App.getInstance().nameCache.getAvatarUrl(voicemail.getFromExtension());

            itemView.setOnClickListener((view) -> {
                getClickListener().onVoicemailClick();
            });

            binding.avatar.setLetter(voicemail.getFromName());
            binding.avatar.setAvatarUrl(name);
            binding.nameText.setText(voicemail.getFromName());
        }
    }
}
