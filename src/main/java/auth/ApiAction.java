package auth;

import bj.l_2;

public class ApiAction {
   @cj.c_2("action_id")
   private String actionId;
   @cj.c_2("action")
   private String action;
   @cj.c_2("payload")
   private l_2 payload;

   public final String getActionId() {
      return this.actionId;
   }

   public final l_2 getPayload() {
      return this.payload;
   }
}
