package com.zenvavan.glocomgo.model;

/**
 * Posted when the upload or download of a chat message's file moved on. It names the message;
 * the progress itself is read from the transfer manager.
 */
public class FileProgressEvent {

    private final String chatMessageUid;

    public FileProgressEvent(String chatMessageUid) {
        this.chatMessageUid = chatMessageUid;
    }

    public String getChatMessageUid() {
        return chatMessageUid;
    }
}
