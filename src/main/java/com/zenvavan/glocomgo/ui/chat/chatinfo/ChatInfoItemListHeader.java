package com.zenvavan.glocomgo.ui.chat.chatinfo;

/**
 * A section header of the chat info list (e.g. the participants).
 */
public class ChatInfoItemListHeader implements ChatInfoItem {

    private final String title;

    public ChatInfoItemListHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return CHAT_INFO_ITEM_LIST_HEADER;
    }
}
