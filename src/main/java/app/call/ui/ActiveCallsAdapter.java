package app.call.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls of the active calls dialog: a tap shows the call, the buttons hold or hang it up.
 */
public class ActiveCallsAdapter extends RecyclerView.Adapter<ActiveCallsAdapter.CallViewHolder> {

    public interface OnCallClickedListener {
        void onCallHoldClicked(int callId, boolean isHeld);

        void onCallClicked(int callId);

        void onCallHangupClicked(int callId);
    }

    private final Context context;
    private final List<ActiveCall> calls = new ArrayList<>();
    private OnCallClickedListener listener;

    public ActiveCallsAdapter(Context context) {
        this.context = context;
    }

    public void setOnCallClickedListener(OnCallClickedListener listener) {
        this.listener = listener;
    }

    public void setCalls(List<ActiveCall> newCalls) {
        calls.clear();
        calls.addAll(newCalls);
        notifyDataSetChanged();
    }

    public void removeCall(int callId) {
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).getCallId() == callId) {
                calls.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    @Override
    public CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_active_call, parent, false));
    }

    @Override
    public void onBindViewHolder(CallViewHolder holder, int position) {
        ActiveCall call = calls.get(position);
        holder.name.setText(call.getName());
        holder.number.setText(call.getNumber());
        holder.hold.setSelected(call.isOnHold());
        if (call.getAvatar() != null) {
            Glide.with(context).load(call.getAvatar()).circleCrop().into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_contact_placeholder);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallClicked(call.getCallId());
            }
        });
        holder.hold.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallHoldClicked(call.getCallId(), call.isOnHold());
            }
        });
        holder.hangup.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallHangupClicked(call.getCallId());
            }
        });
    }

    static class CallViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView number;
        final View hold;
        final View hangup;

        CallViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.list_item_active_call_avatar);
            name = itemView.findViewById(R.id.list_item_active_call_name);
            number = itemView.findViewById(R.id.list_item_active_call_number);
            hold = itemView.findViewById(R.id.list_item_active_call_hold);
            hangup = itemView.findViewById(R.id.list_item_active_call_hangup);
        }
    }
}
