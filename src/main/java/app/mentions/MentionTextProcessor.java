package app.mentions;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the mention markup that the compose field writes into a message body, "[userId:name]":
 * the ids for the send payload, and the text as shown, "@name" in bold.
 */
public class MentionTextProcessor {

    static final Pattern MENTION = Pattern.compile("\\[([^\\[\\]:]+):([^\\[\\]]*)]");

    /** The mentioned user ids in order of appearance, each once; empty for a null body. */
    public List<String> extractMentionIds(String body) {
        List<String> ids = new ArrayList<>();
        if (body == null) {
            return ids;
        }
        Matcher m = MENTION.matcher(body);
        while (m.find()) {
            if (!ids.contains(m.group(1))) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }

    /** The body with each mention markup replaced by "@name" in bold; null stays null. */
    public CharSequence toMentionText(CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        Matcher m = MENTION.matcher(text);
        int shift = 0;
        while (m.find()) {
            String shown = "@" + m.group(2);
            int start = m.start() - shift;
            out.replace(start, m.end() - shift, shown);
            out.setSpan(new StyleSpan(Typeface.BOLD), start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shift += (m.end() - m.start()) - shown.length();
        }
        return out;
    }
}
