/*
 * Carries no data; it marks the add-participant row by always reporting
 * CHAT_INFO_ITEM_ADD_PARTICIPANT as its item type.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

public class ChatInfoItemAddParticipant implements ChatInfoItem {
    private static final int ITEM_TYPE = CHAT_INFO_ITEM_ADD_PARTICIPANT;

    public ChatInfoItemAddParticipant() {
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
