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

/**
 * Holds the given list itself rather than a copy. Changes made to that list elsewhere appear only
 * after a notify call such as setSelectedFiles.
 */
public final class SmsPickedFilesAdapter extends RecyclerView.Adapter<SmsPickedFilesAdapter.FileViewHolder> {
    private FileRemoveClickListener listener;
    private List<SmsPickedFile> selectedFiles;

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private final TextView fileNameText;
        private final ImageView removeIcon;
        private SmsPickedFile smsPickedFile;
        private final ImageView thumbnailFile;
        private final ImageView thumbnailImage;
        private final ImageView videoButton;

        /**
         * The inflated view_file_share layout must contain all five ids. Otherwise the non-null
         * checks throw while the holder is built.
         */
        public FileViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View viewFindViewById = view.findViewById(R.id.fileShareViewThumbnailImage);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "view.findViewById(R.id.f\u2026eShareViewThumbnailImage)");
            this.thumbnailImage = (ImageView) viewFindViewById;
            View viewFindViewById2 = view.findViewById(R.id.fileShareViewRemoveIcon);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "view.findViewById(R.id.fileShareViewRemoveIcon)");
            this.removeIcon = (ImageView) viewFindViewById2;
            View viewFindViewById3 = view.findViewById(R.id.fileShareViewFileName);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "view.findViewById(R.id.fileShareViewFileName)");
            this.fileNameText = (TextView) viewFindViewById3;
            View viewFindViewById4 = view.findViewById(R.id.fileShareViewThumbnailFile);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "view.findViewById(R.id.fileShareViewThumbnailFile)");
            this.thumbnailFile = (ImageView) viewFindViewById4;
            View viewFindViewById5 = view.findViewById(R.id.fileShareViewVideoButton);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "view.findViewById(R.id.fileShareViewVideoButton)");
            this.videoButton = (ImageView) viewFindViewById5;
        }

        /**
         * Reports the file captured at bind time through the adapter's current listener.
         */
        private static final void onRemoveClicked$lambda$1$lambda$0(SmsPickedFilesAdapter this$0, SmsPickedFile smsPickedFile, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(smsPickedFile, "$smsPickedFile");
            this$0.listener.onRemoveClick(smsPickedFile);
        }

        /**
         * Sets every view's visibility in both branches, because holders are recycled and would
         * otherwise keep the previous row's state. 0 is View.VISIBLE and 8 is View.GONE.
         */
        public final void bind(final SmsPickedFile smsPickedFile) {
            Intrinsics.checkNotNullParameter(smsPickedFile, "smsPickedFile");
            this.smsPickedFile = smsPickedFile;
            // Only "image" and "video" media types get a loaded preview. Every other type,
            // including an unknown one, gets the generic file icon.
            if (Intrinsics.areEqual(smsPickedFile.getMediaType(), "image") || Intrinsics.areEqual(smsPickedFile.getMediaType(), "video")) {
                this.thumbnailImage.setVisibility(0);
                this.thumbnailFile.setVisibility(8);
                if (Intrinsics.areEqual(smsPickedFile.getMediaType(), "video")) {
                    this.videoButton.setVisibility(0);
                } else {
                    this.videoButton.setVisibility(8);
                }
                // Loads the preview from the remote Uri, not the local one.
                Glide.with(this.thumbnailImage).load(smsPickedFile.getRemoteUri()).centerCrop().into(this.thumbnailImage);
            } else {
                this.videoButton.setVisibility(8);
                this.thumbnailImage.setVisibility(8);
                this.thumbnailFile.setVisibility(0);
                Glide.with(this.thumbnailFile).load(Integer.valueOf(R.drawable.ic_selected_file)).centerInside().into(this.thumbnailFile);
            }
            // An empty name clears the text, so a recycled holder does not keep the
            // previously bound file's name.
            if (!TextUtils.isEmpty(smsPickedFile.getFileName())) {
                this.fileNameText.setText(smsPickedFile.getFileName());
            } else {
                this.fileNameText.setText("");
            }
            // The click listener is replaced on every bind, so a click always reports the file
            // currently shown in this row.
            this.removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    SmsPickedFilesAdapter.FileViewHolder.onRemoveClicked$lambda$1$lambda$0(SmsPickedFilesAdapter.this, smsPickedFile, view);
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
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file_share, parent, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
        return new FileViewHolder(viewInflate);
    }

    /**
     * Replaces the list reference and rebinds every row. No per-item change animations run.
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
