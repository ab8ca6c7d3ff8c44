/*
 * Fills a grid with one cell per media bucket, showing its name, its item count and a thumbnail
 * loaded through the Glide RequestManager given to the constructor. setFolders hands in the list
 * and the whole grid is redrawn. A click on a cell forwards the bucket's id and name to the
 * FolderClickListener. Each view holder binds from the position the RecyclerView asks for and uses
 * the outer adapter's listener and image loader.
 */
package app.mediapicker;

import com.bumptech.glide.RequestManager;
import app.groupicon.Logger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.util.List;

public class MediaPickerFolderAdapter extends RecyclerView.Adapter<MediaPickerFolderAdapter.FolderViewHolder> {

    /**
     * Null until setFolders receives a non-null list; the adapter keeps the caller's list object,
     * not a copy.
     */
    private List<Bucket> folders;

    /**
     * May be null, in which case clicks are ignored.
     */
    private FolderClickListener clickListener;

    //==============================================================================================
    // ViewHolder
    //==============================================================================================
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView countText;
        private ImageView thumbnailView;
        private ImageView iconView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.imageview_mediapicker_folder_thumbnail);
            iconView = itemView.findViewById(R.id.imageview_mediapicker_folder_icon);
            nameText = itemView.findViewById(R.id.textview_mediapicker_folder_name);
            countText = itemView.findViewById(R.id.textview_mediapicker_folder_count);
        }

        private void onItemClick(Bucket bucket, View view) {
            if (clickListener != null) {
                clickListener.onFolderClick(bucket.getId(), bucket.getName());
            }
        }

        public void bind(Bucket bucket) {
            nameText.setText(bucket.getName());
            countText.setText(String.valueOf(bucket.getCount()));
            // Buckets that ask for it get thumbnails decoded at 380 by 380; both branches skip the
            // disk cache and cross-fade in.
            if (bucket.shouldResizeThumbnail()) {
                imageLoader
                        .load(bucket.getThumbnailPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .override(380, 380)
                        .into(thumbnailView);
            } else {
                imageLoader
                        .load(bucket.getThumbnailPath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailView);
            }
            // The listener is set on every bind, so a recycled holder reports the bucket it
            // currently shows rather than an earlier one.
            itemView.setOnClickListener((v) -> onItemClick(bucket, v));
        }

    }

    //==============================================================================================
    // Adapter
    //==============================================================================================
    public MediaPickerFolderAdapter(FolderClickListener clickListener, RequestManager imageLoader) {
        Logger.debug("MediaPickerFolderAdapte", "MediaPickerFolderAdapter: ");
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
    }

    public void setFolders(List<Bucket> folders) {
        // A null list is ignored, and the previous folders stay on screen.
        if (folders != null) {
            this.folders = folders;
            notifyDataSetChanged();
        }
    }

    //==============================================================================================
    // Inflation
    //==============================================================================================
    @Override
    public MediaPickerFolderAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mediapicker_folder, parent, false);
        return new MediaPickerFolderAdapter.FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {

        if (folders != null) {
            Bucket folder = folders.get(position);
            // A null entry leaves the holder showing whatever it was last bound to.
            if (folder != null) {
                holder.bind(folder);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Zero until setFolders has supplied a list.
        return folders != null ? folders.size() : 0;
    }

    //==============================================================================================
    // Listener
    //==============================================================================================
    public interface FolderClickListener {
        /**
         * The folder fragment uses the id and name to open that bucket's file list.
         */
        void onFolderClick(String bucketId, String bucketName);
    }

    //==============================================================================================

    private RequestManager imageLoader;

}
