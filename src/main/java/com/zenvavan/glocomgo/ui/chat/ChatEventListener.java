package com.zenvavan.glocomgo.ui.chat;

/**
 * What the chat screen asks of its activity: open the gallery (titled), the camera or the file picker.
 */
public interface ChatEventListener {
    void openGallery(String title);

    void openCamera();

    void openFilePicker();
}
