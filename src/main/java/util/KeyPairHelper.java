package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

/**
 * Makes the key pair that protects push message payloads: the server encrypts a payload with the
 * public key, the app decrypts it with the private key. RSA of 2048 bits; the public key is
 * handed over as Base64 (no line breaks) of its X.509 encoding. The keys are made on a worker
 * thread and the callback runs on the main thread.
 */
public final class KeyPairHelper {

    public static final String ALGORITHM = "RSA";
    public static final int KEY_SIZE = 2048;

    public interface KeyPairCallback {
        void onKeysGenerated(String publicKeyString, PrivateKey privateKey);

        void onError(Throwable e);
    }

    private KeyPairHelper() {
    }

    public static void generate(Context context, KeyPairCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                KeyPair keyPair = generateKeyPair();
                String publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
                mainHandler.post(() -> callback.onKeysGenerated(publicKey, keyPair.getPrivate()));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }, "KeyPairHelper").start();
    }

    static KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
        generator.initialize(KEY_SIZE);
        return generator.generateKeyPair();
    }
}
