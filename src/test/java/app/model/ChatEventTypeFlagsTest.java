package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChatEventTypeFlagsTest {
    @Test
    public void aFeatureIsOnWhenTheBitBelowItsCodeIsSet() {
        // TEXT_MESSAGE has code 2, so bit 1 (0x2) decides it; bit 0 belongs to FILE_MESSAGE
        assertTrue(ChatEventTypeKt.isFlagSet(ChatEventType.TEXT_MESSAGE, 0x2L));
        assertFalse(ChatEventTypeKt.isFlagSet(ChatEventType.TEXT_MESSAGE, 0x1L));
        // THREADS (code 25) reads bit 24, beyond the low int bits
        assertTrue(ChatEventTypeKt.isFlagSet(ChatEventType.THREADS, 1L << 24));
        assertFalse(ChatEventTypeKt.isFlagSet(ChatEventType.THREADS, (1L << 24) - 1));
    }

    @Test
    public void featureIdsMapBackToTheirTypeAndUnknownIdsToNothing() {
        assertEquals(ChatEventType.MENTION, ChatEventType.Companion.fromCode(20));
        assertNull(ChatEventType.Companion.fromCode(0));
        assertNull(ChatEventType.Companion.fromCode(26));
    }
}
