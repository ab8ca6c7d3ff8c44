/*
 * ApiAction reply that adds an integer success code and a token; only success is readable.
 */
package auth;

import com.google.gson.annotations.SerializedName;

public final class AuthResult extends ApiAction {
   @SerializedName("success")
   private int success;
   @SerializedName("token")
   private String token;

   public final int getSuccess() {
      return this.success;
   }
}
