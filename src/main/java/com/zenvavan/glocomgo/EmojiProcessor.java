package com.zenvavan.glocomgo;

import androidx.emoji2.text.EmojiCompat;

/**
 * Replaces the emoji of a message's text with EmojiCompat's spans, so they show on devices whose
 * font lacks them. Until EmojiCompat has loaded its font the text is shown as it is.
 */
public final class EmojiProcessor {

    public CharSequence process(CharSequence text) {
        if (text == null || !EmojiCompat.isConfigured()
                || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return text;
        }
        return EmojiCompat.get().process(text);
    }
}
