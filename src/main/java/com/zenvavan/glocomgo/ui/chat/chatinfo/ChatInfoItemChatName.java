package com.zenvavan.glocomgo.ui.chat.chatinfo;

/**
 * The chat name row of the chat info list.
 */
public class ChatInfoItemChatName implements ChatInfoItem {

    private final String name;

    public ChatInfoItemChatName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return CHAT_INFO_ITEM_CHAT_NAME;
    }
}
