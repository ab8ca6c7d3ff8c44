package com.zenvavan.glocomgo.ui.chat.chatinfo;

/**
 * The leave-group row of the chat info list.
 */
public class ChatInfoItemLeaveChat implements ChatInfoItem {

    private final String title;

    public ChatInfoItemLeaveChat(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return CHAT_INFO_ITEM_LEAVE_CHAT;
    }
}
