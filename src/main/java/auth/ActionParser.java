/*
 * Turns a raw JSON message into a typed action. It first reads the "action" and "action_id" keys,
 * then has Gson deserialize the whole string again into AuthResult, NonceResponse or plain
 * ApiAction. It returns null when the text is not a JSON object or lacks the keys it needs.
 */
package auth;

import com.google.gson.JsonObject;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import kotlin.jvm.internal.Intrinsics;
public final class ActionParser {
   public final ApiAction parseAction(Gson gson, String jsonString) {
      Intrinsics.checkNotNullParameter(gson, "gson");
      Intrinsics.checkNotNullParameter(jsonString, "jsonString");
      JsonObject jsonTree = null;

      // Malformed JSON is swallowed here, which leaves jsonTree null so the method returns null
      // below.
      try {
         jsonTree = gson.fromJson(jsonString, JsonObject.class);
      } catch (JsonSyntaxException ignored) {
      }

      String action = null;
      if (jsonTree != null) {
         JsonElement actionElement = jsonTree.get("action");
         if (actionElement != null) {
            action = actionElement.getAsString();
         }
      }

      String actionId = null;
      if (jsonTree != null) {
         JsonElement actionIdElement = jsonTree.get("action_id");
         if (actionIdElement != null) {
            actionId = actionIdElement.getAsString();
         }
      }

      if (action == null || action.length() == 0) {
         return null;
      }

      // Auth and nonce replies are accepted without an action_id; any other action needs a
      // non-empty one.
      switch (action) {
         case "auth":
         case "api_token_auth":
            return gson.fromJson(jsonString, AuthResult.class);
         case "get_nonce":
            return gson.fromJson(jsonString, NonceResponse.class);
         default:
            if (actionId == null || actionId.length() == 0) {
               return null;
            }
            return gson.fromJson(jsonString, ApiAction.class);
      }
   }
}
