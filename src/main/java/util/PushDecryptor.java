package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the encrypted payload of a push message. The server encrypts each payload with a fresh
 * AES key and sends that key encrypted with the public key this device uploaded
 * (cmd_pns_register_token):
 * <ul>
 *     <li>"key": Base64 of the AES key encrypted with RSA/ECB/OAEPWithSHA-1AndMGF1Padding;</li>
 *     <li>"data": Base64 of a 12-byte IV followed by the AES/GCM/NoPadding cipher text (128-bit
 *     tag) of the UTF-8 JSON payload.</li>
 * </ul>
 */
public final class PushDecryptor {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private PushDecryptor() {
    }

    /**
     * @param encryptedKey  the message's "key" field
     * @param encryptedData the message's "data" field
     * @param privateKey    the private half of the device's push key pair
     * @return the decrypted JSON text
     */
    public static String decrypt(String encryptedKey, String encryptedData, PrivateKey privateKey)
            throws GeneralSecurityException {
        if (encryptedKey == null || encryptedData == null || privateKey == null) {
            throw new GeneralSecurityException("Push message without key, data or private key");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] aesKey = rsa.doFinal(Base64.decode(encryptedKey, Base64.DEFAULT));

        byte[] data = Base64.decode(encryptedData, Base64.DEFAULT);
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Push data too short");
        }
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
                new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        byte[] plain = aes.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
