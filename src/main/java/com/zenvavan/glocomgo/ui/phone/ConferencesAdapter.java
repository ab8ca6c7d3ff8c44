package com.zenvavan.glocomgo.ui.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.pw.model.Conference;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of conferences: name and number of each, a tap opens it, the call button joins it and
 * the invite button adds people to it.
 * The owner fills getCalls() and tells the adapter.
 */
public class ConferencesAdapter extends RecyclerView.Adapter<ConferencesAdapter.ViewHolder> {

    public interface OnConferenceClickedListener {
        void onConferenceClicked(int position, Conference conference);

        void onCallClicked(Conference conference);

        void onInviteClicked(Conference conference);
    }

    private final LayoutInflater inflater;

    private final List<Conference> calls = new ArrayList<>();

    private OnConferenceClickedListener listener;

    public ConferencesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** The held list itself: the owner changes it, then calls notifyDataSetChanged. */
    public List<Conference> getCalls() {
        return calls;
    }

    public void setOnConferenceClickedListener(OnConferenceClickedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.list_item_conference, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Conference conference = calls.get(position);
        holder.name.setText(conference.getName());
        holder.number.setText(conference.getNumber());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConferenceClicked(holder.getAdapterPosition(), conference);
            }
        });
        holder.call.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallClicked(conference);
            }
        });
        holder.invite.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInviteClicked(conference);
            }
        });
    }

    @Override
    public int getItemCount() {
        return calls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final View call;
        final View invite;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.list_item_conference_name);
            number = itemView.findViewById(R.id.list_item_conference_number);
            call = itemView.findViewById(R.id.list_item_conference_call);
            invite = itemView.findViewById(R.id.list_item_conference_invite);
        }
    }

    /**
     * A thin grey line under every row, 16dp in from both sides, drawn over the rows.
     */
    public static class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

        private final Paint paint = new Paint();

        private final float inset;

        public SimpleDividerItemDecoration(Context context) {
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density / 2));
            inset = 16 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            float left = parent.getPaddingLeft() + inset;
            float right = parent.getWidth() - parent.getPaddingRight() - inset;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                float y = child.getBottom() + params.bottomMargin;
                c.drawLine(left, y, right, y, paint);
            }
        }
    }
}
