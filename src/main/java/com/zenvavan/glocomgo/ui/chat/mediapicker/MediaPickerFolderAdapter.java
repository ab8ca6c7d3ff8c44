/*
 * Shows media buckets as a list of rows with a thumbnail, name and item count, loading the
 * thumbnails with Glide. The owning screen supplies MediaFolder objects through setMediaFolders,
 * and each view holder binds one folder. A tap on a row passes the folder's bucket id and title to
 * OnMediaFolderClickListener, so the listener can open that bucket.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;
import com.bumptech.glide.RequestManager;
import app.groupicon.Logger;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class MediaPickerFolderAdapter extends RecyclerView.Adapter<MediaPickerFolderAdapter.MediaViewHolder> {
    private static final String TAG = "MediaPickerFolderAdapte";
    private RequestManager glideRequests;
    private List<MediaFolder> mediaFolders;
    private OnMediaFolderClickListener clickListener;

    public MediaPickerFolderAdapter(OnMediaFolderClickListener listener, RequestManager glideRequests) {
        Logger.debug(TAG, "MediaPickerFolderAdapter: ");
        this.glideRequests = glideRequests;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_mediapicker_folder, parent, false);
        return new MediaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        // Positions with no list or a null folder are left unbound, so those rows keep their
        // earlier content.
        if (mediaFolders != null) {
            MediaFolder mediaFolder = mediaFolders.get(position);
            if (mediaFolder != null) {
                holder.onBind(mediaFolder);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mediaFolders != null) {
            return mediaFolders.size();
        }
        return 0;
    }

    /**
     * A null argument is ignored and the previous list stays in place; a new list triggers a full
     * redraw.
     */
    public void setMediaFolders(List<MediaFolder> mediaFolders) {
        if (mediaFolders != null) {
            this.mediaFolders = mediaFolders;
            notifyDataSetChanged();
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailImageView;
        private ImageView iconImageView;
        private TextView nameTextView;
        private TextView countTextView;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnailImageView = itemView.findViewById(R.id.imageview_mediapicker_folder_thumbnail);
            iconImageView = itemView.findViewById(R.id.imageview_mediapicker_folder_icon);
            nameTextView = itemView.findViewById(R.id.textview_mediapicker_folder_name);
            countTextView = itemView.findViewById(R.id.textview_mediapicker_folder_count);
        }

        public void onBind(MediaFolder mediaFolder) {
            nameTextView.setText(mediaFolder.getTitle());
            // Shows the folder's stored count as plain digits, with no formatting or plural text.
            countTextView.setText(String.valueOf(mediaFolder.getItemCount()));
            // A video folder's thumbnail is decoded at a fixed 380 by 380 pixels, while other
            // folders load at the size Glide works out for the view; both skip the disk cache.
            if (mediaFolder.isVideo()) {
                glideRequests.load(mediaFolder.getThumbnailUri())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(380, 380)
                        .into(thumbnailImageView);
            } else {
                glideRequests.load(mediaFolder.getThumbnailUri())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailImageView);
            }
            // Set on every bind so a reused row reports the bucket id and title of the folder it
            // shows now.
            itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onMediaFolderClick(mediaFolder.getBucketId(), mediaFolder.getTitle());
                }
            });
        }
    }

    public interface OnMediaFolderClickListener {
        void onMediaFolderClick(String bucketId, String bucketName);
    }
}
