package auth;

import bj.f_2;
import bj.l_2;
import bj.u_2;

import yk.o_2;

public final class ActionParser {
   public final ApiAction parseAction(f_2 gson, String jsonString) {
      o_2.g(gson, "gson");
      o_2.g(jsonString, "jsonString");
      bj.o_2 jsonTree = null;

      try {
         jsonTree = gson.k(jsonString, bj.o_2.class);
      } catch (u_2 ignored) {
      }

      String action = null;
      if (jsonTree != null) {
         l_2 actionElement = jsonTree.B("action");
         if (actionElement != null) {
            action = actionElement.p();
         }
      }

      String actionId = null;
      if (jsonTree != null) {
         l_2 actionIdElement = jsonTree.B("action_id");
         if (actionIdElement != null) {
            actionId = actionIdElement.p();
         }
      }

      if (action == null || action.length() == 0) {
         return null;
      }

      switch (action) {
         case "auth":
         case "api_token_auth":
            return gson.k(jsonString, AuthResult.class);
         case "get_nonce":
            return gson.k(jsonString, NonceResponse.class);
         default:
            if (actionId == null || actionId.length() == 0) {
               return null;
            }
            return gson.k(jsonString, ApiAction.class);
      }
   }
}
