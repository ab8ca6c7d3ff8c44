package auth;

import app.groupicon.Logger;

import bj.f_2;

import codec.Hex;

import gl.l_2;

import login.ApiTokenLoginRequest;
import login.LoginRequest;

import webauth.ApiTokenPayload;
import meeting.WebAuthPayload;

import java.security.Key;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lk.z_2;

import mk.r_2;

import yk.g_2;
import yk.o_2;

public final class NonceResponse extends ApiAction {
   public static final Companion Companion = new NonceResponse.Companion((g_2)null);
   @cj.c_2("nonce")
   private String nonce;

   private final String rot13(String text) {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < text.length(); ++i) {
         char it = text.charAt(i);
         int index = l_2.X("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", it, 0, false, 6, (Object)null);
         if (index != -1) {
            builder.append("NOPQRSTUVWXYZABCDEFGHIJKLMnopqrstuvwxyzabcdefghijklm".charAt(index));
         } else {
            builder.append(it);
         }
      }

      String result = builder.toString();
      o_2.f(result, "decryptedString.toString()");
      return result;
   }

   private final byte[] encryptAes(String plainText, String apiToken, String iv) {
      byte[] encrypted;

      try {
         Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
         cipher.init(1, this.makeKey(apiToken), this.makeIv(iv));
         byte[] bytes = plainText.getBytes(gl.d_2.b);
         o_2.f(bytes, "this as java.lang.String).getBytes(charset)");
         encrypted = cipher.doFinal(bytes);
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("NonceResponse", "EncryptionAES failed " + z_2.a);
         encrypted = null;
      }

      return encrypted;
   }

   private final lk.o_2<String, String> splitNonce(String nonce) {
      List<String> array = l_2.w0((CharSequence)nonce, new String[]{":"}, false, 0, 6, (Object)null);
      return new lk.o_2<>(r_2.V(array), r_2.g0(array));
   }

   // The nonce is hex-encoded "random:iv", with both parts ROT13-encoded.
   private final NonceResponse.WebAuthEncryptionParams buildEncryptionParams() {
      byte[] rotated = Hex.decodeHex(this.nonce);
      o_2.f(rotated, "decodeHex(nonce)");
      lk.o_2<String, String> splitted = this.splitNonce(new String(rotated, gl.d_2.b));
      lk.o_2<String, String> decoded = this.rot13Pair((String)splitted.a(), (String)splitted.b());
      String decodedRandom = (String)decoded.a();
      String decodedIV = (String)decoded.b();
      return new NonceResponse.WebAuthEncryptionParams(decodedIV, decodedRandom);
   }

   private final AlgorithmParameterSpec makeIv(String iv) {
      IvParameterSpec spec;

      try {
         byte[] bytes = iv.getBytes(gl.d_2.b);
         o_2.f(bytes, "this as java.lang.String).getBytes(charset)");
         spec = new IvParameterSpec(bytes);
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("NonceResponse", "EncryptionAES makeIV failed " + z_2.a);
         spec = null;
      }

      return spec;
   }

   private final Key makeKey(String keySource) {
      try {
         MessageDigest md = MessageDigest.getInstance("SHA-256");
         byte[] bytes = keySource.getBytes(gl.d_2.b);
         o_2.f(bytes, "this as java.lang.String).getBytes(charset)");
         byte[] digest = md.digest(bytes);
         return new SecretKeySpec(digest, "AES");
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("NonceResponse", "EncryptionAES makeKey failed " + z_2.a);
         return null;
      }
   }

   public final String buildApiTokenAuthRequest(String encodedApiToken, String deviceUid, f_2 gson) {
      o_2.g(encodedApiToken, "encodedApiToken");
      o_2.g(deviceUid, "deviceUid");
      o_2.g(gson, "gson");
      NonceResponse.WebAuthEncryptionParams params = this.buildEncryptionParams();
      String payloadJson = gson.t(new ApiTokenPayload(encodedApiToken));
      o_2.f(payloadJson, "gson.toJson(WebAuthApiToken(encodedApiToken))");
      byte[] webAuth = this.encryptAes(payloadJson, deviceUid + params.getDecodedRandom(), params.getDecodedIV());
      String encodedWebAuth = Hex.encodeHex(webAuth);
      o_2.f(encodedWebAuth, "encodeHex(webAuth)");
      String request = gson.t(new ApiTokenLoginRequest(deviceUid, encodedWebAuth));
      o_2.f(request, "gson.toJson(ApiTokenLogi\u2026 Hex.encodeHex(webAuth)))");
      return request;
   }

   public final String buildLoginRequest(String email, String password, f_2 gson) {
      o_2.g(email, "email");
      o_2.g(password, "password");
      o_2.g(gson, "gson");
      NonceResponse.WebAuthEncryptionParams params = this.buildEncryptionParams();
      String payloadJson = gson.t(new WebAuthPayload(email, password));
      o_2.f(payloadJson, "gson.toJson(WebAuth(email, password))");
      byte[] webAuth = this.encryptAes(payloadJson, email + params.getDecodedRandom(), params.getDecodedIV());
      String encodedWebAuth = Hex.encodeHex(webAuth);
      o_2.f(encodedWebAuth, "encodeHex(webAuth)");
      String request = gson.t(new LoginRequest(email, encodedWebAuth));
      o_2.f(request, "gson.toJson(LoginRequest\u2026 Hex.encodeHex(webAuth)))");
      return request;
   }

   private final lk.o_2<String, String> rot13Pair(String first, String second) {
      return new lk.o_2<>(this.rot13(first), this.rot13(second));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(g_2 constructorMarker) {
         this();
      }
   }

   public static final class WebAuthEncryptionParams {
      private final String decodedIV;
      private final String decodedRandom;

      public WebAuthEncryptionParams(String decodedIV, String decodedRandom) {
         o_2.g(decodedIV, "decodedIV");
         o_2.g(decodedRandom, "decodedRandom");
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
            if (!o_2.b(this.decodedIV, params.decodedIV)) {
               return false;
            } else {
               return o_2.b(this.decodedRandom, params.decodedRandom);
            }
         }
      }

      @Override
      public int hashCode() {
         return this.decodedIV.hashCode() * 31 + this.decodedRandom.hashCode();
      }

      @Override
      public String toString() {
         return "WebAuthEncryptionParams(decodedIV=" + this.decodedIV + ", decodedRandom=" + this.decodedRandom + ")";
      }
   }
}
