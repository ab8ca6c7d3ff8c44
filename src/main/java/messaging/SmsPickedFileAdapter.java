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

/**
 * Shows the picked files, each with a remove icon. It keeps the caller's list reference and reads
 * it on every count and bind, so changes to that list appear only after a notify call.
 */
public final class SmsPickedFileAdapter extends RecyclerView.Adapter<SmsPickedFileAdapter.SmsPickedFileViewHolder> {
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

        public SmsPickedFileViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.fileShareViewThumbnailImage);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.f…eShareViewThumbnailImage)");
            this.thumbnailImage = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.fileShareViewRemoveIcon);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.fileShareViewRemoveIcon)");
            this.removeIcon = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.fileShareViewFileName);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.fileShareViewFileName)");
            this.fileName = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.fileShareViewThumbnailFile);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.fileShareViewThumbnailFile)");
            this.thumbnailFile = (ImageView) findViewById4;
            View findViewById5 = view.findViewById(R.id.fileShareViewVideoButton);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.fileShareViewVideoButton)");
            this.videoButton = (ImageView) findViewById5;
        }

        /**
         * Forwards the click to the adapter's listener together with the file bound at the time.
         */
        private static final void handleRemoveClick(SmsPickedFileAdapter this$0, SmsPickedFileOld smsPickedFile, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(smsPickedFile, "$smsPickedFile");
            SmsPickedFileAdapter.getFileRemoveClickListener(this$0).onRemoveClick(smsPickedFile);
        }

        /**
         * Views are recycled, so both branches set all three views' visibility (0 is View.VISIBLE,
         * 8 is View.GONE). Otherwise a previous row's state would show through.
         */
        public final void bind(final SmsPickedFileOld smsPickedFile) {
            Intrinsics.checkNotNullParameter(smsPickedFile, "smsPickedFile");

            this.selectedFile = smsPickedFile;
            // Only "image" and "video" get a preview. Any other primary type, including the ""
            // returned for a null mime type, gets the generic file icon.
            if (Intrinsics.areEqual(smsPickedFile.getPrimaryType(), "image") || Intrinsics.areEqual(smsPickedFile.getPrimaryType(), "video")) {
                this.thumbnailImage.setVisibility(0);
                this.thumbnailFile.setVisibility(8);
                if (Intrinsics.areEqual(smsPickedFile.getPrimaryType(), "video")) this.videoButton.setVisibility(0);
                else this.videoButton.setVisibility(8);

                // The preview is loaded from the remote URI, not the local one.
                Glide.with(this.thumbnailImage).load(smsPickedFile.getRemoteUri()).centerCrop().into(this.thumbnailImage);
            } else {
                this.videoButton.setVisibility(8);
                this.thumbnailImage.setVisibility(8);
                this.thumbnailFile.setVisibility(0);
                Glide.with(this.thumbnailFile).load(R.drawable.ic_selected_file).centerInside().into(this.thumbnailFile);
            }

            // An empty name clears the text, so a recycled row does not keep whatever name it
            // last showed.
            if (!TextUtils.isEmpty(smsPickedFile.getFileName())) {
                this.fileName.setText(smsPickedFile.getFileName());
            } else {
                this.fileName.setText("");
            }

            ImageView imageView = this.removeIcon;
            final SmsPickedFileAdapter smsPickedFileAdapter = SmsPickedFileAdapter.this;
            // Set again on every bind so the click removes the file now in this row, not the one
            // bound when the holder was first used.
            imageView.setOnClickListener(it -> handleRemoveClick(smsPickedFileAdapter, smsPickedFile, it));
        }
    }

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
        holder.bind(this.selectedFiles.get(position));
    }

    @Override
    public SmsPickedFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_file_share, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SmsPickedFileViewHolder(view);
    }

    /**
     * Replaces the list and redraws every row. No diff is done, so item animations are lost.
     */
    public final void updateSelectedFiles(List<SmsPickedFileOld> selectedFiles) {
        Intrinsics.checkNotNullParameter(selectedFiles, "selectedFiles");

        this.selectedFiles = selectedFiles;
        notifyDataSetChanged();
    }

    public static final SmsPickedFileRemoveListener getFileRemoveClickListener(SmsPickedFileAdapter smsPickedFileAdapter) {
        return smsPickedFileAdapter.fileRemoveClickListener;
    }
}
