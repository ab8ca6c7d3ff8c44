/*
 * Shows the files picked for an outgoing message in a RecyclerView, one inflated view_file_share
 * row per entry. Images and videos get a centre-cropped thumbnail loaded with Glide from the
 * file's remote URI, and videos also show the video button. Other files get a generic file icon,
 * and every row shows the file name. Tapping a row's remove icon hands that file to the listener
 * given at construction. The adapter never edits the list itself: the caller passes the new list
 * to updateSelectedFiles, which redraws every row.
 */
package messaging;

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

public final class SmsPickedFileAdapter extends RecyclerView.Adapter<SmsPickedFileAdapter.SmsPickedFileViewHolder> {
    /**
     * Holds the caller's list by reference and is replaced as a whole by updateSelectedFiles.
     */
    private List<SmsPickedFileOld> selectedFiles;
    private final SmsPickedFileRemoveListener fileRemoveClickListener;

    public interface SmsPickedFileRemoveListener {
        void onRemoveClick(SmsPickedFileOld smsPickedFile);
    }

    public final class SmsPickedFileViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnailImage;
        private final ImageView removeIcon;
        private final TextView fileName;
        private final ImageView thumbnailFile;
        private final ImageView videoButton;
        private SmsPickedFileOld selectedFile;

        /**
         * Looks up the five child views once per holder so each bind can reuse them. The casts
         * assume the row layout declares these ids with these view types.
         */
        public SmsPickedFileViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View thumbnailImageView = view.findViewById(R.id.fileShareViewThumbnailImage);
            Intrinsics.checkNotNullExpressionValue(thumbnailImageView, "view.findViewById(R.id.f…eShareViewThumbnailImage)");
            this.thumbnailImage = (ImageView) thumbnailImageView;
            View removeIconView = view.findViewById(R.id.fileShareViewRemoveIcon);
            Intrinsics.checkNotNullExpressionValue(removeIconView, "view.findViewById(R.id.fileShareViewRemoveIcon)");
            this.removeIcon = (ImageView) removeIconView;
            View fileNameView = view.findViewById(R.id.fileShareViewFileName);
            Intrinsics.checkNotNullExpressionValue(fileNameView, "view.findViewById(R.id.fileShareViewFileName)");
            this.fileName = (TextView) fileNameView;
            View thumbnailFileView = view.findViewById(R.id.fileShareViewThumbnailFile);
            Intrinsics.checkNotNullExpressionValue(thumbnailFileView, "view.findViewById(R.id.fileShareViewThumbnailFile)");
            this.thumbnailFile = (ImageView) thumbnailFileView;
            View videoButtonView = view.findViewById(R.id.fileShareViewVideoButton);
            Intrinsics.checkNotNullExpressionValue(videoButtonView, "view.findViewById(R.id.fileShareViewVideoButton)");
            this.videoButton = (ImageView) videoButtonView;
        }

        /**
         * Target of the remove-icon lambda. It forwards the bound file to the adapter's listener
         * through the static accessor.
         */
        private static final void handleRemoveClick(SmsPickedFileAdapter adapter, SmsPickedFileOld smsPickedFile, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(smsPickedFile, "$smsPickedFile");
            SmsPickedFileAdapter.getFileRemoveClickListener(adapter).onRemoveClick(smsPickedFile);
        }

        /**
         * Views are recycled, so both branches set all three views' visibility. Otherwise a previous
         * row's state would show through.
         */
        public final void bind(final SmsPickedFileOld smsPickedFile) {
            Intrinsics.checkNotNullParameter(smsPickedFile, "smsPickedFile");

            this.selectedFile = smsPickedFile;
            // The primary type is the part of the MIME type before the slash. So "video/mp4" takes
            // this branch with the video button shown, while "application/pdf" or a null MIME type
            // (primary type "") takes the file-icon branch.
            if (Intrinsics.areEqual(smsPickedFile.getPrimaryType(), "image") || Intrinsics.areEqual(smsPickedFile.getPrimaryType(), "video")) {
                this.thumbnailImage.setVisibility(View.VISIBLE);
                this.thumbnailFile.setVisibility(View.GONE);
                if (Intrinsics.areEqual(smsPickedFile.getPrimaryType(), "video")) this.videoButton.setVisibility(View.VISIBLE);
                else this.videoButton.setVisibility(View.GONE);

                // Loads the remote URI rather than the local one, cropped to fill the thumbnail
                // view.
                Glide.with(this.thumbnailImage).load(smsPickedFile.getRemoteUri()).centerCrop().into(this.thumbnailImage);
            } else {
                this.videoButton.setVisibility(View.GONE);
                this.thumbnailImage.setVisibility(View.GONE);
                this.thumbnailFile.setVisibility(View.VISIBLE);
                // The generic icon is centred inside the view rather than cropped.
                Glide.with(this.thumbnailFile).load(R.drawable.ic_selected_file).centerInside().into(this.thumbnailFile);
            }

            // An empty name clears the text, so a recycled row does not keep whatever name it
            // last showed.
            if (!TextUtils.isEmpty(smsPickedFile.getFileName())) {
                this.fileName.setText(smsPickedFile.getFileName());
            } else {
                this.fileName.setText("");
            }

            // A new listener is set on every bind, so a tap reports the file now in this row
            // rather than the one bound when the holder was first used.
            this.removeIcon.setOnClickListener(view -> handleRemoveClick(SmsPickedFileAdapter.this, smsPickedFile, view));
        }
    }

    /**
     * Both arguments must be non-null and are checked here.
     */
    public SmsPickedFileAdapter(List<SmsPickedFileOld> selectedFiles, SmsPickedFileRemoveListener fileRemoveClickListener) {
        Intrinsics.checkNotNullParameter(selectedFiles, "selectedFiles");
        Intrinsics.checkNotNullParameter(fileRemoveClickListener, "fileRemoveClickListener");

        this.selectedFiles = selectedFiles;
        this.fileRemoveClickListener = fileRemoveClickListener;
    }

    @Override
    public int getItemCount() {
        return this.selectedFiles.size();
    }

    @Override
    public void onBindViewHolder(SmsPickedFileViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position indexes the current list directly. This stays valid only while the list is
        // changed solely through updateSelectedFiles, which notifies the adapter.
        holder.bind(this.selectedFiles.get(position));
    }

    @Override
    public SmsPickedFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file_share, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SmsPickedFileViewHolder(view);
    }

    /**
     * Swaps in the new list and redraws all rows with notifyDataSetChanged, since no per-item
     * difference is computed.
     */
    public final void updateSelectedFiles(List<SmsPickedFileOld> selectedFiles) {
        Intrinsics.checkNotNullParameter(selectedFiles, "selectedFiles");

        this.selectedFiles = selectedFiles;
        notifyDataSetChanged();
    }

    /**
     * Static accessor the view holder's click handler uses to reach the listener.
     */
    public static final SmsPickedFileRemoveListener getFileRemoveClickListener(SmsPickedFileAdapter smsPickedFileAdapter) {
        return smsPickedFileAdapter.fileRemoveClickListener;
    }
}
