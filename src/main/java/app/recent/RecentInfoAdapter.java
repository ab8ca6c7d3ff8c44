/*
 * Shows one row per recent call, with an icon, a date and time, and a line joining the call's
 * direction label and its duration. The whole list is replaced through setItems. RecyclerView then
 * reads the count, creates holders from the row layout, and fills each position through the
 * holder's bind.
 */
package app.recent;

import app.groupicon.DateFormatter;
import app.groupicon.TimeFormatter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.RecentCall;

public class RecentInfoAdapter extends RecyclerView.Adapter<RecentInfoAdapter.RecentInfoViewHolder> {

    /**
     * Starts empty, so getItemCount returns zero before setItems is called.
     */
    private List<RecentCall> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecentInfoViewHolder holder, int position) {
        RecentCall call = items.get(position);
        if (call != null) {
            holder.bind(call);
        }
    }

    @NonNull
    @Override
    public RecentInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_info, parent, false);
        return new RecentInfoViewHolder(itemView);
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row. The list must not
     * be null, since getItemCount reads its size.
     */
    public void setItems(List<RecentCall> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecentInfoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView dateText;
        private TextView durationText;

        public RecentInfoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_list_item_recent_info);
            dateText = itemView.findViewById(R.id.textview_list_item_recent_info_date);
            durationText = itemView.findViewById(R.id.textview_list_item_recent_info_duration);
        }

        public void bind(RecentCall call) {
            bindIcon(call);
            // The pattern gives the day, the short month name and a comma, then the time in
            // 24-hour form.
            dateText.setText(DateFormatter.format(call.getTimestamp(), "dd MMM, HH:mm"));
            durationText.setText(formatDetails(call));
        }

        /**
         * Builds the second line as the direction label, a comma and a space, then the duration in
         * minutes and seconds.
         */
        private String formatDetails(RecentCall call) {
            String direction = call.getDirectionLabel(itemView.getContext());
            String duration = TimeFormatter.formatMinSec(call.getDuration());
            return direction +", "+ duration;
        }

        private void bindIcon(RecentCall call) {
            int v = call.getIconResource();
            // -1 means no icon. The image view is then cleared, so a recycled row does not keep
            // its previous icon.
            if (v != -1) {
                imageView.setImageResource(v);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }
}
