package app.auth;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Encrypts text with an AES/GCM key of the Android key store, made under the alias on first use.
 * The result and the IV of the last call are read back with getEncryptedValue and getIv.
 */
public final class Encryptor {

    static final String TRANSFORMATION = "AES/GCM/NoPadding";
    static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private byte[] encryptedValue;
    private byte[] iv;

    public byte[] encrypt(String alias, String text) throws GeneralSecurityException, java.io.IOException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(alias));
        iv = cipher.getIV();
        encryptedValue = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return encryptedValue;
    }

    private SecretKey getSecretKey(String alias) throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return keyGenerator.generateKey();
    }

    public byte[] getEncryptedValue() {
        return encryptedValue;
    }

    public byte[] getIv() {
        return iv;
    }
}
