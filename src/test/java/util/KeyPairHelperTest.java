package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class KeyPairHelperTest {

    /** The public key as uploaded opens, on the server's side, a push the private key can read. */
    @Test
    public void uploadedPublicKeySealsPushesThePrivateKeyOpens() throws Exception {
        AtomicReference<String> publicKey = new AtomicReference<>();
        AtomicReference<PrivateKey> privateKey = new AtomicReference<>();
        KeyPairHelper.generate(RuntimeEnvironment.getApplication(), new KeyPairHelper.KeyPairCallback() {
            @Override
            public void onKeysGenerated(String publicKeyString, PrivateKey key) {
                publicKey.set(publicKeyString);
                privateKey.set(key);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        long deadline = System.currentTimeMillis() + 20_000;
        while (publicKey.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("keys were not made", publicKey.get());

        // What the server does with the uploaded text.
        PublicKey serverKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey.get(), Base64.DEFAULT)));
        byte[] aesKey = new byte[16];
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(aesKey);
        new SecureRandom().nextBytes(iv);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, serverKey);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal("{\"what\":\"im\"}".getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(sealed, 0, data, iv.length, sealed.length);

        String opened = PushDecryptor.decrypt(Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP),
                Base64.encodeToString(data, Base64.NO_WRAP), privateKey.get());
        assertEquals("{\"what\":\"im\"}", opened);
    }
}
