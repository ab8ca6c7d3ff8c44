package com.zenvavan.glocomgo.ui.chat;

/**
 * Callbacks for selecting an item by id, clearing and dismissing.
 */
public interface ChatEventListener {
    void onItemSelected(String id);

    void onClear();

    void onDismiss();
}
