/*
 * Contract for showing or hiding a message's thumbnail in a given image view.
 */
package chat;

import android.widget.ImageView;

import app.chat.ChatMessage;

public interface ThumbnailBinder {
    void bindThumbnail(ChatMessage chatMessage, ImageView thumbnailReplyImageView);
}
