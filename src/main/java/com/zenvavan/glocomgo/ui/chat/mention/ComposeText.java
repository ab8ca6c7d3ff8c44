/*
 * Edit text that turns typed @-queries into mention spans and keeps them intact. Each selection
 * change first pushes a cursor or selection out of any mention. A collapsed cursor then scans back
 * for an '@' preceded by whitespace or the text start, and reports the text between it and the
 * cursor to the MentionQueryListener, or null when there is none. insertMention swaps that
 * '@query' for an accent-coloured '@name ' whose Annotation holds the user id, while the
 * MentionDeleter attached in the constructor watches edits. getMentionText and getMentionUserIds
 * read the spans back out.
 */
package com.zenvavan.glocomgo.ui.chat.mention;

import android.content.Context;
import android.text.Annotation;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.mentions.MentionDeleter;
import app.mentions.MentionSpans;

import com.zenvavan.communicatorgo6play.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A text input view that supports inserting, tracking, and deleting mention spans.
 */
public final class ComposeText extends AppCompatEditText {

    /**
     * Callback invoked whenever the active mention query should be changed.
     */
    public interface MentionQueryListener {
        /**
         * @param after The mention query that occurs after the mention is changed or null
         *              if there is no mention query after the change.
         */
        void onMentionQueryChanged(@Nullable String after);
    }

    public static final Companion companion = new Companion();

    /**
     * Bounds the backward scan in findMentionStart: it checks up to 31 characters before the
     * cursor for '@', so a query is at most 30 characters long.
     */
    private static final int MAX_SEARCH_LENGTH = 30;

    private @Nullable
    MentionQueryListener mentionQueryListener;

    public ComposeText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addMentionTextWatcher();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        Editable text = getText();
        if (text == null) {
            return;
        }

        // Move selection outside mention
        if (selectMentionAtCursor(text, selStart, selEnd)) {
            // setSelection inside selectMentionAtCursor fires this method again with the adjusted
            // range, and that second call does the query update, so this pass stops here.
            return;
        }

