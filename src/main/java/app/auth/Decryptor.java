package app.auth;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts what {@link Encryptor} made, with the key store key of the alias and the IV of that
 * encryption.
 */
public final class Decryptor {

    private static final int TAG_LENGTH_BITS = 128;

    private final KeyStore keyStore;

    /**
     * @throws Exception when the Android key store cannot be opened
     */
    public Decryptor() throws Exception {
        keyStore = KeyStore.getInstance(Encryptor.ANDROID_KEY_STORE);
        keyStore.load(null);
    }

    public String decrypt(String alias, byte[] encrypted, byte[] iv) throws GeneralSecurityException {
        SecretKey key = ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
        Cipher cipher = Cipher.getInstance(Encryptor.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }
}
