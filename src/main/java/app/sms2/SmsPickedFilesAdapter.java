/*
 * Shows the picked attachment files in a RecyclerView, with one inflated view_file_share row per
 * SmsPickedFile. Each bound row shows either a thumbnail loaded by Glide or a generic file icon,
 * plus the file name. A tap on a row's remove icon goes only to the FileRemoveClickListener, and
 * the adapter never edits its list. The rows change only when setSelectedFiles supplies a new
 * list, which redraws every row.
 */
package app.sms2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.bumptech.glide.Glide;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SmsPickedFilesAdapter extends RecyclerView.Adapter<SmsPickedFilesAdapter.FileViewHolder> {
    private FileRemoveClickListener listener;
    /**
     * Held by reference. Changes made to this list elsewhere reach the screen only after a notify
     * call, and setSelectedFiles is the one path here that notifies.
     */
    private List<SmsPickedFile> selectedFiles;

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private final TextView fileNameText;
        private final ImageView removeIcon;
        /**
         * Recorded on each bind, but the remove click uses the bind parameter captured by its
         * listener, not this field.
         */
        private SmsPickedFile smsPickedFile;
        private final ImageView thumbnailFile;
        private final ImageView thumbnailImage;
        private final ImageView videoButton;

        /**
         * Looks up the five child views once per holder. Each check throws if the inflated layout
         * lacks that id.
         */
        public FileViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            ImageView thumbnailImage = view.findViewById(R.id.fileShareViewThumbnailImage);
            Intrinsics.checkNotNullExpressionValue(thumbnailImage, "view.findViewById(R.id.f\u2026eShareViewThumbnailImage)");
            this.thumbnailImage = thumbnailImage;
            ImageView removeIcon = view.findViewById(R.id.fileShareViewRemoveIcon);
            Intrinsics.checkNotNullExpressionValue(removeIcon, "view.findViewById(R.id.fileShareViewRemoveIcon)");
            this.removeIcon = removeIcon;
            TextView fileNameText = view.findViewById(R.id.fileShareViewFileName);
            Intrinsics.checkNotNullExpressionValue(fileNameText, "view.findViewById(R.id.fileShareViewFileName)");
            this.fileNameText = fileNameText;
            ImageView thumbnailFile = view.findViewById(R.id.fileShareViewThumbnailFile);
            Intrinsics.checkNotNullExpressionValue(thumbnailFile, "view.findViewById(R.id.fileShareViewThumbnailFile)");
            this.thumbnailFile = thumbnailFile;
            ImageView videoButton = view.findViewById(R.id.fileShareViewVideoButton);
            Intrinsics.checkNotNullExpressionValue(videoButton, "view.findViewById(R.id.fileShareViewVideoButton)");
            this.videoButton = videoButton;
        }

        /**
         * Hands the listener the SmsPickedFile object captured at bind time, not an adapter
         * position.
         */
        private static final void onRemoveClicked(SmsPickedFilesAdapter adapter, SmsPickedFile smsPickedFile, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(smsPickedFile, "$smsPickedFile");
            adapter.listener.onRemoveClick(smsPickedFile);
        }

        /**
         * Sets every view's visibility in both branches, because holders are recycled and would
         * otherwise keep the previous row's state.
         */
        public final void bind(final SmsPickedFile smsPickedFile) {
            Intrinsics.checkNotNullParameter(smsPickedFile, "smsPickedFile");
            this.smsPickedFile = smsPickedFile;
            // Images and videos get a thumbnail, and only video adds the play overlay. Any other
            // media type, including the empty one from a null MIME type, shows the generic file
            // icon.
            if (Intrinsics.areEqual(smsPickedFile.getMediaType(), "image") || Intrinsics.areEqual(smsPickedFile.getMediaType(), "video")) {
                this.thumbnailImage.setVisibility(View.VISIBLE);
                this.thumbnailFile.setVisibility(View.GONE);
                if (Intrinsics.areEqual(smsPickedFile.getMediaType(), "video")) {
                    this.videoButton.setVisibility(View.VISIBLE);
                } else {
                    this.videoButton.setVisibility(View.GONE);
                }
                // Loads from the remote Uri. Loading into the same ImageView replaces any request
                // left over from the row this holder showed before.
                Glide.with(this.thumbnailImage).load(smsPickedFile.getRemoteUri()).centerCrop().into(this.thumbnailImage);
            } else {
                this.videoButton.setVisibility(View.GONE);
                this.thumbnailImage.setVisibility(View.GONE);
                this.thumbnailFile.setVisibility(View.VISIBLE);
                // The icon goes through Glide as well, so any pending load in this view is
                // replaced just as it is for images.
                Glide.with(this.thumbnailFile).load(Integer.valueOf(R.drawable.ic_selected_file)).centerInside().into(this.thumbnailFile);
            }
            // An empty name clears the text, so a recycled holder does not keep the
            // previously bound file's name.
            if (!TextUtils.isEmpty(smsPickedFile.getFileName())) {
                this.fileNameText.setText(smsPickedFile.getFileName());
            } else {
                this.fileNameText.setText("");
            }
            // Each bind installs a fresh listener, so a recycled holder reports the file it
            // currently shows.
            this.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    onRemoveClicked(SmsPickedFilesAdapter.this, smsPickedFile, view);
                }
            });
        }
    }

    public interface FileRemoveClickListener {
        void onRemoveClick(SmsPickedFile smsPickedFile);
    }

    public SmsPickedFilesAdapter(List<SmsPickedFile> selectedFiles, FileRemoveClickListener fileRemoveClickListener) {
        Intrinsics.checkNotNullParameter(selectedFiles, "selectedFiles");
        Intrinsics.checkNotNullParameter(fileRemoveClickListener, "fileRemoveClickListener");
        this.selectedFiles = selectedFiles;
        this.listener = fileRemoveClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FileViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.selectedFiles.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file_share, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FileViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every row at once, with no item-level change tracking.
     */
    public final void setSelectedFiles(List<SmsPickedFile> selectedFiles) {
        Intrinsics.checkNotNullParameter(selectedFiles, "selectedFiles");
        this.selectedFiles = selectedFiles;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.selectedFiles.size();
    }
}
