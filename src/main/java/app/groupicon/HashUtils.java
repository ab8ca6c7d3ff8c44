/*
 * Turns text into its SHA-1 digest written as lowercase hex: sha1Hex hashes the text's UTF-8
 * bytes, and toHex writes each byte of the 20-byte digest as two characters, giving 40 in all.
 */
package app.groupicon;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static String toHex(byte[] buffer) {
        StringBuffer strbuf = new StringBuffer();
        for(int i = 0; i < buffer.length; ++i) {
            // The mask undoes sign extension: byte 0xAF widens to int 0xFFFFFFAF, which shifted
            // right by 4 gives 0x0FFFFFFA and masked gives 0xA; the loop then writes "a" and, for
            // the low nibble, "f".
            int halfbyte = (buffer[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if((0 <= halfbyte) && (halfbyte <= 9))
                    strbuf.append((char) ('0' + halfbyte));
                else
                    strbuf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = buffer[i] & 0x0F;
            } while(two_halfs++ < 1);
        }
        return strbuf.toString();
    }

    public static String sha1Hex(String text) {
        MessageDigest md = null;
        byte[] sha1hash = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.reset();
            sha1hash = md.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return toHex(sha1hash);
    }
}
