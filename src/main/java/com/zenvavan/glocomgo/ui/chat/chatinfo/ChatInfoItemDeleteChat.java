package com.zenvavan.glocomgo.ui.chat.chatinfo;

/**
 * The delete-chat row of the chat info list.
 */
public class ChatInfoItemDeleteChat implements ChatInfoItem {

    private final String title;

    public ChatInfoItemDeleteChat(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return CHAT_INFO_ITEM_DELETE_CHAT;
    }
}
