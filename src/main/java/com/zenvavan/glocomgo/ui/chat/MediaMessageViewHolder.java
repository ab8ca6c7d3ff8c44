/*
 * Binds one image or video chat message row. It sizes the thumbnail, picks a local URI or a remote
 * thumbnail to load, shows or hides the play button and the overlay, and may queue an automatic
 * download of small files. bindMessage runs bindCommon first and bindStatus last. In between it
 * works on the message's uploadResponse, localFilePath and localFileInfo, and it clears
 * uploadResponse on the message object itself when the status is "failed". The load listener built
 * by createImageLoadListener marks the message deleted when the server answers 410 for its
 * thumbnail.
 */
package com.zenvavan.glocomgo.ui.chat;

import app.groupicon.FileUtils;
import com.bumptech.glide.Glide;
import app.groupicon.PermissionHelper;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.ui.widgets.LimitedWidthImageView;

import com.zenvavan.glocomgo.glide.BlurTransformation;

import com.bumptech.glide.load.model.GlideUrl;
import java.io.File;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.ChatMessage;
import app.chat.MessageWrapper;

/**
 * Adds thumbnail and play-control views to the common file-message row of the parent holder.
 */
public class MediaMessageViewHolder extends ChatMessagesAdapter.FileMessageViewHolder {
    /**
     * Sized by setDimensions before Glide loads into it, so the row keeps its height while the
     * image arrives.
     */
    LimitedWidthImageView thumbnailImageView;
    ImageButton playControlImageButton;
    /**
     * Kept here as well as in the parent, because bindMessage passes it back into bindCommon.
     */
    ChatMessagesAdapter.MessageListener listener;

    public MediaMessageViewHolder(View v, ChatMessagesAdapter.MessageListener listener, ChatViewModel chatViewModel) {
        super(v, listener, chatViewModel);
        this.listener = listener;
        thumbnailImageView = v.findViewById(com.zenvavan.communicatorgo6play.R.id.thumbnailImageView);
        playControlImageButton = v.findViewById(com.zenvavan.communicatorgo6play.R.id.playControlimageButton);
    }

