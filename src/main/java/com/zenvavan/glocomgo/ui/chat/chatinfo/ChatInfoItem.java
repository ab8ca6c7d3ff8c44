/*
 * Defines the view-type codes 1 to 9 that chat info list items report through getItemType and that
 * each renderer returns from getType to match them.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

public interface ChatInfoItem {
    int CHAT_INFO_ITEM_CHAT_NAME = 1;
    int CHAT_INFO_ITEM_MUTE_CHAT = 2;
    int CHAT_INFO_ITEM_LIST_HEADER = 3;
    int CHAT_INFO_ITEM_PARTICIPANT = 4;
    int CHAT_INFO_ITEM_ADD_PARTICIPANT = 5;
    int CHAT_INFO_ITEM_SHOW_ALL_PARTICIPANTS = 6;
    int CHAT_INFO_ITEM_LEAVE_CHAT = 7;
    int CHAT_INFO_ITEM_DELETE_CHAT = 8;
    int CHAT_INFO_ITEM_CREATE_CONFERENCE = 9;

    int getItemType();
}
