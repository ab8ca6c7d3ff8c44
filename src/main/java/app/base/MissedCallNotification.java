package app.base;

import yk.o_2;

public final class MissedCallNotification {
   @cj.c_2("event")
   private String event;
   @cj.c_2("from")
   private String from;
   @cj.c_2("id")
   private String id;
   @cj.c_2("remote_name")
   private String remoteName;
   @cj.c_2("type")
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
         if (!o_2.b(this.event, notification.event)) {
            return false;
         } else if (!o_2.b(this.from, notification.from)) {
            return false;
         } else if (!o_2.b(this.id, notification.id)) {
            return false;
         } else if (!o_2.b(this.remoteName, notification.remoteName)) {
            return false;
         } else {
            return this.type == notification.type;
         }
      }
   }

   @Override
   public int hashCode() {
      return (((this.event.hashCode() * 31 + this.from.hashCode()) * 31 + this.id.hashCode()) * 31 + this.remoteName.hashCode()) * 31
            + this.type;
   }

   @Override
   public String toString() {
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