    /**
     * The branches below depend on the earlier steps: clearing uploadResponse for a failed message
     * makes every later check treat that message as not uploaded.
     */
    public void bindMessage(MessageWrapper message, ChatAndExtension session) {
        super.bindCommon(message, listener, session);

        // status is dereferenced directly, so it must be non-null. Clearing uploadResponse changes
        // the shared message object, not only this row.
        if (message.message.status.equals("failed")) {
            message.message.uploadResponse = null;
        }

        // When the server gives thumbnail dimensions, the scaled size wins. Local image dimensions
        // are read further down only when there is no upload response.
        if (thumbnailImageView != null && message.message.uploadResponse != null && message.message.uploadResponse.getThumbDim() != null) {
            int[] actualDim = message.message.uploadResponse.getScaledThumbSize();
            thumbnailImageView.setDimensions(actualDim[0], actualDim[1]);
        }

        Uri fileUri = null;

        // A local path takes priority and is turned into a content URI under the authority
        // packageName + ".provider". FileProvider.getUriForFile throws IllegalArgumentException if
        // the file is not under a path configured for that provider.
        if (message.message.localFilePath != null) {
            fileUri = FileProvider.getUriForFile(App.getInstance(),
                    App.getInstance().getPackageName() + ".provider",
                    new File(message.message.localFilePath));
        } else {
            LocalFileInfo localFileInfo = message.message.localFileInfo;
            if (localFileInfo != null) {
                String fileUriString = localFileInfo.getFileUri();
                if (fileUriString != null) {
                    fileUri = Uri.parse(fileUriString);
                    // Only a not-yet-uploaded image has its dimensions read from the URI. A null
                    // result or any non-positive side leaves the view size unchanged.
                    if (message.message.uploadResponse == null) {
                        if (message.message.isImageFile()) {
                            int[] dim;
                            dim = FileUtils.getImageDimensions(fileUri);
                            if (dim != null && dim[0] > 0 && dim[1] > 0) {
                                thumbnailImageView.setDimensions(dim[0], dim[1]);
                            }
                        } else {
                            message.message.isVideoFile();
                        }
                    }
                }
            }
        }

        // The play button appears only for a video with both a local URI and an upload response,
        // so a video still uploading has no button.
        if (!message.message.isVideoFile() || fileUri == null || message.message.uploadResponse == null) {
            playControlImageButton.setVisibility(View.GONE);
        } else {
            playControlImageButton.setVisibility(View.VISIBLE);
        }

        // There are three load cases. With a local URI and an upload, the overlay is hidden and
        // the local file loads, with the remote thumbnail as a fallback. With only a local URI,
        // the overlay stays visible while the local file loads. With only an upload, a blurred
        // remote thumbnail loads.
        if (fileUri != null) {
            if (message.message.uploadResponse != null) {
                overlayView.setVisibility(View.GONE);
                overlayLabel.setVisibility(View.GONE);
                // The remote thumbnail request, with its 410 listener, is the fallback when the
                // local URI fails to load.
                GlideUrl thumbnail = FileServiceClient.getInstance()
                        .createFileRequest(message.message.uploadResponse.getThumbnail());
                Glide.with(thumbnailImageView.getContext()).load(fileUri)
                        .error(Glide.with(thumbnailImageView.getContext())
                                .load(thumbnail)
                                .listener(createImageLoadListener(message.message)))
                        .into(thumbnailImageView);
            } else {
                overlayView.setVisibility(View.VISIBLE);
                overlayLabel.setVisibility(View.VISIBLE);
                Glide.with(thumbnailImageView.getContext()).load(fileUri).into(thumbnailImageView);
            }
        } else if (message.message.uploadResponse != null) { //Download and show thumbnail
            overlayView.setVisibility(View.VISIBLE);
            overlayLabel.setVisibility(View.VISIBLE);
            GlideUrl thumbnail = FileServiceClient.getInstance().createFileRequest(message.message.uploadResponse.getThumbnail());
            Glide.with(thumbnailImageView.getContext()).load(thumbnail)
                    .listener(createImageLoadListener(message.message))
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(thumbnailImageView.getContext(), 15)))
                    .into(thumbnailImageView);
            // Auto-download needs write permission, an image or video, a size from 1 to 499,999
            // bytes, Wi-Fi, a status other than failed and fileTransferStatus 0. For example, a
            // 300,000-byte photo on Wi-Fi is queued, but a 600,000-byte one is not.
            if (PermissionHelper.hasPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && (message.message.isImageFile() || message.message.isVideoFile())
                    && message.message.uploadResponse.getSize() > 0
                    && message.message.uploadResponse.getSize() < 500000L
                    && App.getInstance().isWifiConnected()
                    && !"failed".equals(message.message.status) && message.message.fileTransferStatus == 0) {
                ChatFileTransferManager.getInstance().enqueueDownload(message.message.uid);
            }
        }
        // Runs after the image branches so the status view is updated for every path, including
        // the one where nothing is loaded.
        bindStatus(message);
    }

    /**
     * Each call builds a new listener bound to one message, so a 410 marks that message
     * deleted.
     */
    private com.bumptech.glide.request.RequestListener<Drawable> createImageLoadListener(ChatMessage chatMessage) {
        return new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException ex, Object o, Target<Drawable> target, boolean isFirstResource) {
                // Every throwable in the list is checked. Only a com.bumptech.glide.load.HttpException carrying code 410 triggers
                // deletion. Both callbacks return false regardless of outcome.
                if (ex != null && ex.getRootCauses() != null) {
                    // If several root causes carry 410, markMessageAsDeleted is called once for
                    // each of them.
                    for (Throwable rc : ex.getRootCauses()) {
                        if (rc instanceof com.bumptech.glide.load.HttpException) {
                            int responseCode = ((com.bumptech.glide.load.HttpException) rc).getStatusCode();
                            // HTTP 410 Gone for the file
                            if (responseCode == 410) {
                                ChatManager.getInstance().markMessageAsDeleted(chatMessage.uid);
                            }
                        }
                    }
                }
                // Returning false lets Glide carry on with its usual failure handling, so the
                // target and any error request still run.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the drawable into the target as usual.
                return false;
            }
        };
    }
}
