package auth;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import codec.Hex;

@RunWith(RobolectricTestRunner.class)
public class NonceResponseTest {

    private static final String RANDOM = "Xk9random";
    private static final String IV = "0123456789abcdef";

    private static String rot13(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= 'a' && c <= 'z') b.append((char) ('a' + (c - 'a' + 13) % 26));
            else if (c >= 'A' && c <= 'Z') b.append((char) ('A' + (c - 'A' + 13) % 26));
            else b.append(c);
        }
        return b.toString();
    }

    @Test
    public void passwordLoginCarriesTheCredentialsEncryptedWithTheNonce() throws Exception {
        Gson gson = new Gson();
        String nonce = Hex.encodeHex((rot13(RANDOM) + ":" + rot13(IV)).getBytes(StandardCharsets.UTF_8));
        ApiAction action = new ActionParser().parseAction(gson, "{\"action\":\"get_nonce\",\"nonce\":\"" + nonce + "\"}");

        String request = ((NonceResponse) action).buildLoginRequest("ann@pbx.test", "secret", gson);

        JsonObject json = gson.fromJson(request, JsonObject.class);
        assertEquals("auth", json.get("action").getAsString());
        assertEquals("ann@pbx.test", json.get("email").getAsString());
        byte[] key = MessageDigest.getInstance("SHA-256").digest(("ann@pbx.test" + RANDOM).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        String payload = new String(cipher.doFinal(Hex.decodeHex(json.get("webauth").getAsString())), StandardCharsets.UTF_8);
        JsonObject credentials = gson.fromJson(payload, JsonObject.class);
        assertEquals("ann@pbx.test", credentials.get("email").getAsString());
        assertEquals("secret", credentials.get("password").getAsString());
    }
}
