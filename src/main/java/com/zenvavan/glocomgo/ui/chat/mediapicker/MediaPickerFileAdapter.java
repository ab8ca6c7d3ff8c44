/*
 * Shows the media files of one bucket as a grid of thumbnails in a RecyclerView, loading the
 * images with Glide. The owning screen supplies the list through setMediaList. Each view holder
 * binds one MediaFile, shows or hides the video overlay and duration, and reports taps through
 * ThumbnailClickListener. Until a list is set, the adapter reports zero items.
 */
package com.zenvavan.glocomgo.ui.chat.mediapicker;

import app.mediapicker.MediaFile;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.R;
import com.bumptech.glide.RequestManager;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

public class MediaPickerFileAdapter extends RecyclerView.Adapter<MediaPickerFileAdapter.MediaViewHolder> {
    private static final String TAG = MediaPickerFileAdapter.class.getSimpleName();

    private RequestManager glideRequests;
    private List<MediaFile> mediaList;

    private ThumbnailClickListener thumbnailClickListener;

    public interface ThumbnailClickListener {
        void onMediaItemClick(MediaFile mediaFile);
    }

    public MediaPickerFileAdapter(RequestManager glideRequests, ThumbnailClickListener thumbnailClickListener) {
        this.glideRequests = glideRequests;
        this.thumbnailClickListener = thumbnailClickListener;
    }

    /**
     * A null list is ignored and the current list is kept; a non-null list replaces the old one
     * and redraws every row, because no per-item change is reported.
     */
    public void setMediaList(List<MediaFile> mediaList) {
        if (mediaList != null) {
            this.mediaList = mediaList;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mediapicker_file, parent, false);
        return new MediaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        Logger.debug(TAG, "onBindViewHolder: ");
        if (mediaList != null) {
            // Null entries in the list are skipped, so a row bound to null keeps whatever it
            // showed before.
            MediaFile mediaFile = mediaList.get(position);
            if (mediaFile != null) {
                holder.onBind(mediaFile);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mediaList != null) {
            return mediaList.size();
        }
        return 0;
    }

    /**
     * Holders are reused for different files, so onBind must set every view, including the video
     * overlay visibility, on each bind.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView thumbnailSquareImageView;
        private FrameLayout videoFrameLayout;
        private ImageView markImageView;
        private TextView videoDurationTextView;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailSquareImageView = itemView.findViewById(R.id.squareimageview_item_mediapicker_file_thumbnail);
            videoFrameLayout = itemView.findViewById(R.id.framelayout_item_mediapicker_file_video);
            markImageView = itemView.findViewById(R.id.imageview_item_mediapicker_file_mark);
            videoDurationTextView = itemView.findViewById(R.id.textview_item_mediapicker_video_duration);
        }

        /**
         * Both branches turn off Glide's disk cache. Video thumbnails are decoded at a fixed 380
         * by 380 pixels, while images load at the size Glide works out for the view.
         */
        void onBind(MediaFile mediaFile) {
            if (mediaFile.isVideo()) {
                glideRequests.load(mediaFile.getContentUri())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .override(380, 380)
                        .into(thumbnailSquareImageView);
                showVideoViews(mediaFile);
            } else {
                glideRequests.load(mediaFile.getContentUri())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailSquareImageView);
                // Hiding is needed because a recycled holder that last showed a video would
                // otherwise keep its overlay and duration on an image.
                hideVideoViews();
            }
            // The listener is set again on every bind so a reused view reports the file it shows
            // now, not the one it showed before.
            thumbnailSquareImageView.setOnClickListener(view -> {
                if (thumbnailClickListener != null) {
                    thumbnailClickListener.onMediaItemClick(mediaFile);
                }
            });
        }

        private void showVideoViews(MediaFile mediaFile) {
            videoFrameLayout.setVisibility(View.VISIBLE);
            videoDurationTextView.setVisibility(View.VISIBLE);

            // getDuration is passed to the helper as milliseconds and comes back as
            // minutes-and-seconds text.
            String videoDuration = Utils.convertMillisecondInMinutesAndSeconds(mediaFile.getDuration());
            videoDurationTextView.setText(videoDuration);
        }

        private void hideVideoViews() {
            videoFrameLayout.setVisibility(View.GONE);
            videoDurationTextView.setVisibility(View.GONE);
        }
    }

}
