package app.mentions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mention markup "[userId:name]" that the compose field writes into a message body. */
@RunWith(RobolectricTestRunner.class)
public class MentionTextProcessorTest {

    private final MentionTextProcessor processor = new MentionTextProcessor();

    @Test
    public void idsAreListedOnceInOrderOfAppearance() {
        String body = "[u2:Bob] hi [u1:Ann], and [u2:Bob] again";
        assertEquals(Arrays.asList("u2", "u1"), processor.extractMentionIds(body));
    }

    @Test
    public void bodyWithoutMarkupOrNullHasNoIds() {
        assertEquals(Collections.emptyList(), processor.extractMentionIds("plain [text] here"));
        assertEquals(Collections.emptyList(), processor.extractMentionIds(null));
    }

    @Test
    public void markupIsShownAsBoldAtName() {
        CharSequence shown = processor.toMentionText("hi [u1:Ann] and [u2:Bob]!");
        assertEquals("hi @Ann and @Bob!", shown.toString());
        StyleSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("@Bob", shown.subSequence(((Spanned) shown).getSpanStart(spans[1]), ((Spanned) shown).getSpanEnd(spans[1])).toString());
    }

    @Test
    public void nullTextStaysNull() {
        assertNull(processor.toMentionText(null));
        assertTrue(processor.toMentionText("no mention").toString().equals("no mention"));
    }
}
