/*
 * Base Gson model of a server message: an action name, an action id and an untyped JSON payload,
 * subclassed for specific reply kinds.
 */
package auth;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonElement;
public class ApiAction {
   @SerializedName("action_id")
   private String actionId;
   @SerializedName("action")
   private String action;
   @SerializedName("payload")
   private JsonElement payload;

   public final String getActionId() {
      return this.actionId;
   }

   public final JsonElement getPayload() {
      return this.payload;
   }
}
