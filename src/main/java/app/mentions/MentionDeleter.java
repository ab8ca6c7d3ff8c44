package app.mentions;

import android.text.Annotation;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;

/**
 * Deletes a mention as a whole: when a deletion removes part of a mention's text, the rest of that
 * mention goes too, so no half name with a dangling user id stays in the message.
 */
public final class MentionDeleter implements TextWatcher {
    private Annotation toDelete;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        toDelete = null;
        if (count > 0 && after < count && s instanceof Spanned) {
            Spanned text = (Spanned) s;
            for (Annotation annotation : MentionSpans.finder.getMentions(text, start, start + count)) {
                int spanStart = text.getSpanStart(annotation);
                int spanEnd = text.getSpanEnd(annotation);
                if (spanStart < start + count && spanEnd > start) {
                    toDelete = annotation;
                    return;
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Annotation annotation = toDelete;
        toDelete = null;
        if (annotation == null) {
            return;
        }
        int spanStart = s.getSpanStart(annotation);
        int spanEnd = s.getSpanEnd(annotation);
        s.removeSpan(annotation);
        if (spanStart >= 0 && spanEnd > spanStart) {
            s.delete(spanStart, spanEnd);
        }
    }
}
