package com.zenvavan.glocomgo.ui.chat.chatinfo;

/**
 * The mute row of the chat info list: its texts and whether the chat is muted.
 */
public class ChatInfoItemMuteChat implements ChatInfoItem {

    private final String title;
    private final String subtitle;
    private final boolean active;

    public ChatInfoItemMuteChat(String title, String subtitle, boolean active) {
        this.title = title;
        this.subtitle = subtitle;
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int getItemType() {
        return CHAT_INFO_ITEM_MUTE_CHAT;
    }
}
