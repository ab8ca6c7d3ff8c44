package util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushDecryptorTest {

    private static final String PAYLOAD = "{\"what\":\"call\",\"from\":\"Ann <101>\"}";

    private static String[] encrypt(KeyPair keys, String json) throws Exception {
        byte[] aesKey = new byte[16];
        byte[] iv = new byte[12];
        SecureRandom random = new SecureRandom();
        random.nextBytes(aesKey);
        random.nextBytes(iv);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(sealed, 0, data, iv.length, sealed.length);
        return new String[] {Base64.encodeToString(rsa.doFinal(aesKey), Base64.NO_WRAP),
                Base64.encodeToString(data, Base64.NO_WRAP)};
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void opensAPayloadSealedForThisDevicesKey() throws Exception {
        KeyPair keys = newKeyPair();
        String[] message = encrypt(keys, PAYLOAD);
        assertEquals(PAYLOAD, PushDecryptor.decrypt(message[0], message[1], keys.getPrivate()));
    }

    @Test(expected = GeneralSecurityException.class)
    public void refusesAPayloadSealedForAnotherDevice() throws Exception {
        String[] message = encrypt(newKeyPair(), PAYLOAD);
        PushDecryptor.decrypt(message[0], message[1], newKeyPair().getPrivate());
    }

    @Test(expected = GeneralSecurityException.class)
    public void refusesAChangedPayload() throws Exception {
        KeyPair keys = newKeyPair();
        String[] message = encrypt(keys, PAYLOAD);
        byte[] data = Base64.decode(message[1], Base64.DEFAULT);
        data[data.length - 1] ^= 1;
        PushDecryptor.decrypt(message[0], Base64.encodeToString(data, Base64.NO_WRAP), keys.getPrivate());
    }

    @Test(expected = GeneralSecurityException.class)
    public void refusesAMessageWithoutKeyField() throws Exception {
        PushDecryptor.decrypt(null, "AAAA", newKeyPair().getPrivate());
    }
}
