package com.zenvavan.glocomgo.ui.chat.mention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mentions typed into the chat compose field: picked after "@", sent as markup, deleted whole. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTextTest {

    private ComposeText typed(String text) {
        ComposeText field = new ComposeText(RuntimeEnvironment.getApplication(), null);
        field.setText(text);
        field.setSelection(text.length());
        return field;
    }

    @Test
    public void aPickedMentionReplacesTheQueryAndIsSentAsMarkup() {
        ComposeText field = typed("Hi @An");
        field.insertMention("Ann", "u1");

        assertEquals("Hi @Ann ", field.getText().toString());
        assertEquals(Collections.singletonList("u1"), field.getMentionUserIds());
        assertEquals("Hi [u1:Ann] ", field.getMentionText().toString());
    }

    @Test
    public void deletingPartOfAMentionDeletesAllOfIt() {
        ComposeText field = typed("Hi @An");
        field.insertMention("Ann", "u1");
        Editable text = field.getText();

        // Backspace on the last letter of "@Ann".
        text.delete(6, 7);

        assertEquals("Hi  ", text.toString());
        assertFalse(field.hasMentions());
    }

    @Test
    public void textAfterAMentionCanBeDeletedAlone() {
        ComposeText field = typed("Hi @An");
        field.insertMention("Ann", "u1");
        field.getText().append("x");

        field.getText().delete(8, 9);

        assertEquals("Hi @Ann ", field.getText().toString());
        assertTrue(field.hasMentions());
    }
}
