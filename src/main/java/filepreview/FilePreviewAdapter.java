package filepreview;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The files picked for the next chat message, shown above the input: an image or video shows its
 * thumbnail, any other file the file icon; every cell has the file name and a remove button that
 * hands the file to the listener (the list itself changes when the caller sets new items).
 */
public class FilePreviewAdapter extends RecyclerView.Adapter<FilePreviewAdapter.FileViewHolder> {

    public interface OnRemoveListener {
        void onRemove(LocalFileInfo file);
    }

    private final List<LocalFileInfo> items;
    private final OnRemoveListener removeListener;

    public FilePreviewAdapter(List<LocalFileInfo> items, OnRemoveListener removeListener) {
        this.items = new ArrayList<>(items);
        this.removeListener = removeListener;
    }

    public void setItems(List<LocalFileInfo> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_preview, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        LocalFileInfo file = items.get(position);
        holder.name.setText(file.getFileName());
        if (file.isImage() || file.isVideo()) {
            Glide.with(holder.thumbnail).load(Uri.parse(file.getFileUri())).centerCrop().into(holder.thumbnail);
        } else {
            Glide.with(holder.thumbnail).clear(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.ic_file_black_24dp);
        }
        holder.remove.setOnClickListener(v -> removeListener.onRemove(file));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;
        final ImageButton remove;

        FileViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.filePreviewThumbnail);
            name = view.findViewById(R.id.filePreviewName);
            remove = view.findViewById(R.id.filePreviewRemove);
        }
    }
}
