package auth;

public final class AuthResult extends ApiAction {
   @cj.c_2("success")
   private int success;
   @cj.c_2("token")
   private String token;

   public final int getSuccess() {
      return this.success;
   }
}
