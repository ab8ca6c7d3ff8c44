/*
 * Shows an image or video file message as a thumbnail, sized to the known aspect ratio and filled
 * from a local file, from the server thumbnail, or both. bindTo chooses a local URI from the
 * message's file path or file info, then loads it with Glide and falls back to the authorized
 * server thumbnail if the local load fails. Without a local file the server thumbnail is shown
 * blurred, and small media may be downloaded on Wi-Fi through ChatUploadDownloadManager. The
 * progress bar and size label stay visible until both a local copy and an upload response exist,
 * and a 410 response for a thumbnail marks the message as deleted.
 */
package com.zenvavan.glocomgo.ui.chat;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.api.FileSharingApi;
import com.zenvavan.glocomgo.glide.BlurTransformation;
import app.chat.ChatMessage;
import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView;
import com.zenvavan.glocomgo.utils.FileUtils;
import com.bumptech.glide.Glide;
import app.groupicon.PermissionHelper;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class FileMessageWithThumbnailViewHolder extends MessageRecyclerAdapter.FileMessageViewHolder {

    public static final String TAG = FileMessageWithThumbnailViewHolder.class.getSimpleName();

    LimitedWidthImageView imgThumbnail;
    ImageButton playControl;
    /**
     * Kept so every bindTo call can pass the same listener to the parent class's bindTo.
     */
    MessageRecyclerAdapter.ChatMesssageAdapterListener chatMesssageAdapterListener;

    public FileMessageWithThumbnailViewHolder(View itemView, MessageRecyclerAdapter.ChatMesssageAdapterListener chatMesssageAdapterListener) {
        super(itemView, chatMesssageAdapterListener);
        this.chatMesssageAdapterListener = chatMesssageAdapterListener;
        imgThumbnail = itemView.findViewById(R.id.thumbnailImageView);
        playControl = itemView.findViewById(R.id.playControlimageButton);
    }

    public void bindTo(ChatMessageAndExtension messageAndExtension) {
        super.bindTo(messageAndExtension, chatMesssageAdapterListener);
        // A failed message has its upload response cleared on the shared message object, so the
        // rest of bindTo treats it as not uploaded: no play button, no server thumbnail, progress
        // and size left visible.
        if (messageAndExtension.msg.status.equals("failed")) {
            messageAndExtension.msg.uploadResponse = null;
        }
        // Server thumbnail dimensions set the ratio first; a local image below may set it again
        // only when there is no upload response.
        if (imgThumbnail != null && messageAndExtension.msg.uploadResponse != null && messageAndExtension.msg.uploadResponse.getThumbDim() != null) {
            int[] wh = messageAndExtension.msg.uploadResponse.getScaledThumbSize();
            imgThumbnail.setRatio(wh[0], wh[1]);
        }
        Uri uri = null;
        if (messageAndExtension.msg.localFilePath != null) {
            File localFile = new File(messageAndExtension.msg.localFilePath);
            // A stored file path is exposed through the app's FileProvider authority, the package
            // name plus ".provider", so Glide can read it as a content URI.
            uri = FileProvider.getUriForFile(App.getInstance(), App.getInstance().getPackageName() + ".provider", localFile);
        } else if (messageAndExtension.msg.localFileInfo != null && messageAndExtension.msg.localFileInfo.getFileUri() != null) {
            uri = Uri.parse(messageAndExtension.msg.localFileInfo.getFileUri());
            if (messageAndExtension.msg.uploadResponse == null) {
                if (messageAndExtension.msg.isImageFile()) {
                    // Before upload the ratio is read from the local image; a null or zero
                    // dimension leaves the current ratio as it is.
                    int[] wh = FileUtils.getImageFileDimensions(uri);
                    if (wh != null && wh[0] > 0 && wh[1] > 0) {
                        imgThumbnail.setRatio(wh[0], wh[1]);
                    }
                } else if (messageAndExtension.msg.isVideoFile()) {

                }
            }
        }

        // The play button appears only for a video that has both a local copy and an upload
        // response.
        if (messageAndExtension.msg.isVideoFile() && uri != null && messageAndExtension.msg.uploadResponse != null) {
            playControl.setVisibility(View.VISIBLE);
        } else {
            playControl.setVisibility(View.GONE);
        }

        if (uri != null) {
            if (messageAndExtension.msg.uploadResponse != null) {
                circleProgressBar.setVisibility(View.GONE);
                fileSizeTextView.setVisibility(View.GONE);
                GlideUrl glideUrl = new GlideUrl(FileSharingApi.getInstance().getFileUrl(messageAndExtension.msg.uploadResponse.getThumbnail()), new LazyHeaders.Builder()
                        .addHeader("Authorization", FileSharingApi.getInstance().getAuthHeader()).build());
                // The remote thumbnail is used only as the error fallback, so it is fetched when
                // the local URI cannot be loaded.
                RequestBuilder<Drawable> errorRequest = Glide.with(imgThumbnail.getContext())
                        .load(glideUrl)
                        .listener(createThumbnailGlideErrorListener(messageAndExtension.msg));

                RequestBuilder<Drawable> requestBuilder = Glide.with(imgThumbnail.getContext())
                        .load(uri)
                        .error(errorRequest);
                requestBuilder.into(imgThumbnail);
            } else {
                circleProgressBar.setVisibility(View.VISIBLE);
                fileSizeTextView.setVisibility(View.VISIBLE);
                // While only a local copy exists, the upload is still pending, so progress and
                // size remain visible over the local preview.
                RequestBuilder<Drawable> requestBuilder = Glide.with(imgThumbnail.getContext())
                        .load(uri);
                requestBuilder.into(imgThumbnail);
            }
        } else if (messageAndExtension.msg.uploadResponse != null) {
            circleProgressBar.setVisibility(View.VISIBLE);
            fileSizeTextView.setVisibility(View.VISIBLE);
            GlideUrl glideUrl = new GlideUrl(FileSharingApi.getInstance().getFileUrl(messageAndExtension.msg.uploadResponse.getThumbnail()), new LazyHeaders.Builder()
                    .addHeader("Authorization", FileSharingApi.getInstance().getAuthHeader()).build());

            RequestBuilder<Drawable> requestBuilder = Glide.with(imgThumbnail.getContext())
                    .load(glideUrl)
                    .listener(createThumbnailGlideErrorListener(messageAndExtension.msg))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(imgThumbnail.getContext(), 15)));
            requestBuilder.into(imgThumbnail);


            // Auto-download needs storage permission, an image or video, a size from 1 to 499,999
            // bytes, Wi-Fi and a status other than "failed"; for example a 300,000 byte photo on
            // Wi-Fi is queued, while a 600,000 byte one is not.
            if (PermissionHelper.hasPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    (messageAndExtension.msg.isImageFile() || messageAndExtension.msg.isVideoFile()) &&
                    messageAndExtension.msg.uploadResponse.getSize() > 0L && messageAndExtension.msg.uploadResponse.getSize() < 500000L &&
                    App.getInstance().isWifiConnected() && !"failed".equals(messageAndExtension.msg.status)) {
                // Only a fileTransferStatus of 0 starts a download, and enqueueDownload keeps any
                // job already queued for this UID.
                if (messageAndExtension.msg.fileTransferStatus == 0) {
                    ChatUploadDownloadManager.getInstance().enqueueDownload(messageAndExtension.msg.uid);
                }
            }
        } else {
            circleProgressBar.setVisibility(View.VISIBLE);
            fileSizeTextView.setVisibility(View.VISIBLE);
            // Clearing the Glide request stops a load started for an earlier message on this
            // recycled view from filling the thumbnail later.
            Glide.with(imgThumbnail.getContext()).clear(imgThumbnail);
            imgThumbnail.setImageDrawable(null);
        }
    }

    private RequestListener<Drawable> createThumbnailGlideErrorListener(final ChatMessage message) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                if (e != null && e.getRootCauses() != null) {
                    for (Throwable throwable : e.getRootCauses()) {
                        if (throwable instanceof HttpException) {
                            // A 410 status in any root cause means the file is gone from the
                            // server, so the message is marked deleted.
                            if (((HttpException) throwable).getStatusCode() == 410) {
                                ChatManager.getInstance().markMessageAsDeleted(message.uid);
                            }
                        }
                    }
                }
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the loaded drawable on the view as usual.
                return false;
            }

        };
    }
}
