/*
 * Uses a server nonce to build encrypted login requests. buildEncryptionParams hex-decodes the
 * nonce, splits it at the colons into a random part and an IV, and ROT13-decodes both.
 * buildLoginRequest and buildApiTokenAuthRequest serialize the credentials to JSON and AES-CBC
 * encrypt them. The key is the SHA-256 of the email or device UID followed by the random part, and
 * the IV is the IV string's UTF-8 bytes. The hex ciphertext is then wrapped in a request JSON
 * string. Both builders read the nonce field that Gson fills from the reply.
 */
package auth;

import com.google.gson.annotations.SerializedName;

import app.groupicon.Logger;

import com.google.gson.Gson;
import codec.Hex;

import login.ApiTokenLoginRequest;
import login.LoginRequest;

import webauth.ApiTokenPayload;
import meeting.WebAuthPayload;

import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class NonceResponse extends ApiAction {
   public static final Companion Companion = new NonceResponse.Companion((DefaultConstructorMarker)null);
   @SerializedName("nonce")
   private String nonce;

   /**
    * ROT13 replaces each ASCII letter with the one 13 places on in the same case, wrapping within
    * the alphabet, so applying it twice restores the input; other characters pass through. E.g.
    * "Ab1" becomes "No1".
    */
   private final String rot13(String text) {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < text.length(); ++i) {
         char it = text.charAt(i);
         int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".indexOf(it);
         if (index != -1) {
            builder.append("NOPQRSTUVWXYZABCDEFGHIJKLMnopqrstuvwxyzabcdefghijklm".charAt(index));
         } else {
            builder.append(it);
         }
      }

      String result = builder.toString();
      Intrinsics.checkNotNullExpressionValue(result, "decryptedString.toString()");
      return result;
   }

   /**
    * Encrypts the UTF-8 bytes of plainText with AES in CBC mode, using makeKey on the key string
    * and makeIv on iv; any failure is logged and yields null.
    */
   private final byte[] encryptAes(String plainText, String apiToken, String iv) {
      byte[] encrypted;

      try {
         Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
         // Mode 1 is Cipher.ENCRYPT_MODE. AES-CBC needs a 16-byte IV, so iv must encode to exactly
         // 16 UTF-8 bytes, or init throws and the catch returns null.
         cipher.init(1, this.makeKey(apiToken), this.makeIv(iv));
         byte[] bytes = plainText.getBytes(StandardCharsets.UTF_8);
         Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
         encrypted = cipher.doFinal(bytes);
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("NonceResponse", "EncryptionAES failed " + Unit.INSTANCE);
         encrypted = null;
      }

      return encrypted;
   }

   /**
    * Splits at every colon, keeping empty pieces, and returns only the first and last pieces.
    * Middle pieces are dropped, and text with no colon yields the whole text twice. E.g. "abc:def"
    * gives (abc, def).
    */
   private final kotlin.Pair<String, String> splitNonce(String nonce) {
      List<String> array = Arrays.asList(nonce.split(":", -1));
      return new kotlin.Pair<>(CollectionsKt.first(array), CollectionsKt.last(array));
   }

   // The nonce is hex-encoded "random:iv", with both parts ROT13-encoded.
   private final NonceResponse.WebAuthEncryptionParams buildEncryptionParams() {
      byte[] rotated = Hex.decodeHex(this.nonce);
      Intrinsics.checkNotNullExpressionValue(rotated, "decodeHex(nonce)");
      // The decoded bytes are read as UTF-8 before splitting, so the random part and the IV come
      // out as strings.
      kotlin.Pair<String, String> splitted = this.splitNonce(new String(rotated, StandardCharsets.UTF_8));
      kotlin.Pair<String, String> decoded = this.rot13Pair((String)splitted.getFirst(), (String)splitted.getSecond());
      String decodedRandom = (String)decoded.getFirst();
      String decodedIV = (String)decoded.getSecond();
      return new NonceResponse.WebAuthEncryptionParams(decodedIV, decodedRandom);
   }

   /**
    * Uses the string's UTF-8 bytes directly as the IV, with no hashing or padding, so their length
    * passes unchanged to the cipher.
    */
   private final AlgorithmParameterSpec makeIv(String iv) {
      IvParameterSpec spec;

      try {
         byte[] bytes = iv.getBytes(StandardCharsets.UTF_8);
         Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
         spec = new IvParameterSpec(bytes);
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("NonceResponse", "EncryptionAES makeIV failed " + Unit.INSTANCE);
         spec = null;
      }

      return spec;
   }

   /**
    * Derives a 256-bit AES key by hashing the key string with SHA-256, so an input of any length
    * gives a 32-byte key; e.g. "x" and a long string both yield 32 bytes.
    */
   private final Key makeKey(String keySource) {
      try {
         MessageDigest md = MessageDigest.getInstance("SHA-256");
         byte[] bytes = keySource.getBytes(StandardCharsets.UTF_8);
         Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
         byte[] digest = md.digest(bytes);
         return new SecretKeySpec(digest, "AES");
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("NonceResponse", "EncryptionAES makeKey failed " + Unit.INSTANCE);
         return null;
      }
   }

   /**
    * Builds the API-token login request. The token is wrapped in ApiTokenPayload JSON and
    * encrypted under the device UID plus the decoded random part. The result is sent hex-encoded
    * alongside the plain device UID.
    */
   public final String buildApiTokenAuthRequest(String encodedApiToken, String deviceUid, Gson gson) {
      Intrinsics.checkNotNullParameter(encodedApiToken, "encodedApiToken");
      Intrinsics.checkNotNullParameter(deviceUid, "deviceUid");
      Intrinsics.checkNotNullParameter(gson, "gson");
      NonceResponse.WebAuthEncryptionParams params = this.buildEncryptionParams();
      String payloadJson = gson.toJson(new ApiTokenPayload(encodedApiToken));
      Intrinsics.checkNotNullExpressionValue(payloadJson, "gson.toJson(WebAuthApiToken(encodedApiToken))");
      // The key string is deviceUid joined to the random part; e.g. "dev1" and "r9" give the
      // SHA-256 of "dev1r9".
      byte[] webAuth = this.encryptAes(payloadJson, deviceUid + params.getDecodedRandom(), params.getDecodedIV());
      String encodedWebAuth = Hex.encodeHex(webAuth);
      Intrinsics.checkNotNullExpressionValue(encodedWebAuth, "encodeHex(webAuth)");
      String request = gson.toJson(new ApiTokenLoginRequest(deviceUid, encodedWebAuth));
      Intrinsics.checkNotNullExpressionValue(request, "gson.toJson(ApiTokenLogi\u2026 Hex.encodeHex(webAuth)))");
      return request;
   }

   /**
    * Same flow as buildApiTokenAuthRequest, but the email and password form the encrypted payload,
    * and the email is sent in clear beside it and also seeds the key.
    */
   public final String buildLoginRequest(String email, String password, Gson gson) {
      Intrinsics.checkNotNullParameter(email, "email");
      Intrinsics.checkNotNullParameter(password, "password");
      Intrinsics.checkNotNullParameter(gson, "gson");
      NonceResponse.WebAuthEncryptionParams params = this.buildEncryptionParams();
      String payloadJson = gson.toJson(new WebAuthPayload(email, password));
      Intrinsics.checkNotNullExpressionValue(payloadJson, "gson.toJson(WebAuth(email, password))");
      byte[] webAuth = this.encryptAes(payloadJson, email + params.getDecodedRandom(), params.getDecodedIV());
      String encodedWebAuth = Hex.encodeHex(webAuth);
      Intrinsics.checkNotNullExpressionValue(encodedWebAuth, "encodeHex(webAuth)");
      String request = gson.toJson(new LoginRequest(email, encodedWebAuth));
      Intrinsics.checkNotNullExpressionValue(request, "gson.toJson(LoginRequest\u2026 Hex.encodeHex(webAuth)))");
      return request;
   }

   private final kotlin.Pair<String, String> rot13Pair(String first, String second) {
      return new kotlin.Pair<>(this.rot13(first), this.rot13(second));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   /**
    * Immutable pair of the decoded IV and random strings built by buildEncryptionParams; the
    * constructor rejects null for both.
    */
   public static final class WebAuthEncryptionParams {
      private final String decodedIV;
      private final String decodedRandom;

      public WebAuthEncryptionParams(String decodedIV, String decodedRandom) {
         Intrinsics.checkNotNullParameter(decodedIV, "decodedIV");
         Intrinsics.checkNotNullParameter(decodedRandom, "decodedRandom");
         this.decodedIV = decodedIV;
         this.decodedRandom = decodedRandom;
      }

      public final String getDecodedIV() {
         return this.decodedIV;
      }

      public final String getDecodedRandom() {
         return this.decodedRandom;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof NonceResponse.WebAuthEncryptionParams)) {
            return false;
         } else {
            NonceResponse.WebAuthEncryptionParams params = (NonceResponse.WebAuthEncryptionParams)other;
            if (!Intrinsics.areEqual(this.decodedIV, params.decodedIV)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.decodedRandom, params.decodedRandom);
            }
         }
      }

      @Override
      public int hashCode() {
         // Both fields are non-null by the constructor checks, so hashing needs no null guard.
         return this.decodedIV.hashCode() * 31 + this.decodedRandom.hashCode();
      }

      @Override
      public String toString() {
         return "WebAuthEncryptionParams(decodedIV=" + this.decodedIV + ", decodedRandom=" + this.decodedRandom + ")";
      }
   }
}
