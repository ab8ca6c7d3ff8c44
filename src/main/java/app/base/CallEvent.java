/*
 * Gson model of a JSON message with "from" and "event" keys; only the sender is readable.
 */
package app.base;

public final class CallEvent {
   @com.google.gson.annotations.SerializedName("from")
   private String from;
   @com.google.gson.annotations.SerializedName("event")
   private String event;

   public final String getFrom() {
      return this.from;
   }
}
