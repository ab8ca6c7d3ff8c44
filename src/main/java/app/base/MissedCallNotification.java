/*
 * Gson-mapped value type for a missed-call message: five JSON fields, three readable through
 * getters, with equality, hashing and text form covering all five.
 */
package app.base;

import kotlin.jvm.internal.Intrinsics;

public final class MissedCallNotification {
   @com.google.gson.annotations.SerializedName("event")
   private String event;
   @com.google.gson.annotations.SerializedName("from")
   private String from;
   @com.google.gson.annotations.SerializedName("id")
   private String id;
   @com.google.gson.annotations.SerializedName("remote_name")
   private String remoteName;
   /**
    * Stays 0 when the JSON has no "type" key, since int fields default to zero.
    */
   @com.google.gson.annotations.SerializedName("type")
   private int type;

   public final String getFrom() {
      return this.from;
   }

   public final String getRemoteName() {
      return this.remoteName;
   }

   public final int getType() {
      return this.type;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MissedCallNotification)) {
         return false;
      } else {
         MissedCallNotification notification = (MissedCallNotification)other;
         // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so two
         // messages that both lack a field still match.
         if (!Intrinsics.areEqual(this.event, notification.event)) {
            return false;
         } else if (!Intrinsics.areEqual(this.from, notification.from)) {
            return false;
         } else if (!Intrinsics.areEqual(this.id, notification.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.remoteName, notification.remoteName)) {
            return false;
         } else {
            return this.type == notification.type;
         }
      }
   }

   @Override
   public int hashCode() {
      // Folds each field in with the multiplier 31, with null strings counting as 0, so objects
      // that are equal by equals always hash alike; e.g. all strings null and type 2 gives 2.
      return ((((this.event == null ? 0 : this.event.hashCode()) * 31 + (this.from == null ? 0 : this.from.hashCode())) * 31
            + (this.id == null ? 0 : this.id.hashCode())) * 31 + (this.remoteName == null ? 0 : this.remoteName.hashCode())) * 31
            + this.type;
   }

   @Override
   public String toString() {
      // Prints Java field names rather than JSON keys, so remoteName appears instead of
      // remote_name.
      return "MissedCallNotification(event="
            + this.event
            + ", from="
            + this.from
            + ", id="
            + this.id
            + ", remoteName="
            + this.remoteName
            + ", type="
            + this.type
            + ")";
   }
}
