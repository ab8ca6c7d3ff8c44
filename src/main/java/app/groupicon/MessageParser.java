package app.groupicon;

import com.zenvavan.glocomgo.utils.Emoticons;

/**
 * Turns the text of a message as it came from the server into the text shown: text emoticons
 * become emoji. A missing text is shown as empty.
 */
public final class MessageParser {

    private MessageParser() {
    }

    public static CharSequence parse(CharSequence text) {
        if (text == null) {
            return "";
        }
        return Emoticons.emojify(text.toString());
    }
}
