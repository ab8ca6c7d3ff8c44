package app.groupicon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;

/**
 * Makes the device's key pair for push messages: the server encrypts what it pushes with the
 * public key, which the app uploads; the private key decrypts. The pair is made off the main
 * thread and the callback hears of it on the main thread.
 */
public final class KeyGenerator {

    private static final String TAG = "KeyGenerator";
    private static final int KEY_SIZE = 2048;

    public interface Callback {
        /** The public key as Base64 of its X.509 encoding, and the private key. */
        void onKeysGenerated(String publicKeyBase64, PrivateKey privateKey);

        void onError(Throwable throwable);
    }

    private KeyGenerator() {
    }

    public static void generateKeys(Context context, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(KEY_SIZE);
                KeyPair pair = generator.generateKeyPair();
                String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
                main.post(() -> callback.onKeysGenerated(publicKey, pair.getPrivate()));
            } catch (Exception e) {
                Logger.error(TAG, "Key pair not made", e);
                main.post(() -> callback.onError(e));
            }
        }, "key-generator").start();
    }
}
