/*
 * Contract pairing a per-chat match test with a query-text change callback.
 */
package com.zenvavan.glocomgo.ui.chat;

import app.chat.Chat;

public interface ChatMessageFilter {
    boolean matches(Chat chat);

    void onQueryChanged(String str);
}
