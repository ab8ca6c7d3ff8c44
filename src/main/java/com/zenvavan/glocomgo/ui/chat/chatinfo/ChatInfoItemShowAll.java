/*
 * Marker item of type 6 that adds a show-all-participants row.
 */
package com.zenvavan.glocomgo.ui.chat.chatinfo;

public class ChatInfoItemShowAll implements ChatInfoItem {

    private static final int ITEM_TYPE = 6;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

}
