package app.groupicon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashUtilsTest {
    @Test
    public void sha1HexWritesTheDigestAsFortyLowercaseHexCharacters() {
        // FIPS 180 test vector; the leading zero nibbles of 0x06 and 0x0d must stay
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashUtils.sha1Hex("abc"));
    }
}
