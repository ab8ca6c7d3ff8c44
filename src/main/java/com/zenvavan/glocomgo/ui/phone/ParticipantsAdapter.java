package com.zenvavan.glocomgo.ui.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ParticipantItemBinding;

/**
 * The participants of the conference on a call (the older in-call conference pane): name and
 * number of each, a mute mark, and a tap that hands the row and the admin flag to the listener.
 */
public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ViewHolder> {

    public interface OnParticipantClickedListener {
        void onParticipantClicked(View view, int position, Conference.Participant participant, boolean isAdmin);
    }

    private final LayoutInflater inflater;
    private final List<Conference.Participant> participants = new ArrayList<>();
    private OnParticipantClickedListener listener;
    /** Whether this user started the conference; passed back on each click. */
    private boolean admin;

    public ParticipantsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setOnParticipantClickedListener(OnParticipantClickedListener listener) {
        this.listener = listener;
    }

    /** Copies the list, so later changes to the caller's list show only after the next call. */
    public void setParticipants(List<Conference.Participant> participants) {
        this.participants.clear();
        if (participants != null) {
            this.participants.addAll(participants);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ParticipantItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Conference.Participant participant = participants.get(position);
        String name = participant.getCidName();
        if (name == null || name.isEmpty()) {
            name = participant.getCid();
        }
        holder.binding.name.setText(name);
        holder.binding.number.setText(participant.getCid());
        holder.binding.avatar.setLetter(name);
        holder.binding.statusIcon.setVisibility(participant.isMuted() ? View.VISIBLE : View.GONE);
        holder.binding.redialButton.setVisibility(View.GONE);
        holder.binding.moreIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onParticipantClicked(v, holder.getAdapterPosition(), participant, admin);
            }
        });
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ParticipantItemBinding binding;

        ViewHolder(ParticipantItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
