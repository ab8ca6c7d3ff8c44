package app.mediapicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.chat.mediapicker.SquareImageView;
import com.zenvavan.glocomgo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of one bucket's files. A tap selects or deselects a file (several in multi-select mode,
 * up to the free space left; one otherwise) and tells the listener, which keeps the selection,
 * the counter and the send button. A video longer than the limit is refused.
 */
public class MediaPickerFileAdapter extends RecyclerView.Adapter<MediaPickerFileAdapter.FileViewHolder> {

    public interface MediaPickerFileListener {
        void showFab();

        void hideFab();

        void onMediaSelected(MediaFile mediaFile);

        void onMediaDeselected(MediaFile mediaFile);

        void updateCounter(int counter);

        int getFreeSpaceCount();

        boolean isMultiSelect();

        void onMaxLimitReached();

        void showVideoTooLongDialog();

        /** The video limit: a video may last up to this times 5 seconds. */
        int getMaxSelectable();
    }

    private final RequestManager imageLoader;
    private final MediaPickerFileListener listener;
    private List<MediaPickerFileModel> items = new ArrayList<>();

    public MediaPickerFileAdapter(RequestManager imageLoader, MediaPickerFileListener listener) {
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    public void setItems(List<MediaPickerFileModel> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    private int selectedCount() {
        int count = 0;
        for (MediaPickerFileModel item : items) {
            if (item.isSelected()) count++;
        }
        return count;
    }

    private boolean isTooLong(MediaFile file) {
        return file.isVideo() && file.getDuration() / 1000 > listener.getMaxSelectable() * 5L;
    }

    void onItemClick(int position) {
        if (position < 0 || position >= items.size()) return;
        MediaPickerFileModel item = items.get(position);
        if (item.isSelected()) {
            item.setSelected(false);
            listener.onMediaDeselected(item.getMediaFile());
            notifyItemChanged(position);
        } else if (isTooLong(item.getMediaFile())) {
            listener.showVideoTooLongDialog();
            return;
        } else if (listener.isMultiSelect()) {
            if (selectedCount() >= listener.getFreeSpaceCount()) {
                listener.onMaxLimitReached();
                return;
            }
            item.setSelected(true);
            listener.onMediaSelected(item.getMediaFile());
            notifyItemChanged(position);
        } else {
            for (int i = 0; i < items.size(); i++) {
                MediaPickerFileModel other = items.get(i);
                if (other.isSelected()) {
                    other.setSelected(false);
                    listener.onMediaDeselected(other.getMediaFile());
                    notifyItemChanged(i);
                }
            }
            item.setSelected(true);
            listener.onMediaSelected(item.getMediaFile());
            notifyItemChanged(position);
        }
        int count = selectedCount();
        listener.updateCounter(count);
        if (count > 0) {
            listener.showFab();
        } else {
            listener.hideFab();
        }
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mediapicker_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private final SquareImageView thumbnail;
        private final FrameLayout videoFrame;
        private final ImageView mark;
        private final TextView duration;

        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.squareimageview_item_mediapicker_file_thumbnail);
            videoFrame = itemView.findViewById(R.id.framelayout_item_mediapicker_file_video);
            mark = itemView.findViewById(R.id.imageview_item_mediapicker_file_mark);
            duration = itemView.findViewById(R.id.textview_item_mediapicker_video_duration);
        }

        void bind(MediaPickerFileModel item) {
            MediaFile file = item.getMediaFile();
            imageLoader.load(file.getContentUri())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail);
            if (file.isVideo()) {
                videoFrame.setVisibility(View.VISIBLE);
                duration.setVisibility(View.VISIBLE);
                duration.setText(Utils.convertMillisecondInMinutesAndSeconds(file.getDuration()));
            } else {
                videoFrame.setVisibility(View.GONE);
                duration.setVisibility(View.GONE);
            }
            mark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            thumbnail.setOnClickListener(v -> onItemClick(getBindingAdapterPosition()));
        }
    }
}
