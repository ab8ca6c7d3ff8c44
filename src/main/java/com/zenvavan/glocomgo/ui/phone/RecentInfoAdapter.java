/*
 * Lists the individual calls for one number, each row showing a direction icon, a formatted date
 * and a line with the direction and duration. RecentInfoActivity hands it a whole list through
 * setRecentList, which replaces the stored list and redraws every row. Rows are inflated from
 * list_item_recent_info and filled by RecentCallViewHolder.onBind.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.utils.FormattingUtils;
import com.zenvavan.glocomgo.utils.TimeFormatingUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentInfoAdapter extends RecyclerView.Adapter<RecentInfoAdapter.RecentCallViewHolder> {

    private List<Recent> recentList;

    /**
     * Starts with an empty list, so getItemCount returns 0 before any list arrives.
     */
    public RecentInfoAdapter() {
        recentList = new ArrayList<>();
    }

    /**
     * The given list is stored as the same reference, not copied here, and notifyDataSetChanged
     * rebinds every row rather than computing a diff.
     */
    public void setRecentList( List<Recent> recentList) {
        this.recentList = recentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecentCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_recent_info, parent, false);
        return new RecentCallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentCallViewHolder holder, int position) {
        Recent recent = recentList.get(position);
        // A null entry is skipped, which leaves that holder's views as they were last bound.
        if (recent != null) {
            holder.onBind(recent);
        }
    }

    @Override
    public int getItemCount() {
        return recentList.size();
    }

    class RecentCallViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView dateTextView;
        private TextView durationTextView;

        public RecentCallViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_list_item_recent_info);
            dateTextView = itemView.findViewById(R.id.textview_list_item_recent_info_date);
            durationTextView = itemView.findViewById(R.id.textview_list_item_recent_info_duration);
        }

        public void onBind(Recent recent) {
            renderImageView(recent);
            dateTextView.setText(TimeFormatingUtils.getCustomDateFormat(recent.getDate(), "dd MMM, HH:mm"));
            durationTextView.setText(createDurationText(recent));
        }

        /**
         * Runs on every bind, so a recycled holder never keeps the icon of an earlier row.
         */
        private void renderImageView(Recent recent) {
            int imageResource = recent.getDirectionImageResource();
            // -1 means no direction icon; any previous image is cleared.
            if (imageResource != -1) {
                imageView.setImageResource(imageResource);
            } else {
                imageView.setImageDrawable(null);
            }
        }

        /**
         * Joins the direction text and the formatted duration with a comma and a space, direction
         * first.
         */
        private String createDurationText(Recent recent) {
            return recent.getDirectionString(itemView.getContext()) + ", " + FormattingUtils.formatCallDurationInMinAndSec(recent.getDuration());
        }
    }
}
