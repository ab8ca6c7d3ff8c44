/*
 * Shows a chat message's image thumbnail in an ImageView, preferring a local file and otherwise
 * loading the server thumbnail through a GlideUrl built by FileServiceClient. bindThumbnail picks
 * the source, makes the view visible and hands loading to Glide. A listener attached to every
 * request hides the view when loading fails. When the message has neither a local source nor an
 * upload response, the view is hidden straight away.
 */
package chat;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.chat.ChatMessage;
import com.bumptech.glide.Glide;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileServiceClient;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;

public final class ChatThumbnailLoader implements ThumbnailBinder {

    /**
     * The image is center-cropped. ic_app is set as the error drawable, but the listener hides the
     * view on failure.
     */
    private void loadThumbnail(Uri uri, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(uri)
                .centerCrop()
                .error(R.drawable.ic_app)
                .listener(listenerFor(imageView))
                .into(imageView);
    }

    private void loadThumbnailFromUrl(String thumbnail, ImageView imageView) {
        GlideUrl glideUrl =
                FileServiceClient.getInstance().createFileRequest(thumbnail);
        Glide.with(imageView.getContext())
                .load(glideUrl)
                .centerCrop()
                .error(R.drawable.ic_app)
                .listener(listenerFor(imageView))
                .into(imageView);
    }

    @Override
    public void bindThumbnail(ChatMessage chatMessage, ImageView thumbnailReplyImageView) {
        Uri fileUri = null;

        // A local path wins over localFileInfo. The path is exposed through a FileProvider with
        // the authority "<package>.provider", which must be declared and must cover the file's
        // directory, or getUriForFile throws IllegalArgumentException.
        if (chatMessage.localFilePath != null) {
            fileUri = FileProvider.getUriForFile(
                    App.getInstance(),
                    App.getInstance().getPackageName() + ".provider",
                    new File(chatMessage.localFilePath)
            );
        } else if (chatMessage.localFileInfo != null &&
                chatMessage.localFileInfo.getFileUri() != null) {
            fileUri = Uri.parse(chatMessage.localFileInfo.getFileUri());
        }

        // Visibility is set before loading because the failure listener, or an earlier bind, may
        // have left the view GONE.
        if (fileUri != null) {
            thumbnailReplyImageView.setVisibility(View.VISIBLE);
            loadThumbnail(fileUri, thumbnailReplyImageView);
            return;
        }

        // The parsed response is stored on the message, so its body is parsed at most once while
        // parsing succeeds. A null body yields null and the view is hidden, while malformed JSON
        // makes Gson throw.
        if (chatMessage.uploadResponse == null) {
            chatMessage.uploadResponse = App.getInstance().gson.fromJson(
                    chatMessage.body,
                    FileUploadResponse.class
            );
        }

        if (chatMessage.uploadResponse != null) {
            thumbnailReplyImageView.setVisibility(View.VISIBLE);
            loadThumbnailFromUrl(chatMessage.uploadResponse.getThumbnail(), thumbnailReplyImageView);
        } else {
            thumbnailReplyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new listener for each request, bound to that view.
     */
    private ChatThumbnailLoader.ThumbnailRequestListener listenerFor(ImageView imageView) {
        return new ChatThumbnailLoader.ThumbnailRequestListener(imageView);
    }

    final class ThumbnailRequestListener implements RequestListener<Drawable> {

        final ImageView imageView;

        ThumbnailRequestListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e,
                                    @NonNull Object model,
                                    @NonNull Target<Drawable> target,
                                    boolean isFirstResource) {
            // Returning false lets Glide carry on with its normal failure handling, such as
            // setting the error drawable, after the view has been hidden.
            imageView.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull Drawable resource,
                                       @NonNull Object model,
                                       @NonNull Target<Drawable> target,
                                       @NonNull DataSource dataSource,
                                       boolean isFirstResource) {
            // Returning false leaves Glide to put the drawable into the view itself.
            return false;
        }
    }
}
