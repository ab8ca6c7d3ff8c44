/*
 * Carries no data; it marks the create-conference row by always reporting
 * CHAT_INFO_ITEM_CREATE_CONFERENCE as its item type.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

public class ChatInfoItemCreateConference implements ChatInfoItem {
    private static final int ITEM_TYPE = CHAT_INFO_ITEM_CREATE_CONFERENCE;

    public ChatInfoItemCreateConference() {
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