        if (selStart == selEnd) {
            updateMentionQuery(text);
        } else {
            // A ranged selection never drives a query, so any open suggestion list is told to
            // clear.
            notifyQueryChanged(null);
        }
    }

    private boolean selectMentionAtCursor(@NonNull Spanned text, int selStart, int selEnd) {
        Annotation[] annotations = text.getSpans(0, text.length(), Annotation.class);
        for (Annotation annotation : annotations) {
            if (MentionSpans.finder.isMention(annotation)) {
                int spanStart = text.getSpanStart(annotation);
                int spanEnd = text.getSpanEnd(annotation);

                // Check if selection is touching the span
                boolean startInside = selStart > spanStart && selStart < spanEnd;
                boolean endInside = selEnd > spanStart && selEnd < spanEnd;
                // The comparisons are strict, so a cursor exactly at a mention's start or end
                // counts as outside it. With a mention at 3..8, a cursor at 5 moves to 8, and a
                // selection of 1..5 widens to 1..8.
                if (startInside || endInside) {
                    if (selStart == selEnd) {
                        // Push cursor to end of the mention
                        setSelection(spanEnd, spanEnd);
                    } else {
                        // Expand selection to cover whole mention span
                        setSelection(startInside ? spanStart : selStart, endInside ? spanEnd : selEnd);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasMentionAtCursor(@NonNull Editable editable) {
        int cursor = getSelectionEnd();
        if (cursor < 0) {
            return false;
        }

        return findMentionStart(editable, cursor) != -1;
    }

    private int findMentionStart(@NonNull CharSequence text, int cursor) {
        if (cursor == 0) return -1;

        // For "hi @jo" with the cursor at 6, the scan passes 'o' and 'j', stops at the '@' at
        // index 3, sees a space at index 2, and returns 4, so the query is "jo". An '@' just
        // before the cursor gives an empty query, not null.
        int i = cursor - 1;
        int count = 0;
        while (i >= 0 && text.charAt(i) != '@' && count++ < MAX_SEARCH_LENGTH) {
            i--;
        }

        if (i >= 0 && text.charAt(i) == '@') {
            boolean previousWhitespace = (i - 1) < 0 || kotlin.text.CharsKt.isWhitespace(text.charAt(i - 1));
            if (previousWhitespace) {
                // An '@'-to-cursor range that exactly matches an existing mention (the span ends
                // before its trailing space) is a finished mention, not a new query.
                if (text instanceof Spanned && isMentionSpanAt((Spanned) text, i, cursor)) {
                    return -1;
                }
                return i + 1;
            }
        }

        return -1;
    }

    private boolean isMentionSpanAt(@NonNull Spanned spanned, int start, int end) {
        for (Annotation annotation : MentionSpans.finder.getMentions(spanned, start, end)) {
            int spanStart = spanned.getSpanStart(annotation);
            int spanEnd = spanned.getSpanEnd(annotation);
            if (start == spanStart && end == spanEnd) {
                return true;
            }
        }
        return false;
    }

    private void updateMentionQuery(@NonNull Editable text) {
        if (hasMentionAtCursor(text)) {
            dispatchQueryForCursor(text);
        } else {
            notifyQueryChanged(null);
        }
    }

    private void dispatchQueryForCursor(@NonNull Editable text) {
        int cursor = getSelectionEnd();
        int start = findMentionStart(text, cursor);
        notifyQueryChanged(text.subSequence(start, cursor).toString());
    }

    private void notifyQueryChanged(@Nullable String query) {
        if (mentionQueryListener != null) {
            mentionQueryListener.onMentionQueryChanged(query);
        }
    }

    @Nullable
    public Editable getMentionText() {
        if (super.getText() == null) return null;

        // Works on a copy, so the visible text keeps its spans. Span offsets are read from the
        // copy on each pass, so earlier length-changing replacements don't misplace later
        // mentions. A mention "@John" with id abc becomes "[abc:John]", and start + 1 drops the
        // '@'.
        SpannableStringBuilder text = new SpannableStringBuilder(super.getText());

        Annotation[] annotations = text.getSpans(0, text.length(), Annotation.class);
        for (Annotation annotation : annotations) {
            if (MentionSpans.finder.isMention(annotation)) {
                int start = text.getSpanStart(annotation);
                int end = text.getSpanEnd(annotation);
                String display = text.subSequence(start + 1, end).toString();
                String uuid = annotation.getValue();

                text.replace(start, end, formatMentionMarkup(uuid, display));
            }
        }

        return text;
    }

    public List<String> getMentionUserIds() {
        List<String> mentionIds = new ArrayList<>();
        Editable editable = getText();
        if (editable == null) {
            return mentionIds;
        }

        for (Annotation annotation : editable.getSpans(0, editable.length(), Annotation.class)) {
            if (MentionSpans.finder.isMention(annotation)) {
                // A user mentioned more than once is listed only once.
                if (!mentionIds.contains(annotation.getValue())) {
                    mentionIds.add(annotation.getValue());
                }
            }
        }
        return mentionIds;
    }

    public boolean hasMentions() {
        Editable editable = getText();
        if (editable == null) {
            return false;
        }

        for (Annotation annotation : editable.getSpans(0, editable.length(), Annotation.class)) {
            if (MentionSpans.finder.isMention(annotation)) {
                return true;
            }
        }
        return false;
    }

    public void insertMention(String userName, String uuid) {
        Editable editable = getText();
        if (editable == null) return;

        clearComposingText();

        int cursorPos = getSelectionEnd();
        // Expects the cursor to follow an active '@' query; subtracting one moves the start onto
        // the '@' itself so it is replaced too. With "hi @jo" and the cursor at 6, the range 3..6
        // becomes "@John ".
        int replacementStart = findMentionStart(editable, cursorPos) - 1;

        editable.replace(replacementStart, cursorPos, buildMentionSpan(userName, uuid));
    }

    private CharSequence buildMentionSpan(CharSequence userName, String uuid) {
        SpannableStringBuilder builder = new SpannableStringBuilder().append('@');

        // Spans on a styled name are copied into the result so its formatting survives after the
        // '@'.
        if (userName instanceof Spanned) {
            SpannableString spannedMentionText = new SpannableString(userName + " ");
            TextUtils.copySpansFrom((Spanned) userName, 0, ((Spanned) userName).length(), Object.class, spannedMentionText, 0);
            builder.append(spannedMentionText);
        } else {
            builder.append(userName).append(" ");
        }

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.accentColor));

        // EXCLUSIVE_EXCLUSIVE, ending before the trailing space, means text typed right after the
        // mention is not absorbed into the span, and the cursor placed after the space sits clear
        // of it.
        builder.setSpan(new Annotation("mention", uuid),
                0,
                builder.length() - 1, // Skip trailing ' '
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(foregroundSpan,
                0,
                builder.length() - 1, // Skip trailing ' '
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    private String formatMentionMarkup(String uuid, String display) {
        return "[" + uuid + ":" + display + "]";
    }

    public @Nullable
    MentionQueryListener getMentionQueryChangedListener() {
        return mentionQueryListener;
    }

    /**
     * Called from the constructor; each further call attaches another MentionDeleter.
     */
    public void addMentionTextWatcher() {
        addTextChangedListener(new MentionDeleter());
    }

    public void setMentionQueryChangedListener(@Nullable MentionQueryListener mentionQueryListener) {
        this.mentionQueryListener = mentionQueryListener;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
