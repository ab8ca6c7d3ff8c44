package app.mentions;

import android.text.Annotation;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds mentions in composed text: a mention is an {@link Annotation} with the key "mention"
 * whose value is the mentioned user's id, spanning "@Name".
 */
public final class MentionSpans {
    public static final String KEY = "mention";

    public static final MentionSpans finder = new MentionSpans();

    private MentionSpans() {
    }

    public boolean isMention(Annotation annotation) {
        return annotation != null && KEY.equals(annotation.getKey());
    }

    /** The mentions that overlap the range [start, end] of the text. */
    public List<Annotation> getMentions(Spanned text, int start, int end) {
        List<Annotation> mentions = new ArrayList<>();
        for (Annotation annotation : text.getSpans(start, end, Annotation.class)) {
            if (isMention(annotation)) {
                mentions.add(annotation);
            }
        }
        return mentions;
    }
}
